package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/** The wire: calls written by Request, framed replies parsed by ReceiveThread, the RSA block, the activation SMS. */
public class ProtocolTest {

	private static final String TEXT = "Zo\u00eb \u4e2d\u6587 \u20ac";

	@Test
	public void requestReadsBackWithValuesIntact() throws Exception {
		Hashtable params = new Hashtable();
		params.put("status", TEXT);
		params.put("count", new Integer(-3));
		params.put("when", new Date(1234567890123L));
		Vector ids = new Vector();
		ids.addElement(new Long(1L << 40));
		params.put("ids", ids);
		byte[] call = Request.buildRequest(params, "set/me", false, "user\u00e9", null, "42");
		Hashtable[] parts = readCall(call, "set/me");
		assertEquals("user\u00e9", parts[0].get("username"));
		assertEquals("42", parts[0].get("userid"));
		assertEquals(params, parts[1]);
	}

	/** The session map and the parameter map of a call, after checking its method name. */
	private static Hashtable[] readCall(byte[] call, String method) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(call);
		assertEquals('c', in.read());
		in.skip(2);
		assertEquals('m', in.read());
		byte[] name = new byte[(in.read() << 8) | in.read()];
		in.read(name);
		assertEquals(method, new String(name, "UTF-8"));
		Hashtable session = new ResponseReader(in, null, 0, true, (byte) 0, (byte) 0).readTable();
		return new Hashtable[] {session, new ResponseReader(in, null, 0, true, (byte) 0, (byte) 0).readTable()};
	}

	@Test
	public void rsaBlockRoundTripsWithATestKey() throws Exception {
		Random random = new Random(7);
		BigInteger p = BigInteger.probablePrime(512, random), q = BigInteger.probablePrime(512, random);
		BigInteger n = p.multiply(q), e = BigInteger.valueOf(65537);
		BigInteger d = e.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
		byte[] message = TEXT.getBytes("UTF-8");
		RsaCipher cipher = new RsaCipher();
		cipher.init(true, new ChoicePair(new BigNumber(1, n.toByteArray()), new BigNumber(1, e.toByteArray())));
		assertEquals(127, cipher.getBlockSize());
		byte[] sealed = cipher.process(message, 0, message.length);
		assertEquals(new BigInteger(1, message).modPow(e, n), new BigInteger(1, sealed));
		cipher.init(false, new ServicePair(new ChoicePair(new BigNumber(1, n.toByteArray()), new BigNumber(1, d.toByteArray()))));
		assertArrayEquals(message, cipher.process(sealed, 0, sealed.length));
	}

	/** Answers the ReceiveThread hands to the sink, by request id. */
	static class Answers implements OutputSink {
		final Hashtable byId = new Hashtable();
		public void writeEntries(int index, HashtableProvider[] entries, byte kind) { byId.put(new Integer(index), entries); }
		public void writeByte(int index, byte value) { byId.put(new Integer(index), new Byte(value)); }
		public void writeEntry(int index, PresenceInfo entry) {}
		public void writeBytes(int index, byte[] data, byte kind) {}
		public void writeRecord(MessageParser record) {}
		public void writeDirectory(UpdateInfo updateInfo) {}
		public void finish() {}
		public void writeText(String text) {}
		public void writeInt(int value) {}
		public boolean isReady() { return true; }
	}

	private static AuthManager manager() throws Exception {
		Emulator.start();
		if (AuthManager.getInstance() == null) {
			System.setProperty("sms.loopback.port", "" + Emulator.freePort());
		}
		return AuthManager.getInstance(new MediaListener() {
			public void onStateChanged(int newState) {}
			public void onTimeChanged(long timeMs) {}
			public void onStart() {}
			public void onProgress(int errorCode) {}
			public void onStop() {}
		}, new Lifecycle() {
			public void pause() {}
			public void resume() {}
			public void stop() {}
			public void refresh() {}
		});
	}

	@Test
	public void framedRepliesReachTheirRequests() throws Exception {
		final Answers answers = new Answers();
		manager().setOutputSink(answers);
		RequestQueue queue = RequestQueue.getInstance();
		final int groups = queue.enqueue((byte) 1, (byte) 1, (byte) 18, null, null, false);
		final int activities = queue.enqueue((byte) 1, (byte) 1, (byte) 20, null, null, false);
		final int identities = queue.enqueue((byte) 1, (byte) 1, (byte) 21, null, null, false);
		Hashtable group = new Hashtable();
		group.put("id", new Long(5));
		group.put("name", "Family");
		Hashtable activity = new Hashtable();
		activity.put("activityid", new Long(9));
		activity.put("title", TEXT);
		Hashtable identity = new Hashtable();
		identity.put("identityid", "id-1");
		ByteArrayOutputStream chunk = new ByteArrayOutputStream();
		// Two whole frames in one chunk, the second gzip-compressed; a third frame in a chunk of its own.
		chunk.write(frame(activities, reply("activitylist", activity), false));
		chunk.write(frame(groups, reply("grouplist", group), true));
		ReceiveThread receiver = ReceiveThread.getInstance();
		receiver.send(chunk.toByteArray());
		receiver.send(frame(identities, reply("identitylist", identity), true));
		receiver.wake();
		assertTrue(Emulator.waitFor(new Callable() {
			public Object call() { return Boolean.valueOf(answers.byId.size() == 3); }
		}));
		assertEquals("Family", ((ContactGroupInfo) ((Object[]) answers.byId.get(new Integer(groups)))[0]).getName());
		assertEquals(TEXT, ((ActivityInfo) ((Object[]) answers.byId.get(new Integer(activities)))[0]).getTitle());
		assertEquals("id-1", ((IdentityInfo) ((Object[]) answers.byId.get(new Integer(identities)))[0]).getTable().get("identityid"));
		assertTrue(!queue.hasRequest(groups) && !queue.hasRequest(activities));
	}

	/** A reply "r 1 0 {key: [value]}" as the server writes it. */
	private static byte[] reply(String key, Hashtable value) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {'r', 1, 0});
		Vector list = new Vector();
		list.addElement(value);
		Hashtable body = new Hashtable();
		body.put(key, list);
		new TypedStreamWriter(out).writeHashtable(body);
		return out.toByteArray();
	}

	/** The 16-byte reply header: 0xFFFF, type 6, request id, 4 unused bytes, length, compression flag. */
	private static byte[] frame(int id, byte[] payload, boolean gzip) throws Exception {
		if (gzip) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(zipped);
			gz.write(payload);
			gz.close();
			payload = zipped.toByteArray();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.write(new byte[] {-1, -1, 6});
		data.writeInt(id);
		data.writeInt(0);
		data.writeInt(payload.length);
		data.write(gzip ? 1 : 0);
		data.write(payload);
		return out.toByteArray();
	}

	@Test
	public void socketAnnouncesTheSessionBeforeAnyRequest() throws Exception {
		manager();
		ServerSocket server = new ServerSocket(0);
		server.setSoTimeout(10000);
		System.setProperty("Socket-Url", "socket://127.0.0.1:" + server.getLocalPort());
		// Each connection finds a request queued; its first frame must be the announcement (type 100).
		for (int i = 0; i < 5; i++) {
			RequestQueue.getInstance().enqueue((byte) 1, (byte) 1, (byte) 18, null, null, false);
			SocketConnectionThread socket = new SocketConnectionThread("tcp", null, null, RequestQueue.getInstance(), new Answers());
			socket.launch();
			Socket client = server.accept();
			InputStream in = client.getInputStream();
			assertArrayEquals(new byte[] {-1, -1, 100}, new byte[] {(byte) in.read(), (byte) in.read(), (byte) in.read()});
			socket.reset();
			client.close();
		}
		server.close();
	}

	@Test
	public void activationSmsSendsItsCodeToTheServer() throws Exception {
		ServerSocket proxy = new ServerSocket(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + proxy.getLocalPort());
		manager();
		// The SMS the server sends: {"e": {"r": code}}, as a binary message on the SMS port.
		Hashtable inner = new Hashtable();
		inner.put("r", "A1B2C3");
		Hashtable sms = new Hashtable();
		sms.put("e", inner);
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		new TypedStreamWriter(payload).writeHashtable(sms);
		Socket socket = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("sms.loopback.port")));
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		out.writeInt(payload.size());
		out.write(payload.toByteArray());
		out.close();
		proxy.setSoTimeout(10000);
		Socket post = proxy.accept();
		String request = readRequest(post.getInputStream());
		post.close();
		proxy.close();
		byte[] body = request.substring(request.indexOf("\r\n\r\n") + 4).getBytes("ISO-8859-1");
		assertEquals("A1B2C3", readCall(body, "auth/activate")[1].get("code"));
	}

	/** The HTTP request up to the end of its body (Content-Length). */
	private static String readRequest(InputStream in) throws Exception {
		StringBuffer text = new StringBuffer();
		int length = -1;
		while (length < 0 || text.length() < text.indexOf("\r\n\r\n") + 4 + length) {
			text.append((char) in.read());
			int end = text.indexOf("\r\n\r\n");
			if (length < 0 && end > 0) {
				String head = text.toString().toLowerCase();
				int at = head.indexOf("content-length:") + 15;
				length = Integer.parseInt(head.substring(at, head.indexOf("\r\n", at)).trim());
			}
		}
		return text.toString();
	}
}
