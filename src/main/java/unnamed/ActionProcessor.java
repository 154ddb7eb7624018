package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Syncs two Trackers: the source (the phone's address book) into the target (the app's
 * contacts). Each tracker's describe/accept take the other side's value, so the mapping runs
 * through ContactMapper inside the trackers. The pairs of ids and the content hashes seen at the
 * last sync are kept in the record store "SYNCHIST_" + index.
 * Mode 1 imports: new source items are created in the target, changed ones updated. Other modes
 * also create unpaired target items in the source and remove target items whose source item is
 * gone.
 */
public class ActionProcessor implements Transport, Checkable {
	private final Tracker source;
	private final Tracker target;
	private final SuspendGate gate;
	private final String historyName;
	/** source id -> {target id, Long source hash, Long target hash} */
	private Hashtable history;
	/** source id -> TRUE, or the source value when it changed since the last sync */
	private Hashtable seen;
	private int state;
	private int mode;

	public ActionProcessor(Tracker source, Tracker target, SuspendGate gate, int index) {
		this.source = source;
		this.target = target;
		this.gate = gate;
		this.historyName = "SYNCHIST_" + index;
	}

	/** Opens both sides and reads the history. */
	public boolean isReady() {
		try {
			source.pause();
			target.pause();
			history = readHistory();
			return true;
		} catch (IOException e) {
			gate.stop();
			return false;
		}
	}

	/** Runs one sync and reports 4 when done, 5 on failure and 6 when cancelled. */
	public void close() {
		int result = 4;
		try {
			if (!importSource() || !scanTarget()) {
				result = 6;
			}
		} catch (IOException e) {
			result = gate.isActive() ? 5 : 6;
		} catch (RuntimeException e) {
			result = gate.isActive() ? 5 : 6;
		}
		writeHistory();
		gate.finish(result);
	}

	private boolean importSource() throws IOException {
		seen = new Hashtable();
		source.stop();
		while (source.isActive()) {
			if (!gate.waitWhilePaused()) {
				return false;
			}
			source.start();
			String sourceId = source.getName();
			if (sourceId == null) {
				continue;
			}
			long sourceHash = source.getElapsed();
			Object[] pair = (Object[]) history.get(sourceId);
			if (pair == null) {
				gate.notifyState(164, source.getTitle());
				String targetId = target.describe(source.getValue());
				if (targetId != null) {
					history.put(sourceId, new Object[] {targetId, new Long(sourceHash),
							new Long(target.getElapsed())});
				}
				seen.put(sourceId, Boolean.TRUE);
			} else if (((Long) pair[1]).longValue() != sourceHash) {
				pair[1] = new Long(sourceHash);
				// The target scan rewrites the paired item from this value.
				seen.put(sourceId, source.getValue());
			} else {
				seen.put(sourceId, Boolean.TRUE);
			}
		}
		return true;
	}

	private boolean scanTarget() throws IOException {
		Hashtable byTarget = new Hashtable();
		for (Enumeration e = history.keys(); e.hasMoreElements();) {
			Object sourceId = e.nextElement();
			byTarget.put(((Object[]) history.get(sourceId))[0], sourceId);
		}
		Hashtable visited = new Hashtable();
		target.stop();
		while (target.isActive()) {
			if (!gate.waitWhilePaused()) {
				return false;
			}
			target.start();
			String targetId = target.getName();
			if (targetId == null) {
				continue;
			}
			String sourceId = (String) byTarget.get(targetId);
			Object[] pair = sourceId == null ? null : (Object[]) history.get(sourceId);
			Object sourceValue = sourceId == null ? null : seen.get(sourceId);
			if (pair == null) {
				if (mode != 1) {
					gate.notifyState(164, target.getTitle());
					String newId = source.describe(target.getValue());
					if (newId != null) {
						history.put(newId, new Object[] {targetId, new Long(source.getElapsed()),
								new Long(target.getElapsed())});
						visited.put(newId, Boolean.TRUE);
					}
				}
			} else if (sourceValue == null) {
				// The source item is gone from the phone.
				if (mode != 1) {
					target.clear();
				} else {
					visited.put(sourceId, Boolean.TRUE);
				}
			} else {
				if (sourceValue != Boolean.TRUE) {
					gate.notifyState(164, target.getTitle());
					target.accept(sourceValue);
				}
				pair[2] = new Long(target.getElapsed());
				visited.put(sourceId, Boolean.TRUE);
			}
		}
		// Pairs whose target item is gone are dropped, so the source item is imported again.
		Vector dropped = new Vector();
		for (Enumeration e = history.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (!visited.containsKey(key)) {
				dropped.addElement(key);
			}
		}
		for (int i = 0; i < dropped.size(); i++) {
			history.remove(dropped.elementAt(i));
		}
		return true;
	}

	/** Closes both sides after the last queued job. */
	public void flush() {
		source.resume();
		target.resume();
	}

	/** Cancels the running job. */
	public void reset() {
		gate.stop();
	}

	public void setState(int newState) {
		state = newState;
	}

	public int getState() {
		return state;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isActive() {
		return gate.isActive();
	}

	/** Keeps the connection polling while a job that needs the server runs. */
	public boolean check() {
		return gate.isActive() && gate.isPollingEnabled();
	}

	private Hashtable readHistory() {
		Hashtable table = new Hashtable();
		try {
			RecordStore store = RecordStore.openRecordStore(historyName, true);
			try {
				if (store.getNumRecords() > 0) {
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(store
							.getRecord(1)));
					for (int n = in.readInt(); n > 0; n--) {
						String sourceId = in.readUTF();
						String targetId = in.readUTF();
						long sourceHash = in.readLong();
						long targetHash = in.readLong();
						table.put(sourceId, new Object[] {targetId, new Long(sourceHash),
								new Long(targetHash)});
					}
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
		return table;
	}

	private void writeHistory() {
		if (history == null) {
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(history.size());
			for (Enumeration e = history.keys(); e.hasMoreElements();) {
				String sourceId = (String) e.nextElement();
				Object[] pair = (Object[]) history.get(sourceId);
				out.writeUTF(sourceId);
				out.writeUTF((String) pair[0]);
				out.writeLong(((Long) pair[1]).longValue());
				out.writeLong(((Long) pair[2]).longValue());
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(historyName, true);
			try {
				if (store.getNumRecords() == 0) {
					store.addRecord(data, 0, data.length);
				} else {
					store.setRecord(1, data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
	}
}
