package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The roster: the networks (web and social accounts) the server offers with the user's own
 * accounts on them, requests on those accounts, presence (the own availability sent, the
 * contacts' received) and chat conversations (start, send, receive, stop).
 * The contact sync starts once the network list is known. Account results are posted as (16, n)
 * events: a request on an account answers with its success event, or with the first failure event
 * when the server refuses it and the second when it ends without an answer. An incoming chat
 * message is posted as (11, 5, conversation).
 */
public class ContactListHandler implements EventHandler2 {
	// Account requests, with their success, refused and unanswered events.
	private static final int[] REMOVE = {8, 9, 10};
	private static final int[] ADD = {11, 12, 13};
	private static final int[] DISABLE = {14, 15, 16};
	private static final int[] ENABLE = {17, 18, 19};

	private final SyncController controller;
	private Contact2[] contacts;
	/** network id -> plugin id of the network */
	private final Hashtable plugins = new Hashtable();
	/** user id -> contact, for the contacts read from the store */
	private final Hashtable members = new Hashtable();
	/** request id -> {int[] events, Contact2} for account requests, RecentEntries for chat starts */
	private final Hashtable pending = new Hashtable();
	/** {RecentEntries, CacheEntry} messages written before their conversation had an id */
	private final Vector queued = new Vector();
	private final Vector conversations = new Vector();
	private int listRequest;
	private boolean waiting;

	public ContactListHandler(SyncController controller, Connector2 events) {
		this.controller = controller;
		events.addListener(this);
	}

	/** Asks for the networks; the contact sync starts when they arrive if they are not known yet. */
	public void start() {
		waiting = !hasContacts();
		requestNetworks();
	}

	/** Stops the open conversations. */
	public void stop() {
		synchronized (pending) {
			for (int i = 0; i < conversations.size(); i++) {
				String tag = ((RecentEntries) conversations.elementAt(i)).getTag();
				if (tag != null) {
					controller.getConnection().lookupId(null, null, tag);
				}
			}
			conversations.removeAllElements();
			queued.removeAllElements();
			pending.clear();
		}
	}

	/** New contacts arrived: the presence of all contacts is asked again. */
	public void reload() {
		controller.getConnection().getState();
	}

	/** The own profile has just been created, so the own accounts can be matched to it now. */
	public void setReady(boolean ready) {
		if (ready) {
			requestNetworks();
		}
	}

	/** A contact read from the store; members of the service are found by user id. */
	public void addItem(ItemList item) {
		if (item.getUpdatedAt() != 0) {
			members.put(new Long(item.getUpdatedAt()), item);
		}
	}

	public boolean hasContacts() {
		return contacts != null;
	}

	/** Whether there are web accounts the user could add. */
	public boolean hasExternalContacts() {
		return contacts != null && contacts.length > 0;
	}

	public Contact2[] getContacts() {
		return contacts;
	}

	public byte getStatus() {
		return 3;
	}

	public void onEvent(byte type, int code, Object value) {
		if (type == 3) {
			if (code == 3) {
				// The accounts changed on the server.
				requestNetworks();
			} else if (code == 8) {
				// Logged in: the contacts' presence.
				controller.getConnection().getState();
			}
		}
	}

	private void requestNetworks() {
		if (listRequest == 0) {
			listRequest = controller.getConnection().syncItems((byte) 1, (byte) 21, null, null,
					(byte) 1);
		}
	}

	/*
	 * Accounts
	 */

	/** Adds an account on a network (logged in at once when enable is set). */
	public void sendContactAdd(Contact2 network, String user, String password, boolean enable) {
		IdentityInfo info = new IdentityInfo((String) plugins.get(network.getId()),
				network.getId(), user, password, null);
		send((byte) 2, (byte) 22, info, ADD, network);
		if (enable) {
			network.setState(true, false);
		}
	}

	/** Removes the account. */
	public void sendSubscribe(ContactItem account) {
		send((byte) 4, (byte) 22, new IdentityInfo(pluginOf(account), account.getAddressText(),
				account.getLabel()), REMOVE, account.getContact());
	}

	/** Logs the account in. */
	public void sendRemoveRequest(ContactItem account) {
		send((byte) 2, (byte) 23, new IdentityInfo(pluginOf(account), account.getAddressText(),
				account.getLabel(), 1, null), ENABLE, account.getContact());
	}

	/** Logs the account out. */
	public void sendDeleteRequest(ContactItem account) {
		send((byte) 2, (byte) 23, new IdentityInfo(pluginOf(account), account.getAddressText(),
				account.getLabel(), 2, null), DISABLE, account.getContact());
	}

	private String pluginOf(ContactItem account) {
		return account.getAddressText() == null ? null : (String) plugins.get(account
				.getAddressText());
	}

	private void send(byte verb, byte noun, IdentityInfo info, int[] events, Contact2 network) {
		int id = controller.getConnection().syncItems(verb, noun, new HashtableProvider[] {info},
				null, (byte) 1);
		synchronized (pending) {
			pending.put(new Integer(id), new Object[] {events, network});
		}
	}

	/** The networks and the user's accounts on them. */
	public void onContactListReply(int id, HashtableProvider[] items) {
		if (id != listRequest) {
			return;
		}
		listRequest = 0;
		Contact2[] networks = new Contact2[items.length];
		String[] accounts = new String[items.length];
		IdentityInfo[] owned = new IdentityInfo[items.length];
		int[] states = new int[items.length];
		int count = 0;
		for (int i = 0; i < items.length; i++) {
			IdentityInfo info = items[i] instanceof IdentityInfo ? (IdentityInfo) items[i]
					: new IdentityInfo(items[i].getTable());
			if (info.getNetwork() == null) {
				continue;
			}
			Contact2 network = Contact2.registry.find(info.getNetwork());
			network.update(info.getDisplayName(), info.getNetworkUrl(),
					new String[] {info.getName()}, info.getCapabilities());
			network.setState(false, false);
			if (info.getPluginId() != null) {
				plugins.put(info.getNetwork(), info.getPluginId());
			}
			if (info.getIdentityId() != null) {
				accounts[count] = info.getNetwork();
				owned[count] = info;
				states[count] = info.isActive() ? 4 : 1;
			}
			networks[count++] = network;
		}
		Contact2[] list = new Contact2[count];
		System.arraycopy(networks, 0, list, 0, count);
		contacts = list;
		if (waiting) {
			waiting = false;
			controller.syncRecords();
		}
		// The own accounts are entries of the own profile (its server details do not carry them:
		// ProfileBase.applyUpdate skips web addresses in sync mode 1): account name as address,
		// identity id as label. Their state goes to the entry.
		ResultSearchList own = controller.getConfig();
		if (own != null) {
			own.setOnline(true);
			try {
				own.lockForUpdate();
				for (int i = 0; i < count; i++) {
					ContactItem held = own.findFor(list[i]);
					if (owned[i] == null) {
						own.deleteIdentityLocked(held);
					} else if (held == null) {
						own.addIdentityLocked(ContactItem.createForContactWithLabel(list[i],
								owned[i].getName(), owned[i].getIdentityId(), 0));
					} else if (!owned[i].getIdentityId().equals(held.getLabel())) {
						own.replaceOrUpdateIdentity(held, ContactItem.createForContactWithLabel(
								list[i], owned[i].getName(), owned[i].getIdentityId(), 0));
					}
				}
				own.commitLocked(true, false, false);
			} catch (ProtocolException e) {
			}
			own.refresh();
			for (int i = 0; i < count; i++) {
				if (accounts[i] != null) {
					own.updateValues(new String[] {accounts[i]}, new int[] {states[i]});
				}
			}
			// The accounts list rebuilds on a change of the own profile.
			controller.postEvent((byte) 5, 7, new Long(own.getId()));
		}
	}

	public void onSubscriptionReply(int id, HashtableProvider[] items) {
		answer(id, 0);
	}

	public void onSubscribeReply(int id, HashtableProvider[] items) {
		answer(id, 0);
	}

	public void onRemoveReply(int id, HashtableProvider[] items) {
		answer(id, 0);
	}

	/** A request ended: one that was not answered has failed. */
	public boolean finishTransaction(int id) {
		return fail(id, 2);
	}

	/** A request was refused or lost. */
	public boolean rejectTransaction(int id, byte reason) {
		return fail(id, 1);
	}

	private boolean fail(int id, int outcome) {
		if ((id != 0) && (id == listRequest)) {
			listRequest = 0;
			if (waiting) {
				waiting = false;
				// No answer counts as a network error (1), a refusal as a failed roster load.
				controller.onProgress(outcome == 2 ? 1 : 2);
			}
			return true;
		}
		Object request;
		synchronized (pending) {
			request = pending.get(new Integer(id));
			if (request instanceof RecentEntries) {
				// The conversation could not be started: its waiting messages are dropped.
				pending.remove(new Integer(id));
				for (int i = queued.size() - 1; i >= 0; i--) {
					if (((Object[]) queued.elementAt(i))[0] == request) {
						queued.removeElementAt(i);
					}
				}
				return true;
			}
		}
		if (request != null) {
			answer(id, outcome);
			return true;
		}
		return false;
	}

	/** Posts the event of an account request: outcome 0 success, 1 refused, 2 unanswered. */
	private void answer(int id, int outcome) {
		Object[] request;
		synchronized (pending) {
			request = (Object[]) pending.remove(new Integer(id));
		}
		if (request != null) {
			Contact2 network = (Contact2) request[1];
			if (network != null) {
				network.setState(false, outcome == 0);
			}
			controller.postEvent((byte) 16, ((int[]) request[0])[outcome], network);
			if (outcome == 0) {
				// The own profile and the list show the change.
				controller.postEvent((byte) 3, 2, null);
				requestNetworks();
			}
		}
	}

	/*
	 * Presence
	 */

	/** Sends the own availability (4 online, 2 invisible). */
	public void sendMobileSubscription(int state) {
		controller.getConnection().updateFields(new int[] {state}, new String[] {"mobile"}, null);
	}

	public void onPresenceUpdate(int id, HashtableProvider[] items) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof PresenceInfo) {
				onPresenceList((PresenceInfo) items[i]);
			}
		}
	}

	/** Each service is a user id; its devices' states go to that contact's chat identities. */
	public void onPresenceList(PresenceInfo presence) {
		String[] services = presence.getServices();
		for (int i = 0; (services != null) && (i < services.length); i++) {
			ProfileBase profile = findUser(services[i]);
			String[] devices = presence.getDeviceNames(i);
			int[] states = presence.getDeviceStates(i);
			if ((profile instanceof LockableRecord) && (devices != null) && (states != null)) {
				((LockableRecord) profile).replaceValues(devices, states);
			}
		}
	}

	private ProfileBase findUser(String userId) {
		long id;
		try {
			id = Long.parseLong(userId);
		} catch (Exception e) {
			return null;
		}
		ProfileBase profile = (ProfileBase) members.get(new Long(id));
		return profile != null ? profile : controller.findSession(id);
	}

	/*
	 * Chat
	 */

	/** Asks the server for a conversation with the entry's contact. */
	public void startConversation(RecentEntries conversation) {
		synchronized (pending) {
			if (pending.contains(conversation)) {
				return;
			}
		}
		int id = controller.getConnection().getStatus(conversation.getTitle(),
				addressOf(conversation));
		synchronized (pending) {
			pending.put(new Integer(id), conversation);
		}
	}

	/** Ends the conversation on the server. */
	public void stopConversation(RecentEntries conversation) {
		synchronized (pending) {
			conversations.removeElement(conversation);
		}
		if (conversation.getTag() != null) {
			controller.getConnection().lookupId(null, null, conversation.getTag());
			conversation.setTag(null);
		}
	}

	/**
	 * Sends a chat message and keeps it in the conversation. A conversation still being started
	 * sends it once its id is known. Code 2: not connected.
	 */
	public void deliverMessage(RecentEntries conversation, CacheEntry message)
			throws CodedException {
		if (!controller.isOnline()) {
			throw new CodedException(2);
		}
		conversation.putRecord(message);
		if (conversation.getTag() == null) {
			synchronized (pending) {
				queued.addElement(new Object[] {conversation, message});
			}
			startConversation(conversation);
		} else {
			send(conversation, message);
		}
	}

	private void send(RecentEntries conversation, CacheEntry message) {
		controller.getConnection().addEntry(conversation.getTitle(), addressOf(conversation),
				conversation.getTag(), message.getName());
	}

	/** A chat with the service's own members goes to their user id. */
	private String addressOf(RecentEntries conversation) {
		ProfileBase profile = conversation.getDetails();
		if (((conversation.getTitle() == null) || "nowplus".equals(conversation.getTitle()))
				&& (profile != null) && (profile.getUpdatedAt() != 0)) {
			return Long.toString(profile.getUpdatedAt());
		}
		return conversation.getSubtitle();
	}

	/** The server started a conversation: the waiting messages go out. */
	public void onMessageReply(int id, HashtableProvider[] items) {
		Object request;
		synchronized (pending) {
			request = pending.remove(new Integer(id));
		}
		if (!(request instanceof RecentEntries) || (items.length == 0)) {
			return;
		}
		RecentEntries conversation = (RecentEntries) request;
		conversation.setTag((String) items[0].getTable().get("conversationid"));
		Vector ready = new Vector();
		synchronized (pending) {
			conversations.addElement(conversation);
			for (int i = 0; i < queued.size(); i++) {
				Object[] entry = (Object[]) queued.elementAt(i);
				if (entry[0] == conversation) {
					ready.addElement(entry[1]);
					queued.removeElementAt(i--);
				}
			}
		}
		for (int i = 0; i < ready.size(); i++) {
			send(conversation, (CacheEntry) ready.elementAt(i));
		}
	}

	/** A message from a contact: it joins the contact's conversation, which is then posted. */
	public void onIncomingMessage(int id, HashtableProvider[] items) {
		for (int i = 0; i < items.length; i++) {
			Hashtable table = items[i].getTable();
			if (table == null) {
				continue;
			}
			Object from = table.get("from");
			ProfileBase profile = from == null ? null : findUser(from.toString());
			if (!(profile instanceof LockableRecord)) {
				continue;
			}
			Object time = table.get("time");
			CacheEntry message = new CacheEntry((String) table.get("body"),
					time instanceof Long ? ((Long) time).longValue() : System.currentTimeMillis(),
					false);
			RecentEntries conversation = ((LockableRecord) profile).addEntry(null, null,
					(String) table.get("conversationid"), message);
			if (conversation != null) {
				synchronized (pending) {
					if (!conversations.contains(conversation)) {
						conversations.addElement(conversation);
					}
				}
				controller.postEvent((byte) 11, 5, conversation);
			}
		}
	}
}
