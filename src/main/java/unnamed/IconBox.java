/*
 * Widget that fills its box with an optional background colour and draws one image in it, placed
 * by MIDP Graphics anchor bits plus x and y offsets. The image is either passed to a constructor
 * or loaded lazily from a path on the first paint. onEnter drops an image loaded from a path, so
 * it is loaded again on the next paint. read and write persist every field in one fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconBox extends Widget {

    private Image icon;
    private int color;
    private boolean loaded;
    private String imagePath;
    private int alignment;
    private boolean centered;
    private LengthValue xOffset;
    private LengthValue yOffset;

    public IconBox(int color, String path, int horizontalAlignment, int x, int y) {
        this(color, path, horizontalAlignment, new LengthValue(x), new LengthValue(y));
    }

    public IconBox(int color, String path, int horizontalAlignment, LengthValue x, LengthValue y) {
        this.color = color;
        this.imagePath = path;
        this.alignment = horizontalAlignment;
        this.xOffset = x;
        this.yOffset = y;
        // Alignment 3 is HCENTER|VCENTER in Graphics anchor terms, and paint handles it as a
        // separate centered case.
        centered = horizontalAlignment == 3;
        // With no path there is nothing to load, so paint skips loading and draws only the
        // background.
        loaded = path == null;
    }

    public IconBox(int color, Image icon, int horizontalAlignment, LengthValue x, LengthValue y) {
        this.color = color;
        this.icon = icon;
        this.imagePath = null;
        loaded = true;
        this.alignment = horizontalAlignment;
        this.xOffset = x;
        this.yOffset = y;
        centered = horizontalAlignment == 3;
    }

    public void paint(int x, int y, int width, int height, Graphics g) {
        // A failed load leaves icon null and still sets loaded, so paint does not retry until
        // onEnter clears it.
        if (!loaded) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                icon = UiTheme.loadImage(imagePath, this, false);
            } catch (IOException e) {
            }
            loaded = true;
        }
        // A color of -1 means no background fill.
        if (color != -1) {
            g.setColor(color);
            g.fillRect(x, y, width, height);
        }
        x += xOffset.resolve(width);
        y += yOffset.resolve(height);
        if (icon != null) {
            if (centered) {
                x += width / 2;
                y += height / 2;
                g.drawImage(icon, x, y, 3);
            } else {
                // Moves the point to where the anchor refers. In a 100-wide box, HCENTER (1) adds
                // 50 and RIGHT (8) adds 100, while any other horizontal anchor leaves x at the box
                // edge; the vertical bits 2 and 32 do the same with the height.
                if ((alignment & 1) == 1) {
                    x += width/2;
                } else if ((alignment & 8) == 8) {
                    x += width;
                }
                if ((alignment & 2) == 2) {
                    y += height/2;
                } else if ((alignment & 32) == 32) {
                    y += height;
                }
                g.drawImage(icon, x, y, alignment);
            }
        }
    }

    public void onEnter() {
        if (imagePath != null) {
            loaded = false;
            icon = null;
        }
    }

    public void onEvent(PropertySet event) {
    }

    public IconBox() {
    }

    /**
     * Fields are read in exactly the order write emits them after the Widget part, so changing one
     * side requires changing the other.
     */
    public void read(DataInputStream stream) throws IOException {
        super.read(stream);
        alignment = stream.readInt();
        color = stream.readInt();
        centered = stream.readBoolean();
        icon = (Image) Serializer.readObject(stream);
        imagePath = (String) Serializer.readObject(stream);
        loaded = stream.readBoolean();
        xOffset = (LengthValue) Serializer.readObject(stream);
        yOffset = (LengthValue) Serializer.readObject(stream);
    }

    public void write(DataOutputStream stream) throws IOException {
        super.write(stream);
        stream.writeInt(alignment);
        stream.writeInt(color);
        stream.writeBoolean(centered);
        Serializer.writeObject(icon, stream);
        Serializer.writeObject(imagePath, stream);
        stream.writeBoolean(loaded);
        Serializer.writeObject(xOffset, stream);
        Serializer.writeObject(yOffset, stream);
    }
}
