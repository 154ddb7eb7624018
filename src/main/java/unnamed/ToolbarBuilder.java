/*
 * Builds a context menu screen for a target item, optionally with a profile header, an icon
 * navigation bar with an info line and a list of action rows chosen by a mode number. Content is
 * built once, lazily, through ensureContent, which runs buildContent; buildContent creates the
 * header and navbar and then calls applyCommandSet, which adds the action rows and may remove
 * navbar icons. Key presses flow through handleKey, which keeps the info line's style and text in
 * step with the navbar's active icon. Navbar icons are dispatched in visit and action rows in
 * handleEvent; both fall back to handleCommandKey for keys that only some modes create, and then
 * to the superclass.
 */
package unnamed;

public class ToolbarBuilder extends AbstractForm {

    public static final ButtonCommand KEY_HELP = new ButtonCommand(Localization.getString(34), 1, 0);

    /**
     * All keys from here to KEY_APPLY are built with the same label and arguments, but every
     * handler compares keys with ==, so only object identity tells them apart and each constant
     * must stay a separate instance.
     */
    public static final ButtonCommand KEY_ZOOM = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_OPEN = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_SAVE = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_CLOSE = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_FORMAT = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_SEARCH = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_FILTER = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_CONFIRM = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_CANCEL = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_PARENT = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_LEFT = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_RIGHT = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_NEXT = new ButtonCommand(Localization.getString(412), 4, 0);

    public static final ButtonCommand KEY_APPLY = new ButtonCommand(Localization.getString(412), 4, 0);

    /**
     * Navbar of icons; only created by buildContent when the target is a ProfileBase and the mode
     * is neither 12 nor 16, otherwise it stays null and every use is guarded by a null check.
     */
    protected BaseScreen mainPanel;

    /**
     * Header grid for the target; modes 12 and 16 create it in applyCommandSet instead of
     * buildContent, and mode 11 changes its sort mode.
     */
    protected DataItem commandBar;

    protected Lookup target;

    protected TextLabel menuContainer;

    /**
     * Navbar icons undoItem through copyItem each stay null unless the matching session on the
     * ProfileBase target was non-null when buildContent ran; pasteItem is created whenever the
     * navbar is.
     */
    protected Item2 undoItem;

    protected Item2 redoItem;

    protected Item2 cutItem;

    protected Item2 copyItem;

    protected Item2 pasteItem;

    /**
     * Last active navbar icon seen by refreshActiveItem; it lets that method skip work when the
     * active icon has not changed since the previous key.
     */
    private Item2 activeItem;

    /**
     * normalLabel and alternateLabel are the info line's two styles captured at creation; the
     * navbar's useAlternate flag picks which one is applied, and comparing against getNormalStyle
     * avoids reapplying the same one.
     */
    private PropertySet normalLabel;

    private PropertySet alternateLabel;

    /**
     * Selects both the action rows built in applyCommandSet and which extra keys handleCommandKey
     * accepts; mode 11 also changes the event code sent for KEY_APPLY in visit.
     */
    private int mode;

    /**
     * Mode-specific arguments: mode 12 reads exactly two entries, a String title and an ItemKey;
     * mode 16 reads exactly one ContactItem. Any other length is ignored, and wrong element types
     * fail with a ClassCastException.
     */
    private Object[] extraArgs;

    /**
     * In mode 5 its runtime type chooses which set of action rows appears.
     */
    private SizeChangeListener owner;

    /**
     * Becomes true on the first show, so only later shows take the keepContent branch.
     */
    private boolean detached;

    /** The content container. */
    private final BaseScreen container = itemList;

    /**
     * Stores the arguments only; no items are built here, since buildContent runs later through
     * ensureContent.
     */
    public ToolbarBuilder(ChatHost chatHost, ChannelController channelController, Lookup target, int mode, Object[] extraArgs, SizeChangeListener owner, PropertySet style) {
        super(chatHost, channelController, null, style);
        detached = false;
        this.target = target;
        this.mode = mode;
        this.extraArgs = extraArgs;
        this.owner = owner;
        // container aliases the superclass's itemList; marking it focusable lets the action rows
        // added to it receive focus.
        BaseScreen baseScreen = (BaseScreen) container;
        baseScreen.focusable = 1;
        // BACK_COMMAND is handled explicitly in handleEvent by dispatching (4, 2).
        addCommand(BACK_COMMAND);
    }

