package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Root of the app's own screens (Form, DockPanel, AbstractScreen and the pages, AlertScreen,
 * TimedScreen). It keeps a content container (itemList), lays it out in the content area, paints
 * it, passes keys and commands to it and to its listener, and ticks its animations. The content
 * area is the whole screen here; DockPanel narrows it for its side slots (layoutSlots).
 * <p>
 * Key events: handleKey is the key press, keyRepeated and keyReleased the other two. Their
 * implementations are handleKeyPress, handleKeyRepeat and handleKeyRelease, which subclasses
 * override.
 */
public abstract class Screen extends Screen2 {

    /** The content container. */
    protected BaseScreen itemList;
    /** The same container, under the name DockPanel uses for its centre slot. */
    protected BaseScreen emptySlot;
    protected PropertySet style;
    /** Style name for UiTheme's selectors ("screen>item"). */
    public String styleName;

    /** The content area; DockPanel narrows it for its slots. */
    protected int contentX;
    protected int contentY;
    protected int contentWidth;
    protected int contentHeight;
    /** Screen size given by sizeChanged. */
    protected int viewWidth;
    protected int viewHeight;

    protected boolean dirty;
    /** Told when the focused slot changes (DockPanel). */
    protected ScreenListener listener;
    /** Time of the last key event; DisplayManager stops animating idle screens. */
    public long lastInputTime;
    /** Title item shown above everything else, or null. */
    protected Item2 header;

    private boolean laidOut;
    private boolean painted;

    protected Screen() {
        this(null, null, true);
    }

    protected Screen(String title, PropertySet style, boolean createContainer) {
        this.title = title;
        if (createContainer) {
            itemList = new BaseScreen(true);
            itemList.screen = this;
            itemList.focused = true;
            emptySlot = itemList;
        }
        styleName = getTypeName();
        if (style == null && styleName != null) {
            style = UiTheme.resolveScreenStyle(this);
        }
        if (style != null) {
            applyStyle(style);
        }
        lastInputTime = System.currentTimeMillis();
    }

    protected String getTypeName() {
        return "screen";
    }

    /** All screens share one lock for painting, keys and content changes. */
    public Object getLock() {
        return AbstractScreen.LOCK;
    }

    // ---- life cycle ----

    /** Prepares the screen for display; subclasses build their content before calling this. */
    public void show() {
        UiTheme.currentScreen = this;
        lastInputTime = System.currentTimeMillis();
        Item2[] slots = collectSlots();
        for (int i = 0; i < slots.length; i++)
            if (!slots[i].shown)
                slots[i].showNotify();
        if (itemList != null && !itemList.shown) {
            itemList.showNotify();
            // Content that has the focus opens on its first focusable row (an editor's first field).
            if (itemList.focused && itemList.focusedItem == null)
                itemList.focusNext(-1, 1, false);
        }
        if (header != null && !header.shown)
            header.showNotify();
        laidOut = false;
        requestRepaint();
    }

    /**
     * The screen left the display (also when a dialog covers it): its items are told, the content
     * and what was typed into it stay for the next show.
     */
    public void hide() {
        hideItems();
    }

    /** Releases what was built for display; the next show builds it again. */
    public void refreshSlots() {
        hideItems();
    }

    private void hideItems() {
        synchronized (getLock()) {
            Item2[] slots = collectSlots();
            for (int i = 0; i < slots.length; i++)
                if (slots[i].shown)
                    slots[i].hideNotify();
            if (itemList != null && itemList.shown)
                itemList.hideNotify();
            if (header != null && header.shown)
                header.hideNotify();
            painted = false;
        }
    }

    /** The screen was taken out of the display history for good. */
    public void onDetach() {
        invalidateSlots();
    }

    /** Frees the content for good. */
    public void invalidateSlots() {
        synchronized (getLock()) {
            if (itemList != null)
                itemList.release();
        }
    }

    /**
     * Builds the content. Screen2.showScreen installs the commands before this runs, so when the
     * content adds the first commands (ModeItem), the canvas leaves full-screen mode here.
     */
    protected void onShow() {
        boolean hadCommands = commands != null;
        show();
        if (!hadCommands && commands != null) {
            AppCanvas canvas = AppCanvas.getExisting();
            canvas.setFullScreenMode(false);
            canvas.setCommandHandler(getOwner());
        }
    }

