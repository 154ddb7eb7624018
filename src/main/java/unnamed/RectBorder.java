package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle of one colour, lineWidth pixels wide on every side.
 */
public class RectBorder extends BaseDrawable {

	protected int color;

	public RectBorder() {
	}

	public RectBorder(int color, int lineWidth) {
		super(lineWidth, lineWidth, lineWidth, lineWidth);
		this.color = color;
	}

	public void draw(int x, int y, int w, int h, Graphics g) {
		g.setColor(color);
		for (int i = 0; i < width; i++) {
			g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
		}
	}

	public void read(DataInputStream in) throws IOException {
		super.read(in);
		color = in.readInt();
	}

	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeInt(color);
	}
}