    protected void buildContent() {
        // Modes 12 and 16 build their own header in applyCommandSet, so both the header and the
        // navbar are skipped here for them.
        if (mode != 12 && mode != 16 && target != null) {
            // A ResultSearchList target gets 6 instead of 5 as the grid's third argument; mode 16
            // also uses 6.
            if (target instanceof ResultSearchList) {
                commandBar = WidgetFactory.createGridItem(target, 2, 6, this, UiTheme.contextualmenuProfileItem);
            } else {
                commandBar = WidgetFactory.createGridItem(target, 2, 5, this, UiTheme.contextualmenuProfileItem);
            }
            commandBar.setLayout(0);
            // setOnline(true) here and refresh() at the end bracket the reads of the target's
            // sessions; refreshActiveItem and visit wrap their session reads the same way.
            if (target instanceof ProfileBase) {
                ((ProfileBase) target).setOnline(true);
                menuContainer = new TextLabel(null, "", UiTheme.contextualmenuInfobar);
                menuContainer.setLayout(0);
                normalLabel = menuContainer.getNormalStyle();
                alternateLabel = menuContainer.getAlternateStyle();
                mainPanel = new CountingItem(true, UiTheme.contextualmenuNavbar);
                BaseScreen baseScreen = (BaseScreen) mainPanel;
                baseScreen.focusable = 1;
                // Each optional icon is added only when its session exists, so the navbar order is
                // undo, redo, cut, copy, then paste, with absent ones closing up.
                if (null != ((ProfileBase) target).getStyle()) {
                    undoItem = new IconField(null, null, UiTheme.contextualmenuNavbarItemCall);
                    undoItem.setCommand(KEY_PARENT);
                    undoItem.setListener(this);
                    mainPanel.addItem(undoItem);
                }
                if (null != ((ProfileBase) target).getSecondarySession()) {
                    redoItem = new IconField(null, null, UiTheme.contextualmenuNavbarItemSms);
                    redoItem.setCommand(KEY_LEFT);
                    redoItem.setListener(this);
                    mainPanel.addItem(redoItem);
                }
                if (null != ((ProfileBase) target).getMainSession()) {
                    cutItem = new IconField(null, null, UiTheme.contextualmenuNavbarItemIm);
                    cutItem.setCommand(KEY_RIGHT);
                    cutItem.setListener(this);
                    mainPanel.addItem(cutItem);
                }
                if (null != ((ProfileBase) target).getPendingSession()) {
                    copyItem = new IconField(null, null, UiTheme.contextualmenuNavbarItemEmail);
                    copyItem.setCommand(KEY_NEXT);
                    copyItem.setListener(this);
                    mainPanel.addItem(copyItem);
                }
                // pasteItem is added unconditionally, so the navbar has at least this icon until
                // applyCommandSet possibly removes it.
                pasteItem = new IconField(null, null, UiTheme.contextualmenuNavbarItemProfile);
                pasteItem.setCommand(KEY_APPLY);
                pasteItem.setListener(this);
                mainPanel.addItem(pasteItem);
                // The info line is added before the navbar so it sits above it, and the navbar
                // takes focus so arrow keys move between icons at once.
                if (mainPanel.getCount() > 0) {
                    addItem(menuContainer);
                    addItem((Item2) mainPanel);
                    setFocus(mainPanel);
                    // Same style sync as in handleKey, applied once here so the first frame
                    // already matches the navbar's state.
                    if (mainPanel.useAlternate && menuContainer.getNormalStyle() != alternateLabel) {
                        menuContainer.applyAttributes(alternateLabel);
                    }
                    if (!mainPanel.useAlternate && menuContainer.getNormalStyle() != normalLabel) {
                        menuContainer.applyAttributes(normalLabel);
                    }
                    // Fills the info line with the subtitle of the initially active icon, because
                    // handleKey only refreshes after a key press.
                    refreshActiveItem();
                }
                ((ProfileBase) target).refresh();
            }
        }
        // Runs for every mode, and after the navbar exists, because some modes remove icons from
        // it.
        applyCommandSet(mode);
    }

