package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Keys through the canvas, timed dialogs, and the screen history. */
public class ScreenTest {

	private static PhoneApp app;

	/** The app as the host starts it, on its first-run welcome screen. */
	private static synchronized PhoneApp app() throws Exception {
		if (app == null) {
			app = Emulator.startApp();
			assertTrue(shown(ModeItem.class));
		}
		return app;
	}

	/** The app's model or UI controller, which only the MIDlet holds. */
	private static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static boolean shown(final Class kind) throws Exception {
		return Emulator.waitFor(new Callable() {
			public Object call() { return Boolean.valueOf(kind.isInstance(UiTheme.currentScreen)); }
		});
	}

	@Test
	public void canvasKeysReachTheFocusedItemOfTheCurrentScreen() throws Exception {
		app();
		AppCanvas canvas = AppCanvas.getExisting();
		Form form = new Form("Name", null);
		StandardCommands name = WidgetFactory.createLink(null, null, 10, TextField.ANY, form);
		show(canvas, form);
		canvas.keyPressed('x');
		canvas.keyPressed('y');
		assertEquals("xy", name.getText());

		Form pick = new Form("Pick", null);
		ChoiceGroup choices = WidgetFactory.createContainer(null, 2, new SelectableItem[] {
				WidgetFactory.createTextItem("a", 2), WidgetFactory.createTextItem("b", 2)}, -1, false, null, pick);
		show(canvas, pick);
		canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
		canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
		assertFalse(choices.isItemSelected(0));
		assertTrue(choices.isItemSelected(1));
		canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
		assertFalse(choices.isItemSelected(1));
		assertEquals("xy", name.getText());
	}

