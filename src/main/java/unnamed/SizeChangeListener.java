package unnamed;

/**
 * Anything that can be made current on the display: the app's screens (Screen2) and the
 * platform TextBox screen. It is told the display size.
 */
public interface SizeChangeListener {
    void sizeChanged(int w, int h);
}