    protected void onHide() {
        hide();
    }

    /**
     * Waits until the shown screen has been painted, at most timeout ms. Returns whether it has.
     */
    public boolean waitFor(long timeout) {
        synchronized (this) {
            if (!painted) {
                try {
                    wait(timeout);
                } catch (InterruptedException e) {
                }
            }
            return painted;
        }
    }

    /** Whether at least ms have passed since the last key event. */
    public boolean isElapsed(int ms) {
        return System.currentTimeMillis() - lastInputTime >= ms;
    }

    // ---- style and layout ----

    /** Sets the title item shown at the top; null removes it. */
    public void setHeader(Item2 item) {
        if (header != null && header.shown)
            header.hideNotify();
        header = item;
        if (item != null) {
            item.screen = this;
            if (isShown())
                item.showNotify();
        }
        invalidate();
    }

    public void setStyle(PropertySet style) {
        applyStyle(style);
        invalidate();
    }

    public void applyStyle(PropertySet style) {
        applyTheme(style, true);
    }

    /** Takes the style's background; force also resets what the style does not set. */
    public void applyTheme(PropertySet style, boolean force) {
        if (style != null || force)
            this.style = style;
    }

    public void sizeChanged(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        laidOut = false;
        onResize(w, h);
        requestRepaint();
    }

    /** Subclass hook: the children fromIndex..toIndex of the content changed. */
    protected void onChildrenChanged(int fromIndex, int toIndex) {
    }

    /** Subclass hook for a new screen size. */
    protected void onResize(int w, int h) {
    }

    /** Lays the content out in x, y, w, h; the header takes the top. */
    public void layout(int x, int y, int w, int h) {
        if (header != null) {
            int headerHeight = header.measure(w, w, h);
            y += headerHeight;
            h -= headerHeight;
        }
        layoutSlots(x, y, w, h, itemList);
        if (itemList != null) {
            itemList.setAvailableHeight(contentHeight);
            itemList.layout(contentWidth, contentWidth, contentHeight);
        }
        laidOut = true;
    }

    /** Sets the content area; DockPanel takes its slots out of it first. */
    protected void layoutSlots(int x, int y, int w, int h, BaseScreen contentHost) {
        contentX = x;
        contentY = y;
        contentWidth = w;
        contentHeight = h;
    }

    /** Items shown around the content (DockPanel's slots); none here. */
    protected Item2[] collectSlots() {
        return new Item2[0];
    }

    /** Lays the screen out again and repaints it. */
    public void refresh() {
        laidOut = false;
        requestRepaint();
    }

    /** Marks the layout stale; it is redone before the next paint. */
    public void invalidate() {
        laidOut = false;
        if (isShown())
            requestRepaint();
    }

    /** Repaints part of the screen (DisplayManager's damage region). */
    public void invalidate(int x, int y, int w, int h) {
        paint(x, y, w, h);
    }

    /** Asks the canvas to repaint the area x, y, w, h. */
    protected void paint(int x, int y, int w, int h) {
        AppCanvas canvas = AppCanvas.getExisting();
        if (canvas != null)
            canvas.repaintRegion(x, y, w, h);
    }

    public int getScrollY() {
        return itemList == null ? 0 : itemList.scrollOffset;
    }

    /** Horizontal offset of the content inside the content area. */
    public int getStartOffset() {
        return itemList == null ? 0 : itemList.getLeftInset();
    }

    // ---- painting ----

