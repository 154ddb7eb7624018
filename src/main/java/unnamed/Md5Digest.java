/*
 * Computes an MD5 digest of a byte array and returns it as 16 bytes or as lowercase hex. update
 * resets the running Md5State and feeds the whole array to updateState. updateState keeps partial
 * 64-byte blocks in a carry buffer and passes each full block to transformBlock. transformBlock
 * decodes a block into sixteen little-endian words with decodeWords and mixes them into the four
 * state words. digest pads a state built from the current one, caches it in finalState and encodes
 * its words with encodeWords; any later updateState call clears that cache.
 */
package unnamed;

public class Md5Digest {
  /**
   * Lowercase digits indexed by a 4-bit value, used by toHex.
   */
  private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
  /**
   * Running state: four chaining words, a byte count and a carry buffer for bytes that do not yet
   * form a full block.
   */
  private Md5State state = new Md5State();
  /**
   * Padded state from the last digest call, or null once input has been added since then; digest
   * recomputes only when this is null.
   */
  private Md5State finalState = null;

  /**
   * Padding source: one 0x80 byte followed by zeros. digest takes between 1 and 64 bytes of it, so
   * 64 entries are enough.
   */
  private static final byte[] PADDING = {
    -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
  };

  /**
   * Reads 64 bytes starting at position as sixteen little-endian ints; words needs at least 16
   * slots and buffer must hold position + 63.
   */
  private final void decodeWords(byte[] buffer, int position, int[] words) {
    // The lower three bytes are masked to stop sign extension; the top byte needs no mask because
    // the shift by 24 pushes its sign-extended bits out. Bytes 01 02 03 04 give 0x04030201.
    words[0] = (int) ((int) (buffer[position] & 0xff) | (int) (buffer[position + 1] & 0xff) << 8
        | (int) (buffer[position + 2] & 0xff) << 16 | (int) buffer[position + 3] << 24);
    words[1] = (int) ((int) (buffer[position + 4] & 0xff) | (int) (buffer[position + 5] & 0xff) << 8
        | (int) (buffer[position + 6] & 0xff) << 16 | (int) buffer[position + 7] << 24);
    words[2] = (int) ((int) (buffer[position + 8] & 0xff) | (int) (buffer[position + 9] & 0xff) << 8
        | (int) (buffer[position + 10] & 0xff) << 16 | (int) buffer[position + 11] << 24);
    words[3] = (int) ((int) (buffer[position + 12] & 0xff) | (int) (buffer[position + 13] & 0xff) << 8
        | (int) (buffer[position + 14] & 0xff) << 16 | (int) buffer[position + 15] << 24);
    words[4] = (int) ((int) (buffer[position + 16] & 0xff) | (int) (buffer[position + 17] & 0xff) << 8
        | (int) (buffer[position + 18] & 0xff) << 16 | (int) buffer[position + 19] << 24);
    words[5] = (int) ((int) (buffer[position + 20] & 0xff) | (int) (buffer[position + 21] & 0xff) << 8
        | (int) (buffer[position + 22] & 0xff) << 16 | (int) buffer[position + 23] << 24);
    words[6] = (int) ((int) (buffer[position + 24] & 0xff) | (int) (buffer[position + 25] & 0xff) << 8
        | (int) (buffer[position + 26] & 0xff) << 16 | (int) buffer[position + 27] << 24);
    words[7] = (int) ((int) (buffer[position + 28] & 0xff) | (int) (buffer[position + 29] & 0xff) << 8
        | (int) (buffer[position + 30] & 0xff) << 16 | (int) buffer[position + 31] << 24);
    words[8] = (int) ((int) (buffer[position + 32] & 0xff) | (int) (buffer[position + 33] & 0xff) << 8
        | (int) (buffer[position + 34] & 0xff) << 16 | (int) buffer[position + 35] << 24);
    words[9] = (int) ((int) (buffer[position + 36] & 0xff) | (int) (buffer[position + 37] & 0xff) << 8
        | (int) (buffer[position + 38] & 0xff) << 16 | (int) buffer[position + 39] << 24);
    words[10] = (int) ((int) (buffer[position + 40] & 0xff) | (int) (buffer[position + 41] & 0xff) << 8
        | (int) (buffer[position + 42] & 0xff) << 16 | (int) buffer[position + 43] << 24);
    words[11] = (int) ((int) (buffer[position + 44] & 0xff) | (int) (buffer[position + 45] & 0xff) << 8
        | (int) (buffer[position + 46] & 0xff) << 16 | (int) buffer[position + 47] << 24);
    words[12] = (int) ((int) (buffer[position + 48] & 0xff) | (int) (buffer[position + 49] & 0xff) << 8
        | (int) (buffer[position + 50] & 0xff) << 16 | (int) buffer[position + 51] << 24);
    words[13] = (int) ((int) (buffer[position + 52] & 0xff) | (int) (buffer[position + 53] & 0xff) << 8
        | (int) (buffer[position + 54] & 0xff) << 16 | (int) buffer[position + 55] << 24);
    words[14] = (int) ((int) (buffer[position + 56] & 0xff) | (int) (buffer[position + 57] & 0xff) << 8
        | (int) (buffer[position + 58] & 0xff) << 16 | (int) buffer[position + 59] << 24);
    words[15] = (int) ((int) (buffer[position + 60] & 0xff) | (int) (buffer[position + 61] & 0xff) << 8
        | (int) (buffer[position + 62] & 0xff) << 16 | (int) buffer[position + 63] << 24);
  }

