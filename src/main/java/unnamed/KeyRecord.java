/*
 * Serializable record of a string key, an int value and a kind byte, with the key's hash cached at
 * construction. Equality and hashCode use only that cached hash, so records whose key hashes
 * collide compare equal. read and write share the order hash, value, key, kind, and must stay in
 * step.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class KeyRecord implements StreamSerializable {

    /**
     * The kind given to records built with the two-argument constructor; changing it affects only
     * records created afterwards.
     */
    public static byte defaultKind = 0;
    byte kind;
    int value;
    String key;
    int hash;
    /**
     * dirty is transient and is not part of write's format, so a record filled by read keeps
     * whatever flag it already had.
     */
    transient boolean dirty;

    public KeyRecord(String key, int value, byte kind) {
        this.kind = kind;
        this.value = value;
        this.key = key;
        // A null key gets hash 0.
        hash = key == null ? 0 : key.hashCode();
    }

    public KeyRecord(String key, int value) {
        this(key, value, defaultKind);
    }

    KeyRecord(KeyRecord obj) {
        kind = obj.getKind();
        value = obj.getValue();
        key = obj.getKey();
        hash = obj.getHash();
    }

    protected byte getKind() {
        return kind;
    }

    public int getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public int getHash() {
        return hash;
    }

    protected void setDirty(boolean value) {
        dirty = value;
    }

    protected boolean isDirty() {
        return dirty;
    }

    public boolean equals(Object obj) {
        return ((KeyRecord) obj).getHash() == getHash();
    }

    public int hashCode() {
        return getHash();
    }

    public KeyRecord() {
    }

    public void read(DataInputStream in) throws IOException {
        hash = in.readInt();
        value = in.readInt();
        key = (String) Serializer.readObject(in);
        kind = in.readByte();
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(hash);
        out.writeInt(value);
        Serializer.writeObject(key, out);
        out.writeByte(kind);
    }
}
