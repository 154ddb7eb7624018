package unnamed;

/**
 * A map entry with a <code>next</code> element, which allows entries
 * to form a singly linked list.
 */
final class HashEntry {

    /**
     * The entry's hash.
     */
    public final int hash;

    /**
     * The entry's key.
     */
    public final Object key;

    /** The entry's value. This field is not final because it may be changed
     *  in the map.
     */
    public Object value;

    /** The next entry in the linked list.
     */
    public HashEntry next;


    /**
     * Construct a new entry with the given values.
     *
     * @param hash the hash code
     * @param key The key
     * @param value the value
     */
    public HashEntry(int hash, Object key, Object value) {
        // next starts null, so the entry is unlinked until the map chains it.
        this.hash = hash;
        this.key = key;
        this.value = value;
    }
}
