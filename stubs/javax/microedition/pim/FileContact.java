// Stand-in for a JSR-75 Contact (not the real API): one entry of FileContactList, values held in memory.
package javax.microedition.pim;

import java.util.ArrayList;
import java.util.List;

/** A contact of {@link FileContactList}; commit stores it in the list and writes the file. */
class FileContact implements Contact {

    static final class Value {
        final int field;
        int attr;
        Object value;

        Value(int field, int attr, Object value) {
            this.field = field;
            this.attr = attr;
            this.value = value;
        }
    }

    final List<Value> values = new ArrayList<>();
    private final FileContactList list;

    FileContact(FileContactList list) {
        this.list = list;
    }

    /** Element count of a string-array field (NAME 5, ADDR 7), 0 for string fields. */
    static int arraySize(int field) {
        return field == 106 ? 5 : field == 100 ? 7 : 0;
    }

    private Value value(int field, int index) {
        int n = 0;
        for (Value v : values) {
            if (v.field == field && n++ == index) {
                return v;
            }
        }
        throw new IndexOutOfBoundsException("field " + field + " has no value " + index);
    }

    private static String[] fit(int field, String[] value) {
        String[] out = new String[Math.max(arraySize(field), value.length)];
        for (int i = 0; i < value.length; i++) {
            out[i] = value[i] == null || value[i].isEmpty() ? null : value[i];
        }
        return out;
    }

    public int countValues(int field) {
        int n = 0;
        for (Value v : values) {
            if (v.field == field) {
                n++;
            }
        }
        return n;
    }

    public String getString(int field, int index) {
        return (String) value(field, index).value;
    }

    public String[] getStringArray(int field, int index) {
        return ((String[]) value(field, index).value).clone();
    }

    public int getAttributes(int field, int index) {
        return value(field, index).attr;
    }

    public void addString(int field, int attributes, String value) {
        values.add(new Value(field, attributes, value));
    }

    public void addStringArray(int field, int attributes, String[] value) {
        values.add(new Value(field, attributes, fit(field, value)));
    }

    public void setString(int field, int index, int attributes, String value) {
        Value v = value(field, index);
        v.attr = attributes;
        v.value = value;
    }

    public void setStringArray(int field, int index, int attributes, String[] value) {
        Value v = value(field, index);
        v.attr = attributes;
        v.value = fit(field, value);
    }

    public void removeValue(int field, int index) {
        values.remove(value(field, index));
    }

    public void commit() throws PIMException {
        list.commit(this);
    }
}
