// Part of the backend server stand-in (not the real backend): the wire encoding the app's classes write and read.
package standin;

import com.caucho.hessian.io.HessianInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hessian 1.0 values as the app's TypedStreamWriter writes them (calls are decoded with caucho's
 * HessianInput; values are encoded here in the same shapes: maps {@code M t 00 00 .. z}, lists
 * {@code V t 00 00 l <n> .. z}), and the 16-byte frames of the RPG/socket stream:
 * FF FF, type, request id (int32), 4 unused bytes, payload length (int32), gzip flag (0), payload.
 */
final class Wire {

    /** A decoded Hessian call: method name and arguments. */
    static final class Call {
        final String method;
        final List<Object> args = new ArrayList<>();

        Call(String method) {
            this.method = method;
        }

        public String toString() {
            return method + args;
        }
    }

    /** One frame of the RPG / socket stream. */
    static final class Frame {
        final int type;
        final int id;
        final byte[] payload;

        Frame(int type, int id, byte[] payload) {
            this.type = type;
            this.id = id;
            this.payload = payload;
        }
    }

    private Wire() {
    }

    static Call readCall(byte[] data, int off, int len) throws IOException {
        HessianInput in = new HessianInput(new ByteArrayInputStream(data, off, len));
        in.readCall();
        while (in.readHeader() != null) {
            in.readObject();
        }
        Call call = new Call(in.readMethod());
        while (!in.isEnd()) {
            call.args.add(in.readObject());
        }
        return call;
    }

    /** Splits a byte stream into frames; bytes that do not start a frame are skipped. */
    static List<Frame> readFrames(byte[] data) {
        List<Frame> frames = new ArrayList<>();
        ByteBuffer b = ByteBuffer.wrap(data);
        while (b.remaining() >= 16) {
            if (b.get(b.position()) != (byte) 0xFF || b.get(b.position() + 1) != (byte) 0xFF) {
                b.get();
                continue;
            }
            b.getShort();
            int type = b.get() & 0xFF;
            int id = b.getInt();
            b.getInt();
            int len = b.getInt();
            b.get();
            byte[] payload = new byte[Math.min(len, b.remaining())];
            b.get(payload);
            frames.add(new Frame(type, id, payload));
        }
        return frames;
    }

    static byte[] frame(int type, int id, byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(16 + payload.length);
        b.putShort((short) -1).put((byte) type).putInt(id).putInt(0).putInt(payload.length).put((byte) 0).put(payload);
        return b.array();
    }

    /** A Hessian reply {@code r 01 00 <value> z}. */
    static byte[] reply(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('r');
        out.write(1);
        out.write(0);
        write(out, value);
        out.write('z');
        return out.toByteArray();
    }

    /** A Hessian fault reply {@code r 01 00 f <code/message map entries> z}. */
    static byte[] fault(String code, String message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('r');
        out.write(1);
        out.write(0);
        out.write('f');
        write(out, "code");
        write(out, code);
        write(out, "message");
        write(out, message);
        out.write('z');
        return out.toByteArray();
    }

    /** One Hessian value. */
    static byte[] value(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, value);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, Object v) {
        try {
            DataOutputStream d = new DataOutputStream(out);
            if (v == null) {
                d.write('N');
            } else if (v instanceof Boolean) {
                d.write((Boolean) v ? 'T' : 'F');
            } else if (v instanceof Integer) {
                d.write('I');
                d.writeInt((Integer) v);
            } else if (v instanceof Long) {
                d.write('L');
                d.writeLong((Long) v);
            } else if (v instanceof byte[]) {
                byte[] bytes = (byte[]) v;
                int off = 0;
                while (bytes.length - off > 0xFFFF) {
                    d.write('b');
                    d.writeShort(0xFFFF);
                    d.write(bytes, off, 0xFFFF);
                    off += 0xFFFF;
                }
                d.write('B');
                d.writeShort(bytes.length - off);
                d.write(bytes, off, bytes.length - off);
            } else if (v instanceof List) {
                List<?> list = (List<?>) v;
                d.write('V');
                d.write('t');
                d.writeShort(0);
                d.write('l');
                d.writeInt(list.size());
                for (Object e : list) {
                    write(out, e);
                }
                d.write('z');
            } else if (v instanceof Map) {
                d.write('M');
                d.write('t');
                d.writeShort(0);
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    write(out, e.getKey());
                    write(out, e.getValue());
                }
                d.write('z');
            } else {
                String s = v.toString();
                d.write('S');
                d.writeShort(s.length());
                // Hessian 1.0 counts UTF-16 chars; each char is written as 1-3 bytes (CESU-8 style).
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c < 0x80) {
                        d.write(c);
                    } else if (c < 0x800) {
                        d.write(0xC0 | c >> 6);
                        d.write(0x80 | c & 0x3F);
                    } else {
                        d.write(0xE0 | c >> 12);
                        d.write(0x80 | c >> 6 & 0x3F);
                        d.write(0x80 | c & 0x3F);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
