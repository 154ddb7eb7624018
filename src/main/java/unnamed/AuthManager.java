package unnamed;

import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.rms.RecordStore;

/**
 * Single shared instance that owns the connection workers, the stored server addresses and the
 * registration and activation flows.
 */
public class AuthManager implements ClientService {
	/*
	 * Auth Details
	 */
	public boolean registered;
	private SmsReceiver smsReceiver;
	private long userId;
	private boolean blocked;
	private Timer timer;
	private boolean rememberMe;

	/*
	 * Core
	 */
	private static AuthManager instance;

	/*
	 * Connections
	 */
	private BaseWorkerThread primaryConnection;
	private BaseWorkerThread secondaryConnection;

	/*
	 * Session
	 */
	private MediaListener session;
	private Lifecycle listener;
	private RequestQueue requestQueue;
	private OutputSink outputSink;

	private ReceiveThread streamReader;

	/*
	 * Workers
	 */
	private SyncWorker activeTask;

	private boolean startRequested;

	/*
	 * States
	 */
	private byte connectionMode;

	/***
	 * Constructor for AuthManager
	 *
	 * @param session
	 * @param listener
	 */
	private AuthManager(MediaListener session, Lifecycle listener) {
		this.session = session;
		this.listener = listener;

		requestQueue = RequestQueue.getInstance();

		// Start the stream reader thread
		streamReader = ReceiveThread.getInstance();

		streamReader.setHandler(new ByteChunkQueue(streamReader));
		if (!streamReader.isAlive()) {
			streamReader.start();
		}

		// Initialise the SmsReceiver
		smsReceiver = SmsReceiver.getInstance(this);

		// Set a port to listen on for textmessages.
		smsReceiver.open(16999);

		startRequested = false;

		connectionMode = 0;
	}

	/***
	 * Singleton Get an instance
	 *
	 * @param session
	 * @param listener
	 * @return
	 */
	public static AuthManager getInstance(MediaListener session, Lifecycle listener) {
		// A null session returns null without creating the instance; once created, later arguments
		// are ignored.
		if (null == session) {
			return null;
		}

		if (null == instance) {
			instance = new AuthManager(session, listener);
		}

		return instance;
	}

	/***
	 * Get an instance of AuthManager
	 *
	 * @return
	 */
	public static AuthManager getInstance() {
		// Return instance
		return instance;
	}

	/***
	 * Connect network services
	 */
	public void connect() {
		// Set before the address check, so later callbacks still call connect() even if this call
		// returned early.
		startRequested = true;

		// If any of the stored addresses is missing try reading them from the record store
		if ((null == BaseWorkerThread.homeUrl) || (null == BaseWorkerThread.altUrl) || (null == BaseWorkerThread.backupUrl)) {
			// Update the credentials
			loadCredentials();

			// If they are still null return an error message
			if ((null == BaseWorkerThread.homeUrl) || (null == BaseWorkerThread.altUrl) || (null == BaseWorkerThread.backupUrl)) {
				// Progress 1 reports missing addresses; no workers are started.
				session.onProgress(1);

				return;
			}
		}

		startConnections();

		checkConnections();
	}

	/***
	 * Start all the connections
	 */
	private void startConnections() {
		// Workers are created only once; a mode changed later with setOnline() keeps the existing
		// workers.
		if (null != primaryConnection) {
			if (null == secondaryConnection) {
				// Reuse the primary connection for both directions
				secondaryConnection = primaryConnection;
			}

			return;
		}

		// Mode 1 uses one socket worker for both directions, mode 2 uses separate outbound (0) and
		// inbound (1) workers, and any other mode uses one worker of type 2.
		if (connectionMode == 1) {
			primaryConnection = new SocketConnectionThread("tcp", session, listener, requestQueue, outputSink);
			secondaryConnection = primaryConnection;
		} else if (connectionMode == 2) {
			if ((null == primaryConnection) || (null == secondaryConnection)) {
				primaryConnection = new SyncWorker("outbound", session, listener, outputSink, (byte) 0);
				secondaryConnection = new SyncWorker("inbound", session, listener, outputSink, (byte) 1);
			}
		} else {
			// Create new connections
			if ((null == primaryConnection) || (null == secondaryConnection)) {
				primaryConnection = new SyncWorker("out/inbound", session, listener, outputSink, (byte) 2);
				secondaryConnection = primaryConnection;
			}
		}
	}

