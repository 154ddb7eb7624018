package unnamed;

/**
 * Immutable signed integer of any size for the RSA arithmetic (CLDC has no BigInteger). The
 * magnitude is kept as 16-bit digits, least significant first, without zero digits on top.
 */
public class BigNumber {

    private final int signum;
    private final int[] mag;

    private BigNumber(int signum, int[] digits) {
        int len = digits.length;
        while (len > 0 && digits[len - 1] == 0) {
            len--;
        }
        if (len != digits.length) {
            int[] tmp = new int[len];
            System.arraycopy(digits, 0, tmp, 0, len);
            digits = tmp;
        }
        this.mag = digits;
        this.signum = len == 0 ? 0 : signum;
    }

    /**
     * The magnitude is big-endian and unsigned.
     */
    public BigNumber(int signum, byte[] magnitude) {
        this(signum, toDigits(magnitude));
    }

    private static int[] toDigits(byte[] bytes) {
        int[] digits = new int[(bytes.length + 1) / 2];
        for (int i = 0; i < bytes.length; i++) {
            digits[i / 2] |= (bytes[bytes.length - 1 - i] & 0xff) << (8 * (i % 2));
        }
        return digits;
    }

    public int bitLength() {
        if (mag.length == 0) {
            return 0;
        }
        int top = mag[mag.length - 1];
        int bits = 0;
        while (top != 0) {
            bits++;
            top >>>= 1;
        }
        return (mag.length - 1) * 16 + bits;
    }

    public int compareTo(BigNumber other) {
        if (signum != other.signum) {
            return signum < other.signum ? -1 : 1;
        }
        int c = compareMag(mag, other.mag);
        return signum < 0 ? -c : c;
    }

