package unnamed;
import org.junit.Test;
public class ZzDebug16 {
	@Test
	public void t() throws Exception {
		System.setProperty("pim.contacts.file", "/tmp/j16/book.txt");
		Emulator.startApp();
		final SyncController sc = (SyncController) Emulator.field(org.microemu.MIDletBridge.getCurrentMIDlet(), "sync");
		sc.addHandler(new EventHandler2() {
			public byte getStatus() { return 0; }
			public void onEvent(byte t, int c, Object v) { System.out.println("EV " + t + "," + c + " " + v); }
		});
		System.out.println("R=" + Emulator.signUpAndIn("alice_1", "secret1", "+441234567"));
		for (int i = 0; i < 15; i++) {
			System.out.println(i + " screen=" + UiTheme.currentScreen + " state=" + Emulator.field(sc, "state") + " ids=" + sc.getIds().length);
			Thread.sleep(1000);
		}
		Object cs = Emulator.field(sc, "sessionManager");
		System.out.println("online=" + sc.isOnline() + " running=" + ((ContactSyncer) cs).isRunning() + " idle=" + sc.getStore().isIdle());
		try { ((ContactSyncer) cs).onEvent((byte) 3, 6, Boolean.TRUE); } catch (Throwable e) { e.printStackTrace(System.out); }
		Thread.sleep(3000);
		long[] ids = sc.getIds();
		for (int i = 0; i < ids.length; i++) { ItemList it = sc.findItemById(ids[i]); System.out.println("C " + ids[i] + " " + (it == null ? null : it.getName())); }
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey().getName().startsWith("Thread-")) {
			System.out.println(e.getKey());
			for (StackTraceElement s : e.getValue()) System.out.println("   " + s); }
		}
	}
}
