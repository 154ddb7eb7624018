/*
 * An icon field that stays hidden until it is prepared or selected, and that hides itself again
 * after each restyle unless focused.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageTile extends IconField {

    public ImageTile(String text, Image icon) {
        this(text, icon, null);
    }

    public ImageTile(String text, Image icon, PropertySet parentStyle) {
        super(text, icon, parentStyle);
        setVisible(false);
    }

    protected PropertySet prepareFor(PropertySet intent, int flags) {
        PropertySet activation = super.prepareFor(intent, flags);
        // Showing the field only after super.prepareFor returns means the parent's preparation
        // runs while it is still hidden.
        setVisible(true);
        return activation;
    }

    /**
     * Hidden again after styling whenever it is not focused.
     */
    public void applyStyle(PropertySet style) {
        super.applyStyle(style);
        if (!focused) {
            setVisible(false);
        }
    }

    /**
     * Selection maps directly to visibility, so deselecting hides the field.
     */
    public void setSelected(boolean selected) {
        setVisible(selected);
    }
}
