package unnamed;

import java.util.Vector;

/**
 * The app and sync state kept in the "settings" record store: own number, remembered account,
 * options, traffic counter, the group list, revisions, the local id counter and the table of
 * contacts waiting to be sent (state 1: changed, by local id; state 2: deleted, by server id).
 * Values live in fields; checkVersion loads them and flush writes them back and closes the store.
 * Also holds the shared image cache.
 */
public class AppSettings {
	/** The shared content cache (an ImageCache) that loadables ask for thumbnails. */
	public static CacheListener instance;

	static final String APP_VERSION = "1.0.0";

	// Record keys; RecordStorage keys start at 1 without gaps.
	private static final int KEY_VERSION = 1;
	private static final int KEY_NUMBER = 2;
	private static final int KEY_ENABLED = 3;
	private static final int KEY_HIDDEN = 4;
	private static final int KEY_DONE = 5;
	private static final int KEY_COUNT = 6;
	private static final int KEY_SORT = 7;
	private static final int KEY_LAST_ID = 8;
	private static final int KEY_REVISION = 9;
	private static final int KEY_MASTER_REVISION = 10;
	private static final int KEY_GROUPS = 11;
	private static final int KEY_STATE_IDS = 12;
	private static final int KEY_STATES = 13;
	private static final int KEY_REMOVED = 14;

	private final RecordStorage store = new RecordStorage();
	private boolean open;
	private boolean firstRun;
	private boolean loadFailed;
	private long startTime;

	private String number;
	private boolean enabled;
	private boolean hidden;
	private boolean done;
	private int count;
	private int sortKind;
	private long lastId;
	private long revision;
	private long masterRevision;
	private StoredRecord[] records;
	/** Pending sends in order: ids and their states, one entry per (id, state). */
	private final Vector stateIds = new Vector();
	private final Vector states = new Vector();
	private final Vector removed = new Vector();

	// Session only. The connection counts as up until a poll fails, as the connection worker
	// starts (BaseWorkerThread.idle false).
	private boolean active = true;
	private boolean read;

	/**
	 * Opens the store and loads the values. First run means no own number is stored; loading fails
	 * when the store cannot be opened or was written by another version.
	 */
	public synchronized void checkVersion() {
		startTime = System.currentTimeMillis();
		loadFailed = false;
		try {
			store.putFlag("settings", true);
			open = true;
		} catch (DataException e) {
			open = false;
			loadFailed = true;
		}
		String version = open ? store.getString(KEY_VERSION) : null;
		if ((version != null) && !version.equals(APP_VERSION)) {
			loadFailed = true;
		}
		number = open ? store.getString(KEY_NUMBER) : null;
		firstRun = (number == null);
		enabled = open && store.getBool(KEY_ENABLED);
		hidden = open && store.getBool(KEY_HIDDEN);
		done = open && store.getBool(KEY_DONE);
		count = open ? store.getInt(KEY_COUNT) : 0;
		sortKind = open ? store.getInt(KEY_SORT) : 0;
		// Until the user picks one, contacts are sorted by first name (HomeScreen, kind 1).
		if (sortKind == 0) {
			sortKind = 1;
		}
		lastId = open ? store.getLong(KEY_LAST_ID) : 0;
		revision = open ? store.getLong(KEY_REVISION) : 0;
		masterRevision = open ? store.getLong(KEY_MASTER_REVISION) : 0;
		records = open ? store.getFrameArray(KEY_GROUPS) : null;
		stateIds.removeAllElements();
		states.removeAllElements();
		removed.removeAllElements();
		if (open) {
			long[] ids = store.getLongArray(KEY_STATE_IDS);
			int[] codes = store.getIntArray(KEY_STATES);
			for (int i = 0; (ids != null) && (codes != null) && (i < ids.length)
					&& (i < codes.length); i++) {
				stateIds.addElement(new Long(ids[i]));
				states.addElement(new Integer(codes[i]));
			}
			long[] gone = store.getLongArray(KEY_REMOVED);
			for (int i = 0; (gone != null) && (i < gone.length); i++) {
				removed.addElement(new Long(gone[i]));
			}
		}
	}

	public boolean isFirstRun() {
		return firstRun;
	}

	public boolean isLoadFailed() {
		return loadFailed;
	}

