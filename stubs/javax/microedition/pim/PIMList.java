// Stand-in for JSR-75 javax.microedition.pim.PIMList (not the real API): members the app calls only.
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {

    void close() throws PIMException;

    Enumeration items() throws PIMException;
}
