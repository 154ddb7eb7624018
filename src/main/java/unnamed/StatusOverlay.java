/*
 * Holds one shared IconField, created in the static initializer, and paints it over the screen
 * through static calls while enabled; when active is false it paints with zero coordinates, and
 * otherwise with the last recorded ones.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StatusOverlay {

    public static Item2 renderer;
    private static boolean enabled = true;
    private static int lastX;
    private static int lastY;
    private static boolean active;

    private StatusOverlay() {
    }

    public static boolean isVisible() {
        return enabled;
    }

    public static void setListener(Screen screen) {
        // renderer is created in the static initializer, so it is non-null here.
        renderer.screen = screen;
    }

    public static void paint(Graphics g, int x, int y) {

        if (!enabled) {
            return;
        }

        if (active) {
            renderer.paint(lastY, lastX, lastY, y, g);
        } else {
            renderer.paint(0, 0, 0, y, g);
        }
    }

    static {
        renderer = new IconField(null, null, UiTheme.defaultStyle);
    }
}
