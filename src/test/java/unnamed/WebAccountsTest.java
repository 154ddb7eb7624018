package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Web accounts from the accounts screen: an account signed in with user name and password shows
 * as signed in (the stand-in has it), disabled keeps the list, then removed is gone; a blank
 * password is refused with its message and nothing is sent.
 */
public class WebAccountsTest {

	/** What the in-process stand-in logged. */
	static ByteArrayOutputStream log;
	static ChannelController ui;
	static SyncController sync;

	@BeforeClass
	public static void signIn() throws Exception {
		log = Emulator.logOutput();
		Object app = Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("webber", "secret1", "+15550002222"));
		ui = (ChannelController) Emulator.field(app, "channel");
		sync = (SyncController) Emulator.field(app, "sync");
		// The own profile, whose entries the list shows, has come from the stand-in.
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(sync.getConfig() != null && sync.getContacts() != null);
			}
		}));
	}

	@Test
	public void addDisableThenRemoveAccount() throws Exception {
		ContactScreen2 edit = openFacebook();
		edit.primaryField.setText("anna.fb");
		edit.secondaryField.setText("fbpass");
		edit.handleEvent(ContactScreen2.DEFAULT_SETTING, edit);
		assertTrue(sentAndShown("setidentity", 390));
		// OK on "Account added": back on the list, the row shows the signed-in account.
		TimedScreen added = (TimedScreen) UiTheme.currentScreen;
		added.getOwner().handleEvent(added.exitCommand, added);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				ContactItem account = facebookAccount();
				return Boolean.valueOf(account != null && "anna.fb".equals(account.getAddress()) && account.isMultiValued());
			}
		}));

		ContactScreen list = (ContactScreen) UiTheme.currentScreen;
		// The active account's row shows its name and address on the white row.
		SyncStatusItem row = (SyncStatusItem) list.itemList.getItem(0);
		assertTrue(row.titleLabel.color != 0xFFFFFF && row.detailLabel.color != 0xFFFFFF);

		// Select on the active account disables it; OK on "updated" stays on the list.
		list.visit(ContactScreen.detailsCommand, row);
		assertTrue(sentAndShown("setidentitystatus", 382));
		TimedScreen updated = (TimedScreen) UiTheme.currentScreen;
		updated.getOwner().handleEvent(updated.exitCommand, updated);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(UiTheme.currentScreen == list);
			}
		}));

		list.setFocus(list.itemList.getItem(0));
		list.handleEvent(ContactScreen.CANCEL_COMMAND, list);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(UiTheme.currentScreen instanceof InputField);
			}
		}));
		InputField confirm = (InputField) UiTheme.currentScreen;
		confirm.handleEvent(confirm.exitCommand, confirm);
		assertTrue(sentAndShown("deleteidentity", 396));
		TimedScreen removed = (TimedScreen) UiTheme.currentScreen;
		removed.getOwner().handleEvent(removed.exitCommand, removed);
		openFacebook(false);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(facebookAccount() == null);
			}
		}));
	}

	@Test
	public void blankPasswordIsRefusedAndNothingSent() throws Exception {
		ContactScreen2 edit = openFacebook();
		edit.primaryField.setText("anna.fb");
		edit.secondaryField.setText("  ");
		int before = log.size();
		edit.handleEvent(ContactScreen2.DEFAULT_SETTING, edit);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(Localization.getString(151).equals(text(UiTheme.currentScreen)));
			}
		}));
		Thread.sleep(1000);
		assertFalse(log.toString().substring(before).indexOf("identit") >= 0);
		TimedScreen error = (TimedScreen) UiTheme.currentScreen;
		error.getOwner().handleEvent(error.exitCommand, error);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(UiTheme.currentScreen instanceof ContactScreen2);
			}
		}));
	}

	/** Opens the accounts list as the Me tab does and selects the Facebook row. */
	static ContactScreen2 openFacebook() throws Exception {
		return openFacebook(true);
	}

	static ContactScreen2 openFacebook(boolean select) throws Exception {
		ui.handleEvent((byte) 16, 1, null);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(UiTheme.currentScreen instanceof ContactScreen
						&& ((ContactScreen) UiTheme.currentScreen).itemList.getItemCount() == 3);
			}
		}));
		ContactScreen list = (ContactScreen) UiTheme.currentScreen;
		Item2 row = list.itemList.getItem(0);
		assertEquals("Facebook", ((Contact2) row.getProperty("NW")).getDisplayName());
		if (!select) {
			return null;
		}
		list.visit(ContactScreen.editCommand, row);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(UiTheme.currentScreen instanceof ContactScreen2);
			}
		}));
		return (ContactScreen2) UiTheme.currentScreen;
	}

	/** The message of the dialog shown. */
	/** Waits until the stand-in has logged the operation and the screen shows the message. */
	static boolean sentAndShown(final String operation, final int message) throws Exception {
		return Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(log.toString().indexOf(operation) >= 0
						&& Localization.getString(message).equals(text(UiTheme.currentScreen)));
			}
		});
	}

	static String text(Object dialog) {
		try {
			java.lang.reflect.Field f = TimedScreen.class.getDeclaredField("textItem");
			f.setAccessible(true);
			return ((TextLabel) f.get(dialog)).getText();
		} catch (Exception e) {
			return null;
		}
	}

	/** The account the Facebook row of the list shows, or null. */
	static ContactItem facebookAccount() {
		if (!(UiTheme.currentScreen instanceof ContactScreen)) {
			return null;
		}
		return (ContactItem) ((ContactScreen) UiTheme.currentScreen).itemList.getItem(0).getProperty("ID");
	}

	@Test
	public void aShorterNetworkListDropsTheRowsPastIt() throws Exception {
		openFacebook(false);
		ContactScreen list = (ContactScreen) UiTheme.currentScreen;
		ContactListHandler roster = sync.getRoster();
		java.lang.reflect.Field networks = ContactListHandler.class.getDeclaredField("contacts");
		networks.setAccessible(true);
		Contact2[] all = (Contact2[]) networks.get(roster);
		networks.set(roster, new Contact2[] {all[0], all[1]});
		// As after a network list reply: the own profile changed.
		list.onEvent((byte) 5, 7, new Long(list.store.getId()));
		networks.set(roster, all);
		assertEquals(2, list.itemList.getItemCount());
		list.onEvent((byte) 5, 7, new Long(list.store.getId()));
	}

	@Test
	public void anAccountRowWhoseLogInIsPendingCannotBeEdited() {
		Contact2 net = Contact2.registry.find("pending.example");
		SyncStatusItem row = new SyncStatusItem(net, null, false);
		assertSame(ContactScreen.editCommand, row.defaultCommand);
		net.setState(true, false);
		row.update(net, null, false);
		assertNull(row.defaultCommand);
	}
}
