/*
 * A filter Action that accepts an ItemList containing its StoredRecord, takes its title and
 * description from that record, and compares equal by record alone, ignoring the id.
 */
package unnamed;

public class ItemKey2 extends Action
{
    private final StoredRecord source;
    
    public ItemKey2(final int id, final StoredRecord source) {
        super(id);
        this.source = source;
    }
    
    public String getTitle() {
        return this.source.getTitle();
    }
    
    public String getDescription() {
        return this.source.getTag();
    }
    
    public boolean perform(final ItemList context) {
        return context.contains(this.source);
    }
    
    public boolean equals(final Object obj) {
        boolean result = false;
        if (obj instanceof ItemKey2) {
            final ItemKey2 item = (ItemKey2)obj;
            result = NullSafeEquals.nullSafeEquals(this.source, item.source);
        }
        return result;
    }
}
