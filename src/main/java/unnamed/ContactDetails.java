package unnamed;

/**
 * One activity of the status timeline (RecordCache, ActivityPage): who did it (profiles), on
 * which network, when, and its two lines of text. Kind 4 is the user's own status update; such a
 * record has id -1 until the server's copy arrives.
 */
public class ContactDetails {

    private final long id;

    private final int kind;

    private final long timestamp;

    private final ProfileBase[] profiles;

    private final String name;

    private final Contact2 contact;

    private final String primaryInfo;

    private final String secondaryInfo;

    public ContactDetails(long id, int kind, long timestamp, ProfileBase[] profiles, String name,
                          Contact2 contact, String primaryInfo, String secondaryInfo) {
        this.id = id;
        this.kind = kind;
        this.timestamp = timestamp;
        this.profiles = profiles;
        this.name = name;
        this.contact = contact;
        this.primaryInfo = primaryInfo;
        this.secondaryInfo = secondaryInfo;
    }

    public long getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The profiles the activity is about; the first one is shown.
     */
    public ProfileBase[] getProfiles() {
        return profiles;
    }

    public String getName() {
        return name;
    }

    /**
     * The network the activity came from, or null.
     */
    public Contact2 getContact() {
        return contact;
    }

    public String getPrimaryInfo() {
        return primaryInfo;
    }

    public String getSecondaryInfo() {
        return secondaryInfo;
    }

    /**
     * Grows to 3n/2 + 1, so an empty array grows too.
     */
    public static ContactDetails[] grow(ContactDetails[] src) {
        ContactDetails[] result = new ContactDetails[(3 * src.length / 2) + 1];
        System.arraycopy(src, 0, result, 0, src.length);
        return result;
    }
}
