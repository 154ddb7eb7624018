package unnamed;

/**
 * Typed values kept under int keys (RecordStorage: one record per key).
 */
public interface PropertyStore2 {

    /**
     * Opens the named store; the flag says whether to create it when missing.
     */
    void putFlag(String path, boolean index) throws DataException;

    /**
     * Closes the store.
     */
    void clear();

    void setLong(int key, long value);

    long getLong(int key);

    void setLongArray(int key, long[] values, int count);

    long[] getLongArray(int key);

    void setInt(int key, int value);

    int getInt(int key);

    void setIntArray(int key, int[] values, int count);

    int[] getIntArray(int key);

    void setBool(int key, boolean value);

    boolean getBool(int key);

    void setString(int key, String value);

    String getString(int key);

    void setFrameArray(int key, StoredRecord[] values);

    StoredRecord[] getFrameArray(int key);

    void setEntryArray(int key, Contact3[] values);

    Contact3[] getEntryArray(int key);
}
