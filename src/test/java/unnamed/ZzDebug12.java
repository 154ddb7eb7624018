package unnamed;
import org.junit.Test;
import javax.microedition.lcdui.Canvas;
public class ZzDebug12 {
	@Test
	public void t() throws Exception {
		PhoneApp app = Emulator.startApp();
		System.out.println("R=" + Emulator.signUpAndIn("carol_1", "secret1", "+441234500"));
		Thread.sleep(1000);
		Screen s = UiTheme.currentScreen;
		System.out.println("cur=" + s + " focused2=" + NavigableWidget.focused2 + " groups=" + NavigableWidget.groups + " g5=" + (NavigableWidget.groups == null ? null : NavigableWidget.groups.get(5)));
		System.out.println("canvas panel=" + AppCanvas.getExisting().currentPanel + " shown=" + AppCanvas.getExisting().isShown());
		AppCanvas c = AppCanvas.getExisting();
		int key = c.getKeyCode(Canvas.RIGHT);
		System.out.println("key=" + key + " ga=" + c.getGameAction(key));
		try { s.handleKey(key, Canvas.RIGHT); } catch (Throwable e) { e.printStackTrace(); }
		Thread.sleep(1000);
		System.out.println("cur=" + UiTheme.currentScreen + " focused2=" + NavigableWidget.focused2);
	}
}