    /**
     * Appends action rows to container for modes 5, 6, 11, 12 and 16; any other mode adds no rows.
     * In each set the final row uses the Last style, and separator-style rows come first.
     * Afterwards, if icon removals left the navbar empty, the info line and navbar are taken out
     * of the container as well.
     */
    private void applyCommandSet(int mode) {
        switch (mode) {
        case 5: // '\005'
            if (null != owner) {
                // An owner that is none of the three listed types gets no rows in mode 5.
                if (owner instanceof PeoplePage) {
                    if (target != null) {
                        WidgetFactory.createGroupItem(Localization.getString(44), KEY_CLOSE, container, this, this, UiTheme.contextualmenuSeperatorActionItemBase);
                    }
                    WidgetFactory.createGroupItem(Localization.getString(36), KEY_OPEN, container, this, this, UiTheme.contextualmenuActionItemBase);
                    WidgetFactory.createGroupItem(Localization.getString(42), KEY_SAVE, container, this, this, UiTheme.contextualmenuActionItemBase);
                    WidgetFactory.createGroupItem(Localization.getString(46), KEY_CONFIRM, container, this, this, UiTheme.contextualmenuActionItemBase);
                    WidgetFactory.createGroupItem(Localization.getString(45), KEY_CANCEL, container, this, this, UiTheme.contextualmenuLastActionItemBase);
                    // With a PeoplePage owner the paste icon is dropped, and for a
                    // ResultSearchList target the cut icon too; if that leaves no icons the check
                    // at the end of this method removes the navbar.
                    if (null != pasteItem) {
                        mainPanel.removeItem(pasteItem);
                    }
                    if (target instanceof ResultSearchList && null != cutItem) {
                        mainPanel.removeItem(cutItem);
                    }
                } else if (owner instanceof ContactsView) {
                    WidgetFactory.createGroupItem(Localization.getString(36), KEY_OPEN, container, this, this, UiTheme.contextualmenuActionItemBase);
                    WidgetFactory.createGroupItem(Localization.getString(42), KEY_SAVE, container, this, this, UiTheme.contextualmenuActionItemBase);
                    WidgetFactory.createGroupItem(Localization.getString(49), KEY_ZOOM, container, this, this, UiTheme.contextualmenuActionItemBase);
                    WidgetFactory.createGroupItem(Localization.getString(46), KEY_CONFIRM, container, this, this, UiTheme.contextualmenuActionItemBase);
                    WidgetFactory.createGroupItem(Localization.getString(45), KEY_CANCEL, container, this, this, UiTheme.contextualmenuLastActionItemBase);
                } else if (owner instanceof ActivityPage) {
                    WidgetFactory.createGroupItem(Localization.getString(42), KEY_SAVE, container, this, this, UiTheme.contextualmenuActionItemBase);
                    WidgetFactory.createGroupItem(Localization.getString(46), KEY_CONFIRM, container, this, this, UiTheme.contextualmenuActionItemBase);
                    WidgetFactory.createGroupItem(Localization.getString(45), KEY_CANCEL, container, this, this, UiTheme.contextualmenuLastActionItemBase);
                }
            }
            break;

        case 6: // '\006'
            if (target != null) {
                WidgetFactory.createGroupItem(Localization.getString(44), KEY_CLOSE, container, this, this, UiTheme.contextualmenuActionItemBase);
                // The format row's label is string 43, a space and the target's name; choosing it
                // opens the rename prompt in handleCommandKey.
                if (target instanceof ItemList) {
                    WidgetFactory.createGroupItem((new StringBuffer()).append(Localization.getString(43)).append(" ").append(target.getName()).toString(), KEY_FORMAT, container, this, this, UiTheme.contextualmenuSeperatorActionItemBase);
                }
            }
            WidgetFactory.createGroupItem(Localization.getString(36), KEY_OPEN, container, this, this, UiTheme.contextualmenuActionItemBase);
            WidgetFactory.createGroupItem(Localization.getString(42), KEY_SAVE, container, this, this, UiTheme.contextualmenuActionItemBase);
            WidgetFactory.createGroupItem(Localization.getString(46), KEY_CONFIRM, container, this, this, UiTheme.contextualmenuActionItemBase);
            WidgetFactory.createGroupItem(Localization.getString(45), KEY_CANCEL, container, this, this, UiTheme.contextualmenuLastActionItemBase);
            if (null != pasteItem) {
                mainPanel.removeItem(pasteItem);
            }
            break;

        case 11: // '\013'
            // commandBar is null here when the target was null or not built, hence the guard.
            if (null != commandBar) {
                commandBar.setSortMode((byte) 2);
            }
            WidgetFactory.createGroupItem(Localization.getString(42), KEY_SAVE, container, this, this, UiTheme.contextualmenuActionItemBase);
            WidgetFactory.createGroupItem(Localization.getString(46), KEY_CONFIRM, container, this, this, UiTheme.contextualmenuActionItemBase);
            WidgetFactory.createGroupItem(Localization.getString(45), KEY_CANCEL, container, this, this, UiTheme.contextualmenuLastActionItemBase);
            if (null != cutItem) {
                mainPanel.removeItem(cutItem);
            }
            break;

        case 12: // '\f'
            // Focus rule for mode 12: if the search row was created it takes focus first, and the
            // confirm row only takes focus when nothing of type SubMenuItem holds it.
            SubMenuItem secondaryPanel = null;
            if (null != target) {
                commandBar = WidgetFactory.createGridItem(target, 2, 5, this, UiTheme.contextualmenuProfileItem);
                commandBar.setLayout(0);
            }
            String title = null;
            ItemKey cmd = null;
            // Example: extraArgs {null, k} gives title "" and cmd k; if k.getCode() is 36 the
            // search row reads string 405 followed by a space. Any length other than 2 leaves cmd
            // null, so no search row appears.
            if (null != extraArgs && extraArgs.length == 2) {
                String temp = (String) extraArgs[0];
                title = null != temp ? temp : "";
                cmd = (ItemKey) extraArgs[1];
            }
            if (null != cmd && cmd.getCode() == 36) {
                SubMenuItem help = WidgetFactory.createGroupItem((new StringBuffer()).append(Localization.getString(405)).append(" ").append(title).toString(), KEY_SEARCH, container, this, this, UiTheme.contextualmenuSeperatorActionItemBase);
                setFocus(help);
            }
            secondaryPanel = WidgetFactory.createGroupItem(Localization.getString(46), KEY_CONFIRM, container, this, this, UiTheme.contextualmenuActionItemBase);
            if (!(getFocused() instanceof SubMenuItem)) {
                setFocus(secondaryPanel);
            }
            WidgetFactory.createGroupItem(Localization.getString(45), KEY_CANCEL, container, this, this, UiTheme.contextualmenuLastActionItemBase);
            break;

        case 16: // '\020'
            if (null != target) {
                commandBar = WidgetFactory.createGridItem(target, 2, 6, this, UiTheme.contextualmenuProfileItem);
                commandBar.setLayout(0);
            }
            ContactItem selected = null;
            // The filter row exists only when exactly one ContactItem was passed; its label
            // appends that contact's address.
            if (null != extraArgs && extraArgs.length == 1) {
                selected = (ContactItem) extraArgs[0];
            }
            if (selected != null) {
                WidgetFactory.createGroupItem((new StringBuffer()).append(Localization.getString(43)).append(" ").append(selected.getAddress()).toString(), KEY_FILTER, container, this, this, UiTheme.contextualmenuSeperatorActionItemBase);
            }
            WidgetFactory.createGroupItem(Localization.getString(46), KEY_CONFIRM, container, this, this, UiTheme.contextualmenuActionItemBase);
            WidgetFactory.createGroupItem(Localization.getString(45), KEY_CANCEL, container, this, this, UiTheme.contextualmenuLastActionItemBase);
            break;
        }
        // Needed because modes 5, 6 and 11 can remove icons, and an empty navbar would otherwise
        // leave a bare info line on screen.
        if (null != mainPanel && mainPanel.getCount() == 0) {
            if (null != menuContainer) {
                container.removeItem(menuContainer);
            }
            if (null != mainPanel) {
                container.removeItem(mainPanel);
            }
        }
    }

