/*
 * Screen that rebuilds its items and commands for one of four modes. Mode 0 shows a splash with
 * two buttons and no header, mode 1 a form of name, value, date, text and checkbox fields, mode 3
 * only the text field, and mode 2 a headline with a flag checkbox. The first initComponents call
 * and each setMode with a new value run applyMode, which drops the previous items and commands
 * under this screen's lock. The getters read whatever fields any earlier mode created, so values
 * from fields no longer shown stay readable. visit and handleEvent call the listener directly, so
 * setListener is needed before any command fires.
 */
package unnamed;

import java.util.Date;

public class ModeItem extends AbstractScreen {
    /**
     * Starts at 0, so setMode(0) on a new instance changes nothing; the first build comes from
     * initComponents.
     */
    private byte mode = 0;
    /**
     * Header for non-zero modes, created once and reused until mode 0 drops it.
     */
    protected SyncIndicator overlay;
    /** Whether the overlay header is in use (every mode but 0). */
    private boolean overlayShown;
    private EventHandler listener;
    private StandardCommands nameField;
    private StandardCommands valueField;
    private DateField dateField;
    private StandardCommands textField;
    private SelectableItem checkBox;
    private SelectableItem flagBox;
    /**
     * Shared by every instance; applyMode adds a different pair for each mode, for example
     * upCommand and backCommand for mode 1.
     */
    public static ButtonCommand selectCommand = new ButtonCommand(Localization.getString(271), 7, 1);
    public static ButtonCommand backCommand = new ButtonCommand(Localization.getString(269), 3, 1);
    public static ButtonCommand editCommand = new ButtonCommand(Localization.getString(273), 8, 1);
    public static ButtonCommand deleteCommand = new ButtonCommand(Localization.getString(273), 8, 1);
    public static ButtonCommand upCommand = new ButtonCommand(Localization.getString(270), 1, 1);
    public static ButtonCommand downCommand = new ButtonCommand(Localization.getString(270), 1, 1);
    public static ButtonCommand leftCommand = new ButtonCommand(Localization.getString(270), 1, 1);
    public static ButtonCommand rightCommand = new ButtonCommand(Localization.getString(272), 8, 1);
    public static ButtonCommand resetCommand = new ButtonCommand(Localization.getString(272), 8, 1);
    
    public ModeItem(final ChatHost context,final ChannelController controller,final String title,final PropertySet data) {
        super(context, controller, title, data);
        
    }
    
    /**
     * Items are built by applyMode, not here.
     */
    protected Item2[] createItems() {
        return null;
    }
    
    protected void initComponents() {
        // initialized stops a rebuild on later calls; applyMode runs only after the first base
        // setup.
        if (!initialized) {
            super.initComponents();
            applyMode();
        }
    }
    
    protected String getTypeName() {
        return null;
    }
    
    /**
     * Rebuilds only when the mode actually changes.
     */
    public void setMode(final byte mode) {
        if (this.mode != mode) {
            this.mode = mode;
            applyMode();
        }
    }
    
