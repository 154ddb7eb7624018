/*
 * Decompresses a deflate stream on the fly into outBuf, optionally after skipping a gzip header.
 * The last 32 KB of output are kept in a ring window for back-references. read, skip and available
 * drain outBuf and call fillOutput when it runs low. fillOutput moves unread bytes to the front,
 * then decodes through a state machine (0 needs a block header, 1 is inside a block, 2 ends the
 * last block, 3 done). Bits arrive through refillInput into the 64-bit bitBuf, lowest bit first,
 * and readBits consumes them. After the last block an 8-byte trailer is read and checked.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class DeflateInputStream extends InputStream
{
	private InputStream source;
	private boolean eof;
	private byte state;
	private boolean verifyChecksum;
	private boolean checksumOk;
	private int checksum;

	private int[] checksumTable = new int[256];

	private int mode;

	private boolean lastBlock;
	private int blockType;

	/**
	 * Ring buffer of recent output; every position update wraps with & 32767.
	 */
	private byte[] window = new byte[32768];
	private int windowPos = 0;

	private long totalOut = 0;

	/**
	 * Bytes from outRead to outEnd are unread. outStart marks where the current fillOutput began,
	 * so only the new bytes enter the checksum and size.
	 */
	byte[] outBuf;
	private int bufSize;
	int outEnd = 0;
	int outStart = 0;
	int outRead = 0;

	/**
	 * Raw bytes of the current stored block still to be copied.
	 */
	private int storedRemaining;

	// [0] holds the pending bits, [1] the number of valid bits
	long[] bitBuf = new long[2];
	/**
	 * Decode tables built by ZipCodec.buildDecodeTree for the current block, four shorts per
	 * symbol.
	 */
	short[] litCodes;

	short[] distCodes;

	/**
	 * A refill reads at most 7 bytes, so 8 suffice.
	 */
	byte[] inBuf = new byte[8];

	public DeflateInputStream(InputStream source, int format, boolean verify) throws IOException
	{
		this(source, 1024, format, verify);
	}

	/**
	 * outBuf gets 300 bytes beyond size as room for one decode step past the fill limit. With mode
	 * 1 the gzip header is consumed right here, so construction already reads from source.
	 */
	public DeflateInputStream(InputStream source, int size, int format, boolean verify) throws IOException
	{
		this.source = source;
		eof = false;
		state = 0;
		verifyChecksum = verify;
		mode = format;
		bitBuf = new long[2];
		litCodes = new short[288 << 2];
		distCodes = new short[32 << 2];
		bufSize = size;
		outBuf = new byte[size + 300];
		if (mode == 1) {
			ZipCodec.skipGzipHeader(source);
		}
		checksum = 0;
	}

	public void close() throws IOException
	{
		source.close();
		bitBuf = null;
		litCodes = null;
		distCodes = null;
	}

	/**
	 * Copies length window bytes from start, wrapping to index 0 when the run passes the end.
	 * Example: start 32760 with length 10 copies 8 bytes from the tail and 2 from the front.
	 */
	private void copyFromWindow(int start, int length, byte[] dest, int destOffset)
	{
		int end = start + length;
		if (end < this.window.length) {
			System.arraycopy(this.window, start, dest, 0 + destOffset, length);
		} else {
			System.arraycopy(this.window, start, dest, 0 + destOffset, this.window.length - start);
			System.arraycopy(this.window, 0, dest, this.window.length - start + destOffset, length - (this.window.length - start));
		}

	}

	/**
	 * Applies the same wrap when writing into the window.
	 */
	private void copyToWindow(int start, int length, byte[] src, int srcOffset)
	{
		if (length + start < this.window.length) {
			System.arraycopy(src, srcOffset, this.window, start, length);
		} else {
			System.arraycopy(src, srcOffset, this.window, start, this.window.length - start);
			System.arraycopy(src, srcOffset + (this.window.length - start), this.window, 0, length - (this.window.length - start));
		}

	}

	private void fillOutput() throws IOException
	{
		byte[] history = this.window;
		byte[] output = this.outBuf;
		// Moves unread bytes to the front so new output appends after them.
		System.arraycopy(output, this.outRead, output, 0, this.outEnd - this.outRead);
		this.outEnd -= this.outRead;
		this.outRead = 0;
		this.outStart = this.outEnd;

		if (this.storedRemaining == 0 && this.bitBuf[1] < 15L) {
			refillInput();
		}

		// Keeps decoding while more than 300 bytes are free, input remains (buffered bits or
		// stored bytes) and decoding has not finished. The margin leaves room for the longest
		// single match.
		while (output.length - this.outEnd > 300 && (this.bitBuf[1] > 0L || this.storedRemaining > 0) && this.state != 3) {
			if (this.state == 0) {
				readBlockHeader();
			}
			if (this.state == 1) {
				if (this.blockType == 0) {
					if (this.storedRemaining > 0) {
						int count;
						// Stored data is read straight from source into outBuf, bounded by the
						// block's remaining length and the free space, then mirrored into the
						// window.
						if (output.length - this.outEnd > this.storedRemaining) {
							count = this.storedRemaining;
						} else {
							count = output.length - this.outEnd;
						}

						int read = this.source.read(output, this.outEnd, count);
						if (read < 0) {
							throw new IOException("3");
						}
						copyToWindow(this.windowPos, read, output, this.outEnd);
						this.outEnd += read;
						this.windowPos = this.windowPos + read & 32767;
						this.storedRemaining -= read;
					} else {
						// Block exhausted: read the next header, or the trailer if this was the
						// last block.
						if (this.lastBlock) {
							this.state = 2;
						} else {
							this.state = 0;
						}

						if (this.bitBuf[1] < 15L) {
							refillInput();
						}
					}
				} else {
					if (this.bitBuf[1] < 15L) {
						refillInput();
					}

					int symbol = ZipCodec.decodeSymbol(this.bitBuf, this.litCodes);
					// Symbols below 256 are literal bytes, 256 ends the block, and 257 to 285
					// start a match.
					if (symbol < 256) {
						history[this.windowPos] = (byte) symbol;
						this.windowPos = this.windowPos + 1 & 32767;
						output[this.outEnd] = (byte) symbol;
						this.outEnd++;
					} else if (symbol != 256) {
						if (symbol > 285) {
							throw new IOException("1");
						}

						// LENGTH_TABLE holds pairs of extra-bit count and base length at index
						// 2*(symbol-257); the extra bits read are added to the base.
						int length = this.readBits(ZipCodec.LENGTH_TABLE[symbol - 257 << 1]) + ZipCodec.LENGTH_TABLE[(symbol - 257 << 1) + 1];
						if (this.bitBuf[1] < 15L) {
							this.refillInput();
						}

						int distSymbol = ZipCodec.decodeSymbol(this.bitBuf, this.distCodes);
						if (distSymbol < 0 || distSymbol > 29) {
							throw new IOException("1");
						}
						int distance = this.readBits(ZipCodec.DISTANCE_TABLE[distSymbol << 1]) + ZipCodec.DISTANCE_TABLE[(distSymbol << 1) + 1];
						if (distance <= 0 || distance > history.length) {
							throw new IOException("1");
						}
						// Finds the match start in the window, wrapped back by the window length
						// when negative. Example: windowPos 5 with distance 10 gives 32763.
						int back = this.windowPos - distance;
						int copyPos = back + (back < 0 ? history.length : 0);

						// copy the match in chunks of at most one distance, as source and target may overlap
						int chunks = length / distance;
						int rest = length - distance * chunks;

						// copyPos stays fixed, so each chunk rereads the same distance bytes and
						// repeats them with that period. Example: distance 3 and length 7 copy the
						// same 3 bytes twice, then 1 more.
						for (int chunk = 0; chunk < chunks; ++chunk) {
							this.copyFromWindow(copyPos, distance, output, this.outEnd);
							this.copyToWindow(this.windowPos, distance, output, this.outEnd);
							this.outEnd += distance;
							this.windowPos = this.windowPos + distance & 32767;
						}

						this.copyFromWindow(copyPos, rest, output, this.outEnd);
						this.copyToWindow(this.windowPos, rest, output, this.outEnd);
						this.outEnd += rest;
						this.windowPos = this.windowPos + rest & 32767;
					} else if (this.lastBlock) {
						this.state = 2;
					} else {
						this.state = 0;
					}

					if (this.bitBuf[1] < 15L) {
						this.refillInput();
					}
				}
			}

			if (this.state == 2) {
				this.state = 3;
				// Counts this call's new bytes; the mask keeps 32 bits to match the 4-byte size in
				// the trailer.
				this.totalOut = this.totalOut + this.outEnd - this.outStart & 4294967295L;
				if (this.verifyChecksum) {
					this.checksum = ZipCodec.updateCrc(this.checksumTable, this.checksum, output, this.outStart, this.outEnd - this.outStart);
				}

				// trailer: checksum followed by the uncompressed size
				this.readBits(this.bitBuf[1] & 7L);
				// Both trailer values are little-endian 32-bit numbers assembled one byte at a
				// time.
				int expectedChecksum = this.readBits(8L) | this.readBits(8L) << 8 | this.readBits(8L) << 16 | this.readBits(8L) << 24;
				this.checksumOk = (this.readBits(8L) | this.readBits(8L) << 8 | this.readBits(8L) << 16 | this.readBits(8L) << 24) == this.totalOut;
				if (this.verifyChecksum) {
					this.checksumOk &= this.checksum == expectedChecksum;
				}

				// A size mismatch, or a checksum mismatch when verifying, fails with IOException.
				if (!this.checksumOk) {
					throw new IOException("2");
				}
			}
		}

		// When decoding finished in the loop, this call's bytes were already counted there;
		// otherwise they are counted now.
		if (this.state != 3) {
			this.totalOut = this.totalOut + this.outEnd - this.outStart & 4294967295L;
			if (this.verifyChecksum) {
				this.checksum = ZipCodec.updateCrc(this.checksumTable, this.checksum, output, this.outStart, this.outEnd - this.outStart);
			}
		}

	}

	/**
	 * Reads the 3-bit block header and prepares the block body, ending in state 1. Type 1 loads
	 * fixed tables and type 2 reads code-length codes and builds both tables. Type 0 reads the
	 * stored length, and type 3 throws IllegalArgumentException.
	 */
	private void readBlockHeader() throws IOException
	{
		int[] distCodeValues = new int[30];
		int[] distSymbols = new int[30];
		byte[] distLengths = new byte[30];
		int[] litCodeValues = new int[286];
		int[] litSymbols = new int[286];
		byte[] litLengths = new byte[286];
		this.lastBlock = this.readBits(1L) == 1;
		this.blockType = this.readBits(2L);
		if (this.blockType == 3) {
			throw new IllegalArgumentException();
		}

		if (this.blockType == 1) {
			ZipCodec.fixedTables(litCodeValues, litLengths, distCodeValues, distLengths);

			for (int i = 0; i < 286; i++) {
				litSymbols[i] = i;
			}

			for (int i = 0; i < 30; i++) {
				distSymbols[i] = i;
			}

			ZipCodec.buildDecodeTree(litCodeValues, litLengths, litSymbols, this.litCodes);
			ZipCodec.buildDecodeTree(distCodeValues, distLengths, distSymbols, this.distCodes);
		} else if (this.blockType == 2) {
			// These counts are stored as 257, 1 and 4 less than the real numbers of literal,
			// distance and code-length entries.
			int literalCount = this.readBits(5L);
			int distanceCount = this.readBits(5L);
			int codeLengthCount = this.readBits(4L);
			// Rejects counts beyond the 286 literal and 30 distance entries the arrays hold.
			if (literalCount + 257 > litLengths.length || distanceCount + 1 > distLengths.length) {
				throw new IOException("1");
			}
			// Code-length code lengths arrive in this fixed order, 3 bits each; entries not sent
			// stay 0.
			int[] codeLengthOrder = new int[]{16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};
			int[] codeLengthSymbols = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
			byte[] codeLengthLengths = new byte[19];
			int[] codeLengthCodes = new int[19];

			for (int i = 0; i < codeLengthCount + 4; i++) {
				codeLengthLengths[codeLengthOrder[i]] = (byte) this.readBits(3L);
			}

			ZipCodec.assignCodes(codeLengthCodes, codeLengthLengths);
			ZipCodec.reverseBits(codeLengthCodes, codeLengthLengths);
			short[] codeLengthTree = new short[76];
			ZipCodec.buildDecodeTree(codeLengthCodes, codeLengthLengths, codeLengthSymbols, codeLengthTree);

			for (int i = 0; i < litLengths.length; i++) {
				litLengths[i] = 0;
			}

			for (int i = 0; i < distLengths.length; i++) {
				distLengths[i] = 0;
			}

			// code lengths of both alphabets, with run-length codes 16, 17 and 18
			byte value = 0;
			int index = 0;
			while (index < literalCount + 257 + distanceCount + 1) {
				if (this.bitBuf[1] < 15L) {
					this.refillInput();
				}

				int repeat = ZipCodec.decodeSymbol(this.bitBuf, codeLengthTree);
				// Symbols 0 to 15 set a length once and become the value that 16 repeats. 16
				// repeats it 3 to 6 times, 17 writes 3 to 10 zeros and 18 writes 11 to 138 zeros.
				// Example: 18 with extra bits 5 writes 16 zeros.
				if (repeat < 16) {
					value = (byte) repeat;
					repeat = 1;
				} else if (repeat == 16) {
					repeat = this.readBits(2L) + 3;
				} else if (repeat == 17) {
					value = 0;
					repeat = this.readBits(3L) + 3;
				} else if (repeat == 18) {
					value = 0;
					repeat = this.readBits(7L) + 11;
				} else {
					throw new IOException("1");
				}

				// A run that would cross the end of both tables is rejected.
				if (index + repeat > literalCount + 257 + distanceCount + 1) {
					throw new IOException("1");
				}

				int count = 0;
				while (count < repeat) {
					// One index runs across both tables: the first literalCount + 257 entries are
					// literal lengths, the rest are distance lengths.
					if (index < literalCount + 257) {
						litLengths[index] = value;
					} else {
						distLengths[index - (literalCount + 257)] = value;
					}

					count++;
					index++;
				}
			}

			ZipCodec.assignCodes(litCodeValues, litLengths);

			for (int i = 0; i < litSymbols.length; i++) {
				litSymbols[i] = i;
			}

			ZipCodec.reverseBits(litCodeValues, litLengths);
			ZipCodec.buildDecodeTree(litCodeValues, litLengths, litSymbols, this.litCodes);

			for (int i = 0; i < distCodeValues.length; i++) {
				distSymbols[i] = i;
			}

			ZipCodec.assignCodes(distCodeValues, distLengths);
			ZipCodec.reverseBits(distCodeValues, distLengths);
			ZipCodec.buildDecodeTree(distCodeValues, distLengths, distSymbols, this.distCodes);
		} else {
			// stored block: length and its one's complement, then raw bytes
			this.readBits(this.bitBuf[1] & 7L);
			this.storedRemaining = this.readBits(8L) | this.readBits(8L) << 8;
			if (this.bitBuf[1] < 15L) {
				this.refillInput();
			}

			if (this.storedRemaining + (this.readBits(8L) | this.readBits(8L) << 8) != 65535) {
				throw new IOException("3");
			}

			// Bytes already pulled into bitBuf belong to the stored data, so they go to the output
			// first; fillOutput reads the rest directly from source.
			while (this.bitBuf[1] != 0L && this.storedRemaining > 0) {
				int data = this.readBits(8L);
				this.window[this.windowPos] = (byte) data;
				this.windowPos = this.windowPos + 1 & 32767;
				this.outBuf[this.outEnd] = (byte) data;
				++this.outEnd;
				--this.storedRemaining;
			}
		}

		this.state = 1;
		distCodeValues = null;
		distSymbols = null;
		distLengths = null;
		litCodeValues = null;
		litSymbols = null;
		litLengths = null;
	}

	/**
	 * Returns the low count bits of bitBuf and shifts them out, refilling first when too few are
	 * held. Example: count 3 masks with 7. A count of 0 returns 0 without touching input.
	 */
	private int readBits(long count) throws IOException
	{
		if (count == 0L) {
			return 0;
		} else {
			if (this.bitBuf[1] < count) {
				this.refillInput();
			}

			int bits = (int) (this.bitBuf[0] & (long) ((1 << (int) count) - 1));
			this.bitBuf[0] >>>= (int) count;
			this.bitBuf[1] -= count;
			return bits;
		}
	}

	private void refillInput() throws IOException
	{
		if (!eof) {
			// Reads only as many whole bytes as fit in the 64-bit buffer, with one byte spare.
			// Example: 10 bits held gives 8 - 1 - 1 = 6 bytes, at most 58 bits in total.
			int wanted = (int) (8L - this.bitBuf[1] / 8L - 1L);
			int read = this.source.read(this.inBuf, 0, wanted);
			// End of source only sets eof; later calls read nothing, and decoding stops once the
			// buffered bits run out.
			if (read == -1) {
				eof = true;
			}

			for (int i = 0; i < read;
					i++) {
				// Clears the target byte position before ORing, and adds 256 to negative bytes so
				// each lands as 0 to 255.
				this.bitBuf[0] &= ~((long) 255 << (int) this.bitBuf[1]);
				if (this.inBuf[i] < 0) {
					this.bitBuf[0] |= (long) (this.inBuf[i] + 256) << (int) this.bitBuf[1];
				} else {
					this.bitBuf[0] |= (long) this.inBuf[i] << (int) this.bitBuf[1];
				}

				this.bitBuf[1] += 8L;
			}

		}
	}

	/**
	 * Refills only when fewer than bufSize bytes are pending, then reports how many bytes are
	 * buffered.
	 */
	public int available() throws IOException
	{
		if (this.outEnd - this.outRead < this.outBuf.length - 300) {
			this.fillOutput();
		}

		return this.outEnd - this.outRead;
	}

	/**
	 * Discards output by reading into a bufSize scratch array until count is reached or decoding
	 * has finished.
	 */
	public long skip(long count) throws IOException
	{
		long skipped = 0L;
		byte[] scratch = new byte[this.bufSize];

		while (skipped < count && this.state != 3) {
			skipped += this.read(scratch);

		}

		return skipped;
	}

	public int read() throws IOException
	{
		if (this.outEnd - this.outRead == 0) {
			this.fillOutput();
		}

		// Returns -1 once output is drained and nothing more was decoded; "+ 256 & 255" maps the
		// signed byte to 0..255.
		return this.outEnd - this.outRead == 0 ? -1 : this.outBuf[this.outRead++] + 256 & 255;
	}

	public int read(byte[] buffer) throws IOException
	{
		return this.read(buffer, 0, buffer.length);
	}

	/**
	 * Returns -1 when no bytes can be copied.
	 */
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		if (this.outEnd - this.outRead < this.outBuf.length - 300) {
			this.fillOutput();
		}

		int available = this.available();
		int count;
		if (length > available) {
			count = available;
		} else {
			count = length;
		}

		System.arraycopy(this.outBuf, this.outRead, buffer, offset, count);
		this.outRead += count;
		if (count == 0) {
			count = -1;
		}

		return count;
	}
}
