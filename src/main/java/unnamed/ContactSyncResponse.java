/*
 * Turns a sync response table into parallel arrays: per contact an id, a new flag, a deleted flag,
 * and per-detail ids and empty flags. In profile mode it builds one row of detail ids for the user
 * profile instead. All parsing happens in the constructor. Each cast or lookup failure is caught,
 * so a malformed entry leaves its slot at 0, false or null instead of throwing.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Helper object to make sense of a contact remote service (sync) response.
 */
public class ContactSyncResponse implements HashtableProvider {

    /**
     * If only the before key is missing, after is still set and before stays 0, because the second
     * lookup's failure is swallowed.
     */
    private long serverRevisionBefore;
    private long serverRevisionAfter;

    /**
     * Filled only by parseContacts. It stays null in profile mode or when no contact list exists.
     */
    private long[] contactIds;
    private boolean[] contactDeleted;
    private boolean[] contactIsNew;

    /**
     * The outer index is the contact (0 for the profile) and the inner index is the detail
     * position. A row stays null when its detail list is absent.
     */
    private long[][] detailIds;
    private boolean[][] detailIsEmpty;

    public ContactSyncResponse(Hashtable table, boolean asProfile) {
        if (null == table) {
            return;
        }
        if (table.containsKey("serverrevisionafter")) {
            try {
                serverRevisionAfter = ((Long) table.get("serverrevisionafter")).longValue();
                serverRevisionBefore = ((Long) table.get("serverrevisionbefore")).longValue();
            }
            catch (Exception ex) {
            }
        }
        if (asProfile) {
            parseProfile(table);
        } else {
            parseContacts(table);
        }
    }

    /**
     * Detail ids are stored as follows: the id itself when non-negative, -1 for a negative id or a
     * null entry, and -2 when the key is absent. A detail counts as empty when it has none of val,
     * alt or bytes.
     */
    private void parseProfile(Hashtable table) {
        contactDeleted = new boolean[1]; // one element only
        contactDeleted[0] = false;
        Hashtable profile = null;
        detailIds = new long[1][];
        detailIsEmpty = new boolean[1][];
        try {
            profile = (Hashtable) table.get("userprofile");
        } catch (Exception e) { }
        if (null != profile) {
            Vector detailList = null;
            try {
                detailList = (Vector) profile.get("detaillist");
            } catch (Exception e) { }
            if (null != detailList) {
                detailIds[0] = new long[detailList.size()];
                detailIsEmpty[0] = new boolean[detailList.size()];
                Hashtable detail = null;
                for (int j = 0; j < detailList.size(); j++) {
                    try {
                        detail = (Hashtable) detailList.elementAt(j);
                    } catch (Exception e) { }
                    if (null != detail) {
                        try {
                            if (detail.containsKey("detailid")) {
                                long detailId = ((Long) detail.get("detailid")).longValue();
                                if (detailId < 0) {
                                    detailIds[0][j] = -1;
                                } else {
                                    detailIds[0][j] = detailId;
                                }
                            } else {
                                detailIds[0][j] = -2; // no detail id given
                            }
                            if (!detail.containsKey("val") &&
                                !detail.containsKey("alt") &&
                                !detail.containsKey("bytes")) {
                                detailIsEmpty[0][j] = true;
                            } else {
                                detailIsEmpty[0][j] = false;
                            }
                        } catch (Exception e) { }
                    } else { // null detail entries are marked with -1
                        detailIds[0][j] = -1;
                    }
                    // Reset so that a failed cast on the next element leaves null instead of
                    // reusing this entry.
                    detail = null;
                }
                detailList = null;
            }
            profile = null;
        }
    }

    /**
     * A contact id of -1 marks the contact new, and a detail id of -1 marks that detail empty.
     * Without a contact list, every array stays null.
     */
    private void parseContacts(Hashtable table) {
        Vector contactList = null;
        try {
            contactList = (Vector) table.get("contactlist");
        } catch (Exception e) { }
        if (null == contactList) {
            return;
        }
        contactIds = new long[contactList.size()];
        contactDeleted = new boolean[contactList.size()];
        detailIsEmpty = new boolean[contactList.size()][];
        contactIsNew = new boolean[contactList.size()];
        detailIds = new long[contactList.size()][];
        Hashtable contact = null;
        for (int i = 0; i < contactList.size(); i++) {
            try {
                contact = (Hashtable) contactList.elementAt(i);
            } catch (Exception e) {}
            if (null != contact) {
                try {
                    // If the id is missing or is not a Long, the slot stays 0 and the contact
                    // counts as not new.
                    contactIds[i] = ((Long) contact.get("contactid")).longValue();
                    if (contactIds[i] != -1) contactIsNew[i] = false;
                    else contactIsNew[i] = true;
                } catch (Exception e) { }
                try {
                    contactDeleted[i] = ((Boolean) contact.get("deleted")).booleanValue();
                } catch (Exception e) { }
                Vector detailList = null;
                try {
                    detailList = (Vector) contact.get("detaillist");
                } catch (Exception e) { }
                if (null != detailList) {
                    detailIds[i] = new long[detailList.size()];
                    detailIsEmpty[i] = new boolean[detailList.size()];
                    Hashtable detail = null;
                    for (int j = 0; j < detailList.size(); j++) {
                        try {
                            detail = (Hashtable) detailList.elementAt(j);
                        } catch (Exception e) { }
                        if (null != detail) {
                            try {
                                detailIds[i][j] = ((Long) detail.get("detailid")).longValue();
                                if (detailIds[i][j] == -1) {
                                    detailIsEmpty[i][j] = true;
                                } else {
                                    detailIsEmpty[i][j] = false;
                                }
                            } catch (Exception e) { }
                        }
                        detail = null;
                    }
                    detailList = null;
                }
            }
            contact = null;
        }
    }

    public long[] getContactIds() {
        return contactIds;
    }

    /**
     * Returns null when no details were parsed or the index is past the end. The returned row
     * itself may also be null.
     */
    public long[] getDetailIds(int i) {
        if (null == detailIds || i >= detailIds.length) {
            return null;
        }
        return detailIds[i];
    }

    public long[] getFirstDetailIds() {
        if (null == detailIds || detailIds.length < 1) {
            return null;
        }
        return detailIds[0];
    }

    /**
     * Valid only after contact-mode parsing found a list, because contactIsNew is null otherwise.
     */
    public boolean isContactNew(int i) {
        return contactIsNew[i];
    }

    public Hashtable getTable() {
        return null;
    }

}
