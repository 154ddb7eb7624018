package unnamed;

/**
 * Handles events of its own status and opens the screen of a selected item.
 */
public class MessageRouter extends BaseComponent {
    private ClassInfoPanel activeHandler;

    public MessageRouter(ChatHost application, ChannelController channel, DisplayHistory history) {
        super(application, channel, history);
    }

    public byte getStatus() {
        return 6;
    }

    /**
     * Callback method to handle events, that are processed in this component
     */
    public void onEvent(byte originStatus, int eventName, Object eventData) {
        // Ignore events of other statuses
        if (originStatus != getStatus()) {
            return;
        }

        switch (eventName) {
            case 1 :
                // Anything that is not a LockableRecord is dropped. Of the rest, only ItemList and
                // ResultSearchList open a screen.
                if (null == eventData || !(eventData instanceof LockableRecord)) {
                    break;
                }
                if (eventData instanceof ItemList) {
                    // An ItemList that is still loading is not shown.
                    if (((ItemList)eventData).isLoading()) {
                        break;
                    }
                    showScreen((ItemList)eventData);
                } else if (eventData instanceof ResultSearchList) {
                    showScreen((ResultSearchList)eventData);
                }
                break;
            case 2 :
                if (null == eventData || !(eventData instanceof RecentEntries)) {
                    break;
                }
                try {
                    getScreen().sendCommand((RecentEntries)eventData);
                } catch (CodedException e) {
                    switch (e.getCode()) {
                        case 1:
                            // Code 1 is turned into a new event. Other codes are dropped.
                            getController().dispatch((byte) 1, 10);
                            break;
                    }
                }
                break;
            case 3 :
                // Pass the event on to the active handler, if any
                if (null != activeHandler) {
                    activeHandler.onEvent(originStatus, eventName, eventData);
                }
                break;
        }
    }

    /**
     * Creates a ClassInfoPanel for the account and passes it to the
     * controller to be shown.
     */
    private void showScreen(LockableRecord account) {
        // The item is selected in the list before its panel is created.
        if (account instanceof ItemList) {
            screen.selectItem((ItemList)account);
        }

        // Replaces the previous handler, so only the latest panel receives forwarded events.
        activeHandler = new ClassInfoPanel(getScreen(), getController(), account, UiTheme.baseForm);
        getController().handleEvent((byte) 4, 4, activeHandler);
    }
}
