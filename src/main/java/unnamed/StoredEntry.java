package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stored form of a LockableRecord in the "contacts" DataStore (LockableRecord.writeTo and
 * readFrom, ItemList adds its list part). The id is the store key (expiryTime). A new entry holds
 * everything; after expire() it writes only the header used to list the records, which is the
 * copy RmsDataStore.getByIndex returns, while getById returns the full one.
 */
public class StoredEntry implements Expiring {

    // Header
    private int version;
    private long id;
    private long created;
    private long accessed;
    private int flags;
    private int mode;
    private String avatar;
    private String owner;
    private String group;
    private String checksum;
    private long sequence;
    private String contentType;
    private String url;
    private long hash;
    private boolean active;
    private long[] blocks;
    private long base;

    // Details, written only while full
    private boolean full = true;
    private String path;
    private long length;
    private int priority;
    private int state;
    private int count;
    private long total;
    private ContactItem[] entries;
    private ContactItem root;
    private AddressEntry[] extents;
    private String label;
    private long deadline;
    private String tag;
    private String comment;
    private long expires;
    private StoredItem[] links;

    public StoredEntry() {
    }

    public long expiryTime() {
        return id;
    }

    /**
     * From now on only the header is written.
     */
    public void expire() {
        full = false;
    }

    /**
     * The entry holding the name and the other header fields, which is this entry.
     */
    public StoredEntry getName() {
        return this;
    }

    /**
     * The read order must match write() field for field.
     */
    public void read(DataInputStream in) throws IOException {
        version = in.readInt();
        id = in.readLong();
        created = in.readLong();
        accessed = in.readLong();
        flags = in.readInt();
        mode = in.readInt();
        avatar = (String) Serializer.readObject(in);
        owner = (String) Serializer.readObject(in);
        group = (String) Serializer.readObject(in);
        checksum = (String) Serializer.readObject(in);
        sequence = in.readLong();
        contentType = (String) Serializer.readObject(in);
        url = (String) Serializer.readObject(in);
        hash = in.readLong();
        active = in.readBoolean();
        blocks = ArrayUtils.readLongs(in);
        base = in.readLong();
        full = in.readBoolean();
        if (full) {
            path = (String) Serializer.readObject(in);
            length = in.readLong();
            priority = in.readInt();
            state = in.readInt();
            count = in.readInt();
            total = in.readLong();
            entries = ArrayUtils.readStyles(in);
            root = (ContactItem) Serializer.readObject(in);
            extents = ArrayUtils.readCells(in);
            label = (String) Serializer.readObject(in);
            deadline = in.readLong();
            tag = (String) Serializer.readObject(in);
            comment = (String) Serializer.readObject(in);
            expires = in.readLong();
            links = ArrayUtils.readEntries(in);
        }
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(version);
        out.writeLong(id);
        out.writeLong(created);
        out.writeLong(accessed);
        out.writeInt(flags);
        out.writeInt(mode);
        Serializer.writeObject(avatar, out);
        Serializer.writeObject(owner, out);
        Serializer.writeObject(group, out);
        Serializer.writeObject(checksum, out);
        out.writeLong(sequence);
        Serializer.writeObject(contentType, out);
        Serializer.writeObject(url, out);
        out.writeLong(hash);
        out.writeBoolean(active);
        ArrayUtils.writeLongs(blocks, blocks == null ? 0 : blocks.length, out);
        out.writeLong(base);
        out.writeBoolean(full);
        if (full) {
            Serializer.writeObject(path, out);
            out.writeLong(length);
            out.writeInt(priority);
            out.writeInt(state);
            out.writeInt(count);
            out.writeLong(total);
            ArrayUtils.writeObjects(entries, out);
            Serializer.writeObject(root, out);
            ArrayUtils.writeObjects(extents, out);
            Serializer.writeObject(label, out);
            out.writeLong(deadline);
            Serializer.writeObject(tag, out);
            Serializer.writeObject(comment, out);
            out.writeLong(expires);
            ArrayUtils.writeObjects(links, out);
        }
    }

    /** 1 for the master record, 2 for a contact. */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getAccessed() {
        return accessed;
    }

    public void setAccessed(long accessed) {
        this.accessed = accessed;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getHash() {
        return hash;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long[] getBlocks() {
        return blocks;
    }

    public void setBlocks(long[] blocks) {
        this.blocks = blocks;
    }

    public long getBase() {
        return base;
    }

    public void setBase(long base) {
        this.base = base;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public ContactItem[] getEntries() {
        return entries;
    }

    public void setEntries(ContactItem[] entries) {
        this.entries = entries;
    }

    public ContactItem getRoot() {
        return root;
    }

    public void setRoot(ContactItem root) {
        this.root = root;
    }

    public AddressEntry[] getExtents() {
        return extents;
    }

    public void setExtents(AddressEntry[] extents) {
        this.extents = extents;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public StoredItem[] getLinks() {
        return links;
    }

    public void setLinks(StoredItem[] links) {
        this.links = links;
    }
}
