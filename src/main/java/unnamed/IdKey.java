package unnamed;

/**
 * Probe for RecordStoreCache lookups by id: equal to any entry with the same record id.
 */
class IdKey extends StoredRecord2 {

    IdKey(RecordStoreCache cache) {
    }

    public boolean equals(Object o) {
        return (o instanceof StoredRecord2) && recordId == ((StoredRecord2) o).recordId;
    }

    public int hashCode() {
        return (int) (recordId ^ (recordId >>> 32));
    }
}
