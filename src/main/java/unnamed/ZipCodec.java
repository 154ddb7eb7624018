package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>The zip tables</p>
 */

public final class ZipCodec {

	/**
	 * <p>The length table</p>
	 */

	public final static int[] LENGTH_TABLE = new int[]{0, 3, 0, 4, 0, 5,
			0, 6, 0, 7, 0, 8, 0, 9, 0, 10,
			1, 11, 1, 13, 1, 15, 1, 17,
			2, 19, 2, 23, 2, 27, 2, 31,
			3, 35, 3, 43, 3, 51, 3, 59,
			4, 67, 4, 83, 4, 99, 4, 115,
			5, 131, 5, 163, 5, 195, 5, 227,
			0, 258};

	/**
	 * <p>The distance table</p>
	 */

	public final static int[] DISTANCE_TABLE = new int[]{0, 1, 0, 2,
			0, 3, 0, 4,
			1, 5, 1, 7,
			2, 9, 2, 13,
			3, 17, 3, 25,
			4, 33, 4, 49,
			5, 65, 5, 97,
			6, 129, 6, 193,
			7, 257, 7, 385,
			8, 513, 8, 769,
			9, 1025, 9, 1537,
			10, 2049, 10, 3073,
			11, 4097, 11, 6145,
			12, 8193, 12, 12289,
			13, 16385, 13, 24577};

	/**
	 * <p>Calculates huffman codes, given the bit lengths for each code</p>
	 *
	 * @param codesval Array of huffman codes
	 * @param lenthval Array of bit lengths
	 */

	public final static void assignCodes(int[] codesval, byte[] lenthval) {

		// Lengths must be non-negative and codesval no longer than lenthval. Example: lengths
		// {2,1,3,3} give codes 10, 0, 110, 111.
		int maxval = 0;
		for (int head = 0; head < lenthval.length; head++) {
			byte id = lenthval[head];
			maxval = (maxval > id ? maxval : id);
		}
		maxval = maxval + 1;

		short[] countof = new short[maxval];
		for (int head = 0; head < lenthval.length; head++) {
			countof[lenthval[head]] = (short) (countof[lenthval[head]] + 1);
		}

		int thiscode = 0;
		int[] nextcode = new int[maxval];
		// Unused symbols (length 0) must not take up code space.
		countof[0] = 0;
		for (int x = 1; x < maxval; x++) {
			thiscode = (thiscode + countof[x - 1]) << 1;
			nextcode[x] = thiscode;
		}

		for (int x = 0; x < codesval.length; x++) {
			byte clen = lenthval[x];
			if (clen != 0) {
				codesval[x] = nextcode[clen];
				nextcode[clen] = (nextcode[clen] + 1);
			}
		}
	}

	/**
	 * <p>Reverses the bits in the supplied values</p>
	 *
	 * @param codesval Array of huffman codes
	 * @param lenthval Array of bit lengths
	 */

	public final static void reverseBits(int[] codesval, byte[] lenthval) {

		for (int x = 0; x < codesval.length; x++) {
			int val = codesval[x];
			int cur = 0;
			// Turns each code into least-significant-bit-first order to match the bit buffer, e.g.
			// 110 of length 3 becomes 011.
			for (int count = 0; count < lenthval[x]; count++) {
				int bit = (val >>> count) & 1;
				cur = (cur | bit) << 1;
			}
			// The loop shifts once more than needed; this drops that extra shift.
			codesval[x] = cur >>> 1;
		}
	}

	/**
	 * <p>Creates standard static huffman tables</p>
	 *
	 * @param codedata  Array of codes
	 * @param lenthdata Array of lengths
	 * @param distdata  Array of distance codes
	 * @param distlen   Array of distance lengths
	 */

	public final static void fixedTables(int[] codedata, byte[] lenthdata,
										 int[] distdata, byte[] distlen) {

		// Fixed deflate tables; codedata and lenthdata need at least 286 entries. Literals 0 to
		// 143 use 8-bit codes starting at 00110000.
		for (int x = 0; x <= 143; x++) {
			codedata[x] = 0x30 + x;
			lenthdata[x] = 8;
		}

		for (int x = 144; x <= 255; x++) {
			codedata[x] = 0x190 + x - 144;
			lenthdata[x] = 9;
		}

		for (int x = 256; x <= 279; x++) {
			codedata[x] = 0x0000 + x - 256;
			lenthdata[x] = 7;
		}

		for (int x = 280; x < 286; x++) {
			codedata[x] = 0xc0 + x - 280;
			lenthdata[x] = 8;
		}

		reverseBits(codedata, lenthdata);

		// Every distance code is its own 5-bit value.
		for (int x = 0; x < distdata.length; x++) {
			distdata[x] = x;
			distlen[x] = 5;
		}

		reverseBits(distdata, distlen);
	}

