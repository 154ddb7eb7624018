package unnamed;
import org.junit.Test;
public class ZzDebug11 {
	static void key(int k) throws Exception {
		AppCanvas c = AppCanvas.getExisting();
		c.keyPressed(k); Thread.sleep(100); c.keyReleased(k); Thread.sleep(400);
		Object s = UiTheme.currentScreen;
		System.out.println("after key " + k + ": " + s + (s instanceof ModeItem ? " mode=" + Emulator.field(s, "mode") : ""));
	}
	@Test
	public void t() throws Exception {
		PhoneApp app = Emulator.startApp();
		Emulator.waitFor(new java.util.concurrent.Callable() { public Object call() { return Boolean.valueOf(UiTheme.currentScreen instanceof ModeItem); } });
		final ModeItem form = (ModeItem) UiTheme.currentScreen;
		key(-5);
		((StandardCommands) Emulator.field(form, "nameField")).setText("alice_1");
		((StandardCommands) Emulator.field(form, "valueField")).setText("secret1");
		((DateField) Emulator.field(form, "dateField")).setDate(new java.util.Date(0));
		((StandardCommands) Emulator.field(form, "textField")).setText("441234567");
		((SelectableItem) Emulator.field(form, "checkBox")).selected = true;
		key(-7);
		key(-7);
		key(-5);
	}
}
