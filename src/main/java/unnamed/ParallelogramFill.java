/*
 * Widget that fills its paint box with one colour through Nokia's DirectGraphics, whose
 * fillPolygon takes the colour as ARGB; only the colour is written to the stream.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class ParallelogramFill extends Widget {
	private int color;
	/**
	 * Corner caches, not serialized; they are refilled only when x and width or y and height
	 * change.
	 */
	private transient int[] xPoints;
	private transient int[] yPoints;

	public ParallelogramFill(final int color) {
		this.color = color;
	}

	public void paint(final int x, final int y, final int width, final int height, final Graphics g) {
        final DirectGraphics gc = DirectUtils.getDirectGraphics(g);
		if (this.xPoints == null || this.yPoints == null) {
			this.xPoints = new int[4];
			// MIN_VALUE as the first x and y makes the checks below fill both arrays on the first
			// paint.
			this.xPoints[0] = Integer.MIN_VALUE;
			this.yPoints = new int[4];
			this.yPoints[0] = Integer.MIN_VALUE;
		}
		if (this.xPoints[0] != x || this.xPoints[1] != x + width) {
			this.xPoints[0] = x;
			this.xPoints[1] = x + width;
			this.xPoints[2] = x + width;
			// Corners run clockwise: (x,y), (x+w,y), (x+w,y+h), (x,y+h).
			this.xPoints[3] = x;
		}
		if (this.yPoints[0] != y || this.yPoints[2] != y + height) {
			this.yPoints[0] = y;
			this.yPoints[1] = y;
			this.yPoints[2] = y + height;
			this.yPoints[3] = y + height;
		}
		gc.fillPolygon(this.xPoints, 0, this.yPoints, 0, 4, this.color);
	}

	public void onEnter() {
	}

	public void onEvent(final PropertySet data) {
	}

	public ParallelogramFill() {
	}

	public void read(final DataInputStream stream) throws IOException {
		super.read(stream);
		this.color = stream.readInt();
	}

	public void write(final DataOutputStream stream) throws IOException {
		super.write(stream);
		stream.writeInt(this.color);
	}

}
