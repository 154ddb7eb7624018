package unnamed;

/**
 * Base of the two event buses, ChannelController (UI) and MessageDispatcher (model). The
 * convenience posts its users call are other names for handleEvent.
 */
public abstract class Connector2 extends EventDispatcher {

    /** Removes (MessageDispatcher) or posts (ChannelController) the event. */
    public abstract void send(byte type, int code, Object value) throws InterruptedException;

    /** Posts the event after delay ms; the returned DelayedCall cancels it. */
    public abstract DelayedCall request(byte type, int code, long delay);

    /** Posts the event after delay ms and then every interval ms. */
    public abstract DelayedCall request(byte type, int code, long delay, long interval);

    public abstract void addListener(EventHandler2 listener);

    public abstract void removeListener(EventHandler2 listener);

    /** Waits for the bus thread to finish. */
    public abstract void close();

    /** Posts the event now; this is what a DelayedCall does when it fires. */
    public void request(byte type, int code) {
        handleEvent(type, code, null);
    }

    public void dispatch(byte type, int code, Object value) {
        handleEvent(type, code, value);
    }

    public void navigate(byte type, int code) {
        handleEvent(type, code, null);
    }

    public void navigate(byte type, int code, Object value) {
        handleEvent(type, code, value);
    }

    public void sendEvent(byte type, int code) {
        handleEvent(type, code, null);
    }

    public void sendEventData(byte type, int code, Object value) {
        handleEvent(type, code, value);
    }

    public void signal(byte type, int code) {
        handleEvent(type, code, null);
    }

    public void post(ItemKey key) {
        dispatchEnvelope(key);
    }

    public void post(byte type, int code, Object value) {
        handleEvent(type, code, value);
    }

    public void postEvent(byte type, int code, Object value) {
        handleEvent(type, code, value);
    }
}
