package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit asks first; "No" keeps the app, "Yes" closes the MIDlet. */
public class ExitTest {

	@Test
	public void exitAsksAndCloses() throws Exception {
		final PhoneApp app = Emulator.startApp();
		assertTrue(HomeTabsTest.shown(ModeItem.class));
		HomeTabsTest.command(ModeItem.selectCommand);
		assertTrue(NoticesTest.notice(134));
		HomeTabsTest.command((ButtonCommand) AppCanvas.getExisting().currentPanel.commands.get(1));
		assertTrue(HomeTabsTest.shown(ModeItem.class));
		HomeTabsTest.command(ModeItem.selectCommand);
		assertTrue(NoticesTest.notice(134));
		HomeTabsTest.command(((InputField) AppCanvas.getExisting().currentPanel).exitCommand);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() { return Boolean.valueOf(MIDletBridge.getCurrentMIDlet() != app); }
		}));
	}
}
