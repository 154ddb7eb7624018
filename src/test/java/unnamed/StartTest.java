package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

/** The host starts the MIDlet; on a first run the user sees the sign-up welcome. */
public class StartTest {

	@Test
	public void firstRunShowsSignUpWelcome() throws Exception {
		Emulator.startApp();
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(UiTheme.currentScreen instanceof ModeItem);
			}
		}));
	}
}
