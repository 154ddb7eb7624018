package unnamed;

import java.io.IOException;

import javax.microedition.pim.Contact;

/**
 * The app side of the address-book sync: walks the contacts the host lists for the phone book
 * (getIds) and creates, rewrites and removes them from phone contacts through ContactMapper.
 * Saving goes through the record's lock and commit, so the contact syncer stores and sends it.
 * The current record stays loaded until the walk moves on or is closed.
 */
public class ContactStore implements Tracker {
	private final ChatHost host;
	private long[] ids;
	private int index;
	private ItemList current;
	/** Raised while a call runs, as in ContactCursor. */
	private int pendingOps;

	public ContactStore(ChatHost host) {
		this.host = host;
	}

	public boolean isActive() {
		return ids != null && index < ids.length;
	}

	/** Moves to the next contact and loads it. */
	public void start() {
		pendingOps++;
		try {
			release();
			ItemList next = host.findItemById(ids[index++]);
			if (next != null) {
				load(next);
			}
		} finally {
			pendingOps--;
		}
	}

	/** Starts a walk over the contacts listed now. */
	public void stop() {
		ids = host.getIds();
		index = 0;
	}

	public String getName() {
		return current == null ? null : Long.toString(current.getId());
	}

	public Object getValue() {
		return current;
	}

	public long getElapsed() {
		return current == null ? 0 : ContactMapper.hashRecord(current);
	}

	public String getTitle() {
		return current == null ? "" : current.getName();
	}

	public void pause() {
	}

	/** Ends the walk. */
	public void resume() {
		release();
		ids = null;
	}

	/**
	 * Creates a contact from a phone contact. Returns its id, or null when it was not saved (a
	 * contact without a name is discarded on commit).
	 */
	public String describe(Object contact) throws IOException {
		release();
		pendingOps++;
		try {
			ItemList created = host.getLastItem();
			load(created);
			update(created, (Contact) contact);
			return created.getId() == 0 ? null : Long.toString(created.getId());
		} finally {
			pendingOps--;
		}
	}

	/** Rewrites the current contact from a phone contact. */
	public void accept(Object contact) throws IOException {
		pendingOps++;
		try {
			update(current, (Contact) contact);
		} finally {
			pendingOps--;
		}
	}

	/** Deletes the current contact. */
	public void clear() {
		pendingOps++;
		try {
			ItemList removed = current;
			release();
			host.removeItem(removed);
		} finally {
			pendingOps--;
		}
	}

	public boolean isReady() {
		return pendingOps > 0;
	}

	private void update(ItemList record, Contact contact) throws IOException {
		try {
			record.lockForUpdate();
		} catch (ProtocolException e) {
			throw new IOException(e.getMessage());
		}
		ContactMapper.readContact(record, contact);
		record.commit();
	}

	/** Loads the record and waits until the model thread has filled it. */
	private void load(ItemList record) {
		current = record;
		record.setOnline(true);
		try {
			while (record.isLoading()) {
				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			release();
			throw new RuntimeException("Interrupted");
		}
	}

	private void release() {
		if (current != null) {
			ItemList last = current;
			current = null;
			last.refresh();
		}
	}
}
