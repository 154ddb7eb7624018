package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * After sign-in the app imports the phone's address book (the PIM stand-in's file), saves the
 * contacts and uploads them, more than one upload page of 30; a later run brings a changed contact;
 * a PIM that refuses access shows the access-denied message.
 */
public class ImportTest {

	static SyncController sync;
	static File book;

	@BeforeClass
	public static void signIn() throws Exception {
		book = File.createTempFile("book", ".txt");
		book.deleteOnExit();
		write("+15551230003");
		System.setProperty("pim.contacts.file", book.getPath());
		Object app = Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("importer", "secret1", "+15550001111"));
		sync = (SyncController) Emulator.field(app, "sync");
		assertTrue("first-run import", Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(find("Jones", "+15551230003") != null && find("Smith", "+15551230001") != null);
			}
		}));
	}

	@Test
	public void importsSavesUploadsAndBringsChanges() throws Exception {
		final ItemList anna = find("Smith", "+15551230001");
		anna.setOnline(true);
		try {
			assertEquals("Anna", anna.getFirstName());
			assertEquals("anna@example.org", anna.findIdentity(2, 8).getAddress());
			assertEquals("1 Main St", anna.findRelation(8).getPhone());
		} finally {
			anna.refresh();
		}
		// Left open: MicroEmulator hands out the app's own RecordStore and doesn't count opens, so a
		// close here would close the app's store.
		assertTrue(RecordStore.openRecordStore("contacts0", false).getNumRecords() >= 2);
		// Uploaded: the stand-in's contact id comes back as the contact's version (read without
		// loading the record, so the wait doesn't hold it while the answer is applied).
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(sync.findItemById(anna.getId()).getVersion() > 0);
			}
		}));
		// Every page is uploaded, not only the first.
		assertTrue("all uploaded", Emulator.waitFor(new Callable() {
			public Object call() {
				long[] ids = sync.getIds();
				int uploaded = 0;
				for (int i = 0; i < ids.length; i++) {
					uploaded += sync.findItemById(ids[i]).getVersion() > 0 ? 1 : 0;
				}
				return Boolean.valueOf(uploaded == 2 + EXTRA);
			}
		}));

		write("+15559990000");
		((ContactSyncer) Emulator.field(sync, "sessionManager")).onNetworkChanged(false);
		assertTrue("changed number", Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(find("Jones", "+15559990000") != null);
			}
		}));
		// The changed contact replaces its old copy: no contact more than in the book.
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(sync.getIds().length == 2 + EXTRA);
			}
		}));
	}

	@Test
	public void refusedAccessShowsMessage() throws Exception {
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(!((ContactSyncer) Emulator.field(sync, "sessionManager")).hasListener());
			}
		}));
		final int[] denied = new int[1];
		sync.addHandler(new EventHandler2() {
			public byte getStatus() {
				return 17;
			}

			public void onEvent(byte type, int code, Object value) {
				if (type == 17 && code == 192) {
					denied[0]++;
				}
			}
		});
		System.setProperty("pim.deny", "true");
		try {
			((ContactSyncer) Emulator.field(sync, "sessionManager")).onNetworkChanged(false);
			assertTrue(Emulator.waitFor(new Callable() {
				public Object call() {
					return Boolean.valueOf(denied[0] == 1 && UiTheme.currentScreen instanceof InputField
							&& Localization.getString(345).equals(text(UiTheme.currentScreen)));
				}
			}));
		} finally {
			System.clearProperty("pim.deny");
		}
	}

	/** The contact with this family name whose work or mobile number is the given one. */
	static ItemList find(String family, String number) {
		long[] ids = sync.getIds();
		for (int i = 0; i < ids.length; i++) {
			ItemList item = sync.findItemById(ids[i]);
			if (item == null) {
				continue;
			}
			item.setOnline(true);
			try {
				ContactItem mobile = item.findIdentity(1, 16), work = item.findIdentity(1, 512);
				if (family.equals(item.getFamilyName())
						&& (mobile != null && number.equals(mobile.getAddress()) || work != null && number.equals(work.getAddress()))) {
					return item;
				}
			} finally {
				item.refresh();
			}
		}
		return null;
	}

	/** Contacts in the book after Anna and Bob. */
	static final int EXTRA = 40;

	static void write(String bobNumber) throws Exception {
		StringBuffer extra = new StringBuffer();
		for (int i = 0; i < EXTRA; i++) {
			extra.append("\nNAME=Guest" + i + ";Carl;;;\nTEL/16=+1555400" + (1000 + i) + "\n");
		}
		FileOutputStream out = new FileOutputStream(book);
		out.write(("NAME=Smith;Anna;;;\nTEL/16=+15551230001\nEMAIL=anna@example.org\n"
				+ "ADDR/8=;;1 Main St;Springfield;IL;62701;USA\n\n"
				+ "NAME=Jones;Bob;;;\nTEL/512=" + bobNumber + "\nORG=Acme\n" + extra).getBytes("UTF-8"));
		out.close();
	}

	/** The message of the dialog shown. */
	static String text(Object dialog) {
		try {
			java.lang.reflect.Field f = TimedScreen.class.getDeclaredField("textItem");
			f.setAccessible(true);
			return ((TextLabel) f.get(dialog)).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
