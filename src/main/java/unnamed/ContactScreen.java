/*
 * Shows one row per contact from the controller, pairing each contact with its matching entry, if
 * any, from the store obtained through getConfig. Each row is a SyncStatusItem that carries the
 * contact under property "NW" and the matched ContactItem under "ID". handleEvent and visit read
 * those properties back to build navigator event payloads. rebuildItems runs once from the
 * constructor with a forced refresh, and again unforced whenever onEvent sees one of its listed
 * update events. All row changes happen under getLock().
 */
package unnamed;

public class ContactScreen extends AbstractScreen
{
    public static final ButtonCommand refreshCommand;
    public static final ButtonCommand editCommand;
    public static final ButtonCommand deleteCommand;
    public static final ButtonCommand detailsCommand;
    /**
     * Created by createItems as the single item that createItems returns.
     */
    protected SyncIndicator sourceList;
    /**
     * Supplies the ContactItem match for each contact, and its id filters the context 5 events in
     * onEvent.
     */
    protected ResultSearchList store;
    
    static {
        // Only refreshCommand is added to the screen by the constructor; edit, details and delete
        // are handled in visit.
        refreshCommand = new ButtonCommand(Localization.getString(34), 1, 0);
        editCommand = new ButtonCommand(Localization.getString(412), 8, 0);
        deleteCommand = new ButtonCommand(Localization.getString(360), 8, 0);
        detailsCommand = new ButtonCommand(Localization.getString(361), 8, 0);
    }
    
    public ContactScreen(final ChatHost browser, final ChannelController controller, final PropertySet properties) {
        super(browser, controller, null, properties);
        this.initialized = true;
        // The store must be set before rebuildItems runs, because rebuildItems builds no rows
        // while the store is null.
        this.store = this.getController().getConfig();
        // The first build passes forceRefresh as true; later rebuilds from onEvent pass false.
        this.rebuildItems(true);
        this.addCommand(ContactScreen.refreshCommand);
        this.addCommand(ContactScreen.BACK_COMMAND);
    }
    
    /**
     * Rows are matched to contacts by position: an existing row at the same index is updated in
     * place, a new row is appended only when there are more contacts than rows, and surplus rows
     * are removed.
     */
    private void rebuildItems(final boolean forceRefresh) {
        // Any exception stops the rebuild and is swallowed, so rows already updated stay as they
        // are and the remaining steps are skipped.
        try {
            synchronized (this.getLock()) {
                final Contact2[] contacts = this.getController().getContacts();
                // Returning here happens before setOnline, so the store is never put online
                // without reaching refresh.
                if (null == this.store || null == contacts) {
                    return;
                }
                this.store.setOnline(true);
                for (int i = 0; i < contacts.length; ++i) {
                    final Contact2 contact = contacts[i];
                    final ContactItem findFor = this.store.findFor(contact);
                    // Example: with 3 rows and 5 contacts, indexes 0–2 update existing rows and
                    // indexes 3–4 append new ones; with 5 rows and 3 contacts, rows 4 and then 3
                    // are removed after the loop.
                    if (this.itemList.getItemCount() > i && null != this.itemList.getItem(i)) {
                        // Existing rows are cast to SyncStatusItem; a ClassCastException would be
                        // swallowed by the catch below.
                        final SyncStatusItem contactItem = (SyncStatusItem)this.itemList.getItem(i);
                        contactItem.update(contact, findFor, forceRefresh);
                        // Both properties are rewritten on every pass because the row at this
                        // index may now hold a different contact, and removing "ID" stops commands
                        // from acting on a stale match.
                        contactItem.setProperty((Object)"NW", (Object)contact);
                        if (null != findFor) {
                            contactItem.setProperty((Object)"ID", (Object)findFor);
                        }
                        else {
                            contactItem.removeProperty((Object)"ID");
                        }
                    }
                    else {
                        final Item2 contactItem2 = new SyncStatusItem(contact, findFor, forceRefresh);
                        contactItem2.setProperty((Object)"NW", (Object)contact);
                        if (null != findFor) {
                            contactItem2.setProperty((Object)"ID", (Object)findFor);
                        }
                        else {
                            contactItem2.removeProperty("ID");
                        }
                        // Registering this screen as the listener routes the row's commands to
                        // visit.
                        contactItem2.setListener((ElementVisitor)this);
                        this.addItem(contactItem2);
                    }
                }
                // Rows past the last contact are dropped, so none keeps a contact that is gone.
                while (this.itemList.getItemCount() > contacts.length) {
                    this.itemList.removeChild(this.itemList.getItemCount() - 1);
                }
                // Both markDirty and store.refresh run while the lock is still held.
                this.markDirty();
                this.store.refresh();
            }
        }
        catch (Exception ex) {}
    }
    
