/*
 * Shows one conversation: a header item and a grid item for the contact, one MessageForm per
 * history record, and a text editor in the bottom slot for typing. The constructor fills the list
 * from the conversation's records. onEvent refreshes the list when an update with the same tag
 * arrives, reusing existing MessageForms by index. Sending runs through visit:
 * TextEditor.okCommand appends the text locally as an own message and dispatches it with the
 * conversation to the navigator. The emoticon popup built by createEmoticonPopup shares
 * emoticonGrid and emoticonPopup with visit and handleEvent, which read the selection and
 * recognise a back command coming from the popup.
 */
package unnamed;

public class ChatScreen extends AbstractScreen implements EventHandler2{
     
    /**
     * Taken from the conversation's details in the constructor; its name labels messages that are
     * not persistent, and createItems builds contactList only when it is not null.
     */
    protected ProfileBase contact;
    protected RecentEntries conversation;
    /**
     * Created lazily by createItems, so it stays null while contact is null.
     */
    protected DataItem contactList;
    /**
     * Icon grid of the most recently built popup; visit reads its selected index to pick the
     * emoticon text.
     */
    protected BaseScreen emoticonGrid;    
    
    /**
     * Replaced by each createEmoticonPopup call; handleEvent compares against it to tell a back
     * command from the popup apart from one on this screen.
     */
    protected Form emoticonPopup; 
    
    protected SyncIndicator headerItem;
    /**
     * Replaced each time createSecondaryMenu runs; onEvent, handleEvent and visit all work on
     * whichever editor was created last.
     */
    protected TextEditor messageInput;
    /**
     * Shared by all instances. handleEvent and visit compare them by identity.
     */
    public static final ButtonCommand sendCommand = new ButtonCommand(Localization.getString( 34 ), 1, 0 );
    /**
     * Attached to every emoticon icon; visit acts on it only when the item is an IconField.
     */
    public static final ButtonCommand emoticonCommand = new ButtonCommand(Localization.getString( 412 ), 4, 0 );
    
    public ChatScreen( ChatHost navigator,ChannelController controller,RecentEntries conversation,PropertySet propertySet ){
        
        super( navigator, controller, null, propertySet );        
        this.autoFocus = true;
        this.addCommand(BACK_COMMAND);
        this.addCommand(sendCommand);
        
        // Both conversation and contact must be set before showConversation, because showMessages
        // reads the contact's name and the conversation's title for every message.
        this.conversation = conversation;
        this.contact = this.conversation.getDetails();
        // Initial fill, without highlighting the newest message.
        this.showConversation(this.conversation);
    }
    
    
    protected Item2[] createItems()
    {
        // The null checks make repeated calls return the same header and contact items instead of
        // building new ones.
        if( null == headerItem )
        {
            headerItem = new SyncIndicator( Localization.getString( 28 ), this.getController() );
        }
        if( null == contactList && null != contact )
        {
            contactList = WidgetFactory.createGridItem(contact, 2, 6,null, UiTheme.chatProfileItem );
            contactList.setSelectedIndex( 0 );
            if( null != conversation ) contactList.setTitle(conversation.getTitle());
        }
        
        return new Item2[]
        {
            headerItem, contactList
        };
    }
    protected Item2 createPrimaryMenu(){
        return null;
    }
    protected Item2 createSecondaryMenu(){
        messageInput= new TextEditor(this, UiTheme.chatInputfield);
        return messageInput;
    }

    protected String getTypeName()
    {
        return null;
    }
    protected void onResize(int width, int height)
    {
        super.onResize(width, height);
        // Same focus sequence as after sending a message: bring the last message into view, then
        // focus the bottom slot and the message input in it.
        this.focusSlot(0);
        removeLastItem();
        this.focusSlot(32);
        bottomSlot.focusChild(0);
    
    }
    /**
     * onEvent treats events whose source equals this value as addressed to this screen.
     */
    public byte getStatus(){
        return 11;
    }
    private void showConversation(RecentEntries conversation)
     {
        showConversation(conversation, false);
        }

