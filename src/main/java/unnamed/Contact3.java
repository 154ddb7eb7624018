package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Element of the entry arrays kept by RecordStorage (setEntryArray/getEntryArray). Nothing in
 * the program stores such entries, so it carries no data of its own.
 */
public class Contact3 implements StreamSerializable {

    public Contact3() {
    }

    public void read(DataInputStream in) throws IOException {
    }

    public void write(DataOutputStream out) throws IOException {
    }

    /**
     * Reads an array written by ArrayUtils.writeObjects; a count of -1 gives null.
     */
    public static Contact3[] readArray(DataInputStream in) throws IOException {
        int count = in.readInt();
        if (count == -1) {
            return null;
        }
        Contact3[] result = new Contact3[count];
        for (int i = 0; i < count; i++) {
            result[i] = (Contact3) Serializer.readObject(in);
        }
        return result;
    }
}
