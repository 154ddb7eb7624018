package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/** The services behind SyncController: the contact filters, the status updates, links to the phone. */
public class ServicesTest {

	/** The phone as the controller sees it; records the URLs handed to the platform. */
	static class Platform implements PlatformServices {
		final Vector requests = new Vector();
		public void setCurrent(SizeChangeListener screen) {}
		public String getCurrentLanguage() { return "en"; }
		public boolean platformRequest(String url) { requests.addElement(url); return false; }
		public void exit(boolean immediate) {}
		public boolean checkFiles(String[] storeNames) { return true; }
		public void deleteRecordStores(String[] storeNames) {}
		public boolean supportsTcp() { return false; }
	}

	static final Platform platform = new Platform();
	private static SyncController sync;

	/** A controller whose contact syncer runs on the device's record stores, offline. */
	static synchronized SyncController controller() {
		if (sync == null) {
			Emulator.start();
			System.setProperty("sms.loopback.port", "" + freePort());
			sync = new SyncController(platform);
			LanguageCharTable.getInstance().load(platform.getCurrentLanguage());
			sync.getStore().checkVersion();
			// As launch does first: (1,1) starts the model's event runner.
			sync.postEvent((byte) 1, 1, null);
			sync.syncRecords();
		}
		return sync;
	}

	private static int freePort() {
		try {
			return Emulator.freePort();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** A contact as the server sends it: contact id, user id (-1: phone book only), name, phone. */
	private static ItemList contact(SyncController sync, long contactId, long userId, String name, String phone) {
		Hashtable table = new Hashtable();
		table.put("contactid", new Long(contactId));
		table.put("userid", new Long(userId));
		Vector details = new Vector();
		details.addElement(detail("vcard.name", name, 1));
		details.addElement(detail("vcard.phone", phone, 2));
		table.put("detaillist", details);
		// A page of the contact list as the server sends it.
		sync.writeEntries(0, new HashtableProvider[] {new ContactRecord(table)}, (byte) 16);
		return (ItemList) sync.findSessionByHandle(contactId);
	}

	private static Hashtable detail(String key, String value, long id) {
		Hashtable d = new Hashtable();
		d.put("key", key);
		d.put("val", value);
		d.put("detailid", new Long(id));
		return d;
	}

	private static String names(SyncController sync) {
		Object[] shown = sync.getViewFor(null, 10).getValues();
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < shown.length; i++) {
			s.append(((ItemList) shown[i]).getFirstName()).append(' ');
		}
		return s.toString().trim();
	}

	private static Action filter(SyncController sync, Class kind) {
		Action[] all = sync.getMenuItems();
		for (int i = 0; i < all.length; i++) {
			if (kind.isInstance(all[i])) {
				return all[i];
			}
		}
		throw new AssertionError("no filter " + kind);
	}

	@Test
	public void filtersNarrowTheContactListAndStatusRepliesFillThePages() throws Exception {
		SyncController sync = controller();
		ItemList ann = contact(sync, 501, 12, "Lee;Ann;", "+4411");
		contact(sync, 502, -1, "Moe;bob;", "+4422");
		assertEquals("Ann bob", names(sync));
		sync.addMenuItem(filter(sync, ItemFilter.class));
		assertEquals("Ann", names(sync));
		sync.addMenuItem(filter(sync, PacketFilter.class));
		assertEquals("bob", names(sync));
		sync.addMenuItem(filter(sync, DummyItem.class));
		assertEquals("Ann bob", names(sync));

		// Activities about a known contact are kept newest first; one about nobody known is dropped.
		sync.writeEntries(0, new HashtableProvider[] {activity(1, 501, 100, "Skiing"), activity(2, 999, 300, "Lost"),
				activity(3, 501, 200, "Home again")}, (byte) 2);
		Object[] page = sync.getViewAt(0, 9).getValues();
		assertEquals(2, page.length);
		assertEquals("Home again", ((ContactDetails) page[0]).getName());
		assertEquals(ann, ((ContactDetails) page[1]).getProfiles()[0]);
	}

	private static ActivityInfo activity(long id, long contactId, long time, String title) {
		Hashtable table = new Hashtable();
		table.put("activityid", new Long(id));
		table.put("time", new Long(time));
		table.put("title", title);
		Hashtable about = new Hashtable();
		about.put("contactid", new Long(contactId));
		Vector contacts = new Vector();
		contacts.addElement(about);
		table.put("contactlist", contacts);
		return new ActivityInfo(table);
	}

	@Test
	public void aContactsSmsEntryBecomesAnSmsRequest() throws Exception {
		SyncController sync = controller();
		ItemList ann = contact(sync, 601, 13, "Lee;Ann;", "+44 20 7946");
		// Shown, the contact is online with its details loaded.
		ann.setOnline(true);
		ContactItem phone = ann.getIdentitiesByType(1)[0];
		ann.refresh();
		sync.sendCommand(phone.findSubItem(2));
		sync.sendCommand(phone.findSubItem(1));
		assertEquals("sms:+44 20 7946", platform.requests.elementAt(0));
		assertEquals("tel:+44 20 7946", platform.requests.elementAt(1));
		sync.removeItem(ann);
	}
}
