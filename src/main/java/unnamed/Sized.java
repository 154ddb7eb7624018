package unnamed;

/**
 * Content that reports its own size in bytes for the cache quota.
 */
public interface Sized {

    int getSize();
}
