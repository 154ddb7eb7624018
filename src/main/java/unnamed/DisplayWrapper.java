/*
 * Wraps the Display of one MIDlet so that callers can show screens and look up colours without
 * holding the Display themselves. Screens, items and displayables all become current through the
 * same Display, and translate passes a colour specifier to Display.getColor to get an RGB value.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class DisplayWrapper implements CommandHandler {

    Display display;

    protected DisplayWrapper(MIDlet mi) {

        this.display = Display.getDisplay(mi);
    }

    public int translate(int type) {

        return this.display.getColor(type);
    }

    public void onPanel(AppCanvas screen) {
        this.display.setCurrent(screen);
    }

    public void onElement(SizeChangeListener item) {

        // The cast throws ClassCastException when the listener passed in is not also a
        // Displayable.
        Displayable disp = (Displayable) item;
        this.display.setCurrent(disp);
    }

    public void showDisplayable(Displayable d) {

        this.display.setCurrent(d);
    }

    public static DisplayWrapper create(MIDlet m) {

        return (new DisplayWrapper(m));
    }
}
