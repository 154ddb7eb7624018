package unnamed;

/**
 * Started when AppCanvas latches after too many unexpected key repeats: after a pause it clears
 * the repeat count and the latch, so the canvas can react again.
 */
public class KeyRepeatThread extends Thread {

    private final AppCanvas canvas;

    public KeyRepeatThread(AppCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        AppCanvas.setRepeatCount(canvas, 0);
        AppCanvas.setRepeatLatched(canvas, false);
    }
}
