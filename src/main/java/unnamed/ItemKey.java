/*
 * Holds a fixed type and code plus a replaceable value. equals matches two keys when all three
 * fields agree, comparing the values through NullSafeEquals.
 */
package unnamed;

public class ItemKey
{
	private final byte type;
	private final int code;
	private Object value;

	public ItemKey(final byte type, final int code, final Object value) {
		this.type = type;
		this.code = code;
		this.value = value;
	}

	public byte getType() {
		return this.type;
	}

	public int getCode() {
		return this.code;
	}

	public void setValue(final Object value) {
		this.value = value;
	}

	public Object getValue() {
		return this.value;
	}

	public boolean equals(final Object o) {
		final ItemKey other = (ItemKey) o;
		return this.type == other.type && this.code == other.code && NullSafeEquals.nullSafeEquals(this.value, other.value);
	}
}
