package unnamed;

/**
 * Receives the outcome of a load request for a key.
 */
public interface ResultListener {

    void onResult(KeyRecord key, Object result);

    void onError(KeyRecord key, Exception error);
}