    @Override
    protected Item2 createSecondaryMenu() {
        return null;
    }
    
    @Override
    protected String getTypeName() {
        return null;
    }
    
    @Override
    protected Item2[] createItems() {
        return new Item2[] { this.sourceList = new SyncIndicator(Localization.getString(399), this.getController()) };
    }
    
    @Override
    protected Item2 createPrimaryMenu() {
        return WidgetFactory.createSecureInputItem(null, Localization.getString(374), null, null, null, UiTheme.webaccountHeadline);
    }
    
    public byte getStatus() {
        return 16;
    }
    
    public void handleEvent(final ButtonCommand command, final SizeChangeListener evt) {
        if (command == ContactScreen.BACK_COMMAND) {
            // The back command sends event 20 in context 16, the same value getStatus returns.
            this.getNavigator().sendEvent((byte)16, 20);
        }
        else if (command == ContactScreen.refreshCommand) {
            // The refresh payload is the store plus the focused row's match, which is null for an
            // unmatched contact.
            final Item2 item = this.getFocusedItem();
            if (null != item && item instanceof SyncStatusItem) {
                final ContactItem contactItem = (ContactItem)item.getProperty("ID");
                this.getNavigator().sendEventData((byte)8, 95, new Object[] { this.store, contactItem });
            }
        }
        else if (command == ContactScreen.CANCEL_COMMAND) {
            // Only a focused row that has a match gets a confirmation prompt. The prompt's message
            // is formatted with the match's address, and an ItemKey built from context 16, event 6
            // and the match is handed to it together with its two commands.
            final Item2 item = this.getFocusedItem();
            if (null != item && item instanceof SyncStatusItem) {
                final ContactItem primarySIM = (ContactItem)item.getProperty("ID");
                if (null != primarySIM) {
                    final ButtonCommand okCommand = new ButtonCommand(Localization.getString(410), 1, 0);
                    final ButtonCommand cancel = new ButtonCommand(Localization.getString(403), 3, 0);
                    final ItemKey event = new ItemKey((byte)16, 6, primarySIM);
                    final String title = primarySIM.getAddress();
                    final InputField cancelPrompt = new InputField(this.getController(), this.getNavigator(), Localization.getString(58), Localization.getFormatted(3, title), okCommand, cancel, event, UiTheme.notificationFormBase);
                    this.getNavigator().sendEventData((byte)4, 3, cancelPrompt);
                }
            }
        }
        else {
            super.handleEvent(command, evt);
        }
    }
    
    @Override
    public void visit(final ButtonCommand command, final Item2 item) {
        // Edit sends both the contact and its match, while details and delete send only the match,
        // which may be null.
        if (command == ContactScreen.editCommand) {
            final Contact2 contactNW = (Contact2)item.getProperty("NW");
            final ContactItem contactItem = (ContactItem)item.getProperty("ID");
            this.getNavigator().sendEventData((byte)16, 2, new Object[] { contactNW, contactItem });
        }
        else if (command == ContactScreen.detailsCommand) {
            final ContactItem contactItem2 = (ContactItem)item.getProperty("ID");
            this.getNavigator().sendEventData((byte)16, 4, contactItem2);
        }
        else if (command == ContactScreen.deleteCommand) {
            final ContactItem contactItem3 = (ContactItem)item.getProperty("ID");
            this.getNavigator().sendEventData((byte)16, 5, contactItem3);
        }
        else {
            super.visit(command, item);
        }
    }
    
    @Override
    protected boolean handleKeyPress(final int keyCode, final int gameAction) {
        // If not an input key, game actions 2 and 5 are consumed here and never reach the superclass.
        // An input key returns false.
        if (!this.isInputKey(keyCode, gameAction)) {
            if (gameAction != 2 && gameAction != 5) {
                return super.handleKeyPress(keyCode, gameAction);
            }
            return true;
        }
        else {
            return false;
        }
    }
    
    public void onEvent(final byte context, final int event, final Object data) {
        // In context 16 (getStatus), events 11, 14, 17 and 8 trigger an unforced rebuild. In
        // context 5, event 7 triggers one only when its Long data equals the store id, so updates
        // for other stores are ignored. Events in these two contexts that don't match are dropped
        // and never reach the superclass.
        if (context == this.getStatus()) {
            if (event == 11 || event == 14 || event == 17 || event == 8) {
                this.rebuildItems(false);
            }
        }
        else if (context == 5) {
            if (event == 7 && null != this.store && null != data && data instanceof Long && ((Long)data).longValue() == this.store.getId()) {
                this.rebuildItems(false);
            }
        }
        else {
            super.onEvent(context, event, data);
        }
    }
}