    /**
     * Updates the info line with the subtitle of the session behind the newly active icon. It does
     * nothing when the navbar is missing or the active icon is unchanged. The ProfileBase casts
     * rely on the icons existing only when buildContent found a ProfileBase target.
     */
    private void refreshActiveItem() {
        if (null != mainPanel && activeItem != mainPanel.getActiveItem()) {
            activeItem = mainPanel.getActiveItem();
            if (target instanceof ProfileBase) {
                ((ProfileBase) target).setOnline(true);
            }
            if (activeItem == undoItem) {
                RecentEntries undoSession = ((ProfileBase) target).getStyle();
                if (null != undoSession) {
                    menuContainer.setText(undoSession.getSubtitle());
                }
            } else if (activeItem == redoItem) {
                RecentEntries redoSession = ((ProfileBase) target).getSecondarySession();
                if (null != redoSession) {
                    menuContainer.setText(redoSession.getSubtitle());
                }
            } else if (activeItem == cutItem) {
                RecentEntries cutSession = ((ProfileBase) target).getMainSession();
                if (null != cutSession) {
                    menuContainer.setText(cutSession.getSubtitle());
                }
            } else if (activeItem == copyItem) {
                RecentEntries copySession = ((ProfileBase) target).getPendingSession();
                if (null != copySession) {
                    menuContainer.setText(copySession.getSubtitle());
                }
            }
            // pasteItem has no session, so its text is the fixed string 59 rather than a subtitle.
            if (activeItem == pasteItem) {
                menuContainer.setText(Localization.getString(59));
            }
            if (target instanceof ProfileBase) {
                ((ProfileBase) target).refresh();
            }
        }
    }

