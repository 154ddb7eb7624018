// Stand-in for Nokia UI API com.nokia.mid.ui.DirectGraphics (not the real API): members the app calls only.
package com.nokia.mid.ui;

public interface DirectGraphics {

    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
