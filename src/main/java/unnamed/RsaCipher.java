/*
 * BlockCipher adapter over RsaEngine. init creates the engine on first use and reuses it later.
 * process converts the bytes in, runs one block and converts the result out.
 */
package unnamed;

public class RsaCipher implements BlockCipher {

    private RsaEngine engine;

    public void init(boolean isEncrypting, Flag val) {
        if (this.engine == null) {
            engine = new RsaEngine();
        }
        engine.init(isEncrypting, val);
    }

    /**
     * Reads the engine directly, so init must run before this method and getIvSize.
     */
    public int getBlockSize() {
        return engine.getInputBlockSize();
    }

    public int getIvSize() {
        return engine.getOutputBlockSize();
    }

    public byte[] process(byte[] buffer, int offset, int length) {
        if (engine == null) {
            throw new IllegalStateException("RSA engine not initialised");
        }

        return engine.convertOutput(engine.processBlock(
                engine.convertInput(buffer, offset, length)));
    }
}
