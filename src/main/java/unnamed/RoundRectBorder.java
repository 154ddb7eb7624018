package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle with rounded corners (arcWidth x arcHeight), lineWidth pixels wide.
 */
public class RoundRectBorder extends RectBorder {

	protected int arcWidth;
	protected int arcHeight;

	public RoundRectBorder() {
	}

	public RoundRectBorder(int color, int lineWidth, int arcWidth, int arcHeight) {
		super(color, lineWidth);
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	public void draw(int x, int y, int w, int h, Graphics g) {
		g.setColor(color);
		for (int i = 0; i < width; i++) {
			g.drawRoundRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i, arcWidth, arcHeight);
		}
	}

	public void read(DataInputStream in) throws IOException {
		super.read(in);
		arcWidth = in.readInt();
		arcHeight = in.readInt();
	}

	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeInt(arcWidth);
		out.writeInt(arcHeight);
	}
}
