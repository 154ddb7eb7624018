/*
 * Queues events as ItemKey objects in handleEvent and hands them, one per onClose call, to the
 * registered EventHandler2 listeners. A type 1 code 1 event starts the TaskRunner, and a type 1
 * code 6 event or an interrupt stops it. close waits for that runner and then cancels the timer
 * that request uses to schedule DelayedCall tasks.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

public class MessageDispatcher extends Connector2 implements StateListener {

    private TaskRunner runner = new TaskRunner(this);
	private final LinkedQueue queue;
	private final Vector listeners;
	private ItemKey lastMessage;
	private final java.util.Timer timer;
	
	public MessageDispatcher(final boolean delayWaiting) {
	    queue = (delayWaiting) ? (LinkedQueue)new DistinctValueHolder() : new LinkedQueue();
	    listeners = new Vector();
	    timer = new java.util.Timer();
	}
	
	public void onOpen() {
	}

	public void onClose() {
		try {
			// Takes one queued key; dequeue can throw InterruptedException, which stops the
			// runner.
			final ItemKey key = (ItemKey)queue.dequeue();
			if (key != null) {
				// Type 3 events reach only listeners whose getStatus is 3; every other type goes
				// to all listeners.
				if (key.getType() == 3) {
					for(Enumeration en = listeners.elements(); en.hasMoreElements();) {
						final EventHandler2 listener = (EventHandler2)en.nextElement();
						// A listener that throws is skipped, so the remaining listeners still
						// receive the event.
						try {
							if(listener.getStatus() == 3){
								listener.onEvent(key.getType(), key.getCode(),
												  key.getValue());
							}
						}
						catch (final Exception e) {}
					}
				}
				else {
					for(Enumeration en = listeners.elements(); en.hasMoreElements();) {
						final EventHandler2 listener = (EventHandler2)en.nextElement();
						try {
							listener.onEvent(key.getType(), key.getCode(),
											  key.getValue());
						}
						catch (final Exception e) {
						}
					}
					if(key.getType() == 17) {
						lastMessage = key;
					}
					if ((key.getType() == 1) && (key.getCode() == 6)) {
						runner.stop();
					}
				}
			}
		}
		catch (final InterruptedException e) {
			runner.stop();
		}
	}

	public void onFocus() {
	}

	public void onBlur() {
	}

	public void handleEvent(final byte type, final int code, final Object value) {
		if ((type == 1) && (code == 1)) {
			runner.start("model");
		}
		
		final ItemKey key = new ItemKey(type, code, value);
		queue.enqueue(key);
	}
	
	public void send(final byte type, final int code, final Object value)
	throws InterruptedException {
		final ItemKey key = new ItemKey(type, code, value);
		queue.remove(key);
	}

	public DelayedCall request(final byte type, final int code, final long timeout) {
        final DelayedCall delayed = new DelayedCall(this, type, code);
        // One-shot: the DelayedCall runs once after timeout milliseconds, while the overload below
        // repeats it every interval. Both throw IllegalStateException once close has cancelled the
        // timer.
        timer.schedule(delayed, timeout);
        return delayed;
	}

	public DelayedCall request(final byte type, final int code, final long timeout, final long interval) {
	    final DelayedCall delayed = new DelayedCall(this, type, code);
	    timer.schedule(delayed, timeout, interval);
	    return delayed;
	}
		
	public void addListener(final EventHandler2 listener) {
		// Duplicates are ignored, so a listener is notified at most once per event.
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}
	
	public void removeListener(final EventHandler2 listener) {
		listeners.removeElement(listener);
	}
	
	public void close() {
	    try {
	        // An interrupt while waiting is swallowed, and the timer is cancelled anyway.
	        runner.awaitFinish();
	    }
	    catch (final InterruptedException e) {}
	    timer.cancel();
	}
}
