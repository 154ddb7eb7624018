package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A contact folder item, for example a phone number or address.
 */
public class ContactItem extends Item {
    
    /**
     * The profile that owns the item.
     */
    private ProfileBase owner;

    /**
     * The item kind, set by the factory method that created it.
     */
    private int type;

    /**
     * Display type of the entry (home, cell, work, fax or other).
     */
    private int index;

    /** Sub type */
    private int value;
    /**
     * Address Text
     */
    private String address;

    /**
     * Link title
     */
    private String label;

    /**
     * Contact2 who owned this item.
     */
    private Contact2 contact;

    /**
     * Sub items of this entry.
     */
    private RecentEntries[] subItems;

    /**
     * In a set of contacts, one of them could be distinguished as primary entry
     */
    private boolean primary;

    /**
     * Sub type defaults to -1 and id to 0.
     */
    public static ContactItem create(int index,
                                     String address,
                                     boolean primary) {
        return create(index, -1, address, primary);
    }


    public static ContactItem create(int index,
                                     String address,
                                     boolean primary,
                                     long id) {
        return create(index, -1, address, primary, id);
    }


    public static ContactItem create(int aDispType,
                                     int subDispType,
                                     String address,
                                     boolean primary) {
        return create(aDispType, subDispType, address, primary, 0L);
    }


    /**
     * Builds a type 1 item with three sub entries, of kinds 1, 2 and 3, and no label. The address
     * is not validated here.
     */
    public static ContactItem create(int aDispType,
                                     int subDispType,
                                     String address,
                                     boolean primary,
                                     long id) {



        ContactItem item =
            new ContactItem(id, 1);
        item.index = aDispType;
        item.value = subDispType;

        item.address = address;
        item.label = null;

        item.subItems = new RecentEntries[3];
        item.subItems[0] = new RecentEntries(item, 1);
        item.subItems[1] = new RecentEntries(item, 2);
        item.subItems[2] = new RecentEntries(item, 3);


        item.primary = primary;

        return item;
    }


    /**
     * Create an address item, validating the address.
     *
     * @param aDispType the display type.
     * @param address the entry value.
     * @param primary whether this is the primary entry.
     * @return new ContactItem instance.
     */
    public static ContactItem createChecked(int aDispType,
                                            String address,
                                            boolean primary
                                            ) throws CodedException {
        return createChecked(aDispType, -1, address, primary, 0L);
    }


    /**
     * Create an address item, validating the address.
     *
     * @param aDispType the display type.
     * @param address the entry value.
     * @param primary whether this is the primary entry.
     * @param id the item id.
     * @return new ContactItem instance.
     */
    public static ContactItem createChecked(int aDispType,
                                            String address,
                                            boolean primary,
                                            long id) throws CodedException {
        return createChecked(aDispType, -1, address, primary, id);
    }


    public static ContactItem createChecked(int aDispType,
                                            int subDispType,
                                            String address,
                                            boolean primary)
        throws CodedException {
        return createChecked(aDispType, subDispType, address, primary, 0L);
    }


    /**
     * A blank address is accepted. A non-blank one must pass AppConfig.isValid, otherwise
     * CodedException(5) is thrown. Builds a type 2 item with one sub entry of kind 5.
     */
    public static ContactItem createChecked(int aDispType,
                                            int subDispType,
                                            String address,
                                            boolean primary,
                                            long id)
        throws CodedException {

        // a non-blank address must be valid
        if (!LanguageCharTable.isBlank(address) && !AppConfig.isValid(address)) {
            throw new CodedException(5);
        }

        ContactItem item = new ContactItem(id, 2);
        item.index = aDispType;
        item.value = subDispType;
        item.address = address;
        item.label = null;

        item.subItems = new RecentEntries[1];
        item.subItems[0] = new RecentEntries(item, 5);
        item.primary = primary;

        return item;
    }


    public static ContactItem createFromUrl(String url) {
        ContactItem item =
            new ContactItem(0, 3);

        if (url.startsWith("https://")) {
            item.address = url.substring(8);
            item.label = url;
        } else if (url.startsWith("http://")) {
            item.address = url.substring(7);
            item.label = url;
        } else {
            item.address = url;
            item.label = "http://" + url;
        }
        item.subItems = new RecentEntries[1];
        item.subItems[0] = new RecentEntries(item, 6);

        return item;
    }


    /**
     * Builds a type 3 item that takes the given name as its label.
     */
    public static ContactItem createWithUrl(String name, String address) {
        ContactItem item =
            new ContactItem(0, 3);

        item.address = address;
        item.label = name;
        item.subItems = new RecentEntries[1];
        item.subItems[0] = new RecentEntries(item, 6);

        return item;
    }


