package unnamed;

/**
 * Input is consumed in 4-byte blocks, so processBlock always receives exactly buffer.length bytes.
 */
public abstract class BlockDigest implements Session {

    // Buffer for a partially filled input block.
    private byte[] buffer = new byte[4];
    private int bufferPos = 0;
    private long byteCount;

    protected BlockDigest() {
    }

    /**
     * Adds a single byte to this digest. 
     * @param byteVal the byte to be digested
     */
    public void write(byte byteVal) {
        buffer[bufferPos++] = byteVal;

        if (bufferPos == buffer.length) {
            processBlock(buffer, 0);
            bufferPos = 0;
        }

        ++byteCount;
    }

    public void write(byte[] input, int offset, int length) {
        // Process unaligned bytes.
        while ((bufferPos != 0) && (length > 0)) {
            write(input[offset]);
            ++offset;
            --length;
        }

        // Process aligned blocks.
        for (; length > buffer.length; offset += buffer.length, length -= buffer.length) {
            processBlock(input, offset);
            byteCount += buffer.length;
        }

        // Process left over bytes.
        while (length > 0) {
            write(input[offset]);
            ++offset;
            --length;
        }
    }

    public void finish() {
        // Taken before padding so the marker and zero bytes are not counted; 5 bytes gives 40.
        long bitCount = byteCount << 3;

        // The 0x80 marker comes first, then zeros until the block is full. If the marker itself
        // completes a block, no zeros follow. processLength only runs after this flush.
        write((byte) 0x80);

        // Flush data from buffer.
        while (bufferPos != 0) {
            write((byte) 0x00);
        }

        processLength(bitCount);

        processFinal();
    }

    public void reset() {
        byteCount = 0;
        bufferPos = 0;

        for (int i = 0; i < buffer.length; ++i) {
            buffer[i] = 0x00;
        }
    }

    /**
     * Must be implemented by derived classes to process block of data.
     */
    protected abstract void processBlock(byte[] buffer, int offset);

    /**
     * Must be implemented by derived classes to process length of message.
     */
    protected abstract void processLength(long bitCount);

    /**
     * Must be implemented by derived classes to process final results.
     */
    protected abstract void processFinal();
}
