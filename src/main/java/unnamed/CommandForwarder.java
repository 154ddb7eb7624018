/*
 * Event handler that passes each command to its target Screen and ignores the event argument.
 */
package unnamed;

class CommandForwarder implements EventHandler {
    private final Screen target;

    CommandForwarder(Screen target) {
        this.target = target;
    }

    public void handleEvent(ButtonCommand command, SizeChangeListener event) {
        this.target.handleCommand(command);
    }
}
