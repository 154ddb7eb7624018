package unnamed;

/**
 * Loads, saves and reverts LockableRecords for them (ProfileBase.settings, the ContactSyncer).
 */
public interface ResultListener2 {

    /**
     * Loads the record's stored state now (setOnline(true)).
     */
    void acquire(LockableRecord record);

    /**
     * Queues the load on the model thread (setOnline(false)).
     */
    void acquireRead(LockableRecord record);

    /**
     * Drops a load still queued by acquireRead.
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
