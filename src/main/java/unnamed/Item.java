package unnamed;

/**
 * Data item of a profile list (ContactItem, AddressEntry, StoredItem): a server id and a change
 * stamp. The id is 0 until the server has the item. The stamp is -1 when the item was changed
 * locally, 0 when it is in step with the server, and otherwise the pending send stamp.
 */
public abstract class Item implements StreamSerializable {

    protected long id;

    protected long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getModified() {
        return timestamp;
    }

    public void setModified(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * True when the item holds no value, i.e. it only marks a deletion.
     */
    public abstract boolean isEmpty();
}
