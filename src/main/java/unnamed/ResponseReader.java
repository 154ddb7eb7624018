package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads one Hessian-style reply (the values TypedStreamWriter writes, in a "r 01 00 value z"
 * reply or bare). Unless told to keep the result, it turns the reply into the objects of the
 * request's kind and hands them to the sink.
 */
public class ResponseReader {

    private InputStream in;
    private final OutputSink sink;
    private final int id;
    private final boolean keep;
    private final byte kind;
    private int limit = -1;
    private int count;
    private boolean processed;
    private Object value;
    private final Vector refs = new Vector();

    /**
     * With keep false, process() delivers the objects to sink.writeEntries(id, objects, kind).
     * The flags are not needed to read a reply.
     */
    public ResponseReader(InputStream in, OutputSink sink, int id, boolean keep, byte flags, byte kind) {
        this.in = in;
        this.sink = sink;
        this.id = id;
        this.keep = keep;
        this.kind = kind;
    }

    /**
     * No more than length bytes are read from the stream.
     */
    public void setOffset(int length) {
        limit = length;
    }

    public void process() throws IOException {
        if (processed) {
            return;
        }
        processed = true;
        int tag = read();
        if (tag == 'r') {
            read();
            read();
            value = readValue(read());
        } else {
            value = readValue(tag);
        }
        if (value instanceof Fault) {
            throw new IOException(((Fault) value).message);
        }
        if (!keep && null != sink) {
            HashtableProvider[] entries = toEntries((Hashtable) value);
            if (null != entries) {
                sink.writeEntries(id, entries, kind);
            }
        }
    }

    public Hashtable readTable() throws IOException {
        process();
        return (Hashtable) value;
    }

    public int getStatusCode() throws IOException {
        return ((Integer) readTable().get("status")).intValue();
    }

    public String getContentType() throws IOException {
        return (String) readTable().get("contenttype");
    }

    public byte[] getBody() throws IOException {
        return (byte[]) readTable().get("body");
    }

