package unnamed;

/**
 * An object that allow lookup of a stored record by key.
 *  
 */
public interface ItemLookup  {


    /**
     * Looks up one stored record by its long key.
     */
    public StoredRecord findItem(long key);

}
