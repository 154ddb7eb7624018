package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Settings, from the Me tab, shows sync-now, erase-all-data, the notes and the version; sync-now
 * notifies and synchronises the contacts with the stand-in at once.
 */
public class SettingsTest {

	@Test
	public void settingsSyncNow() throws Exception {
		PhoneApp app = Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("fred_1", "secret1", "+441234503"));
		assertTrue(HomeTabsTest.shown(ContactsView.class));
		HomeTabsTest.press(Canvas.DOWN);
		HomeTabsTest.press(Canvas.LEFT);
		assertTrue(HomeTabsTest.shown(PeoplePage.class));
		((PeoplePage) AppCanvas.getExisting().currentPanel).visit(PeoplePage.closeCommand2, null);
		assertTrue(HomeTabsTest.shown(SettingsItem.class));
		SettingsItem settings = (SettingsItem) AppCanvas.getExisting().currentPanel;
		String labels = "";
		for (int i = 0; i < settings.itemList.size(); i++) {
			labels += ((TextLabel) settings.itemList.getItem(i)).getText() + "|";
		}
		assertTrue(labels, labels.startsWith(Localization.getString(264) + "|" + Localization.getString(252) + "|"
				+ Localization.getString(242) + "|" + Localization.getString(259) + " 1.0.0"));

		final Object contacts = Emulator.field(Emulator.field(app, "sync"), "sessionManager");
		final Object lastCheck = Emulator.field(contacts, "lastCheckTime");
		settings.visit((ButtonCommand) Emulator.field(settings, "timeItem"), null);
		assertTrue(NoticesTest.notice(263));
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(!lastCheck.equals(Emulator.field(contacts, "lastCheckTime")));
			}
		}));
		assertTrue(HomeTabsTest.shown(SettingsItem.class));
	}
}