	/***
	 * Check the statuses of connections to see if they are all still alive
	 */
	private void checkConnections() {
		// Check if the mode is sockets or http
		if (connectionMode == 1) {
			// Restart the socket connection if it has stopped
			if ((null != primaryConnection) && (!primaryConnection.isAlive())) {
				primaryConnection.launch();
			}
		} else if (connectionMode == 2) {
			// Secondary has become closed
			if ((null != secondaryConnection) && (!secondaryConnection.isAlive())) {
				secondaryConnection.launch();
			}

			// Primary has become closed
			if ((null != primaryConnection) && (!primaryConnection.isAlive())) {
				primaryConnection.launch();
			}
		}

		// Start out poll
		else if ((null != primaryConnection) && (!primaryConnection.isAlive())) {
			// If the primary is closed start it again
			primaryConnection.launch();
		}
	}

	/***
	 * Reset the connections
	 */
	public void disconnect() {
		// Disconnect listener
		if (primaryConnection != null) {
			primaryConnection.reset();
		}

		// Disconnect sender
		if (secondaryConnection != null) {
			secondaryConnection.reset();
		}
	}

	/***
	 * Load credentials from database
	 */
	private void loadCredentials() {
		RecordStore authStore = null;
		int i = 0;
		byte[] rec = null;
		byte[] url = null;

		// If the store does not exist, openRecordStore with false throws, and the addresses keep
		// their current values.
		try {
			authStore = RecordStore.openRecordStore("authStore93576502", false);

			// Record ids start at 1, so this loop covers ids 1 through getNumRecords().
			for (i = 1; i < (authStore.getNumRecords() + 1); i++) {
				rec = authStore.getRecord(i);
				// The first byte tells which value the record holds
				if ((null != rec) && (rec.length > 0)) {
					url = new byte[(rec.length - 1)];
					System.arraycopy(rec, 1, url, 0, url.length);

					// Tag 0 is home, 1 is alt, 2 is backup and 3 is proxy; any other tag is
					// ignored.
					if (rec[0] == 0) {
						BaseWorkerThread.homeUrl = new String(url);
					} else if (rec[0] == 1) {
						BaseWorkerThread.altUrl = new String(url);
					} else if (rec[0] == 2) {
						BaseWorkerThread.backupUrl = new String(url);
					} else if (rec[0] == 3) {
						BaseWorkerThread.proxyUrl = new String(url);
					}
				}
			}

			authStore.closeRecordStore();
		} catch (Exception ioex) {
		}
	}

	/***
	 * Save credentials into persistent storage
	 */
	public void saveCredentials(String address1, String address2, String address3, String proxyUrl) {
		RecordStore authStore = null;
		byte[] url = null;

		// Clear the record store
		try {
			// Deleting first means the store afterwards holds only what this call writes.
			RecordStore.deleteRecordStore("authStore93576502");
		} catch (Exception e) {
		}

		try {
			// Open the record store
			authStore = RecordStore.openRecordStore("authStore93576502", true);

			// Addresses are applied and stored only when rememberMe was set by an earlier
			// authenticate(); the proxy value is stored either way.
			if (rememberMe) {
				// Update the properties of this worker
				BaseWorkerThread.homeUrl = address1;
				BaseWorkerThread.altUrl = address2;
				BaseWorkerThread.backupUrl = address3;
				BaseWorkerThread.proxyUrl = proxyUrl;

				// Insert into the RMS
				if (null != address1) {
					// Record layout is one tag byte followed by the string bytes, so "abc" becomes
					// {0, 'a', 'b', 'c'}.
					url = new byte[address1.length() + 1];
					System.arraycopy(address1.getBytes(), 0, url, 1, address1.length());
					url[0] = 0;
				}

				if (null != url) {
					authStore.addRecord(url, 0, url.length);
				}

				// Store the second url
				url = null;
				if (null != address2) {
					url = new byte[address2.length() + 1];
					System.arraycopy(address2.getBytes(), 0, url, 1, address2.length());
					url[0] = 1;
				}

				if (null != url) {
					authStore.addRecord(url, 0, url.length);
				}

				// Store the third url
				url = null;
				if (null != address3) {
					url = new byte[address3.length() + 1];
					System.arraycopy(address3.getBytes(), 0, url, 1, address3.length());
					url[0] = 2;
				}

				if (null != url) {
					authStore.addRecord(url, 0, url.length);
				}
			}

			// Store the proxy url
			url = null;
			if (null != proxyUrl) {
				url = new byte[proxyUrl.length() + 1];
				System.arraycopy(proxyUrl.getBytes(), 0, url, 1, proxyUrl.length());
				url[0] = 3;
			}

			if (null != url) {
				authStore.addRecord(url, 0, url.length);
			}

			// Close the recordstore
			authStore.closeRecordStore();
		}

		catch (Exception e) {
		}
	}

