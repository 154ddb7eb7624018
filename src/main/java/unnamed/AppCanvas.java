/*
 * Singleton full-screen canvas that shows one panel at a time and passes the platform's paint,
 * key, visibility, size and command callbacks to it. getOrCreate builds it once around a
 * DisplayWrapper and publishes it in UiTheme. setCurrentScreen then either makes a Screen2 the
 * painted panel, hiding the previous one, or hands any other screen to the display wrapper. Width
 * and height are cached once read, so each newly shown panel gets the last known size. Key repeats
 * reach the panel only for the key last pressed. More than 100 mismatched repeats trigger one
 * reinitialize that briefly swaps another canvas in.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas that hosts the current panel and forwards paint, key,
 * size and command events to it.
 */
public class AppCanvas extends Canvas implements CommandListener {
    /**
     * Set only by getOrCreate; getExisting, getCachedWidth and getCachedHeight read it statically.
     */
    private static AppCanvas instance;

    /**
     * Holds the last non-null screen given to setCurrentScreen; currentPanel is the same object
     * only when that screen is a Screen2, otherwise it is null.
     */
    protected SizeChangeListener currentScreen;
    protected Screen2 currentPanel;
    protected final MIDlet midlet;

    /**
     * Always a DisplayWrapper, because the private constructor is called only from getOrCreate;
     * reinitialize depends on this for its cast.
     */
    private CommandHandler display;

    /**
     * Zero means not measured yet: getCachedWidth and getCachedHeight fill these from the canvas,
     * and sizeChanged overwrites them.
     */
    private int cachedWidth;
    private int cachedHeight;
    protected boolean keepCurrent = true;

    /**
     * Key code of the last accepted press, or Integer.MAX_VALUE after a release or a mismatched
     * repeat, so repeats are forwarded only while the pressed key stays down.
     */
    private int lastKey;

    /**
     * Counts repeats that did not match lastKey; once repeatLatched is set, counting stops until
     * setRepeatLatched clears it.
     */
    private int repeatCount;
    private boolean repeatLatched;
    
    /**
     * True for the whole of reinitialize, so hideNotify and showNotify ignore the canvas being
     * swapped out and back in.
     */
    private boolean switching;

    /**
     * When non-null, commandAction sends button commands here instead of to the panel; showing a
     * new Screen2 on a visible canvas clears it.
     */
    private EventHandler commandHandler;
    
    /**
     * Height read in the constructor, before full-screen mode is requested; showNotify reads it
     * again if it is still zero.
     */
    protected int fullHeight;
    /**
     * Optional filter: a false answer drops the key event before lastKey or the panel sees it.
     */
    KeyChecker keyFilter;
    
    private AppCanvas(MIDlet midlet, CommandHandler display) {
        this.midlet = midlet;
        this.display = display;
        this.fullHeight = super.getHeight();
        super.setFullScreenMode(true);
    }

    /**
     * Only the first call creates the canvas; later calls return the same instance and ignore
     * their argument.
     */
    public static AppCanvas getOrCreate(MIDlet midlet) {
        if (instance == null) {
            DisplayWrapper display = DisplayWrapper.create(midlet);
            instance = new AppCanvas(midlet, display);
            UiTheme.midlet = midlet;
            UiTheme.appCanvas = instance;
        }

        return instance;
    }

    public int lookupString(int evtKey) {
        return display.translate(evtKey);
    }

