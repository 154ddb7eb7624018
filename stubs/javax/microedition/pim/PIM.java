// Stand-in for JSR-75 javax.microedition.pim.PIM (not the real API): members the app calls only.
package javax.microedition.pim;

/**
 * The phone's address book. The only list is the contact list kept in the text file named by the
 * system property {@code pim.contacts.file} (see {@link FileContactList} for the format; no property
 * means an empty book that is not saved). With {@code -Dpim.deny=true} openPIMList throws
 * SecurityException, as a phone does when the user refuses access.
 */
public abstract class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int READ_WRITE = 3;

    private static PIM instance;

    public static synchronized PIM getInstance() {
        if (instance == null) {
            instance = new PIM() {
                public PIMList openPIMList(int pimListType, int mode) throws PIMException {
                    if (Boolean.getBoolean("pim.deny")) {
                        throw new SecurityException("pim.deny is set");
                    }
                    if (pimListType != CONTACT_LIST) {
                        throw new PIMException("only CONTACT_LIST is available");
                    }
                    return new FileContactList(System.getProperty("pim.contacts.file"));
                }
            };
        }
        return instance;
    }

    public abstract PIMList openPIMList(int pimListType, int mode) throws PIMException;
}
