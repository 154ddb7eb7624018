package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Erase all data, from the settings, asks twice, deletes every record store and closes the MIDlet,
 * so the next start is a first run.
 */
public class EraseTest {

	@Test
	public void eraseAsksTwiceDeletesAllStoresAndExits() throws Exception {
		final PhoneApp app = Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("hank_1", "secret1", "+441234505"));
		assertTrue(RecordStore.listRecordStores().length > 0);
		assertTrue(HomeTabsTest.shown(ContactsView.class));
		HomeTabsTest.press(Canvas.DOWN);
		HomeTabsTest.press(Canvas.LEFT);
		assertTrue(HomeTabsTest.shown(PeoplePage.class));
		((PeoplePage) AppCanvas.getExisting().currentPanel).visit(PeoplePage.closeCommand2, null);
		assertTrue(HomeTabsTest.shown(SettingsItem.class));
		SettingsItem settings = (SettingsItem) AppCanvas.getExisting().currentPanel;
		settings.visit((ButtonCommand) Emulator.field(settings, "speedItem"), null);
		assertTrue(NoticesTest.notice(249));
		HomeTabsTest.command(((InputField) AppCanvas.getExisting().currentPanel).exitCommand);
		assertTrue(NoticesTest.notice(246));
		HomeTabsTest.command(((InputField) AppCanvas.getExisting().currentPanel).exitCommand);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(MIDletBridge.getCurrentMIDlet() != app && RecordStore.listRecordStores() == null);
			}
		}));
	}
}
