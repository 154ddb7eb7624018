/*
 * A timed screen with up to two buttons, each of which closes the screen and may post a follow-up
 * ItemKey to the navigator. The constructors store the commands and keys, clear the command list
 * and add whichever commands are non-null; handleEvent then maps a pressed command back to its
 * key.
 */
package unnamed;

public class InputField extends TimedScreen
{
    protected ItemKey firstAction;
    protected ItemKey secondAction;
    protected ButtonCommand secondItem2;

    public InputField(final ChatHost application, final ChannelController channelController, final String title, final String message, final ButtonCommand exitItem, final ButtonCommand secondItem, final ItemKey firstKey, final PropertySet properties)
    {
        // Delegates with no second key, so pressing the second command only closes the screen.
        this(application, channelController, title, message, exitItem, secondItem, firstKey, null, properties);
    }

    public InputField(final ChatHost application, final ChannelController channelController, final String title, final String message, final ButtonCommand exitItem, final ButtonCommand secondItem, final ItemKey firstKey, final ItemKey secondKey, final PropertySet properties)
    {
        super(application, channelController, title, message, null, -1, properties);

        firstAction = firstKey;
        secondAction = secondKey;
        exitCommand = exitItem;
        secondItem2 = secondItem;

        // Clearing first makes the non-null commands added next the ones this screen offers, with
        // exit added before second.
        clearCommands();

        if (null != exitCommand) addCommand(exitCommand);
        if (null != secondItem2) addCommand(secondItem2);
    }

    public InputField(final ChatHost application, final ChannelController channelController, final String title, final String message, final ButtonCommand exitItem, final ButtonCommand secondItem, final ItemKey firstKey, final ItemKey secondKey, final byte style, final PropertySet properties)
    {
        super(application, channelController, title, message, null, -1, true, style, properties);

        firstAction = firstKey;
        secondAction = secondKey;
        exitCommand = exitItem;
        secondItem2 = secondItem;

        clearCommands();

        if (null != exitCommand) addCommand(exitCommand);
        if (null != secondItem2) addCommand(secondItem2);
    }

    public void handleEvent(final ButtonCommand action, final SizeChangeListener event)
    {
        // Commands are matched by reference, so the same instances given to the constructor must
        // come back here; if exit and second are one object, the exit branch wins.
        if (action == exitCommand)
        {
            // The close event is posted before the key, whether or not a key is set.
            getNavigator().postEvent((byte)4, 6, this);
            if (null != firstAction) getNavigator().post(firstAction);
        }
        else if (action == secondItem2)
        {
            getNavigator().postEvent((byte)4, 6, this);
            if (null != secondAction) getNavigator().post(secondAction);
        }
        else super.handleEvent(action, event);
    }
}
