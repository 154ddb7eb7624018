package unnamed;

/**
 * Holder of a mutable int value.
 */
public class IntHolder {
    /**
     * Public and mutable so a callee can hand an int back through the holder.
     */
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
