/*
 * Lets a subclass measure and draw its own content inside the Item2 framework. layoutText asks the
 * subclass for its preferred width and then its height, clamps the width to the space offered, and
 * reports each size change through onSizeChanged. paintText clips and translates the Graphics so
 * that paintContent draws from its own origin. Key presses, repeats and releases go to overridable
 * hooks and reach the base class only when the hook leaves `handled` false and the item can
 * propagate. Arrow-like presses can first be claimed by handleTraversal, which may move the
 * visible view rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class CustomItem extends Item2 {

    private static final Font defaultFont = Font.getDefaultFont();
    /**
     * Four ints read as x, y, width, height: an in/out argument to handleTraversal, and on a
     * successful traversal they are copied into viewX..viewHeight.
     */
    private int[] bounds = new int[4];
    /**
     * Clip width and height seen at the last paintText, passed to handleTraversal as the visible
     * area's size.
     */
    private int clipHeight;
    private int clipWidth;
    /**
     * Set by prepareFor from handleTraversal's answer; while true, handleKeyPress offers
     * qualifying keys to handleTraversal before onKeyPressed.
     */
    private boolean interceptKeys;
    /**
     * Cleared before each key hook runs; a hook sets it true to keep the event from reaching the
     * base class's handler.
     */
    protected boolean handled;
    private int lastWidth;
    private int lastHeight;

    protected CustomItem(String text, PropertySet style) {
        super(text, 0, 3, style);
        this.bounds = new int[4];
    }

    protected abstract int getWidthForHeight(int availableHeight);

    protected abstract int getHeightForWidth(int width);

    protected void onSizeChanged(int width, int height) {
    }

    protected abstract void paintContent(Graphics g, int width, int height);

    protected boolean handleTraversal(int keyCode, int x, int y,
            int[] result) {
        return false;
    }

    protected void onAttached() {
    }

    protected void onKeyPressed(int keyCode) {
    }

    protected void onKeyRepeated(int keyCode) {
    }

    protected void onKeyReleased(int keyCode) {
    }

    protected String getTypeName() {
        return "customitem";
    }

    /**
     * Example: first call with 100x40 fires onSizeChanged(100,40); if getWidthForHeight(40)
     * returns 120 it is clamped to 100, getHeightForWidth(100) returns, say, 60, and
     * onSizeChanged(100,60) fires again, leaving a 100x60 content size.
     */
    protected void layoutText(int x, int width, int height) {

        boolean sizeChanged = width != this.lastWidth || height != this.lastHeight;

        if (sizeChanged) {
            this.lastWidth = width;
            this.lastHeight = height;
            this.onSizeChanged(width, height);
            // Cleared so that the second onSizeChanged below fires only when the preferred width
            // had to be clamped.
            sizeChanged = false;
        }

        int prefW = this.getWidthForHeight(height);
        this.prefWidth = prefW;

        if (prefW > width) {
            prefW = width;
            sizeChanged = true;
        }

        int prefH = this.getHeightForWidth(prefW);
        this.prefHeight = prefH;

        if (sizeChanged) {
            this.onSizeChanged(prefW, prefH);
        }

        // contentHeight still holds the previous layout's value here, so a parent BaseScreen is
        // relaid out only when the item has become shorter.
        if (this.contentHeight > prefH && this.parent instanceof BaseScreen) {
            ((BaseScreen) this.parent).relayout(0, 0, this.maxWidth, prefW,
                    prefH, true);
        }

        this.contentWidth = prefW;
        this.contentHeight = prefH;
    }

    /**
     * The clip's origin is saved in locals and its size in fields; together they restore the
     * caller's clip afterwards, and the stored size also feeds handleTraversal.
     */
    public void paintText(int x, int y, int width, int height,
            Graphics g) {

        int savedX = g.getClipX();
        int savedY = g.getClipY();

        this.clipWidth = g.getClipWidth();
        this.clipHeight = g.getClipHeight();

        g.clipRect(x, y, this.contentWidth, this.contentHeight);
        g.translate(x, y);
        // Each paint starts paintContent from the same state: colour 0 (black), stroke style 0
        // (solid in lcdui) and the default font.
        g.setColor(0);
        g.setStrokeStyle(0);
        g.setFont(defaultFont);

        this.paintContent(g, this.contentWidth, this.contentHeight);

        g.translate(-x, -y);
        // Restoring the clip keeps items painted later from being cut to this item's rectangle.
        g.setClip(savedX, savedY, this.clipWidth, this.clipHeight);
    }

    protected void attachTo(PropertySet parent) {
        super.attachTo(parent);
        // Runs after super.attachTo, so the subclass hook sees the item already attached.
        this.onAttached();
    }

    protected PropertySet prepareFor(PropertySet style, int direction) {

        // Passes the focus direction together with the last painted clip size; the answer decides
        // whether keys are intercepted until the next prepareFor.
        this.interceptKeys = this.handleTraversal(direction, this.clipWidth,
                this.clipHeight, this.bounds);

        return super.prepareFor(style, direction);
    }

    protected boolean handleKeyPress(int keyCode, int keyState) {

        if (this.interceptKeys) {

            boolean isArrow
                    = (keyState == 1 && keyCode != 50)
                    || (keyState == 2 && keyCode != 52)
                    || (keyState == 6 && keyCode != 56)
                    || (keyState == 5 && keyCode != 54);

            // Only keys that pass this test are offered to handleTraversal; all others go directly
            // to onKeyPressed.
            if (isArrow) {

                // bounds is reset to the whole content rectangle before each call, so the subclass
                // always starts from the full item area.
                this.bounds[0] = 0;
                this.bounds[1] = 0;
                this.bounds[2] = this.contentWidth;
                this.bounds[3] = this.contentHeight;

                if (this.handleTraversal(keyState, this.clipWidth,
                        this.clipHeight, this.bounds)) {

                    this.viewX = this.bounds[0];
                    this.viewY = this.bounds[1];
                    this.viewWidth = this.bounds[2];
                    this.viewHeight = this.bounds[3];

                    // A traversal the subclass accepts consumes the key, and onKeyPressed is not
                    // called.
                    return true;
                }
            }
        }

        this.handled = false;
        this.onKeyPressed(keyCode);

        // The key counts as consumed if the hook set handled or the item cannot propagate;
        // otherwise the base class handles it.
        return this.handled || !this.canPropagate()
                ? true : super.handleKeyPress(keyCode, keyState);
    }

    protected boolean handleKeyRelease(int keyCode, int keyState) {

        // Same handled protocol as handleKeyPress, but with no traversal step.
        this.handled = false;
        this.onKeyReleased(keyCode);

        return this.handled || !this.canPropagate()
                ? true : super.handleKeyRelease(keyCode, keyState);
    }

    protected boolean handleKeyRepeat(int keyCode, int keyState) {

        this.handled = false;
        this.onKeyRepeated(keyCode);

        return this.handled || !this.canPropagate()
                ? true : super.handleKeyRepeat(keyCode, keyState);
    }

    protected void onFocusGained() {
        // Sets handled before the base class's focus handling runs.
        this.handled = true;
        super.onFocusGained();
    }

    protected void setBounds(int x, int y, int width, int height) {
        // Sets handled before delegating the new bounds to the base class.
        this.handled = true;
        super.setBounds(x, y, width, height);
    }
}
