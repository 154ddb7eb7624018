package unnamed;

/**
 * Told about a page load of a TagCollector: started (with the address), ready, a failure, and
 * reset when the load is over or cancelled.
 */
public interface SessionCallback {

	void start(String text);

	void onReady();

	void onException(String message, Exception e);

	void reset();
}
