package unnamed;

/**
 * Base of the UI event handlers that ChannelController registers under their getStatus(): each
 * turns the events of its type into screens and dialogs (posted back to the controller) and into
 * calls on the ChatHost.
 */
public abstract class BaseComponent implements EventHandler2 {
    protected ChatHost screen;
    protected ChannelController controller;
    protected DisplayHistory context;

    public BaseComponent(ChatHost screen, ChannelController controller, DisplayHistory context) {
        this.screen = screen;
        this.controller = controller;
        this.context = context;
    }

    protected ChatHost getScreen() {
        return screen;
    }

    protected ChannelController getController() {
        return controller;
    }
}