    /**
     * Builds a type 4 item whose value lives in the sort key of its sub entry of kind 4.
     */
    public static ContactItem createForContact(Contact2 contact,
                                               String primaryAddress,
                                               boolean primary,
                                               long id) {

        ContactItem item = new ContactItem(id, 4);
        item.contact = contact;
        item.address = primaryAddress;

        item.subItems = new RecentEntries[1];
        item.subItems[0] = new RecentEntries(item, 4);
        item.primary = primary;

        return item;
    }


    /**
     * Builds a type 5 item whose value lives in the sort key of its sub entry of kind 6. Its label
     * is written and read with the item.
     */
    public static ContactItem createForContactWithLabel(Contact2 contact,
                                                        String address,
                                                        String label,
                                                        long id) {
        ContactItem item = new ContactItem(id, 5);
        item.contact = contact;
        item.address = address;
        item.label = label;
        item.subItems = new RecentEntries[1];
        item.subItems[0] = new RecentEntries(item, 6);

        return item;
    }


    /**
     * profileId becomes the item type and itemId the sub type. With no sub entries, findSubItem
     * returns null for every kind.
     */
    public static ContactItem createEmpty(int profileId, int itemId, long parentId) {
        ContactItem item = new ContactItem(parentId, profileId);
        item.value = itemId;
        item.subItems = new RecentEntries[0];
        return item;

    }

    /**
     * Fields stay at their defaults until read() fills them. subItems is null meanwhile, so
     * findSubItem and write must follow a read.
     */
    public ContactItem() {
    }


    /**
     * @param id the item id
     * @param profileId the item kind
     */
    private ContactItem(long id, int profileId) {
        this.id = id;
        this.type = profileId;
    }

    /**
     * Set the owning profile.
     *
     * @param profile the folder this item belongs to.
     */
    public void setOwner(ProfileBase profile) {
        owner = profile;
    }


    /**
     * Get the owning profile.
     *
     * @return the parent profile.
     */
    public ProfileBase getOwner() {
        return owner;
    }


    /**
     * @return the item kind.
     */
    public int getType() {
        return type;
    }


    /**
     * Check if this contact item has associated sub items.
     *
     * @return true if we have sub items.
     */
    public boolean hasSubItems() {
        // True only for the kinds whose value is kept in a sub entry.
        return type == 5 || type == 4;
    }


    /**
     * Set the value for a folder entry.
     *
     * @param value the new value to set.
     */
    public void setValue(int value) {
        // Only type 5 and type 4 items store a value, and the matching sub entry must exist. Other
        // types ignore the call.
        if (type == 5) {
            findSubItem(6)
                .setSortKey(value);
        } else if (type == 4) {
            findSubItem(4)
                .setSortKey(value);
        }
    }


    /**
     * Get the value for this entry.
     *
     * @return the value of the entry.
     */
    public int getValue() {
        if (type == 5) {
            return findSubItem(6)
                .getSortKey();
        } else if (type == 4) {
            return findSubItem(4)
                .getSortKey();
        }

        return 0;
    }


    /**
     * Multi-value item
     * @return true if multi-value, false otherwise.
     */
    public boolean isMultiValued() {
        // Other types always give 0 from getValue, so they are never multi-valued.
        int current = getValue();
        return  (current == 4 ||
                 current == 3 ||
                 current == 2 ) ;
    }


    /**
     * Check if the owning contact matches the given text.
     *
     * @param text the text to check for.
     * @return true if there is a contact and it matches.
     */
    public boolean matches(String text) {
        return contact != null &&
            contact.matches(text);
    }


    /**
     * Returns the display type of this entry.
     */
    public int getIndex() {
        return index;
    }


    /**
     * Sets the sub type of this entry.
     *
     * @param newIndex the new sub type
     */
    public void setIndex(final int newIndex) {
        this.value = newIndex;
    }


    /**
     * Returns the sub type of this entry.
     */
    public int getSubType() {
        return value;
    }


    /**
     * Returns the id of the owning contact.
     *
     * @return the id, or null if there is no contact.
     */
    public String getAddressText() {

        if (contact == null) {
            return null;
        }

        return contact.getId();
    }


    /**
     * The contact that owns this address
     */
    public Contact2 getContact() {
        return contact;
    }


    /**
     * Return the address text of this item.
     */
    public String getAddress() {
        return address;
    }


    public String getLabel() {
        return label;
    }

    /**
     * @return the sub item of the given type, or null if there is none.
     */
    public RecentEntries findSubItem(int subItemType) {
        // Linear search where the first entry of the kind wins. Returns null when none matches.
        RecentEntries found = null;
        for (int i = 0; i < subItems.length; i++) {
            if (subItems[i].getIndex() == subItemType) {
                found = subItems[i];
                break;
            }
        }

        return found;
    }


    void setPrimary(boolean yes) {
        primary = yes;
    }


    public boolean isPrimary() {
        return primary;
    }


    public boolean isEmpty() {
        return LanguageCharTable.isBlank(address);
    }


