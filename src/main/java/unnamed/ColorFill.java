/*
 * Widget that fills its whole paint rectangle with one colour. The colour is either given directly
 * or taken from a PersistentInt the first time the widget paints. Its state is saved as colour,
 * source and resolved flag, after the superclass state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class ColorFill extends Widget {
	private int color;
	private PersistentInt colorSource;
	private boolean colorResolved;
	public ColorFill(int color) {
		this.color = color;
		colorResolved = true;
	}
	public ColorFill(PersistentInt source) {
		colorSource = source;
		colorResolved = false;
	}
	public void paint(int x, int y, int width, int height, Graphics g) {
		// The colour is resolved on the first paint only; the source is then released and not
		// consulted again.
		if (!colorResolved) {
			color = colorSource.resolveValue();
			colorResolved = true;
			colorSource = null;
		}
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}
	public void onEvent(PropertySet style) {
	}
	public ColorFill() {
	}
	/**
	 * Fields must be read in exactly the order write emits them, after the superclass state, or
	 * the stream falls out of step.
	 */
	public void read(DataInputStream in) throws IOException {
		super.read(in);
		color = in.readInt();
		colorSource = (PersistentInt)Serializer.readObject(in);
		colorResolved = in.readBoolean();
	}
	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeInt(color);
		Serializer.writeObject(colorSource, out);
		out.writeBoolean(colorResolved);
	}
}
