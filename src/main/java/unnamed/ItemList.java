package unnamed;

/**
 * A list of stored records.
 *  
 */
public class ItemList extends LockableRecord {
    
    /** true if any items in this list are unsynchronized */
    protected boolean dirty;
    
    /** this list's items (read-only) */
    protected StoredRecord [] items = new StoredRecord[0];
    
    /** 
     * The time at which the items in this list will be recomputed, or 0 if
     * it will never be recomputed. 
     */
    protected long expiresAt;
    
    public ItemList() {
        super();
    }

    /**
     * Marks that this list contains unsynchronized items.
     * 
     * @param dirty true if this list contains unsynchronized items.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    /**
     * Returns true if this list contains unsynchronized items.
     * 
     * @return true if this list contains unsynchronized items.
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Adds a contact item to this record, or merges it with an existing
     * record using the type and sub-type values of the supplied record.
     * Like the other merges and removals here, it needs the record's lock and marks the change
     * for sending (the phone-book import).
     * 
     * @param item the item to add or merge.
     */
    public void mergeRecord(ContactItem item) {
        // Matches on type and sub-type. The incoming item takes the previous item's value and
        // server id, so only its other fields replace the old entry (on the server too).
        ContactItem previous = findIdentity(item.getType(), item.getSubType());
        if (previous == null) {
            addIdentityLocked(item);
        } else {
            item.setValue(previous.getValue());
            item.setId(previous.getId());
            replaceOrUpdateIdentity(previous, item);
        }
    }

    /**
     * Merges the address entry at the specified index into this record.
     * 
     * @param offset the index of the entry.
     * @param type the type of the entry.
     */
    public void mergeAt(int offset, int type) {
        mergeEntry(AddressEntry.create(type, offset, null, null, null, null, null));
    }

    /**
     * Adds an address entry to this record, or merges with an existing
     * entry in the same slot.
     * 
     * @param entry the entry to add to the list.
     */
    public void mergeEntry(AddressEntry entry) {
        // Matches on slot. The replacement keeps the previous entry's slot and server id.
        AddressEntry previous = findRelation(entry.getSlot());

        if (previous == null) {
            addRelationLocked(entry);
        } else {
            entry.setSlot(previous.getSlot());
            entry.setId(previous.getId());
            replaceOrUpdateRelation(previous, entry);
        }
    }

    /**
     * Removes the address entry at the specified index from the list.
     * 
     * @param offset the index of the entry to remove.
     */
    public void removeAt(int offset) {
        deleteRelationLocked(findRelation(offset));
    }

    /**
     * Removes the contact item with the given type and sub-type, if there is one.
     * 
     * @param type the item type.
     * @param subType the item sub-type.
     */
    public void removeAt(int type, int subType) {
        ContactItem item = findIdentity(type, subType);
        if (item != null) {
            deleteIdentityLocked(item);
        }
    }

    /**
     * Replaces this list's items with the supplied items, keeping the
     * existing items with version 3.
     * 
     * @param changed   the items to insert into the collection
     */
    public void setItems(StoredRecord [] changed) {
        // The caller must hold this record's lock.
        checkLockOwner();
        if (changed == null) {
            changed = new StoredRecord[0];
        }
        
        // Sized for the worst case and trimmed to count below.
        StoredRecord [] merged = new StoredRecord[items.length + changed.length];
        int count = 0;
        
        // keep the original items with version 3
        for (int i = 0; i < items.length; i++) {
            // Old items with version 3 survive, and version 3 items in changed are dropped. Old [A
            // v3, B v1] and changed [C v1, D v3] give [A, C].
            if (items[i].getVersion() == 3) {
                merged[count++] = items[i];
            }
        }

        // add the items that were provided
        for (int i = 0; i < changed.length; i++) {
            if (changed[i].getVersion() != 3) {
                merged[count++] = changed[i];
            }
        }

        items = StoredRecord.copyOf(merged, count);
        // -1 is nonzero and at most any later time, so isExpired is true for every whenCached of
        // -1 or more.
        expiresAt = -1;
    }
    
    /**
     * Replaces this list's items with the items looked up by the given keys.
     * 
     * @param keys the keys of the items to include.
     */
    private void setItemIds(long[] keys) {
        // Null, empty, or a single -1 key all mean an empty list.
        if ((keys == null) || (keys.length == 0) || ((keys.length == 1) && (keys[0] == -1))) {
            items = new StoredRecord[0];
        } else {
            items = new StoredRecord[keys.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = StoredRecord.SERIALIZER.findItem(keys[i]);
            }
        }
    }

    /**
     * Returns all of this list's items whose version isn't 3.
     * 
     * @return the filtered items
     */
    public StoredRecord [] getFilteredItems() {
        StoredRecord [] buffer = new StoredRecord[items.length];
        int index = 0;

        for (int i = 0; i < items.length; i++) {
            StoredRecord message = items[i];
            if (message.getVersion() != 3) {
                buffer[index++] = message;
            }
        }

        return StoredRecord.copyOf(buffer, index);
    }
    
    /**
     * Returns true if this list contains an item equal to the specified 
     * item.
     * 
     * @param item the item to locate.
     * @return true if this list contains an item equal to the specified 
     *      item.
     */
    public boolean contains(StoredRecord item) {
        boolean found = false;
        // Stops at the first item whose equals accepts the argument.
        for (int i = 0; (i < items.length) && !found; i++) {
            found = items[i].equals(item);
        }
        return found;
    }
    
