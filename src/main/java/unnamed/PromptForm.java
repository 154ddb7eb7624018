/*
 * Reacts to events carrying status 17 by opening, updating and closing a progress prompt and by
 * showing one-button information prompts. Only the progress prompt is tracked in currentPrompt:
 * event 176 creates it, events 0, 1, 3, 8 and 164 change its second text, and events 2, 4, 5 and 6
 * post its close event and drop it. Events 1, 3, 8 and 176 also call startWorker, which starts a
 * PollThread only while running is false; the flag is reset through setRunning.
 */
package unnamed;

public class PromptForm extends BaseComponent
{
    private InputField currentPrompt;
    private InputField infoPrompt;
    /**
     * Passed as the progress prompt's second key, so pressing cancel posts it; its values match
     * this form's status 17 and the case 177 below.
     */
    private ItemKey commandSet;
    protected ButtonCommand okCommand;
    protected ButtonCommand cancelCommand;
    private Thread worker;
    /**
     * Volatile because the worker thread resets it through setRunning without taking this object's
     * lock.
     */
    private volatile boolean running;

    public PromptForm(final ChatHost application, final ChannelController channelController, final DisplayHistory history)
    {
        super(application, channelController, history);

        commandSet = new ItemKey((byte)17, 177, null);
        okCommand = new ButtonCommand(Localization.getString(410), 4, 0);
        cancelCommand = new ButtonCommand(Localization.getString(403), 3, 0);

        running = false;
    }

    public byte getStatus()
    {
        return (byte)17;
    }

    public void onEvent(final byte status, final int event, final Object variable)
    {
        if (status == getStatus())
        {
            switch (event)
            {
                case 1:  // fall through
                case 3:  // fall through
                // The worker is started even when no prompt is open or the variable is not a
                // String.
                case 8:
                    if ((null != currentPrompt) && (variable instanceof String))
                    {
                        currentPrompt.setSecondText((String)variable);
                    }
                    startWorker(0xffff00);
                    break;

                case 2: // fall through
                case 4: // fall through
                case 5: // fall through
                case 6:
                    if (null != currentPrompt)
                    {
                        // The same close event InputField posts when one of its commands is
                        // pressed.
                        getController().postEvent((byte)4, 6, currentPrompt);
                        currentPrompt = null;
                    }
                    break;

                case 0:
                    if (null != currentPrompt)
                    {
                        currentPrompt.setSecondText(Localization.getString(339));
                    }
                    break;

                case 177:
                    screen.showPanel();
                    break;

                case 176:
                    // Cancel is the only command: with exitItem and firstKey null, pressing it
                    // posts the close event and then commandSet. A prompt already held in
                    // currentPrompt is replaced without a close event.
                    currentPrompt = new InputField(screen, controller, Localization.getString(340), " ", null, cancelCommand, null, commandSet, (byte)0, UiTheme.notificationFormProgress);
                    getController().postEvent((byte)4, 9, currentPrompt);
                    if (variable instanceof String)
                    {
                        currentPrompt.setSecondText((String)variable);
                    }
                    startWorker(0xffff00);
                    break;

                case 164:
                    if (null != currentPrompt)
                    {
                        if (null != variable)
                        {
                            if (variable instanceof String)
                            {
                                // Only a non-null String reaches here; it is trimmed before being
                                // formatted with Localization entry 6.
                                final String entered = ((String)variable).trim();
                                currentPrompt.setSecondText(Localization.getFormatted(6, entered));
                            }
                        }
                    }
                    break;

                case 192:
                    // Each information prompt has only OK and no key, so pressing it just closes
                    // the prompt; infoPrompt holds only the latest one.
                    infoPrompt = new InputField(screen, getController(), Localization.getString(346), Localization.getString(345), okCommand, null, null, UiTheme.notificationFormBase);
                    getController().postEvent((byte)4, 9, infoPrompt);
                    break;

                case 195:
                    infoPrompt = new InputField(screen, getController(), Localization.getString(342), Localization.getString(341), okCommand, null, null, UiTheme.notificationFormBase);
                    getController().postEvent((byte)4, 9, infoPrompt);
                    break;

                case 196:
                    infoPrompt = new InputField(screen, getController(), Localization.getString(344), Localization.getString(343), okCommand, null, null, UiTheme.notificationFormBase);
                    getController().postEvent((byte)4, 9, infoPrompt);
                    break;

                case 194:
                    infoPrompt = new InputField(screen, getController(), Localization.getString(350), Localization.getString(349), okCommand, null, null, UiTheme.notificationFormBase);
                    getController().postEvent((byte)4, 9, infoPrompt);
                    break;

                case 193:
                    infoPrompt = new InputField(screen, getController(), Localization.getString(348), Localization.getString(347), okCommand, null, null, UiTheme.notificationFormBase);
                    getController().postEvent((byte)4, 9, infoPrompt);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Synchronized so two events cannot both see running as false and start two threads; a call
     * while running is true does nothing.
     */
    private synchronized void startWorker(final int timeout)
    {
        if (!running)
        {
            running = true;
            worker = new PollThread(this, timeout);
            worker.start();
        }
    }

    // Lets the worker thread reset the running flag when it finishes.
    static boolean setRunning(final PromptForm form, final boolean running)
    {
        // Not synchronized; it writes the volatile field directly and returns the value it was
        // given.
        form.running = running;
        return running;
    }
}
