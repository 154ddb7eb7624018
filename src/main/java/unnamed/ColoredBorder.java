/*
 * Draws a two-colored rectangular frame, with the top and left bands in firstColor and the bottom
 * and right bands in secondColor, and saves or restores both colors after the fields of
 * BaseDrawable.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class ColoredBorder extends BaseDrawable {

    protected int secondColor;

    protected int firstColor;

    public ColoredBorder(final int firstColor, final int secondColor) {
        super(1, 1, 1, 1);
        this.firstColor = firstColor;
        this.secondColor = secondColor;
    }

    public void draw(final int x, final int y, final int width, final int height, final Graphics graphics) {
        final int right = x + width;
        final int bottom = y + height;
        graphics.setColor(firstColor);
        // Each band's thickness comes from an inherited field: width for the top, thickness for
        // the bottom, offsetX for the left and offsetY for the right. The loop runs from that
        // value down to 0 inclusive, so a value of 1 draws 2 lines.
        for (int i = this.width; i >= 0; i--) {
            graphics.drawLine(x, y + i, right, y + i);
        }
        graphics.setColor(secondColor);
        for (int i = thickness; i >= 0; i--) {
            graphics.drawLine(x, bottom - i, right, bottom - i);
        }
        graphics.setColor(firstColor);
        for (int i = offsetX; i >= 0; i--) {
            graphics.drawLine(x + i, y, x + i, bottom);
        }
        graphics.setColor(secondColor);
        for (int i = offsetY; i >= 0; i--) {
            graphics.drawLine(right - i, y, right - i, bottom);
        }
    }

    public ColoredBorder() {}

    /**
     * Field order must mirror write: base fields first, then secondColor, then firstColor.
     */
    public void read(final DataInputStream in) throws IOException {
        super.read(in);
        secondColor = in.readInt();
        firstColor = in.readInt();
    }

    public void write(final DataOutputStream out) throws IOException {
        super.write(out);
        out.writeInt(secondColor);
        out.writeInt(firstColor);
    }
}
