package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Blank canvas: measures the display before AppCanvas exists, and is the throw-away displayable
 * AppCanvas.reinitialize shows for a moment.
 */
public class ScreenCanvas extends Canvas {

    protected void paint(Graphics g) {
    }
}
