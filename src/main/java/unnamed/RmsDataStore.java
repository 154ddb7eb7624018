package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Index structure:
 * for undeleted records:
 * recordIds[index]
 * dataChunk[index]
 * dataOffset[index]
 * indexChunk[index]
 * indexOffset[index]
 */
public class RmsDataStore implements DataStore {
    /** Initial capacity of the record index arrays */
    private static final int MAX_CHUNK_SIZE = 128;

    /** Total amount of RecordStores used by current database */
    private int storeCount;
    /** Index of the record store in which each chunk is kept */
    private int[] chunkStoreIndex;
    /** ID of record in RecordStore, where chunk is stored */
    private int[] chunkRecordId;
    /** Known length of each chunk in bytes, 0 if not known yet */
    private int[] chunkFreeBytes;
    /** Total amount of chunks used by current database */
    private int chunkCount;

    /** Id of record as it was sent to database */
    private long[] recordIds;
    /** Chunk index, which content this record */
    private int[] dataChunk;
    /** Offset of record data in the chunk */
    private int[] dataOffset;

    /** Chunk index, which content this record's index */
    private int[] indexChunk;
    /** Offset of record index data in the chunk */
    private int[] indexOffset;
    /** Total amount of records in database */
    private int recordCount;

    /** Current database */
    private RecordStore[] recordStores;
    /** Name of database */
    private String storeName;

    /** Index of cached chunk, -1 if nothing is cached */
    private int cachedChunk = -1;
    /** Buffer to hold cached chunk */
    private byte[] cacheBuffer = new byte[8192];
    /** Size of cached chunk */
    private int cacheLength = 0;

    /** Buffer to hold currently processed chunk. See writeChunk() as well */
    private byte[] scratchBuffer = new byte[8192];
    /** Size of currently processed chunk. See writeChunk() as well */
    private int scratchLength;

    /** Buffer to hold last readed record */
    private byte[] recordBuffer = new byte[8192];
    /** Size of last readed record */
    private int recordBufferLength = 0;

    /** Buffer to hold last serialized record before writing to database */
    private ByteArrayOutputStream serializeBuffer = new ByteArrayOutputStream(8192);

    /** Number of index updates not yet written to the store */
    private int pendingWrites;
    /** Number of index saves since the stores were last reopened */
    private int flushCounter;
    /** Result of the last store check (see hasRoomInChunk()) */
    private boolean fitsInStore;
    /** Index of the store checked last by hasRoomInChunk() */
    private int lastStoreIndex;

    public synchronized void open(final String name, final boolean createIfNecessary) {
        if (recordStores != null) throw new DataException("Data store is already open");

        try {
            storeName = name;
            // 128 / 16 + 4 = 12 slots, one per store; isFull() reports full at the same count of
            // 12.
            recordStores = new RecordStore[MAX_CHUNK_SIZE / 16 + 4];
            // Store 0 is opened first because record 1 of it holds the index, and storeCount is
            // read from that index.
            recordStores[0] = RecordStore.openRecordStore(name + 0, createIfNecessary);

            // Must run before the loop below, since storeCount is only known once the index is
            // loaded. The other stores are opened with create=false because the index says they
            // already exist.
            loadIndex();
            for (int i = 1; i < storeCount; ++i) {
                recordStores[i] = RecordStore.openRecordStore(name + i, false);
            }
        } catch (RecordStoreException e) {
            throw new DataException("Failed to open data store " + name, e);
        } catch (IOException e) {
            throw new DataException("Failed to deserialize index", e);
        }
    }

    /**
     * Calling this more than once is allowed. Batched index updates are flushed with force, and
     * storage errors are swallowed so that the stores still get closed.
     */
    public synchronized void close() {
        // It is correct to call this method multiple times
        if (recordStores == null) return;

        // Save pending index updates
        if (0 < pendingWrites) {
            try {
                saveIndex(true);
            } catch (RecordStoreException e) {
                /* ignore */
            } catch (IOException e) {
                /* ignore */
            }
        }

        closeStores();
    }

