package unnamed;

/**
 * A unit of work queued for BackgroundWorker: the state (type) and the mode (value) the worker
 * hands to its processor.
 */
public class Event {
    private final int id;
    private final int type;
    private final int value;

    public Event(int id, int type, int value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
