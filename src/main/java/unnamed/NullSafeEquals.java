package unnamed;

/**
 * equals() that also accepts null: two nulls are equal, null and non-null are not.
 */
public final class NullSafeEquals {

    private NullSafeEquals() {
    }

    public static boolean nullSafeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
