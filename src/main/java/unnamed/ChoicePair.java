package unnamed;

/**
 * RSA key: modulus and exponent (public or private).
 */
public class ChoicePair implements Flag {
    private BigNumber first;
    private BigNumber second;

    protected ChoicePair() {
    }

    public ChoicePair(BigNumber modulus, BigNumber exponent) {
        this.first = modulus;
        this.second = exponent;
    }

    public BigNumber getFirst() {
        return first;
    }

    public BigNumber getSecond() {
        return second;
    }
}
