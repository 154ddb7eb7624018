package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * From the Options menu of the contacts tab a user adds a contact with a name and a phone number,
 * edits the number, deletes it from the editor's Options menu and deletes the contact from its
 * profile: each step is in the local record store and, after the upload, on the stand-in. Rules:
 * a birth date in the future is refused, leaving a new contact without a name asks first.
 */
public class EditContactTest {

	static ByteArrayOutputStream log;
	static ChannelController channel;
	static SyncController sync;
	static ContactSyncer syncer;

	@BeforeClass
	public static void signIn() throws Exception {
		// The stand-in runs in this JVM and logs every stored change on standard output.
		log = Emulator.logOutput();
		PhoneApp app = Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("erin_edits", "secret1", "+447700900300"));
		channel = (ChannelController) Emulator.field(app, "channel");
		sync = (SyncController) Emulator.field(app, "sync");
		syncer = (ContactSyncer) Emulator.field(sync, "sessionManager");
	}

	@Test
	public void addEditAndDeleteContact() throws Exception {
		ContactsView tab = home();
		tab.handleEvent(PeopleBaseScreen.openCommand, tab);
		ToolbarBuilder menu = (ToolbarBuilder) waitFor(ToolbarBuilder.class);
		menu.handleEvent(ToolbarBuilder.KEY_OPEN, menu);
		Controller editor = (Controller) waitFor(Controller.class);
		ConfigPanel field = open(editor, editor.nameGroup, 0);
		text(field, 0).setText("Dora");
		text(field, 2).setText("Tester");
		save(field, editor);
		field = open(editor, editor.phoneGroup, editor.phoneGroup.size() - 1);
		text(field, 0).setText("+447700900123");
		save(field, editor);
		final long id = editor.record.getId();
		assertEquals("Dora", stored(id).getOwner());
		assertEquals("+447700900123", stored(id).getEntries()[0].getAddress());
		editor.handleEvent(AbstractScreen.BACK_COMMAND, editor);
		waitFor(ContactsView.class);
		final ItemList contact = syncer.getContactCache().findById(id);
		assertUploaded(contact, "now: vcard.name=Tester;Dora;;, vcard.phone=+447700900123");
		// The server tells the new contact's member state, none: the Phonebook filter lists it.
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(new PacketFilter().perform(contact));
			}
		}));

		// Later: the contact's profile, Options, Edit.
		ClassInfoPanel profile = profile(contact);
		profile.handleEvent(ClassInfoPanel.ACTION_OPEN, profile);
		menu = (ToolbarBuilder) waitFor(ToolbarBuilder.class);
		menu.handleEvent(ToolbarBuilder.KEY_CLOSE, menu);
		editor = (Controller) waitFor(Controller.class);
		field = open(editor, editor.phoneGroup, 0);
		text(field, 0).setText("+447700900999");
		save(field, editor);
		assertEquals("+447700900999", stored(id).getEntries()[0].getAddress());
		assertUploaded(contact, "now: vcard.name=Tester;Dora;;, vcard.phone=+447700900999");

		editor.setFocus(editor.phoneGroup);
		editor.phoneGroup.setFocusIndex(0);
		editor.handleEvent((ButtonCommand) constant(Controller.class, "VIEW_COMMAND"), editor);
		menu = (ToolbarBuilder) waitFor(ToolbarBuilder.class);
		menu.handleEvent(ToolbarBuilder.KEY_SEARCH, menu);
		confirm();
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() throws Exception {
				ContactItem[] numbers = stored(id).getEntries();
				// A number the server knows stays as an empty entry until the upload is answered.
				return Boolean.valueOf(numbers.length == 0 || numbers[0].isEmpty());
			}
		}));
		assertUploaded(contact, "now: vcard.name=Tester;Dora;;\n");

		home();
		long serverId = contact.getVersion();
		profile = profile(contact);
		profile.handleEvent(ClassInfoPanel.ACTION_OPEN, profile);
		menu = (ToolbarBuilder) waitFor(ToolbarBuilder.class);
		menu.handleEvent(ToolbarBuilder.KEY_FORMAT, menu);
		confirm();
		waitFor(ContactsView.class);
		assertNull(stored(id));
		assertNull(syncer.getContactCache().findById(id));
		assertUploaded(contact, "contact " + serverId + " of erin_edits deleted");
	}

	@Test
	public void aGroupChangeWhileTheCreationIsUnansweredStaysPending() throws Exception {
		Controller editor = newContactNamed("Gus");
		final long id = editor.record.getId();
		editor.handleEvent(AbstractScreen.BACK_COMMAND, editor);
		waitFor(ContactsView.class);
		ItemList contact = syncer.getContactCache().findById(id);
		assertUploaded(contact, "vcard.name=;Gus;;");
		// As while its creation is on its way (a temporary version), its groups change.
		contact.setOnline(true);
		contact.lockForUpdate();
		contact.setVersion(-1);
		contact.setItems(null);
		contact.commit();
		contact.refresh();
		syncer.onEvent((byte) 3, 6, Boolean.TRUE);
		assertTrue(sync.getStore().isAvailable(id, 1));
	}

	/** Opens the contact's profile as its row in the list does. */
	static ClassInfoPanel profile(ItemList contact) throws Exception {
		channel.handleEvent((byte) 6, 1, contact);
		return (ClassInfoPanel) waitFor(ClassInfoPanel.class);
	}

	@Test
	public void futureBirthDateIsRefused() throws Exception {
		Controller editor = newContactNamed("Fay");
		ConfigPanel field = open(editor, editor.birthdayGroup, 0);
		((DateField) ((IdentityList) Emulator.field(field, "dateFields")).get(0))
				.setDate(new Date(System.currentTimeMillis() + 400L * 24 * 3600 * 1000));
		field.handleEvent((ButtonCommand) constant(ConfigPanel.class, "rootKind"), field);
		TimedScreen refusal = (TimedScreen) waitFor(TimedScreen.class);
		assertEquals(Localization.getString(88), message(refusal));
		assertEquals(0, stored(editor.record.getId()).getPriority());
	}

	@Test
	public void leavingNamelessNewContactAsks() throws Exception {
		home();
		channel.handleEvent((byte) 12, 1, null);
		Controller editor = (Controller) waitFor(Controller.class);
		// The editor opens on its first row, "add name", and has it again after No.
		assertTrue(focusesName(editor));
		editor.handleEvent(AbstractScreen.BACK_COMMAND, editor);
		InputField question = (InputField) waitFor(InputField.class);
		assertEquals(Localization.getString(106), message(question));
		assertEquals(0, editor.record.getId());
		question.handleEvent(question.secondItem2, question);
		waitFor(Controller.class);
		assertTrue(focusesName(editor));
	}

	static boolean focusesName(final Controller editor) throws Exception {
		return Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(editor.getFocused() == editor.nameGroup && editor.nameGroup.getFocused() != null);
			}
		});
	}

	/** A new contact with a first name, made in the editor opened as the Options menu's "new contact" does. */
	static Controller newContactNamed(String name) throws Exception {
		home();
		channel.handleEvent((byte) 12, 1, null);
		Controller editor = (Controller) waitFor(Controller.class);
		ConfigPanel field = open(editor, editor.nameGroup, 0);
		text(field, 0).setText(name);
		save(field, editor);
		return editor;
	}

	/** Back to the contacts tab. */
	static ContactsView home() throws Exception {
		channel.handleEvent((byte) 4, 16, null);
		return (ContactsView) waitFor(ContactsView.class);
	}

	/** Selects a row of the editor (a field or its "add" row) and waits for the field editor. */
	static ConfigPanel open(Controller editor, BaseScreen group, int row) throws Exception {
		Item2 item = group.getItem(row);
		ButtonCommand edit = (ButtonCommand) constant(Controller.class, "EDIT_COMMAND");
		editor.visit(item.isSelectable(edit) ? edit : (ButtonCommand) constant(Controller.class, "REMOVE_COMMAND"), item);
		return (ConfigPanel) waitFor(ConfigPanel.class);
	}

	static void save(ConfigPanel field, final Controller editor) throws Exception {
		field.handleEvent((ButtonCommand) constant(ConfigPanel.class, "rootKind"), field);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(UiTheme.currentScreen == editor);
			}
		}));
	}

	static StandardCommands text(ConfigPanel field, int index) throws Exception {
		return (StandardCommands) ((IdentityList) Emulator.field(field, "textFields")).get(index);
	}

	/** Answers yes to the confirmation shown. */
	static void confirm() throws Exception {
		InputField question = (InputField) waitFor(InputField.class);
		question.handleEvent(question.exitCommand, question);
	}

	static String message(TimedScreen dialog) throws Exception {
		java.lang.reflect.Field f = TimedScreen.class.getDeclaredField("textItem");
		f.setAccessible(true);
		return ((TextLabel) f.get(dialog)).getText();
	}

	/** The contact as the local record store holds it. */
	static StoredEntry stored(long id) throws Exception {
		return (StoredEntry) ((DataStore) Emulator.field(syncer, "localStore")).getById(id);
	}

	/**
	 * Asks for the pending uploads at once (as the 3-minute timer would) and waits for the stand-in's
	 * log line. A contact whose creation is still being sent (negative version) is waited for first.
	 */
	static void assertUploaded(final LockableRecord contact, final String line) throws Exception {
		Callable sent = new Callable() {
			public Object call() {
				return Boolean.valueOf(contact.getVersion() >= 0);
			}
		};
		assertTrue(Emulator.waitFor(sent));
		sync.hidePanel();
		assertTrue(line, Emulator.waitFor(new Callable() {
			public Object call() {
				synchronized (log) {
					return Boolean.valueOf(log.toString().indexOf(line) >= 0);
				}
			}
		}));
		assertTrue(Emulator.waitFor(sent));
	}

	static Screen waitFor(final Class screen) throws Exception {
		assertTrue(screen.getName() + " expected, shown: " + UiTheme.currentScreen, Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(screen.isInstance(UiTheme.currentScreen));
			}
		}));
		return (Screen) UiTheme.currentScreen;
	}

	static Object constant(Class owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}
}
