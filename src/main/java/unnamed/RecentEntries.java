package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One way of reaching a ContactItem's address, and its history: kind 1 call, 2 SMS, 4 chat,
 * 5 e-mail, 6 link (ContactItem's factories). The sort key holds a value of the item (for chat the
 * presence state), the tag the conversation id, and the records the chat messages, oldest first.
 */
public class RecentEntries {

    private final ContactItem owner;

    private final int kind;

    private int sortKey;

    private String tag;

    private CacheEntry[] records = new CacheEntry[0];

    public RecentEntries(ContactItem owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public int getIndex() {
        return kind;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean hasTag() {
        return tag != null;
    }

    /**
     * The profile that owns the ContactItem.
     */
    public ProfileBase getDetails() {
        return owner.getOwner();
    }

    /**
     * The network id of the item (used for its icon), or null when it has no network.
     */
    public String getTitle() {
        return owner.getAddressText();
    }

    /**
     * The address this entry reaches: phone number, e-mail address, chat name or link.
     */
    public String getSubtitle() {
        return owner.getAddress();
    }

    public CacheEntry[] getRecords() {
        return records;
    }

    /**
     * Appends a message to the history.
     */
    public void putRecord(CacheEntry record) {
        CacheEntry[] grown = new CacheEntry[records.length + 1];
        System.arraycopy(records, 0, grown, 0, records.length);
        grown[records.length] = record;
        records = grown;
    }

    /**
     * Reads the history that writeTo wrote; kind, sort key and tag are read by ContactItem.
     */
    public void readFrom(DataInputStream in) throws IOException {
        CacheEntry[] read = new CacheEntry[in.readInt()];
        for (int i = 0; i < read.length; i++) {
            String name = (String) Serializer.readObject(in);
            long time = in.readLong();
            read[i] = new CacheEntry(name, time, in.readBoolean());
        }
        records = read;
    }

    public void writeTo(DataOutputStream out) throws IOException {
        CacheEntry[] current = records;
        out.writeInt(current.length);
        for (int i = 0; i < current.length; i++) {
            Serializer.writeObject(current[i].getName(), out);
            out.writeLong(current[i].getTimestamp());
            out.writeBoolean(current[i].isPersistent());
        }
    }
}
