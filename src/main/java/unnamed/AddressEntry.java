package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A postal address of a profile. The five texts travel as the vCard address fields: phone is the
 * street, email the city, organization the region, name the postal code and note the country
 * (ProfileBase.writeRelation, ContactMapper). The type code is 1 home, 2 work or 3 other; the slot
 * is the phone-book attribute the entry is mapped to, -1 when none.
 */
public class AddressEntry extends Item {

    private int typeCode;

    private int slot = -1;

    private String phone;

    private String email;

    private String name;

    private String organization;

    private String note;

    public AddressEntry() {
    }

    public static AddressEntry create(int typeCode, String phone, String email, String name,
                                      String organization, String note) {
        return create(typeCode, -1, phone, email, name, organization, note, 0L);
    }

    public static AddressEntry create(int typeCode, String phone, String email, String name,
                                      String organization, String note, long id) {
        return create(typeCode, -1, phone, email, name, organization, note, id);
    }

    public static AddressEntry create(int typeCode, int slot, String phone, String email,
                                      String name, String organization, String note) {
        return create(typeCode, slot, phone, email, name, organization, note, 0L);
    }

    public static AddressEntry create(int typeCode, int slot, String phone, String email,
                                      String name, String organization, String note, long id) {
        AddressEntry entry = new AddressEntry();
        entry.id = id;
        entry.typeCode = typeCode;
        entry.slot = slot;
        entry.phone = phone;
        entry.email = email;
        entry.name = name;
        entry.organization = organization;
        entry.note = note;
        return entry;
    }

    /**
     * An entry with no texts, which marks the address with this id as deleted.
     */
    public static AddressEntry createEmpty(int typeCode, long id) {
        return create(typeCode, -1, null, null, null, null, null, id);
    }

    /**
     * "home" gives 1, "work" 2; anything else, null included, gives 3 (other).
     */
    public static int labelToType(String label) {
        if ("home".equals(label)) {
            return 1;
        } else if ("work".equals(label)) {
            return 2;
        }
        return 3;
    }

    /**
     * The inverse of labelToType; codes other than 1 to 3 give null.
     */
    public static String typeToLabel(int typeCode) {
        switch (typeCode) {
            case 1:
                return "home";
            case 2:
                return "work";
            case 3:
                return "other";
        }
        return null;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getOrganization() {
        return organization;
    }

    public String getNote() {
        return note;
    }

    /**
     * True when all five texts are blank.
     */
    public boolean isEmpty() {
        return LanguageCharTable.isBlank(phone) && LanguageCharTable.isBlank(email)
                && LanguageCharTable.isBlank(name) && LanguageCharTable.isBlank(organization)
                && LanguageCharTable.isBlank(note);
    }

    /**
     * The read order must match write() field for field.
     */
    public void read(DataInputStream in) throws IOException {
        id = in.readLong();
        typeCode = in.readInt();
        slot = in.readInt();
        phone = (String) Serializer.readObject(in);
        email = (String) Serializer.readObject(in);
        name = (String) Serializer.readObject(in);
        organization = (String) Serializer.readObject(in);
        note = (String) Serializer.readObject(in);
        timestamp = in.readLong();
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeLong(id);
        out.writeInt(typeCode);
        out.writeInt(slot);
        Serializer.writeObject(phone, out);
        Serializer.writeObject(email, out);
        Serializer.writeObject(name, out);
        Serializer.writeObject(organization, out);
        Serializer.writeObject(note, out);
        out.writeLong(timestamp);
    }

    /**
     * The stamp takes no part in equality; null or another class is never equal.
     */
    public boolean equals(Object other) {
        if (!(other instanceof AddressEntry)) {
            return false;
        }
        AddressEntry o = (AddressEntry) other;
        return id == o.id && typeCode == o.typeCode && slot == o.slot
                && NullSafeEquals.nullSafeEquals(phone, o.phone)
                && NullSafeEquals.nullSafeEquals(email, o.email)
                && NullSafeEquals.nullSafeEquals(name, o.name)
                && NullSafeEquals.nullSafeEquals(organization, o.organization)
                && NullSafeEquals.nullSafeEquals(note, o.note);
    }

    public static AddressEntry[] copyOf(AddressEntry[] src, int len) {
        AddressEntry[] dst = new AddressEntry[len];
        System.arraycopy(src, 0, dst, 0, len);
        return dst;
    }

    /**
     * Grows to 3n/2 + 1, so an empty array grows too.
     */
    public static AddressEntry[] grow(AddressEntry[] src) {
        AddressEntry[] result = new AddressEntry[(3 * src.length / 2) + 1];
        System.arraycopy(src, 0, result, 0, src.length);
        return result;
    }
}
