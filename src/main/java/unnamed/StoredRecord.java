/*
 * A record made of a timestamp, a version, a title and an optional tag that can be written to and
 * read back from data streams. Fields must be read in the same order write puts them out: long,
 * int, title, tag, then one trailing int. The static helpers build arrays of records from a
 * count-prefixed stream and copy array prefixes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StoredRecord implements StreamSerializable {

	public static ItemLookup SERIALIZER;

	private long timestamp;

	private int version;

	private String title;

	private String tag;

	public StoredRecord() {

	}

	public StoredRecord(long timetamp, int version, String title) {

		// Delegates with a null tag, so records built this way carry no tag.
		this(timetamp, version, title, null);
	}

	public StoredRecord(long timestamp, int version, String title, String tag) {

		this.timestamp = timestamp;
		this.version = version;
		this.title = title;
		this.tag = tag;
	}

	public long getTimestamp() {

		return this.timestamp;
	}

	public int getVersion() {

		return this.version;
	}

	public String getTitle() {

		return this.title;
	}

	public String getTag() {

		return this.tag;
	}

	public void read(DataInputStream sr) throws IOException {

		this.timestamp = sr.readLong();
		this.version = sr.readInt();
		// Serializer.readObject handles the strings here, which lets a null title or tag written
		// by write come back as null.
		this.title = (String) Serializer.readObject(sr);
		this.tag = (String) Serializer.readObject(sr);

		// The trailing int written by write is consumed and its value is thrown away, so the
		// stream stays in step for the next record.
		sr.readInt();
	}

	public void write(DataOutputStream sr) throws IOException {

		sr.writeLong(this.timestamp);
		sr.writeInt(this.version);
		Serializer.writeObject(this.title, sr);
		Serializer.writeObject(this.tag, sr);
		sr.writeInt(0);
	}

	public boolean equals(Object o) {

		// Equality depends only on the timestamp, so two records with the same timestamp are equal
		// even when their titles or versions differ.
		StoredRecord x = (StoredRecord) o;
		return (this.timestamp == x.timestamp);
	}

	public static StoredRecord[] copyOf(StoredRecord[] catVal, int length) {

		StoredRecord[] tagList = new StoredRecord[length];

		// Copies the first length entries; length must not exceed catVal.length, or arraycopy
		// throws.
		System.arraycopy(catVal, 0, tagList, 0, length);
		return (tagList);
	}

	public static StoredRecord[] readArray(DataInputStream sr) throws IOException {

		int count = sr.readInt();
		// A count of -1 stands for a null array, so callers must check the result for null; a
		// count of 0 gives an empty array.
		if (count == -1) {
			return (null);
		}

		StoredRecord[] tagList = new StoredRecord[count];

		for (int head = 0; head < count; head++) {
			tagList[head] = (StoredRecord) Serializer.readObject(sr);
		}

		return (tagList);
	}
}
