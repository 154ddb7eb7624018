package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Caches the entries of a RecordStore in memory.
 */
class RecordStoreCache {
    /** Search by name */
    private final StoredRecord2 nameKey;

    /** Search by id */
    private final StoredRecord2 idKey;

    /** The store name */
    private final String storeName;

    /** Records */
    private Vector entries;

    /** The store */
    private RecordStore store;

    /** The writebuffer */
    private ByteArrayOutputStream writeBuffer;

    /** Flag a request to stop loading */
    private boolean stopRequested;

    /** 
     * Initialize the object with the default name.
     * 
     * @param storeName   name of store to open
     */
    public RecordStoreCache(final String storeName) {
        // The two keys are reusable probe objects. Vector.indexOf calls the probe's equals against
        // each cached element, so the probe's equals decides what counts as a match.
        this.storeName = storeName;
        nameKey = new NameKey(this);
        idKey = new IdKey(this);
    }

    /** 
     * Open the backend and cache entry names for later use
     */
    public void open() 
    {
        // Reopening first drops the previous cache and releases the old store handle.
        close();

        try {
            store = RecordStore.openRecordStore(this.storeName, true);
            // The cache starts with room for 100 entries and grows by 100 at a time.
            entries = new Vector(100, 100);
            loadEntries();
        } catch (final RecordStoreException e) {
            // Releases a partly opened store before the failure propagates. rethrow never returns,
            // and the throw only satisfies the compiler.
            close();
            throw rethrow(new IOException(e.toString()));
        }
    }

    /** 
     * Close the backend store, shut down any caches 
     */
    public void close() 
    {
        if (null != entries)
            entries.removeAllElements();
        entries = null;

        try {
            if (null != writeBuffer)
                writeBuffer.close();
            writeBuffer = null;
        } catch (final IOException ignore) {
        }

        // Clearing store in finally means a failed close is not retried by a later close() or
        // open().
        if (null != store) {
            try {
                store.closeRecordStore();
            } catch (final RecordStoreException e) {
                throw rethrow(new IOException(e.toString()));
            } finally {
                store = null;
            }
        }
    }

    /** 
     * Load the cached entries from the store
     */
    private void loadEntries() 
    {
        RecordEnumeration e = null;
        try {
            // If the store is not open, the enumeration stays null and nothing is loaded.
            e = store.enumerateRecords(null, null, false);
        } catch (final RecordStoreNotOpenException ignore) {
        }

        if (null != e) {
            // Loading is checked for a stop before each record. stopRequested is never cleared in
            // this class, so after stop() any later open() loads no records.
            while (e.hasNextElement() && !stopRequested) {
                try {
                    final int idx = e.nextRecordId();
                    ByteArrayInputStream bais = null;
                    DataInputStream dis = null;
                    try {
                        bais = new ByteArrayInputStream(store.getRecord(idx));
                        dis = new DataInputStream(bais);
                        final String name;
                        final StoredRecord2 entry;
                        int set;
                        // Record layout is a UTF name, a long id, then two position longs. A
                        // record whose name or id matches a cached entry updates that entry
                        // instead of adding one, so duplicates collapse and the last record read
                        // sets the slot.
                        if (-1 != (set = indexOfName(name = dis.readUTF()))) {
                            entry = (StoredRecord2)(entries.elementAt(set));
                            entry.setRecordId(dis.readLong());
                        } else {
                            final long recordId = dis.readLong();
                            if (-1 != (set = indexOfId(recordId))) {
                                entry = (StoredRecord2)(entries.elementAt(set));
                                entry.setName(name);
                            } else {
                                entry = newEntry();
                                entry.setName(name);
                                entry.setRecordId(recordId);
                            }
                        }
                        // Java evaluates the arguments left to right, so the first position long
                        // is read first. If this read fails, the entry stays cached without a
                        // slot.
                        entry.setPosition(dis.readLong(), dis.readLong());
                        // Save the slot the object is in
                        entry.type = idx;
                    } catch (RecordStoreException ose) {
                    } catch (IOException e2) {
                    } finally {
                        if (null != dis) {
                            try {
                                dis.close();
                            } catch (final IOException ignore) {
                            }
                        }
                        if (null != bais) {
                            try {
                                bais.close();
                            } catch (final IOException ignore) {
                            }
                        }
                    }

                } catch (final InvalidRecordIDException ignore) {
                }
            }
            // Frees the enumeration once loading ends or is stopped.
            e.destroy();
        }
    }

    /** 
     * Remove the record from the store and the entry from the cache
     * 
     * @param entry   Information about the entry to remove.
     */
    public void remove(final StoredRecord2 entry) 
    {

        // A type of -1 means the entry was never stored. The cache entry is removed even if
        // deleting the record fails.
        if (-1 != entry.type) {
            try {
                store.deleteRecord(entry.type);
            } catch (final RecordStoreException ignore) {
            }
        }
        removeEntry(entry);
    }

