package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import org.junit.Test;

/**
 * Each kind of profile entry becomes its URL scheme for the phone; a phone that must close the
 * app first, or that cannot handle the URL, is reported by code.
 */
public class LinkKindsTest {

	final Vector urls = new Vector();
	Object answer = Boolean.FALSE;

	final PlatformServices phone = (PlatformServices) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] {PlatformServices.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
					urls.addElement(args[0]);
					if (answer instanceof Throwable) {
						throw (Throwable) answer;
					}
					return answer;
				}
			});

	final PlatformLinkHandler links = new PlatformLinkHandler(phone, null);

	@Test
	public void entryKindsOpenTheirSchemes() throws Exception {
		ContactItem number = ContactItem.create(1, "+447700900202", false);
		links.dispatch(number.findSubItem(1));
		links.dispatch(number.findSubItem(2));
		links.dispatch(number.findSubItem(3));
		links.dispatch(ContactItem.createChecked(2, "carla@example.org", false).findSubItem(5));
		links.dispatch(ContactItem.createFromUrl("www.example.org").findSubItem(6));
		// Options "new SMS": an SMS entry with no number.
		links.dispatch(ContactItem.create(2, "", false).findSubItem(2));
		assertEquals("[tel:+447700900202, sms:+447700900202, mms:+447700900202, mailto:carla@example.org, "
				+ "http://www.example.org, sms:]", urls.toString());
	}

	@Test
	public void refusalsCarryTheirCode() throws Exception {
		answer = Boolean.TRUE;
		assertEquals(1, codeOf("tel:1"));
		answer = new ConnectionNotFoundException();
		assertEquals(2, codeOf("tel:1"));
	}

	int codeOf(String url) {
		try {
			links.openUri(url);
			return 0;
		} catch (CodedException e) {
			return e.getCode();
		}
	}
}
