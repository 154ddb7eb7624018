// Stand-in for JSR-75 javax.microedition.pim.ContactList (not the real API): members the app calls only.
package javax.microedition.pim;

public interface ContactList extends PIMList {

    Contact createContact();

    void removeContact(Contact contact) throws PIMException;
}
