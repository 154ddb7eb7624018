/*
 * Callback receiving an event as a type string plus a key and a value.
 */
package unnamed;

public interface EventHandler3 {

	public void onEvent(String type, Object key, Object value);

}
