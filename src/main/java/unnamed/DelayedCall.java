/*
 * Timer task that, when run, forwards its stored kind and argument to the target's request method
 * and records that it has fired.
 */
package unnamed;

import java.util.TimerTask;

public class DelayedCall extends TimerTask {

    private final Connector2 target;
    private final byte kind;
    private final int argument;
    private boolean fired;

    public DelayedCall(Connector2 target, byte kind, int argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    public void run() {
        fired = true;
        target.request(kind, argument);
    }

    public boolean isFired() {
        return fired;
    }
}
