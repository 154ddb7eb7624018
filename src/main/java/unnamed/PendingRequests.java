package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The last loader of the thumbnail chain: a key it is asked for becomes a content request to the
 * server (the key is the URL), and the bytes that come back under the request id go up to the
 * loaders above it. A failed request reports an error for its key.
 */
public class PendingRequests extends ContentLoader implements ItemListener2 {
	private final ClientService connection;
	/** request id -> KeyRecord */
	private final Hashtable pending = new Hashtable();

	public PendingRequests(ClientService connection) {
		this.connection = connection;
	}

	protected void load(KeyRecord key) {
		synchronized (pending) {
			if (pending.contains(key)) {
				return;
			}
			pending.put(new Integer(connection.getErrorText(key.getKey())), key);
		}
	}

	/** The content of a request arrived. */
	public void onValueChanged(int id, Object value) {
		KeyRecord key;
		synchronized (pending) {
			key = (KeyRecord) pending.remove(new Integer(id));
		}
		if (key != null) {
			notifyLoaded(key, value);
		}
	}

	/** A request ended without content. */
	public void onValueSelected(int id) {
		KeyRecord key;
		synchronized (pending) {
			key = (KeyRecord) pending.remove(new Integer(id));
		}
		if (key != null) {
			notifyError(key, new IOException("no content for " + key.getKey()));
		}
	}

	/** The requester lost interest: its reply is no longer passed on. */
	protected void onLoadStarted(KeyRecord key) {
		synchronized (pending) {
			for (Enumeration e = pending.keys(); e.hasMoreElements();) {
				Object id = e.nextElement();
				if (key.equals(pending.get(id))) {
					pending.remove(id);
					break;
				}
			}
		}
	}

	protected Object fetchNew(KeyRecord key) {
		return null;
	}

	protected Object readEntry(TimedRecord clientItem) {
		return null;
	}

	protected Object wrap(KeyRecord key, Object content) {
		return content;
	}

	protected void writeEntry(TimedRecord clientItem) {
	}

	protected void release() {
		synchronized (pending) {
			pending.clear();
		}
	}
}