    /**
     * Returns true if the items in this list have expired and must be
     * replaced.
     * 
     * @param whenCached the time items were last replaced.
     * @return true if the items must be replaced.
     */
    public boolean isExpired(long whenCached) {
        // 0 means never expire. Otherwise the list is expired once expiresAt is no later than
        // whenCached.
        return (expiresAt != 0) && (expiresAt <= whenCached);
    }

    /**
     * Returns the keys of this list's items.
     * 
     * @return a list of long keys.
     */
    public long[] getItemIds() {
        if (items == null) {
            return new long[0];
        }

        long[] keys = new long[items.length];
        for (int i = 0; i < keys.length; i++) {
            // Keys are item timestamps, the same values setItemIds passes to findItem.
            keys[i] = items[i].getTimestamp();
        }

        return keys;
    }

    /**
     * Advances the time on this record, moving an already passed expiration
     * time forward.
     * 
     * @param whenMS
     *            the current time
     * @param updatePeriod
     *            the update period
     * @param minuteMinCount
     *            the count used to compute the new expiration time
     */
    public void advance(long whenMS, int updatePeriod, int minuteMinCount) {
        checkLockOwner();
        // rebase the expiration time
        if (version > 0) {
            // The new expiry is now + minuteMinCount * 20, so a count of 3 gives now + 60. It is
            // only applied when version is positive and the old expiry is nonzero and already
            // passed.
            long newExpire = whenMS + (minuteMinCount * 20);
            if ((expiresAt != 0) && (expiresAt <= whenMS)) {
                expiresAt = newExpire;
            }
        }

        super.advance(whenMS, updatePeriod, minuteMinCount);
    }

    /**
     * Clears the expiration time on this list that matches the specified
     * time and offset.
     * 
     * @param when the last update time of the list.
     * @param offset the expiration offset that should be cleared.
     */
    public void clearExpiry(long when, int offset) {
        // Scaled by 20 as in advance(), so clearExpiry(t, 3) matches an expiry of t + 60.
        offset *= 20;
        checkLockOwner();
        if (expiresAt == when + offset) {
            expiresAt = 0;
        }
        // Commits whether or not the expiry matched.
        commitLocked(true, true, true);
    }

    /**
     * Returns the main chat session for this record.
     * 
     * @return the main chat session for this record.
     */
    public RecentEntries getMainSession() {
        return findSession(4, 4);
    }

    /**
     * Restores the state of this record from an existing primary store entry.
     * 
     * @param record the store entry to restore state from.
     */
    public void readFrom(StoredEntry record) {
        dirty = record.isActive();
        setItemIds(record.getBlocks());
        expiresAt = record.getBase();
        super.readFrom(record);
    }

    /**
     * @see unnamed.LockableRecord#writeTo(unnamed.StoredEntry)
     */
    public void writeTo(StoredEntry record) {
        record.setVersion(2);
        record.setActive(dirty);
        if (this.items.length == 0) {
            // An empty list is written as null blocks, which setItemIds reads back as empty.
            record.setBlocks((long []) null);
        } else {
            record.setBlocks(getItemIds());
        }
        record.setBase(expiresAt);
        super.writeTo(record);
    }

    /**
     * Applies an update of the contact's information.
     * 
     * @param entry the record describing the contact's information.
     */
    protected void applyUpdate(ContactRecord entry) {
        // The version field holds the contact id.
        version = entry.getContactId();

        // The sync mode is chosen only on the first update. It becomes 4 for a user id of -1 and 3
        // for any other id. updatedAt keeps the user id (0 for none); it is the key findByKey uses.
        if (syncMode == 0) {
            // contacts without a user id
            if (entry.getUserId() == -1L) {
                updatedAt = 0L;
                syncMode = 4;
            }
            // contacts with a user id
            else {
                updatedAt = entry.getUserId();
                syncMode = 3;
            }
        }

        // Friend state 2 moves sync mode 3 to 2, and friend state 1 moves it back. Each move adds
        // or removes the synthetic messenger identity (id -2).
        if ((syncMode == 3)
                && (entry.getFriend() == 2)) {
            syncMode = 2;
            applyIdentityCreateOrUpdate(-2L, false, "nowplus",
                    "Example Messenger", true);
        }

        // switch the sync mode back when the friend state returns to 1
        if ((syncMode == 2)
                && (entry.getFriend() == 1)) {
            syncMode = 3;
            applyIdentityCreateOrUpdate(-2L, true, "nowplus",
                    "Example Messenger", true);
        }

        long[] ids = entry.getGroupIds();
        // Group ids replace the items and set expiry to 0, so the list never expires.
        if (ids != null) {
            setItemIds(ids);
            expiresAt = 0L;
        }

        super.applyUpdate(entry);

        // A record flagged "synctophone" marks the contact dirty (kept in the phone book). Only
        // ever sets dirty here; clearing it is left to setDirty.
        if (entry.isSyncToPhone()) {
            dirty = true;
        }
    }

    /**
     * @see unnamed.LockableRecord#populateUpdate(unnamed.ContactRecord,
     *      long)
     */
    public boolean populateUpdate(ContactRecord entry, long now) {
        // A version of 0 or less is sent as contact id -1.
        if (version <= 0) { 
            entry.setContactId(-1L);
        } else {
            entry.setContactId(version);
        }

        return super.populateUpdate(entry, now);
    }

    /**
     * Returns a new ItemList array with at least 50% more space than array[].
     * 
     * @param array an array of item lists.
     * @return a new array with at least 50% free space.
     */
    public static ItemList [] grow(ItemList [] array) {
        // Length 4 grows to 7, and length 0 grows to 1.
        ItemList[] newArray = new ItemList[(array.length * 3) / 2 + 1];
        System.arraycopy(array, 0, newArray, 0, array.length);
        return newArray;
    }
}
