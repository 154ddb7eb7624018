package unnamed;

public class PacketFilter extends Action {
    
    public PacketFilter() {
        super(2);
    }
    
    public String getTitle() {
        return Localization.getString(191);
    }
    
    public String getDescription () {
        return null;
    }

    
    /**
     * Perform the filtering
     */
    public boolean perform(ItemList data) {
        // Only lists of sync mode 4 (phone-book only) pass the filter.
        return (data.getSyncMode() == 4);
    }
    
    /**
     * The filter holds no state, so all instances are equal.
     */
    public boolean equals(Object obj) {
        return  (obj instanceof PacketFilter);
    }
}
