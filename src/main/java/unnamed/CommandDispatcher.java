package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Platform command listener of a TextBoxScreen: passes each ButtonCommand to the handler with
 * the screen as its source, as AppCanvas.commandAction does for the canvas.
 */
public class CommandDispatcher implements CommandListener {

    private final EventHandler handler;
    private final SizeChangeListener screen;

    public CommandDispatcher(EventHandler handler, SizeChangeListener screen) {
        this.handler = handler;
        this.screen = screen;
    }

    public void commandAction(Command command, Displayable d) {
        if (command instanceof ButtonCommand)
            handler.handleEvent((ButtonCommand) command, screen);
    }
}
