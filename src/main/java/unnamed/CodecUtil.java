package unnamed;

/**
 * Big-endian int packing and the RSA encryption of credentials with the server's public key.
 */
public class CodecUtil {

    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int bytesToInt(byte b1, byte b2, byte b3, byte b4) {
        return (b1 & 0xFF) << 24 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 8 | (b4 & 0xFF);
    }

    /**
     * A third-party account password, encrypted together with the time and the user id as
     * "seconds:userid:password"; null when it cannot be encrypted.
     */
    public static byte[] computeSignature(long seconds, String userid, String password) {
        return encrypt(seconds + ":" + userid + ":" + password);
    }

    /**
     * One raw RSA block of the UTF-8 text, with the public key whose modulus (hex digits) is the
     * "Login-Key" setting and exponent 65537; null when there is no key or the text is too long.
     */
    public static byte[] encrypt(String text) {
        try {
            String hex = Request.getSetting("Login-Key");
            byte[] modulus = new byte[(hex.length() + 1) / 2];
            for (int i = hex.length() - 1, j = modulus.length - 1; i >= 0; i -= 2, j--) {
                modulus[j] = (byte) Integer.parseInt(hex.substring(Math.max(0, i - 1), i + 1), 16);
            }
            RsaCipher cipher = new RsaCipher();
            cipher.init(true, new ChoicePair(new BigNumber(1, modulus), new BigNumber(1, new byte[] {1, 0, 1})));
            byte[] data = text.getBytes("UTF-8");
            return cipher.process(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
}
