/*
 * Loads a binary locale table from a resource on first use and serves UI strings by index. The
 * first getString or getFormatted call tries the device locale file, then its two-letter language
 * prefix, then en.loc. read fills the string arrays, number symbols and locale names in a fixed
 * stream order. When no file can be read, the call returns an empty string, loaded stays false,
 * and the next call tries again.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Localization {

	private static short stringIndex[][];

	private static String stringTable[][];

	private static String primaryStrings[];

	private static String keys[];

	private static String suffixes[];

	private static boolean loaded;

	private static boolean failed;

	public static String displayName = null;

	public static String script = null;

	public static String country = null;

	public static String variant = null;

	// Symbol attributes
	public static String infinitySymbol = "\u221E";

	public static char perMilleSign = 0x2030;

	public static char percentSign = '%';

	public static char groupingSeparator = ',';

	public static char decimalSeparator = '.';

	public static char monetaryDecimalSeparator = '.';

	public static char zeroDigit = '0';

	public static char minusSign = '-';

	public static String languageName = "English";

	public static String languageCode = "en";

	private static void load() {
		try {
			// Read a localized data file
			// and detect loading failure

			InputStream is = null;
			String platformLocale =
				System.getProperty("microedition.locale");

			if (platformLocale != null) {

				// For a locale "en-US" the lookup tries "/en-US.loc" and then "/en.loc".
				String fileName = "/"
					+ platformLocale
					+ ".loc";

				is = fileName.getClass().getResourceAsStream(
					fileName);

				if ((is == null)
					&& (platformLocale.length() > 2)) {

					fileName = "/"
						+ platformLocale.substring(
							0, 2) + ".loc";
					is =
						fileName
							.getClass()
							.getResourceAsStream(
								fileName);
				}
			}

			if (is == null) {
				String fileName = "/en.loc";
				is = fileName.getClass().getResourceAsStream(
					fileName);
			}

			// read has already set the flags; they are set again here after the stream closes
			// without error.
			if (is != null) {
				DataInputStream dis =
						new DataInputStream(is);

				try {
					read(dis);
				} finally {
					dis.close();
				}

				loaded = true;
				failed = false;
			} else {
				failed = true;
			}
		} catch (Exception ex) {
			failed = true;
		}
	}

	public static final String getString(int key) {
		if (loaded == false) {
			load();
			if (failed) {
				return "";
			}
		}
		// The key indexes the plain string table directly, so a key out of range throws.
		return primaryStrings[key];
	}

	public static final String getFormatted(int key, String suffix) {
		if (loaded == false) {
			load();
			if (failed) {
				return "";
			}
		}

		// The argument is placed between the key's prefix and suffix: prefix "Hi ", argument "x"
		// and suffix "!" give "Hi x!".
		return keys[key] + suffix + suffixes[key];
	}

	public static void read(DataInput dis) throws IOException {

		try {
			// The stream holds, in order: an int count of plain strings, an int count of prefix
			// and suffix pairs, an int count of categories, and for each category a byte count of
			// strings followed by one fewer byte indexes.
			int unvisitedStringCount = dis.readInt();

			String uStrings[] = new String[unvisitedStringCount];

			for (int i = 0; i < unvisitedStringCount; i++) {
				uStrings[i] = dis.readUTF();
			}

			primaryStrings = uStrings;

			int stringCount = dis.readInt();

			String readKeys[] = new String[stringCount];
			String readSuffixes[] = new String[stringCount];

			for (int i = 0; i < stringCount; i++) {
				readKeys[i] = dis.readUTF();
				readSuffixes[i] = dis.readUTF();
			}

			keys = readKeys;
			suffixes = readSuffixes;

			int stringCategories = dis.readInt();

			String strings[][] = new String[stringCategories][];
			short indexes[][] =
					new short[stringCategories][];

			for (int i = 0; i < stringCategories; i++) {

				// A category holds at most 255 strings. A count of 0 gives a negative array size,
				// which is rethrown below as an IOException.
				int stringsInCategory = dis
					.readUnsignedByte();

				strings[i] = new String[stringsInCategory];
				for (int j = 0; j < stringsInCategory; j++) {
					strings[i][j] = dis.readUTF();
				}

				indexes[i] =
						new short[stringsInCategory - 1];

				for (int j = 0; j < stringsInCategory - 1; j++) {
					indexes[i][j] =
						(short) dis.readUnsignedByte();
				}
			}

			stringIndex = indexes;
			stringTable = strings;

			// After the tables come the language code and name, seven symbol chars, the infinity
			// symbol and the optional locale names.
			languageCode = dis.readUTF();

			languageName = dis.readUTF();

			Localization.minusSign = dis.readChar();
			zeroDigit = dis.readChar();
			monetaryDecimalSeparator = dis.readChar();
			decimalSeparator = dis.readChar();
			groupingSeparator = dis.readChar();
			percentSign = dis.readChar();
			perMilleSign = dis.readChar();

			Localization.infinitySymbol =
					dis.readUTF();

			String line1 = dis.readUTF();

			// An empty variant means the file carries no further names, and the four name fields
			// are set to null.
			if (line1.length() > 0) {
				Localization.variant = line1;
				Localization.country = dis.readUTF();
				Localization.script = dis.readUTF();
				Localization.displayName = dis.readUTF();

			} else {
				Localization.variant = null;
				Localization.country = null;
				Localization.script = null;
				Localization.displayName = null;
			}

			loaded = true;
			failed = false;

		} catch (final IOException ioe) {
			throw ioe;
		} catch (final Exception ex) {
			// Other runtime errors are wrapped, so callers only ever see an IOException.
			throw new IOException(ex.toString());
		}
	}
}
