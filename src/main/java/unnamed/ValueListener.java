/*
 * Declares one callback receiving a long seconds value and a ClippingRegion.
 */
package unnamed;

public interface ValueListener {
  void onEvent(long seconds, ClippingRegion area);
}