    /**
     * Save the stream to the slot indicated by the entry
     * 
     * @param entry     The entry being persisted
     */
    public void save(final StoredRecord2 entry) 
    {
        // An entry is written only with a non-blank name and an id other than -1. Otherwise
        // nothing is stored.
        if (null == entry.getName() || "".equals(entry.getName().trim()))
            throw new IllegalStateException("Altered instance - Originator UID is invalid");
        if (-1 == entry.getRecordId())
            throw new IllegalStateException("Altered instance - Recipient UID is invalid");
        // Runs before the entry is serialised.
        entry.commitBase();
        // Write failures are dropped, so the entry may still have no slot afterwards.
        try {
            writeRecord(entry);
        } catch (final IOException ignored) {
        }
    }

    /**
     * Return an entry by name
     * 
     * @param uid    the object name
     * 
     * @return entry for the name argument
     */
    public synchronized StoredRecord2 getByName(final String uid) 
    {
        final int idx;
        final StoredRecord2 entry;
        // A missing name creates and caches a new entry, so this never returns null. The new entry
        // is not persisted until save().
        if (-1 == (idx = indexOfName(uid))) {
            (entry = newEntry()).setName(uid);
        } else {
            entry = (StoredRecord2)(entries.elementAt(idx));
        }
        return entry;
    }

    /**
     * Return an entry by id
     * 
     * @param uid    the object id
     * 
     * @return entry for the id argument
     */
    public StoredRecord2 getById(final long uid) 
    {
        final int idx;
        final StoredRecord2 entry;
        // Same create-on-miss rule as getByName, but without synchronisation.
        if (-1 == (idx = indexOfId(uid))) {
            (entry = newEntry()).setRecordId(uid);
        } else {
            entry = (StoredRecord2)(entries.elementAt(idx));
        }
        return entry;
    }

    /**
     * Create and add a new entry
     * 
     * @return an empty entry
     */
    public StoredRecord2 newEntry() 
    {
        // Create a new one
        final StoredRecord2 entry = new StoredRecord2();
        // Requires open(), because entries is null before opening and after close().
        entries.addElement(entry);
        return entry;
    }

    /**
     * Get the entry named by the UID.
     * 
     * @param uid    the object name
     * 
     * @return position, from 0 to n, of the object in the store's records
     */
    private synchronized int indexOfName(final String uid) 
    {
        // The probe is shared, and both index lookups synchronise on this cache so they don't
        // overwrite it mid-search. The result is -1 when nothing matches.
        nameKey.setName(uid);
        return entries.indexOf(nameKey);
    }

    /**
     * Get the entry by id 
     * 
     * @param uid    the object id
     * 
     * @return position, from 0 to n, of the object in the store's records
     */
    private synchronized int indexOfId(final long uid) 
    {
        idKey.setRecordId(uid);
        return entries.indexOf(idKey);
    }

    /**
     * Remove the entry from the cache
     * 
     * @param entry        object to remove from the cache
     */
    private void removeEntry(final StoredRecord2 entry) 
    {
        entries.removeElement(entry);
        entry.clear();
    }

    /**
     * Write the entry to the store at the slot specified for the entry. 
     * 
     * @param entry            entry to write.  If the entry has no slot specified,
     *               it will be appended.
     * 
     * @throws IOException if the entry cannot be written to the buffer
     */
    private synchronized void writeRecord(final StoredRecord2 entry) throws IOException
    {
        // One buffer is reused across writes. reset() keeps its grown capacity, and the 31 is only
        // the starting size.
        if (null == writeBuffer)
            writeBuffer = new ByteArrayOutputStream(31);
        else
            writeBuffer.reset();

        entry.write(new DataOutputStream(writeBuffer));

        // toByteArray returns a copy, so the buffer can be reset by the next write.
        final byte[] data = writeBuffer.toByteArray();

        // A stored entry is overwritten in its slot. Otherwise the record is appended and its new
        // id is kept so later saves overwrite it. If the append fails, type stays -1.
        if (-1 != entry.type) {
            try {
                store.setRecord(entry.type, data, 0, data.length);
            } catch (final RecordStoreException r) {
            }
        } else {
            try {
                entry.type = store.addRecord(data, 0, data.length);
            } catch (final RecordStoreException r) {
            }
        }
    }

    /**
     * Delete all entries that have a name, id, offset and count set but no
     * base offset and no base count.
     * 
     * @return count of deleted entries
     */
    public int purgeIncomplete() 
    {
        int i = 0;
        // Walk a copy, since remove() alters the cached vector
        final Object[] snapshot = new Object[entries.size()];
        entries.copyInto(snapshot);
        for (int k = 0; k < snapshot.length; ++k) {
            final StoredRecord2 entry = (StoredRecord2) snapshot[k];
            // Only entries with name, id, offset and count set, but both base values still -1, are
            // deleted from the store and the cache.
            if (null != entry.name &&
                    -1 != entry.recordId &&
                    -1 != entry.offset &&
                    -1 == entry.baseOffset &&
                    -1 != entry.count &&
                    -1 == entry.baseCount) {
                ++i;
                remove(entry);
            }
        }
        return i;
    }

    /**
     * This only affects the loading loop.
     */
    public void stop() {
        stopRequested = true;
    }

    /**
     * Throws the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast is unchecked and erased, so the exception passes through unchanged without
        // being declared.
        throw (T) thrown;
    }
}
