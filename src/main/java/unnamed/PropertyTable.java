/*
 * Map from string keys to string or Integer values, filled from key=value text or from a binary
 * stream. load reads the input in 2048-byte chunks and splits each decoded chunk at CR or LF. It
 * skips lines that start with '#' and stores the text before the first '=' as the key and the rest
 * as the value. Bytes after the last complete line move to the start of the buffer for the next
 * read. read and write use a count, the integer flag and then key/value pairs.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PropertyTable extends IntObjectHashMap implements StreamSerializable {

    private char separator = '=';
    private char commentChar = '#';
    private boolean intValues; // when set, values are parsed as integer (during loading)

    /**
     * The cast throws ClassCastException when the table was loaded with integer values.
     */
    public String get(String key) {
        Object value = get((Object)key);
        return (String)value;
    }

    /**
     * Load properties.
     */
    public void load(InputStream stm, String encoding, boolean ints)
        throws IOException {
        intValues = ints;
        int buffer_size = 2 * 1024;
        byte[] buffer = new byte[buffer_size];
        int left = 0; // number of leftover bytes kept from the previous iteration
        int read;
        int offset, eol;
        boolean has_line = true, crlf = false;
        while (true) {
            read = stm.read(buffer, left, buffer_size - left);
            if (read == -1) break;
            int more;
            // Reading continues until the buffer is full or the stream ends, so short reads do not
            // cut lines early.
            while (left + read < buffer_size
                   && (more = stm.read(buffer, left + read, buffer_size - left - read)) != -1) {
                read += more;
            }
            // The buffer can only be short when the stream has ended, so a final line without a
            // line break gets a CR appended to end it.
            if (buffer.length != left + read &&
                buffer[left + read - 1] != 10 && buffer[left + read - 1] != 13) {
                buffer[left + read++] = 13;
            }

            String s;
            if (encoding != null) {
                s = new String(buffer, 0, left + read, encoding);
            } else {
                s = new String(buffer, 0, left + read);
            }
            int s_length = s.length();
            offset = 0;
            eol = 0;
            has_line = true;
            while (has_line) {
                has_line = false;
                // now we try to split the string into the lines
                for (int i = offset; i < s_length; i++) {
                    char c = s.charAt(i);
                    // a CR is taken as the start of a CR/LF pair
                    if ((c == '\r') || (c == '\n')) {
                        eol = i;
                        crlf = (c == '\r');
                        has_line = true;
                        break;
                    }
                }

                if (has_line) {
                    // A line counts as a comment only when '#' is its very first character.
                    if (s.indexOf(commentChar, offset) != offset) {
                        // We know that we have a complete line
                        int eq = s.indexOf(separator, offset);
                        // The separator must come before the line end. Example: "abc" followed by
                        // "\nx=1" finds the '=' on the next line and throws.
                        if (eq == -1 || eq > eol) {
                            throw new IOException("no "+separator + " separator: " + s.substring(offset, eol));
                        }

                        String key = s.substring(offset, eq);
                        String value = s.substring(eq + 1, eol);
                        // Example: "n=42" with ints set stores Integer 42, while "n=x" throws an
                        // IOException that wraps the NumberFormatException text.
                        if (intValues) {
                            try {
                                 put(key, Integer.valueOf(value));
                            } catch (NumberFormatException e) {
                                throw new IOException(e.toString());
                            }
                        } else {
                            put(key, value);
                        }
                    }
                    // process next line
                    if (crlf) {
                        // A CR is taken to be followed by LF, so two characters are skipped after
                        // it.
                        offset = eol + 2;
                    } else {
                        offset = eol + 1;
                    }
                }
            }
            int consumed = left + read;
            if (offset < s_length) {
                String done = s.substring(0, offset);
                // The processed prefix is encoded again to find how many bytes it used, because
                // character and byte counts differ in multibyte encodings.
                consumed = (encoding != null) ? done.getBytes(encoding).length : done.getBytes().length;
            }
            if (consumed < left + read) { // copy leftover
                // we have not processed the data in the end
                System.arraycopy(buffer, consumed, buffer, 0, left + read - consumed);
                left = left + read - consumed;
            } else
                left = 0;
        }


    }

    public void read(DataInputStream input)
        throws IOException {

        // The flag stored after the count decides whether all values in the table are ints or UTF
        // strings.
        int size = input.readInt();
        intValues = input.readBoolean();
        for(int i = 0; i < size; i++) {
            String key = input.readUTF();
            Object value;
            if (intValues) {
                Integer integerValue = new Integer(input.readInt());
                value = integerValue;
            } else {
                String stringValue = input.readUTF();
                value = stringValue;
            }
            put(key, value);
        }
    }

    public void write(DataOutputStream output)
        throws IOException {
        output.writeInt(size());
        output.writeBoolean(intValues);

        Object[] values = values();
        for(int i = 0; i < values.length; i++) {
            String key = (String)values[i];
            output.writeUTF(key);
            if (intValues) {
                output.writeInt(((Integer)get((Object)key)).intValue());
            } else {
                output.writeUTF((String)get((Object)key));
            }
        }
    }
}