    private void showConversation(RecentEntries conversation, boolean trigger)
     {
        showMessages(conversation.getRecords(), trigger);
    }

    /**
     * Makes the item list match messages: trims surplus items from the end, resets the remaining
     * ones in place and appends the rest. A null or empty array leaves the list untouched. Every
     * reused item is cast to MessageForm, so the list must hold only MessageForm items.
     */
    private void showMessages(CacheEntry[] messages, boolean highlight) {

        if ((null != messages) && (messages.length != 0)) {
            // Example: with 5 items and 3 messages, items 4 and 3 are removed, leaving slots 0 to
            // 2 to be reset by the loop below.
            while (messages.length < itemList.size()) {
                itemList.removeChild(itemList.size() - 1);
            }

            CacheEntry message = null;
            for (int i = 0; i < messages.length; i++) {
                message = messages[i];

                if (i < itemList.size()) {
                    MessageForm current = (MessageForm) itemList.getItem(i);

                    // Persistent entries get localized label 29, the same label appendOwnMessage
                    // uses; all other entries get the contact's name.
                    if (message.isPersistent()) {
                        current.reset(Localization.getString(29),message,conversation.getTitle());
                    }else{
                        current.reset(contact.getName(),message,conversation.getTitle());
                    }
                } else {
                    // Null entries are skipped when appending, so the list can end up shorter than
                    // the array.
                    if (null != message) {
                        if (message.isPersistent()) {
                            appendOwnMessage(message);
                        }else{
                            appendMessage(message);
                        }
                    }
                }
            }

            // After the loop, message holds the array's last entry; its item is highlighted only
            // when the entry is not persistent and the list has more than one item.
            if (highlight) {
                if ((null != message) && itemList.size() > 1) {
                    if (!message.isPersistent())
                        ((MessageForm) itemList.getItem( itemList.size() - 1)).setHighlighted(true);
                }
            }

            // Scrolls to the newest message only while the message input has focus. Otherwise
            // focus stays where it is.
            if (focused == bottomSlot) {
                removeLastItem();
            }
        }
    }

    /**
     * Adds an item labelled with the contact's name; a null message adds nothing and returns null.
     */
    private Item2 appendMessage( CacheEntry message)
     {
        MessageForm newItem = null;
        if (null != message) {
            newItem = new MessageForm(contact.getName(), message,conversation.getTitle());
            this.addItem2(newItem);
        }
        return newItem;
    }

