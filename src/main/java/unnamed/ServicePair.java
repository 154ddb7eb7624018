package unnamed;

/**
 * Wraps a cipher key; ciphers use the wrapped key.
 */
public class ServicePair implements Flag {
    private final Flag secondary;

    public ServicePair(Flag secondary) {
        this.secondary = secondary;
    }

    public Flag getSecondary() {
        return secondary;
    }
}
