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
 * Call: the MIDlet asks the host to dial the number.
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

	@Test
	public void callFromThePhoneSubmenu() throws Exception {
		java.io.File book = java.io.File.createTempFile("book", ".txt");
		java.io.PrintWriter out = new java.io.PrintWriter(book, "UTF-8");
		out.println("NAME=Adams;Carla;;;\nTEL/16=+447700900202\nEMAIL=carla@example.org\nURL=www.example.org\n");
		out.close();
		System.setProperty("pim.contacts.file", book.getPath());
		Emulator.startApp();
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
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(canvas().getCurrentScreen() instanceof ContactsView
						&& ((BaseScreen) Emulator.field(canvas().getCurrentScreen(), "list")).getChildCount() == 1);
			}
		}));

		key(Canvas.DOWN);
		key(Canvas.FIRE);
		assertTrue(waitFor(ClassInfoPanel.class));
		Screen profile = (Screen) canvas().getCurrentScreen();
		assertEquals("carla@example.org", ((TextLabel) ((BaseScreen) profile.itemList.getChild(1)).getChild(0)).getText());

		// The profile opens on its first row, the phone.
		key(Canvas.FIRE);
		key(Canvas.FIRE);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(requests.contains("tel:+447700900202"));
			}
		}));
	}
}