    private void closeStores() {
        for (int i = 0; i < storeCount; ++i) {
            try {
                recordStores[i].closeRecordStore();
            } catch (RecordStoreException e) {
                /* ignore */
            }
        }
        // Clearing this lets open() run again, which the periodic reopen in saveIndex() relies on.
        recordStores = null;
    }

    public int size() {
        return recordCount;
    }

    /**
     * Reads the data copy, written after expire(). Returns null when reading or deserializing
     * fails.
     */
    public synchronized Object getByIndex(final int index) {
        Object result = null;
        try {
            readRecord(dataChunk[index], dataOffset[index]);
            result = deserialize();
        } catch (RecordStoreException e) {
            /* ignore */
        } catch (IOException e) {
            /* ignore */
        }
        return result;
    }

    public synchronized Object getById(final long id) {
        final int index = findIndex(id);
        if (index == -1) {
            return null;
        }
        Object result = null;
        try {
            // Reads the index copy, written before expire(), not the data copy that getByIndex()
            // returns.
            readRecord(indexChunk[index], indexOffset[index]);
            result = deserialize();
        } catch (RecordStoreException e) {
            /* ignore */
        } catch (IOException e) {
            /* ignore */
        }
        return result;
    }

    public synchronized void insert(Expiring newRecord) throws DataException {
        try {
            // Allocate a slot for the new record's id
            int index = allocateIndex(newRecord.expiryTime());
            if (index == -1) throw new DataException("Existing id " + newRecord.expiryTime());
            recordIds[index] = newRecord.expiryTime();

            // Update index data
            serialize(newRecord);
            // The index copy is serialized before expire() and the data copy after it, so swapping
            // these steps changes what getById() returns.
            writeNewRecord(index, indexChunk, indexOffset);

            // Update userdefined data
            newRecord.expire();
            serialize(newRecord);
            writeNewRecord(index, dataChunk, dataOffset);

            // Serialize index
            saveIndex(false);
        } catch (RecordStoreException e) {
            throw new DataException("Failed to insert " + newRecord, e);
        } catch (IOException e) {
            throw new DataException("Failed to serialize index or " + newRecord, e);
        }
    }

    public synchronized void update(Expiring existingRecord) throws DataException {
        int index = findIndex(existingRecord.expiryTime());
        if (index == -1) throw new DataException("Unknown id " + existingRecord.expiryTime());

        try {
            // Update index data
            serialize(existingRecord);
            updateRecord(index, indexChunk, indexOffset);

            // Update userdefined data
            existingRecord.expire();
            serialize(existingRecord);
            updateRecord(index, dataChunk, dataOffset);

            // Serialize index
            saveIndex(false);
        } catch (RecordStoreException e) {
            throw new DataException("Failed to update " + existingRecord, e);
        } catch (IOException e) {
            throw new DataException("Failed to serialize index or " + existingRecord, e);
        }
    }

    public synchronized void removeById(final long id) throws DataException {
        final int index = findIndex(id);
        if (index == -1) {
            throw new DataException("Unknown id " + id);
        }
        try {
            // Each removal leaves a zero-length slot in its chunk, so the positions of other
            // records in that chunk stay valid.
            removeRecord(index, dataChunk, dataOffset);
            removeRecord(index, indexChunk, indexOffset);

            // Remove index to make it easy to work with index later
            --recordCount;
            // Shifting left keeps all five arrays aligned and recordIds sorted.
            for (int i = index; i < recordCount; ++i) {
                recordIds[i] = recordIds[i + 1];
                dataChunk[i] = dataChunk[i + 1];
                dataOffset[i] = dataOffset[i + 1];
                indexChunk[i] = indexChunk[i + 1];
                indexOffset[i] = indexOffset[i + 1];
            }

            // Serialize index
            saveIndex(false);
        } catch (RecordStoreException e) {
            throw new DataException("Failed to delete record " + id, e);
        } catch (IOException e) {
            throw new DataException("Failed to serialize index", e);
        }
    }

