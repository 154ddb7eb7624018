/*
 * Base for forms that build their content lazily and react to commands and keys. show() builds the
 * content once through buildContent, shows the form and registers it with the chat controller.
 * hide() unregisters it and clears the initialized flag, so the next show() builds the content
 * again. Unhandled keys -10 and -8 become the shared OK and CANCEL commands, and every command
 * routed through visit ends in handleEvent, where BACK navigates away.
 */
package unnamed;

public abstract class AbstractForm
    extends Form
    implements ElementVisitor, EventHandler, EventHandler2 {

    private final ChatHost controller;

    private final ChannelController navigator;

    /**
     * if visual form is self initialized.
     */
    protected boolean initialized = false;


    public static final ButtonCommand BACK_COMMAND =
        new ButtonCommand(Localization.getString(402),
                          2,
                          0);

    /**
     * OK_COMMAND and CANCEL_COMMAND are built from the same arguments, so only object identity
     * tells them apart; handlers must compare them with ==, not equals.
     */
    public static final ButtonCommand OK_COMMAND =
        new ButtonCommand("", 4, 10);

    public static final ButtonCommand CANCEL_COMMAND =
        new ButtonCommand("", 4, 10);

    public static final ButtonCommand EXIT_COMMAND =
        new ButtonCommand("", 8, 0);


    public AbstractForm(ChatHost controller_,
                        ChannelController navigator,
                        String title,
                        PropertySet panel) {

        super(title, panel);

        setOwner(this);

        this.controller = controller_; // chat controller.
        this.navigator = navigator;
    }


    public void handleEvent(ButtonCommand event,
                            SizeChangeListener source) {

        // Only BACK is acted on here; OK, CANCEL and EXIT reach this method and are ignored unless
        // a subclass overrides it.
        if (event == BACK_COMMAND) {
            getNavigator().navigate((byte) 4, 1);
        }
    }


    protected boolean handleKey(int keyCode, int modifierFlags) {
        boolean dispatched = super.handleKey(keyCode, modifierFlags);
        // unhandled -10 goes on with the OK command, -8 with the
        // cancel command
        if (keyCode == -10 && !dispatched) {
            return ComponentOps.fireCommand(this, OK_COMMAND);
        } else if (keyCode == -8 && !dispatched) {
            return ComponentOps.fireCommand(this, CANCEL_COMMAND);
        }
        return dispatched;
    }

    protected boolean keyRepeated(int keyCode, int modifierFlags) {
        return super.keyRepeated(keyCode, modifierFlags);
    }

    protected boolean keyReleased(int keyCode, int modifierFlags) {
        return super.keyReleased(keyCode, modifierFlags);
    }

    public void visit(ButtonCommand event, Item2 source) {
        handleEvent(event, this);
    }


    public void onEvent(byte event, int status_, Object vDiv) {
    }

    protected ChannelController getNavigator() {
        return navigator;
    }


    protected ChatHost getController() {
        return controller;
    }


     public void hide() {
         controller.removeHandler(this);
         initialized = false;
         super.hide();
     }


    protected abstract void buildContent();

    /**
     * buildContent runs at most once between hide() calls. The flag is set only after the build
     * finishes, so an exception inside buildContent leaves it false and the next call tries again.
     */
    protected void ensureContent() {

        if (!initialized) {
            buildContent();
            initialized = true;
        }
    }


    public void show() {
        ensureContent();
        super.show();
        AppConfig.setCurrent(null);

        controller.addHandler(this);
    }

}
