package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base renderer for item text
 *
 */
public abstract class TextRenderer implements Persistable {

	/**
	 * Not persisted: only enabled survives read and write, so setProperties must be called again
	 * after reading.
	 */
	protected transient PropertySet properties;
	protected boolean enabled;

	public void setProperties(PropertySet p) {
		this.properties = p;
		this.onPropertiesChanged(p, false);
	}

	// Hook for subclasses; does nothing by default
	public void onAttach(Item2 item) {
	}

	// Hook for subclasses; does nothing by default
	public void onDetach(Item2 item) {
	}

	/**
	 * Called when the property set is assigned; does nothing by default.
	 * 
	 * @param p
	 * @param fullMode
	 */
	public void onPropertiesChanged(PropertySet p, boolean fullMode) {
	}

	public boolean isSelectable() {
		return false;
	}

	/**
	 * The base renderer is not selectable, so by default nothing is drawn here.
	 */
	public void paint(Item2 item, long selection, ClippingRegion clip) {
		if (isSelectable()) {
			// Render the body
			item.renderTo(clip, 0, 0, item.width, item.height);
		}
	}

	public void paintLines(Item2 item, String[] lines, int p, int x, int y, int minx, int maxx, int height,
			int gap, int alignment, Graphics g) {
		drawLines(lines, p, x, y, minx, maxx, height, gap, alignment, g);
	}

	public void drawLines(String[] lines, int p, int x, int y, int minx, int maxx, int height, int gap, int alignment,
			Graphics g) {
		boolean right = false;
		boolean center = false;
		int centerX = 0;

		// Alignment bits 3 center the lines, bit 2 aligns them right, otherwise left
		if ((alignment & 3) == 3) {
			center = true;
			centerX = minx + ((maxx - minx) / 2);
		} else if ((alignment & 2) == 2) {
			right = true;
		}

		String line;

		for (int i = 0; i < lines.length; i++) {
			line = lines[i];

			int xx = x;
			int yy = y;
			int anchor = Graphics.TOP | Graphics.LEFT;

			// Alignment
			if (right) {
				anchor = Graphics.TOP | Graphics.RIGHT;
				xx = maxx;
			} else if (center) {
				anchor = Graphics.TOP | Graphics.HCENTER;
				xx = centerX;
			}

			this.drawText(line, p, xx, yy, anchor, g);

			// Lines after the first start at the left most position
			x = minx;
			y += height;
		}

	}

	/**
	 * This method draws the text onto the screen canvas by method applied in
	 * implementation.
	 *
	 * @param line
	 * @param p
	 * @param x
	 * @param y
	 * @param anchor
	 * @param g
	 */
	public abstract void drawText(String line, int p, int x, int y, int anchor, Graphics g);

	public void onShow() {
	}

	public void onHide() {
	}

	public void onDispose() {
	}

	public int measureWidth(String txt) {
		return getFont().stringWidth(txt);
	}

	public int getLineHeight() {
		return getFont().getHeight();
	}

	/**
	 * Falls back to the device default font when no properties or no font are set.
	 */
	protected Font getFont() {
		if (null != this.properties && null != this.properties.getFont()) {
			return this.properties.getFont();
		} else
			return Font.getDefaultFont();
	}

	public String[] wrapText(Item2 p, String txt, int gap, Font f, int width, int height) {
		return this.wrapText(txt, gap, f, width, height);
	}

	/**
	 * Wraps the text into lines
	 */
	public String[] wrapText(String txt, int gap, Font f, int width, int height) {
		return StringUtils.wrapText(txt, f, width, height);
	}

	public void drawChar(char c, int xx, int yy, int anchor, Graphics nongl) {
		nongl.drawChar(c, xx, yy, anchor);
	}

	/**
	 * Returns 0 for an empty array.
	 */
	public int maxLineWidth(Item2 p, String[] lines) {
		int line = 0;
		int maxWidth = 0;

		for (int i = 0; i < lines.length; i++) {
			line = this.measureWidth(lines[i]);

			if (line > maxWidth)
				maxWidth = line;
		}

		return maxWidth;
	}

	public void read(DataInputStream istream) throws IOException {
		enabled = istream.readBoolean();
	}

	public void write(DataOutputStream ostream) throws IOException {
		ostream.writeBoolean(enabled);
	}
}
