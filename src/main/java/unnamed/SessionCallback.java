package unnamed;

/**
 * Told about a page load of a TagCollector: started (with the address), ready, a status message,
 * a failure, and reset when the load is over or cancelled.
 */
public interface SessionCallback {

	void start(String text);

	void onReady();

	void onMessage(String message);

	void onException(String message, Exception e);

	void reset();
}
