/*
 * Queues byte arrays first in, first out, keeps a running total of their lengths, and calls the
 * listener's wake after each accepted add so that a consumer knows to poll.
 */
package unnamed;

import java.util.Vector;

public class ByteChunkQueue {

    private DataListener listener;

    private long totalBytes;
    
    private Vector chunks = new Vector(8, 4);

    public ByteChunkQueue(DataListener listener) {
        totalBytes = 0;
        this.listener = listener;
    }

    /**
     * A null chunk is rejected without waking the listener.
     */
    public boolean add(byte[] bytes) {
        if (null == bytes) {
            return false;
        }

        totalBytes += bytes.length;
        chunks.addElement(bytes);
        
        listener.wake();

        return true;
    }

    public byte[] poll() {
        byte[] ret = null;
        
        // Returns null when the queue is empty; a removed chunk's length is subtracted so
        // getTotalBytes matches what is still queued.
        if (chunks.size() > 0) {
            try {
                ret = (byte[])chunks.elementAt(0);
                chunks.removeElementAt(0);
                if (null != ret) {
                    totalBytes -= ret.length;
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
