package unnamed;

/**
 * Checked exception with an optional message; base of NamedException.
 */
public class BaseException extends Exception {

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }
}
