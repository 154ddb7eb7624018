package unnamed;

/**
 * Carries a message and an optional source exception, which may be null.
 */
public class DataException extends RuntimeException {
	private final Throwable cause;

	public DataException(final String message) {
		this(message, null);
	}

	public DataException(final String message, final Throwable sourceException) {
		super(message);
		this.cause = sourceException;
	}

	/** The source exception, or null; kept here, as CLDC's Throwable holds no cause. */
	public Throwable getCause() {
		return cause;
	}

}
