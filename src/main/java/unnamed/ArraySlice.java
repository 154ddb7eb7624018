/*
 * Holds a copy of the inclusive range offset..end of a source array, together with the offset and
 * an int of flags.
 */
package unnamed;

public class ArraySlice
{
    private final Object[] values;

    private final int offset;

    private final int end;

    private final int flags;

    public ArraySlice(Object[] source, int offset, int end, int flags)
    {
        values = new Object[end - offset + 1];

        System.arraycopy(source, offset, values, 0, values.length);

        this.offset = offset;

        this.end = (end > 0 ? end : 0);

        this.flags = flags;
    }

    public Object[] getValues() {
        return values;
    }

    public int getOffset()
    {
        return offset;
    }

    public int getFlags()
    {
        return flags;
    }
}
