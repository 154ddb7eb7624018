package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An entry of RecordStoreCache: a name, an id and a position (offset and count), kept in RMS
 * record type (-1 while not stored). The base pair is the committed position, the one that is
 * written; -1 means unset.
 */
class StoredRecord2 {

    int type = -1;

    String name;

    long recordId = -1;

    long offset = -1;

    long count = -1;

    long baseOffset = -1;

    long baseCount = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /**
     * Sets the position as it was stored, so it counts as committed.
     */
    public void setPosition(long offset, long count) {
        this.offset = offset;
        this.count = count;
        this.baseOffset = offset;
        this.baseCount = count;
    }

    /**
     * Makes the current position the committed one.
     */
    public void commitBase() {
        baseOffset = offset;
        baseCount = count;
    }

    public void clear() {
        type = -1;
        name = null;
        recordId = -1;
        offset = -1;
        count = -1;
        baseOffset = -1;
        baseCount = -1;
    }

    /**
     * The record layout RecordStoreCache reads: UTF name, long id, committed offset and count.
     */
    public void write(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeLong(recordId);
        out.writeLong(baseOffset);
        out.writeLong(baseCount);
    }
}
