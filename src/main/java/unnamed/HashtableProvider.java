/*
 * Gives callers access to an object's Hashtable through one getter.
 */
package unnamed;

import java.util.Hashtable;

public interface HashtableProvider {

    Hashtable getTable();
}
