/*
 * Central controller that owns the client connection, settings store, contact syncer, status
 * tracker, roster handler and link handler, and ties them to one event queue whose numeric (group,
 * code) events are what listeners receive. launch checks the stored files and then connects or
 * continues, and refresh builds the shared loader chain and reconnects from saved settings.
 * Registration and login move through a state field: addMessage and setStatus set 3, connectTo
 * sets 6, refreshRoster sets 8, failures set 7, and shutdown sets 9, after which the write*
 * callbacks return at once. Protocol replies arrive through the write* methods and are routed by
 * stream type to the roster, syncer or tracker.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class SyncController implements MediaListener, EventHandler2,
      Lifecycle, OutputSink, ChatHost
{
	private final PlatformServices platform;
	private final Connector2 eventQueue;
	private ItemListener2 dataSink;
	private final ClientService connection;
	private final AppSettings contactStore;
	private final ContactSyncer sessionManager;
	private final FilteredItemList listStore;
	private final StatusTracker statusTracker;
	private final ContactListHandler roster;
	private final PlatformLinkHandler requestSender;
	/**
	 * This flag is set by requestLogout and cleared by the next launch, which then only dispatches
	 * an event instead of repeating startup.
	 */
	private boolean resuming;
	private int state;
	/**
	 * The number awaiting confirmation. While it is non-null, getHost and isConnected answer from
	 * it and accountReady rather than from stored settings.
	 */
	private String pendingNumber;
	private boolean accountReady;
	/**
	 * This flag is set when startTimers defers finishLogin. refreshView then runs finishLogin once
	 * and clears the flag.
	 */
	private boolean retryPending;
	/**
	 * Together with syncEnabled, this gates writeRecord: type-4 errors dispatch only after
	 * beginSession, and type-5 errors only after startTimers.
	 */
	private boolean loginDone;
	private boolean syncEnabled;
	private String lastCommand;
	private String pendingCode;
	/**
	 * A growable array of checks polled by isReady. Only the first callbackCount slots are in use,
	 * and the array itself serves as the lock.
	 */
	private Checkable[] callbacks;
	private int callbackCount;
	private DelayedCall retryTimer;
	private DelayedCall keepAliveTimer;
	
	public SyncController(final PlatformServices platform) {
		super();
		this.platform = platform;
		this.eventQueue = new MessageDispatcher(false);
		this.connection = AuthManager.getInstance(this, this);
		this.connection.setOutputSink(this);
		this.contactStore = new AppSettings();
		// The event queue must exist before the syncer, tracker and roster, which each take it.
		// listStore comes from the syncer, so it is read only after the syncer is built.
		this.sessionManager = new ContactSyncer(this, this.eventQueue);
		this.listStore = this.sessionManager.getContactCache();
		this.statusTracker = new StatusTracker(this, this.eventQueue);
		this.roster = new ContactListHandler(this, this.eventQueue);
		this.requestSender = new PlatformLinkHandler(platform, this);
		this.initState();
	}
	
	private void initState() {
		this.callbacks = new Checkable[4];
		this.callbackCount = 0;
		// These collaborators are published into static fields of other classes, so this must run
		// after the constructor has built them.
		Contact2.contactHandler = this.roster;
		StoredRecord.SERIALIZER = this.sessionManager;
		ProfileBase.settings = this.sessionManager;
		AppConfig.settings = this.contactStore;
	}
	
	public void launch() {
		if (!this.resuming) {
			final boolean checkFiles =
				  this.platform.checkFiles(new String[] {"settings",
						"contacts0", "authStore93576502"
					});
			this.contactStore.checkVersion();
			// On a first run, or when the file check returns true, stores are deleted only if
			// loading the settings failed. In any other case the settings are flushed and
			// deleteRecordStores is called with a null list, and the version is checked again
			// afterwards.
			if (this.contactStore.isFirstRun() || checkFiles) {
				if (this.contactStore.isLoadFailed()) {
					this.contactStore.flush();
					this.platform.deleteRecordStores(new String[] {
							"settings", "contacts", "SYNCHIST_"
						});
					this.contactStore.checkVersion();
				}
			} else {
				this.contactStore.flush();
				this.platform.deleteRecordStores(null);
				this.contactStore.checkVersion();
			}
			this.eventQueue.dispatch((byte) 1, 1);
			this.state = 1;
			// If already connected, startup goes straight to stop. Otherwise a connection is
			// requested, with TCP support passed as the online flag.
			if (this.connection.isConnected()) this.stop();
			else this.requestConnect();
		} else {
			this.resuming = false;
			this.eventQueue.dispatch((byte) 1, 5);
		}
	}
	
	private void requestConnect() {
		this.connection.setOnline(this.platform.supportsTcp());
	}
	
	public synchronized void refresh() {
		// The loader chain is built only once: the image cache published as AppSettings.instance
		// has the RMS-backed store as its parent, and that store has the pending-requests sink as
		// its parent.
		if ((this.dataSink == null) && (AppSettings.instance == null)) {
			this.dataSink = new PendingRequests(this.connection);
			
			final ContentLoader ef1 = new RmsContentStorage(new RmsIndexStorage(1000000));
			ef1.setParent((PendingRequests) this.dataSink);
			AppSettings.instance =
				  new ImageCache(new WeightedItemList(500000), ef1);
		}
		this.connection.checkUpgrade(this.getSessionId(), (SyncWorker) null);
		// The controller reconnects from stored settings only when this is not a first run and the
		// account is enabled. connectTo(null) skips authentication and goes to the roster.
		if (!this.contactStore.isFirstRun()) {
			if (this.contactStore.isEnabled()) {
				this.connectTo(null);
			}
		}
	}
	
	public synchronized void writeDirectory(final UpdateInfo info) {
		// Forced updates use event code 11 and all others use 23. The URL is kept so that connect
		// can open it later through sendRawCommand.
		int i = 23;
		if (info.isForced()) i = 11;
		this.lastCommand = info.getUrl();
		final String[] fields =
			  new String[] {info.getTitle(), info.getMessage(),
					info.getVersion(), this.lastCommand
				};
		this.eventQueue.handleEvent((byte) 1, i, fields);
	}
	
	public synchronized void finish() {
		// A first run and a disabled account both set state 5 but send different events; only an
		// enabled account connects.
		if (this.contactStore.isFirstRun()) {
			this.state = 5;
			this.eventQueue.dispatch((byte) 2, 1);
		} else if (!this.contactStore.isEnabled()) {
			this.state = 5;
			this.eventQueue.dispatch((byte) 2, 3);
		} else {
			this.connection.connect();
		}
	}
	
	private void refreshRoster() {
		// State 8 lets onProgress report a roster failure with its own event. Record syncing
		// starts only when the roster already has contacts.
		this.state = 8;
		this.roster.start();
		if (this.roster.hasContacts()) {
			this.syncRecords();
		}
	}
	
	void syncRecords() {
		try {
			this.sessionManager.start();
			if (this.sessionManager.hasRecords()) this.beginSession();
		} catch (final DataException exception) {
			// A data failure is posted as an event instead of being thrown to the caller.
			this.postEvent((byte) 1, 19, null);
		}
	}
	
	void beginSession() {
		this.loginDone = true;
		this.eventQueue.dispatch((byte) 3, 2);
		this.eventQueue.dispatch((byte) 3, 3);
		// On a first run the timers wait. The controller listens on the queue until onEvent sees
		// group 17 with code 4, 5 or 6, then it unregisters itself and calls startTimers.
		if (this.contactStore.isFirstRun()) {
			this.eventQueue.addListener(this);
			this.sessionManager.onNetworkChanged(true);
		} else {
			this.sessionManager.onNetworkChanged(false);
			this.startTimers();
		}
	}
	
	void startTimers() {
		this.statusTracker.start();
		this.syncEnabled = true;
		this.eventQueue.dispatch((byte) 3, 5);
		// The handles of both delayed calls are kept so that shutdown can cancel them.
		this.retryTimer =
			  this.eventQueue.request((byte) 3, 4, 300L, 180000L);
		this.keepAliveTimer =
			  this.eventQueue.request((byte) 3, 6, 600L, 180000L);
		this.roster.sendMobileSubscription(4);
		// finishLogin is deferred when a master record exists, the roster has external contacts
		// and the settings are not yet marked done; refreshView completes it later.
		if ((this.sessionManager.getMasterRecord() != null) &&
			  this.roster.hasExternalContacts() && !this.contactStore.isDone()) {
			this.retryPending = true;
			this.eventQueue.dispatch((byte) 16, 7);
		} else this.finishLogin();
	}
	
	void finishLogin() {
		this.eventQueue.handleEvent((byte) 3, 8, null);
		this.eventQueue.dispatch((byte) 1, 2);
	}
	
	public void requestLogout() {
		// The logout event is dispatched only once until launch clears resuming.
		if (!this.resuming) {
			this.eventQueue.dispatch((byte) 1, 4);
			this.resuming = true;
		}
	}
	
	public void shutdown(final boolean hardExit) {
		// State 9 is set first so that the write* callbacks stop routing data while the components
		// shut down.
		this.state = 9;
		// Each risky teardown step is wrapped on its own, so one failure does not skip the rest.
		// Settings are flushed and the queue is closed after all of them.
		try {
			this.sessionManager.stop();
		} catch (final Exception exception) {}
		if (this.retryTimer != null) this.retryTimer.cancel();
		if (this.keepAliveTimer != null) this.keepAliveTimer.cancel();
		this.eventQueue.dispatch((byte) 1, 6);
		try {
			this.roster.stop();
		} catch (final Exception exception) {}
		try {
			AppSettings.instance.release();
		} catch (final Exception exception) {}
		try {
			this.connection.disconnect();
		} catch (final Exception exception) {}
		this.contactStore.flush();
		this.eventQueue.close();
		// A hard exit also calls deleteRecordStores with a null list after the settings flush.
		if (hardExit) {
			this.platform.deleteRecordStores(null);
		}
		AppConfig.cleanup();
	}
	
	public String getSessionId() {
		return this.contactStore.getAppVersion();
	}
	
	public String getHost() {
		return this.pendingNumber != null ? this.pendingNumber : this.contactStore
			  .getTitle();
	}
	
	public boolean isConnected() {
		return this.pendingNumber != null ? this.accountReady : this.contactStore
			  .isEnabled();
	}
	
	public synchronized void addMessage(final String number,
		  final String name, String regCode, final Date date,
		  final boolean flag) {
		// The number, code and current enabled flag are remembered so that setMuted, disconnect
		// and onStart can act on them later.
		this.state = 3;
		this.pendingNumber = number;
		this.accountReady = this.contactStore.isEnabled();
		this.pendingCode = name;
		// A leading plus is dropped, e.g. "+44" becomes "44".
		if (regCode.startsWith("+")) {
			regCode = regCode.substring(1);
		}
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		final int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, hence the +1. For 5 March this yields "-03" and "-05".
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		// yyyy-MM-ddT00:00:00 with zero-padded month and day
		final String dateText = new StringBuffer().append(year)
			  .append(month < 10 ? "-0" : "-").append(month)
			  .append(day < 10 ? "-0" : "-").append(day)
			  .append("T00:00:00").toString();
		final String language = this.platform.getCurrentLanguage();

		this.connection.registerAccount(number, name, null, dateText,
			  regCode, flag, null, null, language, 0, 0,
			  false, null);
	}
	
	public synchronized void disconnect() {
		// A pending number is abandoned only in state 3; in any other state nothing changes.
		if (this.state == 3) {
			this.pendingNumber = null;
			this.state = 4;
		}
	}
	
	public synchronized void setStatus(String code) {
		this.state = 3;
		if (code.startsWith("+")) {
			code = code.substring(1);
		}

		this.connection.login(this.pendingNumber, code);
	}
	
	public synchronized void onTimeChanged(final long timestamp) {
		if (this.state == 3) {
			this.eventQueue.dispatch((byte) 2, 8);
		}
	}
	
	public synchronized void onStateChanged(final int type) {
		// Only the first result in state 3 is reported, because the state moves to 4 at once. Type
		// 2 gets its own event with null text. Every other type is mapped to a localized message,
		// and unlisted types fall to the default one.
		if (this.state == 3) {
			this.state = 4;
			String text = null;
			if (type == 2) {
				this.eventQueue.handleEvent((byte) 2, 14, text);
			} else {
				switch (type) {
					case 3:
						text = Localization.getString(322);
						break;
					case 4:
						text = Localization.getString(320);
						break;
					case 5:
						text = Localization.getString(321);
						break;
					case 6:
						text = Localization.getString(319);
						break;
					case 8:
						text = Localization.getString(316);
						break;
					case 9:
						text = Localization.getString(315);
						break;
					case 10:
						text = Localization.getString(317);
						break;
					case 11:
						text = Localization.getString(309);
						break;
					case 15:
						text = Localization.getString(314);
						break;
					case 16:
						text = Localization.getString(313);
						break;
					case 20:
						text = Localization.getString(312);
						break;
					case 21:
						text = Localization.getString(311);
						break;
					default:
						text = Localization.getString(310);
				}
				this.eventQueue.handleEvent((byte) 2, 9, text);
			}
		}
	}
	
	public void setMuted(final boolean flag) {
		this.accountReady = flag;
		// This continues with the code saved by addMessage, or goes straight to the roster when no
		// code was saved.
		this.connectTo(this.pendingCode);
		this.pendingCode = null;
	}
	
	public synchronized void addNotice(final String number,
		  final String notice, final boolean flag) {
		// Four cases are handled here. If no title is stored, or it equals this number, the
		// controller connects with the notice. If the syncer is running, the notice is refused
		// with an event. A repeat of the pending number wipes local data before connecting. Any
		// other number is remembered and reported.
		if ((this.contactStore.getTitle() == null) ||
			  this.contactStore.getTitle().equals(number)) {
			this.pendingNumber = number;
			this.accountReady = flag;
			this.connectTo(notice);
		} else if (this.sessionManager.isRunning()) this.eventQueue
			  .dispatch((byte) 2, 7);
		else if ((this.pendingNumber != null) &&
			  this.pendingNumber.equals(number)) {
			this.contactStore.flush();
			this.platform.deleteRecordStores(null);
			this.contactStore.checkVersion();
			this.accountReady = flag;
			this.connectTo(notice);
		} else {
			this.pendingNumber = number;
			this.eventQueue.dispatch((byte) 2, 6);
		}
	}
	
	public synchronized void clearHistory() {
		if (this.state == 6) this.state = 7;
	}
	
	private void connectTo(final String code) {
		// onStart and onProgress both wait for state 6. A null code goes straight to
		// refreshRoster, which moves the state on to 8.
		this.state = 6;
		if (code == null) this.refreshRoster();
		else this.connection.authenticate(this.pendingNumber, code,
			  this.accountReady, null);
	}
	
	public synchronized void onStart() {
		// The pending number and enabled flag are committed to settings only for a connect started
		// in state 6. They are then cleared, so getHost and isConnected read the settings again.
		if (this.state == 6) {
			this.contactStore.setTitle(this.pendingNumber);
			this.pendingNumber = null;
			this.contactStore.setEnabled(this.accountReady);
			this.accountReady = false;
			this.eventQueue.dispatch((byte) 2, 10);
			this.connection.connect();
			this.refreshRoster();
		}
	}
	
	public synchronized void onProgress(final int errorCode) {
		if (this.state == 6) {
			this.state = 7;
			// Error code 1 gets the same event in both states. Other codes get an event that
			// separates a connect failure (state 6) from a roster failure (state 8).
			if (errorCode == 1) this.eventQueue.dispatch((byte) 1, 21);
			else this.eventQueue.dispatch((byte) 2, 11);
		} else if (this.state == 8) {
			this.state = 7;
			if (errorCode == 1) this.eventQueue.dispatch((byte) 1, 21);
			else this.eventQueue.dispatch((byte) 2, 4);
		}
	}
	
	public synchronized void onStop() {
		this.eventQueue.dispatch((byte) 2, 5);
	}
	
	public void connect() throws CodedException {
		// This opens the URL saved by writeDirectory, if there is one.
		if (this.lastCommand != null) this.sendRawCommand(this.lastCommand);
	}
	
	public ResultSearchList getConfig() {
		return this.sessionManager.getMasterRecord();
	}
	
	public void joinRoom(final String jabberId) throws ProtocolException {
		this.sessionManager.syncRecord(jabberId);
		this.statusTracker.onRoomJoined(this.getConfig(), jabberId);
	}
	
	public void setUnreadCount(final int count) {
		this.roster.sendMobileSubscription(count);
	}
	
	public Contact2[] getContacts() {
		return this.roster.getContacts();
	}
	
	public void updateContact(final Contact2 contact, final String category,
		  final String name, final boolean flag) {
		this.roster.sendContactAdd(contact, category, name, flag);
	}
	
	public void refreshView() {
		this.contactStore.markDone();
		// The settings are marked done here, and a login deferred by startTimers is completed,
		// once.
		if (this.retryPending) {
			this.retryPending = false;
			this.finishLogin();
		}
	}
	
	public void flush() {
		this.refreshView();
	}
	
	public void addRecord(final ContactItem item) {
		this.roster.sendSubscribe(item);
	}
	
	public void removeRecord(final ContactItem item) {
		this.roster.sendRemoveRequest(item);
	}
	
	public void updateRecord(final ContactItem item) {
		this.roster.sendDeleteRequest(item);
	}
	
	public Action[] getMenuItems() {
		return this.sessionManager.getCommands();
	}
	
	public void addMenuItem(final Action action) {
		this.listStore.setFilter(action);
	}
	
	public void addListener(final IntArrayComparator comparator) {
		this.contactStore.setSortKind(comparator.getKind());
		this.listStore.setSorter(comparator);
	}
	
	public ItemList findItemByName(final String name) {
		return this.listStore.findByText(name);
	}
	
	public ItemList getCurrentItem() {
		return this.listStore.getFirst();
	}
	
	public ItemList getSelectedItem() {
		return this.listStore.getLast();
	}
	
	public ArraySlice getViewFor(final ItemList item, final int numItems) {
		// A null item starts the range at id 0; selectItem follows the same rule.
		return this.listStore.getRange(item == null ? 0x0L : item.getId(),
			  numItems);
	}
	
	public void selectItem(final ItemList item) {
		this.listStore.setTimestamp(item == null ? 0x0L : item.getId());
	}
	
	public ItemList getLastItem() {
		return this.sessionManager.newContact();
	}
	
	public void addFilter(final LockableRecord filter) {
		this.sessionManager.acquire(filter);
	}
	
	public void removeItem(final ItemList item) {
		this.sessionManager.deleteContact(item, false);
	}
	
	public StoredRecord[] getChildren() {
		return this.sessionManager.getRecords();
	}
	
	public void showPanel() {
		this.sessionManager.flush();
	}
	
	public void hidePanel() {
		this.eventQueue.handleEvent((byte) 3, 4, Boolean.TRUE);
		this.eventQueue.dispatch((byte) 3, 2);
		this.eventQueue.dispatch((byte) 3, 3);
		this.eventQueue.handleEvent((byte) 3, 6, Boolean.TRUE);
		this.eventQueue.dispatch((byte) 3, 5);
	}
	
	public long[] getIds() {
		return this.listStore.getSelectedIds();
	}
	
	public ItemList findItemById(final long id) {
		return this.listStore.findById(id);
	}
	
	public ArraySlice getViewAt(final int startIndex, final int endIndex) {
		return this.statusTracker.getView(startIndex, endIndex);
	}
	
	public void sendRawCommand(final String xmppCommand)
		  throws CodedException {
		this.requestSender.openUri(xmppCommand);
	}
	
	public void sendCommand(final RecentEntries commandDef)
		  throws CodedException {
		this.requestSender.dispatch(commandDef);
	}
	
	public void queueCommand(final RecentEntries commandDef) {
		this.requestSender.forwardRequest(commandDef);
	}
	
	public void sendCommandWith(final RecentEntries commandDef,
		  final CacheEntry aCacheEntry) throws CodedException {
		this.roster.deliverMessage(commandDef, aCacheEntry);
	}
	
	public void setEnabled(final boolean hidden) {
		this.contactStore.setHidden(hidden);
	}
	
	public void reset() {
		if (this.state == 1) this.requestConnect();
	}
	
	public int getCount() {
		int count = 0;
		if (this.isOnline()) {
			// Flags are packed into separate bytes. Offline gives 0xff000000. Online sets 0xff0000
			// when the syncer has a listener and 0xff00 when it has pending work, so both together
			// give 0xffff00.
			if (this.sessionManager.hasListener()) count |= 0xff0000;
			if (this.sessionManager.hasPendingWork()) count |= 0xff00;
		} else count |= 0xff000000;
		return count;
	}
	
	public boolean isOnline() {
		return this.contactStore.isActive();
	}
	
	public void repaint() {
		this.contactStore.resetCount();
	}
	
	public void addHandler(final EventHandler2 handler) {
		this.eventQueue.addListener(handler);
	}
	
	public void removeHandler(final EventHandler2 handler) {
		this.eventQueue.removeListener(handler);
	}
	
	public void addOption(final Checkable eventListener) {
		synchronized (this.callbacks) {
			// When the array is full it is grown before the new check is appended.
			if (this.callbackCount == this.callbacks.length) this.callbacks =
				  ArrayUtils.grow(this.callbacks);
			this.callbacks[this.callbackCount++] = eventListener;
		}
	}
	
	public boolean isReady() {
		boolean result = false;
		synchronized (this.callbacks) {
			// The loop stops at the first check that returns true; with no checks registered the
			// result is false.
			for (int index = 0; (index < this.callbackCount) && !result; index++) result =
				  this.callbacks[index].check();
		}
		return result;
	}
	
	public void setFocused(final boolean flag) {
		// The flag is handed to a new thread named "exit", and the method returns at once.
		new Thread(new ExitRunnable(this, flag), "exit").start();
	}
	
	public void writeEntries(final int id, final HashtableProvider[] headers,
		  final byte streamType) {
		if (this.state == 9) return;
		if (headers != null) {
			// The stream type selects the handler. The three if chains cover disjoint types, so at
			// most one handler runs. Any exception from a handler is swallowed and does not reach
			// the caller.
			try {
				if (streamType == 22) this.roster.onContactListReply(id,
					  headers);
				else if (streamType == 27) this.sessionManager
					  .onHistoryResponse(id, headers);
				else if (streamType == 17) this.sessionManager.onPushResponse(id,
					  headers);
				else if (streamType == 26) this.sessionManager.onFetchResponse(id,
					  headers);
				else if (streamType == 16) this.sessionManager.onPageReceived(id,
					  headers);
				else if (streamType == 20) this.sessionManager
					  .onChangesReceived(id, headers);
				else if (streamType == 28) this.sessionManager
					  .onStatusReceived(id, headers);
				if (streamType == 21) this.roster.onPresenceUpdate(id, headers);
				else if (streamType == 23) this.roster.onSubscriptionReply(id,
					  headers);
				else if (streamType == 25) this.roster.onSubscribeReply(id,
					  headers);
				else if (streamType == 24) this.roster.onRemoveReply(id, headers);
				if (streamType == 12) this.roster.onMessageReply(id, headers);
				else if (streamType == 14) this.roster.onIncomingMessage(id,
					  headers);
				else if (streamType == 2) this.statusTracker.onResponse(id, headers);
			} catch (final Exception exception) {}
		}
	}
	
	public void writeBytes(final int id, final byte[] data,
		  final byte streamType) {
		if (this.state == 9) return;
		byte index = streamType;
		// Type -1 is treated as 4. Only types 0, 1, 2 and 4 reach the data sink, which exists only
		// after refresh has run.
		if (index == -1) index = 4;
		if ((index == 4) || (index == 0) || (index == 1) || (index == 2))
			if (this.dataSink != null)
				this.dataSink.onValueChanged(id, data);
	}
	
	public void writeEntry(final int id, final PresenceInfo presence) {
		if (this.state == 9) return;
		if (presence != null) this.roster.onPresenceList(presence);
	}
	
	public void writeRecord(final MessageParser error) {
		if (this.state == 9) return;
		if (null != error) {
			// Error types are mapped to group-3 events. Types 4 and 5 are dropped until
			// beginSession and startTimers, respectively, have run.
			if (error.getType() == 4) {
				if (this.loginDone) this.eventQueue.dispatch((byte) 3, 2);
			} else if (error.getType() == 8) this.eventQueue.dispatch((byte) 3,
				  3);
			else if (error.getType() == 5) {
				if (this.syncEnabled) this.eventQueue.dispatch((byte) 3, 5);
			} else if (error.getType() == 9) this.eventQueue.dispatch((byte) 3,
				  7);
			else if (error.getType() == 6) this.eventQueue.dispatch((byte) 3, 9);
			else if (error.getType() == 7) this.eventQueue.dispatch((byte) 3, 10);
		}
	}
	
	public void writeText(final String text) {}
	
	public void writeByte(final int id, final byte state) {
		if (this.state == 9) return;
		// States 1 and 4 are ignored, and state 14 raises an event without telling the sink. For
		// state 11 the id is offered to the syncer, then the roster, then the tracker, until one
		// claims it. Any other state follows the same path as a failure, and the sink then hears
		// the id.
		if ((state == 1) || (state == 4)) {}
		else if (state == 14) this.eventQueue.dispatch((byte) 1, 21);
		else {
			if (state == 11) {
				if (!this.sessionManager.onRequestDone(id)) {
					if (!this.roster.finishTransaction(id)) this.statusTracker
						  .onRequestDone(id);
				}
			} else if (!this.sessionManager.onRequestFailed(id, state)) if (!this.roster
				  .rejectTransaction(id, state)) this.statusTracker.onRequestFailed(id, state);
			if (this.dataSink != null) this.dataSink.onValueSelected(id);
		}
	}
	
	public synchronized void resume() {
		if (this.state == 9) return;
		// resume clears the active flag and pause sets it. Each posts an event only when the flag
		// actually changes.
		if (this.contactStore.isActive()) {
			this.contactStore.setActive(false);
			this.postEvent((byte) 1, 17, null);
		}
	}
	
	public synchronized void pause() {
		if (this.state == 9) return;
		if (!this.contactStore.isActive()) {
			this.contactStore.setActive(true);
			this.postEvent((byte) 1, 16, null);
		}
	}
	
	public void stop() {
		if (this.state == 9) return;
		// The first call with settings neither hidden nor read marks them read and posts an event.
		// Later calls fall through to reset, which reconnects only in state 1.
		if (!this.contactStore.isHidden() && !this.contactStore.isRead()) {
			this.contactStore.markRead();
			this.postEvent((byte) 1, 18, null);
		} else this.reset();
	}
	
	public void writeInt(final int count) {
		if (this.state == 9) return;
		this.contactStore.addCount(count);
	}
	
	public byte getStatus() {
		return 0x0;
	}
	
	@Override
	public void onEvent(final byte controllerId, final int eventType,
		  final Object eventData) {
		// This is the wake-up path registered by beginSession on a first run. Unregistering first
		// stops a repeated event from restarting the timers.
		if ((controllerId == 17) &&
			  ((eventType == 6) || (eventType == 5) || (eventType == 4))) {
			this.eventQueue.removeListener(this);
			this.startTimers();
		}
	}
	
	final AppSettings getStore() {
		return this.contactStore;
	}
	
	public final long getStoreVersion() {
		return this.contactStore.getStartTime();
	}
	
	static PlatformServices getPlatform(final SyncController controller) {
		return controller.platform;
	}
	
	final ContactListHandler getRoster() {
		return this.roster;
	}
	
	final StatusTracker getStatusTracker() {
		return this.statusTracker;
	}
	
	final ClientService getConnection() {
		return this.connection;
	}
	
	ProfileBase findSession(final long sessionId) {
		LockableRecord result = null;
		// Zero means none and returns null. The master record is matched by update time before the
		// list is searched by key.
		if (sessionId != 0x0L) {
			final ResultSearchList master = this.sessionManager.getMasterRecord();
			if ((master != null) && (master.getUpdatedAt() == sessionId)) result =
				  master;
			if (result == null) result = this.listStore.findByKey(sessionId);
		}
		return result;
	}
	
	ProfileBase findSessionByHandle(final long handleId) {
		LockableRecord result = null;
		// Zero returns null. Otherwise the master record is matched by version before the list is
		// searched by order.
		if (handleId != 0x0L) {
			final ResultSearchList master = this.sessionManager.getMasterRecord();
			if ((master != null) && (master.getVersion() == handleId)) result =
				  master;
			if (result == null) result = this.listStore.findByOrder(handleId);
		}
		return result;
	}
	
	final void postEvent(final byte eventId, final int offset,
		  final Object data) {
		this.eventQueue.handleEvent(eventId, offset, data);
	}
	
	final void postEventWait(final byte eventId, final int type, final Object data)
		  throws InterruptedException {
		// Unlike postEvent, this goes through the queue's send method, which can throw
		// InterruptedException.
		this.eventQueue.send(eventId, type, data);
	}
}