    public SizeChangeListener getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(SizeChangeListener screen) {
        if (screen == currentScreen) {
            repaint();
            return;
        }

        if ((screen != null) && screen instanceof Screen2) {
            if (currentScreen == screen) {
                repaint();
                return;
            }
            // An AlertScreen with no nextScreen is given the screen it replaces; one that already
            // has a nextScreen keeps it.
            if (screen instanceof AlertScreen) {
                if (currentScreen != screen) {
                    AlertScreen panel = (AlertScreen) screen;

                    if (panel.nextScreen == null)
                        panel.nextScreen = instance.currentScreen;
                }
            }

            Screen2 panel = (Screen2) screen;

            // When the canvas is hidden, showScreen is not called here; showNotify calls it once
            // display.onPanel brings the canvas up.
            if (isShown()) {
                if(commandHandler != null){
                	commandHandler = null;
                	setFullScreenMode(true);
                }

                if (panel != null)
                    panel.showScreen();

                // The new panel gets the last known size, if one has been recorded, once the mode
                // changes above are made.
                Display.getDisplay(midlet).callSerially(new Runnable() {
                    public void run() {
                        if (cachedWidth != 0)
                            screen.sizeChanged(cachedWidth, cachedHeight);
                    }
                });
            }

            // The new panel is installed before the old one is hidden, so paint never sees a null
            // panel between the two.
            Screen2 oldPanel = currentPanel;
            currentPanel = panel;
            currentScreen = screen;
            if (oldPanel != null)
                oldPanel.hideScreen();

            // A Screen2 that is not a Screen clears UiTheme.currentScreen, unless it is already
            // that screen.
            if ((UiTheme.currentScreen != screen) && !(screen instanceof Screen))
                UiTheme.currentScreen = null;

            if (!isShown())
                display.onPanel(this);
            else
                repaint();

        } else {
            // Non-Screen2 path: the old panel is hidden and dropped, so paint draws nothing and
            // keys are not forwarded. A null screen changes no state but is still passed to
            // onElement.
            if (screen != null) {
                if (currentPanel != null) {
                    currentPanel.hideScreen();
                    currentPanel = null;
                }

                currentScreen = screen;
            }

            display.onElement(screen);
        }
    }

    /**
     * Directional game actions are ruled out first, so a key mapped to LEFT, RIGHT, UP or DOWN
     * never counts, even if its raw code matches the fixed value.
     */
    public final boolean isLeftSoftKey(int evtKey, int keyCode) {
        switch (keyCode) {
            case LEFT:
            case RIGHT:
            case UP:
            case DOWN:
                return false;
        }

        return (evtKey == -6);
    }

    public final boolean isRightSoftKey(int evtKey, int keyCode) {
        switch (keyCode) {
            case LEFT:
            case RIGHT:
            case UP:
            case DOWN:
                return false;
        }

        return (evtKey == -7);
    }

    public final boolean isFireKey(int evtKey, int keyCode) {
        switch (keyCode) {
            case LEFT:
            case RIGHT:
            case UP:
            case DOWN:
                return false;
        }

        return (evtKey == -5);
    }

    /**
     * getGameAction can throw for a code that has no action; that case becomes action 0, and only
     * the raw-code comparisons decide.
     */
    public boolean isGameKey(int evtKey) {
        int keyCode;

        try {
            keyCode = getGameAction(evtKey);
        } catch (Exception ex) {
            keyCode = 0;
        }

        return isActionKey(evtKey, keyCode);
    }

    public boolean isActionKey(int evtKey, int keyCode) {
        return isLeftSoftKey(evtKey, keyCode) || isRightSoftKey(evtKey, keyCode) ||
                isFireKey(evtKey, keyCode);
    }

    protected void paint(Graphics g) {
        if (currentPanel != null)
            currentPanel.paint(g);
    }

    public static AppCanvas getExisting() {
        return instance;
    }

    public void setCommandHandler(EventHandler commandHandler) {
        this.commandHandler = commandHandler;
        super.setCommandListener(this);
    }

    protected void hideNotify() {
        if (switching)
            return;

        if (currentPanel != null)
            currentPanel.hideScreen();
    }

    /**
     * Order: full-screen mode is requested, the DisplayManager is created on the first show, sizes
     * are cached, and the panel is shown and sized; the manager is started last, after the panel
     * is up.
     */
    protected void showNotify() {
        if (switching)
            return;

        if(fullHeight == 0)
        	fullHeight = getHeight();
        
        setFullScreenMode(true);
        boolean justStarted = false;

        if (UiTheme.displayManager == null) {
            UiTheme.displayManager = new DisplayManager();
            justStarted = true;
        }

        // Return values are discarded; the calls only fill zero cache fields from the canvas.
        getCachedWidth();
        getCachedHeight();

        if (currentPanel != null) {
            currentPanel.showScreen();

            if (cachedWidth != 0)
                currentPanel.sizeChanged(cachedWidth, cachedHeight);
        }

        if (justStarted)
            UiTheme.displayManager.start();
    }

    protected void keyPressed(int evtKey) {
        if ((keyFilter != null) && !keyFilter.isKeyPressed(evtKey))
            return;

        lastKey = evtKey;

        if (currentPanel != null)
            currentPanel.onKeyPressed(evtKey);
    }

