package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts MicroEmulator's headless device once, with in-memory record stores, as its Headless launcher does;
 * each test class runs in its own JVM (pom: reuseForks false).
 */
final class Emulator {

	static Common common;

	static Common start() {
		return start(null);
	}

	/**
	 * Starts the server stand-in in this JVM on free loopback ports and points the app's settings at it
	 * (HTTP proxy, login key, SMS port), then starts the device and the MIDlet as the host does.
	 */
	static PhoneApp startApp() throws Exception {
		// The three sockets are open together, so the ports differ.
		java.net.ServerSocket[] free = {new java.net.ServerSocket(0), new java.net.ServerSocket(0), new java.net.ServerSocket(0)};
		int http = free[0].getLocalPort(), socket = free[1].getLocalPort(), sms = free[2].getLocalPort();
		for (int i = 0; i < free.length; i++) {
			free[i].close();
		}
		standin.StandIn.main(new String[] {"" + http, "" + socket, "" + sms});
		java.lang.reflect.Field key = Class.forName("standin.LoginKey").getDeclaredField("MODULUS");
		key.setAccessible(true);
		System.setProperty("Login-Key", ((java.math.BigInteger) key.get(null)).toString(16));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + http);
		System.setProperty("sms.loopback.port", "" + sms);
		start(PhoneApp.class.getName());
		return (PhoneApp) org.microemu.MIDletBridge.getCurrentMIDlet();
	}

	/**
	 * After startApp: from the sign-up welcome, fills the sign-up form with these values, submits it (the
	 * stand-in sends the activation SMS, the app activates), ticks "remember me", finishes and waits for
	 * the home tabs (ContactsView). Works through the screens' own commands; a step that times out fails the
	 * test, naming it.
	 */
	static boolean signUpAndIn(String user, String password, String phone) throws Exception {
		return signUpAndIn(user, password, phone, false);
	}

	/**
	 * The same; with typePassword the password is typed on the keys after Down from the user name, as a user
	 * does (letters only: a digit key is multi-tap), and false is returned at once when it misses the field.
	 */
	static boolean signUpAndIn(String user, String password, String phone, boolean typePassword) throws Exception {
		if (!waitFor(new java.util.concurrent.Callable() {
			public Object call() { return Boolean.valueOf(UiTheme.currentScreen instanceof ModeItem); }
		})) return notShown("the welcome");
		final ModeItem form = (ModeItem) UiTheme.currentScreen;
		form.handleEvent(ModeItem.deleteCommand, form);
		((StandardCommands) field(form, "nameField")).setText(user);
		StandardCommands passwordField = (StandardCommands) field(form, "valueField");
		if (typePassword) {
			HomeTabsTest.press(javax.microedition.lcdui.Canvas.DOWN);
			for (int i = 0; i < password.length(); i++) {
				AppCanvas.getExisting().keyPressed(password.charAt(i));
			}
			if (!password.equals(passwordField.getText())) return false;
		} else {
			passwordField.setText(password);
		}
		((DateField) field(form, "dateField")).setDate(new java.util.Date(0));
		((StandardCommands) field(form, "textField")).setText(phone);
		((SelectableItem) field(form, "checkBox")).selected = true;
		form.handleEvent(ModeItem.upCommand, form);
		if (!waitFor(new java.util.concurrent.Callable() {
			public Object call() throws Exception { return Boolean.valueOf(field(form, "flagBox") != null); }
		})) return notShown("the remember-me form");
		((SelectableItem) field(form, "flagBox")).selected = true;
		form.handleEvent(ModeItem.leftCommand, form);
		java.util.concurrent.Callable home = new java.util.concurrent.Callable() {
			public Object call() { return Boolean.valueOf(UiTheme.currentScreen instanceof ContactsView); }
		};
		// A request made while the app's poll is held waits for that poll to end (up to ten seconds),
		// which can befall the first two requests after sign-in, so the home tabs get twice the time.
		return waitFor(home) || waitFor(home) || notShown("the home tabs");
	}

	/** A sign-up step timed out: the failure names the step and the dialog or screen shown instead. */
	private static boolean notShown(String step) {
		Screen2 panel = AppCanvas.getExisting().currentPanel;
		throw new AssertionError("sign-up: " + step + " not shown; shown: " + UiTheme.currentScreen
				+ (panel == null ? "" : ", dialog or panel " + panel + " titled " + panel.getTitle()));
	}

	/**
	 * Copies standard output, where the stand-in running in this JVM logs every call, into the
	 * returned buffer (read it synchronized on itself).
	 */
	static java.io.ByteArrayOutputStream logOutput() {
		final java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
		final java.io.PrintStream out = System.out;
		System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
			public void write(int b) {
				out.write(b);
				synchronized (log) {
					log.write(b);
				}
			}
		}, true));
		return log;
	}

	/** A private field of a screen, as the user's input fills it. */
	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static int freePort() throws java.io.IOException {
		java.net.ServerSocket s = new java.net.ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/** Waits up to twenty seconds for the condition, polling the app's state. */
	static boolean waitFor(java.util.concurrent.Callable condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return true;
				}
			} catch (RuntimeException e) {
				// The probe read the app's state while the app was changing it: look again.
			}
			Thread.sleep(50);
		}
		return false;
	}

	private static synchronized Common start(String midlet) {
		if (common == null) {
			System.setProperty("java.awt.headless", "true");
			EmulatorContext context = new EmulatorContext() {
				private final DisplayComponent display = new NoUiDisplayComponent();
				private final InputMethod input = new J2SEInputMethod();
				private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
				private final FontManager fonts = new J2SEFontManager();

				public DisplayComponent getDisplayComponent() { return display; }
				public InputMethod getDeviceInputMethod() { return input; }
				public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
				public FontManager getDeviceFontManager() { return fonts; }
				public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
				public boolean platformRequest(String url) { return false; }
			};
			common = new Common(context);
			List params = new ArrayList();
			params.add("--rms");
			params.add("memory");
			if (midlet != null) {
				params.add("--appclassloader");
				params.add("system");
				params.add(midlet);
			}
			common.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
			if (midlet != null) {
				common.initMIDlet(true);
			}
		}
		return common;
	}
}
