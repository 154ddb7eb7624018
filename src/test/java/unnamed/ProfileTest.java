package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.EmulatorContext;

/**
 * From the contacts tab the user opens a contact's profile, opens its phone's submenu and picks
 * Call: the MIDlet asks the host to dial the number. In a profile with five phones, the last one's
 * submenu shows whole above the soft keys.
 */
public class ProfileTest {

	static AppCanvas canvas() {
		return AppCanvas.getExisting();
	}

	static void key(int gameAction) {
		int code = canvas().getKeyCode(gameAction);
		canvas().keyPressed(code);
		canvas().keyReleased(code);
	}

	static boolean waitFor(final Class screen) throws Exception {
		return Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(screen.isInstance(canvas().getCurrentScreen()));
			}
		});
	}

	/** The row focused in the page, once it lies in the given section. */
	static Callable focusedRow(final BaseScreen page, final Item2 section) {
		return new Callable() {
			public Object call() {
				return page.getFocusedItem() == section ? ((BaseScreen) section).getFocusedItem() : null;
			}
		};
	}

	@Test
	public void callFromThePhoneSubmenu() throws Exception {
		java.io.File book = java.io.File.createTempFile("book", ".txt");
		java.io.PrintWriter out = new java.io.PrintWriter(book, "UTF-8");
		out.println("NAME=Adams;Carla;;;\nTEL/16=+447700900202\nEMAIL=carla@example.org\nURL=www.example.org\n"
				+ "NOTE=Met at the conference in spring, call in the afternoon\nORG=Example Ltd\nTITLE=Engineer\n\n"
				+ "NAME=Wood;Walt;;;\nTEL/8=+447700900301\nTEL/16=+447700900302\nTEL/512=+447700900303\n"
				+ "TEL/4=+447700900304\nTEL/32=+447700900305\n");
		out.close();
		System.setProperty("pim.contacts.file", book.getPath());
		final SyncController sync = (SyncController) Emulator.field(Emulator.startApp(), "sync");
		// Records what the MIDlet hands to the host (MicroEmulator's window shows it to the user).
		final Vector requests = new Vector();
		Field context = Emulator.common.getClass().getDeclaredField("emulatorContext");
		context.setAccessible(true);
		final EmulatorContext host = (EmulatorContext) context.get(Emulator.common);
		context.set(Emulator.common, Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {EmulatorContext.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if (m.getName().equals("platformRequest")) {
							requests.addElement(args[0]);
						}
						return m.invoke(host, args);
					}
				}));
		assertTrue(Emulator.signUpAndIn("anna13", "secret1", "+447700900113"));
		// Carla and Walt are listed, and the server has told their member state, as a user sees them first.
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() throws Exception {
				long[] ids = sync.getIds();
				return Boolean.valueOf(canvas().getCurrentScreen() instanceof ContactsView
						&& ((BaseScreen) Emulator.field(canvas().getCurrentScreen(), "list")).getChildCount() == 2
						&& ids.length == 2 && sync.findItemById(ids[0]).getSyncMode() != 0
						&& sync.findItemById(ids[1]).getSyncMode() != 0);
			}
		}));

		key(Canvas.DOWN);
		key(Canvas.FIRE);
		assertTrue(waitFor(ClassInfoPanel.class));
		Screen profile = (Screen) canvas().getCurrentScreen();
		assertEquals("carla@example.org", ((TextLabel) ((BaseScreen) profile.itemList.getChild(1)).getChild(0)).getText());

		// Down, each field is shown whole under its section's heading; past the last one Down brings
		// the rest of the page on screen, and Up goes back over the fields to the first, the phone.
		final BaseScreen page = profile.itemList;
		for (int i = 0; i < 2; i++) {
			ContactsTabTest.undraw(page);
			key(Canvas.DOWN);
			assertTrue(ContactsTabTest.drawnInside(profile, focusedRow(page, page.getChild(i + 1))));
		}
		ContactsTabTest.undraw(page);
		for (int i = 0; i < 5 && page.scrollOffset > profile.contentHeight - page.contentHeight; i++) {
			key(Canvas.DOWN);
		}
		assertTrue(ContactsTabTest.drawnInside(profile, new Callable() {
			public Object call() {
				return page.getChild(page.size() - 1);
			}
		}));
		for (int i = 2; i >= 0; i--) {
			ContactsTabTest.undraw(page);
			key(Canvas.UP);
			assertTrue(ContactsTabTest.drawnInside(profile, focusedRow(page, page.getChild(i))));
		}
		key(Canvas.FIRE);
		key(Canvas.FIRE);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(requests.contains("tel:+447700900202"));
			}
		}));

		// Back, Down opens Walt's profile; Down to his last phone, its submenu shows inside the content area.
		((ClassInfoPanel) profile).handleEvent(AbstractScreen.BACK_COMMAND, profile);
		assertTrue(waitFor(ContactsView.class));
		key(Canvas.DOWN);
		key(Canvas.FIRE);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(canvas().getCurrentScreen() instanceof ClassInfoPanel && "Walt Wood".equals(
						((ItemList) Emulator.field(canvas().getCurrentScreen(), "classFile")).getName().trim()));
			}
		}));
		final Screen walt = (Screen) canvas().getCurrentScreen();
		for (int i = 0; i < 4; i++) {
			key(Canvas.DOWN);
		}
		key(Canvas.FIRE);
		assertTrue(ContactsTabTest.drawnInside(walt, new Callable() {
			public Object call() {
				SubMenuItem last = (SubMenuItem) ((BaseScreen) walt.itemList.getChild(0)).getChild(4);
				return last.isOpen() ? last.subMenu : null;
			}
		}));
	}
}
