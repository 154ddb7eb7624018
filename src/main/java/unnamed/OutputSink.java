/*
 * Declares a sink with calls that write entries, entry arrays, bytes, a byte, a record, directory
 * info, text and an int, plus finish and an isReady check.
 */
package unnamed;

public abstract interface OutputSink
{
    public abstract void writeEntry(int index, PresenceInfo entry);

    public abstract void writeEntries(int index, HashtableProvider[] entries, byte kind);

    public abstract void writeBytes(int index, byte[] data, byte kind);

    public abstract void writeByte(int index, byte value);

    public abstract void writeRecord(MessageParser record);

    public abstract void writeDirectory(UpdateInfo updateInfo);

    public abstract void finish();

    public abstract void writeText(String text);

    public abstract void writeInt(int value);

    public abstract boolean isReady();
}