    private void loadIndex() throws RecordStoreException, IOException {
        // An empty store 0 means a new database. Chunk arrays start at 128 / 8 = 16 entries and
        // record arrays at 128.
        if (recordStores[0].getNumRecords() == 0) {
            storeCount = 1;

            chunkStoreIndex = new int[MAX_CHUNK_SIZE / 8];
            chunkRecordId = new int[MAX_CHUNK_SIZE / 8];
            chunkFreeBytes = new int[MAX_CHUNK_SIZE / 8];
            chunkCount = 0;

            recordIds = new long[MAX_CHUNK_SIZE];
            dataChunk = new int[MAX_CHUNK_SIZE];
            dataOffset = new int[MAX_CHUNK_SIZE];
            indexChunk = new int[MAX_CHUNK_SIZE];
            indexOffset = new int[MAX_CHUNK_SIZE];
            recordCount = 0;

            // Creating the index record now makes it record 1, so later saves can use
            // setRecord(1).
            saveIndex(true);
        } else {
            // Grows recordBuffer when the stored index is larger than it.
            if (recordBuffer.length < recordStores[0].getRecordSize(1)) {
                recordBuffer = recordStores[0].getRecord(1);
            } else {
                recordStores[0].getRecord(1, recordBuffer, 0);
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(recordBuffer));

            // The read order must mirror the write order in saveIndex().
            storeCount = in.readInt();

            chunkStoreIndex = (int[]) Serializer.readObject(in);
            chunkRecordId = (int[]) Serializer.readObject(in);
            // Chunk lengths are not persisted. Zero means unknown and is filled lazily by
            // fitsChunk().
            chunkFreeBytes = new int[chunkRecordId.length];
            chunkCount = in.readInt();

            recordIds = (long[]) Serializer.readObject(in);
            dataChunk = (int[]) Serializer.readObject(in);
            dataOffset = (int[]) Serializer.readObject(in);
            indexChunk = (int[]) Serializer.readObject(in);
            indexOffset = (int[]) Serializer.readObject(in);

            recordCount = in.readInt();
        }
    }

    private void saveIndex(boolean force) throws RecordStoreException, IOException {
        // Unforced calls are batched. The 12th pending update triggers the write.
        if (!force && ++pendingWrites < 12) return;

        serializeBuffer.reset();
        DataOutputStream out = new DataOutputStream(serializeBuffer);
        out.writeInt(storeCount);
        Serializer.writeObject(chunkStoreIndex, out);
        Serializer.writeObject(chunkRecordId, out);
        out.writeInt(chunkCount);
        Serializer.writeObject(recordIds, out);
        Serializer.writeObject(dataChunk, out);
        Serializer.writeObject(dataOffset, out);
        Serializer.writeObject(indexChunk, out);
        Serializer.writeObject(indexOffset, out);
        out.writeInt(recordCount);

        byte[] buffer = serializeBuffer.toByteArray();
        // In an empty store addRecord yields record id 1, the id loadIndex() reads.
        if (recordStores[0].getNumRecords() == 0) {
            recordStores[0].addRecord(buffer, 0, buffer.length);
        } else {
            recordStores[0].setRecord(1, buffer, 0, buffer.length);
        }
        pendingWrites = 0;

        // Reopen the stores after every few index saves
        if (MAX_CHUNK_SIZE / 32 <= ++flushCounter) {
            try {
                closeStores();
                open(storeName, false);
            } catch (DataException e) {
                /* ignore */
            }
            flushCounter = 0;
        }
    }

