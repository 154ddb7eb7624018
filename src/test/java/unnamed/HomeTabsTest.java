package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * With an account stored the home screen shows its three tabs: right and left move between them,
 * and each tab's Options opens its menu (Back returns), which Exit then No shows again as it was;
 * Close asks whether to exit.
 */
public class HomeTabsTest {

	@Test
	public void tabsMoveAndOfferTheirCommands() throws Exception {
		Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("carol_1", "secret1", "+441234500"));
		// Left and right on the contacts filter choose a filter: with no contacts the user goes down
		// to the tab bar, which keeps the focus from tab to tab.
		assertTrue(shown(ContactsView.class));
		// The tab bar is as tall as its tabs, so its focus is drawn on it and not over the tab.
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				Item2 tab = PeopleBaseScreen.navBar.getChild(0);
				return Boolean.valueOf(tab.height > 0 && PeopleBaseScreen.navBar.height > tab.height);
			}
		}));
		press(Canvas.DOWN);
		Class[] tabs = {ContactsView.class, ActivityPage.class, PeoplePage.class, ContactsView.class};
		for (int i = 0; i < 3; i++) {
			assertTrue(shown(tabs[i]));
			press(Canvas.RIGHT);
			assertTrue(shown(tabs[i + 1]));
			command(PeopleBaseScreen.openCommand);
			assertTrue(shown(ToolbarBuilder.class));
			command(ToolbarBuilder.BACK_COMMAND);
			assertTrue(shown(tabs[i + 1]));
		}
		// Exit in a menu asks first; No brings the menu back with each item listed once.
		command(PeopleBaseScreen.openCommand);
		assertTrue(shown(ToolbarBuilder.class));
		ToolbarBuilder menu = (ToolbarBuilder) AppCanvas.getExisting().currentPanel;
		int items = menu.getItemCount();
		for (int i = 0; i < 2; i++) {
			menu.handleEvent(ToolbarBuilder.KEY_CANCEL, null);
			assertTrue(NoticesTest.notice(134));
			command((ButtonCommand) AppCanvas.getExisting().currentPanel.commands.get(1));
			assertTrue(shown(ToolbarBuilder.class));
			assertEquals(items, menu.getItemCount());
		}
		command(ToolbarBuilder.BACK_COMMAND);
		assertTrue(shown(ContactsView.class));
		press(Canvas.LEFT);
		assertTrue(shown(PeoplePage.class));
		command(PeopleBaseScreen.closeCommand);
		assertTrue(shown(InputField.class));
		assertTrue("Exit".equals(AppCanvas.getExisting().currentPanel.getTitle()));
	}

	/** The user presses the key of a game action. */
	static void press(int gameAction) {
		AppCanvas canvas = AppCanvas.getExisting();
		int key = canvas.getKeyCode(gameAction);
		canvas.keyPressed(key);
		canvas.keyReleased(key);
	}

	/** The user picks a command that the shown screen offers on its soft keys. */
	static void command(ButtonCommand command) {
		AppCanvas canvas = AppCanvas.getExisting();
		assertTrue(canvas.currentPanel.commands.contains(command));
		canvas.commandAction(command, canvas);
	}

	static boolean shown(final Class screen) throws Exception {
		return Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(screen.isInstance(AppCanvas.getExisting().getCurrentScreen()));
			}
		});
	}
}
