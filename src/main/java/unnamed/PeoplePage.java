/*
 * Screen built from the controller's config object: a grid, a search field, a status line listing
 * the user's own identities, a two-way sort choice and three buttons. buildUi creates these
 * widgets on the first call that finds a config. It also runs on every show to reset focus. visit
 * tells button commands apart by identity. The search button and a sort change each start a worker
 * thread, SaveNameThread or SortSyncThread, which reads this page's fields. Group 5 event 7 for
 * the matching id re-syncs the status text and sort choice with the config.
 */
package unnamed;

public class PeoplePage extends PeopleBaseScreen implements ItemListener {
    /**
     * These three share label and values but are distinct objects. visit tells them apart
     * by identity, so they must stay separate instances.
     */
    public final static ButtonCommand saveCommand = new ButtonCommand(Localization.getString(205), 8, 0);
    public final static ButtonCommand moreCommand = new ButtonCommand(Localization.getString(205), 8, 0);
    public final static ButtonCommand closeCommand2 = new ButtonCommand(Localization.getString(205), 8, 0);
    public final static ButtonCommand searchCommand = new ButtonCommand(Localization.getString(175), 8, 0);

    /**
     * Null until getConfig returns a value. onEvent and joinContactNames return early while it is
     * null, and buildUi retries on each show.
     */
    protected ResultSearchList person;
    protected DataItem tabs;

    /**
     * SaveNameThread reads its text and clears it from its own thread.
     */
    protected StandardCommands searchField;
    protected TextLabel statusItem;
    /**
     * Index 0 corresponds to a config count of 4 and index 1 to a count of 2.
     */
    protected ChoiceGroup sortChoice;

    public PeoplePage(ChatHost parent, ChannelController controller, PropertySet propertySet) {
        super(parent, controller, 5, 3, propertySet);
        String tempStr = null;
        this.highlightedItem = new IconField(tempStr, null, UiTheme.peoplepageNavbarItemMe);
        this.highlightedItem = new IconField(tempStr, null, UiTheme.peoplepageNavbarItemMefocused);
        setHighlightedItem(this.highlightedItem);

        title = Localization.getString(193);
        setTitle(title);

        buildUi();

        // Without a config, the page holds only this single item bound to closeCommand2.
        if (null == person) {
            WidgetFactory.createInputItem(null, Localization.getString(177),
                    closeCommand2, this, this);
        }
    }

    protected Item2 createSecondaryMenu() {
        return null;
    }

    protected String getTypeName() {
        return null;
    }

    protected Item2 createPrimaryMenu() {
        return null;
    }

    public byte getGroupId() {
        return 3;
    }

    public void onEvent(byte group, int event, Object param) {
        if (group != 5) {
            super.onEvent(group, event, param);
            return;
        }

        switch (event) {
            case 7: {
                // Ignored unless a config exists and param is a Long equal to its id.
                if ((null == person) || (null == param) ||
                        (!(param instanceof Long)) ||
                        (((Long) param).longValue() != person.getId()))
                    return;

                person.setOnline(true);
                if (null != tabs)
                    tabs.refreshContext(person);

                String status = joinContactNames();
                if (null != statusItem)
                    statusItem.setText(status);

                // Example: a count of 2 gives index 1; a count of 4, or any other value, gives
                // index 0.
                int sortIndex = 0;
                switch (person.getCount()) {
                    case 2: {
                        sortIndex = 1;
                        break;
                    }
                    case 4: {
                        sortIndex = 0;
                        break;
                    }
                    default:
                }

                // The choice is updated only when it differs from the derived index.
                if ((null != sortChoice) &&
                        (sortChoice.getSelectedIndex() != sortIndex)) {
                    sortChoice.setSelectedIndex(sortIndex, true);
                }

                person.refresh();
                break;
            }
            default:
        }
    }

    public void handleEvent(ButtonCommand command, SizeChangeListener source) {
        if (command == openCommand) {
            getNavigator().handleEvent((byte) 8, 95, person);
        } else {
            super.handleEvent(command, source);
        }
    }

    public void visit(ButtonCommand command, Item2 source) {
        if (command == this.saveCommand) {
            getNavigator().handleEvent((byte) 6, 1, person);
        } else if (command == this.moreCommand) {
            getNavigator().request((byte) 16, 1);
        } else if (command == this.closeCommand2) {
            getNavigator().request((byte) 13, 1);
        } else if (command == this.searchCommand) {
            // Text that is empty after trimming does nothing.
            if (!searchField.getText().trim().equalsIgnoreCase("")) {
                notifyChildrenRefresh();
            }
        } else {
            super.visit(command, source);
        }
    }

    public void visit(Item2 item) {
        // Only a change in sortChoice syncs the sort; every other item goes to the superclass.
        if (item == sortChoice)
            updateNavbarItems();
        else
            super.visit(item);
    }

    /**
     * Example: the count is 4 and the user picks index 1. Then 1 matches and 4 is not 2, so a
     * SortSyncThread starts with 1 and sets the count to 2. Picking index 0 with a count of 4
     * starts nothing.
     */
    public void updateNavbarItems() {
        int selectedIndex = sortChoice.getSelectedIndex();
        if (((selectedIndex == 0) &&
                (person.getCount() != 4)) ||
                ((selectedIndex == 1) &&
                        (person.getCount() != 2))) {
            Thread t = new SortSyncThread(this, selectedIndex);
            t.start();
        }
    }

