package unnamed;

/**
 * Node holding its keys and values in two parallel arrays.
 */
class SmallTrieNode extends Attributes {

    private String[] keys = new String[0];
    private Object[] values = new Object[0];


    public SmallTrieNode() {
    }

    
    /**
     * Returns the value stored under the part of keySuffix starting at
     * offset, or null.
     *
     * @param keySuffix the key
     * @param offset
     */
    public Object getAttribute(final String keySuffix, int offset) {

        Object result = null;
        // An offset at or past the end selects the empty key "". Stored keys are the suffixes from
        // the offset.
        final String pathPart = (offset < keySuffix.length()) ?
            keySuffix.substring(offset) : "";

        for (int i = 0;
             i < keys.length && result == null; i++) {

            if (pathPart.equals(keys[i])) {
                result = values[i];
            }
        }

        return result;
    }


   /**
     * Stores a value and returns the node that now holds it; this node,
     * or a new ChildMap once this node is full.
     */
    public Attributes setAttribute(String keySuffix,
                                        int offset,
                                        Object newvalue) {

        final String KEY = (offset < keySuffix.length()) ?
            keySuffix.substring(offset) : "";

        // An existing key is updated in place and this node is kept.
        for (int i = 0; i < keys.length; i++) {

            if (KEY.equals(keys[i])) {
                values[i] = newvalue;
                return this;
            }
        }


        Attributes result;
        // Below DEFAULT_SIZE the key is appended here. Otherwise all entries move into a new
        // ChildMap, and the caller must replace its reference with the returned node.
        if (keys.length < DEFAULT_SIZE) {

            result = this;
            keys = ArrayUtils.append(keys,
                                     keys.length,
                                     KEY);
            values = ArrayUtils.append(values,
                                       values.length,
                                       newvalue);

        } else {
            result = new ChildMap();
            for (int i = 0; i < keys.length; i++) {
                // Stored keys are already suffixes, so they are re-added at offset 0. result is
                // reassigned because each call may hand back another node.
                result = result.setAttribute(keys[i],
                                             0,
                                             values[i]);
            }
            // add the object specific to this call too
            result = result.setAttribute(KEY, 0, newvalue);
        }

        return result;

    }


}
