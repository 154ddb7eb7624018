/*
 * MessageHandler reacts to events whose status byte is 8 and turns each event code into controller
 * events or host calls. Codes 31, 47, 79 and 111 send a command through the host screen, and code
 * 95 calls dispatchCommand. dispatchCommand picks an editor from the status of the entry on top of
 * the context, fills it from the payload and passes it to the controller as event 4/3. The class
 * found by name for code 143 is cached in a static field that all instances share.
 */
package unnamed;

/**
 * General message handling.
 */
public class MessageHandler extends BaseComponent {
    
    public MessageHandler(ChatHost context, ChannelController navigator, 
            DisplayHistory screen) {
        super(context, navigator, screen);
    }

    public byte getStatus() {
        return 8;
    }

    /**
     * Handles the events addressed to this component.
     */
    public void onEvent(final byte status, int code, final Object o) {
        // getStatus returns 8, so events with any other status byte fall through and do nothing.
        if (status == getStatus()) {
            switch (code) {
            // Code 1 sends two controller events in a fixed order: 4/2 with no payload, then 6/1
            // with the caller's payload.
            case 1:
                getController().handleEvent((byte) 4, 2, null);
                getController().handleEvent((byte) 6, 1, o);
                break;
            case 5:
                getController().handleEvent((byte) 12, 1, null);
                break;
            case 31:
            case 47:
            case 79:
                // Codes 31, 47 and 79 share this branch; a null payload or one that is not a
                // RecentEntries is dropped. If sending fails, only an exception with code 1 leads
                // to dispatch 1/10, and any other failure code ends the event here.
                if (null != o && o instanceof RecentEntries) {
                    try {
                        getScreen().sendCommand((RecentEntries) o);
                    } catch (CodedException ce) {
                        if (1 == ce.getCode())
                            getController().dispatch((byte) 1, 10);
                    }
                }
                break;
            case 63:
                if (null != o && o instanceof RecentEntries)
                    getController().handleEvent((byte) 11, 3, o);
                break;
            case 95:
                    dispatchCommand(o);
                break;
            case 11:
                // The 4/16 event is posted only after the item has been removed from the screen,
                // and only when the payload is an ItemList.
                if (null != o && o instanceof ItemList) {
                    getScreen().removeItem((ItemList)o);
                    getController().handleEvent((byte) 4, 16, null);
                }
                break;
            case 12:
                getController().dispatch((byte) 10, 3);
                break;
            case 111:
            {
                // Builds a fresh ContactItem of kind 2 and sends its sub-item 2, handling send
                // failures the same way as codes 31, 47 and 79.
                final ContactItem item = ContactItem.create(2, "", false);
                item.findSubItem(2);
                try {
                    getScreen().sendCommand(item.findSubItem(2));
                } catch (CodedException ce) {
                    if (1 == ce.getCode())
                        getController().dispatch((byte) 1, 10);
                }
            }
                break;
            case 127:
                getController().handleEvent((byte) 16, 6, o);
            
                break;
            case 143: 
                // The profile view class is looked up once and cached. If it cannot be found, a
                // NoClassDefFoundError is thrown.
                if (context.containsInstance(iaClass == null ?
                        (iaClass = classForName("unnamed.ClassInfoPanel")) : iaClass)) {
                    getController().dispatch((byte) 11, 4);
                } else {
                    // Both branches dispatch 11/4. Only when no profile view is open are 4/16 also
                    // dispatched and the payload forwarded.
                    getController().dispatch((byte) 11, 4);
                    getController().dispatch((byte) 4, 16);
                    getController().handleEvent((byte) 8, 1, o);
                }
                break;
            case 13:
                getController().postEvent((byte) 13, 1, null);
                break;
            }
        }
    }

    /**
     * Builds an editor for the screen on top, depending on that screen's
     * status, and hands it to the controller.
     * 
     * @param o      Screen-specific context
     */
    private void dispatchCommand(final Object o) {
        ToolbarBuilder toolbarBuild = null;
        Object arg = null;
        Object[] args = null;
        SizeChangeListener s;
        // The editor is built only when the top entry's target is an EventHandler2. Otherwise
        // toolbarBuild stays null and nothing reaches the controller.
        if ((s = context.topEntry().target) instanceof EventHandler2) {
            final EventHandler2 source = (EventHandler2) s;
            switch (source.getStatus()) {
            case 5:
            case 6:
            case 18:
                // For statuses 5, 6 and 18 the payload itself is the profile if it is a
                // ProfileBase; otherwise the builder gets a null profile and no extras.
                if (null != o && o instanceof ProfileBase)
                    arg = o;
                toolbarBuild = new ToolbarBuilder(getScreen(), getController(),
                        (ProfileBase)arg, source.getStatus(), null,
                        (SizeChangeListener)source, UiTheme.contextualmenuBaseForm);
                break;
            case 11:
                if (null != o && o instanceof Object[])
                    args = (Object[])o;
                // For status 11 only the first array element is used, and only when it is a
                // Lookup. Example: o = {lookup, "x"} gives arg = lookup, while o = "x" gives null.
                if (null != args && args.length >= 1 &&
                        null != args[0] && args[0] instanceof Lookup) {
                    arg = args[0];
                }
                toolbarBuild = new ToolbarBuilder(getScreen(), 
                        getController(), 
                        (ProfileBase)arg, source.getStatus(), 
                        null,
                        (SizeChangeListener)source, UiTheme.contextualmenuBaseForm);
                break;
            case 12:
                if (null != o && o instanceof Object[])
                    args = (Object[])o;
                final ItemKey messageResend;
                final String title;
                // Here o must be an Object[] of profile, ItemKey and String. With any other
                // length, no editor is built.
                if (args.length == 3) {
                    // Profile, command, title
                    if (null != args[0] && args[0] instanceof ProfileBase)
                        arg = args[0];
                    messageResend = (ItemKey)args[1];
                    title = (String)args[2];
                    toolbarBuild = new ToolbarBuilder(getScreen(), 
                            getController(), 
                            (ProfileBase)arg, source.getStatus(), 
                            new Object[] { title, messageResend },
                            (SizeChangeListener)source, UiTheme.contextualmenuBaseForm);
                }
                break;
            case 16:
                if (null != o && o instanceof Object[])
                    args = (Object[])o;
                final ContactItem editingAddress;
                // For status 16 the editor is always built. Example: o = {profile, item} passes
                // extras {item}, while o = {profile} passes extras {null} and a null profile.
                if (args.length == 2) {
                    // Profile, contact item
                    if (null != args[0] && args[0] instanceof ProfileBase)
                        arg = args[0];
                    editingAddress = (ContactItem)args[1];
                } else {
                    editingAddress = null;
                }
                toolbarBuild = new ToolbarBuilder(getScreen(), 
                        getController(), 
                        (ProfileBase)arg, source.getStatus(), 
                        new Object[] { editingAddress },
                        (SizeChangeListener)source, UiTheme.contextualmenuBaseForm);
                break;

            }
        }
        // Statuses other than 5, 6, 11, 12, 16 and 18, and status 12 with an array length other
        // than 3, leave toolbarBuild null, so no event is sent.
        if (null != toolbarBuild)
            getController().handleEvent((byte) 4, 3, toolbarBuild);
    }



    /** Class looked up by name, cached */
    static Class iaClass;
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message, so the lookup can sit inline inside the condition for code 143.
     */
    static Class classForName(final String jclass) {
        try {
            return Class.forName(jclass);
        } catch (final ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
