/*
 * Thread that waits delayMillis, then hands message to the target's deliver method; an interrupted
 * sleep only ends the wait early.
 */
package unnamed;

public class DelayedCall2 extends Thread {
	private final TagCollector target;
	private final long delayMillis;
	private final String message;

	public DelayedCall2(final TagCollector target, final long delayMillis, final String message) {
		this.target = target;
		this.delayMillis = delayMillis;
		this.message = message;
	}

	public void run() {
		try {
			Thread.sleep(this.delayMillis);
		} catch (Exception ex) {
		}
		this.target.deliver(this.message);
	}

}
