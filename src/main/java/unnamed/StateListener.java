/*
 * Callbacks for a component opening, closing, gaining focus and losing focus.
 */
package unnamed;

public interface StateListener
{
    void onOpen();
    
    void onClose();
    
    void onFocus();
    
    void onBlur();
}
