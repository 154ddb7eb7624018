package unnamed;

import java.util.Hashtable;

/**
 * A network a contact can be reached on, such as "facebook.com" or "google", and the
 * user's own account on it (display name, addresses, capabilities such as "post_own_status").
 * The id is the network name that identities, presence and stored records refer to; registry keeps
 * one Contact2 per id.
 */
public class Contact2 {

    /**
     * The Contact2 of each network id, and the profiles registered by network and address
     * (a PropertyStore).
     */
    public static final class Registry {

        private final Hashtable networks = new Hashtable();

        private final PropertyStore profiles = new PropertyStore();

        /**
         * Returns the Contact2 with this id, creating it when it isn't known yet; null gives null.
         */
        public synchronized Contact2 find(String id) {
            if (id == null) {
                return null;
            }
            Contact2 contact = (Contact2) networks.get(id);
            if (contact == null) {
                contact = new Contact2(id);
                networks.put(id, contact);
            }
            return contact;
        }

        /**
         * Records the profile as the owner of the identity's address on its network.
         */
        public synchronized void register(ProfileBase profile, ContactItem identity) {
            if (identity.getAddressText() != null && identity.getAddress() != null) {
                profiles.put(profile, identity.getAddressText(), identity.getAddress());
            }
        }

        synchronized Contact2 get(String id) {
            return (Contact2) networks.get(id);
        }
    }

    public static final Registry registry = new Registry();

    /**
     * The roster handler, set by SyncController.
     */
    public static ContactListHandler contactHandler;

    private final String id;

    private String displayName;

    private String subtitle;

    private String[] addresses = new String[1];

    private String[] capabilities;

    private boolean pending;

    private boolean syncing;

    public Contact2(String id) {
        this.id = id;
    }

    /**
     * The label of a group's network: the network's display name when it is known, otherwise
     * the network text itself.
     */
    public static String typeToLabel(String network) {
        Contact2 contact = network == null ? null : registry.get(network);
        return contact == null ? network : contact.getDisplayName();
    }

    public String getId() {
        return id;
    }

    /**
     * The name of the network's icon (WidgetFactory.createSocialIcon), which is the id.
     */
    public String getIconName() {
        return id;
    }

    /**
     * Falls back to the id while no display name is set.
     */
    public String getDisplayName() {
        return displayName == null ? id : displayName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * The user's addresses on the network; the first slot may be null, and there is always one.
     */
    public String[] getAddresses() {
        return addresses;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isSyncing() {
        return syncing;
    }

    /**
     * True when the network offers the capability.
     */
    public boolean matches(String capability) {
        if (capabilities != null) {
            for (int i = 0; i < capabilities.length; i++) {
                if (capabilities[i] != null && capabilities[i].equals(capability)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets what the server reported for the network. A null or empty address list keeps one null
     * slot.
     */
    public synchronized void update(String displayName, String subtitle, String[] addresses,
                                    String[] capabilities) {
        this.displayName = displayName;
        this.subtitle = subtitle;
        this.addresses = (addresses == null || addresses.length == 0) ? new String[1] : addresses;
        this.capabilities = capabilities;
    }

    /**
     * pending: a log-in was sent and awaits the reply; syncing: the account is being connected.
     */
    public synchronized void setState(boolean pending, boolean syncing) {
        this.pending = pending;
        this.syncing = syncing;
    }

    /**
     * Networks are equal when their ids are equal.
     */
    public boolean equals(Object o) {
        return (o instanceof Contact2) && id.equals(((Contact2) o).id);
    }

    public int hashCode() {
        return id.hashCode();
    }
}
