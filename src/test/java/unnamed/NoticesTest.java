package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The system notices appear as their events arrive: the stand-in out of reach brings "connection
 * lost", which closes when it is back; a network error, roaming, a local data error and a refused
 * network permission each show their dialog.
 */
public class NoticesTest {

	@Test
	public void noticesAppearAsTheirEventsArrive() throws Exception {
		PhoneApp app = Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("dave_1", "secret1", "+441234501"));
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "" + Emulator.freePort());
		// The poll in progress holds up to ten seconds before it fails.
		assertTrue(notice(169) || notice(169));
		System.setProperty("http.proxyPort", port);
		assertTrue(HomeTabsTest.shown(ContactsView.class) || HomeTabsTest.shown(ContactsView.class));

		SyncController sync = (SyncController) Emulator.field(app, "sync");
		int[][] events = {{1, 21}, {1, 18}, {1, 19}, {2, 5}};
		int[] titles = {9, 241, 7, 150};
		for (int i = 0; i < events.length; i++) {
			sync.postEvent((byte) events[i][0], events[i][1], null);
			assertTrue(notice(titles[i]));
		}
	}

	/** Whether a dialog with this title (string id) is shown within ten seconds. */
	static boolean notice(int titleId) throws Exception {
		final String title = Localization.getString(titleId);
		return Emulator.waitFor(new Callable() {
			public Object call() {
				Screen2 shown = AppCanvas.getExisting().currentPanel;
				return Boolean.valueOf(shown instanceof TimedScreen && title.equals(shown.getTitle()));
			}
		});
	}
}
