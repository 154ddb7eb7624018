package unnamed;

/**
 * Folds values into a running hash (31 * hash + value), for change detection.
 */
public final class HashUtil {

    private HashUtil() {
    }

    /**
     * A null string adds 0.
     */
    public static int combine(String s, int hash) {
        return 31 * hash + (s == null ? 0 : s.hashCode());
    }

    public static int combine(int value, int hash) {
        return 31 * hash + value;
    }
}
