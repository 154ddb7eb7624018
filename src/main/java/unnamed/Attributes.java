/*
 * Abstract string-keyed attribute store: the public get and set calls start at key offset 0 and
 * hand off to subclass methods, and create returns a SmallTrieNode.
 */
package unnamed;

public abstract class Attributes
{
	public static int DEFAULT_SIZE = 12;

	public static Attributes create()
	{
		return new SmallTrieNode();
	}

	public Attributes setAttribute(String key, Object value)
	{
		return setAttribute(key, 0, value);
	}

	protected abstract Attributes setAttribute(String key, int keyOffset, Object value);

	public Object getAttribute(String key)
	{
		return getAttribute(key, 0);
	}

	protected abstract Object getAttribute(String key, int keyOffset);

	/**
	 * Returns a new array one longer, holding the first arraySize entries followed by element.
	 */
	public static Attributes[] appendElement(Attributes[] array, int arraySize, Attributes element)
	{
		Attributes[] tmp = new Attributes[arraySize + 1];

		System.arraycopy(array, 0, tmp, 0, arraySize);
		tmp[arraySize] = element;

		return tmp;
	}
}
