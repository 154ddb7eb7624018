package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

/** When the host pauses the MIDlet the address-book sync is suspended; starting it again resumes it. */
public class LifecycleTest {

	@Test
	public void pauseSuspendsAndResumeContinuesTheAddressBookSync() throws Exception {
		PhoneApp app = Emulator.startApp();
		assertTrue(Emulator.signUpAndIn("erin_1", "secret1", "+441234502"));
		Object worker = Emulator.field(Emulator.field(Emulator.field(app, "sync"), "sessionManager"), "listener");
		final SuspendGate gate = (SuspendGate) Emulator.field(worker, "state");
		app.pauseApp();
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() { return Boolean.valueOf(gate.isSuspended()); }
		}));
		app.startApp();
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() { return Boolean.valueOf(!gate.isSuspended()); }
		}));
		assertTrue(HomeTabsTest.shown(ContactsView.class));
	}
}