    public void paint(Graphics g) {
        synchronized (getLock()) {
            // A child's requestLayout stops at the content container, which has no parent.
            if (!laidOut || (itemList != null && !itemList.isLaidOut())) {
                if (viewWidth == 0) {
                    viewWidth = getWidth();
                    viewHeight = getHeight();
                }
                layout(0, 0, viewWidth, viewHeight);
            }
            if (style != null && style.template != null) {
                style.template.paint(0, 0, viewWidth, viewHeight, g);
            } else if (style == null || style.getBooleanValue(116) == null) {
                // A page without a background of its own is drawn on white, not over the last one;
                // a popup (style key 116: dialogs, menus, the emoticon box) is drawn over it.
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, viewWidth, viewHeight);
            }
            if (header != null)
                header.paint(0, 0, 0, viewWidth, g);
            paintSlots(g);
        }
        synchronized (this) {
            painted = true;
            notifyAll();
        }
    }

    /** Paints the content; DockPanel adds its slots. */
    protected void paintSlots(Graphics g) {
        if (itemList == null)
            return;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(contentX, contentY, contentWidth, contentHeight);
        itemList.paint(contentX, contentY, contentX, contentX + contentWidth, g);
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /** Animation tick from DisplayManager. */
    public void update(long time, ClippingRegion clip) {
        handleTick(time, clip);
    }

    public void handleTick(long time, ClippingRegion clip) {
        if (itemList != null)
            itemList.handleTick(time, clip);
    }

    // ---- keys ----

    protected void onKeyPressed(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        synchronized (getLock()) {
            handleKey(keyCode, getGameAction2(keyCode));
        }
        requestRepaint();
    }

    protected void onKeyRepeated(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        synchronized (getLock()) {
            keyRepeated(keyCode, getGameAction2(keyCode));
        }
        requestRepaint();
    }

    protected void onKeyReleased(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        synchronized (getLock()) {
            keyReleased(keyCode, getGameAction2(keyCode));
        }
        requestRepaint();
    }

    protected boolean handleKey(int keyCode, int gameAction) {
        return handleKeyPress(keyCode, gameAction);
    }

    protected boolean keyRepeated(int keyCode, int gameAction) {
        return handleKeyRepeat(keyCode, gameAction);
    }

    protected boolean keyReleased(int keyCode, int gameAction) {
        return handleKeyRelease(keyCode, gameAction);
    }

    /** Key press: the content gets it. */
    protected boolean handleKeyPress(int keyCode, int gameAction) {
        return itemList != null && itemList.handleKey(keyCode, gameAction);
    }

    /** Key repeat. */
    protected boolean handleKeyRepeat(int keyCode, int gameAction) {
        return itemList != null && itemList.handleKeyRepeat(keyCode, gameAction);
    }

    /** Key release. */
    protected boolean handleKeyRelease(int keyCode, int gameAction) {
        return itemList != null && itemList.handleKeyRelease(keyCode, gameAction);
    }

    /** Whether the key selects: the fire action. */
    public boolean isSelectKey(int keyCode, int gameAction) {
        return gameAction == Canvas.FIRE;
    }

    public boolean isMenuKey(int keyCode, int gameAction) {
        return isSelectKey(keyCode, gameAction);
    }

    /** Soft keys and fire never move the focus between slots. */
    protected boolean isHandled(int keyCode) {
        AppCanvas canvas = AppCanvas.getExisting();
        return canvas != null && canvas.isGameKey(keyCode);
    }

    // ---- focus ----

    public Item2 getFocused() {
        return itemList == null ? null : itemList.focusedItem;
    }

    public Item2 getFocusedItem() {
        return getFocused();
    }

    /** Focuses item: each container from item up to the top focuses the child on that path. */
    public void setFocus(Item2 item) {
        for (Item2 child = item; child.parent instanceof BaseScreen; child = child.parent) {
            BaseScreen parent = (BaseScreen) child.parent;
            parent.focusChild(parent.indexOf(child), child, 0, false);
        }
    }

    /** Adds the focus chain of origin to chain. */
    protected void addFocusItems(IdentityList chain, Item2 origin) {
        for (Item2 item = origin; item != null; item = item.parent)
            chain.add(item);
    }

    // ---- commands ----

    public void addCommand(ButtonCommand cmd) {
        addCommand2(cmd);
    }

    public void removeCommand(ButtonCommand cmd) {
        removeCommand2(cmd);
    }

    /** The handler that gets this screen's commands. */
    public void setListener(EventHandler listener) {
        setOwner(listener);
    }

    /** Runs cmd through the screen's listener. */
    public void handleCommand(ButtonCommand cmd) {
        EventHandler handler = getOwner();
        if (handler != null)
            handler.handleEvent(cmd, this);
    }

    /** A command from the canvas: the focused item first, then the listener. */
    protected boolean dispatchEvent(ButtonCommand cmd) {
        if (itemList != null && itemList.handleCommand(cmd))
            return true;
        if (getOwner() == null)
            return false;
        handleCommand(cmd);
        return true;
    }
}
