package unnamed;

/**
 * Static configuration and text helpers: the host and country code of the help and terms pages
 * (from the loaded string table), the own number (from the settings SyncController hands over),
 * the character-set hint of the screen shown last, and the escaping of ';'-separated values.
 */
public final class AppConfig {

    /** The settings of the running SyncController; cleared by cleanup(). */
    static AppSettings settings;

    /** Character-set hint of the screen shown last: "la" for Latin-only fields, null otherwise. */
    static String inputMode;

    private AppConfig() {
    }

    /** Drops the static references at shutdown. */
    public static void cleanup() {
        settings = null;
        inputMode = null;
    }

    public static void setCurrent(String mode) {
        inputMode = mode;
    }

    /** Language path of the help pages, e.g. "en". */
    public static String getHost() {
        return Localization.languageCode;
    }

    /** Country path of the terms and privacy pages; the language code when the table has none. */
    public static String getCountryCode() {
        return Localization.country != null ? Localization.country : Localization.languageCode;
    }

    /** The own phone number stored in the settings, or null. */
    public static String getOwnNumber() {
        return settings != null ? settings.getTitle() : null;
    }

    /** Prefill of the mobile-number field: numbers are entered with '+' and the country code. */
    public static String getDefaultValue() {
        return "+";
    }

    /** Month number with two digits, followed by suffix. */
    public static String formatMonth(int month, String suffix) {
        return DateUtils.padTwoDigits(month) + suffix;
    }

    /** An e-mail address: one '@' with text before it and a '.' inside the text after it. */
    public static boolean isValid(String address) {
        int at = address.indexOf('@');
        if (at < 1 || address.indexOf('@', at + 1) != -1 || address.indexOf(' ') != -1)
            return false;
        int dot = address.indexOf('.', at + 2);
        return dot != -1 && dot < address.length() - 1;
    }

    /** The characters of value not in allowed, each once, in order of appearance. */
    public static String findInvalidChars(String allowed, String value) {
        StringBuffer invalid = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (allowed.indexOf(c) == -1 && invalid.toString().indexOf(c) == -1)
                invalid.append(c);
        }
        return invalid.toString();
    }

    /** Puts esc before esc, ';' and ','; null stays null. */
    public static String escape(String value, char esc) {
        if (value == null)
            return null;
        StringBuffer b = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == esc || c == ';' || c == ',')
                b.append(esc);
            b.append(c);
        }
        return b.toString();
    }

    /** Drops each esc and keeps the character after it; null stays null. */
    public static String unescape(String value, char esc) {
        if (value == null)
            return null;
        StringBuffer b = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == esc && i + 1 < value.length())
                c = value.charAt(++i);
            b.append(c);
        }
        return b.toString();
    }

    /**
     * Splits value at each sep not preceded by esc. Escapes stay in the pieces (unescape removes
     * them); pieces are trimmed when trim is set. "a\;b;c" gives {"a\;b", "c"}; null gives null.
     */
    public static String[] split(String value, char sep, char esc, boolean trim) {
        if (value == null)
            return null;
        IdentityList parts = new IdentityList();
        int start = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == esc) {
                i++;
            } else if (c == sep) {
                parts.add(piece(value.substring(start, i), trim));
                start = i + 1;
            }
        }
        parts.add(piece(value.substring(start), trim));
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    private static String piece(String s, boolean trim) {
        return trim ? s.trim() : s;
    }
}
