package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** With an account stored, the home screen shows its tabs; left and right move between them. */
public class HomeTabsTest {

	@Test
	public void leftAndRightMoveBetweenTabs() throws Exception {
		Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("carol_1", "secret1", "+441234500"));
		press(Canvas.RIGHT);
		assertTrue(shown(ActivityPage.class));
		press(Canvas.RIGHT);
		assertTrue(shown(PeoplePage.class));
		press(Canvas.LEFT);
		assertTrue(shown(ActivityPage.class));
		press(Canvas.LEFT);
		assertTrue(shown(ContactsView.class));
	}

	/** The user presses the key of a game action. */
	static void press(int gameAction) {
		AppCanvas canvas = AppCanvas.getExisting();
		int key = canvas.getKeyCode(gameAction);
		canvas.keyPressed(key);
		canvas.keyReleased(key);
	}

	static boolean shown(final Class screen) throws Exception {
		return Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(screen.isInstance(UiTheme.currentScreen));
			}
		});
	}
}