	/**
	 * Writes every value to the store and closes it.
	 */
	public synchronized void flush() {
		if (!open) {
			return;
		}
		store.setString(KEY_VERSION, APP_VERSION);
		store.setString(KEY_NUMBER, number);
		store.setBool(KEY_ENABLED, enabled);
		store.setBool(KEY_HIDDEN, hidden);
		store.setBool(KEY_DONE, done);
		store.setInt(KEY_COUNT, count);
		store.setInt(KEY_SORT, sortKind);
		store.setLong(KEY_LAST_ID, lastId);
		store.setLong(KEY_REVISION, revision);
		store.setLong(KEY_MASTER_REVISION, masterRevision);
		store.setFrameArray(KEY_GROUPS, records);
		int size = stateIds.size();
		long[] ids = new long[size];
		int[] codes = new int[size];
		for (int i = 0; i < size; i++) {
			ids[i] = ((Long) stateIds.elementAt(i)).longValue();
			codes[i] = ((Integer) states.elementAt(i)).intValue();
		}
		store.setLongArray(KEY_STATE_IDS, ids, size);
		store.setIntArray(KEY_STATES, codes, size);
		long[] gone = new long[removed.size()];
		for (int i = 0; i < gone.length; i++) {
			gone[i] = ((Long) removed.elementAt(i)).longValue();
		}
		store.setLongArray(KEY_REMOVED, gone, gone.length);
		store.clear();
		open = false;
	}

	public String getAppVersion() {
		return APP_VERSION;
	}

	/** The own phone number. */
	public String getTitle() {
		return number;
	}

	public void setTitle(String number) {
		this.number = number;
	}

	/** Whether the account is remembered, so start-up logs in without asking. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the connection is up. */
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Whether the roaming warning is switched off. */
	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** Whether the roaming warning was shown in this session. */
	public boolean isRead() {
		return read;
	}

	public void markRead() {
		read = true;
	}

	/** Whether the web accounts were looked at once. */
	public boolean isDone() {
		return done;
	}

	public void markDone() {
		done = true;
	}

	/** Adds to the traffic counter. */
	public void addCount(int bytes) {
		count += bytes;
	}

	public void resetCount() {
		count = 0;
	}

	/** The base that request stamps are counted from in this session. */
	public long getStartTime() {
		return startTime;
	}

	public int getSortKind() {
		return sortKind;
	}

	public void setSortKind(int kind) {
		sortKind = kind;
	}

	/** The group list. */
	public StoredRecord[] getRecords() {
		return records;
	}

	public void setRecords(StoredRecord[] records) {
		this.records = records;
	}

	/** The next local contact id. */
	public synchronized long nextId() {
		return ++lastId;
	}

	/** The revision of the last full contact sync. */
	public long getRevision() {
		return revision;
	}

	public void setRevision(long revision) {
		this.revision = revision;
	}

	/** The revision of the own record on the server. */
	public long getMasterRevision() {
		return masterRevision;
	}

	public void setTimestamp(long timestamp) {
		masterRevision = timestamp;
	}

	private int indexOf(long id, int state) {
		for (int i = 0; i < stateIds.size(); i++) {
			if ((((Long) stateIds.elementAt(i)).longValue() == id)
					&& (((Integer) states.elementAt(i)).intValue() == state)) {
				return i;
			}
		}
		return -1;
	}

	/** Marks the id as waiting to be sent with the state, once. */
	public synchronized void updateState(long id, int state) {
		if (indexOf(id, state) == -1) {
			stateIds.addElement(new Long(id));
			states.addElement(new Integer(state));
		}
	}

	public synchronized void clearState(long id, int state) {
		int index = indexOf(id, state);
		if (index != -1) {
			stateIds.removeElementAt(index);
			states.removeElementAt(index);
		}
	}

	public synchronized boolean isAvailable(long id, int state) {
		return indexOf(id, state) != -1;
	}

	/**
	 * The first size waiting entries as {long[] ids, int[] states}. Deletions (state 2) are handed
	 * out once and leave the table; changes stay until cleared.
	 */
	public synchronized Object[] getPage(int size) {
		int n = Math.min(size, stateIds.size());
		long[] ids = new long[n];
		int[] codes = new int[n];
		for (int i = 0; i < n; i++) {
			ids[i] = ((Long) stateIds.elementAt(i)).longValue();
			codes[i] = ((Integer) states.elementAt(i)).intValue();
		}
		for (int i = 0; i < n; i++) {
			if (codes[i] == 2) {
				clearState(ids[i], 2);
			}
		}
		return new Object[] {ids, codes};
	}

	/** True when nothing waits to be sent. */
	public synchronized boolean isIdle() {
		return stateIds.isEmpty();
	}

	/** Remembers a removed server contact id, so later pages do not bring it back. */
	public synchronized void markRemoved(long contactId) {
		Long id = new Long(contactId);
		if (!removed.contains(id)) {
			removed.addElement(id);
		}
	}

	public synchronized boolean isStale(long contactId) {
		return removed.contains(new Long(contactId));
	}
}
