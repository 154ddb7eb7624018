package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * A new user signs up from the welcome screen (typing the password after Down from the user name), the
 * stand-in's SMS activates the account, and "remember me" signs in: the home tabs show and the session is
 * kept in the auth record store. An SMS without a code that reached the app's port before does not keep the
 * activation SMS from being read.
 */
public class SignUpTest {

	@Test
	public void signUpActivatesAndSignsIn() throws Exception {
		Emulator.startApp();
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() throws Exception {
				try (Socket s = new Socket("127.0.0.1", Integer.getInteger("sms.loopback.port").intValue())) {
					new DataOutputStream(s.getOutputStream()).writeInt(0);
					return Boolean.valueOf(s.getInputStream().read() == -1);
				} catch (java.io.IOException e) {
					return Boolean.FALSE;
				}
			}
		}));
		assertTrue(Emulator.signUpAndIn("alice_1", "secretpw", "+441234567", true));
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
