/*
 * Single-method callback interface that hands an implementer a Screen.
 */
package unnamed;

public interface ScreenListener {
    void onScreenChanged(Screen screen);
}
