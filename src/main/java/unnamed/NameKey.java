package unnamed;

/**
 * Probe for RecordStoreCache lookups by name: equal to any entry with the same name.
 */
class NameKey extends StoredRecord2 {

    NameKey(RecordStoreCache cache) {
    }

    public boolean equals(Object o) {
        return (o instanceof StoredRecord2)
                && NullSafeEquals.nullSafeEquals(name, ((StoredRecord2) o).name);
    }

    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
