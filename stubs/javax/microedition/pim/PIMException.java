// Stand-in for JSR-75 javax.microedition.pim.PIMException (not the real API): members the app calls only.
package javax.microedition.pim;

public class PIMException extends Exception {

    public PIMException() {
    }

    public PIMException(String message) {
        super(message);
    }
}