	/**
	 * <p>Creates tree for decoding</p>
	 *
	 * @param codeval  Supplied codes
	 * @param codelen  Supplied code lengths
	 * @param codemeta Values stored at the leaves
	 * @param doutput  The tree array, two entries per node
	 */

	public final static void buildDecodeTree(int[] codeval, byte[] codelen,
											 int[] codemeta, short[] doutput) {

		for (int x = 0; x < doutput.length; x++) {
			doutput[x] = 0;
		}

		// Node 0 is the root and is never a child, so a zero child later means the code does not
		// exist. A leaf is marked by -1 in its first slot, with its value in the second.
		short head = 1;
		for (short x = 0; x < codeval.length; x++) {
			if (codelen[x] != 0) {
				short cur = 0;
				for (short count = 0; count < codelen[x]; count++) {
					if (doutput[(int) cur * 2] == 0) {
						doutput[(int) cur * 2] = head;
						head++;

						doutput[(int) cur * 2 + 1] = head;
						head++;
					}

					// Walks the code from its low bit, so codes must already be bit-reversed.
					int bit = (codeval[x] >>> count) & 1;
					cur = doutput[(int) cur * 2 + bit];
				}

				doutput[(int) cur * 2] = -1;
				doutput[(int) cur * 2 + 1] = (short) codemeta[x];
			}
		}
	}

	/**
	 * <p>Finds a decoded value</p>
	 *
	 * @param container Bit buffer and number of bits available
	 * @param treedata  The decoding tree
	 * @return The value
	 * @throws IOException On an invalid code
	 */

	public final static int decodeSymbol(long[] container,
										 short[] treedata) throws IOException {

		short index = 0;
		while (treedata[(int) index * 2] != -1) {
			// container[0] holds the bits and container[1] their count; the caller must make sure
			// enough bits are there.
			index = treedata[(int) index * 2 + (int) (container[0] & 1)];
			container[0] >>>= 1;
			container[1] = container[1] - 1;

			if (index == 0) {
				throw new IOException("5");
			}
		}

		return (treedata[(int) index * 2 + 1]);
	}

	/**
	 * <p>Skips the GZip header</p>
	 *
	 * @param streamdata Stream to skip from
	 * @throws IOException If the header is not a gzip header, or on stream read trouble
	 */

	public final static void skipGzipHeader(InputStream streamdata) throws IOException {

		// The gzip magic bytes and deflate method 8 are checked, and reading stops at the first
		// mismatch.
		if (streamdata.read() == 0x1f && streamdata.read() == 0x8b &&
				streamdata.read() == 8) {

			int flg = streamdata.read();
			// Skips the four-byte modification time, the extra flags byte and the OS byte.
			streamdata.skip(6);

			// The optional fields follow in a fixed order: extra (little-endian two-byte length),
			// name, comment, then the header CRC.
			if (((flg & 0x4) == 0x4)) {
				streamdata.skip(streamdata.read() | (streamdata.read() << 8));
			}

			if (((flg & 0x8) == 0x8)) {
				while (streamdata.read() != 0) ;
			}

			if (((flg & 0x10) == 0x10)) {
				while (streamdata.read() != 0) ;
			}

			if ((flg & 0x2) == 0x2) {
				streamdata.skip(2);
			}

		} else {
			throw new IOException("0");
		}
	}

	/**
	 * <p>Generates CRC check values, populates an array of cached calculations</p>
	 *
	 * @param ysum The array to populate, must be supplied and of size 256
	 */

	private final static void makeCrcTable(int[] ysum) {

		// Reflected CRC-32 table.
		for (int n = 0; n < 256; n++) {

			int c = n;
			for (int k = 0; k < 8; k++) {
				if ((c & 1) == 1) {
					c = 0xedb88320 ^ (c >>> 1);
				} else {
					c = (c >>> 1);
				}
			}

			ysum[n] = c;
		}
	}

	/**
	 * <p>Reads family of bytes, updates crc check values</p>
	 *
	 * @param ysum   The crc table, filled on first use
	 * @param ysv    The previous crc value
	 * @param origin The source
	 * @param oi     Offset in origin
	 * @param jjk    Number of bytes to count
	 * @return The updated crc values
	 */

	public final static int updateCrc(int[] ysum, int ysv,
									  byte[] origin, int oi,
									  int jjk) {

		// Entry 0 of the table is always 0, so a later entry tells whether the table is filled.
		if (ysum[2] == 0) {
			makeCrcTable(ysum);
		}

		// Pass 0 to start a new CRC, or the previous result to continue one across calls.
		int c = ~ysv;

		for (int n = 0; n < jjk; n++) {
			c = ysum[(c ^ origin[n + oi]) & 0xff] ^ (c >>> 8);
		}

		return (c ^ 0xffffffff);
	}
}
