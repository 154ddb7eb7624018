package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base Screen2 class. Subclasses must implement paint().
 *
 */
public abstract class Screen2 implements SizeChangeListener
{
    /** Owner that is passed to the canvas as command handler, or null. */
    private EventHandler screenOwner;

    // Regular members
    boolean shown;
	public IdentityList commands;
	String title;

    // Constructor
    protected Screen2() {}


    // Input

    /** Retrieve game action associated with given key code. */
    public int getGameAction2(int keyCode)
    {
        // Requires an existing canvas.
        return AppCanvas.getExisting().getGameAction(keyCode);
    }

    /** Subclass can override to respond to key presses. Base-class method does nothing. */
    protected void onKeyPressed(int keyCode) {}

    /** Subclass can override to respond to key releases. Base-class method does nothing. */
    protected void onKeyReleased(int keyCode) {}

    /** Subclass can override to respond to key repeats. Base-class method does nothing. */
    protected void onKeyRepeated(int keyCode) {}

    /** Request that the screen be repainted soon. */
    public final void requestRepaint()
    {
        AppCanvas canvas = AppCanvas.getExisting();
        if (canvas != null)
            canvas.requestRepaint();
    }

    /**
     * Unlike requestRepaint, this has no null check and needs the canvas to exist.
     */
    public final void flushRepaints()
    {
        AppCanvas canvas = AppCanvas.getExisting();
        canvas.serviceRepaints();
    }


    // Life-cycle and visibility

    /** Called when the Screen comes into view; default implementation installs commands and calls onShow().
     * To respond to a screen coming into view, override onShow() instead! */
    protected void showScreen()
    {
        // Full-screen mode is turned off only when this screen has commands. A null element ends
        // the command array.
        if (commands != null)
        {
            // add commands to canvas
            Object[] itemCommands = commands.getElements();
            AppCanvas canvas = AppCanvas.getExisting();
            canvas.setFullScreenMode(false);
            for (int i = 0; i < itemCommands.length; i++)
            {
                ButtonCommand command = (ButtonCommand) itemCommands[i];
                if (command == null)
                    break;
                canvas.addCommand(command);
            }
            // The command handler is installed only when there are commands; otherwise the canvas
            // keeps its previous handler.
            canvas.setCommandHandler(screenOwner);
        }
        if (title != null)
            AppCanvas.getExisting().setTitle(title);
        shown = true;
        onShow();
    }

    /** Called when the Screen goes out of view; default implementation removes commands and calls onHide().
     * To respond to a screen hiding, override onHide() instead! */
    protected void hideScreen()
    {
        if (commands != null)
        {
            // remove commands from canvas
            Object[] itemCommands = commands.getElements();
            AppCanvas canvas = AppCanvas.getExisting();
            // A command that the current panel also lists stays on the canvas, so a shared command
            // is not dropped from the panel being shown.
            Screen2 current = canvas.currentPanel;
            for (int i = 0; i < itemCommands.length; i++)
            {
                ButtonCommand command = (ButtonCommand) itemCommands[i];
                if (command == null)
                    break;
                // removeCommand() only if current panel is null or doesn't have command
                if (current == null ||
                    current.commands == null ||
                    !current.commands.contains(command))
                {
                    canvas.removeCommand(command);
                }
            }
        }
        shown = false;
        onHide();
    }

    /** Subclass can override to respond to the screen coming into view.  Base-class method does nothing. */
    protected void onShow() {}

    /** Subclass can override to respond to the screen hiding.  Base-class method does nothing. */
    protected void onHide() {}


    // Abstract methods

    protected abstract void paint(Graphics g);

    public void sizeChanged(int w, int h) {}


    // Public APIs

    public boolean isShown() { return shown; }

    public int getWidth()
    {
        return AppCanvas.getCachedWidth();
    }

    /**
     * With commands, the canvas's fullHeight is used instead of the cached height.
     */
    public int getHeight()
    {
        if (commands != null)
            return AppCanvas.getExisting().fullHeight;
        else
            return AppCanvas.getCachedHeight();
    }

    public void setOwner(EventHandler owner) { screenOwner = owner; }

    public EventHandler getOwner() { return screenOwner; }

    public void addCommand2(ButtonCommand c)
    {
        if (commands == null) commands = new IdentityList();

        // append command to list and send to canvas, but only if command isn't in
        // the list.
        boolean doAdd = (!commands.contains(c));
        commands.add(c);
        if (doAdd && shown)
            AppCanvas.getExisting().addCommand(c);
    }

    public void removeCommand2(ButtonCommand c)
    {
        if (commands == null) return;

        // remove command from list and canvas
        commands.remove(c);
        // The canvas drops the command only when the list no longer contains it after this
        // removal.
        if (shown && !commands.contains(c))
            AppCanvas.getExisting().removeCommand(c);
    }

    public void setTitle2(String t) { title = t; if (shown) AppCanvas.getExisting().setTitle(t); }

    public String getTitle() { return title; }

}