    /**
     * Big-endian two's-complement bytes of a value that is not negative, with a leading zero byte
     * when the top bit would be set.
     */
    public byte[] toByteArray() {
        int len = bitLength() / 8 + 1;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            int d = i / 2 < mag.length ? mag[i / 2] : 0;
            out[len - 1 - i] = (byte) (d >>> (8 * (i % 2)));
        }
        return out;
    }

    public BigNumber add(BigNumber other) {
        if (other.signum == 0) {
            return this;
        }
        if (signum == 0) {
            return other;
        }
        if (signum == other.signum) {
            return new BigNumber(signum, addMag(mag, other.mag));
        }
        int c = compareMag(mag, other.mag);
        if (c == 0) {
            return new BigNumber(0, new int[0]);
        }
        return c > 0 ? new BigNumber(signum, subMag(mag, other.mag))
                : new BigNumber(other.signum, subMag(other.mag, mag));
    }

    public BigNumber subtract(BigNumber other) {
        return add(new BigNumber(-other.signum, other.mag));
    }

    public BigNumber multiply(BigNumber other) {
        int[] r = new int[mag.length + other.mag.length];
        for (int i = 0; i < mag.length; i++) {
            long carry = 0;
            for (int j = 0; j < other.mag.length; j++) {
                long t = (long) mag[i] * other.mag[j] + r[i + j] + carry;
                r[i + j] = (int) (t & 0xFFFF);
                carry = t >>> 16;
            }
            r[i + other.mag.length] = (int) carry;
        }
        return new BigNumber(signum * other.signum, r);
    }

    /**
     * The result has the sign of this value.
     */
    public BigNumber remainder(BigNumber divisor) {
        return new BigNumber(signum, remMag(mag, divisor.mag));
    }

    /**
     * The result is never negative; the modulus must be positive.
     */
    public BigNumber mod(BigNumber m) {
        BigNumber r = remainder(m);
        return r.signum < 0 ? r.add(m) : r;
    }

    public BigNumber modPow(BigNumber exponent, BigNumber m) {
        BigNumber base = mod(m);
        BigNumber result = new BigNumber(1, new int[] {1}).mod(m);
        for (int i = exponent.bitLength() - 1; i >= 0; i--) {
            result = result.multiply(result).mod(m);
            if (((exponent.mag[i / 16] >>> (i % 16)) & 1) != 0) {
                result = result.multiply(base).mod(m);
            }
        }
        return result;
    }

    private static int compareMag(int[] a, int[] b) {
        if (a.length != b.length) {
            return a.length < b.length ? -1 : 1;
        }
        for (int i = a.length - 1; i >= 0; i--) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    private static int[] addMag(int[] a, int[] b) {
        int n = Math.max(a.length, b.length);
        int[] r = new int[n + 1];
        int carry = 0;
        for (int i = 0; i < n; i++) {
            int t = (i < a.length ? a[i] : 0) + (i < b.length ? b[i] : 0) + carry;
            r[i] = t & 0xFFFF;
            carry = t >>> 16;
        }
        r[n] = carry;
        return r;
    }

    /**
     * a - b for a not smaller than b.
     */
    private static int[] subMag(int[] a, int[] b) {
        int[] r = new int[a.length];
        int borrow = 0;
        for (int i = 0; i < a.length; i++) {
            int t = a[i] - (i < b.length ? b[i] : 0) - borrow;
            borrow = t < 0 ? 1 : 0;
            r[i] = t & 0xFFFF;
        }
        return r;
    }

    /**
     * Remainder of long division (Knuth's algorithm D with 16-bit digits).
     */
    private static int[] remMag(int[] u, int[] v) {
        if (v.length == 0) {
            throw new ArithmeticException("division by zero");
        }
        if (compareMag(u, v) < 0) {
            return u;
        }
        int n = v.length;
        if (n == 1) {
            long rem = 0;
            for (int i = u.length - 1; i >= 0; i--) {
                rem = ((rem << 16) | u[i]) % v[0];
            }
            return new int[] {(int) rem};
        }
        int m = u.length - n;
        // Shift so that the top digit of the divisor has its high bit set.
        int s = 0;
        while ((v[n - 1] << s & 0x8000) == 0) {
            s++;
        }
        int[] vn = new int[n];
        for (int i = n - 1; i > 0; i--) {
            vn[i] = ((v[i] << s) | (v[i - 1] >>> (16 - s))) & 0xFFFF;
        }
        vn[0] = (v[0] << s) & 0xFFFF;
        int[] un = new int[u.length + 1];
        un[u.length] = u[u.length - 1] >>> (16 - s);
        for (int i = u.length - 1; i > 0; i--) {
            un[i] = ((u[i] << s) | (u[i - 1] >>> (16 - s))) & 0xFFFF;
        }
        un[0] = (u[0] << s) & 0xFFFF;

        for (int j = m; j >= 0; j--) {
            long num = ((long) un[j + n] << 16) + un[j + n - 1];
            long qhat = num / vn[n - 1];
            long rhat = num - qhat * vn[n - 1];
            while (qhat >= 0x10000 || qhat * vn[n - 2] > ((rhat << 16) + un[j + n - 2])) {
                qhat--;
                rhat += vn[n - 1];
                if (rhat >= 0x10000) {
                    break;
                }
            }
            long k = 0;
            long t;
            for (int i = 0; i < n; i++) {
                long p = qhat * vn[i];
                t = un[i + j] - k - (p & 0xFFFF);
                un[i + j] = (int) (t & 0xFFFF);
                k = (p >>> 16) - (t >> 16);
            }
            t = un[j + n] - k;
            un[j + n] = (int) (t & 0xFFFF);
            if (t < 0) {
                // qhat was one too large: add the divisor back.
                long carry = 0;
                for (int i = 0; i < n; i++) {
                    t = (long) un[i + j] + vn[i] + carry;
                    un[i + j] = (int) (t & 0xFFFF);
                    carry = t >>> 16;
                }
                un[j + n] = (int) ((un[j + n] + carry) & 0xFFFF);
            }
        }
        int[] r = new int[n];
        for (int i = 0; i < n - 1; i++) {
            r[i] = ((un[i] >>> s) | (un[i + 1] << (16 - s))) & 0xFFFF;
        }
        r[n - 1] = un[n - 1] >>> s;
        return r;
    }
}
