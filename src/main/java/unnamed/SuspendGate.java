package unnamed;

/**
 * Run state of the address-book sync: active while a job runs (the worker's cancel clears it),
 * suspended while the app is paused, and the sink for progress and errors, posted as (17, code,
 * data) events that PromptForm shows.
 */
public class SuspendGate {
	private final Connector2 events;
	private boolean active;
	private boolean suspended;
	private boolean pollingEnabled;

	public SuspendGate(ChatHost host, Connector2 events) {
		this.events = events;
	}

	public synchronized boolean isActive() {
		return active;
	}

	public synchronized boolean isSuspended() {
		return suspended;
	}

	/** Marks the start of a job. */
	public synchronized void activate() {
		active = true;
	}

	/** Ends the job early; a waiting worker wakes and sees it inactive. */
	public synchronized void stop() {
		active = false;
		notifyAll();
	}

	/** Ends the job and reports the outcome code. */
	public void finish(int code) {
		stop();
		notifyState(code, null);
	}

	public synchronized void pause() {
		suspended = true;
	}

	public synchronized void resume() {
		suspended = false;
		notifyAll();
	}

	/**
	 * Blocks while suspended. Returns whether the job may go on: false once stopped or when the
	 * worker is interrupted.
	 */
	public synchronized boolean waitWhilePaused() {
		try {
			while (suspended && active) {
				wait();
			}
		} catch (InterruptedException e) {
			return false;
		}
		return active;
	}

	/** Jobs that need the server keep the connection polling; the phone-book import does not. */
	public synchronized void setPollingEnabled(boolean enabled) {
		pollingEnabled = enabled;
	}

	public synchronized boolean isPollingEnabled() {
		return pollingEnabled;
	}

	public void notifyState(int code, Object data) {
		events.handleEvent((byte) 17, code, data);
	}
}
