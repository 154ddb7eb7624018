package unnamed;

/**
 * RSA private key in CRT form, read through getters only: p (header), q (footer), dP (left),
 * dQ (right) and qInv (center).
 */
public class ButtonBar extends ChoicePair {

    private BigNumber header;
    private BigNumber footer;
    private BigNumber left;
    private BigNumber right;
    private BigNumber center;

    public BigNumber getHeader() {
        return header;
    }

    public BigNumber getFooter() {
        return footer;
    }

    public BigNumber getLeft() {
        return left;
    }

    public BigNumber getRight() {
        return right;
    }

    public BigNumber getCenter() {
        return center;
    }
}