  /**
   * Runs the 64 MD5 steps over the 64 bytes of buffer at buffPos and adds the result into
   * state.words. block is scratch space that updateState allocates once and reuses for every block
   * of a call.
   */
  private final void transformBlock(Md5State state, byte[] buffer, int buffPos, int[] block) {
    int a, b, c, d, t;
    a = state.words[0];
    b = state.words[1];
    c = state.words[2];
    d = state.words[3];
    // w aliases block, so it holds the words that decodeWords writes below.
    int[] w = block;

    decodeWords(buffer, buffPos, block);

    // XOR with all bits set acts as bitwise NOT
    int mask = 0xffffffff;
    // Each step adds a round function of three words, one message word and a constant, rotates
    // left, then adds the next word; int overflow wraps modulo 2^32, as the algorithm needs. Round
    // one uses (b AND c) OR (NOT b AND d) and takes the words in order 0 to 15.
    a += ((b & c | (b ^ mask) & d) + w[0] + 0xD76AA478);
    // Rotate left: bits shifted off the top by << come back at the bottom through >>>, which fills
    // with zeros so the sign bit does not spread.
    a = (a << 7 | a >>> (32 - 7)) + b;
    d += ((a & b | (a ^ mask) & c) + w[1] + 0xE8C7B756);
    d = (d << 12 | d >>> (32 - 12)) + a;
    c += ((d & a | (d ^ mask) & b) + w[2] + 0x242070DB);
    c = (c << 17 | c >>> (32 - 17)) + d;
    b += ((c & d | (c ^ mask) & a) + w[3] + 0xC1BDCEEE);
    b = (b << 22 | b >>> (32 - 22)) + c;
    a += ((b & c | (b ^ mask) & d) + w[4] + 0xF57C0FAF);
    a = (a << 7 | a >>> (32 - 7)) + b;
    d += ((a & b | (a ^ mask) & c) + w[5] + 0x4787C62A);
    d = (d << 12 | d >>> (32 - 12)) + a;
    c += ((d & a | (d ^ mask) & b) + w[6] + 0xA8304613);
    c = (c << 17 | c >>> (32 - 17)) + d;
    b += ((c & d | (c ^ mask) & a) + w[7] + 0xFD469501);
    b = (b << 22 | b >>> (32 - 22)) + c;
    a += ((b & c | (b ^ mask) & d) + w[8] + 0x698098D8);
    a = (a << 7 | a >>> (32 - 7)) + b;
    d += ((a & b | (a ^ mask) & c) + w[9] + 0x8B44F7AF);
    d = (d << 12 | d >>> (32 - 12)) + a;
    c += ((d & a | (d ^ mask) & b) + w[10] + 0xFFFF5BB1);
    c = (c << 17 | c >>> (32 - 17)) + d;
    b += ((c & d | (c ^ mask) & a) + w[11] + 0x895CD7BE);
    b = (b << 22 | b >>> (32 - 22)) + c;
    a += ((b & c | (b ^ mask) & d) + w[12] + 0x6B901122);
    a = (a << 7 | a >>> (32 - 7)) + b;
    d += ((a & b | (a ^ mask) & c) + w[13] + 0xFD987193);
    d = (d << 12 | d >>> (32 - 12)) + a;
    c += ((d & a | (d ^ mask) & b) + w[14] + 0xA679438E);
    c = (c << 17 | c >>> (32 - 17)) + d;
    b += ((c & d | (c ^ mask) & a) + w[15] + 0x49B40821);
    b = (b << 22 | b >>> (32 - 22)) + c;
    // Round two uses (b AND d) OR (c AND NOT d), takes the words in steps of 5 starting at 1, and
    // rotates by 5, 9, 14 and 20.
    a += ((b & d | c & (d ^ mask)) + w[1] + 0xF61E2562);
    a = (a << 5 | a >>> (32 - 5)) + b;
    d += ((a & c | b & (c ^ mask)) + w[6] + 0xC040B340);
    d = (d << 9 | d >>> (32 - 9)) + a;
    c += ((d & b | a & (b ^ mask)) + w[11] + 0x265E5A51);
    c = (c << 14 | c >>> (32 - 14)) + d;
    b += ((c & a | d & (a ^ mask)) + w[0] + 0xE9B6C7AA);
    b = (b << 20 | b >>> (32 - 20)) + c;
    a += ((b & d | c & (d ^ mask)) + w[5] + 0xD62F105D);
    a = (a << 5 | a >>> (32 - 5)) + b;
    d += ((a & c | b & (c ^ mask)) + w[10] + 0x02441453);
    d = (d << 9 | d >>> (32 - 9)) + a;
    c += ((d & b | a & (b ^ mask)) + w[15] + 0xD8A1E681);
    c = (c << 14 | c >>> (32 - 14)) + d;
    b += ((c & a | d & (a ^ mask)) + w[4] + 0xE7D3FBC8);
    b = (b << 20 | b >>> (32 - 20)) + c;
    a += ((b & d | c & (d ^ mask)) + w[9] + 0x21E1CDE6);
    a = (a << 5 | a >>> (32 - 5)) + b;
    d += ((a & c | b & (c ^ mask)) + w[14] + 0xC33707D6);
    d = (d << 9 | d >>> (32 - 9)) + a;
    c += ((d & b | a & (b ^ mask)) + w[3] + 0xF4D50D87);
    c = (c << 14 | c >>> (32 - 14)) + d;
    b += ((c & a | d & (a ^ mask)) + w[8] + 0x455A14ED);
    b = (b << 20 | b >>> (32 - 20)) + c;
    a += ((b & d | c & (d ^ mask)) + w[13] + 0xA9E3E905);
    a = (a << 5 | a >>> (32 - 5)) + b;
    d += ((a & c | b & (c ^ mask)) + w[2] + 0xFCEFA3F8);
    d = (d << 9 | d >>> (32 - 9)) + a;
    c += ((d & b | a & (b ^ mask)) + w[7] + 0x676F02D9);
    c = (c << 14 | c >>> (32 - 14)) + d;
    b += ((c & a | d & (a ^ mask)) + w[12] + 0x8D2A4C8A);
    b = (b << 20 | b >>> (32 - 20)) + c;
    // Round three uses b XOR c XOR d; t holds the XOR that two neighbouring steps share, so it is
    // computed once per pair.
    t = b ^ c;
    a += ((t ^ d) + w[5] + 0xFFFA3942);
    a = (a << 4 | a >>> (32 - 4)) + b;
    d += ((t ^ a) + w[8] + 0x8771F681);
    d = (d << 11 | d >>> (32 - 11)) + a;
    t = a ^ d;
    c += ((t ^ b) + w[11] + 0x6D9D6122);
    c = (c << 16 | c >>> (32 - 16)) + d;
    b += ((t ^ c) + w[14] + 0xFDE5380C);
    b = (b << 23 | b >>> (32 - 23)) + c;
    t = b ^ c;
    a += ((t ^ d) + w[1] + 0xA4BEEA44);
    a = (a << 4 | a >>> (32 - 4)) + b;
    d += ((t ^ a) + w[4] + 0x4BDECFA9);
    d = (d << 11 | d >>> (32 - 11)) + a;
    t = a ^ d;
    c += ((t ^ b) + w[7] + 0xF6BB4B60);
    c = (c << 16 | c >>> (32 - 16)) + d;
    b += ((t ^ c) + w[10] + 0xBEBFBC70);
    b = (b << 23 | b >>> (32 - 23)) + c;
    t = b ^ c;
    a += ((t ^ d) + w[13] + 0x289B7EC6);
    a = (a << 4 | a >>> (32 - 4)) + b;
    d += ((t ^ a) + w[0] + 0xEAA127FA);
    d = (d << 11 | d >>> (32 - 11)) + a;
    t = a ^ d;
    c += ((t ^ b) + w[3] + 0xD4EF3085);
    c = (c << 16 | c >>> (32 - 16)) + d;
    b += ((t ^ c) + w[6] + 0x04881D05);
    b = (b << 23 | b >>> (32 - 23)) + c;
    t = b ^ c;
    a += ((t ^ d) + w[9] + 0xD9D4D039);
    a = (a << 4 | a >>> (32 - 4)) + b;
    d += ((t ^ a) + w[12] + 0xE6DB99E5);
    d = (d << 11 | d >>> (32 - 11)) + a;
    t = a ^ d;
    c += ((t ^ b) + w[15] + 0x1FA27CF8);
    c = (c << 16 | c >>> (32 - 16)) + d;
    b += ((t ^ c) + w[2] + 0xC4AC5665);
    b = (b << 23 | b >>> (32 - 23)) + c;
    // Round four uses c XOR (b OR NOT d) and rotates by 6, 10, 15 and 21.
    a += ((c ^ (b | (d ^ mask))) + w[0] + 0xF4292244);
    a = (a << 6 | a >>> (32 - 6)) + b;
    d += ((b ^ (a | (c ^ mask))) + w[7] + 0x432AFF97);
    d = (d << 10 | d >>> (32 - 10)) + a;
    c += ((a ^ (d | (b ^ mask))) + w[14] + 0xAB9423A7);
    c = (c << 15 | c >>> (32 - 15)) + d;
    b += ((d ^ (c | (a ^ mask))) + w[5] + 0xFC93A039);
    b = (b << 21 | b >>> (32 - 21)) + c;
    a += ((c ^ (b | (d ^ mask))) + w[12] + 0x655B59C3);
    a = (a << 6 | a >>> (32 - 6)) + b;
    d += ((b ^ (a | (c ^ mask))) + w[3] + 0x8F0CCC92);
    d = (d << 10 | d >>> (32 - 10)) + a;
    c += ((a ^ (d | (b ^ mask))) + w[10] + 0xFFEFF47D);
    c = (c << 15 | c >>> (32 - 15)) + d;
    b += ((d ^ (c | (a ^ mask))) + w[1] + 0x85845DD1);
    b = (b << 21 | b >>> (32 - 21)) + c;
    a += ((c ^ (b | (d ^ mask))) + w[8] + 0x6FA87E4F);
    a = (a << 6 | a >>> (32 - 6)) + b;
    d += ((b ^ (a | (c ^ mask))) + w[15] + 0xFE2CE6E0);
    d = (d << 10 | d >>> (32 - 10)) + a;
    c += ((a ^ (d | (b ^ mask))) + w[6] + 0xA3014314);
    c = (c << 15 | c >>> (32 - 15)) + d;
    b += ((d ^ (c | (a ^ mask))) + w[13] + 0x4E0811A1);
    b = (b << 21 | b >>> (32 - 21)) + c;
    a += ((c ^ (b | (d ^ mask))) + w[4] + 0xF7537E82);
    a = (a << 6 | a >>> (32 - 6)) + b;
    d += ((b ^ (a | (c ^ mask))) + w[11] + 0xBD3AF235);
    d = (d << 10 | d >>> (32 - 10)) + a;
    c += ((a ^ (d | (b ^ mask))) + w[2] + 0x2AD7D2BB);
    c = (c << 15 | c >>> (32 - 15)) + d;
    b += ((d ^ (c | (a ^ mask))) + w[9] + 0xEB86D391);
    b = (b << 21 | b >>> (32 - 21)) + c;
    // The result is added to the chaining words, not written over them, so each block depends on
    // all earlier blocks.
    state.words[0] += a;
    state.words[1] += b;
    state.words[2] += c;
    state.words[3] += d;
  }

