package unnamed;

/**
 * The log-in form: username and password boxes and a check box, with OK, Back and Cancel. Like
 * every TimedScreen it closes on a command and passes the command to its listener.
 */
public class TextEntryForm extends TimedScreen {

    public static final ButtonCommand okCommand = new ButtonCommand(Localization.getString(410), 4, 0);
    public static final ButtonCommand backCommand = new ButtonCommand(Localization.getString(402), 2, 0);
    public static final ButtonCommand cancelCommand = new ButtonCommand(Localization.getString(403), 3, 0);

    private final StandardCommands primaryField;
    private final StandardCommands secondaryField;
    private final SelectableItem checkBox;

    /**
     * withBack: the form was opened from the sign-up welcome (SignInScreen's retryRequested), so
     * Back, which returns to sign-up, is offered. A failed sign-in is told by a dialog over the form.
     */
    public TextEntryForm(ChatHost app, ChannelController navigator, String title, boolean withBack,
            PropertySet style) {
        super(app, navigator, title, null, null, -1, false, (byte) 0, style);
        primaryField = WidgetFactory.createLink(Localization.getString(164), null, 128, 4718592, this);
        secondaryField = WidgetFactory.createLink(Localization.getString(161), null, 128, 4259840, this);
        // As on the sign-up form, the empty boxes say what goes in them.
        ComponentOps.setHint(primaryField, Localization.getString(164));
        ComponentOps.setHint(secondaryField, Localization.getString(161));
        checkBox = WidgetFactory.createIconItem(Localization.getString(156), 2);
        // In a group, like the sign-up form's boxes: the group ticks and unticks it.
        WidgetFactory.createContainer(null, 2, new SelectableItem[] {checkBox}, 0, false, null, this);
        addCommand(okCommand);
        if (withBack)
            addCommand(backCommand);
        addCommand(cancelCommand);
    }

    public String getPrimaryText() {
        return primaryField.getText();
    }

    public String getSecondaryText() {
        return secondaryField.getText();
    }

    /** Whether the check box is ticked. */
    public boolean isValid() {
        return checkBox.selected;
    }
}
