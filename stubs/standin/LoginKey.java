// Part of the backend server stand-in (not the real backend): its own RSA test key pair for the app's crypted credentials.
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * A fixed 1024-bit RSA test key pair made for the stand-in (public exponent 65537). The app gets
 * the modulus as its Login-Key setting (hex) and encrypts user name and password with raw RSA
 * (no padding, UTF-8 plaintext, one block); the stand-in decrypts with the private exponent.
 */
final class LoginKey {

    static final BigInteger MODULUS = new BigInteger(
            "9b8c1c7f4e2570d00e92e5710c3072c845b128392872e0ca80c51c4b338b246d9574154a3e0921acf1eb644498ddc85de3465a6f22080efabd75a0959091c1b4a762f642afc168f77e0ff23e48213ef6b1d6d5e7f1ecf1aaa1d7286434ddb3768818274f7f84f7cef2b3635b3f0f2be3d13412cc14281890fd338781ed0e02d3", 16);
    private static final BigInteger PRIVATE_EXPONENT = new BigInteger(
            "3486217153800d121479c204646b4fb714e17785a584f5272c4862ff79ce3864d09cbc3bafab01b61692b7eef9f79a1b2a0dada7ed43ef5af7f2ea60d6ca812fe9e8389348823afadda193c4d35debfc1334e0d65cf2e75604a30d225b6f24ed63f7cf9428f3eff1a5a11dfb1c325912321791566cfe3b137afdab1d5fe08dd1", 16);

    private LoginKey() {
    }

    /** The text in one RSA block; null when the value is not a block. */
    static String decrypt(Object block) {
        if (!(block instanceof byte[])) {
            return null;
        }
        byte[] plain = new BigInteger(1, (byte[]) block).modPow(PRIVATE_EXPONENT, MODULUS).toByteArray();
        int skip = 0;
        while (skip < plain.length && plain[skip] == 0) {
            skip++;
        }
        return new String(plain, skip, plain.length - skip, StandardCharsets.UTF_8);
    }
}
