/*
 * Writes values as a tagged binary stream, where each value starts with a one-byte ASCII tag. The
 * tag is followed by big-endian fixed-width data or a two-byte length and payload. writeObject
 * picks the form by runtime type and recurses into Vector, Object[] and Hashtable, so containers
 * nest. Lists open with a 'V' header holding the element count, maps with an 'M' header, and both
 * end with 'z'. An output stream must be set before any write.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TypedStreamWriter {

    protected OutputStream out;

    public TypedStreamWriter(OutputStream out) {
        setOutput(out);
    }

    public TypedStreamWriter() {
    }

    public void setOutput(OutputStream out) {
        this.out = out;
    }

    /**
     * The header is 'c', the two version bytes 1 and 0, then 'm' and the class name with a
     * two-byte length; a null name is written as empty.
     */
    public void writeClassHeader(String className) throws IOException {
        out.write('c');
        // typed stream header
        out.write(1);
        out.write(0);

        out.write('m');
        if (className == null) {
            className = "";
        }
        int length = className.length();
        // OutputStream.write keeps only the low eight bits, so these two calls emit the high and
        // low bytes of the length; lengths above 65535 lose their upper bits.
        out.write(length >> 8);
        out.write(length);
        writeUtf8Chars(className, 0, length);
    }

    public void writeEndMarker() throws IOException {
        out.write('z');
    }

    public void writeBoolean(boolean val) throws IOException {
        if (val) {
            out.write('T');
        } else {
            out.write('F');
        }
    }

    /**
     * Big-endian after the 'I' tag: 258 becomes I 00 00 01 02.
     */
    public void writeInt(int val) throws IOException {
        out.write('I');
        out.write((byte) (val >> 24));
        out.write((byte) (val >> 16));
        out.write((byte) (val >> 8));
        out.write((byte) val);
    }

    public void writeLong(long val) throws IOException {
        out.write('L');
        out.write((byte) (val >> 56));
        out.write((byte) (val >> 48));
        out.write((byte) (val >> 40));
        out.write((byte) (val >> 32));
        out.write((byte) (val >> 24));
        out.write((byte) (val >> 16));
        out.write((byte) (val >> 8));
        out.write((byte) val);
    }

    /**
     * Same layout as writeLong under tag 'd'; writeObject passes Date.getTime milliseconds.
     */
    public void writeDate(long val) throws IOException {
        out.write('d');
        out.write((byte) (val >> 56));
        out.write((byte) (val >> 48));
        out.write((byte) (val >> 40));
        out.write((byte) (val >> 32));
        out.write((byte) (val >> 24));
        out.write((byte) (val >> 16));
        out.write((byte) (val >> 8));
        out.write((byte) val);
    }

    public void writeNull() throws IOException {
        out.write('N');
    }

    public void writeString(String str) throws IOException {
        if (str == null) {
            out.write('N');
        } else {
            // The length prefix counts chars while writeChars may emit up to three bytes per char,
            // so a reader must decode that many chars rather than read that many bytes.
            int length = str.length();
            out.write('S');
            out.write(length >> 8);
            out.write(length);
            writeChars(str);
        }
    }

    /**
     * Data over 65535 bytes is split into 'b' chunks of exactly 65535 bytes with length ff ff,
     * followed by a final 'B' chunk. Example: len 70000 gives one 'b' chunk and a 'B' chunk of
     * 4465 bytes. An exact multiple ends with a zero-length 'B' chunk.
     */
    public void writeBytes(byte[] buf, int off, int len) throws IOException {
        final int chunkSize = 65535;

        if (buf == null) {
            out.write('N');
        } else if (len <= chunkSize) {
            // one final block
            out.write('B');
            out.write((len >> 8) & 0xff);
            out.write((len) & 0xff);
            out.write(buf, off, len);
        } else {
            int i = 0;
            for (; i < len / chunkSize; i++) {
                out.write('b');//non final block
                out.write(0xff);
                out.write(0xff);
                out.write(buf, off + (i * chunkSize), chunkSize);
            }
            out.write('B');// final block
            out.write((len % chunkSize >> 8) & 0xff);
            out.write((len % chunkSize) & 0xff);
            
            out.write(buf, off + (i * chunkSize), len % chunkSize);
        }
    }

    public void writeVector(Vector t) throws IOException {
        int i = 0;
        int size = t.size();
        // The count goes first in a 'V' header with an empty type name, then each element is
        // written, and 'z' closes the list.
        writeNamedInt(size, (String) null);
        for (i = 0; i < size; i++) {
            writeObject(t.elementAt(i));
        }
        writeEndOfList();
    }

    public void writeArray(Object[] t) throws IOException {
        int i = 0;
        int size = t.length;
        writeNamedInt(size, (String) null);
        for (i = 0; i < size; i++) {
            writeObject(t[i]);
        }
        writeEndOfList();
    }

    /**
     * Keys and values alternate after the 'M' header in the Hashtable's enumeration order.
     */
    public void writeHashtable(Hashtable t) throws IOException {
        writeMapStart((String) null);
        Enumeration e = t.keys();
        Object key = null;
        Object value = null;
        while (e.hasMoreElements()) {
            key = e.nextElement();
            value = t.get(key);
            writeObject(key);
            writeObject(value);
        }
        writeMapEnd();
    }

    public void writeObject(Object val) throws IOException {
        if(val==null){
            writeNull();
        }else
        if (val instanceof String) {
            writeString((String) val);
        } else if (val instanceof Boolean) {
            writeBoolean(((Boolean) val).booleanValue());
        } else if (val instanceof Integer) {
            writeInt(((Integer) val).intValue());
        } else if (val instanceof Long) {
            writeLong(((Long) val).longValue());
        } else if (val instanceof Date) {
            writeDate(((Date) val).getTime());
        } else if (val instanceof byte[]) {
            byte[] bytes = (byte[]) val;
            writeBytes(((byte[]) val), 0, bytes.length);
        } else if (val instanceof Vector) {
            writeVector((Vector) val);
        } else if (val instanceof Object[]) {
            writeArray((Object[]) val);
        } else if (val instanceof Hashtable) {
            writeHashtable((Hashtable) val);
        } else {
            // Any other type is written as its toString text, so it reads back as a String.
            writeOther(val);
        }
    }

    public void writeOther(Object val) throws IOException {
        if (val == null) {
            writeNull();
            return;
        }
        writeString(val.toString());
    }

    /**
     * Layout is 'V', 't', the type as a short string, 'l', then the int in four big-endian bytes.
     */
    public void writeNamedInt(int val, String key) throws IOException {
        out.write('V');
        out.write('t');
        writeShortString(key);
        out.write('l');
        out.write(val >> 24);
        out.write(val >> 16);
        out.write(val >> 8);
        out.write(val);
    }

    public void writeEndOfList() throws IOException {
        out.write('z');
    }

    public void writeMapStart(String type) throws IOException {
        out.write('M');
        out.write('t');
        writeShortString(type);

    }

    public void writeMapEnd() throws IOException {
        out.write('z');
    }

    /**
     * null writes a zero length, the same bytes as an empty string.
     */
    public void writeShortString(String str) throws IOException {
        if (str == null) {
            out.write(0);
            out.write(0);
        } else {
            int length = str.length();
            out.write(length >> 8);
            out.write(length);
            writeUtf8Chars(str, 0, length);
        }
    }

    public void writeChars(String str) throws IOException {
        writeUtf8Chars(str, 0, str.length());
    }

    /**
     * Chars below 0x80 take one byte, below 0x800 two, and all others three; e.g. 0xE9 becomes C3
     * A9. Each half of a surrogate pair is encoded separately in three bytes.
     */
    public void writeUtf8Chars(String str, int off, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i + off);
            if (ch < 0x80) {
                out.write(ch);
            } else if (ch < 0x800) {
                out.write(0xC0 + ((ch >> 6) & 0x1f));
                out.write(0x80 + (ch & 0x3f));
            } else {
                out.write(0xE0 + ((ch >> 12) & 0xf));
                out.write(0x80 + ((ch >> 6) & 0x3f));
                out.write(0x80 + (ch & 0x3f));
            }
        }
    }
}
