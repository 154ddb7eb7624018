/*
 * Length that is either a fixed value or a percentage with a decimal scale, or text still to be
 * parsed. The text is parsed lazily by resolve, isPercent and write, and the length is serialized
 * as four fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LengthValue implements StreamSerializable
{

	private int value;
	private boolean percent;
	private int scale;
	private String source;


	public LengthValue (int value)
	{
		this (value, false);
	}


	public LengthValue (int value, boolean percent)
	{
		this.value = value;
		this.percent = percent;
		scale = 1;
	}

	public LengthValue (int value, int scale)
	{
		this.value = value;
		this.scale = scale;
		percent = true;
	}

	public LengthValue (String source)
	{
		this.source = source;
	}


	/**
	 * A percent value scales the given length: "12.5%" (value 125, scale 10) with length 200 gives
	 * 200*125/(10*100) = 25. A fixed value ignores length.
	 */
	public int resolve (int length)
	{
		if (source != null)
		{
			parseSource();
		}
		if (percent)
		{
			return length * value / (scale * 100) ;
		}
		else
		{
			return value;
		}
	}


	public void setSource (String source)
	{
		this.source = source;
	}


	public boolean isPercent()
	{
		if (source != null)
		{
			parseSource();
		}
		return percent;
	}


	public void read (DataInputStream in) throws IOException
	{
		// Discards the leading int, which write always sets to 100.
		in.readInt();
		value = in.readInt();
		scale = in.readInt();
		percent = in.readBoolean();
	}


	public void write (DataOutputStream out) throws IOException
	{
		if (source != null)
		{
			parseSource();
		}
		out.writeInt (100);
		out.writeInt (value);
		out.writeInt (scale);
		out.writeBoolean (percent);
	}


	private void parseSource()
	{
		// Only the percent and numeric branches clear source, so an em string is parsed again on
		// every call and leaves value unchanged.
		String src = source;
		int length = src.length();
		// Digits are collected up to the '%', stopping at a second '.' or any other character;
		// each digit after the point multiplies scale by ten.
		if (src.charAt (length - 1) == '%')
		{
			int scale = 1;
			boolean decimalPoint = false;
			StringBuffer buf = new StringBuffer (length);
			for (int i = 0; i < length - 1; i++)
			{
				char c = src.charAt (i);
				if (c == '.')
				{
					if (decimalPoint)
					{
						break;
					}
					decimalPoint = true;
				}
				else if (Character.isDigit (c))
				{
					buf.append (c);
				}
				else
				{
					break;
				}
				if (decimalPoint && c != '.')
				{
					scale *= 10;
				}
			}
			percent = true;
			this.scale = scale;
			value = Integer.parseInt (buf.toString());
			source = null;
		}
		else if (src.endsWith ("em"))
		{
			// em units are left unparsed
		}
		else
		{
			if (src.endsWith ("px"))
			{
				src = src.substring (0, length - 2).trim();
			}
			try
			{
				value = Integer.parseInt (src);
			}
			catch (NumberFormatException ex)
			{
				// Fallback for text with a trailing unit, such as "20pt": the leading digits are
				// kept, which gives 20.
				StringBuffer buf = new StringBuffer (length);
				for (int i = 0; i < length - 1; i++)
				{
					char c = src.charAt (i);
					if (Character.isDigit (c))
					{
						buf.append (c);
					}
					else
					{
						break;
					}
				}
				value = Integer.parseInt (buf.toString());
			}
			percent = false;
			scale = 1;
			source = null;
		}
	}
	
	
	
	
	
}