	/***
	 * Set the output sink worker
	 *
	 * @param sink
	 * @return
	 */
	public boolean setOutputSink(OutputSink sink) {
		if (null == sink) {
			return false;
		}

		// Set the new output sink worker
		outputSink = sink;

		return true;
	}

	/***
	 * @return
	 */
	public MediaListener getSession() {
		return session;
	}

	/***
	 * @return the output sink worker instance
	 */
	public OutputSink getOutputSink() {
		return outputSink;
	}

	/***
	 * Send login details to the server
	 *
	 * @param username
	 * @param password
	 * @param rememberMe Whether the credentials should be stored
	 * @param worker The worker to use, or null for a new one
	 */
	public void authenticate(String username, String password, boolean rememberMe, SyncWorker worker) {
		// Update the credentials from database
		loadCredentials();

		// The proxy value is generated once and persisted before the credentials are checked, so
		// it exists even after a rejected login.
		if (null == BaseWorkerThread.proxyUrl) {
			// Generate a new id
			BaseWorkerThread.proxyUrl = Request.generateId();

			// Update the database
			saveCredentials(null, null, null, BaseWorkerThread.proxyUrl);
		}

		// If the arguments are null dont bother moving forward
		if ((null == username) || (null == password) || "".equals(username) || "".equals(password)) {
			session.onProgress(2);

			return;
		}

		// Remember these credentials
		this.rememberMe = rememberMe;

		activeTask = null;
		// A supplied worker is reused; otherwise a new type 1 worker is made. The request is
		// queued before start() so the worker finds it on its first run.
		if (null != worker) {
			activeTask = worker;
		} else {
			activeTask = new SyncWorker("auth", session, listener, outputSink, (byte) 1);
		}

		activeTask.queueLogin(username, password);

		activeTask.start();
	}

	/***
	 * Register account call
	 *
	 * @param name
	 * @param password
	 * @param firstName
	 * @param lastName
	 * @param email
	 * @param optin
	 * @param localeCountry
	 * @param localeLanguage
	 * @param localeVariant
	 * @param dob
	 * @param gender
	 * @param completedSpam True if the user has gone through the full Spam prevention mechanisms
	 * @param worker The worker to use, or null for a new one
	 */
	public void registerAccount(String name, String password, String firstName, String lastName, String email, boolean optin, String localeCountry, String localeLanguage, String localeVariant, int dob, int gender, boolean completedSpam, SyncWorker worker) {
		if (0 != 0) {
			return;
		}

		// Reset the blocked flag
		blocked = false;

		AccountRequest request = new AccountRequest(name, password, firstName, lastName, email, optin, localeCountry, localeLanguage, localeVariant, dob, gender, completedSpam);

		System.out.println("Registering User: " + name);
		// Existing workers are reset before the new task starts, as in activate, login and
		// checkUpgrade.
		disconnect();

		// Start a new connection referencing this object as the listener
		activeTask = null;
		if (null != worker) {
			activeTask = worker;
		} else {
			activeTask = new SyncWorker("register", session, listener, outputSink, (byte) 1);
		}

		activeTask.queueSignUp(request);

		activeTask.start();
	}

	public void onRegisterResult(long id, boolean success) {
		this.registered = success;

		System.out.println("Register call successful " + id);

		userId = id;

		// On success the id is passed on through onTimeChanged; on failure a retry is scheduled.
		if (registered) {
			if (startRequested) {
				connect();
			}

			session.onTimeChanged(id);
		} else {
			// Retry after a delay
			if (null != timer) {
				timer.cancel();
				timer = null;
			}

			timer = new Timer();

			try {
				// The retry fires after 72000 ms, which is 72 seconds.
				timer.schedule(new ExpiryTask(this), 72000L);
			} catch (Exception ex) {
			}
		}
	}

