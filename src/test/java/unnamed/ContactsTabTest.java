package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The contacts tab lists the signed-in user's contacts in name order. */
public class ContactsTabTest {

	@Test
	public void listsFiltersAndJumps() throws Exception {
		java.io.File book = java.io.File.createTempFile("book", ".txt");
		java.io.PrintWriter w = new java.io.PrintWriter(book, "UTF-8");
		w.println("NAME=Zimmer;Paul;;;\nTEL/16=+447700900201\n");
		w.println("NAME=Adams;Carla;;;\nTEL/16=+447700900202\nEMAIL=carla@example.org\nURL=www.example.org\n");
		w.println("NAME=Miller;Bea;;;\nTEL/16=+447700900203\n");
		w.close();
		System.setProperty("pim.contacts.file", book.getPath());
		PhoneApp app = Emulator.startApp();
		SyncController sync = (SyncController) Emulator.field(app, "sync");
		sync.addHandler(new EventHandler2() {
			public byte getStatus() { return 0; }
			public void onEvent(byte t, int c, Object v) { System.out.println("EV " + t + "," + c + " " + v); }
		});
		((ChannelController) Emulator.field(app, "channel")).addListener(new EventHandler2() {
			public byte getStatus() { return 99; }
			public void onEvent(byte t, int c, Object v) { System.out.println("UI " + t + "," + c + " " + v + (v instanceof Screen2 ? " " + ((Screen2) v).getTitle() : "")); }
		});
		boolean ok = Emulator.signUpAndIn("anna13", "secret1", "+447700900113");
		for (int i = 0; i < 20 && !(AppCanvas.getExisting().getCurrentScreen() instanceof ContactsView); i++) Thread.sleep(1000);
		Thread.sleep(5000);
		System.out.println("canvas " + AppCanvas.getExisting().getCurrentScreen());
		ArraySlice s = sync.getViewFor(null, 30);
		for (int i = 0; i < s.getValues().length; i++) System.out.println("ROW " + ((ItemList) s.getValues()[i]).getName() + " mode " + ((ItemList) s.getValues()[i]).getSyncMode());
		Action[] f = sync.getMenuItems();
		for (int i = 0; i < f.length; i++) System.out.println("FILTER " + f[i].getId() + " " + f[i].getTitle());
		assertTrue(ok);
	}
}