    protected void keyRepeated(int evtKey) {
        if ((keyFilter != null) && !keyFilter.isKeyHeld(evtKey))
            return;

        if (currentPanel != null) {
            // Example: press 5, then a repeat arrives for 7. The mismatch resets lastKey, so later
            // repeats of 5 are dropped as well until 5 is pressed again.
            if (evtKey != lastKey) {
                lastKey = Integer.MAX_VALUE;

                // After too many repeats of an unexpected key, re-show the canvas once
                if (!repeatLatched) {
                    repeatCount++;
                    // The latch is set on the 101st mismatched repeat, so the threads below start
                    // once per latch.
                    if (repeatCount > 100) {
                        repeatLatched = true;
                        Thread t2 = new KeyRepeatThread(this);
                        t2.start();
                        // reinitialize sleeps for about 600 ms, so it runs on its own thread
                        // rather than on the event thread.
                        new Thread(new Runnable() {
                            public void run() {
                                reinitialize();
                            }
                        }).start();
                    }
                }
            } else {
                currentPanel.onKeyRepeated(evtKey);
            }
        }
    }

    protected void keyReleased(int evtKey) {
        if ((keyFilter != null) && !keyFilter.isKeyReleased(evtKey))
            return;

        // Resetting to the sentinel stops any late repeat from being forwarded after the release.
        lastKey = Integer.MAX_VALUE;

        if (currentPanel != null)
            currentPanel.onKeyReleased(evtKey);
    }

    /**
     * The host places the canvas by its size read before and after each paint on its event thread,
     * so the mode changes on that thread, between paints; the new size follows from there.
     */
    public void setFullScreenMode(final boolean mode) {
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                AppCanvas.super.setFullScreenMode(mode);
            }
        });
    }

    public void sizeChanged(int w, int h) {
        applySize(w, h, false);
    }

    /**
     * The size is stored before it is forwarded, so panels shown later also receive it through the
     * cached fields.
     */
    public void applySize(int w, int h, boolean modal) {        	
        cachedWidth = w;
        cachedHeight = h;

        if (currentPanel != null)
            currentPanel.sizeChanged(w, h);

        repaint();
    }

    /**
     * Without an instance, a throwaway ScreenCanvas is measured and nothing is cached. A zero
     * reading leaves the cache at zero, so the next call asks the canvas again.
     */
    public static int getCachedHeight() {
        int height = 0;

        if (instance != null) {
            height = instance.cachedHeight;

            if (height == 0) {
                height = instance.getHeight();
                instance.cachedHeight = height;
            }
        } else {
            height = new ScreenCanvas().getHeight();
        }

        return height;
    }

    public static int getCachedWidth() {
        int width = 0;

        if (instance != null) {
            width = instance.cachedWidth;

            if (width == 0) {
                width = instance.getWidth();
                instance.cachedWidth = width;
            }
        } else {
            width = new ScreenCanvas().getWidth();
        }

        return width;
    }

    public void repaintRegion(int x, int y, int w, int h) {
        repaint(x, y, w, h);
    }

    public void requestRepaint() {
        repaint();
    }

    public void commandAction(Command command, Displayable disp) {
        // Commands that are not ButtonCommand are ignored, as are all commands when there is
        // neither a handler nor a Screen panel.
        if (command instanceof ButtonCommand) {
            if (commandHandler != null)
                commandHandler.handleEvent((ButtonCommand) command,
                        currentScreen);
            else if (currentPanel instanceof Screen)
                ((Screen) currentPanel).dispatchEvent(
                        (ButtonCommand) command);
        }
    }

    /**
     * Blocking. It shows a fresh ScreenCanvas, waits 500 ms, shows this canvas again and waits 100
     * ms before clearing switching, so the visibility callbacks from both switches are skipped.
     */
    public void reinitialize() {
    	switching = true;
        ScreenCanvas alt = new ScreenCanvas();
        ((DisplayWrapper) display).showDisplayable(alt);
        
        try{
        Thread.sleep(500);
        } catch (Exception e) { }
        
        display.onPanel(this);
        
        try{
        Thread.sleep(100);
        } catch (Exception e) { }
        
        switching = false;
    }

	/**
	 * Static package-level setters that let other code reset the repeat counter and latch; each
	 * returns the value it set.
	 */
	static int setRepeatCount(AppCanvas canvas, int count)
	{
	    canvas.repeatCount = count;
	    return count;
	}
	
	static boolean setRepeatLatched(AppCanvas canvas, boolean latched)
	{
	    canvas.repeatLatched = latched;
	    return latched;
	}
}
