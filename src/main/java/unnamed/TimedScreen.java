package unnamed;

/**
 * The modal dialog or timed notice: a title, a message, its commands and an optional timeout.
 * A command goes to the listener (Screen.setListener: the screen's owner), which closes the dialog
 * when it wants to; without a listener the dialog closes itself (event 4/6 on the controller).
 * When the timeout (ms, above 0) runs out, its command (or defaultCommand if it has none) goes the
 * same way. The timeout is a DelayedCall from ChannelController.request, delivered back to this
 * dialog as an event of type TIMEOUT_EVENT.
 */
public class TimedScreen extends Form implements EventHandler, EventHandler2 {

    /** The cancel command of a dialog that is opened without a command of its own. */
    public static final ButtonCommand defaultCommand = new ButtonCommand(Localization.getString(403), 3, 0);

    /** Event type (and listener key) of the timeout on ChannelController. */
    static final byte TIMEOUT_EVENT = 126;

    /** The command the dialog reports when its timeout runs out. */
    protected ButtonCommand exitCommand;

    private final ChannelController navigator;
    private final int timeout;
    private final TextLabel textItem;
    private DelayedCall timer;

    public TimedScreen(ChatHost app, ChannelController navigator, String title, String text,
            ButtonCommand command, int timeout, PropertySet style) {
        this(app, navigator, title, text, command, timeout, false, (byte) 0, style);
    }

    /**
     * cancelable gives a dialog without a command defaultCommand. kind is 0 for every dialog
     * of the app.
     */
    public TimedScreen(ChatHost app, ChannelController navigator, String title, String text,
            ButtonCommand command, int timeout, boolean cancelable, byte kind, PropertySet style) {
        super(title, style);
        this.navigator = navigator;
        this.timeout = timeout;
        if (title != null)
            addItem(new TextLabel(null, title, UiTheme.alertcontent));
        textItem = new TextLabel(null, text == null ? "" : text, UiTheme.alertcontent);
        addItem(textItem);
        exitCommand = command;
        if (command != null)
            addCommand(command);
        else if (cancelable)
            addCommand(defaultCommand);
        setOwner(this);
    }

    public ChannelController getNavigator() {
        return navigator;
    }

    /** Replaces the message. */
    public void setSecondText(String text) {
        textItem.setText(text);
    }

    public void clearCommands() {
        while (commands != null && commands.size() > 0)
            removeCommand2((ButtonCommand) commands.get(0));
    }

    /** Starts the timeout, if any, when the dialog is shown. */
    public void show() {
        super.show();
        if (timeout > 0 && timer == null) {
            navigator.addListener(this);
            timer = navigator.request(TIMEOUT_EVENT, 0, timeout);
        }
    }

    /** A dialog that leaves the display stops its timeout. */
    public void hide() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.hide();
    }

    /** A command of a dialog without a listener: the dialog closes. */
    public void handleEvent(ButtonCommand command, SizeChangeListener source) {
        navigator.handleEvent((byte) 4, 6, this);
    }

    public byte getStatus() {
        return TIMEOUT_EVENT;
    }

    /** The timeout event: the dialog ends with its command. */
    public void onEvent(byte type, int code, Object value) {
        if (type != TIMEOUT_EVENT || timer == null || !timer.isFired())
            return;
        timer = null;
        navigator.removeListener(this);
        getOwner().handleEvent(exitCommand != null ? exitCommand : defaultCommand, this);
    }
}
