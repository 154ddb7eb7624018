/*
 * Keeps a local persistent copy of contacts, a master record and a group list in step with a
 * server reached through the session's connection. start loads stored entries into the master
 * record, the roster and the contact cache, then posts the event that onEvent turns into a group
 * list request. onEvent maps requestable events (origin 3) onto timed steps: pushing the master
 * record, pushing pending contact changes page by page, asking for changes, a full paged sync and
 * a group list sync. Server answers come back through the response callbacks, which change records
 * by locking, applying and refreshing them. The save and delete methods write to localStore and
 * the cache, and can mark ids pending in the session store for the next push.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

class ContactSyncer implements ResultListener2, EventHandler2, ItemLookup {
	private final SyncController session;

	/**
	 * Group records, replaced whole by each accepted group list response; null until fetchContacts
	 * or the first response, and it may hold null slots for system groups.
	 */
	private StoredRecord[] records;

	private final DataStore localStore;

	/**
	 * Built from a stored entry of version 1 in fetchContacts or by the first push response; until
	 * then it is null, and most readers check for that.
	 */
	private ResultSearchList masterRecord;

	private final FilteredItemList contactCache;

	/**
	 * Set when a paged sync meets a contact missing from the cache; the last page then reloads the
	 * roster and clears the status tracker.
	 */
	private boolean hasNewContacts;

	/**
	 * Id of the group list request in flight, 0 when none; it keeps requestHistory from sending a
	 * second one, and onHistoryResponse ignores answers to other ids.
	 */
	private int pendingRequestId;

	private boolean running;

	/**
	 * Built lazily by getCommands and set back to null when a new group list arrives, so the next
	 * call rebuilds it.
	 */
	private Action[] commands;

	private final Handler listener;

	/**
	 * Zero-based page index of the running full sync, reset by maybeFullSync and raised once per
	 * received page.
	 */
	private int pageNumber;

	/**
	 * Times of the last master push, contact push and full sync start; a value of 0 lets the next
	 * timed check run at once.
	 */
	private long lastCheckTime;

	private long lastLocalCheckTime;

	private long lastFullSyncTime;

	private int historyRequestId;

	public ContactSyncer(SyncController session, Connector2 dispatcher) {
		// Uses an RMS-backed store and a BackgroundWorker as the listener.
		this(session, new RmsDataStore(), new BackgroundWorker(session, dispatcher), dispatcher);
	}

	public ContactSyncer(SyncController session, DataStore localStore, Handler listener,
			Connector2 dispatcher) {
		this.session = session;
		this.listener = listener;
		this.contactCache = new FilteredItemList(dispatcher);
		this.localStore = localStore;
		// Registers this object with the dispatcher, the same one the contact cache is given.
		dispatcher.addListener(this);
	}

	public ResultSearchList getMasterRecord() {
		return masterRecord;
	}

	/**
	 * The master record is refreshed even when the lock or commit throws.
	 */
	public void syncRecord(String query) throws ProtocolException {
		// Does nothing while there is no master record. A ProtocolException from the lock or
		// commit reaches the caller only after the refresh in the finally block.
		if (masterRecord != null) {
			try {
				masterRecord.setOnline(true);
				masterRecord.lockForUpdate();
				masterRecord.setStatusText(query);
				masterRecord.commit();
			} finally {
				masterRecord.refresh();
			}
		}
	}

	public FilteredItemList getContactCache() {
		return contactCache;
	}

	/*
	 * Initialization
	 */
	public void fetchContacts() {
		// Stored entries are told apart by version: 1 becomes the master record (if several exist,
		// the last one wins), and 2 becomes a contact that is also added to the roster. Null
		// entries and other versions leave a null slot in the array given to setItems.
		records = session.getStore().getRecords();
		localStore.open("contacts", true);
		ItemList[] contacts = new ItemList[localStore.size()];

		for (int i = 0; i < contacts.length; i++) {
			StoredEntry data = (StoredEntry) localStore.getByIndex(i);
			if (data != null) {
				if (data.getVersion() == 1) {
					masterRecord = new ResultSearchList();
					masterRecord.readFrom(data);

				} else if (data.getVersion() == 2) {
					contacts[i] = new ItemList();
					contacts[i].readFrom(data);
					session.getRoster().addItem(contacts[i]);
				}

			}
		}
		contactCache.setItems(session.getStore().getSortKind(), contacts);
	}

	public void start() {
		// Calling start again while running does nothing. running is set only after the load, so
		// saves made during the load are ignored.
		if (!running) {
			fetchContacts();
			running = true;
			session.postEvent((byte) 3, 7, null);
			if (listener != null) {
				listener.refresh();
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void stop() {
		if (running) {
			running = false;
			localStore.close();
			if (listener != null) {
				listener.close();
			}
		}
	}

	/*
	 * Network monitoring
	 */
	public void onNetworkChanged(boolean online) {
		// With no listener, only coming online has an effect, through one posted event; with a
		// listener, both directions resize it.
		if (running) {
			if (listener == null) {
				if (online) {
					session.postEvent((byte) 17, 6, null);
				}
			} else {
				if (online) {
					session.postEvent((byte) 17, 176, null);
					listener.resize(1, 1);

				} else {
					listener.resize(1, 2);

				}
			}
		}
	}

	public void flush() {
		if (running && listener != null) {
			listener.open();
		}
	}

	/*
	 * Group protocol
	 */
	public boolean hasRecords() {
		return records != null;
	}

	public StoredRecord[] getRecords() {
		// Needs records to be non-null (see hasRecords). Nulls and version 3 (read-only groups)
		// are left out; for example [A(2), null, B(3), C(1)] gives [A, C].
		StoredRecord[] results = new StoredRecord[records.length];
		int count = 0;

		for (int i = 0; i < records.length; i++) {
			StoredRecord record = records[i];
			if (record != null && record.getVersion() != 3) {
				results[count++] = record;
			}
		}

		return StoredRecord.copyOf(results, count);
	}

	public StoredRecord findItem(long recordId) {
		StoredRecord result = null;
		// Linear search on the timestamp. On a miss, it returns a read-only (version 3)
		// placeholder named after the id's decimal form (42 gives "42") and asks for a fresh group
		// list.
		for (int i = 0; result == null && i < records.length; i++) {
			StoredRecord record = records[i];
			if (record != null && record.getTimestamp() == recordId) {
				result = record;
			}
		}
		if (result == null) {
			result = new StoredRecord(recordId, 3, Long.toString(recordId));
			requestHistory();
		}
		return result;
	}

	private void requestHistory() {
		// At most one group list request is in flight; later calls are ignored until
		// pendingRequestId goes back to 0.
		if (pendingRequestId == 0) {
			pendingRequestId = session.getConnection().syncItemsWithLimit((byte) 1, (byte) 18, null, null,
					(byte) 1, 120);
		}

	}

	public void onHistoryResponse(int requestId, HashtableProvider[] comments) {
		if (running) {
			// Answers to an older or unknown request are dropped.
			if (requestId != pendingRequestId) {
				return;
			}

			StoredRecord[] received = new StoredRecord[comments.length];
			for (int i = 0; i < comments.length; i++) {
				received[i] = toRecord(comments[i]);
			}

			// The first list ever received also begins the session; later lists only replace the
			// array.
			if (records == null) {
				records = received;
				session.beginSession();

			} else {
				records = received;
			}

			session.getStore().setRecords(records);
			pendingRequestId = 0;
			// Clearing commands makes getCommands rebuild the action list from the new groups.
			commands = null;

			session.postEvent((byte) 5, 16, null);
		}
	}

	public boolean onRequestFailed(int requestId, byte reason) {
		return false;
	}

	public boolean onRequestDone(int requestId) {
		// Reached only while the id is still pending, that is, when no history response has
		// cleared it; the request is then sent again, and true reports that the id was handled
		// here.
		if (requestId == pendingRequestId) {
			pendingRequestId = 0;
			requestHistory();
			return true;
		}
		return false;
	}

	

	private StoredRecord toRecord(HashtableProvider record) {
		ContactGroupInfo current = (ContactGroupInfo) record;
		String label = Contact2.typeToLabel(current.getNetwork());

		// System groups map to null, which leaves a null slot that every reader of records skips.
		if(current.isSystemGroup()){
        	return null;
        }
		
		// Read-only groups get version 3 and writable ones version 2, which is the split
		// buildCommands and getRecords rely on.
		if (current.isReadOnly()) {
			return new StoredRecord(current.getId(), 3, current.getName(), label);

		} else {
			return new StoredRecord(current.getId(), 2, current.getName(), label);
		}
	}

	/*
	 * ActionList
	 */
	private void buildCommands() {
		// Room for the four fixed actions plus one per record. Groups follow in the order version
		// 1, 2, 3, with kinds 5, 6 and 7, and the array is trimmed to the count; for example
		// [W(2), R(3), null] gives six actions.
		Action[] tempCommands = new Action[(records == null ? 0 : records.length) + 4];
		int count = 0;
		tempCommands[count++] = new DummyItem();
		tempCommands[count++] = new PacketFilter();
		tempCommands[count++] = new ItemFilter(); 
		tempCommands[count++] = new SimpleItem();

		if (records != null) {
			for (int i = 0; i < records.length; i++) {
				StoredRecord record = records[i];
				if ((record != null) && (record.getVersion() == 1)) {
					tempCommands[count++] = new ItemKey2(5, record);
				}

			}
			// Writable groups
			for (int i = 0; i < records.length; i++) {
				StoredRecord record = records[i];
				if ((record != null) && (record.getVersion() == 2)) {
					tempCommands[count++] = new ItemKey2(6, record);
				}
			}

			// Read-only groups
			for (int i = 0; i < records.length; i++) {
				StoredRecord record = records[i];
				if ((record != null) && (record.getVersion() == 3)) {
					tempCommands[count++] = new ItemKey2(7, record);
				}
			}
		}

		commands = Action.copyOf(tempCommands, count);
	}

	public Action[] getCommands() {
		if (commands == null) {
			buildCommands();
		}

		return commands;
	}

	/*
	 * Contact protocol
	 */

	public ItemList newContact() {
		ItemList contact = new ItemList();
		// Starting dirty makes saveContact pass the new contact to the listener's matches.
		contact.setDirty(true);
		return contact;
	}

	public void save(LockableRecord existing, boolean local, boolean merge, boolean delayed) {
		// Types other than the two handled here are ignored. local=false marks the id as pending
		// (state 1) so the next push sends it.
		if (running) {
			if (existing instanceof ResultSearchList) {
				saveMasterRecord((ResultSearchList) existing, local, delayed);

			} else if (existing instanceof ItemList) {
				saveContact((ItemList) existing, local, merge, delayed);
			}
		}
	}

	private void saveMasterRecord(ResultSearchList record, boolean local, boolean delayed) {
		// Allocate a new contact Id.
		if (record.getId() == 0) {
			// A zero id means the record was never stored, so it gets the store's next id before
			// being inserted.
			record.findIdentityById(session.getStore().nextId());
			if (!local) {
				session.getStore().updateState(record.getId(), 1);
			}
			addLocal(record);
			if (!delayed) {
				// With delayed set, the event is left for the caller to raise.
				session.postEvent((byte) 5, 7, new Long(record.getId()));
			}
		} else { // Modify existing contact.
			if (!local) {
				session.getStore().updateState(record.getId(), 1);
			}

			updateLocal(record);
			if (!delayed) {
				session.postEvent((byte) 5, 7, new Long(record.getId()));
			}
		}
	}

	private void saveContact(ItemList contact, boolean local, boolean merge, boolean delayed) {
		// Dirty contacts are shown to the listener before they are stored.
		if (listener != null && (contact.isDirty())) {
			listener.matches(contact);
		}
		// Allocate a new contact Id.
		if (contact.getId() == 0) {
			contact.findIdentityById(session.getStore().nextId());
			if (!local) {
				session.getStore().updateState(contact.getId(), 1);
			}
			addLocal(contact);
			contactCache.addItem(contact, delayed);

		} else { // Modify existing contact.
			if (!local) {
				session.getStore().updateState(contact.getId(), 1);
			}

			ItemList originalItem = new ItemList();
			// Without merge, the stored copy is read before updateLocal overwrites it, so the
			// cache can swap the old item for the new one; with merge, the cache is left as it is.
			if (!merge) {
				StoredEntry data = (StoredEntry) localStore.getById(contact.getId());
				if (data != null) {
					originalItem.readFrom(data);
				}
			}
			updateLocal(contact);
			if (!merge) {
				contactCache.replaceItem(originalItem, contact, delayed);
			}
		}

	}

	public void acquire(LockableRecord item) {
		// Loads at once: every caller of setOnline(true) reads or locks the record right after,
		// and lockForUpdate refuses a record that is still loading.
		if (running) {
			onItemUpdated(item);
		}
	}

	public void discard(LockableRecord to) {
		// Restores an unsaved record from its stored entry. Records with id 0, or with no entry,
		// keep their state.
		if (running && to.getId() != 0) {
			StoredEntry entry = (StoredEntry) localStore.getById(to.getId());
			if (entry != null) {
				to.readFrom(entry);
				to.mergeRecord(entry);
			}
		}
	}

	

	public void deleteContact(ItemList contact, boolean local) {
		if (running && contact.getId() != 0) {
			if (!local) {
				// State 2 puts the id on the deletion list that fetchContactPage sends; local
				// deletions skip this.
				session.getStore().updateState(contact.getVersion(), 2);
			}
			removeLocal(contact);
			contactCache.removeItem(contact.getId(), false);
		}
	}

	public byte getStatus() {
		return 3;
	}

	

	public void onEvent(byte origin, int type, Object param) {
		// Only origin 3 is handled. A Boolean.TRUE parameter skips the three-minute wait of types
		// 4 and 6; any other value, null included, keeps it.
		if (origin == 3) { // Requestable events.
			if (type == 1) { // Load item state.
				onItemUpdated((LockableRecord) param);

			} else if (type == 4) { // Push master record.
				maybeSyncHistory(param == Boolean.TRUE);

			} else if (type == 2) { // Request changes since the last revision.
				requestChanges();

			} else if (type == 6) { // Push pending contact changes.
				maybeFetchContacts(param == Boolean.TRUE);

			} else if (type == 5) { // Fetch changes.
				maybeFullSync();

			} else if (type == 7) { // Sync group list.
				requestHistory();
			}
		}
	}


	public void acquireRead(LockableRecord item) {
		// Queues event (3, 1), which onEvent turns into onItemUpdated on the event thread.
		session.postEvent((byte) 3, 1, item);
	}

	public void release(LockableRecord item) {
		try {
			// Removes the load still queued by acquireRead, if any.
			session.postEventWait((byte) 3, 1, item);

		} catch (InterruptedException e) {
		}
	}

	public void onItemUpdated(LockableRecord item) {
		// Takes the state lock first and the item second. Only a record that is still loading is
		// filled: a new one (id 0) is marked dirty, and a stored one is merged from its entry.
		synchronized(item.getStateLock()) {
			synchronized(item) {
			if (item.isLoading()) {
				if (item.getId() == 0) {
					item.markDirty();
				} else {
					item.mergeRecord((StoredEntry) localStore.getById(item.getId()));
				}
			} 
			}
		}

	}

	/*
	 * Server interaction.
	 */

	private void maybeSyncHistory(boolean immediate) {
		// Runs at most once per 180000 ms (three minutes) unless immediate. The time is stamped
		// before the push, so a push that fails still waits for the next window.
		if (running && session.isOnline() && ((immediate || 
				lastCheckTime + 180000L < System.currentTimeMillis()))) {	
			lastCheckTime = System.currentTimeMillis();
			syncMasterRecord();
		}
	}

	private void syncMasterRecord() {
		// Runs only when the store marks the master id as pending (state 1). If populateUpdate
		// yields changes up to the store version, they are sent and the record advances under the
		// request id. Otherwise the lock and the pending mark are cleared. The record is refreshed
		// on every path.
		if (masterRecord != null && session.getStore().isAvailable(masterRecord.getId(), 1)) {
			long timestamp = session.getStoreVersion();
			masterRecord.setOnline(true);

			try {
				masterRecord.lockForUpdate();

				ContactRecord newRecord = new ContactRecord();
				if (masterRecord.populateUpdate(newRecord, timestamp)) {
					int request = session.getConnection().syncItems((byte) 2, (byte) 13, new HashtableProvider[] { newRecord },
							null, (byte) 1);
					masterRecord.advance(timestamp, request, 0);
				} else {
					masterRecord.unlock();
					session.getStore().clearState(masterRecord.getId(), 1);
				}
				masterRecord.refresh(); 
			} catch (ProtocolException e) {
				masterRecord.refresh();
			}
		}
	}

	public void onFetchResponse(int requestId, HashtableProvider[] items) {
		// Only single-item answers are used; the first detail ids go to the master record together
		// with the request id.
		if (running && items.length == 1) {
			ContactSyncResponse list = (ContactSyncResponse) items[0];
			onRecordIds(requestId, list.getFirstDetailIds());
		}
	}

	private void onRecordIds(int requestId, long[] contacts) {
		masterRecord.setOnline(true);

		try {
			masterRecord.lockForUpdate();
			// applyChange gets the store version and request id with the ids; a ProtocolException
			// is swallowed, but the refresh below still runs.
			masterRecord.applyChange(session.getStoreVersion(), requestId, contacts);

		} catch (ProtocolException e) {
		}

		masterRecord.refresh();
	}

	private void requestChanges() {
		if (running && session.isOnline()) {
			// Asks for changes from the master revision onward, with a limit of 40; the request id
			// is kept in historyRequestId.
			long revision = session.getStore().getMasterRevision();
			Hashtable body = new Hashtable();
			body.put("fromrevision", new Long(revision));
			historyRequestId = session.getConnection().syncItemsWithLimit((byte) 1, (byte) 15, null, body,
					(byte) 1, 40);
		}
	}

	public void onPushResponse(int requestId, HashtableProvider[] items) {
		if (running && items.length == 1) {
			ContactRecord newRecord = (ContactRecord) items[0];
			boolean ready = false;

			// The first push answer creates the master record, and only in that case is the roster
			// told it is ready.
			if (masterRecord == null) {
				masterRecord = new ResultSearchList();
				ready = true;
			}

			masterRecord.applyUpdate(newRecord, false);
			session.getStore().setTimestamp(newRecord.getTimestamp());
			session.getRoster().setReady(ready);
		}
	}

	/*
	 * Contact lists.
	 */
	private void maybeFetchContacts(boolean immediate) {
		// Same three-minute gate as maybeSyncHistory, with its own timestamp.
		if (running && session.isOnline()
				&& (immediate || (lastLocalCheckTime + 180000L < System.currentTimeMillis()))) {
			lastLocalCheckTime = System.currentTimeMillis();


			fetchContactPage();
		}
	}

	private void fetchContactPage() {
		// getPage(30) returns parallel arrays of ids and states. State 1 ids are changed contacts
		// to push; any other state is sent as a deletion.
		Object[] store = session.getStore().getPage(30);

		long[] order = (long[]) store[0];
		int[] state = (int[]) store[1];

		if (order.length > 0) {
			long timestamp = session.getStoreVersion();
			// results lines up with order, and a null entry means the id has no cached contact.
			ItemList[] results = contactCache.lookupAll(order, state);

			int[] remap = new int[results.length];
			// Kept contacts are compacted to the front of results.
			int kept = 0;
			int creations = 0;
			HashtableProvider[] create = new HashtableProvider[results.length];

			int updateId = 0;

			long[] deletions = new long[results.length];
			int removals = 0;
			// Ids that leave the list without being sent: their changes went with an earlier page.
			int dropped = 0;

			int[] validMap = new int[results.length];
			int[] validRequest = new int[results.length];
			int validCount = 0;

			for (int i = 0; i < results.length; i++) {
				if (state[i] == 1) {
					if (results[i] != null) {
						boolean valid = false;
						results[i].setOnline(true);
						try {
							results[i].lockForUpdate();

							ContactRecord newDetails = new ContactRecord();

							if (results[i].populateUpdate(newDetails, timestamp)) {
								// Records where this contact sits in the create batch, indexed by
								// its slot after compaction; this later gives its provisional
								// version.
								remap[kept] = creations;
								create[creations++] = newDetails;
								valid = true;
							}

							// An expired contact that has a server version (above 0) gets a status
							// request; one never sent stays pending.
							if (results[i].isExpired(timestamp)) {
								if (results[i].getVersion() > 0) {
									validMap[validCount++] = kept;
									valid = true;
								} else {	
									session.getStore().updateState(results[i].getId(), 1);
								}
							}

							if (valid) {
								results[kept++] = results[i];
							} else {
								// An expired one stays pending, marked above.
								if (!results[i].isExpired(timestamp)) {
									session.getStore().clearState(results[i].getId(), 1);
									dropped++;
								}
								results[i].unlock();
								results[i].refresh();
							}
						} catch (ProtocolException e) {
							results[i].refresh();
						}

					} else if (masterRecord == null || masterRecord.getId() != order[i]) {
						session.getStore().clearState(order[i], state[i]);
						dropped++;
					}

				} else {
					deletions[removals++] = order[i];
				}
			}
			if (creations > 0) {
				// All creations and updates go out in one request; updateId stays 0 when there are
				// none.
				updateId = session.getConnection().syncItems((byte) 11, (byte) 7, ArrayUtils.copyOf(create, creations),
						null, (byte) 1);
			}

			if (validCount > 0) {
				// One status request per expired contact; validRequest keeps the request ids in
				// the same order as validMap.
				for (int i = 0; i < validCount; i++) {
					ItemList result = results[validMap[i]];
					ContactGroupInfo statusUpdate = new ContactGroupInfo(result.getItemIds(),
							new long[] { result.getVersion() });
					validRequest[i] = session.getConnection().syncItems((byte) 2, (byte) 19,
							new HashtableProvider[] { statusUpdate }, null, (byte) 1);
				}

			}

			if (removals > 0) {
				// All deletions go in one request as a Vector of Long ids under contactidlist.
				Vector removed = new Vector();

				for (int i = 0; i < removals; i++) {
					removed.addElement(new Long(deletions[i]));
				}

				Hashtable body = new Hashtable();
				
				body.put("contactidlist", removed);

				session.getConnection().syncItems((byte) 4, (byte) 7, null, body,
						(byte) 1);

			}

			int j = 0;
			// validMap holds ascending kept slots, so j moves forward in step with i.
			for (int i = 0; i < kept; i++) {
				if (results[i].getVersion() <= 0) {
					// A contact with no server version gets a provisional negative one built from
					// the request and batch position; for example updateId 5 and remap 2 give
					// -152. The page size of 30 keeps the positions of one request distinct.
					results[i].setVersion(-((updateId * 30) + remap[i]));
				}
				int validity = 0;

				if (i == validMap[j]) {
					validity = validRequest[j++];
				}

				// validity is the status request id for this contact, or 0 when none was sent.
				results[i].advance(timestamp, updateId, validity);
				results[i].refresh();
			}

			// A page that only drops ids sends nothing, so no answer comes to fetch the next
			// page: it is fetched now.
			if (kept == 0 && removals == 0 && dropped > 0) {
				fetchContactPage();
			}
		}
	}

	public void onChangesReceived(int requestId, HashtableProvider[] items) {
		if (running && items.length == 1) {
			ContactSyncResponse results = (ContactSyncResponse) items[0];
			int length = results.getContactIds().length;

			for (int i = 0; i < length; i++) {
				// Only existing contacts are applied. Resetting lastLocalCheckTime afterwards lets
				// the posted (3, 6) event push the next page at once, even though its null
				// parameter is not immediate.
				if (!results.isContactNew(i)) {
					applyChange(requestId, i, results.getContactIds()[i], results.getDetailIds(i));
				}
			}
			lastLocalCheckTime = 0;
			if (!session.getStore().isIdle()) {
				session.postEvent((byte) 3, 6, null);
			}
		}
	}

	private void applyChange(int request, int pos, long contactId, long[] details) {
		// The provisional order follows the rule in fetchContactPage: request 5 at position 2
		// gives -152. A contact found only one way is updated; one found both ways loses its
		// provisional copy; one found neither way is left alone.
		ItemList creationResult = contactCache.findByOrder(-((request * 30) + pos));
		ItemList validationResult = contactCache.findByOrder(contactId);

		if (validationResult == null) {
			if (creationResult != null) {
				applyContactChange(creationResult, request, pos, contactId, details);
			}
		} else if (creationResult == null) {
			applyContactChange(validationResult, request, pos, contactId, details);

		} else { // It should be removed locally.
			deleteContact(creationResult, true);
		}
	}

	private void applyContactChange(ItemList contact, int requestId, int pos, long contactId, long[] details) {
		contact.setOnline(true);

		try {
			contact.lockForUpdate();

			// Replacing the provisional negative version with the server id lets later lookups by
			// contact id find this contact.
			contact.setVersion(contactId);
			contact.applyChange(session.getStoreVersion(), requestId, details);

		} catch (ProtocolException e) {
		}

		contact.refresh();
	}


	public void onStatusReceived(int requestId, HashtableProvider[] items) {
		if (running && items.length == 1) {
			ContactGroupInfo results = (ContactGroupInfo) items[0];
			int length = results.getContactIds().length;

			for (int i = 0; i < length; i++) {
				// Contacts that are no longer cached are skipped.
				ItemList contact = contactCache.findByOrder(results.getContactIds()[i]);

				if (contact != null) {
					contact.clearExpiry(session.getStoreVersion(), requestId);
				}
			}
		}
	}

	


	/*
	 * Active update pagination
	 */
	private void maybeFullSync() {
		// Runs at most once per 600000 ms (ten minutes), with no immediate path, and starts from
		// page 0 with an end revision of -1.
		if (running && session.isOnline() && (lastFullSyncTime + 600000L < System.currentTimeMillis())) {	
			lastFullSyncTime = System.currentTimeMillis();
			pageNumber = 0;
			requestPage(-1);
		}
	}

	private void requestPage(long endRevision) {
		// Pages run from the store's revision up to endRevision, 60 items at most, leaving out the
		// client's own changes.
		long startRevision = session.getStore().getRevision();

		Hashtable body = new Hashtable();
		body.put("pagenumber", new Integer(pageNumber));
		body.put("maxpagesize", new Long(60L));
		body.put("fromrevision", new Long(startRevision));
		body.put("torevision", new Long(endRevision));
		body.put("getownchanges", Boolean.FALSE);
		session.getConnection().syncItems((byte) 1, (byte) 14, null, body,
				(byte) 1);
	}

	public void onPageReceived(int requestId, HashtableProvider[] items) {
		if (running) {
			// An empty page ends the sync, and the zeroed time lets the next event start a new
			// one.
			if (items.length == 0) {
				lastFullSyncTime = 0;

			} else {
				int persist = 0;
				// On pages of more than 20 items, contacts are applied with the flag set in
				// batches of 20, with event (5, 1) after each batch. A new batch starts only if
				// more than 20 items remain. With 45 items, items 0–19 and 20–39 are flagged and
				// items 40–44 are not.
				if (items.length > 20) {
					persist = 20;
				}
				ContactRecord contact = null;
				for (int i = 0; i < items.length; i++) {

					contact = (ContactRecord) items[i];
					// Each item is removed from the array as it is handled, and gc is called after
					// each one, so the page is freed while it is worked through.
					items[i] = null;


					// Ids the store reports as stale are skipped entirely.
					if (!isTimedOut(contact.getContactId())) {

						ItemList deltaList = contactCache.findByOrder(contact.getContactId());
						if (contact.isDeleted()) {
							if (deltaList != null) {

								deleteContact(deltaList, true);
							}

						} else {

							if (deltaList == null) {

								hasNewContacts = true;

								deltaList = new ItemList();
							}
							deltaList.applyUpdate(contact, persist > 0);
							if (persist > 0 && (--persist == 0)) {

								session.postEvent((byte) 5, 1, null);

								if (items.length - i > 20) {
									persist = 20;
								}
							}
						}
					}
					System.gc();
				}

				// The last item carries the page count and the server id: either the next page is
				// asked for up to that id, or the id becomes the stored revision and the sync
				// ends.
				if (++pageNumber < contact.getType()) {
					requestPage(contact.getServerId());

				} else {
					session.getStore().setRevision(contact.getServerId());
					lastFullSyncTime = 0;

					if (hasNewContacts) {
						hasNewContacts = false;
						session.getRoster().reload();
						session.getStatusTracker().clear();
					}
				}
			}
		}
	}

	

	/*
	 * Cache maintenance
	 */
	private void addLocal(LockableRecord contact) {
		if (running) {
			StoredEntry data = new StoredEntry();
			contact.writeTo(data);

			try {
				// A failed insert is swallowed. The full check runs after each attempt and posts
				// event (1, 20) while the store stays full.
				localStore.insert(data);

			} catch (DataException e) {
				data = null;
			}

			if (localStore.isFull()) {
				session.postEvent((byte) 1, 20, null);
			}
		}
	}

	private void updateLocal(LockableRecord contact) {
		if (running) {
			StoredEntry data = new StoredEntry();
			contact.writeTo(data);

			try {
				// Update failures are swallowed, and the cache keeps whatever the caller put in
				// it.
				localStore.update(data);

			} catch (DataException e) {
				data = null;
			}
		}
	}

	private void removeLocal(LockableRecord contact) {
		if (running) {
			// The session store is told about the version before the local entry is removed by id;
			// removal errors are swallowed.
			session.getStore().markRemoved(contact.getVersion());
			try {
				localStore.removeById(contact.getId());

			} catch (DataException e) {
			}
		}
	}

	public boolean isTimedOut(long contactId) {
		return session.getStore().isStale(contactId);
	}

	public boolean hasListener() {
		return listener != null && listener.isEmpty();
	}

	public boolean hasPendingWork() {
		// lastFullSyncTime is zeroed when a paged sync ends or gets an empty page, so a nonzero
		// value means a sync was started and has not ended.
		return lastFullSyncTime != 0 || !session.getStore().isIdle();
	}

}
