package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A separator line of one colour across the top of an item, lineWidth pixels high.
 */
public class HorizontalLine extends LineDrawable {

	public HorizontalLine() {
	}

	public HorizontalLine(int color, int lineWidth) {
		super(color, lineWidth);
	}

	public void draw(int x, int y, int w, int h, Graphics g) {
		g.setColor(color);
		g.fillRect(x, y, w, thickness);
	}
}
