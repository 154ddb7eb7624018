package unnamed;

/**
 * Pairs a listener with its payload and enabled flag. The owning history is fixed at construction.
 */
public class Slot2 {
    public SizeChangeListener target;
    public Object payload;
    public boolean enabled;
    private final DisplayHistory instance;
    
    protected Slot2(DisplayHistory self, SizeChangeListener target, Object payload, boolean enabled) {
        instance = self;
        this.payload = payload;
        this.target = target;
        this.enabled = enabled;
    }
}