    /**
     * The read order must match write() field for field, or the rest of the stream is misread.
     */
    public void read(DataInputStream in) throws IOException {
        id = in.readLong();
        type = in.readInt();
        index = in.readInt();
        value = in.readInt();
        // Read the contact
        Object contactId = Serializer.readObject(in);
        if (contactId != null) {
            // The contact is stored as its id and looked up in Contact2.registry at read time.
            contact = Contact2.registry.find((String) contactId);
        }
        address = (String) Serializer.readObject(in);
        // The label is present only for types 3 and 5. This condition must stay identical in
        // write().
        if (type == 3 || type == 5) {
            label = (String) Serializer.readObject(in);
        }
        primary = in.readBoolean();
        timestamp = in.readLong();
        readSubItems(in);
    }


    /**
     * Each sub entry is stored as its kind, sort key and tag, followed by its own data.
     */
    private void readSubItems(DataInputStream in) throws IOException {
        subItems = new RecentEntries[in.readInt()];

        for (int i = 0; i < subItems.length; i++) {
            subItems[i] = new RecentEntries(this, in.readInt());
            subItems[i].setSortKey(in.readInt());
            subItems[i].setTag((String) Serializer.readObject(in));
            subItems[i].readFrom(in);
        }
    }


    public void write(DataOutputStream out) throws IOException {
        out.writeLong(id);
        out.writeInt(type);
        out.writeInt(index);
        out.writeInt(value);
        // Write the id of the contact

        Serializer.writeObject(contact == null ? null : contact.getId(), out);
        Serializer.writeObject(address, out);
        if (type == 3 || type == 5) {
            Serializer.writeObject(label, out);
        }
        out.writeBoolean(primary);
        out.writeLong(timestamp);

        writeSubItems(out);
    }


    private void writeSubItems(DataOutputStream out) throws IOException {
        // Write the root length
        out.writeInt(subItems.length);

        for (int i = 0; i < subItems.length; i++) {
            out.writeInt(subItems[i].getIndex());
            out.writeInt(subItems[i].getSortKey());
            Serializer.writeObject(subItems[i].getTag(), out);
            subItems[i].writeTo(out);
        }
    }


    /**
     * Sub entries, owner and timestamp take no part in equality.
     */
    public boolean equals(Object other) {
        ContactItem o = (ContactItem) other;
        return id == o.id &&
            type == o.type && index == o.index &&
            value == o.value &&
            NullSafeEquals.nullSafeEquals(contact, o.contact) &&
            NullSafeEquals.nullSafeEquals(address, o.address) &&
            NullSafeEquals.nullSafeEquals(label, o.label) &&
            primary == o.primary;
    }


    /**
     * Copy the first len items of src into a new array.
     *
     * @param src the source to copy from.
     * @param len the number of elements to copy.
     * @return a new array.
     */
    public static ContactItem[] copyOf(ContactItem[] src, int len) {
        ContactItem[] dst = new ContactItem[len];
        // len may be less than src.length to truncate. A larger len makes arraycopy throw.
        System.arraycopy(src, 0, dst, 0, len);
        return dst;
    }


    /**
     * Grow an array of ContactItem objects when it is full.
     *
     * @param src the original array.
     *
     * @return a larger array holding the items of src.
     */
    public static ContactItem[] grow(ContactItem[] src) {
        // Grows to 3n/2 + 1 with integer division: 4 becomes 7, 5 becomes 8, and 0 becomes 1, so
        // an empty array also grows.
        ContactItem[] result = new ContactItem[(3 * src.length / 2) + 1];
        System.arraycopy(src, 0, result, 0, src.length);
        return result;
    }


    /**
     * Returns the display type for a label containing home, work, cell,
     * fax or other.
     * @param resName
     * @return the display type
     */
    public static int typeFromName(final String resName) {
        // A null name gives 5 and no match gives 0. "cell", "fax" and "other" override "home" and
        // "work", so "home cell" gives 2 and "work fax" gives 4. Matching is case-sensitive.
        int type = 0;
        if (null == resName) {
            return 5;
        } else {

            if (resName.indexOf("home") >= 0) {
                type = 1;
            } else {
                if (resName.indexOf("work") >= 0) {
                    type = 3;
                }
            }

            if (resName.indexOf("cell") >= 0) {
                type = 2;
            } else {
                if (resName.indexOf("fax") >= 0) {
                    type = 4;
                } else {
                    if (resName.indexOf("other") >= 0) {
                        type = 5;
                    }
                }
            }
        }
        return type;
    }


    /**
     * The inverse to the above function..
     */
    public static String nameFromType(int idx) {
        // Covers 1 to 5, and any other value gives null.
        String name = null;
        if (idx == 1) {
            name = "home";
        } else if (idx == 2) {
            name = "cell";
        } else if (idx == 3) {
            name = "work";
        } else if (idx == 4) {
            name = "fax";
        } else if (idx == 5) {
            name = "other";
        }
        return name;
    }

}
