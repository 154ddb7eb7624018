package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The contacts tab (group 5, id 0, before ActivityPage and PeoplePage): the contact list bound to
 * the ChatHost through a DataBoundList, a filter choice built from getMenuItems(), and a jump to
 * the first name at or after a typed character.
 */
public class ContactsView extends PeopleBaseScreen {

    private BaseScreen list;
    /** Filter item style per filter id 1..7: all, phone book, members, synced to phone, groups. */
    private static final String[] FILTER_STYLES = {"all", "phonebook", "nowplus", "phonebook", "family",
            "userdefined", "networks"};
    private Action[] filters;
    private ChoiceGroup filterChoice;
    private final StringBuffer typed = new StringBuffer();
    private long lastTyped;
    private Object focusedRow;

    public ContactsView(ChatHost host, ChannelController controller, PropertySet style) {
        super(host, controller, 5, 0, style);

        highlightedItem = new IconField(null, null,
                UiTheme.findStyle("peoplepage_navbar_item_contacts"));
        setHighlightedItem(highlightedItem);

        title = Localization.getString(194);
        setTitle(title);

        buildFilters();
        addItem(filterChoice);

        // The list must sit in the page before the DataBoundList reads its screen.
        list = new BaseScreen(true, UiTheme.findStyle("contactlist"));
        addItem(list);
        // A window of 30 rows around the focused contact, reloaded every 10 rows.
        scroller = new DataBoundList(host, controller, list, 30, 10, 10);
    }

    /**
     * One choice per filter in the filter carousel (left/right moves to a filter and applies it);
     * the first (all contacts) is selected. A change of groups (5,16) fills the choice again.
     */
    private void buildFilters() {
        filters = getController().getMenuItems();
        if (filterChoice == null) {
            filterChoice = WidgetFactory.createContainer(null, 1, new SelectableItem[0], -1, true, this,
                    null, UiTheme.peoplepageFiltercontainer);
        }
        filterChoice.resetSelection();
        filterChoice.clear();
        for (int i = 0; i < filters.length; i++) {
            filterChoice.appendItem(WidgetFactory.createTextItem(filters[i].getTitle(), i,
                    UiTheme.findStyle("peoplepage_filtercontainer_filter_item_" + FILTER_STYLES[filters[i].getId() - 1])));
        }
        filterChoice.setSelectedIndex(0, true);
    }

    public byte getGroupId() {
        return 0;
    }

    protected Item2 createPrimaryMenu() {
        return null;
    }

    protected Item2 createSecondaryMenu() {
        return null;
    }

    public void show() {
        super.show();
        // Back from a profile, the contact opened keeps the focus while the list has it; once
        // deleted, the first contact takes it.
        scroller.requestLoad(focusedRow == null || getController().findItemById(((ItemList) focusedRow).getId()) != null
                ? focusedRow : getController().getCurrentItem(), list.focused);
    }

    /** Reloads the list (contacts menu entry 49, event (5,17)). */
    public void updateNavbarItems() {
        scroller.reloadData();
    }

    public void visit(Item2 item) {
        if (item == filterChoice) {
            getController().addMenuItem(filters[filterChoice.getSelectedIndex()]);
        } else {
            super.visit(item);
        }
    }

    /**
     * Typed characters jump to the first contact whose name sorts at or after them; a pause of a
     * second starts a new name. Left/right on the filter carousel move to the next filter, which
     * is applied at once.
     */
    protected boolean handleKeyPress(int keyCode, int action) {
        if (isInputKey(keyCode, action) && keyCode > ' ') {
            long now = System.currentTimeMillis();
            if (now - lastTyped > 1000) {
                typed.setLength(0);
            }
            lastTyped = now;
            typed.append((char) keyCode);
            scroller.selectByKey(typed.toString());
            // The list takes the focus, so the page shows the row found.
            setFocus(list);
            rememberRow();
            return true;
        }
        if (action == Canvas.DOWN && focused == emptySlot && list.focused
                && list.getCurrentIndex() == list.getChildCount() - 1) {
            // Down on the last contact keeps it focused.
            return true;
        }
        boolean used = super.handleKeyPress(keyCode, action);
        int shown = filterChoice.getFocusIndex();
        if (shown != -1 && shown != filterChoice.getSelectedIndex()) {
            filterChoice.setSelectedIndex(shown, true);
            visit(filterChoice);
        }
        rememberRow();
        return used;
    }

    /** A newly focused row is reported (5,9) and remembered as the selected contact. */
    private void rememberRow() {
        Object row = scroller.getDataOf(list.getFocusedItem());
        if (row != null && row != focusedRow) {
            focusedRow = row;
            scroller.setBorderStyle(new MenuList(null, (ItemList) row));
        }
    }

    protected boolean handleNavigationKey(int keyCode, int action) {
        return !filterChoice.focused && super.handleNavigationKey(keyCode, action);
    }

    public void handleEvent(ButtonCommand cmd, SizeChangeListener source) {
        if (cmd == openCommand) {
            getNavigator().handleEvent((byte) 8, 95, scroller.getDataOf(list.getFocusedItem()));
        } else {
            super.handleEvent(cmd, source);
        }
    }

    /** The list follows the contact cache's changes (5,1)..(5,8); (5,16) brings new groups. */
    public void onEvent(byte type, int code, Object value) {
        if (type == 5 && code >= 1 && code <= 8) {
            // Reloaded around the focused row, which keeps its focus while the list has it.
            scroller.requestRefresh(list.focused);
        } else if (type == 5 && code == 16) {
            // The rebuilt choice shows all contacts, so the list drops any earlier filter.
            buildFilters();
            visit(filterChoice);
        } else {
            super.onEvent(type, code, value);
        }
    }

    protected void refreshContent() {
        String name = "peoplepage_navbar_item_contacts";
        if (navBar.getImage() != navbarFocusedImage) {
            name += "_active_defocused";
        }
        highlightedItem.setStyle(UiTheme.findStyle(highlightedItem.focused ? name + "focused" : name));
    }
}
