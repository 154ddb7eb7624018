package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The contacts tab as a user sees it after signing up with twelve phone-book contacts, one of them
 * a member of the service: the rows in name order, the filter carousel narrowing them, moving down
 * the list, typed letters moving to a name, select opening the profile, deleting a contact from it.
 */
public class ContactsTabTest {

	static final AppCanvas canvas() {
		return AppCanvas.getExisting();
	}

	static void key(int code) {
		canvas().keyPressed(code);
		canvas().keyReleased(code);
	}

	/** The names of the contact rows shown, top to bottom. */
	static String names(ContactsView tab) throws Exception {
		BaseScreen list = (BaseScreen) Emulator.field(tab, "list");
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.append(((ItemList) list.getChild(i).getAttribute("DATA")).getName().trim()).append(';');
		}
		return names.toString();
	}

	static boolean shows(final ContactsView tab, final String expected) throws Exception {
		return Emulator.waitFor(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(expected.equals(names(tab)));
			}
		});
	}

	/**
	 * Presses Down and waits until the focused row is the named contact and the screen has drawn it
	 * wholly inside its content area.
	 */
	static boolean downShows(final ContactsView tab, final String name) throws Exception {
		final BaseScreen list = (BaseScreen) Emulator.field(tab, "list");
		undraw(tab.itemList);
		key(canvas().getKeyCode(Canvas.DOWN));
		return drawnInside(tab, new Callable() {
			public Object call() {
				Item2 row = list.getFocusedItem();
				return name.equals(((ItemList) row.getAttribute("DATA")).getName().trim()) ? row : null;
			}
		});
	}

	/** Marks the item and all it holds as not drawn, before a key that makes the screen draw them again. */
	static void undraw(Item2 item) throws Exception {
		java.lang.reflect.Field drawnAt = Item2.class.getDeclaredField("absY");
		drawnAt.setAccessible(true);
		drawnAt.setInt(item, Integer.MIN_VALUE);
		for (int i = 0; item instanceof BaseScreen && i < ((BaseScreen) item).size(); i++) {
			undraw(((BaseScreen) item).getChild(i));
		}
	}

	/** Waits until the item that the probe gives (null: not yet) is drawn wholly inside the screen's content area. */
	static boolean drawnInside(final Screen screen, final Callable probe) throws Exception {
		return Emulator.waitFor(new Callable() {
			public Object call() throws Exception {
				Item2 item = (Item2) probe.call();
				return Boolean.valueOf(item != null && item.getAbsoluteY() >= screen.contentY
						&& item.getAbsoluteY() + item.height <= screen.contentY + screen.contentHeight);
			}
		});
	}

	/** The filter row, once the filter shown is the named one and the list has the given number of rows. */
	static Callable filterRow(final ContactsView tab, final String filter, final int rows) throws Exception {
		final ChoiceGroup choice = (ChoiceGroup) Emulator.field(tab, "filterChoice");
		final Action[] filters = (Action[]) Emulator.field(tab, "filters");
		final BaseScreen list = (BaseScreen) Emulator.field(tab, "list");
		return new Callable() {
			public Object call() {
				return filter.equals(filters[choice.getSelectedIndex()].getTitle()) && list.getChildCount() == rows
						? choice : null;
			}
		};
	}

	@Test
	public void listsFiltersJumpsAndOpens() throws Exception {
		java.io.File book = java.io.File.createTempFile("book", ".txt");
		java.io.PrintWriter out = new java.io.PrintWriter(book, "UTF-8");
		String[] given = {"Paul", "Carla", "Bea", "Dora", "Eli", "Fay", "Gus", "Hal", "Ivy", "Jon", "Kim", "Lou"};
		String[] family = {"Zimmer", "Adams", "Miller", "Quinn", "Hart", "Lund", "Marsh", "North", "Olsen", "Pike", "Ross", "Stone"};
		for (int i = 0; i < given.length; i++) {
			out.println("NAME=" + family[i] + ";" + given[i] + ";;;\nTEL/16=+4477009002" + (10 + i) + "\n");
		}
		out.close();
		String all = "Bea Miller;Carla Adams;Dora Quinn;Eli Hart;Fay Lund;Gus Marsh;Hal North;Ivy Olsen;Jon Pike;Kim Ross;"
				+ "Lou Stone;Paul Zimmer;";
		System.setProperty("pim.contacts.file", book.getPath());
		System.setProperty("standin.users", "bea13:secret1:+447700900212");
		PhoneApp app = Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("anna13", "secret1", "+447700900113"));
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(canvas().getCurrentScreen() instanceof ContactsView);
			}
		}));
		final ContactsView tab = (ContactsView) canvas().getCurrentScreen();
		assertTrue(shows(tab, all));

		// The server tells each uploaded contact's member state.
		final SyncController sync = (SyncController) Emulator.field(app, "sync");
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				long[] ids = sync.getIds();
				for (int i = 0; i < ids.length; i++) {
					if (sync.findItemById(ids[i]).getSyncMode() == 0) {
						return Boolean.FALSE;
					}
				}
				return Boolean.valueOf(ids.length == given.length);
			}
		}));
		// The filter carousel has focus: right moves to the phone-book-only filter (sync mode 4),
		// which all but the member Bea pass; left goes back to all.
		int right = canvas().getKeyCode(Canvas.RIGHT);
		key(right);
		assertTrue(shows(tab, all.substring("Bea Miller;".length())));
		key(canvas().getKeyCode(Canvas.LEFT));
		assertTrue(shows(tab, all));
		// Two to the right, the members: Bea. One more, the filter of the contacts kept in the
		// phone's address book says so and lists them all, none of them online.
		key(right);
		key(right);
		assertTrue(shows(tab, "Bea Miller;"));
		key(right);
		assertTrue(shows(tab, all));
		int shown = ((ChoiceGroup) Emulator.field(tab, "filterChoice")).getSelectedIndex();
		assertEquals("Synced to phone", ((Action[]) Emulator.field(tab, "filters"))[shown].getTitle());
		// The next filter, a group, lists no one: its row still shows, and left moves on from it.
		undraw(tab.itemList);
		key(right);
		assertTrue(drawnInside(tab, filterRow(tab, "Family", 0)));
		undraw(tab.itemList);
		key(canvas().getKeyCode(Canvas.LEFT));
		assertTrue(drawnInside(tab, filterRow(tab, "Synced to phone", given.length)));

		// Down into the list focuses Bea, who is remembered as the selected contact; then "Ca"
		// moves the focus to Carla.
		key(canvas().getKeyCode(Canvas.DOWN));
		final Object contacts = Emulator.field(Emulator.field(app, "sync"), "listStore");
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() throws Exception {
				ItemList bea = ((FilteredItemList) contacts).findByText("Bea");
				return Boolean.valueOf(Emulator.field(contacts, "timestamp").equals(new Long(bea.getId())));
			}
		}));
		// Each Down shows the row it moves to, past the reload of rows at the eleventh; Down on the
		// last row keeps it focused.
		String[] rows = all.split(";");
		for (int i = 1; i < rows.length; i++) {
			assertTrue(rows[i], downShows(tab, rows[i]));
		}
		assertTrue(downShows(tab, "Paul Zimmer"));

		key('C');
		key('a');
		final BaseScreen list = (BaseScreen) Emulator.field(tab, "list");
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				Item2 row = list.getFocusedItem();
				return Boolean.valueOf(row != null && "Carla Adams".equals(((ItemList) row.getAttribute("DATA")).getName().trim()));
			}
		}));

		// Select opens Carla's profile.
		key(canvas().getKeyCode(Canvas.FIRE));
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(canvas().getCurrentScreen() instanceof ClassInfoPanel);
			}
		}));
		ClassInfoPanel profile = (ClassInfoPanel) canvas().getCurrentScreen();
		assertEquals("Carla Adams", ((ItemList) Emulator.field(profile, "classFile")).getName().trim());

		// Back, Carla is still focused and shown; Up twice comes to the filter row, shown whole.
		undraw(tab.itemList);
		profile.handleEvent(AbstractScreen.BACK_COMMAND, profile);
		assertTrue(drawnInside(tab, new Callable() {
			public Object call() {
				Item2 row = list.getFocusedItem();
				return canvas().getCurrentScreen() == tab && list.focused
						&& "Carla Adams".equals(((ItemList) row.getAttribute("DATA")).getName().trim()) ? row : null;
			}
		}));
		key(canvas().getKeyCode(Canvas.UP));
		undraw(tab.itemList);
		key(canvas().getKeyCode(Canvas.UP));
		assertTrue(drawnInside(tab, filterRow(tab, "Synced to phone", given.length)));

		// Down to Dora, not the last, and delete her from her profile's Options: the list is drawn with a
		// row focused, and again after the list's Options and Back.
		key(canvas().getKeyCode(Canvas.DOWN));
		assertTrue(downShows(tab, "Carla Adams"));
		assertTrue(downShows(tab, "Dora Quinn"));
		key(canvas().getKeyCode(Canvas.FIRE));
		profile = (ClassInfoPanel) EditContactTest.waitFor(ClassInfoPanel.class);
		profile.handleEvent(ClassInfoPanel.ACTION_OPEN, profile);
		ToolbarBuilder menu = (ToolbarBuilder) EditContactTest.waitFor(ToolbarBuilder.class);
		undraw(tab.itemList);
		menu.handleEvent(ToolbarBuilder.KEY_FORMAT, menu);
		EditContactTest.confirm();
		EditContactTest.waitFor(ContactsView.class);
		Callable focusedRow = new Callable() {
			public Object call() {
				return canvas().getCurrentScreen() == tab && list.focused ? list.getFocusedItem() : null;
			}
		};
		assertTrue(drawnInside(tab, focusedRow));
		tab.handleEvent(PeopleBaseScreen.openCommand, tab);
		menu = (ToolbarBuilder) EditContactTest.waitFor(ToolbarBuilder.class);
		undraw(tab.itemList);
		menu.handleEvent(ToolbarBuilder.BACK_COMMAND, menu);
		assertTrue(drawnInside(tab, focusedRow));
	}
}
