/*
 * Holds one contact profile: avatar, status text, name parts, birth date, title, two organization
 * fields, presence text and type, plus three slot arrays of identities, relations and notes in
 * which null entries are holes left by removal. applyUpdate merges an incoming ContactRecord into
 * these fields, adding, replacing or clearing slots by id and zeroing each scalar field's pending
 * timestamp. populateUpdate goes the other way: it writes each field whose pending timestamp is
 * nonzero and not after a given time into a ContactRecord. Session lookups scan the identities for
 * ContactItems of given types and return their RecentEntries sub-items. The encoded name in
 * cachedIds must be cleared whenever a name part changes.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Image;

/**
 * Subclasses must supply getMainSession, setOnline and refresh; everything else works on the
 * fields declared here.
 */
public abstract class ProfileBase implements Lookup {

    public static ResultListener2 settings;
    public static Image defaultAvatar;
    /**
     * Only read through getUpdatedAt; nothing shown here assigns it.
     */
    protected long updatedAt;
    protected int syncMode;
    /**
     * Set by applyLegacyValues and returned by getCount.
     */
    protected int revision;
    /**
     * Built per instance after the static initializer has run, so it starts from the loaded
     * default image; setAvatar later changes only its key.
     */
    protected ThumbnailSource avatar = new ThumbnailSource(defaultAvatar);
    protected String statusText;
    /**
     * Pending timestamp for statusText: 0 means nothing to send, and populateUpdate writes the
     * field once this is nonzero and at most the time it is given.
     */
    protected long statusUpdated;
    protected String firstName;
    protected String middleName;
    protected String familyName;
    protected long nameUpdated;
    protected int birthYear;
    protected int birthMonth;
    protected int birthDay;
    protected long birthDateUpdated;
    /**
     * Starts with 8 slots and grows through ContactItem.grow when no null slot is left; removals
     * leave null holes that later additions reuse.
     */
    protected ContactItem[] identities = new ContactItem[8];
    /**
     * Kept outside the identities array; applyUpdate sets it from the record's URL, and
     * populateUpdate sends it as the URL field.
     */
    protected ContactItem primaryIdentity;
    /**
     * Starts with 3 slots and grows like identities; entries are matched by id or by slot through
     * the find methods.
     */
    protected AddressEntry[] relations = new AddressEntry[3];
    protected String title;
    protected long titleUpdated;
    /**
     * applyUpdate fills this from the record's department, and populateUpdate sends it back as the
     * second organization argument.
     */
    protected String shortName;
    /**
     * applyUpdate fills this from the record's organization, and populateUpdate sends it back as
     * the first organization argument.
     */
    protected String nickname;
    protected long nameFieldsUpdated;
    /**
     * Starts with 3 slots; getNextNote picks among them by lowest id.
     */
    protected StoredItem[] notes = new StoredItem[3];
    protected String location;
    protected long locationUpdated;
    /**
     * Looked up in Contact2.registry from the record's presence type, and cleared together with
     * location.
     */
    protected Contact2 privacy;
    /**
     * Lazily filled by getCachedIds and reset to null by clearCachedIds, so it must be cleared on
     * every change to the three name parts.
     */
    protected int[] cachedIds;

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getSyncMode() {
        return syncMode;
    }

    public int getCount() {
        return revision;
    }

    protected void setAvatar(String avatarUrl) {
        avatar.setKey(avatarUrl);
    }

    public ThumbnailSource getDetails() {
        return avatar;
    }

    /**
     * The three part getters return an empty string for a null part, while getName passes the raw,
     * possibly null, fields to the sorter.
     */
    public String getFirstName() {
        return valueOrDefault(firstName, "");
    }

    public String getMiddleName() {
        return valueOrDefault(middleName, "");
    }

    public String getFamilyName() {
        return valueOrDefault(familyName, "");
    }

    /**
     * Built on every call by the shared sorter from the three raw parts; getCachedIds caches its
     * encoded form.
     */
    public String getName() {
        return FilteredItemList.sorter.formatKey(firstName, middleName, familyName);
    }

    /**
     * applyUpdate calls this each time it replaces or deletes the name parts, so that the next
     * getCachedIds encodes the new name.
     */
    protected void clearCachedIds() {
        cachedIds = null;
    }

    public int[] getCachedIds() {
        // Encodes the name only on first use after a reset; later calls return the same array
        // until clearCachedIds runs.
        if (cachedIds == null) {
            cachedIds = LanguageCharTable.getInstance().encode(getName());
        }
        return cachedIds;
    }

