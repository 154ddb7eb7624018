package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Gives access to resources packed into a single bundle file.
 *
 * The bundle starts with a header listing the resources, with fields separated
 * by "!" and the header terminated by "!!". Each resource is listed as name,
 * byte offset and size, the offset counted from the start of the data that
 * follows the header.
 */

public class ResourceIndex
{
	private String resourcePath;
	/**
	 * A flat table of triples: name, offset, size. Entry i starts at position 3*i.
	 */
	private String[] entryTable;
	private int dataStart;
	private final String separator = "!";
	private final String terminator = "\ufffd";

	/**
	 * Constructor of ResourceIndex.
	 * @param _resourcePath bundle file path
	 */
	public ResourceIndex(String _resourcePath)
	{
		resourcePath = _resourcePath;

		entryTable = loadEntries(_resourcePath);
	}

	/**
	 * Loads resource table. 
	 * @param _resourcePath Resource file path
	 * @return table of resources. Each resource is saved as [name, offset, size]
	 */
	private final String[] loadEntries(String _resourcePath)
	{
		int index = 0;
		int now = 0;
		StringBuffer buffer = new StringBuffer();
		int entryIndex = 0;
		Vector entries = new Vector();

		InputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		byte[] data = null;

		try
		{
			inputStream = getClass().getResourceAsStream(_resourcePath);
			outputStream = new ByteArrayOutputStream(1024);

			byte[] buf = new byte[512];
			int read;

			// The whole bundle is read into memory before the header is parsed.
			while((read = inputStream.read(buf)) > 0)
			{
				outputStream.write(buf, index, read);
			}

			outputStream.flush();
			data = outputStream.toByteArray();

			index = 0;
			now = data[index];
			byte last = (byte) now;

			// The header ends at two separators in a row. For "a!0!5!!" the entries are "a", "0",
			// "5", and index stops on the second "!".
			while(index < data.length && !(last == separator.getBytes()[0] && now == separator.getBytes()[0]))
			{
				if(now == separator.getBytes()[0])
				{
					++entryIndex;

					entries.addElement(buffer.toString());
					buffer.delete(0, buffer.length());
					last = data[++index - 1];
					now = data[index];

					continue;
				}

				buffer.append((char) now);
				last = data[++index - 1];
				now = data[index];
			}

			buf = null;
			data = null;

			// This skips the final "!" and then the length of terminator in the platform's default
			// encoding, which gives the offset where resource data begins.
			dataStart = index + separator.getBytes().length;
			dataStart += terminator.getBytes().length;
		}
		catch(Exception e)
		{
		}
		finally
		{
			try
			{
				if(inputStream != null)
				{
					inputStream.close();
					inputStream = null;
				}

				if(outputStream != null)
				{
					outputStream.close();
					outputStream = null;
				}
			}
			catch(Exception e)
			{
			}
		}

		String[] ret = new String[entries.size()];
		index = 0;
		Enumeration e = entries.elements();

		while(e.hasMoreElements())
		{
			ret[index++] = (String) e.nextElement();
		}
	
		inputStream = null;

		return ret;
	}

	/**
	 * Search resource
	 * @param resourceName Resource name
	 * @return resource index. Return -1 if the resource is not found.
	 */
	private final int findEntry(String resourceName)
	{
		int index = 0;
		// Stored names have no leading "/", so lookups must pass the name with one.
		while(resourceName.compareTo("/" + entryTable[index]) != 0)
		{
			index += 3;
			if(index > entryTable.length - 1)
			{
				index = -1;
				break;
			}
		}

		return index;
	}

	/**
	 * Read the resource with the specified name.
	 * @param resourceName Resource name
	 * @return byte array
	 */
	public final byte[] readResource(String resourceName)
	{
		byte[] ret = null;
		byte[] data = null;
		int index = 0;
		int now = 0;
		int nowIntegrated = 0;
		InputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;

		index = findEntry(resourceName);

		// A name that is not found gives -1 and the method returns null.
		if(index >= 0 && index < entryTable.length)
		{
			int start = Integer.valueOf(entryTable[index + 1]).intValue();
			int size = Integer.valueOf(entryTable[index + 2]).intValue();

			try
			{
				inputStream = getClass().getResourceAsStream(resourcePath);
				outputStream = new ByteArrayOutputStream(1024);

				// Both branches move past the header and the bytes of earlier resources, start +
				// dataStart in all.
				if(inputStream.markSupported())
				{
					long toSkip = start + dataStart;
					while(toSkip > 0)
					{
						long skipped = inputStream.skip(toSkip);
						if(skipped <= 0)
						{
							if(inputStream.read() < 0)
							{
								break;
							}
							skipped = 1;
						}
						toSkip -= skipped;
					}
				}
				else
				{
					for(int skipIndex = start + dataStart; --skipIndex >= 0;)
					{
						inputStream.read();
					}
				}

				byte[] buf = new byte[512];
				int read;

				int readSum = 0;

				while((read = inputStream.read(buf)) > 0)
				{
					// readSum grows by the bytes read on each pass. With size 1000 and full
					// reads, two chunks are kept, making 1024, and the loop stops before a third.
					if(readSum > size)
					{
						break;
					}

					outputStream.write(buf, 0, read);

					readSum += read;
				}

				outputStream.flush();
				data = outputStream.toByteArray();
			}
			catch(Exception e)
			{
			}
			finally
			{
				try
				{
					if(inputStream != null)
					{
						inputStream.close();
						inputStream = null;
					}
				}
				catch(Exception e)
				{
				}

				try
				{
					if(outputStream != null)
					{
						outputStream.close();
						outputStream = null;
					}
				}
				catch(Exception e)
				{
				}
			}

			// The result is cut to exactly size bytes, dropping any overshoot from the last chunk.
			ret = new byte[size];
			System.arraycopy(data, 0, ret, 0, size);
		}

		return ret;
	}
}
