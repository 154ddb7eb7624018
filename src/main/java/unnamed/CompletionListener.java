package unnamed;

/**
 * Told by an AbstractLoadable when its load has finished successfully.
 */
public interface CompletionListener {

    void onComplete();
}
