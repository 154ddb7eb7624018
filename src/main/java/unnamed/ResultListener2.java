package unnamed;

/**
 * Loads, saves and reverts LockableRecords for them (ProfileBase.settings, the ContactSyncer).
 */
public interface ResultListener2 {

    /**
     * Starts loading the record's stored state.
     */
    void acquire(LockableRecord record);

    /**
     * Called instead of acquire when the record is put online without loading.
     */
    void acquireRead(LockableRecord record);

    /**
     * Waits until a load started by acquire has been handled.
     */
    void release(LockableRecord record);

    /**
     * Reverts the record to its stored state.
     */
    void discard(LockableRecord record);

    /**
     * Stores the record after a commit.
     */
    void save(LockableRecord record, boolean local, boolean merge, boolean delayed);

    /**
     * True when the contact with this server id was removed locally.
     */
    boolean isTimedOut(long contactId);
}