	/***
	 * Send an activation code to the server for processing
	 *
	 * @param activationCode
	 */
	public void activate(String activationCode) {
		// Once setState(2) has set blocked, activation is refused until login() or
		// registerAccount() clears the flag.
		if (blocked) {
			return;
		}

		// Cancelling the timer drops the pending retry so it does not fire after activation has
		// begun.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}

		System.out.println("Activation code received. Activating User.");

		// Create an account request
		AccountRequest request = new AccountRequest(activationCode);

		disconnect();

		activeTask = null;

		activeTask = new SyncWorker("activate", session, listener, outputSink, (byte) 1);

		// userId is the id from the last onRegisterResult() call.
		activeTask.queueActivation(request, userId);

		activeTask.start();
	}

	/***
	 * Send a request for an activation code to the server
	 *
	 * @param phoneNumber
	 * @param pin
	 */
	public void login(String phoneNumber, String pin) {
		blocked = false;

		// Create an account request
		AccountRequest request = new AccountRequest(phoneNumber, pin);

		disconnect();

		// Start a new connection referencing this object as the listener
		activeTask = null;
		activeTask = new SyncWorker("activationcode", session, listener, outputSink, (byte) 1);

		activeTask.queueActivationRequest(request);

		activeTask.start();
	}

	/**
	 * Same flow as onRegisterResult(), but it reports the stored userId.
	 */
	public void setRegistered(boolean registered) {
		this.registered = registered;

		if (registered) {
			if (startRequested) {
				connect();
			}

			session.onTimeChanged(userId);
		} else {
			// Retry after a delay
			if (null != timer) {
				timer.cancel();
				timer = null;
			}

			timer = new Timer();

			try {
				timer.schedule(new ExpiryTask(this), 72000L);
			} catch (Exception ex) {
			}
		}
	}

	/***
	 * Pass a new authentication state to the session
	 *
	 * @param type int The state
	 */
	public void setState(int type) {
		// State 2 blocks further activation attempts
		if (type == 2) {
			// Set the blocked flag
			blocked = true;
		}

		// Reconnects only if connect() was requested earlier; the same rule applies in the methods
		// below.
		if (startRequested) {
			connect();
		}

		session.onStateChanged(type);
	}

	/***
	 * Update the Epoch time
	 *
	 * @param serverTime
	 */
	public void updateTime(long serverTime) {
		if (startRequested) {
			connect();
		}

		session.onTimeChanged(serverTime);
	}

	/***
	 * Check for upgrade on the current binary of the client
	 *
	 * @param processor String
	 * @param worker SyncWorker
	 */
	public void checkUpgrade(String processor, SyncWorker worker) {
		UpdateInfo dir = new UpdateInfo(processor);

		disconnect();

		activeTask = null;
		if (null != worker) {
			activeTask = worker;
		} else {
			activeTask = new SyncWorker("upgradecheck", session, listener, outputSink, (byte) 1);
		}

		activeTask.queueUpdateCheck(dir);

		activeTask.start();
	}

	/***
	 * Send data to the client directly
	 *
	 * @see unnamed.ClientService#sendUpdate(unnamed.UpdateInfo)
	 */
	public void sendUpdate(UpdateInfo directory) {
		if (startRequested) {
			connect();
		}

		// Requires setOutputSink() to have been called first.
		outputSink.writeDirectory(directory);
	}

	/***
	 * Logout - Send a blanket request to disable output
	 */
	public void logout() {
		if (startRequested) {
			connect();
		}

		outputSink.finish();
	}

	/***
	 * Short cut to write a response to the client
	 *
	 * @param payload
	 */
	public void sendPassword(String payload) {
		if (startRequested) {
			connect();
		}

		outputSink.writeText(payload);
	}

	/***
	 * Queue items for synchronisation with the server
	 *
	 * @param entity byte
	 * @param key byte
	 * @param items HashtableProvider[] The items to send
	 * @param properties Hashtable
	 * @param priority byte
	 * @return int The request ID
	 */
	public int syncItems(byte entity, byte key, HashtableProvider[] items, Hashtable properties, byte priority) {
		// Call the non restrictive method
		return requestQueue.enqueue(priority, entity, key, items, properties, false);
	}

