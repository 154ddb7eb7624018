package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * A new user signs up from the welcome screen, the stand-in's SMS activates the account, and
 * "remember me" signs in: the home tabs show and the session is kept in the auth record store.
 */
public class SignUpTest {

	@Test
	public void signUpActivatesAndSignsIn() throws Exception {
		Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("alice_1", "secret1", "+441234567"));
		assertTrue(sessionStored());
	}

	/**
	 * Whether the auth store holds a session id record (tag 0). The store is left open: MicroEmulator
	 * hands out the app's own RecordStore and doesn't count opens.
	 */
	static boolean sessionStored() throws Exception {
		RecordStore store = RecordStore.openRecordStore("authStore93576502", false);
		for (int id = 1; id <= store.getNumRecords(); id++) {
			if (store.getRecord(id)[0] == 0) {
				return true;
			}
		}
		return false;
	}
}
