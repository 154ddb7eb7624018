package unnamed;

/**
 * Fills byte arrays from blocks produced by the sink, feeding a counter and
 * each used block back into the sink.
 */
public class CounterModeStream implements DataHandler {

    private long counter;
    private ByteStream sink;
    private byte[] block;
    
    public CounterModeStream(ByteStream sink) {
        this.sink = sink;
        // The first value read from the sink fixes the block size for the life of this stream.
        this.block = new byte[sink.read()];
        // The counter starts at 1 and advances once per block fed back.
        counter = 1;
    }
    
    /**
     * Each low byte is widened with its sign before being emitted as a full 8-byte counter. Byte
     * 0x80 is sent as 0x80 followed by seven 0xFF bytes.
     */
    public void handleLong(long value) {
        synchronized (this) {
            // emit each of the 8 low bytes of the value as a counter
            for (int i = 0; i != 8; i++) {
                byte b = (byte)value;
                emitCounter(b);
                value >>>= 8;
            }
        }
    }
    
    public void handleBytes(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }
    
    /**
     * Always fetches a fresh block first and always feeds back a counter and block at the end,
     * even when length is 0.
     */
    public void write(byte[] data, int offset, int length) {
        
        synchronized (this) {
            int blockOffset = 0;
            fillBlock(block);
            
            int end = offset + length;
            for (int i = offset; i != end; i++) {
                // A used-up block is fed back, with its counter first, before the next block is
                // fetched.
                if (blockOffset == block.length) {
                    
                    // emit the counter to the sink
                    emitCounter(counter++);
                    
                    // emit the block to the sink
                    emitBlock(block);
                    fillBlock(block);
                    blockOffset = 0;
                }
            
                // copy the next byte of the block into data[i]
                data[i] = block[blockOffset++];
            }
            
            emitCounter(counter++);
                        
            // emit the last block to the sink
            emitBlock(block);
        }
    }
    
    private void emitCounter(long counter) {
        // emit the 64-bit counter to the sink, lowest byte first
        for (int i = 0; i != 8; i++) {
            byte b = (byte)counter;
            sink.write(b);
            counter >>>= 8;
        }
    }
    
    private void emitBlock(byte[] block) {
        sink.write(block, 0, block.length);
    }
    
    private void fillBlock(byte[] block) {
        sink.read(block, 0);
    }
}
