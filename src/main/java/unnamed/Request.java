package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * One queued server operation, and the encoding of calls: a Hessian-style call (method name,
 * session map, parameter map, item list) written with TypedStreamWriter, framed for the RPG and
 * the socket behind the same 16-byte header the replies use.
 */
public class Request {

    /**
     * Room for the frame header; wrapPayload fills it in.
     */
    public static final byte[] HEADER = new byte[16];

    private static final String[] VERBS = {
        null, "get", "set", "send", "delete", null, null, null, "start", "stop", null, "bulkupdate"
    };

    private static final String[] NOUNS = {
        null, null, null, null, "chatmessage", "presence", "conversation", "contacts", null, "content",
        null, null, null, "me", "contactchanges", "mychanges", null, null, "groups", "contactgroups",
        "activities", "identities", "identity", "identitystatus"
    };

    private final int id;
    private final byte priority;
    private final byte verb;
    private final byte noun;
    private final HashtableProvider[] items;
    private final Hashtable params;
    private final boolean deletable;
    private boolean taken;

    /**
     * A deletable request expects no answer.
     */
    public Request(int id, byte priority, byte verb, byte noun, HashtableProvider[] items, Hashtable params,
            boolean deletable) {
        this.id = id;
        this.priority = priority;
        this.verb = verb;
        this.noun = noun;
        this.items = items;
        this.params = params;
        this.deletable = deletable;
    }

    /**
     * A content fetch: the url goes into the parameters.
     */
    public Request(int id, byte priority, String url, byte verb, byte noun, HashtableProvider[] items,
            Hashtable params) {
        this(id, priority, verb, noun, items, params, false);
        params.put("url", url);
    }

    public int getId() {
        return id;
    }

    public byte getPriority() {
        return priority;
    }

    public boolean isTaken() {
        return taken;
    }

    public void setTaken(boolean taken) {
        this.taken = taken;
    }

    public void markProcessed() {
        taken = true;
    }

    /**
     * The OutputSink kind of the answer: which consumer gets it and which objects it is made of.
     */
    public byte getKind() {
        switch (verb << 8 | noun) {
            case 1 << 8 | 18:
                return 27;
            case 2 << 8 | 13:
                return 26;
            case 1 << 8 | 15:
                return 17;
            case 11 << 8 | 7:
                return 20;
            case 2 << 8 | 19:
                return 28;
            case 1 << 8 | 14:
                return 16;
            case 8 << 8 | 6:
                return 12;
            case 1 << 8 | 20:
                return 2;
            case 1 << 8 | 21:
                return 22;
            case 2 << 8 | 22:
                return 23;
            case 2 << 8 | 23:
                return 24;
            case 4 << 8 | 22:
                return 25;
            default:
                return -1;
        }
    }

    public byte getFlags() {
        return verb;
    }

    /**
     * Every request goes out through the RPG batch or the socket.
     */
    public boolean isLocal() {
        return false;
    }

    public boolean isDeletable() {
        return deletable;
    }

    /**
     * Writes the call, as a type-6 frame with this id and the user id for the RPG and the socket,
     * or bare.
     */
    public void writeTo(OutputStream out, boolean rpg) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (rpg) {
                bytes.write(HEADER);
            }
            writeCall(params, items, name(VERBS, verb) + name(NOUNS, noun), false, null, null,
                    rpg ? BaseWorkerThread.backupUrl : null, bytes);
            byte[] data = bytes.toByteArray();
            if (rpg) {
                frame((byte) 6, id, data);
            }
            out.write(data);
        } catch (IOException e) {
        }
    }

    private static String name(String[] names, byte n) {
        return n >= 0 && n < names.length && null != names[n] ? names[n] : String.valueOf(n);
    }

    /**
     * A bare call, as posted to the RPC endpoint.
     */
    public static byte[] buildRequest(Hashtable params, String method, boolean crypted, String username,
            String password, String userid) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeRequest(params, method, crypted, username, password, userid, out);
        return out.toByteArray();
    }

    public static void writeRequest(Hashtable params, String method, boolean crypted, String username,
            String password, String userid, OutputStream out) throws IOException {
        writeCall(params, null, method, crypted, username, password, userid, out);
    }

    /**
     * The session map holds sessionid, clientid, userid, a timestamp and an MD5 signature made
     * with the session secret; crypted credentials go in it as RSA blocks.
     */
    private static void writeCall(Hashtable params, HashtableProvider[] items, String method, boolean crypted,
            String username, String password, String userid, OutputStream out) throws IOException {
        Hashtable session = new Hashtable();
        String sessionId = BaseWorkerThread.homeUrl;
        long now = System.currentTimeMillis() / 1000;
        session.put("timestamp", new Long(now));
        if (null != sessionId) {
            session.put("sessionid", sessionId);
            if (null != BaseWorkerThread.altUrl) {
                session.put("signature",
                        new Md5Digest((sessionId + ":" + now + ":" + BaseWorkerThread.altUrl).getBytes("UTF-8"))
                                .digestHex());
            }
        }
        if (null != BaseWorkerThread.proxyUrl) {
            session.put("clientid", BaseWorkerThread.proxyUrl);
        }
        if (null != userid) {
            session.put("userid", userid);
        }
        if (null != username) {
            session.put("username", crypted ? (Object) CodecUtil.encrypt(username) : username);
        }
        if (null != password) {
            session.put("password", crypted ? (Object) CodecUtil.encrypt(password) : password);
        }

        TypedStreamWriter writer = new TypedStreamWriter(out);
        writer.writeClassHeader(method);
        writer.writeHashtable(session);
        writer.writeObject(params);
        if (null == items) {
            writer.writeNull();
        } else {
            Object[] tables = new Object[items.length];
            for (int i = 0; i < items.length; i++) {
                tables[i] = null == items[i] ? null : items[i].getTable();
            }
            writer.writeArray(tables);
        }
        writer.writeEndMarker();
    }

    /**
     * Fills in the header at the start of a frame (marker, type, id 0, payload length) and
     * returns the same array.
     */
    public static byte[] wrapPayload(byte type, byte[] frame) {
        return frame(type, 0, frame);
    }

    private static byte[] frame(byte type, int id, byte[] frame) {
        byte[] length = CodecUtil.intToBytes(frame.length - 16);
        byte[] ident = CodecUtil.intToBytes(id);
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFF;
        frame[2] = type;
        System.arraycopy(ident, 0, frame, 3, 4);
        System.arraycopy(length, 0, frame, 11, 4);
        return frame;
    }

    /**
     * A random id for this installation, 32 hex digits.
     */
    public static String generateId() {
        byte[] bytes = new byte[16];
        new EntropyRandom().fill(bytes);
        return Md5Digest.toHex(bytes);
    }

    /**
     * A setting from the application descriptor, or the system property of that name when there
     * is no MIDlet or no such attribute.
     */
    public static String getSetting(String name) {
        String value = null;
        if (null != UiTheme.midlet) {
            value = UiTheme.midlet.getAppProperty(name);
        }
        if (null == value) {
            value = System.getProperty(name);
        }
        return value;
    }
}
