/*
 * Drives a sign-in flow through controller events and reacts only to events of kind 2. It shows
 * one shared prompt form, keeps at most one tracked dialog and posts notices. It also turns button
 * presses from the prompt and dialogs into further events. Each new dialog is posted with a 4/9
 * event after the previous one is closed with 4/6. Event 10 closes both and clears panel.
 */
package unnamed;

public class SignInScreen extends BaseComponent implements EventHandler {
    private TextEntryForm prompt;
    private TimedScreen dialog;
    protected EventHandler2 panel;
    protected ButtonCommand okCommand = new ButtonCommand(Localization.getString(410), 4, 0);

    /**
     * Set by event 13 and never cleared in this class; it only affects a prompt created after that
     * point.
     */
    private boolean retryRequested = false;

    public SignInScreen(ChatHost parent,
            ChannelController controller, DisplayHistory history) {
        super(parent, controller, history);
    }

    public byte getStatus() {
        return 2;
    }

    /**
     * showError matters only when the form is first created; an existing prompt is posted again
     * unchanged.
     */
    private void showPrompt(boolean showError) {
        if (prompt == null) {
            prompt = new TextEntryForm(screen, controller, Localization.getString(155), showError, UiTheme.signupForm);
            prompt.setListener(this);
        }

        getController().handleEvent((byte) 4, 9, prompt);
    }

    public void onEvent(byte kind, int event, Object data) {
        if (kind != getStatus())
            return;

        switch (event) {
            // Events 3 and 13 leave the switch and reach the showPrompt call after it; every other
            // handled event returns.
            case 3:
                break;
            case 4:
                showPrompt(false);

                if (dialog != null)
                    getController().handleEvent((byte) 4, 6, dialog);

                dialog = new TimedScreen(screen, controller, Localization.getString(152),
                        Localization.getString(154), okCommand, 0, UiTheme.notificationFormBase);
                getController().handleEvent((byte) 4, 9, dialog);
                this.setPanel(dialog);

                return;
            case 5:
            case 6:
            case 7: {
                ItemKey pending = new ItemKey((byte) 1, 10, null);
                InputField confirm = new InputField(getScreen(), getController(), Localization.getString(150),
                        Localization.getString(149), okCommand, null, pending, UiTheme.notificationFormBase);
                getController().handleEvent((byte) 4, 9, confirm);
                return;
            }
            case 11: {
                showPrompt(false);

                if (dialog != null)
                    getController().handleEvent((byte) 4, 6, dialog);

                dialog = new TimedScreen(screen, controller, Localization.getString(152),
                        Localization.getString(151), okCommand, 0, UiTheme.notificationFormBase);
                getController().handleEvent((byte) 4, 9, dialog);
                this.setPanel(dialog);

                return;
            }
            // data must be an Object[] of String, String and Boolean, the same layout handleEvent
            // builds for its 2/12 event.
            case 12: {
                getScreen().addNotice((String) ((Object[]) data)[0], (String) ((Object[]) data)[1],
                        ((Boolean) ((Object[]) data)[2]).booleanValue());
                return;
            }
            case 13:
                retryRequested = true;
                break;
            case 10: {
                getController().handleEvent((byte) 4, 6, dialog);
                dialog = null;

                getController().handleEvent((byte) 4, 6, prompt);
                prompt = null;

                panel = null;
                return;
            }
            default:
                return;
        }
        showPrompt(retryRequested);
    }

    public void handleEvent(ButtonCommand command, SizeChangeListener source) {
        if (command == TextEntryForm.okCommand) {

            // Collects both texts and the validity flag from the prompt, which must exist at this
            // point.
            Object[] changes = {prompt.getPrimaryText(), prompt.getSecondaryText(),
                    new Boolean(prompt.isValid())};

            getController().handleEvent((byte) 2, 12, changes);

            if (dialog != null)
                getController().handleEvent((byte) 4, 6, dialog);
            dialog = new TimedScreen(
                    screen, controller, Localization.getString(153), null, null, 0, true, (byte) 0, UiTheme.notificationFormProgress);
            // The progress dialog reports back to this handler, and setPanel keeps it as panel.
            dialog.setListener(this);
            getController().handleEvent((byte) 4, 9, dialog);

            this.setPanel(dialog);
        } else if (command == TimedScreen.defaultCommand) {
            getController().handleEvent((byte) 4, 6, dialog);
            getScreen().clearHistory();
        } else if (command == TextEntryForm.backCommand) {
            getController().handleEvent((byte) 2, 1, null);
            getController().handleEvent((byte) 4, 6, prompt);
        } else if (command == TextEntryForm.cancelCommand) {
            getController().handleEvent((byte) 1, 7, null);
        }
    }

    /**
     * A source that is not an EventHandler2 leaves panel unchanged.
     */
    public void setPanel(SizeChangeListener source) {
        if (source instanceof EventHandler2)
            panel = (EventHandler2) source;
    }
}
