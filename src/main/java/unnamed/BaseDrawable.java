package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A border drawn around an item (PropertySet.owner). The four fields are the line widths of the
 * top, bottom, left and right edges.
 */
public abstract class BaseDrawable implements StreamSerializable {

	protected int width;
	protected int thickness;
	protected int offsetX;
	protected int offsetY;

	protected BaseDrawable() {
	}

	protected BaseDrawable(int top, int bottom, int left, int right) {
		this.width = top;
		this.thickness = bottom;
		this.offsetX = left;
		this.offsetY = right;
	}

	public abstract void draw(int x, int y, int width, int height, Graphics g);

	public void read(DataInputStream in) throws IOException {
		width = in.readInt();
		thickness = in.readInt();
		offsetX = in.readInt();
		offsetY = in.readInt();
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(width);
		out.writeInt(thickness);
		out.writeInt(offsetX);
		out.writeInt(offsetY);
	}
}