    public Date getBirthDate() {
        // All three parts zero is the stored form of "no birth date", which is also what a date
        // deletion in applyUpdate leaves.
        if (birthYear == 0 && birthMonth == 0 && birthDay == 0) {
            return null;
        }
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, birthYear);
        // The stored month is 1-based and Calendar months are 0-based, so a stored 3 becomes
        // Calendar.MONTH 2, which is March.
        instance.set(Calendar.MONTH, birthMonth - 1);
        instance.set(Calendar.DAY_OF_MONTH, birthDay);
        // Clearing the time fields makes the result local midnight of that day instead of carrying
        // the current time of day.
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTime();
    }

    /**
     * Puts the identity into the first null slot in a single pass. During the same pass, when the
     * new identity is primary, every other primary identity of the same type is demoted and marked
     * modified with -1. Because -1 is nonzero and no greater than any non-negative time,
     * populateUpdate sends the demoted entries on its next call. For example, slots [A type 1
     * primary, null] plus a primary type 1 B leave A demoted at -1 and B in slot 1. Type 3
     * identities are rejected with a RuntimeException.
     */
    protected void addIdentity(ContactItem identity) {
        if (identity.getType() == 3) {
            throw new RuntimeException("Can't add " + identity + " to identities.");
        }
        identity.setOwner(this);
        boolean applied = false;
        int i;
        for (i = 0; i < identities.length; i++) {
            if (identities[i] == null) {
                // After the first hole is filled the loop keeps running only to finish demotions,
                // so later holes stay empty.
                if (applied) {
                    continue;
                } else {
                    identities[i] = identity;
                    applied = true;
                }
            } else if (identities[i].getType() == identity.getType() && identities[i].isPrimary() && identity
                    .isPrimary()) {
                identities[i].setPrimary(false);
                identities[i].setModified(-1);
            }
        }
        // Without a hole the loop ends with i equal to the old length, so the identity is stored
        // at that index of the array returned by grow.
        if (!applied) {
            identities = ContactItem.grow(identities);
            identities[i] = identity;
        }
    }

    /**
     * Replaces every slot whose id matches, and demotes other primary identities of the same type
     * as addIdentity does. When no slot matches, the identity is not stored at all, so callers
     * check with findIdentityById first.
     */
    protected void updateIdentity(ContactItem identity) {
        if (identity.getType() == 3) {
            throw new RuntimeException("Can't update " + identity + " in identities.");
        }
        identity.setOwner(this);
        for (int i = 0; i < identities.length; i++) {
            if (identities[i] == null) {
                continue;
            } else if (identities[i].getId() == identity.getId()) {
                identities[i] = identity;
            } else if (identities[i].getType() == identity.getType() && identities[i].isPrimary() && identity
                    .isPrimary()) {
                identities[i].setPrimary(false);
                identities[i].setModified(-1);
            }
        }
    }

    /**
     * Same as updateIdentity, but the slot to replace is found with equals against the old
     * identity instead of by id.
     */
    protected void replaceIdentity(ContactItem oldIdentity, ContactItem newIdentity) {
        if (newIdentity.getType() == 3) {
            throw new RuntimeException("Can't update " + newIdentity + " in identities.");
        }
        newIdentity.setOwner(this);
        for (int i = 0; i < identities.length; i++) {
            if (identities[i] == null) {
                continue;
            } else if (identities[i].equals(oldIdentity)) {
                identities[i] = newIdentity;
            } else if (identities[i].getType() == newIdentity.getType() && identities[i]
                    .isPrimary() && newIdentity.isPrimary()) {
                identities[i].setPrimary(false);
                identities[i].setModified(-1);
            }
        }
    }

    /**
     * Nulls every equal slot and leaves the holes in place; the array never shrinks.
     */
    protected void removeIdentity(ContactItem identity) {
        for (int i = 0; i < identities.length; i++) {
            if (identities[i] != null && identities[i].equals(identity)) {
                identities[i] = null;
            }
        }
    }

    public ContactItem[] getIdentitiesByType(int type) {
        ContactItem[] list = new ContactItem[identities.length];
        int size = 0;
        for (int i = 0; i < identities.length; i++) {
            ContactItem identity = identities[i];
            // Identities flagged by isEmpty() are sent as empty entries by populateUpdate, so
            // they are left out here. The result is trimmed to the matches.
            if (identity != null && identity.getType() == type && !identity.isEmpty()) {
                list[size++] = identity;
            }
        }
        return ContactItem.copyOf(list, size);
    }

    /**
     * Returns the identities that isEmpty() does not flag, that are multi-valued and that match
     * "post_own_status", in slot order and trimmed to the count found.
     */
    public ContactItem[] getOwnStatusIdentities() {
        ContactItem[] list = new ContactItem[identities.length];
        int size = 0;
        for (int i = 0; i < identities.length; i++) {
            ContactItem identity = identities[i];
            if (identity != null && !identity.isEmpty() && identity.isMultiValued()
                    && identity.matches("post_own_status")) {
                list[size++] = identity;
            }
        }
        return ContactItem.copyOf(list, size);
    }

    /**
     * With all set to true the result also includes identities flagged by isEmpty(); the result is
     * always trimmed to the entries found.
     */
    protected ContactItem[] getIdentities(boolean all) {
        ContactItem[] list = new ContactItem[identities.length];
        int size = 0;
        for (int i = 0; i < identities.length; i++) {
            ContactItem identity = identities[i];
            if (identity != null && (all || !identity.isEmpty())) {
                list[size++] = identity;
            }
        }
        return ContactItem.copyOf(list, size);
    }

    /**
     * Returns the first identity in slot order with both the type and the subtype; the loop
     * condition stops at the first match.
     */
    public ContactItem findIdentity(int type, int subType) {
        ContactItem found = null;
        for (int i = 0; i < identities.length && found == null; i++) {
            ContactItem identity = identities[i];
            if (identity != null && identity.getType() == type && identity.getSubType() == subType) {
                found = identity;
            }
        }
        return found;
    }

    private ContactItem findIdentityById(long id) {
        ContactItem found = null;
        for (int i = 0; i < identities.length && found == null; i++) {
            ContactItem identity = identities[i];
            if (identity != null && identity.getId() == id) {
                found = identity;
            }
        }
        return found;
    }

    public RecentEntries getStyle() {
        return findSession(1, 1);
    }

    public RecentEntries getSecondarySession() {
        return findSession(1, 2);
    }

    public abstract RecentEntries getMainSession();

    public RecentEntries getPendingSession() {
        return findSession(2, 5);
    }

    /**
     * Among identities of the given type that isEmpty() does not flag, the first one sets the
     * result and any later primary one overwrites it. So slots [X, Y primary, Z] give Y's
     * sub-item, and two primaries give the later one. If a chosen identity has no such sub-item,
     * the result falls back to null, and the next identity can set it again.
     */
    protected RecentEntries findSession(int type, int subType) {
        RecentEntries found = null;
        for (int i = 0; i < identities.length; i++) {
            ContactItem identity = identities[i];
            if (identity != null && identity.getType() == type && !identity.isEmpty()) {
                if (found == null || identity.isPrimary()) {
                    found = identity.findSubItem(subType);
                }
            }
        }
        return found;
    }

    /**
     * names and values are parallel arrays, and values must be at least as long as names. A null
     * name stands for a fixed built-in name. Only the first identity whose address text equals the
     * name receives the value, and names that match no identity are ignored.
     */
    public void applyIdentityValues(String[] names, int[] values) {
        String targetName = null;
        for (int i = 0; i < names.length; i++) {
            if (names[i] == null) {
                targetName = "nowplus";
            } else {
                targetName = names[i];
            }
            for (int j = 0; j < identities.length; j++) {
                ContactItem identity = identities[j];
                if (identity != null && NullSafeEquals.nullSafeEquals(identity.getAddressText(), targetName)) {
                    identity.setValue(values[i]);
                    break;
                }
            }
        }
    }

    /**
     * The names "mobile" and "pc" both map to a fixed built-in name and also set revision
     * directly. Every type 4 identity with matching address text receives the value; there is no
     * break, so duplicates all change.
     */
    public void applyLegacyValues(String[] names, int[] values) {
        String targetName = null;
        for (int i = 0; i < names.length; i++) {
            if ("mobile".equals(names[i]) || "pc".equals(names[i])) {
                targetName = "nowplus";
                revision = values[i];
            } else {
                targetName = names[i];
            }
            for (int j = 0; j < identities.length; j++) {
                ContactItem identity = identities[j];
                if (identity != null && NullSafeEquals.nullSafeEquals(identity
                        .getAddressText(), targetName) && identity
                        .getType() == 4) {
                    identity.setValue(values[i]);
                }
            }
        }
        // Outside sync mode 1, revision is recomputed as the largest value among type 4 identities
        // with a floor of 1. Values 3 and 7 give 7, and no value above 1 gives 1. In mode 1 it
        // keeps the last "mobile" or "pc" value.
        if (syncMode != 1) {
            revision = 1;
            for (int i = 0; i < identities.length; i++) {
                ContactItem identity = identities[i];
                if (identity != null && identity.getType() == 4 && identity.getValue() > revision) {
                    revision = identity.getValue();
                }
            }
        }
    }

    /**
     * The lookup order is first the session whose tag equals the given tag, then the session at
     * the given name and address pair, with a fixed built-in pair when contactName is null. The
     * chosen session's tag is then overwritten with the style argument, and null is returned when
     * nothing matches.
     */
    public RecentEntries selectSession(String contactName, String contactId, String tag, String style) {
        RecentEntries item = null;
        if (tag != null) {
            item = findSessionByName(tag);
        }
        if (item == null) {
            if (contactName == null) {
                item = findSessionByAddress("nowplus", "Example Messenger");
            } else {
                item = findSessionByAddress(contactName, contactId);
            }
        }
        if (item != null) {
            item.setTag(style);
        }
        return item;
    }

    /**
     * Uses the same lookup order as selectSession, but keeps an existing tag, sets the given tag
     * only when the session has none, and stores the hint through putRecord.
     */
    public RecentEntries selectSessionWithHint(String contactName, String contactId, String tag, CacheEntry style) {
        RecentEntries item = null;
        if (tag != null) {
            item = findSessionByName(tag);
        }
        if (item == null) {
            if (contactName == null) {
                item = findSessionByAddress("nowplus", "Example Messenger");
            } else {
                item = findSessionByAddress(contactName, contactId);
            }
        }
        if (item != null) {
            if (item.getTag() == null) {
                item.setTag(tag);
            }
            item.putRecord(style);
        }
        return item;
    }

    /**
     * Checks only type 4 identities and requires both texts to match, with nulls equal to nulls.
     * The scan keeps going past a matching identity that has no type 4 sub-item.
     */
    private RecentEntries findSessionByAddress(String name, String address) {
        RecentEntries found = null;
        for (int i = 0; i < identities.length && found == null; i++) {
            ContactItem identity = identities[i];
            if (identity != null && identity.getType() == 4 && NullSafeEquals.nullSafeEquals(identity
                    .getAddressText(), name) && NullSafeEquals.nullSafeEquals(identity
                    .getAddress(), address)) {
                found = identity.findSubItem(4);
            }
        }
        return found;
    }

    /**
     * tag must not be null because equals is called on it; both callers check this before calling.
     */
    private RecentEntries findSessionByName(String tag) {
        RecentEntries found = null;
        for (int i = 0; i < identities.length && found == null; i++) {
            ContactItem identity = identities[i];
            if (identity != null && identity.getType() == 4) {
                RecentEntries item = identity.findSubItem(4);
                if (item != null && tag.equals(item.getTag())) {
                    found = item;
                }
            }
        }
        return found;
    }

    /**
     * Returns null while isEmpty() is true, but the field is kept so populateUpdate can still
     * send an empty URL for it.
     */
    public ContactItem getPrimaryIdentity() {
        return primaryIdentity != null && !primaryIdentity.isEmpty() ? primaryIdentity : null;
    }

    /**
     * Fills the first null slot. When the loop finds none, i ends equal to the old length, and the
     * relation is stored there in the grown array.
     */
    protected void addRelation(AddressEntry relation) {
        int i;
        for (i = 0; i < relations.length; i++) {
            if (relations[i] == null) {
                relations[i] = relation;
                break;
            }
        }
        if (i == relations.length) {
            relations = AddressEntry.grow(relations);
            relations[i] = relation;
        }
    }

    /**
     * Replaces every slot equal to the old relation; nothing is added when none matches.
     */
    protected void replaceRelation(AddressEntry oldRelation, AddressEntry newRelation) {
        for (int i = 0; i < relations.length; i++) {
            if (relations[i] != null && relations[i].equals(oldRelation)) {
                relations[i] = newRelation;
            }
        }
    }

    protected void removeRelation(AddressEntry relation) {
        for (int i = 0; i < relations.length; i++) {
            if (relations[i] != null && relations[i].equals(relation)) {
                relations[i] = null;
            }
        }
    }

    public AddressEntry[] getRelations() {
        return getRelationList(false);
    }

    /**
     * With all set to false, relations flagged by isEmpty() are left out; the copy is trimmed to
     * the count found.
     */
    protected AddressEntry[] getRelationList(boolean all) {
        AddressEntry[] list = new AddressEntry[relations.length];
        int count = 0;
        for (int i = 0; i < relations.length; i++) {
            AddressEntry relation = relations[i];
            if (relation != null && (all || !relation.isEmpty())) {
                list[count++] = relation;
            }
        }
        return AddressEntry.copyOf(list, count);
    }

    /**
     * Returns the first relation in slot order whose slot number matches, or null when none does.
     */
    public AddressEntry findRelation(int slot) {
        AddressEntry found = null;
        for (int i = 0; i < relations.length && found == null; i++) {
            AddressEntry relation = relations[i];
            if (relation != null && relation.getSlot() == slot) {
                found = relation;
            }
        }
        return found;
    }

    protected AddressEntry findRelationById(long id) {
        AddressEntry found = null;
        for (int i = 0; i < relations.length && found == null; i++) {
            AddressEntry relation = relations[i];
            if (relation != null && relation.getId() == id) {
                found = relation;
            }
        }
        return found;
    }

    /**
     * Returns no entries when all three fields are null, and otherwise exactly three entries in
     * the order nickname, shortName, title, with nulls turned into empty strings. For example,
     * only title "Dr" gives ["", "", "Dr"].
     */
    public String[] getNameParts() {
        if (title == null && shortName == null && nickname == null) {
            return new String[0];
        }
        return new String[]{
            nickname == null ? "" : nickname,
            shortName == null ? "" : shortName,
            title == null ? "" : title
        };
    }

    /**
     * Uses the same first-hole-then-grow placement as addRelation.
     */
    protected void addNote(StoredItem note) {
        int i;
        for (i = 0; i < notes.length; i++) {
            if (notes[i] == null) {
                notes[i] = note;
                break;
            }
        }
        if (i == notes.length) {
            notes = StoredItem.grow(notes);
            notes[i] = note;
        }
    }

    protected StoredItem[] getNotes(boolean all) {
        StoredItem[] list = new StoredItem[notes.length];
        int count = 0;
        for (int i = 0; i < notes.length; i++) {
            StoredItem item = notes[i];
            if (item != null && (all || !item.isEmpty())) {
                list[count++] = item;
            }
        }
        // Unlike the other lists, this one is trimmed with StoredItem.resize.
        return StoredItem.resize(list, count);
    }

    protected StoredItem findNote(long id) {
        StoredItem found = null;
        for (int i = 0; i < notes.length && found == null; i++) {
            StoredItem item = notes[i];
            if (item != null && item.getId() == id) {
                found = item;
            }
        }
        return found;
    }

    /**
     * Picks the note with the lowest id among those not flagged by isEmpty(), or returns null
     * if there is none.
     */
    public StoredItem getNextNote() {
        int chosen = -1;
        for (int i = 0; i < notes.length; i++) {
            StoredItem item = notes[i];
            // The comparison is strict, so when two notes share the lowest id, the one in the
            // earlier slot wins.
            if (item != null && !item.isEmpty() && (chosen == -1 || notes[chosen].getId() > item
                    .getId())) {
                chosen = i;
            }
        }
        if (chosen == -1) {
            return null;
        }
        return notes[chosen];
    }

    public String getLabel() {
        return location;
    }

    public Contact2 getOwner() {
        return privacy;
    }

    /**
     * Replaces only the first slot whose id matches and does nothing when none does. That is why
     * the apply methods call it only after a find by id has succeeded.
     */
    protected void replaceItem(Item[] list, Item item) {
        for (int i = 0; i < list.length; i++) {
            if (list[i] != null && list[i].getId() == item.getId()) {
                list[i] = item;
                break;
            }
        }
    }

    /**
     * Clears only the first slot with that id and leaves a hole; the array length is unchanged.
     */
    protected void removeItem(Item[] list, long id) {
        for (int i = 0; i < list.length; i++) {
            if (list[i] != null && list[i].getId() == id) {
                list[i] = null;
                break;
            }
        }
    }

    /**
     * Nulls every slot but keeps the array and its length, so later additions reuse the slots.
     */
    protected void clearItems(Item[] list) {
        for (int i = 0; i < list.length; i++) {
            list[i] = null;
        }
    }

    /**
     * For each field group a deletion flag wins over a value, and a non-null value overwrites the
     * field. Either way the field's pending timestamp is set to 0, so populateUpdate does not send
     * that field until something sets the timestamp again. List entries are applied one by one
     * through the helper methods, keyed by their ids.
     */
    protected void applyUpdate(ContactRecord item) {
        if (item.isPhotoDeleted()) {
            setAvatar((String) null);
        } else if (item.getPhoto() != null) {
            if (syncMode == 1) {
            }
            setAvatar(item.getPhoto());
        }
        if (item.isNicknameDeleted()) {
            statusText = null;
            statusUpdated = 0;
        } else if (item.getNickname() != null) {
            statusText = item.getNickname();
            statusUpdated = 0;
        }
        // Any one non-null name part replaces all three parts. A record with only a family name
        // therefore leaves the first and middle names null.
        if (item.isNameDeleted()) {
            firstName = null;
            middleName = null;
            familyName = null;
            clearCachedIds();
            nameUpdated = 0;
        } else if (item.getGivenNameValue() != null || item.getMiddleNameValue() != null || item
                .getFamilyNameValue() != null) {
            firstName = item.getGivenNameValue();
            middleName = item.getMiddleNameValue();
            familyName = item.getFamilyNameValue();
            clearCachedIds();
            nameUpdated = 0;
        }
        if (item.isDateDeleted()) {
            birthYear = 0;
            birthMonth = 0;
            birthDay = 0;
            birthDateUpdated = 0;
        } else if (item.getBirthYear() != 0 || item.getBirthMonth() != 0 || item.getBirthDay() != 0) {
            birthYear = item.getBirthYear();
            birthMonth = item.getBirthMonth();
            birthDay = item.getBirthDay();
            birthDateUpdated = 0;
        }
        long[] idList = item.getPhoneIds();
        boolean[] deleteFlags = item.getPhoneDeleted();
        String[] labels = item.getPhoneTypes();
        String[] numbers = item.getPhoneNumbers();
        boolean[] primaryFlags = item.getPhonePreferred();
        // The five phone arrays are parallel and are used only when all are present; the loop runs
        // over idList, so the other arrays must be at least that long.
        if (idList != null && deleteFlags != null && labels != null && numbers != null && primaryFlags != null) {
            for (int i = 0; i < idList.length; i++) {
                applyIdentityUpdate(idList[i], deleteFlags[i], labels[i], numbers[i], primaryFlags[i]);
            }
        }
        long[] emailIds = item.getEmailIds();
        deleteFlags = item.getEmailDeleted();
        labels = item.getEmailTypes();
        String[] emails = item.getEmails();
        primaryFlags = item.getEmailPreferred();
        // Email entries that make createChecked throw CodedException are skipped, and the
        // remaining entries are still applied.
        if (emailIds != null && deleteFlags != null && labels != null && emails != null && primaryFlags != null) {
            for (int i = 0; i < emailIds.length; i++) {
                applyIdentityUpdateChecked(emailIds[i], deleteFlags[i], labels[i], emails[i], primaryFlags[i]);
            }
        }
        // IM and internet addresses are applied only outside sync mode 1. IM entries are stored as
        // non-primary.
        if (syncMode != 1) {
            idList = item.getImAddressIds();
            deleteFlags = item.getImAddressDeleted();
            labels = item.getImAddressTypes();
            String[] imAddresses = item.getImAddresses();
            if (idList != null && deleteFlags != null && labels != null && imAddresses != null) {
                for (int i = 0; i < idList.length; i++) {
                    applyIdentityCreateOrUpdate(idList[i], deleteFlags[i], labels[i], imAddresses[i], false);
                }
            }
            long[] urlIds = item.getInternetAddressIds();
            deleteFlags = item.getInternetAddressDeleted();
            labels = item.getInternetAddressTypes();
            imAddresses = item.getInternetAddressTypes();
            String[] urls = item.getInternetAddresses();
            if (urlIds != null && deleteFlags != null && labels != null && imAddresses != null && urls != null) {
                for (int i = 0; i < urlIds.length; i++) {
                    applyTaggedIdentity(urlIds[i], deleteFlags[i], labels[i], imAddresses[i], urls[i]);
                }
            }
        }
        // The URL replaces primaryIdentity as a whole; it never enters the identities array.
        if (item.getUrlDeleted()) {
            primaryIdentity = null;
        } else if (item.getUrl() != null) {
            primaryIdentity = ContactItem.createFromUrl(item.getUrl());
        }
        idList = item.getAddressIds();
        deleteFlags = item.getAddressDeleted();
        labels = item.getAddressTypes();
        String[][] entries = item.getAddresses();
        // Each address is a row of fields; rows that do not have exactly 7 fields are skipped
        // inside applyRelationUpdate.
        if (idList != null && deleteFlags != null && labels != null && entries != null) {
            for (int i = 0; i < idList.length; i++) {
                applyRelationUpdate(idList[i], deleteFlags[i], labels[i], entries[i]);
            }
        }
        if (item.isTitleDeleted()) {
            title = null;
            titleUpdated = 0;
        } else if (item.getTitle() != null) {
            title = item.getTitle();
            titleUpdated = 0;
        }
        if (item.isOrgDeleted()) {
            nickname = null;
            shortName = null;
            nameFieldsUpdated = 0;
        } else if (item.getDepartment() != null || item.getOrganization() != null) {
            nickname = item.getOrganization();
            shortName = item.getDepartment();
            nameFieldsUpdated = 0;
        }
        idList = item.getNoteIds();
        deleteFlags = item.getNoteDeleted();
        String[] texts = item.getNotes();
        if (idList != null && deleteFlags != null && texts != null) {
            for (int i = 0; i < idList.length; i++) {
                applyNoteUpdate(idList[i], deleteFlags[i], texts[i]);
            }
        }
        if (item.isPresenceDeleted()) {
            location = null;
            privacy = null;
            locationUpdated = 0;
        } else if (item.getPresenceText() != null || item.getPresenceType() != null) {
            location = item.getPresenceText();
            privacy = Contact2.registry.find(item.getPresenceType());
            locationUpdated = 0;
        }
    }

    /**
     * A deleted entry is removed by id. Otherwise the entry is added when no identity has the id
     * yet, or replaced by id through updateIdentity.
     */
    private void applyTaggedIdentity(long id, boolean deleted, String type, String subType, String address) {
        if (deleted) {
            removeItem(identities, id);
            return;
        }
        Contact2 contact = Contact2.registry.find(type);
        if (findIdentityById(id) == null) {
            addIdentity(ContactItem.createForContactWithLabel(contact, subType, address, id));
        } else {
            updateIdentity(ContactItem.createForContactWithLabel(contact, subType, address, id));
        }
    }

    /**
     * On update, the new item takes its subtype from the existing identity, so an incoming phone
     * change keeps the stored subtype.
     */
    protected void applyIdentityUpdate(long id, boolean deleted, String type, String address, boolean primary) {
        if (deleted) {
            removeItem(identities, id);
            return;
        }
        ContactItem item = findIdentityById(id);
        if (item == null) {
            addIdentity(ContactItem.create(ContactItem.typeFromName(type), address, primary, id));
        } else {
            updateIdentity(ContactItem.create(ContactItem.typeFromName(type), item
                    .getSubType(), address, primary, id));
        }
    }

    private void applyIdentityUpdateChecked(long id, boolean deleted, String contactId, String contactName, boolean style) {
        // The deletion path runs outside the try, so only creation and update can be skipped by a
        // CodedException.
        if (deleted) {
            removeItem(identities, id);
            return;
        }
        try {
            ContactItem item = findIdentityById(id);
            if (item == null) {
                addIdentity(ContactItem.createChecked(ContactItem.typeFromName(contactId), contactName, style, id));
            } else {
                updateIdentity(ContactItem.createChecked(ContactItem.typeFromName(contactId), item
                        .getSubType(), contactName, style, id));
            }
        } catch (CodedException ex) {
            return;
        }
    }

    /**
     * New items are also registered in Contact2.registry together with this profile; updates
     * replace the slot without registering again.
     */
    protected void applyIdentityCreateOrUpdate(long id, boolean deleted, String contactId, String contactName, boolean style) {
        if (deleted) {
            removeItem(identities, id);
            return;
        }
        Contact2 contact = Contact2.registry.find(contactId);
        if (findIdentityById(id) == null) {
            ContactItem item = ContactItem.createForContact(contact, contactName, style, id);
            addIdentity(item);
            Contact2.registry.register(this, item);
        } else {
            updateIdentity(ContactItem.createForContact(contact, contactName, style, id));
        }
    }

    /**
     * Adds a new StoredItem when the id is unknown and otherwise replaces the slot holding that
     * id.
     */
    private void applyNoteUpdate(long id, boolean deleted, String stamp) {
        if (deleted) {
            removeItem(notes, id);
            return;
        }
        if (findNote(id) == null) {
            addNote(new StoredItem(stamp, id));
        } else {
            replaceItem(notes, new StoredItem(stamp, id));
        }
    }

    /**
     * Returns without change for rows that do not have exactly 7 fields. Fields 1 and 2 are
     * joined, each followed by a space, and blank ones are skipped, so "12" and "Main St" give "12
     * Main St " with the trailing space. An update keeps the existing relation's slot number.
     */
    private void applyRelationUpdate(long id, boolean deleted, String type, String[] fields) {
        if (deleted) {
            removeItem(relations, id);
            return;
        }
        if (fields.length != 7) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        if (!LanguageCharTable.isBlank(fields[1])) {
            buffer.append(fields[1]);
            buffer.append(" ");
        }
        if (!LanguageCharTable.isBlank(fields[2])) {
            buffer.append(fields[2]);
            buffer.append(" ");
        }
        AddressEntry meta = findRelationById(id);
        if (meta == null) {
            addRelation(AddressEntry.create(AddressEntry.labelToType(type), buffer.toString(), fields[3], fields[5], fields[4], fields[6], id));
        } else {
            replaceItem(relations, AddressEntry.create(AddressEntry.labelToType(type), meta
                    .getSlot(), buffer.toString(), fields[3], fields[5], fields[4], fields[6], id));
        }
    }

    /**
     * Writes one relation to the record in one of three forms: an empty entry by id when
     * isEmpty() is true, a new entry when the id is 0, or a detail entry for an existing id.
     * The expiry then becomes one past the value the record returned. If that value is 500, a
     * later populateUpdate writes this relation again only when millis reaches 501.
     */
    private void writeRelation(ContactRecord item, AddressEntry meta, long millis) {
        long updatedAt;
        if (meta.isEmpty()) {
            updatedAt = item.addEmptyAddress(meta.getId());
        } else if (meta.getId() == 0) {
            updatedAt = item.addAddress(meta.getPhone(), meta.getEmail(), meta.getOrganization(), meta.getName(), meta.getNote(), AddressEntry.typeToLabel(meta.getTypeCode()));
        } else {
            updatedAt = item.addAddressDetail(meta.getId(), meta.getPhone(), meta.getEmail(), meta.getOrganization(), meta.getName(), meta.getNote(), AddressEntry.typeToLabel(meta.getTypeCode()));
        }
        meta.setModified(updatedAt + 1);
    }

    /**
     * Uses the same three forms as writeRelation for type 1 identities, with isEmpty()
     * selecting the empty entry.
     */
    private void writeSentIdentity(ContactRecord item, ContactItem meta, long millis) {
        long updatedAt;
        if (meta.isEmpty()) {
            updatedAt = item.addEmptyPhone(meta.getId());
        } else if (meta.getId() == 0) {
            updatedAt = item.addPhone(meta.getAddress(), ContactItem.nameFromType(meta
                    .getIndex()), meta.isPrimary());
        } else {
            updatedAt = item.addPhoneDetail(meta.getId(), meta.getAddress(), ContactItem.nameFromType(meta
                    .getIndex()), meta.isPrimary());
        }
        meta.setModified(updatedAt + 1);
    }

    /**
     * Uses the same three forms as writeSentIdentity for type 2 identities, written as email
     * entries, with the label taken from nameFromType of the identity's index.
     */
    private void writeReceivedIdentity(ContactRecord item, ContactItem meta, long millis) {
        long updatedAt;
        if (meta.isEmpty()) {
            updatedAt = item.addEmptyEmail(meta.getId());
        } else if (meta.getId() == 0) {
            updatedAt = item.addEmail(meta.getAddress(), ContactItem.nameFromType(meta
                    .getIndex()), meta.isPrimary());
        } else {
            updatedAt = item.addEmailDetail(meta.getId(), meta.getAddress(), ContactItem.nameFromType(meta
                    .getIndex()), meta.isPrimary());
        }
        meta.setModified(updatedAt + 1);
    }

    /**
     * Uses the same three forms for notes, with isEmpty() selecting the empty entry.
     */
    private void writeNote(ContactRecord item, StoredItem meta, long millis) {
        long updatedAt;
        if (meta.isEmpty()) {
            updatedAt = item.addEmptyNote(meta.getId());
        } else if (meta.getId() == 0) {
            updatedAt = item.addNote(meta.getName());
        } else {
            updatedAt = item.addNoteDetail(meta.getId(), meta.getName());
        }
        meta.setModified(updatedAt + 1);
    }

    // Returns true if at least one pending field was written to the record.
    public boolean populateUpdate(ContactRecord item, long millis) {
        // score starts at 10, one for each field group: status, name, birth date, identity list,
        // URL, relation list, title, organization, note list and presence. Each group that writes
        // nothing takes one off. If only the title is pending, nine groups subtract and score ends
        // at 1, so the result is true.
        int score = 10;
        // A timestamp of 500 with millis 400 is not yet due; it is written once millis reaches
        // 500. A null value is sent as an empty field, which stands for a deletion.
        if (statusUpdated != 0 && statusUpdated <= millis) {
            if (statusText == null) {
                item.addEmptyNickname();
            } else {
                item.addNickname(statusText);
            }
        } else {
            score--;
        }
        if (nameUpdated != 0 && nameUpdated <= millis) {
            if (firstName == null && middleName == null && familyName == null) {
                item.addEmptyName();
            } else {
                item.addName(firstName, middleName, familyName);
            }
        } else {
            score--;
        }
        if (birthDateUpdated != 0 && birthDateUpdated <= millis) {
            if (birthYear == 0 && birthMonth == 0 && birthDay == 0) {
                item.addEmptyBirthDate();
            } else {
                item.addBirthDate(birthYear, birthMonth, birthDay);
            }
        } else {
            score--;
        }
        boolean updatedList = false;
        // Only identities of type 1 (sent as phones) and type 2 (sent as emails) are written. A
        // pending identity of any other type is skipped and does not count toward the score.
        for (int i = 0; i < identities.length; i++) {
            ContactItem identity = identities[i];
            if (identity != null && identity.getModified() != 0 && identity.getModified() <= millis) {
                if (identity.getType() == 1) {
                    writeSentIdentity(item, identity, millis);
                    updatedList = true;
                } else if (identity.getType() == 2) {
                    writeReceivedIdentity(item, identity, millis);
                    updatedList = true;
                }
            }
        }
        if (!updatedList) {
            score--;
        }
        // The URL is written from the identity's label, with null as the second argument.
        if (primaryIdentity != null && primaryIdentity.getModified() != 0 && primaryIdentity
                .getModified() <= millis) {
            if (primaryIdentity.isEmpty()) {
                item.addEmptyUrl();
            } else {
                item.addUrl(primaryIdentity.getLabel(), (String) null);
            }
        } else {
            score--;
        }
        updatedList = false;
        for (int i = 0; i < relations.length; i++) {
            AddressEntry relation = relations[i];
            if (relation != null && relation.getModified() != 0 && relation.getModified() <= millis) {
                writeRelation(item, relation, millis);
                updatedList = true;
            }
        }
        if (!updatedList) {
            score--;
        }
        if (titleUpdated != 0 && titleUpdated <= millis) {
            if (title == null) {
                item.addEmptyTitle();
            } else {
                item.addTitle(title);
            }
        } else {
            score--;
        }
        if (nameFieldsUpdated != 0 && nameFieldsUpdated <= millis) {
            if (shortName == null && nickname == null) {
                item.addEmptyOrganization();
            } else {
                // The argument order matches applyUpdate's mapping: nickname holds the
                // organization and shortName the department.
                item.addOrganization(nickname, shortName);
            }
        } else {
            score--;
        }
        updatedList = false;
        for (int i = 0; i < notes.length; i++) {
            StoredItem note = notes[i];
            if (note != null && note.getModified() != 0 && note.getModified() <= millis) {
                writeNote(item, note, millis);
                updatedList = true;
            }
        }
        if (!updatedList) {
            score--;
        }
        if (locationUpdated != 0 && locationUpdated <= millis) {
            if (location == null) {
                item.addEmptyPresenceText();
            } else {
                item.addPresenceText(location);
            }
        } else {
            score--;
        }
        return score > 0;
    }

    public abstract void setOnline(boolean online);

    public abstract void refresh();

    protected String valueOrDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    static {
        // Runs once when the class is initialized, before any instance exists, so every avatar
        // field starts from this image. If an IOException is thrown, defaultAvatar keeps its null
        // value.
        try {
            defaultAvatar = Image.createImage("/contact_avatar_default_40x40.png");
        } catch (IOException ex) {
        }
    }
}
