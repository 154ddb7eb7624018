/*
 * Supplies pseudo-random numbers by drawing bytes from a SHA-1 counter-mode stream instead of the
 * linear congruential state that Random keeps. Every value-producing method ends in fill, which
 * pulls bytes from the shared generator, and setSeed feeds seeds into that same generator.
 */
package unnamed;

import java.util.Random;

public class EntropyRandom extends Random {
    
    /**
     * Built through the protected constructor, so this instance never receives the time-based seed
     * that the public constructor adds.
     */
    private static EntropyRandom SHARED = new EntropyRandom(new CounterModeStream(new Sha1Digest()));
    
    protected DataHandler generator;
    
    public EntropyRandom() {
        // Random's constructor calls the overridden setSeed before generator is assigned, and a
        // seed of zero makes setSeed skip the generator.
        super(0); // must be zero
        generator = new CounterModeStream(new Sha1Digest());
        // The current time is mixed into the stream, so instances created at different moments
        // produce different bytes.
        setSeed(System.currentTimeMillis());
    }
    
    protected EntropyRandom(DataHandler generator) {
        super(0); // must be zero
        this.generator = generator;
    }
    
    public void fill(byte[] data) {
        generator.handleBytes(data);
    }

    public void setSeed(long seed) {
        // Zero is ignored, so the superclass constructor call does nothing; any other seed is
        // added to the generator.
        if (seed != 0) {
            generator.handleLong(seed);
        }
    }

    public int nextInt() {
        byte[] buf = new byte[4];
        fill(buf);
        int r = 0;
        for (int i = 0; i < 4; ++i) {
            // Bytes are packed big-endian, so bytes 01 02 03 04 give 0x01020304.
            r = (r << 8) + (buf[i] & 0xFF);
        }
        return r;
    }
    
    protected final int next(int bits) {
        // Rounds bits up to whole bytes: bits 31 asks for 4 bytes and masks with 0x7FFFFFFF, and
        // bits 8 asks for 1 byte.
        int size = (bits + 7) / 8;
        byte[] data = new byte[size];
        fill(data);
        int r = 0;
        for (int i = 0; i < size; ++i) {
            r = (r << 8) + (data[i] & 0xFF);
        }
        // a shift by 32 wraps around, so a full-width request is returned unmasked
        return bits >= 32 ? r : r & ((1 << bits) - 1);
    }
}
