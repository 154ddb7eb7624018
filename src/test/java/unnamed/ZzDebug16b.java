package unnamed;
import org.junit.Test;
public class ZzDebug16b {
	static void dump(String tag) {
		Object s = UiTheme.currentScreen;
		System.out.println("SCREEN " + tag + " " + s);
		if (s instanceof ContactScreen) {
			BaseScreen list = ((ContactScreen) s).itemList;
			for (int i = 0; i < list.getItemCount(); i++) {
				Item2 it = list.getItem(i);
				System.out.println("  row " + i + " NW=" + ((Contact2) it.getProperty("NW")).getDisplayName() + " ID=" + it.getProperty("ID") + " cmds=" + it.commandHandler);
			}
		}
	}
	@Test
	public void t() throws Exception {
		Emulator.startApp();
		final SyncController sc = (SyncController) Emulator.field(org.microemu.MIDletBridge.getCurrentMIDlet(), "sync");
		final ChannelController ch = (ChannelController) Emulator.field(org.microemu.MIDletBridge.getCurrentMIDlet(), "channel");
		sc.addHandler(new EventHandler2() {
			public byte getStatus() { return 0; }
			public void onEvent(byte t, int c, Object v) { if (t == 16) System.out.println("EV " + t + "," + c + " " + v); }
		});
		System.out.println("R=" + Emulator.signUpAndIn("alice_1", "secret1", "+441234567"));
		Thread.sleep(2000);
		dump("home");
		ch.handleEvent((byte) 16, 1, null);
		Thread.sleep(1500);
		dump("accounts");
		ContactScreen cs = (ContactScreen) UiTheme.currentScreen;
		Item2 row = cs.itemList.getItem(0);
		cs.visit(ContactScreen.editCommand, row);
		Thread.sleep(1000);
		dump("edit");
		ContactScreen2 ed = (ContactScreen2) UiTheme.currentScreen;
		ed.primaryField.setText("alice.fb");
		ed.handleEvent(ContactScreen2.DEFAULT_SETTING, ed);
		Thread.sleep(1000);
		dump("blank pw");
		ed.secondaryField.setText("fbpass");
		ed.handleEvent(ContactScreen2.DEFAULT_SETTING, ed);
		Thread.sleep(3000);
		dump("after add");
		TimedScreen d = (TimedScreen) UiTheme.currentScreen;
		d.getOwner().handleEvent(d.exitCommand, d);
		Thread.sleep(1500);
		dump("after ok");
		ResultSearchList own = sc.getConfig();
		System.out.println("OWN " + own);
		if (own != null) { own.setOnline(true); Thread.sleep(300); ContactItem[] l = own.getIdentities(true); for (int i = 0; i < l.length; i++) System.out.println(" ident " + l[i].getType() + " " + l[i].getContact() + " " + l[i].getAddress() + " v=" + l[i].getValue() + " lab=" + l[i].getLabel()); own.refresh(); }
		cs = (ContactScreen) UiTheme.currentScreen;
		cs.visit(ContactScreen.detailsCommand, cs.itemList.getItem(0));
		Thread.sleep(3000);
		dump("after logout");
		d = (TimedScreen) UiTheme.currentScreen;
		d.getOwner().handleEvent(d.exitCommand, d);
		Thread.sleep(1500);
		dump("after ok2");
		cs = (ContactScreen) UiTheme.currentScreen;
		cs.visit(ContactScreen.deleteCommand, cs.itemList.getItem(0));
		Thread.sleep(3000);
		dump("after login");
		d = (TimedScreen) UiTheme.currentScreen;
		d.getOwner().handleEvent(d.exitCommand, d);
		Thread.sleep(1500);
		dump("after ok3");
		cs = (ContactScreen) UiTheme.currentScreen;
		cs.setFocus(cs.itemList.getItem(0));
		System.out.println("focused " + cs.getFocusedItem());
		cs.handleEvent(ContactScreen.CANCEL_COMMAND, cs);
		Thread.sleep(1500);
		dump("confirm");
	}
}
