package unnamed;

/**
 * A simple HashMap implementation, using linear bucket chains
 *
 */
public class IntObjectHashMap
{
    /** Load factor in percent. */
    private final int loadFactorPercent;
    /** If true, array size is a power of two. */
    private final boolean sizeIsPowerOfTwo;

    HashEntry[] buckets;
    int size;

	// Constructors
    public IntObjectHashMap() { this(16, 75); }
    public IntObjectHashMap(int initialCapacity, int loadFactorPercent)
    {
        if (initialCapacity <= 0)
            throw new IllegalArgumentException();
        // Bucket count is capacity * 100 / load. Example: 16 and 75 give 213 buckets, indexed by
        // modulo; 16 and 100 give 16, indexed by mask. A load of 0 throws ArithmeticException.
        int numBuckets = (initialCapacity * 100)/loadFactorPercent;
        int sizeToCheck = 1;
        while (numBuckets > sizeToCheck)
            sizeToCheck <<= 1;
        sizeIsPowerOfTwo = (sizeToCheck == numBuckets);
        buckets = new HashEntry[numBuckets];
        this.loadFactorPercent = loadFactorPercent;
    }

	// Methods
    /**
     * Add a (key, value) pair. Throws IllegalArgumentException for null input.
     * @param object the key to map on
     * @param key the value to store
     * @return the value already stored at the key, or null if the key is new
     */
	public Object put(Object object, Object key)
	{
		if (object == null || key == null)
		{
            throw new IllegalArgumentException("HashMap cannot accept null key [" +
                                               object + "] or value [" + key + "].");
		}

		// resize?
		if (size * 100/buckets.length > loadFactorPercent)
		{
			resize();
		}

        int hash = object.hashCode();
		int index;
        if (sizeIsPowerOfTwo)
            index = (hash & 0x7FFFFFFF) & (buckets.length - 1);
        else
            index = (hash & 0x7FFFFFFF) % buckets.length;
        HashEntry bucket = buckets[index];

        if (bucket == null)
        {
            buckets[index] = new HashEntry(hash, object, key);
            size++;
            return null;
        }

		// update if already exists
		HashEntry item = bucket;
		HashEntry newItem;
		while (true)
		{
			// Keys are matched with equals on the stored key. A match replaces the value without
			// changing size.
			if (item.key.equals(object))
			{
				// same key: return the old value and replace it
				Object old = item.value;
                item.value = key;
				return old;
			}
            newItem = item;
			item = item.next;
			if (item == null) break;
		}
		newItem.next = new HashEntry(hash, object, key);
		size++;
        return null;
	}

    /** Get an object from key. Throws IllegalArgumentException for null key. */
	public Object get(Object key)
	{
		if (key == null) throw new IllegalArgumentException();

		int index;
        if (sizeIsPowerOfTwo)
            index = (key.hashCode() & 0x7FFFFFFF) & (buckets.length - 1);
        else
            index = (key.hashCode() & 0x7FFFFFFF) % buckets.length;
        HashEntry bucket = buckets[index];
        if (bucket == null) return null;

        HashEntry item = bucket;
        while (true)
        {
            if (item.key.equals(key))
                return item.value;
            item = item.next;
            if (item == null) break;
        }
		return null;
	}

    /** Remove a key and its object. Throws IllegalArgumentException for null key. */
	public Object remove(Object key)
	{
		if (key == null) throw new IllegalArgumentException();

		int index;
        if (sizeIsPowerOfTwo)
            index = (key.hashCode() & 0x7FFFFFFF) & (buckets.length - 1);
        else
            index = (key.hashCode() & 0x7FFFFFFF) % buckets.length;
        HashEntry bucket = buckets[index];
        if (bucket == null) return null;

        HashEntry item = bucket;
        HashEntry prevItem = null;
        while (true)
        {
            if (item.key.equals(key))
            {
                if (prevItem == null)
                    buckets[index] = item.next;
                else
                    prevItem.next = item.next;
                size--;
                return item.value;
            }
            prevItem = item;
            item = item.next;
            if (item == null) break;
        }
		return null;
	}

	public int size() { return size; }

	public void clear()
    {
        for (int i = 0; i < buckets.length; i++)
            buckets[i] = null;
        size = 0;
    }

    /** Get array of stored values. */
	public Object[] keys()
	{
		return keys(new Object[size]);
	}
	/**
	 * Fills the array with the stored values; the array must hold at least size elements.
	 */
	public Object[] keys(Object[] array)
    {
        int i = 0;
        for (int j = 0; j < buckets.length; j++)
        {
            HashEntry bucket = buckets[j];
            while (bucket != null)
            {
                array[i] = bucket.value;
                i++;
                bucket = bucket.next;
            }
        }
		return array;
	}

    /** Get array of stored keys. */
	public Object[] values()
	{
		return values(new Object[size]);
	}

    /**
     * Fills the array with the stored keys; the array must hold at least size elements.
     */
    public Object[] values(Object[] array)
    {
        int i = 0;
        for (int j = 0; j < buckets.length; j++)
        {
            HashEntry bucket = buckets[j];
            while (bucket != null)
            {
                array[i] = bucket.key;
                i++;
                bucket = bucket.next;
            }
        }
        return array;
    }

	public String toString()
    {
        StringBuffer sb = new StringBuffer(size * 23);
        sb.append(super.toString()).append("{\n");

        Object[] keys = keys();
        for (int i = 0; i < keys.length; i++)
        {
            sb.append(keys[i]).append('\n');
        }

        sb.append('}');

        return sb.toString();
    }

    /** Enlarge the table and rehash all values. */
	private void resize()
	{
		// find out our new bucket size
        int newSize;
        // Power-of-two tables double, keeping the mask valid; others grow to 2n - 1. Example: 213
        // becomes 425.
        if (sizeIsPowerOfTwo)
            newSize = buckets.length << 1;
        else
            newSize = (buckets.length << 1) - 1;
        HashEntry[] newBuckets = new HashEntry[newSize];
		for (int i = 0; i < buckets.length; i++)
		{
            HashEntry oldItem = buckets[i];
            while (oldItem != null)
            {
                // insert oldItem into new table
                int index;
                // The stored hash is reused, so hashCode is not called again. Entries are
                // relinked, not copied.
                if (sizeIsPowerOfTwo)
                    index = (oldItem.hash & 0x7FFFFFFF) & (newBuckets.length - 1);
                else
                    index = (oldItem.hash & 0x7FFFFFFF) % newBuckets.length;
                HashEntry newBucket = newBuckets[index];
                if (newBucket == null)
                {
                    newBuckets[index] = oldItem;
                }
                else
                {
                    while (newBucket.next != null)
                    {
                        newBucket = newBucket.next;
                    }
                    newBucket.next = oldItem;
                }
                HashEntry next = oldItem.next;
                // next is cleared so a moved entry does not drag its old chain into the new
                // bucket.
                oldItem.next = null;
                oldItem = next;
            }
		}
		buckets = newBuckets;
	}
}
