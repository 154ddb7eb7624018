package unnamed;

/**
 * The status updates and activities of the user's contacts for the Status tab. They are fetched
 * from the server at start, on the "ast"/"atl" pushes (events (3,9)/(3,10)) and after new contacts
 * arrived, kept newest first in a RecordCache and paged out by getView. The user's own new status
 * text is shown at once as a kind 4 record without an id until the server's copy replaces it.
 * Each change posts (18,2), which reloads the Status tab.
 */
public class StatusTracker implements EventHandler2 {
	private final SyncController controller;
	private RecordCache cache = new RecordCache();
	private int requestId;

	public StatusTracker(SyncController controller, Connector2 events) {
		this.controller = controller;
		events.addListener(this);
	}

	public void start() {
		fetch();
	}

	/** Drops the cached activities (their contacts may have changed) and fetches them again. */
	public void clear() {
		cache = new RecordCache();
		controller.postEvent((byte) 18, 2, null);
		fetch();
	}

	private void fetch() {
		if (requestId == 0) {
			requestId = controller.getConnection().syncItems((byte) 1, (byte) 20, null, null,
					(byte) 1);
		}
	}

	public ArraySlice getView(int start, int end) {
		return cache.view(start, end);
	}

	public byte getStatus() {
		return 3;
	}

	public void onEvent(byte type, int code, Object value) {
		if ((type == 3) && ((code == 9) || (code == 10))) {
			fetch();
		}
	}

	/** Activities arrived: each one about at least one known contact is cached. */
	public void onResponse(int id, HashtableProvider[] items) {
		if (id == requestId) {
			requestId = 0;
		}
		for (int i = 0; i < items.length; i++) {
			ContactDetails details = toDetails(items[i] instanceof ActivityInfo
					? (ActivityInfo) items[i] : new ActivityInfo(items[i].getTable()));
			if (details != null) {
				cache.put(details);
			}
		}
		cache.sort();
		controller.postEvent((byte) 18, 2, null);
	}

	private ContactDetails toDetails(ActivityInfo info) {
		long[] contactIds = info.getContactIds();
		ProfileBase[] profiles = new ProfileBase[contactIds == null ? 0 : contactIds.length];
		int count = 0;
		for (int i = 0; i < profiles.length; i++) {
			ProfileBase profile = controller.findSessionByHandle(contactIds[i]);
			if (profile != null) {
				profiles[count++] = profile;
			}
		}
		if (count == 0) {
			return null;
		}
		ProfileBase[] found = new ProfileBase[count];
		System.arraycopy(profiles, 0, found, 0, count);
		int kind = "status".equals(info.getType()) ? 4 : 1;
		return new ContactDetails(info.getActivityId(), kind, info.getTime(), found,
				info.getTitle(), Contact2.registry.find(info.getNetwork()), info.getTitle(),
				info.getDescription());
	}

	public boolean onRequestDone(int id) {
		return finish(id);
	}

	public boolean onRequestFailed(int id, byte reason) {
		return finish(id);
	}

	private boolean finish(int id) {
		if ((id != 0) && (id == requestId)) {
			requestId = 0;
			return true;
		}
		return false;
	}

	/** The user set a new status text: it is shown until the server's copy arrives. */
	public void onRoomJoined(ResultSearchList own, String text) {
		if (own != null) {
			cache.put(new ContactDetails(-1L, 4, System.currentTimeMillis(),
					new ProfileBase[] {own}, text, null, text, null));
			cache.sort();
			controller.postEvent((byte) 18, 2, null);
		}
	}
}
