/*
 * Hash map from int keys to non-null values, using separate chaining in an array of ChainNode
 * buckets. put, get and remove pick the bucket the same way, masking when the bucket count is a
 * power of two and using modulo otherwise, and then walk the chain comparing keys. put grows the
 * table through rehash once the fill percentage passes loadFactor. keys and values walk the
 * buckets in the same order, so their arrays line up index for index.
 */
package unnamed;

public class IntHashMap {

	private final int loadFactor;
	private final boolean powerOfTwo;
	private ChainNode buckets[];
	private int count;

	public IntHashMap() {
		this(16, 75);
	}
	public IntHashMap(int capacity) {
		this(capacity, 75);
	}
	public IntHashMap(int capacity, int loadFactor) {
		// Sizes the table so that capacity entries fit under the load factor. The default 16 at 75
		// gives 1600/75 = 21 buckets, which is not a power of two, so slots use modulo;
		// IntHashMap(16, 100) gives 16 buckets and the mask path.
		capacity = capacity * 100 / loadFactor;
		int actualCapacityRoundedUpToPowerOfTwo;
		for (actualCapacityRoundedUpToPowerOfTwo = 1;
			 capacity > actualCapacityRoundedUpToPowerOfTwo;
			 actualCapacityRoundedUpToPowerOfTwo <<= 1);
		powerOfTwo = actualCapacityRoundedUpToPowerOfTwo == capacity;
		buckets = new ChainNode[capacity];
		this.loadFactor = loadFactor;
	}
	public Object put(int key, Object value) {
		Object result = null;
		if (value == null) {
			throw new IllegalArgumentException(new StringBuffer().
					append("HashMap cannot accept null key [").
					append(key).
					append("] or value [").
					append(value).
					append("].").toString());
		} else {
			// The check uses the count before this insert: with 21 buckets and 16 entries, 1600/21
			// = 76 exceeds 75, so the table grows first.
			if ((count * 100) / buckets.length > loadFactor) {
				rehash();
			}
			int slot;
			if (powerOfTwo) {
				// The sign bit is cleared so negative keys still land in range; with 21 buckets,
				// key 45 goes to slot 45 % 21 = 3.
				slot = (key & 0x7FFFFFFF) & (buckets.length - 1);
			} else {
				slot = (key & 0x7FFFFFFF) % buckets.length;
			}
			ChainNode bucketSeed = buckets[slot];
			ChainNode bucket = bucketSeed;
			if (bucket == null) {
				ChainNode newNode = new ChainNode(key, value);
				buckets[slot] = newNode;
				count++;
			} else {
				do {
					// An existing key keeps its node and the count; only its value is swapped, and
					// the old value is returned.
					if (bucket.key == key) {
						result = bucket.value;
						bucket.value = value;
						break;
					}
					bucketSeed = bucket;
					bucket = bucket.next;
				} while (bucket != null);

				if (bucket == null) {
					bucketSeed.next = new ChainNode(key, value);
					count++;
				}
			}
		}
		return result;
	}
	public Object get(int key) {
		int slot;
		Object result = null;
		if (powerOfTwo) {
			slot = (key & 0x7FFFFFFF) & (buckets.length - 1);
		} else {
			slot = (key & 0x7FFFFFFF) % buckets.length;
		}
		ChainNode bucket = buckets[slot];

		if (bucket == null) {
			return result;
		} else {
			do {
				if (bucket.key == key) {
					result = bucket.value;
					break;
				}
				bucket = bucket.next;
			} while (bucket != null);

			return result;
		}
	}
	public Object remove(int key) {
		int slot;
		Object result = null;
		if (powerOfTwo) {
			slot = (key & 0x7FFFFFFF) & (buckets.length - 1);
		} else {
			slot = (key & 0x7FFFFFFF) % buckets.length;
		}
		ChainNode bucket = buckets[slot];
		if (bucket == null) {
			return result;
		} else {
			ChainNode bucketSeed = null;
			do {
				if (bucket.key == key) {
					// Unlinking the first node moves the bucket head; any later node is skipped
					// over by its predecessor.
					if (bucketSeed == null) {
						buckets[slot] = bucket.next;
					} else {
						bucketSeed.next = bucket.next;
					}
					count--;
					result = bucket.value;
					break;
				}
				bucketSeed = bucket;
				bucket = bucket.next;
			} while (bucket != null);

			return result;
		}
	}
	public int size() {
		return count;
	}
	public Object[] values() {
		return fillValues(new Object[count]);
	}
	/**
	 * result must hold at least size() elements; values are stored from index 0 in bucket order.
	 */
	public Object[] fillValues(Object[] result) {
		int index = 0;
		for (int i = 0; i < buckets.length; i++) {
			ChainNode bucket;
			for (bucket = buckets[i]; bucket != null; bucket = bucket.next) {
				result[index++] = bucket.value;
			}
		}
		return result;
	}
	public int[] keys() {
		int index = 0;
		int result[] = new int[count];
		for (int i = 0; i < buckets.length; i++) {
			ChainNode bucket;
			for (bucket = buckets[i]; bucket != null; bucket = bucket.next) {
				result[index++] = bucket.key;
			}
		}
		return result;
	}
	public String toString() {
		StringBuffer buffer = new StringBuffer(count * 23);
		Object items[] = values();
		buffer.append(super.toString()).append("{\n");
		for (int i = 0; i < items.length; i++) {
			buffer.append(items[i]).append('\n');
		}
		buffer.append('}');
		return buffer.toString();
	}
	private void rehash() {
		int newCapacity;
		if (powerOfTwo) {
			newCapacity = buckets.length << 1;
		} else {
			// Doubling keeps a power-of-two table a power of two; otherwise 21 buckets become 41.
			newCapacity = (buckets.length << 1) - 1;
		}
		ChainNode newBuckets[] = new ChainNode[newCapacity];
		for (int i = 0; i < buckets.length; i++) {
			for (ChainNode bucket = buckets[i]; bucket != null;) {
				int targetSlot;
				if (powerOfTwo) {
					targetSlot = (bucket.key & 0x7FFFFFFF) & (newCapacity - 1);
				} else {
					targetSlot = (bucket.key & 0x7FFFFFFF) % newCapacity;
				}
				ChainNode targetBucket = newBuckets[targetSlot];
				if (targetBucket == null) {
					newBuckets[targetSlot] = bucket;
				} else {
					// Moved nodes are appended at the chain tail and their next link is cleared,
					// so each node is relinked alone and the relative order within a target bucket
					// is kept.
					for (; targetBucket.next != null; targetBucket = targetBucket.next);
					targetBucket.next = bucket;
				}
				ChainNode nextBucket = bucket.next;
				bucket.next = null;
				bucket = nextBucket;
			}
		}
		buckets = newBuckets;
	}
}
