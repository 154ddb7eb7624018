package unnamed;

/**
 * A block cipher: initialized once, then used to process byte arrays.
 */
public
interface BlockCipher {

    /**
     * Get the size of a block (in bytes).
     *
     * @return size of a block (in bytes).
     */
    public int getBlockSize();


    /**
     * Get the size of initialization vector (IV) in bytes.
     *
     * @return size of the required IV in bytes.
     */
    public int getIvSize();

    /**
     * Initialize this cipher, ready for processing data.
     *
     * @param newMode the mode flag.
     * @param key the key.
     */
    public void init(boolean newMode, Flag key);

    /**
     * Process len bytes of input starting at offset.
     */
    public byte[] process(byte[] input, int offset, int len) throws NamedException;


}
