package unnamed;

/**
 * Wrapper class for boolean values.
 *  
 */
public class BooleanFlag implements Flag {
    
    // The underlying value.
    boolean value;
    
    public BooleanFlag(boolean aValue) {
        // Holds the value fixed at construction.
        this.value = aValue;
    }
    
    public boolean getValue() {
        return value;
    }
}