    /**
     * Like appendMessage but labelled with localized string 29; visit uses it for the text just
     * sent.
     */
    private Item2 appendOwnMessage( CacheEntry message)
     {
        MessageForm newItem = null;
        if (null != message) {
            newItem = new MessageForm(Localization.getString(29), message,conversation.getTitle());
            this.addItem2(newItem);
        }
        return newItem;
    }
    /**
     * Returns true when the key was consumed here, by super, by the message editor or by the last
     * list item.
     */
    protected boolean handleKeyPress(int keyCode, int gameAction)
    {
        
        boolean visited = false;

        // 50 and 56 are the key codes of '2' and '8'
        if ((1 == gameAction) && (50 != keyCode)
            && ((primaryMenu != null && getFocusedItem() == primaryMenu) || primaryMenu == null)
            && (itemList.size() > 0) && (getFocusedItem() == itemList.getItem(0)))
        {
            // Game action 1 on the first list item, from any key but '2', is consumed here and
            // never reaches super.
            visited = true;
        }

        // Input keys skip super so that they can reach the message editor further down.
        if (!visited && !isInputKey(keyCode, gameAction))
        {
            visited = super.handleKeyPress(keyCode, gameAction);
        }

        if (!visited)
        {
            // An input key pressed while focus is elsewhere moves focus to slot 32; if that makes
            // the editor the focused item, the next check passes this same key to it, so the first
            // typed character is not lost.
            if ( !visited && (null != secondaryMenu) && (getFocusedItem() != secondaryMenu) && isInputKey(keyCode, gameAction) )
            {
                focusSlot(32);
            }

            if ( !visited && (null != secondaryMenu) && (getFocusedItem() == secondaryMenu)
                && ComponentOps.passKeyPress(secondaryMenu, keyCode, gameAction) )
            {
                visited = true;
            }

            // On the last item, game action 6 from any key but '8' is consumed when the item uses
            // it.
            if ( !visited && (itemList.size() > 0) && (getFocusedItem() == itemList.getItem(itemList.size() - 1))
                && (6 == gameAction) && (56 != keyCode)
                && ComponentOps.passKeyPress(getFocusedItem(), keyCode, gameAction) )
            {
                visited = true;
            }
        }
        return visited;
    
    }
    /**
     * Events from source 11 or 5 whose type is not handled below are dropped here and never passed
     * to super.
     */
    public void onEvent( byte objectSource, int type, Object signal )
    {
        if( objectSource == getStatus() )
        {
            switch( type )
            {
                case 5:
                {
                    if ( (null != signal) && (signal instanceof RecentEntries))
                    {
                        RecentEntries updatedHistory = (RecentEntries) signal;
                        String updatedTid = updatedHistory.getTag();

                        // Only an update whose tag equals the shown conversation's tag, with null
                        // matching null, refreshes the list, and then with the newest incoming
                        // message highlighted.
                        if ( NullSafeEquals.nullSafeEquals( conversation.getTag(), updatedTid))
                        {
                            showConversation(updatedHistory, true);
                        }
                    }

                    break;
                }
                case 6:
                {
                    messageInput.setInputMode( 4 );
                    break;
                }
                case 7:
                {
                    messageInput.setInputMode( 1 );
                    break;
                }
                default:
                    break;
            }
        }
        else if( objectSource == 5 )
        {
            // The contact item is refreshed only when the Long signal equals the contact's id,
            // which requires the contact to be a LockableRecord.
            if ( (type == 7) && (null != contact) && (null != signal) && (signal instanceof Long)
                && (contact instanceof LockableRecord)
                && ( (Long) signal).longValue() == ((LockableRecord) contact).getId())
            {
                contactList.refreshContext(contact);
                if( null != conversation ) contactList.setTitle(conversation.getTitle());
            }
        }
        else
        {
            super.onEvent( objectSource, type, signal );
        }
    }
    public void handleEvent(ButtonCommand id, SizeChangeListener location ){
        // Because the back test below is a separate if, sendCommand also reaches super.handleEvent
        // after this dispatch.
        if ( id == sendCommand)
        {
            // The contact and the editor's current input mode, boxed as an Integer, are sent
            // together.
            Object[] objects = new Object[]
                {
                this.contact, new Integer( messageInput.getInputMode() )};
                
            this.getNavigator().dispatch((byte) 8, 95, objects);
        }
        if (id == BACK_COMMAND)
        {
            if ( (location == this))
            {
                this.getNavigator().dispatch((byte) 11, 4, conversation);
            }
            else if ( (location == emoticonPopup))
            {
                // The same signal that visit sends after an emoticon has been picked.
                this.getNavigator().signal((byte) 4, 1);
            }
        }
        else
            super.handleEvent(id, location);
        
    }
    public void visit( ButtonCommand command, Item2 item )
    {
        if ( (command == TextEditor.okCommand))
        {
            String currentMessage = messageInput.getText();

            // Null or empty text sends nothing and leaves focus where it is.
            if (null != currentMessage && !currentMessage.equalsIgnoreCase("")){
                long ts = System.currentTimeMillis();

                CacheEntry msg = new CacheEntry(currentMessage, ts, true);
                // The entry is appended locally before the dispatch, so it appears at once; the
                // dispatch carries the conversation and the new entry together.
                appendOwnMessage(msg);
                this.getNavigator().dispatch((byte) 11, 1, new Object[]{this.conversation, msg});
                messageInput.selectAll();

                // Brings the new last message into view, then moves focus back into the bottom
                // slot's editor.
                removeLastItem();
                focusSlot(32);
                bottomSlot.focusChild(0);

                Item2 focused = getFocusedItem();
                // Only a TextEditor gets its focus reset, because after the sequence above the
                // focused item may be something else.
                if (focused instanceof TextEditor) {
                    ( (TextEditor) focused).resetFocus();
                }
            }
        }
        else if ( (command == TextEditor.cancelCommand))
        {
            // A new popup and grid are built on every call, replacing emoticonPopup and
            // emoticonGrid.
            Form popup = createEmoticonPopup();
            messageInput.resetFocus();
            this.getNavigator().dispatch((byte) 4, 3, popup);
        }
        else if ( (command == emoticonCommand))
        {
            if ( (null != item))
            {
                if ( (item instanceof IconField))
                {
                    // The grid index maps through getEmoticonText; an index outside 0 to 17
                    // appends an empty string and leaves the text unchanged.
                    int logo = emoticonGrid.getSelectedIndex();
                    String emoticonText = this.getEmoticonText(logo);
                    messageInput.setText(messageInput.getText() + emoticonText);
                    this.getNavigator().signal((byte) 4, 1);
                }
            }
        }
        else
        {
            super.visit(command, item);
        }
    }
    /**
     * Focuses the last item of the conversation list and scrolls it into view.
     */
    private void removeLastItem()
     {
        if (itemList.size() > 0) {
            Item2 lastItem = itemList.getItem(itemList.size() - 1);
            itemList.focusChild(itemList.size() - 1);
            // Scrolls to the bottom edge, y plus height, so that the whole last item is in view.
            itemList.scrollTo(lastItem.y + lastItem.height, true);
        }
    }
    
