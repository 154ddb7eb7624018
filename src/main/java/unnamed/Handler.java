/*
 * Callbacks that a screen-like object answers for its lifecycle, its resizing and route matching.
 */
package unnamed;

public interface Handler {
			
    public void refresh();

    public void close();

    public void resize(int sw, int sh);

    public void open();

    public boolean matches(Object route);

    public boolean isEmpty();
}
