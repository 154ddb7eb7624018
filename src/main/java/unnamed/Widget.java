/*
 * Base for paintable widgets that carry an int state, serialized as a single int. update repaints
 * only when isActive is true, which the base always returns false for, so subclasses opt in. The
 * hooks onEnter, onHide, onTick and onEvent do nothing here.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class Widget implements StreamSerializable {

    public int state;

    {
        state = 0;
    }

    public void update(Screen view, Item2 m, long delta, ClippingRegion region) {
        if (isActive()) {
            renderTo(region, view, m, 0, 0, 0, 0);
        }
    }

    /**
     * With an item, the item renders into the region, given x and y and its own position relative
     * to them plus the offsets plus one. From update, an item at 10,5 gets 11 and 6. Without an
     * item, the whole screen rectangle is added to the region.
     */
    protected void renderTo(ClippingRegion region, Screen view, Item2 m, int x, int offsetX, int y, int offsetY) {
        if (m != null) {
            m.render(region, x, y, m.x - x + offsetX + 1, m.y - y + offsetY + 1);
        } else {
            region.addRect(0, 0, view.getWidth(), view.getHeight());
        }
    }

    public boolean isActive() {
        return false;
    }

    public abstract void paint(int x, int y, int w, int h, Graphics g);

    public void onEnter() {
    }

    public void onHide() {
    }

    public void onTick() {
    }

    public void onEvent(PropertySet params) {
    }

    public void read(DataInputStream in) throws IOException {
        state = in.readInt();
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(state);
    }
}