    /**
     * recordIds is kept sorted ascending by allocateIndex(). An empty index gives end = -1 and so
     * returns -1.
     */
    private int findIndex(final long id) {
        // Try binary search
        int begin = 0;
        int end = 0;
        // Halves the range until at most 8 entries remain, then the linear scan below finishes.
        for (end = recordCount - 1; (end - begin) > 7;) {
            final int pos = (begin + end) / 2;
            if (recordIds[pos] == id) {
                return pos;
            }
            if (recordIds[pos] > id) {
                end = pos - 1;
            } else {
                begin = pos + 1;
            }
        }

        // Seems that there is not such id or we are far to left (or right)
        // boundary, fall to linear search
        for (int index = begin; index <= end; ++index) {
            if (recordIds[index] == id) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Returns the sorted insertion point after opening a slot in all five arrays, or -1 if the id
     * exists. The caller must fill the slot.
     */
    private int allocateIndex(final long id) {
        // Try binary search
        int begin = 0;
        int end = 0;
        for (end = recordCount - 1; (end - begin) > 7;) {
            final int pos = (begin + end) / 2;
            if (recordIds[pos] == id) {
                return -1;
            }
            if (recordIds[pos] > id) {
                end = pos - 1;
            } else {
                begin = pos + 1;
            }
        }

        // Seems that there is not such id or we are far to left (or right)
        // boundary, fall to linear search
        int index = begin;
        while (index <= end && recordIds[index] < id) {
            ++index;
        }
        if (index <= end && recordIds[index] == id) {
            return -1;
        }

        // All five arrays grow together so that they stay the same length.
        if (recordCount == recordIds.length) {
            recordIds = ArrayUtils.grow(recordIds);
            dataChunk = ArrayUtils.grow(dataChunk);
            dataOffset = ArrayUtils.grow(dataOffset);
            indexChunk = ArrayUtils.grow(indexChunk);
            indexOffset = ArrayUtils.grow(indexOffset);
        }
        for (int i = recordCount; i > index; --i) {
            recordIds[i] = recordIds[i - 1];
            dataChunk[i] = dataChunk[i - 1];
            dataOffset[i] = dataOffset[i - 1];
            indexChunk[i] = indexChunk[i - 1];
            indexOffset[i] = indexOffset[i - 1];
        }
        ++recordCount;
        return index;
    }

    /**
     * Performs all necessary operations (loading, unpacking, re-writing) to
     * read requested record into recordBuffer
     */
    private void readRecord(final int chunk, final int position) throws RecordStoreException {
        loadChunk(chunk);
        final int offset = findRecordOffset(position);

        // Each slot starts with a 2-byte big-endian length, so a record holds at most 65535 bytes.
        recordBufferLength = ((cacheBuffer[offset] & 0xFF) << 8) | (cacheBuffer[offset + 1] & 0xFF);
        System.arraycopy(cacheBuffer, offset + 2, recordBuffer, 0, recordBufferLength);
    }

    /**
     * Suitable for dataChunk and indexChunk both.
     *
     * Writes serializeBuffer as a new record into a chunk with enough room,
     * creating a new chunk or a new record store if needed.
     */
    private void writeNewRecord(final int index, final int[] chunkArray, final int[] positionArray) throws RecordStoreException {
        int suitedStore = -1;
        int suitedIndex = -1;

        // Find an existing chunk with enough room, starting from the last one
        lastStoreIndex = -1;
        fitsInStore = false;
        if (0 == chunkCount) {
            // There are no chunks yet, so only store 0 is checked.
            if (hasRoomInChunk(0, serializeBuffer.size())) {
                suitedStore = 0;
            }
        } else {
            // Searches from the newest chunk back. A store with room is remembered even when its
            // chunks are too full, so a new chunk goes into that store.
            for (int i = chunkCount - 1; (i >= 0) && (suitedIndex == -1); --i) {
                if (hasRoomInChunk(chunkStoreIndex[i], 2 + serializeBuffer.size())) {
                    suitedStore = chunkStoreIndex[i];

                    if (fitsChunk(i, 2 + serializeBuffer.size())) {
                        suitedIndex = i;
                    }
                }
            }
        }

        // Get index of target RecordStore or try to open another one
        if (suitedStore == -1) {
            // The index counts stores that no longer have room. A new store is named storeName +
            // storeCount.
            recordStores[storeCount] = RecordStore.openRecordStore(storeName + storeCount, true);
            suitedStore = storeCount++;
        }

        // Get to know which is the target chunk for us
        if (suitedIndex == -1) {
            if (chunkCount == chunkRecordId.length) {
                chunkStoreIndex = ArrayUtils.grow(chunkStoreIndex);
                chunkRecordId = ArrayUtils.grow(chunkRecordId);
                chunkFreeBytes = ArrayUtils.grow(chunkFreeBytes);
            }

            chunkStoreIndex[chunkCount] = suitedStore;
            // -1 marks a chunk not yet added to its store. writeChunk() assigns the real record
            // id.
            chunkRecordId[chunkCount] = -1;
            chunkFreeBytes[chunkCount] = 0;
            suitedIndex = chunkCount++;
            // The new chunk becomes the cached, empty chunk that writeChunk() appends to.
            cachedChunk = suitedIndex;
            cacheLength = 0;
        } else {
            loadChunk(suitedIndex);
        }

        // Skip to the first empty slot or the end of the chunk
        int offset = 0;
        int position = 0;
        // Stops at the first zero-length slot, left by a removal, or at the chunk end. position
        // counts slots, as findRecordOffset() expects.
        while ((offset < cacheLength) && ((0 != cacheBuffer[offset]) || (0 != cacheBuffer[offset + 1]))) {
            offset += 2 + (((cacheBuffer[offset] & 0xFF) << 8) | (cacheBuffer[offset + 1] & 0xFF));
            ++position;
        }

        chunkArray[index] = suitedIndex;
        positionArray[index] = position;
        writeChunk(offset, 0, serializeBuffer.size());
    }

    /**
     * Suitable for dataChunk and indexChunk both.
     *
     * Tries to write serialized record into the same chunk as before.
     * If current chunk limit is exceeded, writes record using writeNewRecord().
     */
    private void updateRecord(final int index, final int[] chunkArray, final int[] positionArray) throws RecordStoreException {
        // Try to write record to the same chunk
        final int suitedIndex = chunkArray[index];
        loadChunk(suitedIndex);

        final int offset = findRecordOffset(positionArray[index]);
        final int length = ((cacheBuffer[offset] & 0xFF) << 8) | (cacheBuffer[offset + 1] & 0xFF);
        // Only the change in size must fit, since the 2-byte header is already in the chunk.
        if (fitsChunk(suitedIndex, serializeBuffer.size() - length)) {
            writeChunk(offset, length, serializeBuffer.size());
        } else {
            // Clears the old slot without touching serializeBuffer, so writeNewRecord() still
            // writes the new content.
            writeChunk(offset, length, 0);
            writeNewRecord(index, chunkArray, positionArray);
        }
    }

    /**
     * Suitable for dataChunk and indexChunk both.
     */
    private void removeRecord(int index, final int[] chunkArray, final int[] positionArray) throws RecordStoreException {
        // Fetch chunk in which current record is situated
        loadChunk(chunkArray[index]);

        // Locate prefix before record data and record length
        final int offset = findRecordOffset(positionArray[index]);
        writeChunk(offset, ((cacheBuffer[offset] & 0xFF) << 8) | (cacheBuffer[offset + 1] & 0xFF), 0);
    }

    /**
     * If store could not contain requested additional length, just return false
     */
    private boolean hasRoomInChunk(final int index, final long additionalLength) {
        // Only the last store checked is remembered, so repeated checks of one store make a single
        // RecordStore call. index is a store index here.
        if (lastStoreIndex != index) {
            lastStoreIndex = index;
            fitsInStore = false;
            try {
                // A storage error counts as no room.
                fitsInStore = additionalLength <= recordStores[index].getSizeAvailable();
            } catch (RecordStoreException e) {
                /* ignore */
            }
        }
        return fitsInStore;
    }

    /**
     * Checks if additional length can fit the chunk. If information about chunk
     * length is absent, it loads chunk and writes length to chunkFreeBytes
     * array.
     */
    private boolean fitsChunk(final int index, final long additionalLength) throws RecordStoreException {
        // The array holds the chunk length. 0 means unknown, and an empty chunk is simply
        // reloaded.
        if (0 == chunkFreeBytes[index]) {
            loadChunk(index);
            chunkFreeBytes[index] = cacheLength;
        }
        // 8192 is the cacheBuffer size. Example: a chunk of 8000 bytes takes a record of 190 bytes
        // plus its 2-byte header, but not one of 191.
        return (chunkFreeBytes[index] + additionalLength) <= 8192;
    }

    /**
     * Load chunk into cache or get already loaded data to avoid recurrent
     * requests.
     */
    private void loadChunk(final int index) throws RecordStoreException {
        // Read the chunk from its RecordStore unless it is already cached
        if (index != cachedChunk) {
            final int storeIndex = chunkStoreIndex[index];
            final int recordIndex = chunkRecordId[index];

            // Chunks are kept within 8192 bytes, so they fit cacheBuffer.
            cacheLength = recordStores[storeIndex].getRecord(recordIndex, cacheBuffer, 0);
            cachedChunk = index;
        }
    }

    /**
     * Returns offset in cacheBuffer of requested record inside loaded chunk.
     * Stops once the offset passes the end of the chunk.
     */
    private int findRecordOffset(final int recordIndex) {
        int offset = 0;
        for (int i = 0; i < recordIndex; ++i) {
            offset += 2 + (((cacheBuffer[offset] & 0xFF) << 8) | (cacheBuffer[offset + 1] & 0xFF));
            // Stops walking headers once the offset passes the chunk end.
            if (offset > cacheLength) break;
        }
        return offset;
    }

    /**
     * Replaces the record at the given offset of the cached chunk with the
     * content of serializeBuffer and writes the chunk back to its RecordStore.
     *
     * @param offset An offset of record being written to chunk
     * @param recordLength Needed to know how much of chunk data should be copied, in case of updating
     * @param newLength New length of the record, 0 for removing
     */
    private void writeChunk(final int offset, final int recordLength, final int newLength) throws RecordStoreException {
        // Copy prefix blocks, if any (new, updated or deleted records)
        if (offset > 0) {
            System.arraycopy(cacheBuffer, 0, scratchBuffer, 0, offset);
        }

        // Copy serialized record (new or updated)
        scratchBuffer[offset] = (byte) (newLength / 256);
        scratchBuffer[offset + 1] = (byte) (newLength % 256);
        if (newLength > 0) {
            System.arraycopy(serializeBuffer.toByteArray(), 0, scratchBuffer, offset + 2, newLength);
        }

        // Record appended at the end of the chunk
        if (offset == cacheLength) {
            // Appending adds a new 2-byte header as well as the data.
            scratchLength = cacheLength + (2 + newLength);
        } else {
            // Copy postfix blocks, if any (updated and deleted records)
            scratchLength = cacheLength - recordLength + newLength;
            System.arraycopy(cacheBuffer, offset + 2 + recordLength, scratchBuffer, offset + 2 + newLength, cacheLength - (offset + 2 + recordLength));
        }

        // Swap cacheBuffer and scratchBuffer
        byte[] buffer = cacheBuffer;
        int offs = cacheLength;
        cacheBuffer = scratchBuffer;
        cacheLength = scratchLength;
        scratchBuffer = buffer;
        scratchLength = offs;

        // Finally write updated record to RecordStore
        int storeIndex = chunkStoreIndex[cachedChunk];
        if (chunkRecordId[cachedChunk] == -1) {
            chunkRecordId[cachedChunk] = recordStores[storeIndex].addRecord(cacheBuffer, 0, cacheLength);
        } else {
            recordStores[storeIndex].setRecord(chunkRecordId[cachedChunk], cacheBuffer, 0, cacheLength);
        }
        // Records the current length so fitsChunk() need not reload the chunk.
        chunkFreeBytes[cachedChunk] = cacheLength;
    }

    /**
     * Way to rewrite serialized object into field serializeBuffer
     */
    private void serialize(final Object object) throws IOException {
        serializeBuffer.reset();
        DataOutputStream out = new DataOutputStream(serializeBuffer);
        Serializer.writeObject(object, out);
    }

    /**
     * Way to rewrite unserialized object from field recordBuffer
     */
    private Object deserialize() throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(recordBuffer);
        return Serializer.readObject(new DataInputStream(in));
    }

    public boolean isFull() {
        // 12 is the size of the recordStores array.
        return storeCount == 12;
    }
}
