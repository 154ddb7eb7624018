/*
 * Widget that paints its box as two horizontal bands, foreColor above the split and backColor
 * below it, and stores colours and split in the widget stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class SplitBar2 extends Widget {

	private int foreColor;
	private int backColor;
	private int percent;
	private boolean isPercent;

	public SplitBar2(final int fg, final int bg, final int percent) {
		this.foreColor = fg;
		this.backColor = bg;
		// A negative argument means a percentage of the height, and only its magnitude is stored.
		// For example, -25 at height 40 splits 10 pixels down, while 25 splits 25 pixels down.
		this.percent = (percent < 0) ? -percent : percent;
		this.isPercent = (percent < 0);
	}

	public void paint(final int left, final int top, final int width, final int height, final Graphics g) {
		int splitPoint = percent;
		if (isPercent) {
			splitPoint = height * splitPoint / 100;
		}

		g.setColor(foreColor);
		// The top band is one row taller than the split, so the lower band, drawn afterwards,
		// paints over that last row.
		g.fillRect(left, top, width, splitPoint + 1);

		g.setColor(backColor);
		g.fillRect(left, top + splitPoint, width, height - splitPoint);
	}

	public void onEvent(final PropertySet data) {
	}

	public SplitBar2() {
	}

	/**
	 * Reads the fields in the same order write puts them.
	 */
	public void read(final DataInputStream stream) throws IOException {
		super.read(stream);
		this.backColor = stream.readInt();
		this.isPercent = stream.readBoolean();
		this.percent = stream.readInt();
		this.foreColor = stream.readInt();
	}

	public void write(final DataOutputStream stream) throws IOException {
		super.write(stream);
		stream.writeInt(this.backColor);
		stream.writeBoolean(this.isPercent);
		stream.writeInt(this.percent);
		stream.writeInt(this.foreColor);

	}

}
