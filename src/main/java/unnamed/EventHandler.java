/*
 * Callback that receives a button command together with the item it concerns.
 */
package unnamed;

public interface EventHandler {
    public void handleEvent(ButtonCommand cmd, SizeChangeListener item);
}
