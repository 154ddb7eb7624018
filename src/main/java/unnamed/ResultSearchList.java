package unnamed;

/**
 * The user's own profile (the master record, sync mode 1), stored as version 1. Its count is the
 * own availability (4 online, 2 invisible) and its status text is posted as the own status.
 */
public class ResultSearchList extends LockableRecord {

    public ResultSearchList() {
        super();
        syncMode = 1;
    }

    /**
     * As for a contact, the version holds the own profile's contact id (the id activities name)
     * and updatedAt the own user id (the service key of the own presence).
     */
    protected void applyUpdate(ContactRecord entry) {
        if (entry.getContactId() != -1L) {
            version = entry.getContactId();
        }
        if (entry.getUserId() != -1L) {
            updatedAt = entry.getUserId();
        }
        super.applyUpdate(entry);
    }

    /**
     * There is no chat with oneself.
     */
    public RecentEntries getMainSession() {
        return null;
    }

    /**
     * Sets the status text (the presence text, shown as getLabel, set on the service's own
     * network); a change is marked for sending like the other fields.
     */
    public void setStatusText(String text) {
        checkLockOwner();
        if (!NullSafeEquals.nullSafeEquals(location, text)) {
            location = text;
            privacy = Contact2.registry.find("nowplus");
            locationUpdated = -1L;
        }
    }

    /**
     * The own identity on the network, or null when there is none.
     */
    public ContactItem findFor(Contact2 network) {
        ContactItem[] list = getIdentities(false);
        for (int i = 0; i < list.length; i++) {
            if (network.equals(list[i].getContact())) {
                return list[i];
            }
        }
        return null;
    }

    public void writeTo(StoredEntry record) {
        record.setVersion(1);
        super.writeTo(record);
    }
}
