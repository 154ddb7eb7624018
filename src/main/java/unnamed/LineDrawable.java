package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A line of one colour along the bottom edge, lineWidth pixels high (a title bar's underline).
 */
public class LineDrawable extends BaseDrawable {

	protected int color;

	public LineDrawable() {
	}

	public LineDrawable(int color, int lineWidth) {
		super(0, lineWidth, 0, 0);
		this.color = color;
	}

	public void draw(int x, int y, int w, int h, Graphics g) {
		g.setColor(color);
		g.fillRect(x, y + h - thickness, w, thickness);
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
