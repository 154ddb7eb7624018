/*
 * Splits a string into tokens separated by runs of any of the given delimiter characters, exposed
 * as an Enumeration. advance skips delimiters after each step, so hasMore tells whether a token
 * starts at position.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class Tokenizer implements Enumeration
{
	private String delimiters;
	private char[] chars;
	private String source;
	
	private int position;
	private boolean hasMore;

	public Tokenizer(String source, String delimiters)
	{
		reset(source, delimiters);
	}

	public void reset(String source, String delimiters)
	{
		this.source = source;
		this.delimiters = delimiters;
		this.chars = source.toCharArray();

		advance(source, chars, this.delimiters);
	}

	// Skips delimiter characters up to the start of the next token.
	protected void advance(String source, char[] chars, String delimiters)
	{
		while (position < chars.length) {
			char c = chars[position];
			if (-1 != delimiters.indexOf(c)) {
				position++;
				continue;
			}
			hasMore = true;
			return;
		}
		hasMore = false;
	}

	public boolean hasMoreTokens()
	{
		return hasMore;
	}

	/**
	 * Scans from position + 1, since advance left a non-delimiter at position. Example: "a,,b"
	 * with "," returns "a", then advance skips to index 3 and the next call returns "b" before
	 * hasMore turns false.
	 */
	public String nextToken()
	{
		if (!hasMore) {
			throw new NoSuchElementException();
		}

		int index = position + 1;
		int len = chars.length;
		while (index < len && -1 == delimiters.indexOf(chars[index])) {
			index++;
			continue;
		}

		if (index >= len) {
			String result = source.substring(position);
			position = index++;
			advance(source, chars, delimiters);
			return result;
		}

		String result = source.substring(position, index);
		position = index++;
		advance(source, chars, delimiters);
		return result;
	}

	public boolean hasMoreElements()
	{
		return hasMoreTokens();
	}

	public Object nextElement()
	{
		return nextToken();
	}
}