  /**
   * Appends len bytes of buffer, from offset, to state. Bytes that complete the carry buffer are
   * transformed first, whole blocks are then transformed straight from buffer, and the tail stays
   * in state.buffer. Example: with 10 bytes buffered and len 100, 54 bytes fill the block, no
   * further full block fits, and 46 bytes stay buffered, matching the new count 110 modulo 64.
   */
  private final void updateState(Md5State state, byte[] buffer, int offset, int len) {
    int i, index, partLen;

    // New input makes any cached digest stale.
    finalState = null;

    if ((len - offset) > buffer.length) {
      len = buffer.length - offset;
    }

    // Bytes already waiting in state.buffer, taken from the count before this call.
    index = (int) (state.count & 0x3f);

    state.count += len;

    // Bytes still needed to fill the carry buffer; 64 when it is empty.
    partLen = 64 - index;

    int[] block = null;

    if (len >= partLen) {
      block = new int[16];
      // With an empty carry buffer there is nothing to complete, so whole blocks are read from the
      // start of the input.
      if (partLen == 64) {
        i = 0;
      } else {
        for (i = 0; i < partLen; i++) {
          state.buffer[i + index] = buffer[i + offset];
        }
        transformBlock(state, state.buffer, 0, block);
      }

      // i + 63 < len makes sure a full 64 bytes remain before a block is transformed.
      for (; i + 63 < len; i += 64) {
        transformBlock(state, buffer, (i + offset), block);
      }

      // The carry buffer has been used up, so the tail is stored from its start.
      index = 0;
    } else {
      i = 0;
    }

    // Leftover bytes, fewer than 64 here, go after whatever the carry buffer already holds.
    if (i < len) {
      int start = i;
      for (; i < len; i++) {
        state.buffer[index + i - start] = buffer[i + offset];
      }
    }

  }

