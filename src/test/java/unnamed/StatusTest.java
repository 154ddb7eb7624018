package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Status tab shows the friends' and the own status texts (a "no results" row while there are
 * none, date headers, "load more" for older ones); the Me tab sets the own status text and the own
 * availability, which friends see. The friend is a plain client of the stand-in (ChatTest.Peer).
 */
public class StatusTest {

	static SyncController sync;
	static ChannelController ui;
	static ChatTest.Peer bob;
	static ActivityPage status;
	static PeoplePage me;

	@BeforeClass
	public static void signIn() throws Exception {
		File book = File.createTempFile("book", ".txt");
		FileWriter w = new FileWriter(book);
		w.write("NAME=Peer;Bob;;;\nTEL/16=+447000222\n");
		w.close();
		System.setProperty("pim.contacts.file", book.getPath());
		PhoneApp app = Emulator.startApp();
		sync = (SyncController) Emulator.field(app, "sync");
		ui = (ChannelController) Emulator.field(app, "channel");
		bob = new ChatTest.Peer();
		bob.signUp("bob_22", "secret1", "+447000222");
		Hashtable alice = new Hashtable();
		alice.put("detaillist", ChatTest.vector(ChatTest.detail("vcard.phone", "+441234567")));
		bob.request("bulkupdatecontacts", alice);
		assertTrue(Emulator.signUpAndIn("alice_1", "secret1", "+441234567"));
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(sync.findSession(bob.userId) != null);
			}
		}));
		status = (ActivityPage) NavigableWidget.findInGroup(5, 1);
		me = (PeoplePage) NavigableWidget.findInGroup(5, 3);
	}

	@Test
	public void statusTextsOfFriendsAndOwn() throws Exception {
		assertEquals(1, status.emptySlot.getItemCount());
		assertEquals(Localization.getString(338), ((TextLabel) status.emptySlot.getItem(0)).getText());

		for (int i = 0; i < 20; i++) {
			Hashtable profile = new Hashtable();
			profile.put("detaillist", ChatTest.vector(ChatTest.detail("presence.text", "bob " + i)));
			bob.request("setme", profile);
		}
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(status.emptySlot.getItem(status.emptySlot.getItemCount() - 1) == status.moreItem);
			}
		}));
		// A date header, then Bob's newest statuses and the "load more" row, which shows the rest.
		assertTrue(status.emptySlot.getItem(0) instanceof TextLabel);
		assertTrue(((ContactDetailsForm) status.emptySlot.getItem(1)).getItem().getProfiles()[0] == sync.findSession(bob.userId));
		assertTrue(rows() < 20);
		status.handleEvent(ActivityPage.loadMoreCommand, status);
		assertEquals(20, rows());
		assertTrue(status.emptySlot.getItem(status.emptySlot.getItemCount() - 1) != status.moreItem);

		// The Me tab's status field and its command set the own status.
		ui.handleEvent((byte) 4, 5, me);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(me.searchField != null);
			}
		}));
		me.searchField.setText("at the beach");
		me.searchField.invokeAction();
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				ContactDetails first = ((ContactDetailsForm) status.emptySlot.getItem(1)).getItem();
				return Boolean.valueOf("at the beach".equals(first.getPrimaryInfo()) && first.getId() != -1L
						&& first.getProfiles()[0] == sync.getConfig());
			}
		}));
		assertEquals("at the beach", sync.getConfig().getLabel());
	}

	static int rows() {
		int rows = 0;
		for (int i = 0; i < status.emptySlot.getItemCount(); i++) {
			if (status.emptySlot.getItem(i) instanceof ContactDetailsForm) {
				rows++;
			}
		}
		return rows;
	}

	@Test
	public void invisibleShowsOfflineToFriends() throws Exception {
		ui.handleEvent((byte) 4, 5, me);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(me.sortChoice != null);
			}
		}));
		me.sortChoice.setSelectedIndex(1, true);
		me.visit(me.sortChoice);
		String alice = BaseWorkerThread.backupUrl;
		Hashtable seen;
		do {
			seen = bob.next("pp");
		} while (seen != null && !"offline".equals(((Hashtable) seen.get(alice)).get("mobile")));
		assertTrue(seen != null);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(sync.getConfig().getCount() == 2);
			}
		}));
	}
}
