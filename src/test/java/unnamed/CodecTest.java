package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/** The digests and the inflater that the protocol rests on, against outside references. */
public class CodecTest {

	private static String hex(byte[] b) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			s.append(Integer.toHexString((b[i] & 255) | 256).substring(1));
		}
		return s.toString();
	}

	@Test
	public void sha1MatchesKnownVectors() {
		Sha1Digest d = new Sha1Digest();
		byte[] out = new byte[20];
		byte[] abc = "abc".getBytes();
		d.write(abc, 0, abc.length);
		d.read(out, 0);
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hex(out));
		// A second message after read() starts afresh; 56 bytes push the length into a new block.
		byte[] two = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes();
		d.write(two, 0, two.length);
		d.read(out, 0);
		assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1", hex(out));
	}

	@Test
	public void md5MatchesKnownVectors() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", new Md5Digest(new byte[0]).digestHex());
		assertEquals("900150983cd24fb0d6963f7d28e17f72", new Md5Digest("abc".getBytes()).digestHex());
		// 80 bytes: more than one block, and the padding spills into a second one.
		Md5Digest d = new Md5Digest("12345678901234567890123456789012345678901234567890123456789012345678901234567890".getBytes());
		assertEquals("57edf4a22be3c955ac49da2e2107b67a", d.digestHex());
		d.update("message digest".getBytes());
		assertEquals("f96b697d7cb7938d525a2f31aaf161d0", d.digestHex());
	}

	@Test
	public void serializerReadsBackWhatItWrote() throws Exception {
		Hashtable table = new Hashtable();
		table.put("name", "Zo\u00eb \u4e2d\u6587");
		table.put(new Integer(7), new long[] {1L, -2L, Long.MAX_VALUE});
		Vector list = new Vector();
		list.addElement(new Object[] {null, Boolean.TRUE, new Double(2.5)});
		list.addElement(new byte[] {-1, 0, 127});
		table.put("list", list);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Serializer.writeObject(table, new DataOutputStream(bytes));
		Hashtable back = (Hashtable) Serializer.readObject(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals("Zo\u00eb \u4e2d\u6587", back.get("name"));
		assertArrayEquals(new long[] {1L, -2L, Long.MAX_VALUE}, (long[]) back.get(new Integer(7)));
		Vector l = (Vector) back.get("list");
		assertArrayEquals(new Object[] {null, Boolean.TRUE, new Double(2.5)}, (Object[]) l.elementAt(0));
		assertArrayEquals(new byte[] {-1, 0, 127}, (byte[]) l.elementAt(1));
	}

	@Test
	public void inflatesRealGzipOutput() throws Exception {
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		for (int i = 0; i < 3000; i++) {
			plain.write(("line " + (i % 97) + " \u00e9\n").getBytes("UTF-8"));
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(zipped);
		gz.write(plain.toByteArray());
		gz.close();
		DeflateInputStream in = new DeflateInputStream(new ByteArrayInputStream(zipped.toByteArray()), 1, true);
		ByteArrayOutputStream back = new ByteArrayOutputStream();
		byte[] buf = new byte[333];
		int n;
		while ((n = in.read(buf, 0, buf.length)) > 0) {
			back.write(buf, 0, n);
		}
		assertArrayEquals(plain.toByteArray(), back.toByteArray());
	}
}
