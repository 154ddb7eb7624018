package unnamed;

/**
 * Tracks at most one outstanding load, identified by getLoadKey() and getType().
 */
public abstract class AbstractLoadable implements ResultListener {

    /** The key uniquely identifying this object. */
    protected String key = null;

    /** True if this object has been started but not completed. */
    private boolean loading = false;

    /** A list of listeners for completion events. */
    private IdentityList listeners;

    protected AbstractLoadable() {
    }

    public void addListener(CompletionListener listener) {
        if (null == listeners) {
            listeners = new IdentityList(1, 1);
        }

        listeners.add(listener);
    }

    /**
     * Returns the type of this object.
     * 
     * @return the type of this object.
     */
    public abstract int getType();

    /**
     * Sets the key that uniquely identifies this object. If this object is
     * loading or cached, the delivered object is cleared and a new load
     * request is started.
     * 
     * @param key the key identifying this object.
     */
    public synchronized void setKey(String key) {
        // Reloads only when the key really changes. Two null keys count as equal.
        if (!NullSafeEquals.nullSafeEquals(this.key, key)) {
            this.key = key;

            // If this object was once started or already exists in the cache
            // then reset it and load again.
            if (loading || isCached()) {
                // Clears the delivered object before requesting the new key.
                deliver(null, false);
                startLoad();
            }
        }
    }

    public String getKey() {
        return key;
    }

    /**
     * Begins loading this object if it has a key, it isn't already loading,
     * and it isn't cached.
     */
    public synchronized void start() {
        if ((key != null) && !loading && !isCached()) {
            startLoad();
        }
    }

    /**
     * Cancels any pending load action.
     */
    public synchronized void cancel() {
        if (loading) {
            KeyRecord outstanding = new KeyRecord(getLoadKey(), 2);
            if (AppSettings.instance != null) {
                AppSettings.instance.onLoadStarted(outstanding);
            }
            // Once loading is false, a late result or error for the cancelled load is ignored.
            loading = false;
        }
    }

    /**
     * @see #start()
     */
    private void startLoad() {
        // Set even when AppSettings.instance is null. In that case start() will not request again
        // until the key changes or cancel() runs.
        loading = true;

        KeyRecord need = new KeyRecord(getLoadKey(), getType());
        if (AppSettings.instance != null) {
            AppSettings.instance.requestImage(need, this, false);
        }
    }

    /**
     * Returns the key associated with this object for store lookups.
     * 
     * @return the key associated with this object for store lookups.
     */
    protected String getLoadKey() {
        return key;
    }

    /**
     * Called if object delivery is completed successfully, resetting the
     * loading state to not loading.
     * 
     * @param originalKey the original key of the loading resource.
     * @param linkedWith the result.
     */
    public synchronized void onResult(KeyRecord originalKey, Object linkedWith) {
        // Results are ignored when nothing is loading, when no listener was ever added, or when
        // the key no longer matches. Without listeners, loading stays true.
        if (loading && (null != listeners)
                && NullSafeEquals.nullSafeEquals(originalKey.getKey(), getLoadKey())) {
            deliver(linkedWith, false);

            // Mark loads as finished.
            loading = false;

            // Notify listeners.
            for (int i = 0; i < listeners.size(); i++) {
                ((CompletionListener)listeners.get(i)).onComplete();
            }
            // Listeners are one-shot: each completed load notifies, then forgets them.
            listeners.clear();
        }
    }

    /**
     * Called if the object delivery fails.
     * 
     * @param key the ID of the object that failed to deliver.
     * @param error the error condition that occurred loading the object.
     */
    public synchronized void onError(KeyRecord key, Exception error) {
        if (loading && (null != listeners)
                && NullSafeEquals.nullSafeEquals(key.getKey(), getLoadKey())) {
            // Failure delivers null with failed set, and listeners are dropped without being
            // notified.
            deliver(null, true);

            loading = false;

            // Remove listeners
            listeners.clear();
        }
    }

    /**
     * Sets the object associated with this loadable.
     * 
     * @param object the object associated with this loadable.
     * @param failed whether the load failed.
     */
    protected abstract void deliver(Object object, boolean failed);

    /**
     * Returns true if this object may be immediately delivered from the
     * cache.
     */
    protected abstract boolean isCached();

    /**
     * Returns whether the two objects are the same type and key.
     * 
     * @param object the object to compare to this object.
     * @return true if the two objects are the same type and key, false
     * otherwise.
     */
    public boolean equals(Object object) {
        // The cast assumes an AbstractLoadable. Any other type throws ClassCastException.
        AbstractLoadable loadable = (AbstractLoadable)object;
        return (NullSafeEquals.nullSafeEquals(key, loadable.key))
                && (getType() == loadable.getType());
    }
}
