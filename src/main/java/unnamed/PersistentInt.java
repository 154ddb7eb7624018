/*
 * Holds an int that is either used as is or, when the resolved flag is set, treated as a key to
 * look up through the application canvas. The raw value and the flag are written as an int
 * followed by a boolean and read back in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PersistentInt implements StreamSerializable
{

	private int value;
	private boolean resolved;
	/**
	 * Filled by the first getInteger call and then reused.
	 */
	private transient Integer cachedValue;

	public PersistentInt(int value) {
		this(value, false);
	}

	public PersistentInt(int value, boolean resolved)
	{
		this.value = value;
		this.resolved = resolved;
	}

	/**
	 * Gets the Integer representation of the resolved value.
	 */
	public Integer getInteger()
	{
		return cachedValue == null ? (cachedValue = new Integer(resolveValue())) : cachedValue;
	}

	/**
	 * Unresolved values and -1 are returned unchanged; any other resolved value requires
	 * UiTheme.appCanvas, and throws IllegalStateException without it.
	 */
	public int resolveValue()
	{
		if (!resolved)
			return value;
		if (value == -1)
			return -1;

		AppCanvas canvas = UiTheme.appCanvas;
		if (canvas != null)
			return canvas.lookupString(value);

		throw new IllegalStateException();
	}

	/**
	 * Falls back to the default Object text when resolution fails for lack of a canvas.
	 */
	public String toString()
	{
		try
		{
			return Integer.toHexString(resolveValue());
		}
		catch (IllegalStateException e) { return super.toString(); }
	}

	public PersistentInt()
	{
	}

	/**
	 * Must read in exactly the order write produces: int, then boolean.
	 */
	public void read(DataInputStream in) throws IOException
	{
		value = in.readInt();
		resolved = in.readBoolean();
	}

	public void write(DataOutputStream out) throws IOException
	{
		out.writeInt(value);
		out.writeBoolean(resolved);
	}

}
