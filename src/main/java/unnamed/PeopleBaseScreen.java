/*
 * Common base for the tabbed people pages of one status group, with all pages sharing one static
 * tab bar and a header label. Sibling pages are found in the groups map under getStatus(); the tab
 * bar shows each sibling's highlighted item, ordered by ascending id. handleKeyPress and the three
 * select methods switch the tab bar's look according to which slot has focus, and each change asks
 * every sibling to refresh its content. moveFocus and show communicate through two static flags:
 * moveFocus records whether the tab bar was focused and marks a reload, and the next show restores
 * focus and the tab bar's look from them.
 */
package unnamed;

public abstract class PeopleBaseScreen extends NavigableWidget
        implements EventHandler2 {

    public static final ButtonCommand openCommand
            = new ButtonCommand(Localization.getString(34), 1, 0);
    public static final ButtonCommand backCommand
            = new ButtonCommand(Localization.getString(412), 4, 0);
    public static final ButtonCommand closeCommand
            = new ButtonCommand(Localization.getString(31), 7, 0);
    protected SyncIndicator headerLabel;
    /**
     * Static, so every people page shares one tab bar; it is created by the first constructor that
     * finds it null, and it also serves as the lock for title changes and focus moves.
     */
    protected static CountingItem navBar;
    /**
     * The three tab bar looks are resolved lazily by createItems and then shared by all pages.
     */
    public static PropertySet navbarFocusedImage;
    public static PropertySet navbarImage;
    public static PropertySet navbarActiveDefocusImage;
    protected DataBoundContainer scroller;
    protected Item2 highlightedItem;
    protected String title;
    /**
     * Set by moveFocus and consumed and cleared by the next show.
     */
    protected static boolean reloadPending;
    protected static boolean navbarWasFocused;
    /** Items and slot the navbar look follows in handleKeyPress; show sets the tab bar's and the page's. */
    protected Item2 navbarSlot;
    protected Item2 backSlot;
    protected BaseScreen lastSlot;

    public PeopleBaseScreen(ChatHost host, ChannelController controller,
            int slot, int itemId, PropertySet style) {

        super(host, controller, slot, itemId, style);

        autoFocus = true;

        addCommand(openCommand);
        addCommand(closeCommand);

        // Only the first page constructed sets up the tab bar; later pages reuse its count,
        // pinning and focusability.
        if (null == navBar) {

            navBar = new CountingItem(true, UiTheme.peoplepageNavbar);
            navBar = new CountingItem(true, UiTheme.peoplepageNavbarActiveDefocus);

            navBar.setCount(3);
            navBar.pinned = true;
            // The tab bar takes focus; left and right there move between the tabs.
            navBar.focusable = 3;
        }

        if (null == headerLabel) {
            headerLabel = new SyncIndicator("", getController());
        }
    }

    public byte getStatus() {
        // Key into groups under which this page and its siblings are registered.
        return 5;
    }

    /**
     * Loads any look not yet resolved, starts the tab bar in the active-defocus look, and places
     * the header above the tab bar.
     */
    protected Item2[] createItems() {

        if (null == navbarFocusedImage) {
            navbarFocusedImage = UiTheme.findStyle("peoplepage_navbarfocused");
        }
        if (null == navbarImage) {
            navbarImage = UiTheme.findStyle("peoplepage_navbar");
        }
        if (null == navbarActiveDefocusImage) {
            navbarActiveDefocusImage = UiTheme.findStyle(
                    "peoplepage_navbar_active_defocus");
        }

        selectNavbarActive();

        return new Item2[]{headerLabel, navBar};
    }

    protected void register() {

        super.register();
        // Rebuilding after registration lets this page's own tab appear among its siblings'.
        updateNavbarItems();
    }

    /**
     * Rebuilds the tab bar from scratch: the sibling ids are sorted ascending and each sibling's
     * highlightedItem is added in that order; siblings with none are skipped.
     */
    private void updateNavbarItems() {

        if (null != groups && null != navBar
                && null != groups.get(getStatus())) {

            IntHashMap group = (IntHashMap) groups.get(getStatus());
            int[] ids = group.keys();

            if (ids.length > 1) {
                SortUtil.quickSort(ids, ids.length);
            }

            navBar.clear();

            for (int i = 0; i < ids.length; ++i) {

                Object item;

                if (null != (item = group.get(ids[i]))
                        && item instanceof PeopleBaseScreen) {

                    if (null != ((PeopleBaseScreen) item).highlightedItem) {

                        navBar.addItem(((PeopleBaseScreen) item).highlightedItem);
                        navBar.refreshLayout();
                    }
                }
            }
        }
    }

    public void setHighlightedItem(Item2 item) {
        // A null item is ignored, and the current highlight and tabs stay as they are.
        if (null != item) {
            highlightedItem = item;
            updateNavbarItems();
        }
    }

    public void setTitle(String title) {

        if (null != title) {
            // Holds the same lock as moveFocus, so a title change cannot interleave with a focus
            // move on any page.
            synchronized (navBar) {
                this.title = title;
                headerLabel.setText(this.title);
            }
        }
    }

    /**
     * Input keys skip the base handler and always return false; after any key, the tab bar's look
     * is updated from where focus now sits.
     */
    protected boolean handleKeyPress(int keyCode, int gameAction) {

        boolean result = false;

        if (!isInputKey(keyCode, gameAction)) {
            result = super.handleKeyPress(keyCode, gameAction);
        }

        // navbarSlot and lastSlot are assigned by show, so this mapping is only meaningful once
        // the page has been shown.
        if (focused == topSlot && getFocused() == navbarSlot) {
            focusNavbar();
        } else if (focused == topSlot && getFocused() == backSlot) {
            selectNavbarNormal();
        } else if (focused == lastSlot) {
            selectNavbarActive();
        }

        return result;
    }

    protected boolean handleKeyRepeat(int keyCode, int gameAction) {
        return super.handleKeyRepeat(keyCode, gameAction);
    }

    public void focusNavbar() {

        // The image is replaced only when it differs, but siblings are refreshed on every call;
        // the two methods below follow the same pattern.
        if (navBar.getImage() != navbarFocusedImage) {
            navBar.setImage(navbarFocusedImage);
        }

        notifyChildrenRefresh();
    }

    public void selectNavbarNormal() {

        if (navBar.getImage() != navbarImage) {
            navBar.setImage(navbarImage);
        }

        notifyChildrenRefresh();
    }

    public void selectNavbarActive() {

        if (navBar.getImage() != navbarActiveDefocusImage) {
            navBar.setImage(navbarActiveDefocusImage);
        }

        notifyChildrenRefresh();
    }

    public void visit(Item2 item) {
    }

    protected boolean moveFocus(boolean forward) {

        // Runs under the tab bar lock so the recorded flags and the focus move stay consistent
        // with title updates.
        synchronized (navBar) {

            reloadPending = true;
            // Captured before the move, so the next show can put focus back on the tab bar if it
            // was there.
            navbarWasFocused = navBar.focused;

            if (scroller != null) {
                scroller.reloadData();
            }

            boolean moved = super.moveFocus(forward);

            if (moved) {

                // A successful move is mirrored onto the tab bar as a key press, with state 5
                // going forward and state 2 going back.
                if (forward) {
                    ComponentOps.passKeyPress(navBar, 0, 5);
                } else {
                    ComponentOps.passKeyPress(navBar, 0, 2);
                }
            }

            return moved;
        }
    }

    /**
     * Asks every page registered under this status, this one included, to refresh its content.
     */
    private void notifyChildrenRefresh() {

        if (null != groups && null != navBar
                && null != groups.get(getStatus())) {

            IntHashMap group = (IntHashMap) groups.get(getStatus());
            int[] ids = group.keys();

            for (int i = 0; i < ids.length; ++i) {

                Object item;

                if (null != (item = group.get(ids[i]))
                        && item instanceof PeopleBaseScreen) {
                    ((PeopleBaseScreen) item).refreshContent();
                }
            }
        }
    }

    protected abstract void refreshContent();

    /**
     * For a tab that show() has built while another tab is on display. It stays in its group and
     * registered for events (hide() would release the group), so there is nothing to undo.
     */
    public void onPause() {
    }

    public void show() {

        super.show();
        // These slots are what handleKeyPress compares focus against to choose the tab bar's look.
        navbarSlot = container;
        lastSlot = emptySlot;

        // The header shows the title of the page that currently has focus, if that page is a
        // people page.
        if (focused2 instanceof PeopleBaseScreen) {
            headerLabel.setText(((PeopleBaseScreen) focused2).title);
        }

        if (null != scroller) {
            scroller.register();
        }

        if (reloadPending) {

            if (navbarWasFocused) {

                // Restores focus to slot 16 with the tab bar looking focused; otherwise slot -1
                // gets focus and the tab bar uses the active-defocus look.
                focusSlot(16);

                if (focused.getItemCount() > 0) {
                    focused.setFocusIndex(0);
                }

                if (scroller != null) {
                    scroller.reloadData();
                }

                focusNavbar();

            } else {

                focusSlot(-1);

                if (focused.getItemCount() > 0) {
                    focused.setFocusIndex(0);
                }

                selectNavbarActive();
            }

            // Cleared so later shows without a new focus move leave focus where it is.
            reloadPending = false;
        }

        // Makes sure a non-empty tab bar always has a focused tab.
        if (navBar.getFocusIndex() == -1 && navBar.getItemCount() > 0) {
            navBar.setFocusIndex(0);
        }
    }

    public void handleEvent(ButtonCommand cmd, SizeChangeListener source) {

        if (cmd == closeCommand) {
            // Close is passed up to the navigator; every other command goes to the base handler.
            getNavigator().handleEvent((byte) 1, 7, null);
        } else {
            super.handleEvent(cmd, source);
        }
    }

    static {
        reloadPending = false;
        navbarWasFocused = false;
    }
}
