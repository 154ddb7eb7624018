/*
 * Loads one language's column of int values for a sorted set of characters and turns strings into
 * arrays of those values. load must run before encode, since keys stays null until it does.
 * Afterwards lookup searches the keys for each character. One shared instance is reached through
 * getInstance, and join is a separate helper for space-separated text.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Per-language table of character values, loaded from the "/a-t" resource.
 */
public final class LanguageCharTable {
    private static LanguageCharTable INSTANCE = new LanguageCharTable();
    private char[] keys;
    private int[] values;

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static LanguageCharTable getInstance() {
        return INSTANCE;
    }

    /**
     * The resource holds a language count, that many UTF codes, an entry count, and then for each
     * entry a char followed by one int per language. Every column is read, but only the selected
     * language's is kept. A code that matches nothing selects column 0, and if several match, the
     * last one wins. Any IOException leaves empty tables, so every lookup returns 0.
     */
    public void load(String language) {
        String languageCode;
        if (language == null) {
            languageCode = "";
        } else {
            // Only the first two letters, lowercased, are compared.
            languageCode = language.substring(0, 2).toLowerCase();
        }
        try {
            DataInputStream input = new DataInputStream(getClass().getResourceAsStream("/a-t"));
            int languageCount = input.readInt();
            int selectedIndex = 0;
            for (int i = 0; i < languageCount; i++) {
                if (languageCode.equals(input.readUTF())) {
                    selectedIndex = i;
                }
            }
            int entryCount = input.readInt();
            keys = new char[entryCount];
            values = new int[entryCount];
            for (int i = 0; i < entryCount; i++) {
                keys[i] = input.readChar();
                for (int j = 0; j < languageCount; j++) {
                    int value = input.readInt();
                    if (j == selectedIndex) {
                        values[i] = value;
                    }
                }
            }
            input.close();
        } catch (IOException e) {
            keys = new char[0];
            values = new int[0];
        }
    }

    /**
     * Each non-blank part is followed by one space, so the result ends with a space, and all-blank
     * input gives an empty string; e.g. "a", null, "b" gives "a b ".
     */
    public String join(String part1, String part2, String part3) {
        StringBuffer builder = new StringBuffer();
        if (!isBlank(part1)) {
            builder.append(part1);
            builder.append(" ");
        }
        if (!isBlank(part2)) {
            builder.append(part2);
            builder.append(" ");
        }
        if (!isBlank(part3)) {
            builder.append(part3);
            builder.append(" ");
        }
        return builder.toString();
    }

    public int[] encode(String input) {
        int[] result = new int[input.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = lookup(input.charAt(i));
        }
        return result;
    }

    /**
     * Binary search narrows the range while it spans more than eight entries, and a linear scan
     * finishes the job, so keys must be sorted ascending. A character that is not found maps to 0.
     * E.g. with 20 keys the first probe is index 9, and the scan starts once high - low is 7 or
     * less.
     */
    private int lookup(char character) {
        int low = 0;
        int high = keys.length - 1;
        while (high - low > 7) {
            int mid = (low + high) / 2;
            if (keys[mid] == character) {
                return values[mid];
            }
            if (keys[mid] > character) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        for (int i = low; i <= high; i++) {
            if (keys[i] == character) {
                return values[i];
            }
        }
        return 0;
    }
}
