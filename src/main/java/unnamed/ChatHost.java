package unnamed;

import java.util.Date;

public interface ChatHost {

    /**
     * Get the session ID.
     *
     *  @return the session ID or null
     */
    String getSessionId();

    /**
     * Open the connection.
     *
     * @throws CodedException if the connection cannot be made
     */
    void connect() throws CodedException;

    /**
     * Get the host.
     */
    String getHost();

    /**
     * Return true if the connection is open.
     *
     * @return true if the connection is open
     */
    boolean isConnected();

    /**
     * Add a message.
     *
     * @param author        Address of author of the message
     * @param detail        Recipients of the message
     * @param contents      Message contents
     * @param sentDate      When was this message sent
     * @param unread        If true, this message is unread
     */
    void addMessage(String author, String detail, String contents, Date sentDate,
            boolean unread);

    /**
     * Close the connection.
     */
    void disconnect();

    /**
     * @param muted     true mutes notifications
     */
    void setMuted(boolean muted);

    void setStatus(String currentStatus);

    void addNotice(String title, String body, boolean audible);

    /**
     * Clear the message history.
     */
    void clearHistory();

    /**
     * Get the configuration list.
     *
     * @return the configuration list
     */
    ResultSearchList getConfig();

    /**
     * Joining can fail with a ProtocolException rather than a CodedException.
     */
    void joinRoom(final String addr) throws ProtocolException;

    void setUnreadCount(int unreadCount);

    Contact2[] getContacts();

    /**
     * Applies both text values to the given contact.
     */
    void updateContact(Contact2 target, String primaryText, String secondaryText,
            boolean removeText);
    
    void refreshView();

    void flush();

    void addRecord(ContactItem node);

    void removeRecord(ContactItem node);

    void updateRecord(ContactItem node);

    Action[] getMenuItems();

    void addMenuItem(final Action op);

    void addListener(final IntArrayComparator l);

    ItemList findItemByName(final String name);

    ItemList getCurrentItem();

    ItemList getSelectedItem();

    ArraySlice getViewFor(final ItemList node, final int u);

    void selectItem(final ItemList node);

    ItemList getLastItem();

    void addFilter(final LockableRecord ra);

    void removeItem(final ItemList n);

    StoredRecord[] getChildren();

    void showPanel();

    void hidePanel();

    long[] getIds();

    /**
     * Looks up an item by id, where findItemByName looks it up by name.
     */
    ItemList findItemById(final long target);

    ArraySlice getViewAt(final int x, final int y);

    /**
     * Send a command to the server.
     *
     * @param obj packet command payload
     *
     * @throws CodedException on transmission error
     */
    void sendCommand(final RecentEntries obj) throws CodedException;

    /**
     * Unlike sendCommand, queuing declares no CodedException, so callers get no checked failure
     * here.
     */
    void queueCommand(final RecentEntries obj);

    /**
     * Sends the command along with a cache entry, and reports transmission errors as a
     * CodedException like sendCommand.
     */
    void sendCommandWith(final RecentEntries obj, final CacheEntry entry) throws CodedException;

    /**
     * Enables or disables this host.
     */
    void setEnabled(boolean enabled);

    void reset();

    int getCount();

    void repaint();

    /**
     * Handlers added here are detached with removeHandler.
     */
    void addHandler(final EventHandler2 sizeChangeHandler);

    void removeHandler(final EventHandler2 sizeChangeHandler);

    /**
     * Adds an option to this host.
     */
    public void addOption(final Checkable target);

    public boolean isReady();

    public void setFocused(boolean f);
}
