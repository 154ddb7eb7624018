/*
 * Record of a name, a timestamp and a persistent flag, all fixed at construction, plus a mutable
 * dirty flag. equals compares only the three fixed fields, so two entries that differ only in
 * dirty are equal. The static helpers copy arrays of entries.
 */
package unnamed;

public class CacheEntry {
    private final String name;
    private final long timestamp;
    private final boolean persistent;
    private boolean dirty;

    public CacheEntry(String name, long timestamp, boolean persistent) {
        this.name = name;
        this.timestamp = timestamp;
        this.persistent = persistent;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean equals(Object obj) {
        CacheEntry e = (CacheEntry) obj;
        return NullSafeEquals.nullSafeEquals(name, e.name) &&
                timestamp == e.timestamp &&
                persistent == e.persistent;
    }

    /**
     * newLength must not exceed original.length, or System.arraycopy throws.
     */
    public static CacheEntry[] copyOf(CacheEntry[] original, int newLength) {
        CacheEntry[] copy = new CacheEntry[newLength];
        System.arraycopy(original, 0, copy, 0, newLength);
        return copy;
    }

    /**
     * The new length is n*3/2+1: for example, 4 becomes 7 and 0 becomes 1. The extra slots stay
     * null.
     */
    public static CacheEntry[] grow(CacheEntry[] original) {
        CacheEntry[] copy = new CacheEntry[(original.length * 3 / 2) + 1];
        System.arraycopy(original, 0, copy, 0, original.length);
        return copy;
    }
}