	/**
	 * The host places the canvas by its height read before and after each paint on its event thread,
	 * so the height must not change under a paint while the app's thread switches to a full screen.
	 */
	@Test
	public void canvasKeepsItsHeightWhileAScreenIsPainted() throws Exception {
		app();
		final AppCanvas canvas = AppCanvas.getExisting();
		final CountDownLatch painting = new CountDownLatch(1), switched = new CountDownLatch(1);
		final int[] heights = new int[2];
		final boolean[] armed = new boolean[1];
		Form menu = new Form("Menu", null) {
			public void paint(Graphics g) {
				if (armed[0]) {
					armed[0] = false;
					heights[0] = canvas.getHeight();
					painting.countDown();
					try { switched.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) {}
					heights[1] = canvas.getHeight();
				}
				super.paint(g);
			}
		};
		menu.addCommand(new ButtonCommand("Back", 2, 0));
		menu.setListener(new EventHandler() {
			public void handleEvent(ButtonCommand command, SizeChangeListener source) {}
		});
		canvas.setCurrentScreen(menu);
		assertTrue(menu.waitFor(5000));
		armed[0] = true;
		canvas.repaint();
		assertTrue(painting.await(5, TimeUnit.SECONDS));
		canvas.setCurrentScreen(new Form("Full", null));
		switched.countDown();
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() { return Boolean.valueOf(heights[1] != 0); }
		}));
		assertEquals(heights[0], heights[1]);
	}

	/** Shows the form on the canvas and waits until it is painted, as before a user presses keys. */
	private static void show(AppCanvas canvas, final Form form) throws Exception {
		canvas.setCurrentScreen(form);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() { return Boolean.valueOf(form.getFocused() != null && form.getFocused().isLaidOut()); }
		}));
	}

	@Test
	public void formsPaintTheirBackgroundAndMenuEntriesShowTheirLabels() throws Exception {
		PhoneApp app = app();
		// A form (the log-in form) covers the screen shown before it; a popup (the emoticon box)
		// is drawn over it.
		assertEquals(0xFFFFFF, paintedOverRed(new TimedScreen((SyncController) field(app, "sync"),
				(ChannelController) field(app, "channel"), "Log in", null, null, 0, UiTheme.signupForm)));
		assertEquals(0xFF0000, paintedOverRed(new Form(null, UiTheme.chatEmoticonForm)));

		AppCanvas canvas = AppCanvas.getExisting();
		Form menu = new Form("Options", null);
		ButtonCommand open = new ButtonCommand("Select", 4, 0), sms = new ButtonCommand("Select", 4, 0);
		SubMenuItem add = WidgetFactory.createGroupItem("Add contact", open, menu.itemList, null, menu, UiTheme.contextualmenuActionItemBase);
		WidgetFactory.createGroupItem("Write SMS", sms, menu.itemList, null, menu, UiTheme.contextualmenuActionItemBase);
		SubMenuItem phone = WidgetFactory.createGroupItem("+447700900202", new ButtonCommand("Select", 8, 0), menu.itemList, null, menu);
		phone.setLabel("Mobile");
		WidgetFactory.createGroupItem(null, new ButtonCommand("Call", 4, 0), phone, null, null, UiTheme.menuitem);
		show(canvas, menu);
		assertEquals("Add contact", add.getText());
		// Only the focused entry's command is a soft key, so the host shows no command list.
		canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
		assertFalse(menu.commands.contains(open));
		assertTrue(menu.commands.contains(sms));
		// The phone row shows its label over the number; its submenu is laid out when it opens.
		assertEquals("+447700900202", phone.getText());
		assertTrue(phone.getHeight() >= 2 * phone.getLineHeight());
		canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
		canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
		assertTrue(phone.isOpen());
		paintedOverRed(menu);
		assertTrue(phone.subMenu.isLaidOut() && phone.subMenu.getHeight() > 0);
	}

	/** Paints the screen over a red image; returns the colour left at its bottom-left corner. */
	private static int paintedOverRed(Screen screen) {
		Image image = Image.createImage(100, 100);
		Graphics g = image.getGraphics();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 100, 100);
		screen.sizeChanged(100, 100);
		screen.paint(g);
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, 0, 99, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}

	@Test
	public void timedDialogReportsItsCommandOrClosesItselfAfterItsTimeout() throws Exception {
		PhoneApp app = app();
		SyncController sync = (SyncController) field(app, "sync");
		ChannelController channel = (ChannelController) field(app, "channel");
		final Vector reported = new Vector();
		ButtonCommand ok = new ButtonCommand("OK", 4, 1);
		TimedScreen dialog = new TimedScreen(sync, channel, "Saved", "Done", ok, 300, UiTheme.notificationFormBase);
		dialog.setOwner(new EventHandler() {
			public void handleEvent(ButtonCommand command, SizeChangeListener source) { reported.addElement(command); }
		});
		dialog.show();
		assertTrue(reported.isEmpty());
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() { return Boolean.valueOf(reported.size() == 1); }
		}));
		assertSame(ok, reported.elementAt(0));

		// A notice without a listener, shown as the app shows one, closes itself.
		SizeChangeListener before = UiTheme.displayHistory.topEntry().target;
		TimedScreen notice = new TimedScreen(sync, channel, "Saved", null, null, 300, false, (byte) 0, UiTheme.notificationFormBase);
		channel.handleEvent((byte) 4, 9, notice);
		assertTrue(shown(TimedScreen.class));
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() { return Boolean.valueOf(!(UiTheme.currentScreen instanceof TimedScreen)); }
		}));
		assertSame(before, UiTheme.currentScreen);
	}

	static class Shown extends ServicesTest.Platform implements ResponseHandler {
		SizeChangeListener current;
		final Vector responses = new Vector();
		public void setCurrent(SizeChangeListener screen) { current = screen; }
		public void onResponse(SizeChangeListener form, Object handle) { responses.addElement(handle); }
	}

	private static SizeChangeListener screen() {
		return new SizeChangeListener() {
			public void sizeChanged(int w, int h) {}
		};
	}

	@Test
	public void displayHistoryPushesShowsDialogsAndPopsToAKeptScreen() {
		Shown shown = new Shown();
		DisplayHistory history = new DisplayHistory(shown, shown);
		SizeChangeListener home = screen(), list = screen(), details = screen(), dialog = screen();
		history.pushEntry(home, null, true);
		history.pushEntry(list, null, false);
		history.pushEntry(details, "saved", false);
		assertSame(details, shown.current);
		// A dialog shows over the history; closing it hands the screen below its pending answer.
		assertSame(dialog, history.showScreen(dialog, null));
		assertSame(dialog, shown.current);
		history.removeScreen(dialog);
		assertSame(details, shown.current);
		assertEquals("saved", shown.responses.lastElement());
		// Popping with the event goes back past the screens not kept, to home.
		history.popTo(true);
		assertSame(home, shown.current);
		history.back();
		assertSame(home, shown.current);
		history.pushEntry(list, null, false);
		history.back();
		assertSame(home, shown.current);
	}
}