    protected void applyMode() {
        // The getters synchronize on this as well, so they never read fields halfway through a
        // rebuild.
        synchronized (this) {
            this.clearItems();
            // The commands of the earlier mode go as well: each mode adds its own.
            while (this.commands != null && this.commands.size() > 0)
                this.removeCommand((ButtonCommand) this.commands.get(0));
            this.focusSlot(-1, true);
            // Set true first and reset to false only in the mode 0 branch.
            this.overlayShown = true;
            if (this.mode != 0 && this.overlay == null) {
                this.overlay = new SyncIndicator(Localization.getString(325), this.getController());
                this.setHeader(this.overlay);
            }
            if (this.mode == 0) {
                this.overlayShown = false;
                if (this.overlay != null) {
                    // Set to null before setHeader, so the header is cleared rather than replaced.
                    this.overlay = null;
                    this.setHeader(this.overlay);
                }
                final BaseScreen container = new BaseScreen(false, UiTheme.signupSplashImageContainer);
                container.setLayout(0);
                final BaseScreen panel = new BaseScreen(false, UiTheme.signupSplashImageTextContainer);
                panel.setLayout(0);
                panel.addItem(new TextLabel(null, Localization.getString(142), UiTheme.signupSplashImageText1));
                panel.addItem(new TextLabel(null, Localization.getString(143), UiTheme.signupSplashImageText2));
                container.addItem(panel);
                this.addItem((Item2) container);
                // The delete button is inserted at slot 32 and focused before the save button is
                // inserted at the same slot.
                final TextLabel deleteItem = WidgetFactory.createInputItem(null, Localization.getString(329), ModeItem.deleteCommand, this, null, UiTheme.signupButtonItem);
                this.setSlot(32, deleteItem);
                this.focusSlot(32);
                this.setFocus(deleteItem);
                final TextLabel saveItem = WidgetFactory.createInputItem(null, Localization.getString(328), ModeItem.editCommand, this, null, UiTheme.signupButtonItem);
                this.setSlot(32, saveItem);
                this.addCommand(ModeItem.selectCommand);
                this.markDirty();
            } else if (this.mode == 1) {
                this.focusSlot(-1, true);
                WidgetFactory.createSecureInputItem(null, Localization.getString(282), null, null, this, UiTheme.signupHeadline);
                // Mode 1 creates fresh fields each time it runs, so text typed earlier is not
                // carried over, unlike in mode 3.
                this.nameField = WidgetFactory.createLink(Localization.getString(278), null, 255, 4194304, this);
                ComponentOps.setHint(this.nameField, Localization.getString(164));
                this.setFocus(this.nameField);
                this.valueField = WidgetFactory.createLink(Localization.getString(277), null, 255, 4259840, this);
                ComponentOps.setHint(this.valueField, Localization.getString(161));
                this.dateField = WidgetFactory.createDatedItem(Localization.getString(279), null, 1, this);
                this.textField = WidgetFactory.createLink(Localization.getString(280), AppConfig.getDefaultValue(), 255, 3, this);
                ComponentOps.setHint(this.textField, Localization.getString(281));
                this.checkBox = WidgetFactory.createIconItem(Localization.getString(284), 2);
                // Single-element group holding checkBox for the container below.
                final SelectableItem[] group = { this.checkBox };
                WidgetFactory.createContainer(null, 2, group, 0, false, null, this);
                WidgetFactory.createSecureInputItem(null, Localization.getString(285), ModeItem.rightCommand, this, this, UiTheme.signupTcLink);
                WidgetFactory.createSecureInputItem(null, Localization.getString(283), ModeItem.resetCommand, this, this, UiTheme.signupTcLink);
                this.addCommand(ModeItem.upCommand);
                this.addCommand(ModeItem.backCommand);
            } else if (this.mode == 3) {
                // Keeps the text typed so far: it is read from the old textField, a new field is
                // built with the default value, and the old text is written back. For example,
                // "abc" entered in mode 1 still reads "abc" in mode 3; only when there was no
                // field does the default remain.
                this.focusSlot(-1, true);
                String text = null;
                if (this.textField != null) {
                    text = this.textField.getText();
                }
                this.textField = WidgetFactory.createLink(Localization.getString(280), AppConfig.getDefaultValue(), 255, 3, this);
                if (text != null) {
                    this.textField.setText(text);
                }
                ComponentOps.setHint(this.textField, Localization.getString(281));
                this.setFocus(this.textField);
                this.addCommand(ModeItem.downCommand);
                this.addCommand(ModeItem.backCommand);
            } else if (this.mode == 2) {
                this.focusSlot(-1, true);
                final TextLabel nameWidget2 = WidgetFactory.createSecureInputItem(null, Localization.getString(274), null, null, null, UiTheme.signupHeadline);
                // The headline is placed at slot 16, unlike mode 1's headline, which is not put
                // into a slot here.
                this.setSlot(16, nameWidget2);
                this.flagBox = WidgetFactory.createIconItem(Localization.getString(275), 2);
                final SelectableItem[] group2 = { this.flagBox };
                // Unlike mode 1's group, this container gets a label and true.
                WidgetFactory.createContainer(Localization.getString(276), 2, group2, 0, true, null, this);
                this.addCommand(ModeItem.leftCommand);
                this.addCommand(ModeItem.selectCommand);
            }
            // Also runs after mode 0's own markDirty. A mode value other than 0 to 3 leaves only
            // the header.
            this.markDirty();
        }
    }
    
    public byte getStatus() {
        return -1;
    }
    
    /**
     * Forwards an item's command to the listener with this screen as the source, not the item.
     */
    public void visit(final ButtonCommand Command, final Item2 item) {
        this.listener.handleEvent(Command, this);
    }
    
    public void handleEvent(final ButtonCommand button, final SizeChangeListener listener) {
        this.listener.handleEvent(button, listener);
    }
    
    public void setListener(final EventHandler listener) {
        this.listener = listener;
    }
    
    /**
     * Clears focus, then focuses the field numbered itemNum (0 name, 1 value, 2 date, 3 text, 4
     * checkbox) if that field exists. Other numbers, or a field not yet created, leave nothing
     * focused.
     */
    public synchronized void removeComponent(final byte itemNum) {
        this.focusSlot(-1, true);
        switch (itemNum) {
            case 0: {
                if (this.nameField != null) {
                    this.setFocus(this.nameField);
                    break;
                }
                break;
            }
            case 1: {
                if (this.valueField != null) {
                    this.setFocus(this.valueField);
                    break;
                }
                break;
            }
            case 2: {
                if (this.dateField != null) {
                    this.setFocus(this.dateField);
                    break;
                }
                break;
            }
            case 3: {
                if (this.textField != null) {
                    this.setFocus(this.textField);
                    break;
                }
                break;
            }
            case 4: {
                if (this.checkBox != null) {
                    this.setFocus(this.checkBox);
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Each getter returns null or false while its field has not been created, that is, before mode
     * 1 (mode 2 for the flag, mode 1 or 3 for the text) has run.
     */
    public synchronized String getName() {
        return (this.nameField == null) ? null : this.nameField.getText();
    }
    
    public synchronized String getValue() {
        // Reads getValue rather than getText, unlike the other text getters.
        return (this.valueField == null) ? null : this.valueField.getValue();
    }
    
    public synchronized Date getDate() {
        return (this.dateField == null) ? null : this.dateField.getDate();
    }
    
    public synchronized String getText() {
        return (this.textField == null) ? null : this.textField.getText();
    }
    
    public synchronized boolean isChecked() {
        return this.checkBox != null && this.checkBox.selected;
    }
    
    public synchronized boolean isFlagSet() {
        return null != this.flagBox && this.flagBox.selected;
    }
    
    public void show() {
        super.show();
        // Sets "la" as AppConfig's current value on every show, after the base show.
        AppConfig.setCurrent("la");
    }
    
    protected Item2 createSecondaryMenu() {
        return null;
    }

    protected Item2 createPrimaryMenu() {
        return null;
    }
}
