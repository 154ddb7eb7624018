/*
 * Combines two widgets into one. Painting and onEvent go to w1 first and w0 second, so w0 is drawn
 * on top. update, onTick, onHide and onEnter go to w0 first. The stream holds the inherited state,
 * then w1 and w0 through Serializer, and read takes them back in that same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class WidgetPair extends Widget {

    private Widget w0;
    private Widget w1;

    public WidgetPair(Widget w0, Widget w1) {
        this.w0 = w0;
        this.w1 = w1;
    }

    public void paint(int x, int y, int width, int height, Graphics g) {
        w1.paint(x, y, width, height, g);
        w0.paint(x, y, width, height, g);

    }

    /**
     * This overrides the base update, so both children update whatever the pair's own isActive
     * returns.
     */
    public void update(Screen view, Item2 item, long delta, ClippingRegion region) {
        w0.update(view, item, delta, region);
        w1.update(view, item, delta, region);
    }

    public void onTick() {
        w0.onTick();
        w1.onTick();
    }

    public void onHide() {
        w0.onHide();
        w1.onHide();
    }

    public void onEnter() {
        w0.onEnter();
        w1.onEnter();
    }

    public void onEvent(PropertySet params) {
        w1.onEvent(params);
        w0.onEvent(params);
    }

    /**
     * The no-arg constructor leaves both widgets null until read fills them from a stream.
     */
    public WidgetPair() {
    }

    public void read(DataInputStream in) throws IOException {
        super.read(in);
        w1 = (Widget) Serializer.readObject(in);
        w0 = (Widget) Serializer.readObject(in);
    }

    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        Serializer.writeObject(w1, out);
        Serializer.writeObject(w0, out);
    }
}