	public int syncItemsWithLimit(byte entity, byte key, HashtableProvider[] items, Hashtable properties, byte priority, int maxWaitTime) {
		int requestId = requestQueue.enqueue(priority, entity, key, items, properties, false);

		// Schedule an expiry when a wait time is given
		if (maxWaitTime > 0) {
			if (null == timer) {
				timer = new Timer();
			}

			// Expire the request after maxWaitTime seconds
			try {
				// maxWaitTime is in seconds: 5 gives 5000 ms. The timer is shared with the
				// registration retry task.
				timer.schedule(new ExpiryTask(requestId, outputSink), maxWaitTime * 1000);
			} catch (Exception ex) {
			}
		}

		return requestId;
	}

	//**********************************HELPER FUNCTIONS*******************************************/

	/***
	 * Query the status for a name and number
	 *
	 * @param toName
	 * @param toNumber
	 * @return int The request ID
	 */
	public int getStatus(String toName, String toNumber) {
		HashtableProvider[] conversations = new HashtableProvider[1];

		String[] toNames = new String[1];
		toNames[0] = toName;

		String[] toAddresses = new String[1];
		toAddresses[0] = toNumber;
		conversations[0] = new ConversationMessage(toNames, toAddresses);

		// Arguments follow enqueue's order: priority, entity, key, items, properties, flag.
		return requestQueue.enqueue((byte) 2, (byte) 8, (byte) 6, conversations, null, false);
	}

	/***
	 * Look up the id for a number; key and value are not sent
	 *
	 * @param key
	 * @param value
	 * @param toNumber
	 * @return int The request ID
	 */
	public int lookupId(String key, String value, String toNumber) {
		ConversationMessage message = new ConversationMessage(toNumber);

		return requestQueue.enqueue((byte) 2, (byte) 9, (byte) 6, new HashtableProvider[]{message}, null, true);
	}

	/***
	 * Add an entry for a single recipient
	 *
	 * @param type
	 * @param value
	 * @param subject
	 * @param content
	 * @return int The request ID
	 */
	public int addEntry(String type, String value, String subject, String content) {
		String[] recipients = new String[1];
		String[] recipientsTo = new String[1];

		recipientsTo[0] = value;
		recipients[0] = type;

		HashtableProvider[] conversations = new HashtableProvider[1];
		conversations[0] = new ConversationMessage(subject, recipients, recipientsTo, content);

		return requestQueue.enqueue((byte) 2, (byte) 3, (byte) 4, conversations, null, true);
	}

	/***
	 * Send updated fields; the values are not sent
	 *
	 * @param ids int[] Field ids
	 * @param keys String[] Field keys
	 * @param values String[] New values
	 * @return int The request ID
	 */
	public int updateFields(int[] ids, String[] keys, String[] values) {
		HashtableProvider[] messages = new HashtableProvider[1];
		messages[0] = new PresenceInfo(keys, ids);

		return requestQueue.enqueue((byte) 0, (byte) 2, (byte) 5, messages, null, true);
	}

	/**********************************END HELPER FUNCTIONS**************************************/

	/***
	 * Request the system state
	 *
	 * @return int The request ID
	 */
	public int getState() {
		return requestQueue.enqueue((byte) 1, (byte) 1, (byte) 5, null, null, false);
	}

	/***
	 * Request the error text for an id
	 *
	 * @return int The request ID
	 */
	public int getErrorText(String id) {
		return requestQueue.enqueue((byte) 2, id);
	}

	/***
	 * Return connection state
	 *
	 * @return boolean if the client is connected
	 */
	public boolean isConnected() {
		return BaseWorkerThread.isRoamingNetwork();
	}

	/***
	 * Set the connection mode
	 *
	 * @param status boolean
	 */
	public void setOnline(boolean status) {
		// Switch modes
		if (status) {
			// true selects the single socket worker (mode 1) and false selects separate workers
			// (mode 2); mode 0 applies only before the first call.
			connectionMode = 1;
		} else {
			connectionMode = 2;
		}

		// Try to revive the connection
		notifyListener();
	}

	/***
	 * Notify listener
	 */
	private void notifyListener() {
		if (null != listener) {
			listener.refresh();
		}
	}
}
