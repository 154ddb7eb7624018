package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/**
 * When the stand-in offers a newer version the start shows the upgrade dialog, and its button asks
 * the phone (platformRequest) to open the download.
 */
public class UpgradeTest {

	@Test
	public void upgradeButtonRequestsTheDownload() throws Exception {
		System.setProperty("standin.version", "2.0.0");
		Emulator.startApp();
		assertTrue(NoticesTest.notice(356));
		final MicroEmulator host = MIDletBridge.getMicroEmulator();
		final String[] requested = new String[1];
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {MicroEmulator.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("platformRequest")) {
							requested[0] = (String) args[0];
						}
						return method.invoke(host, args);
					}
				}));
		HomeTabsTest.command((ButtonCommand) AppCanvas.getExisting().currentPanel.commands.get(0));
		assertTrue(Emulator.waitFor(new java.util.concurrent.Callable() {
			public Object call() { return Boolean.valueOf(requested[0] != null); }
		}));
		assertEquals("http://www.service.example/download", requested[0]);
	}
}
