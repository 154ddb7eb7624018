// Stand-in for JSR-75 javax.microedition.pim.PIMItem (not the real API): members the app calls only.
package javax.microedition.pim;

public interface PIMItem {

    int countValues(int field);

    String getString(int field, int index);

    String[] getStringArray(int field, int index);

    int getAttributes(int field, int index);

    void addString(int field, int attributes, String value);

    void addStringArray(int field, int attributes, String[] value);

    void setString(int field, int index, int attributes, String value);

    void setStringArray(int field, int index, int attributes, String[] value);

    void removeValue(int field, int index);

    void commit() throws PIMException;
}
