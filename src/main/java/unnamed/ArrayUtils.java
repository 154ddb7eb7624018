/*
 * Static helpers for fixed-size arrays. They copy to an exact length, grow by about half, append
 * one element after a prefix, Shell sort, search linearly, and read and write arrays over Data
 * streams. Each writer emits an int count followed by the elements, or -1 for a null array. The
 * matching reader takes the count back and returns null on -1, so element order and type must
 * match between the two sides. Object arrays pass each element through Serializer, and the typed
 * readers cast each element back.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ArrayUtils {

    /**
     * Copies the first newSize elements into a new array of exactly that length; a newSize larger
     * than src.length makes System.arraycopy throw rather than pad with zeros.
     */
    public static int[] copyOf(int[] src, int newSize) {
        int[] n = new int[newSize];
        System.arraycopy(src, 0, n, 0, newSize);
        return n;
    }

    public static int[] grow(int[] t) {
        // New capacity is 3n/2+1, so a length 0 array grows to 1, length 1 to 2 and length 10 to
        // 16; the +1 guarantees growth even from tiny arrays.
        int[] n = new int[3 * t.length / 2 + 1];
        System.arraycopy(t, 0, n, 0, t.length);
        return n;
    }

    public static long[] copyOf(long[] src, int newSize) {
        long[] n = new long[newSize];
        System.arraycopy(src, 0, n, 0, newSize);
        return n;
    }

    public static long[] grow(long[] t) {
        long[] n = new long[3 * t.length / 2 + 1];
        System.arraycopy(t, 0, n, 0, t.length);
        return n;
    }

    /**
     * Output is braces around comma-separated values with no spaces, e.g. {1,2,3}; an empty array
     * gives {}.
     */
    public static String toStringLongs(long[] t) {
        if (t == null) {
            return "null";
        }
        StringBuffer b = new StringBuffer();
        b.append("{");
        if (t.length > 0) {
            b.append(t[0]);
            for (int i = 1; i < t.length; i++) {
                b.append(",");
                b.append(t[i]);
            }
        }
        b.append("}");
        return b.toString();
    }

    public static char[] append(char[] head, int pos, char tail) {
        // The result has exactly pos+1 slots holding the first pos elements of head and then tail,
        // so anything in head past pos is dropped; a pos beyond head.length throws.
        char[] n = new char[pos + 1];
        System.arraycopy(head, 0, n, 0, pos);
        n[pos] = tail;
        return n;
    }

    public static String[] copyOf(String[] src, int newSize) {
        String[] n = new String[newSize];
        System.arraycopy(src, 0, n, 0, newSize);
        return n;
    }

    public static String[] append(String[] head, int pos, String tail) {
        String[] n = new String[pos + 1];
        System.arraycopy(head, 0, n, 0, pos);
        n[pos] = tail;
        return n;
    }

    public static Object[] append(Object[] head, int pos, Object tail) {
        Object[] n = new Object[pos + 1];
        System.arraycopy(head, 0, n, 0, pos);
        n[pos] = tail;
        return n;
    }

    public static HashtableProvider[] copyOf(HashtableProvider[] src, int newSize) {
        HashtableProvider[] n = new HashtableProvider[newSize];
        System.arraycopy(src, 0, n, 0, newSize);
        return n;
    }

    // Shell sort over the first size elements.
    public static void sort(Object[] array, int size, Comparator c) {
        // The first gap is size/2+1, halved each pass, and the loop ends only after a gap-1 pass,
        // which is a plain insertion sort and leaves the range ordered. Example: size 10 uses gaps
        // 6, 3, 1. Size 0 runs one empty pass. Elements at index size and above are never touched.
        int increment = size / 2 + 1;
        for (;;) {
            for (int i = 0; i < size; i++) {
                int j = i;
                Object val = array[i];
                // An element moves back one gap only while the one before it compares strictly
                // greater, so elements that compare equal are not shifted past each other in that
                // step.
                while ((j >= increment) && (c.compare(array[j - increment], val) > 0)) {
                    array[j] = array[j - increment];
                    j -= increment;
                }
                array[j] = val;
            }
            if (increment == 1) {
                break;
            }
            increment /= 2;
        }
    }

    /**
     * The count written is size, not longs.length, so readLongs rebuilds an array of length size
     * holding only the used prefix.
     */
    public static void writeLongs(long[] longs, int size, DataOutputStream out) throws IOException {
        if (longs == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(size);
            for (int k = 0; k < size; k++) {
                out.writeLong(longs[k]);
            }
        }
    }

    public static void writeInts(int[] ints, int size, DataOutputStream out) throws IOException {
        if (ints == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(size);
            for (int k = 0; k < size; k++) {
                out.writeInt(ints[k]);
            }
        }
    }

    /**
     * Unlike the int and long writers there is no size argument, so the full array length is
     * written, followed by each element through Serializer in index order.
     */
    public static void writeObjects(Object[] items, DataOutputStream out) throws IOException {
        if (items == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(items.length);
            for (int k = 0; k < items.length; k++) {
                Serializer.writeObject(items[k], out);
            }
        }
    }

    public static long[] readLongs(DataInputStream in) throws IOException {
        int size = in.readInt();
        // -1 is the null marker written by the writers; any other negative count makes the array
        // allocation throw.
        if (size == -1) {
            return null;
        }
        long[] result = new long[size];
        for (int k = 0; k < size; k++) {
            result[k] = in.readLong();
        }
        return result;
    }

    public static int[] readInts(DataInputStream in) throws IOException {
        int size = in.readInt();
        if (size == -1) {
            return null;
        }
        int[] result = new int[size];
        for (int k = 0; k < size; k++) {
            result[k] = in.readInt();
        }
        return result;
    }

    public static ContactItem[] readStyles(DataInputStream in) throws IOException {
        int size = in.readInt();
        if (size == -1) {
            return null;
        }
        ContactItem[] result = new ContactItem[size];
        for (int k = 0; k < size; k++) {
            // The cast throws ClassCastException if the stream holds a different type at this
            // position.
            result[k] = (ContactItem) Serializer.readObject(in);
        }
        return result;
    }

    public static AddressEntry[] readCells(DataInputStream in) throws IOException {
        int size = in.readInt();
        if (size == -1) {
            return null;
        }
        AddressEntry[] result = new AddressEntry[size];
        for (int k = 0; k < size; k++) {
            result[k] = (AddressEntry) Serializer.readObject(in);
        }
        return result;
    }

    public static StoredItem[] readEntries(DataInputStream in) throws IOException {
        int size = in.readInt();
        if (size == -1) {
            return null;
        }
        StoredItem[] result = new StoredItem[size];
        for (int k = 0; k < size; k++) {
            result[k] = (StoredItem) Serializer.readObject(in);
        }
        return result;
    }

    public static Checkable[] grow(Checkable[] t) {
        Checkable[] n = new Checkable[3 * t.length / 2 + 1];
        System.arraycopy(t, 0, n, 0, t.length);
        return n;
    }

    /**
     * Returns the first matching index, or -1 for a null array, an empty array or no match.
     */
    public static int indexOf(int value, int[] array) {
        if (null == array || array.length == 0) {
            return -1;
        }

        for (int i = 0; i < array.length; ++i) {
            if (array[i] == value) {
                return i;
            }
        }

        return -1;
    }

    /**
     * occurrence is zero-based. Example: value 5 in {5,2,5} with occurrence 1: the match at index
     * 0 takes occurrence to 0, the match at index 2 takes it to -1 and returns 2. A negative
     * occurrence returns -1.
     */
    public static int indexOfNth(int value, int occurrence, int[] array) {
        if (null == array || array.length == 0 || occurrence < 0) {
            return -1;
        }

        for (int i = 0; i < array.length; ++i) {
            if (array[i] == value) {
                if (--occurrence == -1) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static int indexOf(long value, long[] array) {
        if (null == array || array.length == 0) {
            return -1;
        }

        for (int i = 0; i < array.length; ++i) {
            if (array[i] == value) {
                return i;
            }
        }

        return -1;
    }
}
