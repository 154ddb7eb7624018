/*
 * Routes navigation events to the shared context inherited from BaseComponent: onEvent accepts
 * only events whose status equals getStatus, then maps each action code to one context call, such
 * as going back, pushing, replacing, discarding or showing a screen. A payload of the wrong type
 * is ignored, so such an event does nothing. Action 6 first tears down a Form holding a single
 * text panel through handleTask, and only then discards the screen.
 */
package unnamed;

public class ActionHandler extends BaseComponent {

    public ActionHandler(ChatHost applicationContext, ChannelController channelController, DisplayHistory pageBuilder) {
        super(applicationContext, channelController, pageBuilder);
    }

    /**
     * Status byte this handler answers to; onEvent drops any event carrying a different status.
     */
    public byte getStatus() {
        return 4;
    }

    /**
     * Acts only on a Form holding exactly one item that is a TextPanel: the panel is released,
     * detached, cleared and disposed in that order, then the form is emptied. Forms with zero or
     * several items are left untouched.
     */
    private void handleTask(Object value) {
        Form task = (Form) value;
        if (task.getItemCount() == 1) {
            Object formLayout = null;
            Item2 field = task.getItem(0);
            if (field != null && field instanceof TextPanel) {
                ((TextPanel) field).release();
                ((TextPanel) field).detach();
                ((TextPanel) field).clear();
                ((TextPanel) field).dispose();
                // remove all items
                task.clearItems();
            }
        }
    }

    public void onEvent(byte status, int action, Object data) {
        if (status == getStatus()) {
            switch (action) {
                case 1:
                    context.back();
                    break;
                case 2:
                    context.popTo(true);
                    break;
                case 3: {
                    if (null != data && data instanceof SizeChangeListener) {
                        context.pushEntry((SizeChangeListener) data, null, false);
                    }
                    break;
                }
                // Same as action 3, except that true is passed as the last pushEntry argument.
                case 4: {
                    if (null != data && data instanceof SizeChangeListener) {
                        context.pushEntry((SizeChangeListener) data, null, true);
                    }
                    break;
                }
                case 5:
                    if (null != data && data instanceof NavigableWidget) {
                        NavigableWidget newTop = (NavigableWidget) data;
                        context.replaceTop(newTop);
                    }
                    break;
                case 6:
                    // A Form is cleaned up; a screen is discarded from the context.
                    if (data instanceof Form) {
                        handleTask(data);
                    }
                    // Runs after handleTask, so a payload that is both a Form and a
                    // SizeChangeListener is cleaned up first and then discarded.
                    if (data instanceof SizeChangeListener) {
                        if (null != data) {
                            context.discard((SizeChangeListener) data);
                        } else {
                            Slot2 element = context.topEntry();
                            context.discard(element.target);
                        }
                    }
                    break;
                case 7:
                    if (null != data && data instanceof SizeChangeListener) {
                        context.replaceTop((SizeChangeListener) data);
                    }
                    break;
                case 8:
                    context.clearDisplay();
                    break;
                case 9:
                    if (null != data && data instanceof SizeChangeListener) {
                        context.showScreen((SizeChangeListener) data, null);
                    }
                    break;
                case 16: {
                    // drop entries until a PeopleBaseScreen is on top
                    SizeChangeListener top;
                    // Each pass calls clearAll and then reads currentEntry again, so the loop
                    // stops once no entry is left or the top entry's target is null or a
                    // PeopleBaseScreen; showTop then shows whatever remains.
                    while (null != context.currentEntry()) {
                        top = context.currentEntry().target;
                        if (null == top || top instanceof PeopleBaseScreen) {
                            break;
                        }
                        context.clearAll();
                    }
                    context.showTop(true);
                    break;
                }
            }
        }
    }
}
