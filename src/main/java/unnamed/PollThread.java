package unnamed;

/**
 * Runs while the ChatHost's pending-work count (getCount) shares a bit with flags. Each second
 * it removes the canvas's current item and turns on the lights.
 */
class PollThread extends Thread {

    private final int flags;
    private final PromptForm owner;

    PollThread(PromptForm owner, int flags) {
        this.owner = owner;
        this.flags = flags;
    }

    public void run() {
        while ((owner.getScreen().getCount() & flags) != 0) {
            // Exceptions, interrupts included, are swallowed, so only the flag test ends the loop.
            try {
                // show the current screen again, which keeps the display awake
                AppCanvas.getExisting().setCurrentScreen(
                        AppCanvas.getExisting().getCurrentScreen());
                LightControl.turnOnLights();
                Thread.sleep(1000l);
            } catch (Exception ex) {
            }
        }
        // now finish the operation
        PromptForm.setRunning(owner, false);
    }
}
