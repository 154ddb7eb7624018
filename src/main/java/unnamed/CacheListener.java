package unnamed;

/**
 * The content cache that loadables ask for their data (ImageCache).
 */
public interface CacheListener {

    /**
     * Loads the key and reports to listener; a repeat request while one is pending is dropped.
     */
    void requestImage(KeyRecord request, ResultListener listener, boolean flag);

    /**
     * Drops the pending callback of the request.
     */
    void onLoadStarted(KeyRecord request);

    void release();
}
