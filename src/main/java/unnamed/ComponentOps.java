package unnamed;

/**
 * Static access to screen and item operations for code outside their class trees: key events
 * passed to an item, commands fired on a screen, content sizes, layout and style refreshes.
 */
public final class ComponentOps {

    private ComponentOps() {
    }

    /** Fires cmd on screen if the screen offers it; returns whether it did. */
    public static boolean fireCommand(Screen screen, ButtonCommand cmd) {
        if (screen.commands == null || !screen.commands.contains(cmd))
            return false;
        screen.handleCommand(cmd);
        return true;
    }

    /** Passes a key press to item; returns whether the item used it. */
    public static boolean passKeyPress(Item2 item, int keyCode, int gameAction) {
        return item.handleKeyPress(keyCode, gameAction);
    }

    /** Passes a key repeat to item; returns whether the item used it. */
    public static boolean passKeyRepeat(Item2 item, int keyCode, int gameAction) {
        return item.handleKeyRepeat(keyCode, gameAction);
    }

    public static int getContentWidth(Screen screen) {
        return screen.contentWidth;
    }

    public static int getContentHeight(Screen screen) {
        return screen.contentHeight;
    }

    /** Has item laid out again before it is next painted. */
    public static void requestLayout(Item2 item) {
        item.requestLayout();
    }

    /** Lays item out again and repaints it. */
    public static void refresh(Item2 item) {
        item.refresh();
    }

    /** The field's hint, shown while the field is empty. */
    public static void setHint(StandardCommands field, String hint) {
        field.setHint(hint);
    }

    /** Gives item the style. */
    public static void setStyle(Item2 item, PropertySet style) {
        item.setStyle(style);
    }

    /** Focuses item, a child of the screen's content. */
    public static void setFocus(Screen screen, Item2 item) {
        screen.setFocus(item);
    }

    /** False empties the screen's content, for a screen that builds it again on show. */
    public static void keepContent(Screen screen, boolean keep) {
        if (!keep)
            screen.itemList.clear();
    }
}
