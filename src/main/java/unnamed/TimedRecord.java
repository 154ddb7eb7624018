/*
 * KeyRecord that carries a typed payload plus its creation time, access count and last access
 * time, and persists all of these after the KeyRecord part.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TimedRecord extends KeyRecord {

    Object data;

    long createdTime;

    int type;

    int accessCount;

    long lastAccessTime;

    public TimedRecord(KeyRecord parent, int t, Object o) {
        super(parent);
        createdTime = System.currentTimeMillis();
        data = o;
        type = t;
        accessCount = 0;
        // The last access time starts equal to the creation time, so a record that was never
        // accessed reports its creation moment.
        lastAccessTime = createdTime;
    }

    public Object getData() {
        return data;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getType() {
        return type;
    }

    protected void onAccess() {
        accessCount++;
        lastAccessTime = System.currentTimeMillis();
    }

    public TimedRecord() {
    }

    /**
     * Records built with the no-argument constructor get their fields only from read, which must
     * mirror the order write uses.
     */
    public void read(DataInputStream stream) throws IOException {
        super.read(stream);
        accessCount = stream.readInt();
        createdTime = stream.readLong();
        lastAccessTime = stream.readLong();
        data = Serializer.readObject(stream);
        type = stream.readInt();
    }

    public void write(DataOutputStream stream) throws IOException {
        super.write(stream);
        stream.writeInt(accessCount);
        stream.writeLong(createdTime);
        stream.writeLong(lastAccessTime);
        Serializer.writeObject(data, stream);
        stream.writeInt(type);
    }

}
