package unnamed;

/**
 * MD5 working state: the four chaining words, the byte count and the partial block.
 */
class Md5State {
    int[] words = new int[4];
    long count;
    byte[] buffer = new byte[64];

    Md5State() {
        words[0] = 0x67452301;
        words[1] = 0xefcdab89;
        words[2] = 0x98badcfe;
        words[3] = 0x10325476;
    }

    Md5State(Md5State from) {
        System.arraycopy(from.words, 0, words, 0, 4);
        System.arraycopy(from.buffer, 0, buffer, 0, 64);
        count = from.count;
    }
}
