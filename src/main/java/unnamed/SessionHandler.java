/*
 * Runs one TimedScreen session through the ChannelController. start posts a new screen as a type
 * 4, code 9 event, while reset or a press of its own ButtonCommand posts type 4, code 6 events and
 * then calls release. Because release nulls controller, the instance takes no further calls after
 * either path.
 */
package unnamed;

public class SessionHandler
implements EventHandler, SessionCallback {
    private ButtonCommand spec;
    Form form;
    ChannelController controller;
    TimedScreen request;
    private ChatHost context;

    public SessionHandler(ChatHost appcontext, ChannelController callback, Form form) {
        context = appcontext;
        controller = callback;
        this.form = form;
    }

    public void onReady() {
    }

    public void onMessage(String message) {
    }

    public void reset() {
        controller.handleEvent((byte)4, 6, request);
        release();
    }

    public void onException(String message, Exception e) {
    }

    public void start(String text) {
        spec = new ButtonCommand(Localization.getString(403), 3, 9);
        // A request left from an earlier start gets a code 6 event before it is replaced.
        if(request != null)
            controller.handleEvent((byte)4, 6, request);
        request = new TimedScreen(context, controller, Localization.getString(15), null, spec, 0, true, (byte)0, UiTheme.notificationFormProgress);
        request.setListener(this);
        controller.handleEvent((byte)4, 9, request);
    }

    public void handleEvent(ButtonCommand spec, SizeChangeListener sender) {
        // Compared by reference, so only the ButtonCommand built in the latest start acts; any
        // other button is ignored.
        if(this.spec == spec) {
            controller.handleEvent((byte)4, 6, request);
            // The form given at construction gets the same code 6 event, after the screen.
            controller.handleEvent((byte)4, 6, form);
            release();
            return;
        } else {
            return;
        }
    }

    public void release() {
        spec = null;
        form = null;
        context = null;
        request = null;
        controller = null;
    }
}