  /**
   * Writes data as little-endian bytes, four per int, into a new array of length bytes; length
   * must be a multiple of four and at most 4 * data.length.
   */
  private static final byte[] encodeWords(int[] data, int length) {
    byte[] ret = new byte[length];
    int i, index;

    for (i = 0, index = 0; index < length; i++, index += 4) {
      ret[index] = (byte) (data[i] & 0xff);
      ret[index + 1] = (byte) ((data[i] >>> 8) & 0xff);
      ret[index + 2] = (byte) ((data[i] >>> 16) & 0xff);
      ret[index + 3] = (byte) ((data[i] >>> 24) & 0xff);
    }

    return ret;
  }

  /**
   * Hashes buffer at once; a null buffer keeps the state created with the field.
   */
  public Md5Digest(byte[] buffer) {
    update(buffer);
  }

  /**
   * Each call replaces the running state before hashing, so the digest covers only the buffer from
   * the latest call, not earlier ones joined together. A null buffer is ignored and keeps both the
   * previous state and any cached digest.
   */
  public final void update(byte[] buffer) {
    if (buffer == null) {
      return;
    }

    this.state = new Md5State();

    updateState(state, buffer, 0, buffer.length);
  }

  /**
   * Pads a new Md5State built from the current one and caches it in finalState, so repeated calls
   * return the same 16 bytes without padding again.
   */
  public final synchronized byte[] digest() {
    if (finalState == null) {
      int[] count = null;
      Md5State state = new Md5State(this.state);
      int index, padLen;

      // Message length in bits, split into two ints: count shifted left by 3 gives the low 32
      // bits, and count shifted right by 29 gives the bits above them. For 3 input bytes this is
      // {24, 0}.
      count = new int[] {
        (int) (state.count << 3),
        (int) (state.count >> 29)
      };

      index = (int) (state.count & 0x3f);

      // Padding brings the length to 56 modulo 64, leaving room for the 8 length bytes. With 3
      // bytes, index is 3, padLen 53 and 3 + 53 + 8 = 64, one block; with 60 bytes padLen is 60
      // and the total is 128, two blocks.
      padLen = (index < 56) ? (56 - index) : (120 - index);

      byte[] bits = encodeWords(count, 8);
      updateState(state, PADDING, 0, padLen);
      // The length bytes must come after the padding; they complete the final block.
      updateState(state, bits, 0, 8);

      finalState = state;
    }

    // The four state words become 16 little-endian bytes in a new array on each call.
    return encodeWords(finalState.words, 16);
  }

  public final String digestHex() {
    return toHex(digest());
  }

  /**
   * Two lowercase hex characters per byte, high nibble first; a 16-byte digest gives 32
   * characters.
   */
  public static final String toHex(byte[] bytes) {
    char[] chars = null;
    int i, index;

    chars = new char[2 * bytes.length];

    for (i = 0, index = 0; i < bytes.length; i++) {
      // The byte is widened to a sign-extended int before >>> 4, and & 0xf keeps only the high
      // nibble; byte -1 (0xff) gives "f" twice.
      chars[index++] = HEX_DIGITS[(bytes[i] >>> 4) & 0xf];
      chars[index++] = HEX_DIGITS[bytes[i] & 0xf];
    }

    return new String(chars);
  }

}
