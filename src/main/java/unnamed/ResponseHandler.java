/*
 * Callback that receives a form together with an Object handle.
 */
package unnamed;

public interface ResponseHandler {
    void onResponse(SizeChangeListener form, Object handle);
}