    /**
     * Lets the superclass move focus or the active icon first, then resyncs the info line's style
     * and, only while the navbar has focus, its text. The superclass's handled flag is returned
     * unchanged.
     */
    protected boolean handleKey(int keyCode, int actionState) {
        boolean handled = super.handleKey(keyCode, actionState);
        if (null != mainPanel && null != menuContainer) {
            if (mainPanel.useAlternate && menuContainer.getNormalStyle() != alternateLabel) {
                menuContainer.applyAttributes(alternateLabel);
            }
            if (!mainPanel.useAlternate && menuContainer.getNormalStyle() != normalLabel) {
                menuContainer.applyAttributes(normalLabel);
            }
        }
        if (null != mainPanel && mainPanel == getFocused()) {
            refreshActiveItem();
        }
        return handled;
    }

    /**
     * Routes action rows and the back command. KEY_CONFIRM dispatches (4, 2) before sending event
     * 13, in that order. Keys not matched here go to handleCommandKey for the current mode and
     * only then to the superclass.
     */
    public void handleEvent(ButtonCommand key, SizeChangeListener item) {
        if (key == KEY_OPEN) {
            getNavigator().handleEvent(getStatus(), 5, null);
        } else if (key == KEY_SAVE) {
            getNavigator().handleEvent(getStatus(), 111, null);
        } else if (key == KEY_CONFIRM) {
            getNavigator().dispatch((byte) 4, 2);
            getNavigator().handleEvent((byte) 1, 13, null);
        } else if (key == KEY_CANCEL) {
            getNavigator().dispatch((byte) 1, 7);
        } else if (key == BACK_COMMAND) {
            getNavigator().dispatch((byte) 4, 2);
        } else if (!handleCommandKey(key, mode)) {
            super.handleEvent(key, item);
        }
    }

    /**
     * Routes navbar icon presses. Each session icon re-reads its session at click time and sends
     * event kind 8 with its own code (31, 47, 63 or 79) and that session as payload.
     */
    public void visit(ButtonCommand key, Item2 item) {
        if (key == KEY_PARENT) {
            if (target instanceof ProfileBase) {
                ((ProfileBase) target).setOnline(true);
            }
            RecentEntries undoSession = target.getStyle();
            if (target instanceof ProfileBase) {
                ((ProfileBase) target).refresh();
            }
            getNavigator().handleEvent((byte) 8, 31, undoSession);
        } else if (key == KEY_LEFT) {
            if (target instanceof ProfileBase) {
                ((ProfileBase) target).setOnline(true);
            }
            RecentEntries redoSession = ((ProfileBase) target).getSecondarySession();
            if (target instanceof ProfileBase) {
                ((ProfileBase) target).refresh();
            }
            getNavigator().handleEvent((byte) 8, 47, redoSession);
        } else if (key == KEY_RIGHT) {
            if (target instanceof ProfileBase) {
                ((ProfileBase) target).setOnline(true);
            }
            RecentEntries cutSession = ((ProfileBase) target).getMainSession();
            if (target instanceof ProfileBase) {
                ((ProfileBase) target).refresh();
            }
            getNavigator().handleEvent((byte) 8, 63, cutSession);
        } else if (key == KEY_NEXT) {
            if (target instanceof ProfileBase) {
                ((ProfileBase) target).setOnline(true);
            }
            RecentEntries copySession = ((ProfileBase) target).getPendingSession();
            if (target instanceof ProfileBase) {
                ((ProfileBase) target).refresh();
            }
            getNavigator().handleEvent((byte) 8, 79, copySession);
        } else if (key == KEY_APPLY) {
            // The profile icon sends code 143 in mode 11 and code 1 in every other mode, always
            // with the target as payload.
            if (11 != mode) {
                getNavigator().handleEvent((byte) 8, 1, target);
            } else {
                getNavigator().handleEvent((byte) 8, 143, target);
            }
        } else if (!handleCommandKey(key, mode)) {
            super.visit(key, item);
        }
    }

