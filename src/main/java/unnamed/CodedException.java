package unnamed;

/**
 * Extend standard exception to add event's code information
 */
public class CodedException extends Exception {
    /**
     * Read by MessageRouter to choose a reaction. The exception carries no message.
     */
    private final int code;

    public CodedException(int code) {
        super();

        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
