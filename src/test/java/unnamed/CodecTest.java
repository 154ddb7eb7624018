package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
