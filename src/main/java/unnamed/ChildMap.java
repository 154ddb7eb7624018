package unnamed;

/**
 * A simple map for Attributes, with children indexed by character.
 * Trie depth will correspond to key length.
 */
class ChildMap extends Attributes {
    /** Characters indexing values. */
    private char[] keys = new char[0];
    /** Child trie nodes (aligned to key characters). */
    private Attributes[] values = new Attributes[0];

    public ChildMap() {}

    public Object getAttribute(String name, int index)
    {
        // Past the end of the name, a space is used as the key, so a lookup descends one level
        // beyond the last character.
        char key = (index < name.length() ? name.charAt(index) : ' ');
        Attributes value = null;
        // Keys are unique because setAttribute appends only missing characters, so the first match
        // is the only match.
        for (int i = 0; i < keys.length && value == null; i++)
        {
            if (key == keys[i])
            {
                value = values[i];
            }
        }

        return (value == null ? null : value.getAttribute(name, index + 1));
    }

    public Attributes setAttribute(String name, int index, Object object)
    {
        char key = (index < name.length() ? name.charAt(index) : ' ');
        for (int i = 0; i < keys.length; i++)
        {
            if (key == keys[i])
            {
                // The child returns the node to keep, which may differ from the old one, so it is
                // stored back.
                values[i] = values[i].setAttribute(name, index + 1, object);
                return this;
            }
        }

        // key not found - append new child node
        Attributes value = new SmallTrieNode().setAttribute(name, index + 1, object);
        keys = ArrayUtils.append(keys, keys.length, key);
        values = appendElement(values, values.length, value);

        return this;
    }
}
