/*
 * processBlock gathers four bytes at a time into schedule, and the sixteenth word triggers
 * processFinal, which expands the block and folds it into h0 to h4. processLength writes the
 * length into words 14 and 15 of the last block. read(byte[], int) calls finish, writes the five
 * chaining values big-endian and resets the state so the object can be reused.
 */
package unnamed;

/**
 * SHA-1 message digest producing a 20-byte hash.
 */
public class Sha1Digest
        extends BlockDigest {
    /**
     * Chaining values, updated after each block and written out as the hash.
     */
    private int h0;
    private int h1;
    private int h2;
    private int h3;
    private int h4;
    /**
     * Words 0-15 come from the block, and processFinal derives words 16-79 from them.
     */
    private int[] schedule = new int[80];
    /**
     * Words filled in the current block; between calls it stays from 0 to 15.
     */
    private int wordCount;

    public Sha1Digest() {
        reset();
    }

    public int read() {
        return 20;
    }

    protected void processBlock(byte[] block, int offset) {
        // Each call reads four bytes as one big-endian word, and & 255 stops sign extension; e.g.
        // bytes 1, 2, 3, 4 give 16909060.
        this.schedule[this.wordCount++] = (((block[offset] & 255) << 24) | ((block[offset + 1] & 255) << 16) | ((block[offset + 2] & 255) << 8) | (block[offset + 3] & 255));
        if (this.wordCount == 16) {
            processFinal();
        }
    }

    private void putInt(int word, byte[] target, int offset) {
        target[offset++] = (byte) (word >>> 24);
        target[offset++] = (byte) (word >>> 16);
        target[offset++] = (byte) (word >>> 8);
        target[offset++] = (byte) word;
    }

    protected void processLength(long byteLength) {
        // The length needs words 14 and 15, so a block already holding 15 words is compressed
        // first, and the length goes into the zeroed next block.
        if (this.wordCount > 14) {
            processFinal();
        }
        // The high 32 bits go to word 14 and the low 32 bits to word 15.
        this.schedule[14] = (int) (byteLength >>> 32);
        this.schedule[15] = (int) (byteLength & -1);
    }

    public int read(byte[] output, int offset) {
        // output must have 20 bytes free from offset.
        finish();
        putInt(this.h0, output, offset);
        putInt(this.h1, output, offset + 4);
        putInt(this.h2, output, offset + 8);
        putInt(this.h3, output, offset + 12);
        putInt(this.h4, output, offset + 16);
        reset();
        return 20;
    }

    public void reset() {
        super.reset();
        // The standard SHA-1 initial chaining values, written as signed ints.
        this.h0 = 1732584193;
        this.h1 = -271733879;
        this.h2 = -1732584194;
        this.h3 = 271733878;
        this.h4 = -1009589776;
        this.wordCount = 0;
        for (int i = 0; i != this.schedule.length; i++) {
            this.schedule[i] = 0;
        }
    }

    private int ch(int x, int y, int z) {
        // x ^ -1 is ~x, so each bit comes from y where x has a 1 and from z where x has a 0.
        return (x & y) | ((x ^ -1) & z);
    }

    private int parity(int x, int y, int z) {
        return (x ^ y) ^ z;
    }

    private int maj(int x, int y, int z) {
        // Each result bit is set when at least two of the inputs have it.
        return ((x & y) | (x & z)) | (y & z);
    }

    protected void processFinal() {
        int av;
        int bb;
        int bv;
        int cv;
        int dv;
        int A;
        int B;
        int C;
        int D;
        int E;
        // Expansion: word i is the XOR of words i-3, i-8, i-14 and i-16, rotated left by one.
        int i = 16;
        while (i < 80) {
            int t = (this.schedule[i - 3] ^ this.schedule[i - 8]) ^ (this.schedule[i - 14] ^ this.schedule[i - 16]);
            this.schedule[i] = (t << 1) | (t >>> 31);
            i++;
        }
        A = this.h0;
        B = this.h1;
        C = this.h2;
        D = this.h3;
        E = this.h4;
        int idx = 0;
        // Each loop runs five rounds four times, giving twenty rounds per stage and eighty in all.
        // The statements rotate the roles of A to E instead of shifting the variables each round,
        // so after five rounds every variable is back in place. A round adds the 5-bit left
        // rotation of one variable, the stage function of the next three, a schedule word and the
        // stage constant, and then rotates another variable left by 30.
        for (int j = 0; j < 4; j++) {
            E += (((A << 5) | (A >>> 27)) + ch(B, C, D) + this.schedule[idx++]) + 1518500249;
            B = (B << 30) | (B >>> 2);
            D += (((E << 5) | (E >>> 27)) + ch(A, B, C) + this.schedule[idx++]) + 1518500249;
            A = (A << 30) | (A >>> 2);
            C += (((D << 5) | (D >>> 27)) + ch(E, A, B) + this.schedule[idx++]) + 1518500249;
            E = (E << 30) | (E >>> 2);
            B += (((C << 5) | (C >>> 27)) + ch(D, E, A) + this.schedule[idx++]) + 1518500249;
            D = (D << 30) | (D >>> 2);
            A += (((B << 5) | (B >>> 27)) + ch(C, D, E) + this.schedule[idx++]) + 1518500249;
            C = (C << 30) | (C >>> 2);
        }
        // Rounds 20-39 use parity with the second stage constant.
        for (int j = 0; j < 4; j++) {
            E += (((A << 5) | (A >>> 27)) + parity(B, C, D) + this.schedule[idx++]) + 1859775393;
            B = (B << 30) | (B >>> 2);
            D += (((E << 5) | (E >>> 27)) + parity(A, B, C) + this.schedule[idx++]) + 1859775393;
            A = (A << 30) | (A >>> 2);
            C += (((D << 5) | (D >>> 27)) + parity(E, A, B) + this.schedule[idx++]) + 1859775393;
            E = (E << 30) | (E >>> 2);
            B += (((C << 5) | (C >>> 27)) + parity(D, E, A) + this.schedule[idx++]) + 1859775393;
            D = (D << 30) | (D >>> 2);
            A += (((B << 5) | (B >>> 27)) + parity(C, D, E) + this.schedule[idx++]) + 1859775393;
            C = (C << 30) | (C >>> 2);
        }
        // Rounds 40-59 use maj; the constant is written as a negative number because it does not
        // fit in a positive int.
        for (int j = 0; j < 4; j++) {
            E += (((A << 5) | (A >>> 27)) + maj(B, C, D) + this.schedule[idx++]) - 1894007588;
            B = (B << 30) | (B >>> 2);
            D += (((E << 5) | (E >>> 27)) + maj(A, B, C) + this.schedule[idx++]) - 1894007588;
            A = (A << 30) | (A >>> 2);
            C += (((D << 5) | (D >>> 27)) + maj(E, A, B) + this.schedule[idx++]) - 1894007588;
            E = (E << 30) | (E >>> 2);
            B += (((C << 5) | (C >>> 27)) + maj(D, E, A) + this.schedule[idx++]) - 1894007588;
            D = (D << 30) | (D >>> 2);
            A += (((B << 5) | (B >>> 27)) + maj(C, D, E) + this.schedule[idx++]) - 1894007588;
            C = (C << 30) | (C >>> 2);
        }
        // Rounds 60-79 use parity again with the last constant.
        for (int j = 0; j <= 3; j++) {
            E += (((A << 5) | (A >>> 27)) + parity(B, C, D) + this.schedule[idx++]) - 899497514;
            B = (B << 30) | (B >>> 2);
            D += (((E << 5) | (E >>> 27)) + parity(A, B, C) + this.schedule[idx++]) - 899497514;
            A = (A << 30) | (A >>> 2);
            C += (((D << 5) | (D >>> 27)) + parity(E, A, B) + this.schedule[idx++]) - 899497514;
            E = (E << 30) | (E >>> 2);
            B += (((C << 5) | (C >>> 27)) + parity(D, E, A) + this.schedule[idx++]) - 899497514;
            D = (D << 30) | (D >>> 2);
            A += (((B << 5) | (B >>> 27)) + parity(C, D, E) + this.schedule[idx++]) - 899497514;
            C = (C << 30) | (C >>> 2);
        }
        bb = B;
        bv = C;
        cv = D;
        dv = E;
        av = A;
        // These additions wrap modulo 2^32 through int overflow.
        this.h0 += av;
        this.h1 += bb;
        this.h2 += bv;
        this.h3 += cv;
        this.h4 += dv;
        // Only words 0-15 are cleared, because words 16-79 are rebuilt from them for the next
        // block.
        this.wordCount = 0;
        for (int i2 = 0; i2 < 16; i2++) {
            this.schedule[i2] = 0;
        }
    }
}
