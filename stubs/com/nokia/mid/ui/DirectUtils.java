// Stand-in for Nokia UI API com.nokia.mid.ui.DirectUtils (not the real API): members the app calls only.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Gives a DirectGraphics that draws on the given lcdui Graphics: fillPolygon is split into a fan of
 * triangles (right for convex polygons) filled with MIDP 2.0 fillTriangle in the colour's RGB part
 * (the alpha byte is ignored); the Graphics colour is restored afterwards.
 */
public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
                int saved = g.getColor();
                g.setColor(argbColor & 0xFFFFFF);
                for (int i = 1; i + 1 < nPoints; i++) {
                    g.fillTriangle(xPoints[xOffset], yPoints[yOffset], xPoints[xOffset + i], yPoints[yOffset + i],
                            xPoints[xOffset + i + 1], yPoints[yOffset + i + 1]);
                }
                g.setColor(saved);
            }
        };
    }
}
