/*
 * A SubMenuItem whose two key handlers pass only actions 1, 6 and 8 to the superclass and report
 * every other key as unhandled; it also holds its open submenu's paint position within a limit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollableItem
        extends SubMenuItem {
    public ScrollableItem(ButtonCommand command, Item2 parent, PropertySet attributes) {
        super(command, parent, attributes);
    }

    protected boolean handleKey(int keyCode, int action) {
        if (action == 1 || action == 6 || action == 8) {
            return super.handleKey(keyCode, action);
        }
        return false;
    }

    protected boolean handleKeyPress(int keyCode, int interval) {
        if (interval == 1 || interval == 6 || interval == 8) {
            return super.handleKeyPress(keyCode, interval);
        }
        return false;
    }

    /**
     * The limit d is the screen's content width plus its content height. When x plus the submenu's
     * scrollOffset would pass d, x is pulled back; e.g. offset 10, d 200 and x 195 give x 190.
     */
    protected void paintSubMenu(int x, int y, int height, Graphics g) {
        if (this.hasSubMenu && isOpen()) {
            int effectiveX = x + ((BaseScreen) this.subMenu).scrollOffset;
            int d = ComponentOps.getContentWidth(getScreen()) + ComponentOps.getContentHeight(getScreen());
            if (effectiveX > d) {
                x = d - ((BaseScreen) this.subMenu).scrollOffset;
            }
            this.subMenu.paintItem(y, x, y, height, g);
        }
    }
}