    public void close() {
        try {
            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the objects each reply kind's consumer casts to; null for kinds nobody reads.
     */
    private HashtableProvider[] toEntries(Hashtable reply) {
        HashtableProvider[] entries = null;
        Vector list;
        switch (kind) {
            case 27:
                list = (Vector) reply.get("grouplist");
                entries = new HashtableProvider[list.size()];
                for (int i = 0; i < entries.length; i++) {
                    entries[i] = new ContactGroupInfo((Hashtable) list.elementAt(i));
                }
                break;
            case 26:
            case 20:
                entries = new HashtableProvider[] {new ContactSyncResponse(reply, kind == 26)};
                break;
            case 17:
                ContactRecord profile = new ContactRecord((Hashtable) reply.get("userprofile"));
                profile.setTimestamp(((Long) reply.get("serverrevisionafter")).longValue());
                entries = new HashtableProvider[] {profile};
                break;
            case 16:
                list = (Vector) reply.get("contactlist");
                entries = new HashtableProvider[list.size()];
                ContactRecord contact = null;
                for (int i = 0; i < entries.length; i++) {
                    contact = new ContactRecord((Hashtable) list.elementAt(i));
                    entries[i] = contact;
                }
                // The last contact carries the page count and the revision.
                if (null != contact) {
                    contact.setType(((Integer) reply.get("numpages")).intValue());
                    contact.setServerId(((Long) reply.get("serverrevisionafter")).longValue());
                }
                break;
            case 28:
                list = (Vector) reply.get("contactidlist");
                long[] ids = new long[list.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = ((Long) list.elementAt(i)).longValue();
                }
                entries = new HashtableProvider[] {new ContactGroupInfo(new long[0], ids)};
                break;
            case 12:
                entries = new HashtableProvider[] {new ConversationMessage(reply)};
                break;
            case 2:
                list = (Vector) reply.get("activitylist");
                entries = new HashtableProvider[list.size()];
                for (int i = 0; i < entries.length; i++) {
                    entries[i] = new ActivityInfo((Hashtable) list.elementAt(i));
                }
                break;
            case 22:
            case 23:
            case 24:
            case 25:
                list = (Vector) reply.get("identitylist");
                entries = new HashtableProvider[list.size()];
                for (int i = 0; i < entries.length; i++) {
                    entries[i] = new IdentityInfo((Hashtable) list.elementAt(i));
                }
                break;
            default:
        }
        return entries;
    }

    private int read() throws IOException {
        if (limit >= 0 && count >= limit) {
            throw new EOFException();
        }
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        count++;
        return b;
    }

    private int readInt() throws IOException {
        return (read() << 24) | (read() << 16) | (read() << 8) | read();
    }

    private long readLong() throws IOException {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    private int readShort() throws IOException {
        return (read() << 8) | read();
    }

    private Object readValue(int tag) throws IOException {
        switch (tag) {
            case 'N':
                return null;
            case 'T':
                return Boolean.TRUE;
            case 'F':
                return Boolean.FALSE;
            case 'I':
                return new Integer(readInt());
            case 'L':
                return new Long(readLong());
            case 'd':
                return new Date(readLong());
            case 'D':
                return new Double(Double.longBitsToDouble(readLong()));
            case 'S':
            case 's':
            case 'X':
            case 'x': {
                StringBuffer sb = new StringBuffer();
                while (true) {
                    readChars(sb, readShort());
                    if (tag == 'S' || tag == 'X') {
                        return sb.toString();
                    }
                    tag = read();
                }
            }
            case 'B':
            case 'b': {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while (true) {
                    int len = readShort();
                    for (int i = 0; i < len; i++) {
                        bytes.write(read());
                    }
                    if (tag == 'B') {
                        return bytes.toByteArray();
                    }
                    tag = read();
                }
            }
            case 'V': {
                Vector list = new Vector();
                refs.addElement(list);
                tag = skipType(read());
                if (tag == 'l') {
                    readInt();
                    tag = read();
                }
                while (tag != 'z') {
                    list.addElement(readValue(tag));
                    tag = read();
                }
                return list;
            }
            case 'M': {
                Hashtable map = new Hashtable();
                refs.addElement(map);
                tag = skipType(read());
                while (tag != 'z') {
                    Object key = readValue(tag);
                    Object val = readValue(read());
                    // Hashtable holds no nulls: a null value leaves the key out.
                    if (null != key && null != val) {
                        map.put(key, val);
                    }
                    tag = read();
                }
                return map;
            }
            case 'R':
                return refs.elementAt(readInt());
            case 'f': {
                Fault fault = new Fault();
                tag = read();
                while (tag != 'z') {
                    Object key = readValue(tag);
                    Object val = readValue(read());
                    if ("message".equals(key)) {
                        fault.message = String.valueOf(val);
                    }
                    tag = read();
                }
                return fault;
            }
            default:
                throw new IOException("unexpected tag " + tag);
        }
    }

    /**
     * Skips an optional type name ('t' and a short string); returns the tag after it.
     */
    private int skipType(int tag) throws IOException {
        if (tag == 't') {
            int len = readShort();
            readChars(new StringBuffer(), len);
            tag = read();
        }
        return tag;
    }

    /**
     * Reads n chars of UTF-8, each one to three bytes.
     */
    private void readChars(StringBuffer sb, int n) throws IOException {
        for (int i = 0; i < n; i++) {
            int ch = read();
            if (ch >= 0xE0) {
                ch = ((ch & 0x0F) << 12) | ((read() & 0x3F) << 6) | (read() & 0x3F);
            } else if (ch >= 0xC0) {
                ch = ((ch & 0x1F) << 6) | (read() & 0x3F);
            }
            sb.append((char) ch);
        }
    }

    /**
     * A fault reply.
     */
    private static class Fault {
        String message = "fault";
    }
}
