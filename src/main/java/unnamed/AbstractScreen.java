/*
 * Base for screens docked with a content container and up to two menus, all built lazily. show()
 * calls initComponents, which fills a BaseScreen with the items from createItems and asks the
 * subclass for both menus, then shows the screen and registers it with the chat controller. The
 * menus get this screen as visitor, so their commands come back through visit to handleEvent,
 * where BACK navigates away. refreshSlots detaches the parts and clears the initialized flag under
 * the lock from getLock, so the next show() rebuilds them; invalidateSlots releases and drops
 * them.
 */
package unnamed;

/**
 * Base screen made of a content container and up to two menus.
 */
public abstract class AbstractScreen extends DockPanel implements ElementVisitor,
                                                                  ItemListener,
                                                                  EventHandler,
                                                                  EventHandler2 {
    ChatHost controller;
    ChannelController navigator;

    protected BaseScreen container;

    protected Item2 primaryMenu;
    protected Item2 secondaryMenu;

    /**
     * if visual form is self initialized.
     */
    protected boolean initialized = false;

    public static Object LOCK = new Object();

    /**
     * BACK, OK, CANCEL and EXIT are compared by identity. OK and CANCEL share the same arguments
     * and differ only as objects.
     */
    public static final ButtonCommand BACK_COMMAND = new ButtonCommand(Localization.getString(402),
                                                                       2,
                                                                       0);

    public static final ButtonCommand OK_COMMAND =
        new ButtonCommand("", 4, 10);

    public static final ButtonCommand CANCEL_COMMAND =
        new ButtonCommand("", 4, 10);

    public static final ButtonCommand EXIT_COMMAND =
        new ButtonCommand("", 8, 0);


    /**
     * The title and status panel go to DockPanel, and this screen becomes its own command
     * handler before the controller and navigator are stored.
     */
    public AbstractScreen(ChatHost controller_,
                          final ChannelController navigator,
                          final String title,
                          final PropertySet statusPanel) {

        super(title, statusPanel);
        setOwner(this);
        this.controller = controller_; // chat controller.
        this.navigator = navigator;
    }


    protected ChannelController getNavigator() {
        return navigator;
    }


    protected ChatHost getController() {
        return controller;
    }


    /**
     * @return status of a screen.
     */
    public abstract byte getStatus();

    public void onEvent(byte event, int status_, Object vDiv) {
    }


    public void handleEvent(ButtonCommand event,
                            SizeChangeListener source) {

        // Only BACK is acted on here; other commands are ignored unless a subclass overrides this
        // method.
        if (event == BACK_COMMAND)
            getNavigator().navigate((byte) 4, 1);
    }


    public void visit(ButtonCommand event, Item2 source) {
        handleEvent(event, this);
    }

    protected boolean handleKeyPress(int keyCode, int gameAction) {
        boolean dispatched = super.handleKeyPress(keyCode, gameAction);

        // unhandled -10 goes on with the OK command, -8 with the cancel
        // command; otherwise a focused menu gets a chance
        if (keyCode == -10 && !dispatched) {
            return ComponentOps.fireCommand(this, OK_COMMAND);
        }
        if (keyCode == -8 && !dispatched) {
            // Unlike OK, the cancel result is not returned. Control falls through to the secondary
            // menu check and finally returns the super result.
            ComponentOps.fireCommand(this, CANCEL_COMMAND);
        } else if (primaryMenu != null &&
            getFocused() == primaryMenu) {
            if (!dispatched) {
                // A focused primary menu claims the key when it uses it, even though super did
                // not dispatch it.
                boolean hit = ComponentOps.passKeyPress(primaryMenu, keyCode, gameAction);
                if (hit) return true;
            }

        }

        // Reached for every key code, including -8. A key that the focused secondary menu uses
        // counts as handled.
        if (secondaryMenu != null &&
            getFocused() == secondaryMenu) {
            if (!dispatched) {
                boolean hit = ComponentOps.passKeyPress(secondaryMenu, keyCode, gameAction);
                if (hit) return true;
            }

        }

        return dispatched;

    }


    protected boolean handleKeyRepeat(int keyCode, int gameAction) {
        return super.handleKeyRepeat(keyCode, gameAction);
    }


    protected boolean handleKeyRelease(int keyCode, int gameAction) {
        return super.handleKeyRelease(keyCode, gameAction);
    }


    protected void initComponents() {

        if (!initialized) {
            // Each build makes a new container; an earlier one is not reused.
            container = new BaseScreen(false);

            Item2[] contents = createItems();
            // A null array leaves the container empty, and null entries in the array are skipped,
            // so subclasses may return either.
            if (contents != null) {
                for (int i = 0; i < contents.length; i++) {
                    if (contents[i] != null)
                        container.add(contents[i]);
                }
            }

            this.setSlot(16, (Item2) container);

            primaryMenu = createPrimaryMenu();
            secondaryMenu = createSecondaryMenu();

            // A menu returned as null is never placed, and the key handling checks for null before
            // using it.
            if (primaryMenu != null) {
                setSlot(16, primaryMenu);
                primaryMenu.setVisitor((ElementVisitor) this);
            }

            if (secondaryMenu != null) {
                setSlot(32, secondaryMenu);
                secondaryMenu.setVisitor((ElementVisitor) this);
            }

            // The flag is set only after the whole build, so an exception partway through leaves
            // it false and the next show() starts the build again.
            initialized = true;
        }
    }


    public void show() {
        initComponents();
        super.show();
        AppConfig.setCurrent(null);

        controller.addHandler(this);
    }


    protected abstract Item2[] createItems();


    protected abstract Item2 createPrimaryMenu();


    protected abstract Item2 createSecondaryMenu();


    public void addItem2(Item2 item) {
        itemList.add(item);
    }


    public void removeItem(Item2 item) {
        itemList.remove(item);
    }

    public void visit(Item2 item) {
    }


    protected void markDirty() {
        dirty = true;
    }


    /**
     * This compares against the focused field with ==, so only that exact container instance
     * counts.
     */
    boolean isCurrentContainer(BaseScreen mc) {
        return focused == mc;

    }

    /**
     * Releases the menus and the container and unregisters this screen,
     * holding the display lock.
     */
    public void refreshSlots() {

        synchronized(getLock()) {

            if (primaryMenu != null) {
                primaryMenu.detach();
            }

            if (secondaryMenu != null) {
                secondaryMenu.detach();
            }

            if (container != null) {
                container.detach();
            }

            // This pairs with addHandler in show(). With initialized cleared, the next show()
            // rebuilds the parts and registers the screen again.
            controller.removeHandler(this);
            initialized = false;
            super.refreshSlots();

        }
    }


    /**
     * Releases and drops the menus and the container.
     */
    public void invalidateSlots() {

        synchronized(getLock()) {

            if (primaryMenu != null) {
                primaryMenu.release();
                // Nulling the references makes the later null checks in key handling and in
                // refreshSlots skip the released parts.
                primaryMenu = null;
            }
            if (secondaryMenu != null) {
                secondaryMenu.release();
                secondaryMenu = null;
            }

            if (container != null) {
                container.release();
                container = null;
            }

            super.invalidateSlots();

        }
    }


    public boolean isInputKey(int keyCode, int modifierFlags) {
        // The first test accepts any code at or above the space character when no modifier is set;
        // digits, '*' and '#' pass with any modifiers. Example: 'a' (97) with flags 0 passes the
        // first test, '5' with flags 1 passes the digit range, and code 8 with flags 0 fails all
        // four tests.
        return  (( keyCode >= ' ') && (modifierFlags == 0)) ||
            ( keyCode >= '0' && keyCode <= '9') ||
            ( keyCode == '*' ) || ( keyCode == '#' );

    }

}
