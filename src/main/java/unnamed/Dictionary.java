/*
 * Read-only view of a named, titled set of string keys and values, reached by index or looked up
 * by key.
 */
package unnamed;

public interface Dictionary
{
    int getLength();
    
    String getName();
    
    String getTitle();
    
    int getCount();
    
    String getKeyAt(final int p0);
    
    String getValueAt(final int p0);
    
    String lookup(final String p0);
    
    int getOffset();
}
