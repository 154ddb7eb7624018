/*
 * Backs ContentLoader entries with a MIDP record store. wrap serializes the data into a new record
 * and returns its record id as an Integer. readEntry treats an entry's data as that id and
 * deserializes the record, and writeEntry deletes the record with that id. fetchNew always returns
 * null. Every method is synchronized on the instance, and the store opened in the constructor is
 * closed by release.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RmsContentStorage extends ContentLoader {
    RecordStore recordStore;

    public RmsContentStorage(WeightedItemList items) {
        super(items);
        try {
            // If opening fails, the exception is swallowed and recordStore stays null.
            this.recordStore = RecordStore.openRecordStore("RMSContentStorage", true);
        } catch (RecordStoreException e) {
        }
    }

    public synchronized void release() {
        super.release();
        try {
            this.recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    protected synchronized void writeEntry(TimedRecord entry) {
        try {
            int i = ((Integer) entry.getData()).intValue();
            this.recordStore.deleteRecord(i);
        } catch (RecordStoreException e) {
        }
    }


    protected synchronized Object wrap(KeyRecord key, Object data) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(baos);

            Serializer.writeObject(data, stream);
            byte[] dst = baos.toByteArray();

            // The new record's id is what the loader keeps as the entry's data; a store error
            // makes wrap return null.
            int id = this.recordStore.addRecord(dst, 0, dst.length);

            return new Integer(id);
        } catch (RecordStoreException e) {
            return null;
        }
    }

    protected synchronized Object fetchNew(KeyRecord key) {

        return null;
    }

    protected synchronized Object readEntry(TimedRecord entry) {
        try {
            int i = ((Integer) entry.getData()).intValue();

            byte[] data = this.recordStore.getRecord(i);

            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream stream = new DataInputStream(bais);

            return Serializer.readObject(stream);
        } catch (RecordStoreException e) {
            return null;
        }
    }
}
