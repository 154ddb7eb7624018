package unnamed;

/**
 * Told when new data has been queued for it.
 */
public interface DataListener {
    void wake();
}