    public void notifyChildrenRefresh() {
        Thread t = new SaveNameThread(this);
        t.start();
    }

    /**
     * The block runs only while person is null, so the widgets are created at most once. The focus
     * lines after it run on every call, even when there is no config.
     */
    protected void buildUi() {
        if (null == person) {
            person = getController().getConfig();

            if (null != person) {
                // clearSlot(-1) runs before any widget is added.
                clearSlot(-1);

                tabs = WidgetFactory.createGridItem(person, 2, 6, this);
                tabs.setFocusIndex(0);

                searchField = WidgetFactory.createLink(Localization.getString(183),
                        "", 1024, 2097152, this);
                searchField.setHint(Localization.getString(182));
                searchField.setCommand(searchCommand);
                searchField.setChangeListener(this);

                // Null when there are no identities; the label is still created with that text.
                String status = joinContactNames();
                statusItem = WidgetFactory.createSecureInputItem(null, status,
                        null, null, null);
                statusItem.setMaxLines(0);
                addItem(statusItem);
                addItem(new TextLabel(null, "", UiTheme.contactListStatus));

                // Same mapping as in onEvent, so the radio starts on the index matching the
                // current count.
                int sortIndex = 0;
                switch (person.getCount()) {
                    case 2: {
                        sortIndex = 1;
                        break;
                    }
                    case 4: {
                        sortIndex = 0;
                        break;
                    }
                    default:
                }

                SelectableItem[] radios = {WidgetFactory.createIconItem(Localization.getString(171), 1),
                        WidgetFactory.createIconItem(Localization.getString(172), 1)};
                sortChoice = WidgetFactory.createContainer(Localization.getString(173),
                        1, radios, sortIndex, true, this, this);

                WidgetFactory.createInputItem(null,
                        Localization.getString(176), saveCommand, this, this);
                WidgetFactory.createInputItem(null, Localization.getString(184),
                        moreCommand, this, this);
                WidgetFactory.createInputItem(null, Localization.getString(177),
                        closeCommand2, this, this);
            }
        }

        // Focus is first cleared on emptySlot, then moved to searchField if it exists.
        emptySlot.setFocusIndex(-1);
        if (null != searchField)
            ComponentOps.setFocus(this, searchField);
    }

    public void show() {
        buildUi();
        super.show();
    }

    /**
     * The style is chosen by image identity. Either of the two active images selects the
     * active_defocused styles, and the focused image selects the plain styles. Within each, the
     * item's focused flag picks the variant ending in "focused". Any other image leaves the style
     * unchanged.
     */
    protected void refreshContent() {
        if ((navBar.getImage() == this.navbarImage) ||
                (navBar.getImage() == this.navbarActiveDefocusImage)) {
            if (!this.highlightedItem.focused) {
                this.highlightedItem.setStyle(UiTheme.findStyle(
                        "peoplepage_navbar_item_me_active_defocused"));
            } else {
                this.highlightedItem.setStyle(UiTheme.findStyle(
                        "peoplepage_navbar_item_me_active_defocusedfocused"));
            }
        } else if (navBar.getImage() == this.navbarFocusedImage) {
            if (!this.highlightedItem.focused) {
                this.highlightedItem.setStyle(UiTheme.findStyle(
                        "peoplepage_navbar_item_me"));
            } else {
                this.highlightedItem.setStyle(UiTheme.findStyle(
                        "peoplepage_navbar_item_mefocused"));
            }

        }
    }

    /**
     * While the search field's editor has focus, key presses that the field uses are consumed
     * here.
     */
    protected boolean handleKeyPress(int keyCode, int gameAction) {
        if ((null != searchField) && (getFocused() instanceof SimpleTextInput) &&
                (((SimpleTextInput) getFocused()).getTextEditor() == searchField) &&
                (ComponentOps.passKeyPress(searchField, keyCode, gameAction)))
            return true;

        return super.handleKeyPress(keyCode, gameAction);
    }

    /**
     * Like handleKeyPress, but the search editor is tried through passKeyRepeat.
     */
    protected boolean handleKeyRepeat(int keyCode, int gameAction) {
        if ((null != searchField) && (getFocused() instanceof SimpleTextInput) &&
                (((SimpleTextInput) getFocused()).getTextEditor() == searchField) &&
                (ComponentOps.passKeyRepeat(searchField, keyCode, gameAction)))
            return true;

        return super.handleKeyPress(keyCode, gameAction);
    }

    /**
     * Returns null when there is no config or no identities. Otherwise it joins the display names,
     * for example "Ann, Bob", and formats the trimmed result with localized string 4.
     */
    private String joinContactNames() {
        StringBuffer name = null;
        ContactItem[] persons = null;

        if (null == person)
            return null;

        // The config is marked online, read and refreshed under the page lock. The early return
        // inside the block releases the lock.
        synchronized (getLock()) {
            person.setOnline(true);
            persons = person.getOwnStatusIdentities();
            person.refresh();

            if ((null == persons) || (persons.length == 0))
                return null;

            name = new StringBuffer();
            for (int ii = 0; ii < persons.length; ii++) {
                if (name.length() > 0)
                    name.append(", ");

                name.append(persons[ii].getContact().getDisplayName());
            }
        }

        if ((null != name) && (0 < name.length()))
            return Localization.getFormatted(4, name.toString().trim());

        return null;
    }
}
