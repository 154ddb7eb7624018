// Stand-in for JSR-75 javax.microedition.pim.Contact (not the real API): members the app calls only.
// Field ids follow JSR-75 (ADDR 100, EMAIL 103, NAME 106, NOTE 108, ORG 109, TEL 115, TITLE 116, UID 117, URL 118).
package javax.microedition.pim;

public interface Contact extends PIMItem {

    int UID = 117;
}
