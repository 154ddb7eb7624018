package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Chat between the app's user and a second user who are each other's contacts: a message typed in
 * the chat screen and sent with OK reaches the other user, the answer appears in the chat, an empty
 * message is not sent, an emoticon picked from the box beside the input goes out with OK, and after
 * Back an incoming message brings up the prompt that opens the chat; Up from the input goes back
 * through the messages.
 */
public class ChatTest {

	@Test
	public void messagesGoBothWays() throws Exception {
		File book = File.createTempFile("book", ".txt");
		FileWriter w = new FileWriter(book);
		w.write("NAME=Peer;Bob;;;\nTEL/16=+447000222\n");
		w.close();
		System.setProperty("pim.contacts.file", book.getPath());
		PhoneApp app = Emulator.startApp();
		final SyncController sync = (SyncController) Emulator.field(app, "sync");
		ChannelController ui = (ChannelController) Emulator.field(app, "channel");
		Peer bob = new Peer();
		bob.signUp("bob_22", "secret1", "+447000222");
		Hashtable alice = new Hashtable();
		alice.put("detaillist", vector(detail("vcard.phone", "+441234567")));
		bob.request("bulkupdatecontacts", alice);
		assertTrue(Emulator.signUpAndIn("alice_1", "secret1", "+441234567"));
		final long bobId = bob.userId;
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(sync.findSession(bobId) != null);
			}
		}));

		// The contact menu's chat entry opens the conversation with Bob.
		LockableRecord contact = (LockableRecord) sync.findSession(bobId);
		contact.setOnline(true);
		ui.handleEvent((byte) 8, 63, contact.getMainSession());
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(UiTheme.currentScreen instanceof ChatScreen);
			}
		}));
		final ChatScreen chat = (ChatScreen) UiTheme.currentScreen;
		chat.messageInput.setText("hello bob :-)");
		chat.visit(TextEditor.okCommand, chat.messageInput);
		Hashtable got = bob.next("cm");
		assertEquals("hello bob :-)", got.get("body"));
		assertEquals(BaseWorkerThread.backupUrl, got.get("from"));

		// An empty message is not sent.
		chat.messageInput.setText("");
		chat.visit(TextEditor.okCommand, chat.messageInput);
		assertEquals(1, chat.getConversation().getRecords().length);

		Hashtable answer = new Hashtable();
		answer.put("conversationid", got.get("conversationid"));
		answer.put("tos", vector(BaseWorkerThread.backupUrl));
		answer.put("tonetworks", vector("nowplus"));
		answer.put("body", "hi alice");
		bob.request("sendchatmessage", answer);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				CacheEntry[] shown = chat.getConversation().getRecords();
				return Boolean.valueOf(shown.length == 2 && "hi alice".equals(shown[1].getName()));
			}
		}));

		// Right from the input reaches the emoticon box; the emoticon picked there goes out with OK.
		// Each key waits for the screen the canvas shows.
		chat.messageInput.setText("bye");
		key(Canvas.RIGHT);
		key(Canvas.FIRE);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(ContactsTabTest.canvas().getCurrentScreen() != chat);
			}
		}));
		key(Canvas.FIRE);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(ContactsTabTest.canvas().getCurrentScreen() == chat);
			}
		}));
		key(Canvas.FIRE);
		assertEquals("bye:-)", bob.next("cm").get("body"));

		// Up from the input steps back through the conversation, one message a key, to the first.
		for (int at = chat.itemList.size() - 1; at >= 0; at--) {
			final Item2 message = chat.itemList.getItem(at);
			key(Canvas.UP);
			assertTrue(Emulator.waitFor(new Callable() {
				public Object call() {
					return Boolean.valueOf(chat.itemList.getFocusedItem() == message);
				}
			}));
		}

		// Back closes the chat; the next message asks whether to open it.
		chat.handleEvent(AbstractScreen.BACK_COMMAND, chat);
		answer.put("body", "are you there?");
		bob.request("sendchatmessage", answer);
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(UiTheme.currentScreen instanceof InputField);
			}
		}));
	}

	static void key(int gameAction) {
		ContactsTabTest.key(ContactsTabTest.canvas().getKeyCode(gameAction));
	}

	static Hashtable detail(String key, String value) {
		Hashtable d = new Hashtable();
		d.put("key", key);
		d.put("val", value);
		return d;
	}

	static Vector vector(Object value) {
		Vector v = new Vector();
		v.addElement(value);
		return v;
	}

	/** The second user: a plain client of the stand-in writing and reading calls with the app's codec. */
	static class Peer {
		String session;
		long userId;
		final Vector received = new Vector();

		/** Signs up (the activation SMS comes to a port of this peer), activates and signs in. */
		void signUp(String name, String password, String phone) throws Exception {
			ServerSocket sms = new ServerSocket(0);
			System.setProperty("standin.sms." + phone.substring(1), "" + sms.getLocalPort());
			Hashtable reply = rpc("auth/signupusercrypted", new AccountRequest(name, password, null,
					"1970-01-01T00:00:00", phone, true, null, null, "en", 0, 0, false).getTable(), null, null);
			userId = ((Long) reply.get("userid")).longValue();
			Socket s = sms.accept();
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] payload = new byte[in.readInt()];
			in.readFully(payload);
			s.close();
			sms.close();
			Hashtable code = (Hashtable) read(payload).get("e");
			rpc("auth/activate", new AccountRequest((String) code.get("r")).getTable(), null, null);
			reply = rpc("auth/getsessionbycredentialscrypted", null, name, password);
			session = (String) ((Hashtable) reply.get("session")).get("sessionid");
		}

		Hashtable rpc(String method, Hashtable params, String name, String password) throws Exception {
			Hashtable credentials = new Hashtable();
			if (name != null) {
				credentials.put("username", CodecUtil.encrypt(name));
				credentials.put("password", CodecUtil.encrypt(password));
			}
			return read(post("http://api.service.example/services/hessian/", call(method, credentials, params, null)));
		}

		void request(String method, Hashtable item) throws Exception {
			post("http://rpg.service.example/rpg/mcomet/" + userId, frame(6, method, null, item));
		}

		/** Polls until a push of this type arrives; returns its payload. */
		Hashtable next(String type) throws Exception {
			Hashtable mode = new Hashtable();
			mode.put("mode", "active");
			mode.put("pollInterval", new Integer(1));
			for (int i = 0; i < 10; i++) {
				for (int at = 0; at < received.size(); at++) {
					Hashtable push = (Hashtable) received.elementAt(at);
					if (type.equals(push.get("type"))) {
						received.removeElementAt(at);
						return (Hashtable) push.get("payload");
					}
				}
				byte[] body = post("http://rpg.service.example/rpg/mcomet/" + userId, frame(0, "", mode, null));
				for (int at = 0; at + 16 <= body.length;) {
					int length = CodecUtil.bytesToInt(body[at + 11], body[at + 12], body[at + 13], body[at + 14]);
					byte[] payload = new byte[length];
					System.arraycopy(body, at + 16, payload, 0, length);
					received.addElement(read(payload));
					at += 16 + length;
				}
			}
			return null;
		}

		private byte[] frame(int type, String method, Hashtable params, Hashtable item) throws Exception {
			Hashtable s = new Hashtable();
			s.put("sessionid", session);
			s.put("userid", "" + userId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(Request.HEADER);
			out.write(call(method, s, params, item));
			return Request.wrapPayload((byte) type, out.toByteArray());
		}

		private static byte[] call(String method, Hashtable session, Hashtable params, Hashtable item) throws Exception {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TypedStreamWriter w = new TypedStreamWriter(out);
			w.writeClassHeader(method);
			w.writeHashtable(session);
			w.writeObject(params);
			if (item == null) {
				w.writeNull();
			} else {
				w.writeArray(new Object[] {item});
			}
			w.writeEndMarker();
			return out.toByteArray();
		}

		static Hashtable read(byte[] payload) throws Exception {
			return new ResponseReader(new ByteArrayInputStream(payload), null, 0, true, (byte) 0, (byte) 0).readTable();
		}

		static byte[] post(String url, byte[] body) throws Exception {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort").intValue()));
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(proxy);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			OutputStream o = c.getOutputStream();
			o.write(body);
			o.close();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		}
	}
}