    /**
     * Indices follow the order in which createEmoticonPopup adds the icons; reordering either side
     * changes which text an icon inserts. Any other index returns an empty string.
     */
    private String getEmoticonText(int index){
        String res = "";
        switch(index){
            case 0: res= ":-)";break;
            case 1: res= ":-(";break;
            case 2: res= ":-P";break;
            case 3: res= ":-*";break;
            case 4: res= ":-\\";break;
            case 5: res= ":-o";break;
            case 6: res= ";-)";break;
            case 7: res= ":-D";break;
            case 8: res= "8-)";break;
            case 9: res= "%-}";break;
            case 10: res= "O:-)";break;
            case 11: res= "<:o)";break;
            case 12: res= ":'(";break;
            case 13: res= ":@";break;
            case 14: res= ":-h";break;
            case 15: res= "^-^";break;
            case 16: res= ">:-(";break;
            case 17: res= ":-|";break;
        }
        return res;
    }
    /**
     * Builds an 18-icon grid in the fixed order that getEmoticonText relies on, makes this screen
     * the command listener of the grid and the popup, and stores grid and popup in fields for
     * visit and handleEvent.
     */
    private Form createEmoticonPopup(){
        BaseScreen items = null;
        emoticonPopup= new Form( null, UiTheme.chatEmoticonForm );
        items = new BaseScreen(true,UiTheme.chatEmoticonContainer);
        items.add(createEmoticonItem("/chat_emoticons_standardsmiley_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_sadface_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_tongueout_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_kissing_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_scepticaly_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_surprising_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_winkyface_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_rellyhappy_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_cool_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_amused_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_innocent_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_celebrating_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_cryingface_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_angry_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_waving_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_giggling_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_annoyed_25x25.png"));
        items.add(createEmoticonItem("/chat_emoticons_indiffernet_25x25.png"));

        items.setItemCommandListener((ElementVisitor)this);
        emoticonPopup.addItem((Item2)items);
        emoticonPopup.addCommand(BACK_COMMAND);
        emoticonPopup.setListener(this);
        this.emoticonGrid = items;
        return emoticonPopup;
    }
    private IconField createEmoticonItem(String url){
        // Each icon carries emoticonCommand and reports to this screen's visit.
        IconField item = new IconField(null,null,UiTheme.chatEmoticonItem);
        item.setIconUrl(url);
        item.addItemCommand(emoticonCommand);
        item.setItemCommandListener((ElementVisitor)this);
        return item;
    }
    public RecentEntries getConversation()
     {
        return conversation;
    }
   
}
