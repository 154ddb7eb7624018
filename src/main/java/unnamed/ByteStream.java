/*
 * Declares single-byte and array-range read and write operations for a byte stream.
 */
package unnamed;

public interface ByteStream {
    public int read();

    public void write(byte b);

    public void write(byte[] bytes, int offset, int count);

    public int read(byte[] bytes, int count);
}
