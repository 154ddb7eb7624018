package unnamed;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class AppException extends RuntimeException {

    public AppException() {
        // Do nothing, RuntimeException() sets the message to null;
    }


    public AppException(final String message) {
        super(message);
    }

}
