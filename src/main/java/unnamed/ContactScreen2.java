package unnamed;

/**
 * Contact Screen.
 */
public class ContactScreen2 extends AbstractScreen {

    /** Default setting */
    public static final ButtonCommand DEFAULT_SETTING =
        new ButtonCommand(Localization.getString(360), 1, 0);

    /** Indicator */
    protected SyncIndicator titleItem;
    
    /** The contact shown by this screen, or null */
    protected Contact2 target;

    /** Current item, or null */
    protected ContactItem message;

    /** The primary text field */
    protected StandardCommands primaryField;

    /** The secondary text field */
    protected StandardCommands secondaryField;

    /** Set: the screen offers no cancel */
    protected boolean hideCancel;

    /**
     * Create a new ContactScreen screen object.  The parent args are used to 
     * provide technical services to the object.
     * 
     * @param parentQueue   main event dispatch queue
     * @param todo          controller
     * @param contact       contact object for this screen
     * @param info          content object for this screen
     * @param parentLook    screen colors
     */
    public ContactScreen2(final ChatHost parentQueue,
            final ChannelController todo, final Contact2 contact,
            final ContactItem info, final PropertySet parentLook) {
        super(parentQueue, todo, null, parentLook);
        // Set after the super constructor returns, so it overrides whatever that constructor set.
        hideCancel = true;
        target = contact;
        message = info;

        final BaseScreen label = new BaseScreen(false, UiTheme.webaccountEditHeadline);
        label.setLayout(0);

        // With no contact, an empty display name and subtitle are shown.
        final IconField socialIconItem = 
            WidgetFactory.createSocialIcon(null != target ?
                    target.getDisplayName() : "", false);

        socialIconItem.setIcon(socialIconItem.getIcon());
        socialIconItem.setLayout(0);
        label.addItem(socialIconItem);

        label.addItem(new TextLabel(null, new StringBuffer().append(null != target ?
                target.getSubtitle() : "").append(" ").append(Localization.getString(362)).toString(), UiTheme.webaccountEditHeadlineText));

        setHeader(label);

        primaryField = WidgetFactory.createLink(null, null, 128, 
                4718592, this);

        // Without an item, the primary field shows a placeholder. With one, it is filled with the
        // item's address.
        if (null == message) {
            primaryField.setPlaceholder(Localization.getString(365));
        } else {
            primaryField.setText(message.getAddress());
        }

        secondaryField = WidgetFactory.createLink(null, null, 128,
                4259840, this);
        secondaryField.setPlaceholder(Localization.getString(363));

        // Add the contact's addresses
        if (null != target) { 
            // The address array must have at least one element. The first address is shown with
            // the primary style only when non-null. Every later address is added with the
            // secondary style.
            final String[] addresses = target.getAddresses();
            if (null != addresses[0])
                addLabel(addresses[0], UiTheme.webaccountEditDisclaimerHeader);
            for (int i = 1; i < addresses.length; ++i) {
                addLabel(addresses[i], UiTheme.webaccountEditDisclaimerText);
            }
        }

        addCommand(DEFAULT_SETTING);
        addCommand(BACK_COMMAND);
    }

    protected Item2 createSecondaryMenu() {
        return null;
    }

    protected String getTypeName() {
        return null;
    }

    /** 
     * The title item depends on whether an item was given.
     * 
     * @return the items of this screen
     */
    protected Item2[] createItems() {
        // The title text depends on whether an item was given. Building the array also stores the
        // indicator in titleItem.
        return new Item2[] 
        {
                message == null ?
                        titleItem = 
                            new SyncIndicator(Localization.getString(358), 
                                    getController()) :
                        (titleItem = 
                            new SyncIndicator(Localization.getString(364),
                                    getController()))
        };
    }

    protected Item2 createPrimaryMenu() {
        return null;
    }

    public byte getStatus() {
        return -1;
    }

    public void handleEvent(final ButtonCommand source, final SizeChangeListener playback) {
        // This compares identity with the shared command instance. Every other command goes to the
        // superclass.
        if (DEFAULT_SETTING == source) {
            getNavigator().handleEvent((byte) 16, 3, null);
        } else {
            super.handleEvent(source, playback);
        }
    }

    /**
     * Get the contact of this screen.
     * 
     * @return the contact entry, or null
     */
    public Contact2 getTarget() {
        return target;
    }

    /**
     * Get the text of the primary field.
     * 
     * @return the text of the primary field
     */
    public String getPrimaryText() {
        return primaryField.getText();
    }

    /**
     * Get the text of the secondary field.
     * 
     * @return the text of the secondary field
     */
    public String getSecondaryText() {
        // The secondary field is read with getValue, not getText.
        return secondaryField.getValue();
    }

    /**
     * Display the screen.
     */
    public void show() {
        super.show();
        // The Latin-only hint is set after the superclass has shown the screen (which clears it).
        AppConfig.setCurrent("la");
    }
}
