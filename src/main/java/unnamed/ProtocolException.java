package unnamed;

/**
 * Thrown when a record could not be locked in time.
 */
public class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }
}
