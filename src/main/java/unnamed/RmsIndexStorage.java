/*
 * Keeps the item list of WeightedItemList in one record of the "RMSStorageIndex" record store. The
 * constructor opens or creates the store and remembers the first record the enumeration yields.
 * createItems reads that record back through Serializer, and onItemsLoaded writes the list into
 * it, adding the record when none exists yet. Record-store and serialization errors are swallowed,
 * so a failed read gives null and a failed write is dropped. onDestroy closes the store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RmsIndexStorage
        extends WeightedItemList {
    RecordStore store;
    /**
     * Integer.MIN_VALUE means no record exists yet; RMS record ids are positive.
     */
    int recordId = Integer.MIN_VALUE;

    public RmsIndexStorage(int maxHeight) {
        super(maxHeight);
        try {
            this.store = RecordStore.openRecordStore("RMSStorageIndex", true);
            RecordEnumeration records = this.store.enumerateRecords(null, null, false);
            if (records.hasNextElement()) {
                this.recordId = records.nextRecordId();
            }
        } catch (RecordStoreException e) {
        }
    }

    protected IdentityList createItems() {
        try {
            if (this.recordId == Integer.MIN_VALUE) {
                return null;
            }
            byte[] data = this.store.getRecord(this.recordId);
            return (IdentityList) Serializer.readObject(new DataInputStream(new ByteArrayInputStream(data)));
        } catch (RecordStoreException e2) {
            return null;
        } catch (Exception e) {
            // Serializer reports its IOException without declaring it.
            return null;
        }
    }

    protected void onItemsLoaded(IdentityList items) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            Serializer.writeObject(items, new DataOutputStream(bo));
            byte[] data = bo.toByteArray();
            if (this.recordId != Integer.MIN_VALUE) {
                this.store.setRecord(this.recordId, data, 0, data.length);
            } else {
                this.recordId = this.store.addRecord(data, 0, data.length);
            }
        } catch (RecordStoreException e) {
        } catch (Exception ie) {
        }
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }
}
