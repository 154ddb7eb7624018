package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Signing in on a fresh app (after erase all data) with an account that already holds the phone
 * book's contacts: the address-book import uploads them as new, the stand-in answers with the
 * contacts it holds, and each contact is listed once.
 */
public class SignInAgainTest {

	@Test
	public void heldContactsAreListedOnce() throws Exception {
		// The stand-in runs in this JVM and logs every call on standard output.
		final ByteArrayOutputStream log = Emulator.logOutput();
		File book = File.createTempFile("book", ".txt");
		book.deleteOnExit();
		FileWriter w = new FileWriter(book);
		w.write("NAME=Adams;Anna;;;\nTEL/16=+447700900341\n\nNAME=Doyle;Dan;;;\nTEL/16=+447700900342\n");
		w.close();
		System.setProperty("pim.contacts.file", book.getPath());
		PhoneApp app = Emulator.startApp();
		// The app's earlier run, before erase, uploaded the book.
		ChatTest.Peer earlier = new ChatTest.Peer();
		earlier.signUp("dan_again", "secret1", "+447700900340");
		earlier.request("bulkupdatecontacts", contact("Adams;Anna;;", "+447700900341"));
		earlier.request("bulkupdatecontacts", contact("Doyle;Dan;;", "+447700900342"));

		assertTrue(SignInTest.shown(ModeItem.class));
		ModeItem welcome = (ModeItem) UiTheme.currentScreen;
		welcome.handleEvent(ModeItem.editCommand, welcome);
		assertTrue(SignInTest.shown(TextEntryForm.class));
		SignInTest.fill((TextEntryForm) UiTheme.currentScreen, "dan_again", "secret1");
		SignInTest.command(TextEntryForm.okCommand);
		// The first requests after sign-in may each wait for a held poll (see Emulator.signUpAndIn).
		assertTrue(SignInTest.shown(ContactsView.class) || SignInTest.shown(ContactsView.class));
		ContactsView tab = (ContactsView) UiTheme.currentScreen;
		// The import's upload is answered: no contact waits for its server id.
		final SyncController sync = (SyncController) Emulator.field(app, "sync");
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				synchronized (log) {
					if (log.toString().indexOf("bulkupdatecontacts items 2") < 0) {
						return Boolean.FALSE;
					}
				}
				long[] ids = sync.getIds();
				for (int i = 0; i < ids.length; i++) {
					if (sync.findItemById(ids[i]).getVersion() <= 0) {
						return Boolean.FALSE;
					}
				}
				return Boolean.TRUE;
			}
		}));
		assertTrue(ContactsTabTest.shows(tab, "Anna Adams;Dan Doyle;"));
	}

	static Hashtable contact(String name, String phone) {
		Vector details = ChatTest.vector(ChatTest.detail("vcard.name", name));
		details.addElement(ChatTest.detail("vcard.phone", phone));
		Hashtable contact = new Hashtable();
		contact.put("detaillist", details);
		return contact;
	}
}