    /**
     * Handles commands that exist only in certain modes and returns true when the key was
     * consumed. In mode 5, KEY_APPLY arrives here only through handleEvent, since visit
     * handles it before calling this.
     */
    private boolean handleCommandKey(ButtonCommand key, int mode) {
        // Every case opens a modal with the same pair of buttons built from strings 410 and 403,
        // passed to the navigator as event (4, 3).
        boolean isCommandHandled = false;
        switch (mode) {
        case 5: // '\005'
            if (key == KEY_CLOSE) {
                getNavigator().handleEvent((byte) 12, 1, target);
                isCommandHandled = true;
            } else if (key == KEY_APPLY) {
                getNavigator().handleEvent((byte) 8, 1, target);
                isCommandHandled = true;
            } else if (key == KEY_ZOOM) {
                getNavigator().dispatch((byte) 5, 17);
                getNavigator().handleEvent((byte) 4, 2, null);
                isCommandHandled = true;
            }
            break;

        case 6: // '\006'
            if (key == KEY_CLOSE) {
                getNavigator().handleEvent((byte) 12, 1, target);
                isCommandHandled = true;
            } else if (key == KEY_FORMAT) {
                ButtonCommand cmd = new ButtonCommand(Localization.getString(410), 1, 0);
                ButtonCommand cmd1 = new ButtonCommand(Localization.getString(403), 3, 0);
                // The prompt carries an ItemKey of code 11 on the target, and its message is
                // string 2 formatted with the target's name.
                ItemKey targetAction = new ItemKey(getStatus(), 11, target);
                String title = target.getName();
                InputField nameModal = new InputField(getController(), getNavigator(), Localization.getString(55), Localization.getFormatted(2, title), cmd, cmd1, targetAction, UiTheme.notificationFormBase);
                getNavigator().handleEvent((byte) 4, 3, nameModal);
                isCommandHandled = true;
            }
            break;

        case 12: // '\f'
            if (key == KEY_SEARCH) {
                ButtonCommand cmd = new ButtonCommand(Localization.getString(410), 1, 0);
                ButtonCommand cmd1 = new ButtonCommand(Localization.getString(403), 3, 0);
                // The search row is only created when extraArgs had length 2, so title and
                // targetAction are normally filled here; the confirm action is the ItemKey passed
                // in by the caller rather than one built locally.
                String title = null;
                ItemKey targetAction = null;
                if (null != extraArgs && extraArgs.length == 2) {
                    String temp = (String) extraArgs[0];
                    title = null != temp ? temp : "";
                    targetAction = (ItemKey) extraArgs[1];
                }
                InputField saveModal = new InputField(getController(), getNavigator(), Localization.getString(57), (new StringBuffer()).append(Localization.getString(56)).append(" ").append(title).append("?").toString(), cmd, cmd1, targetAction, UiTheme.notificationFormBase);
                getNavigator().handleEvent((byte) 4, 3, saveModal);
                isCommandHandled = true;
            }
            break;

        case 16: // '\020'
            if (key == KEY_FILTER) {
                ButtonCommand cmd = new ButtonCommand(Localization.getString(410), 1, 0);
                ButtonCommand cmd1 = new ButtonCommand(Localization.getString(403), 3, 0);
                ContactItem selected = null;
                if (null != extraArgs && extraArgs.length == 1) {
                    selected = (ContactItem) extraArgs[0];
                }
                // Builds an ItemKey with code 127 on the selected contact; a null contact gives an
                // empty title in the prompt text.
                ItemKey targetAction = new ItemKey(getStatus(), 127, selected);
                String title = null != selected ? selected.getAddress() : "";
                InputField moveModal = new InputField(getController(), getNavigator(), Localization.getString(58), Localization.getFormatted(3, title), cmd, cmd1, targetAction, UiTheme.notificationFormBase);
                getNavigator().handleEvent((byte) 4, 3, moveModal);
                isCommandHandled = true;
            }
            break;
        }
        return isCommandHandled;
    }

    /**
     * visit passes the literal 8 as the first argument to handleEvent, matching this
     * value, so change both together.
     */
    public byte getStatus() {
        return 8;
    }

    /**
     * Guards buildContent with the inherited initialized flag so repeated calls never add
     * duplicate rows or icons.
     */
    protected void ensureContent() {
        if (!initialized) {
            buildContent();
            initialized = true;
        }
    }

    public void show() {
        // The first call only sets the flag. Every later call applies ComponentOps.keepContent(this,
        // false) before showing.
        if (detached) {
            ComponentOps.keepContent(this, false);
        } else {
            detached = true;
        }
        super.show();
    }
}
