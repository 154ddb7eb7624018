/*
 * Renders text in which emoticon codes such as ":-)" are drawn as inline images, for width
 * measurement, line wrapping and drawing. The constructor fills the static emoticon table, and
 * init lazily builds two lookups from it: one from a lowercased code's hash to its IconSpec, and
 * one from a code's first character to the codes that start with it. measureWidth, wrapLine and
 * drawText scan the text character by character, look for codes beginning at each position using
 * that first-character index, and count each match as one emoticon-wide cell instead of its
 * characters. All emoticons are assumed to share the size of the first one's image.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EmoticonText extends TextRenderer {

    /**
     * Shared by every instance; each construction replaces the table, and init must run afterwards
     * for the lookups to reflect it.
     */
    public static IconSpec[] emoticons = null;
    /**
     * Keyed by the hashCode of a lowercased code; drawText uses it to go from a matched code to
     * its image.
     */
    static IntHashMap emoticonByHash;
    /**
     * Keyed by a code's lowercased first character; each value is a list of lowercased codes in
     * table order.
     */
    static IntHashMap prefixIndex;
    static boolean initialized;
    /**
     * Taken from the first emoticon's image and used for every emoticon; both stay 0 if that image
     * is null.
     */
    static int emoticonWidth;
    static int emoticonHeight;

    public EmoticonText() {

        emoticons = new IconSpec[]{
            new IconSpec(new String[]{":-)", ":)"}, "/chat_emoticons_standardsmiley_25x25.png", "smile"),
            new IconSpec(new String[]{":-(", ":("}, "/chat_emoticons_sadface_25x25.png", "sad"),
            new IconSpec(new String[]{":P", ":-P"}, "/chat_emoticons_tongueout_25x25.png", "tongue"),
            new IconSpec(new String[]{"(K)", ":*", ":-*"}, "/chat_emoticons_kissing_25x25.png", "kissing"),
            new IconSpec(new String[]{":-S", ":S", ":-\\"}, "/chat_emoticons_scepticaly_25x25.png", "sceptical"),
            new IconSpec(new String[]{":o", ":-o"}, "/chat_emoticons_surprising_25x25.png", "surprise"),
            new IconSpec(new String[]{";-)", ";)"}, "/chat_emoticons_winkyface_25x25.png", "wink"),
            new IconSpec(new String[]{":-D"}, "/chat_emoticons_rellyhappy_25x25.png", "happy"),
            new IconSpec(new String[]{"(H)", "8-)"}, "/chat_emoticons_cool_25x25.png", "cool"),
            new IconSpec(new String[]{"%-}"}, "/chat_emoticons_amused_25x25.png", "amused"),
            new IconSpec(new String[]{"O:-)"}, "/chat_emoticons_innocent_25x25.png", "innocent"),
            new IconSpec(new String[]{"<:o)"}, "/chat_emoticons_celebrating_25x25.png", "celebrating"),
            new IconSpec(new String[]{":'(", ";("}, "/chat_emoticons_cryingface_25x25.png", "crying"),
            new IconSpec(new String[]{":@"}, "/chat_emoticons_angry_25x25.png", "angry"),
            new IconSpec(new String[]{":-h", "(wave)"}, "/chat_emoticons_waving_25x25.png", "waving"),
            new IconSpec(new String[]{"^-^", "(chuckle)"}, "/chat_emoticons_giggling_25x25.png", "giggling"),
            new IconSpec(new String[]{">:-("}, "/chat_emoticons_annoyed_25x25.png", "annoyed"),
            new IconSpec(new String[]{":-|"}, "/chat_emoticons_indiffernet_25x25.png", "indifferent"),
            new IconSpec(new String[]{";-(*)"}, "/chat_emoticons_sick_25x25.png", "sick")
        };
    }

    public static void init() {

        emoticonByHash = new IntHashMap();
        prefixIndex = new IntHashMap();

        // With no table, initialized stays false, so each later measure, wrap or draw call runs
        // init again.
        if (emoticons == null || emoticons.length == 0) {
            return;
        }

        Image img = emoticons[0].image;

        if (img != null) {
            emoticonWidth = img.getWidth();
            emoticonHeight = img.getHeight();
        }

        for (int i = 0; i < emoticons.length; ++i) {

            IconSpec emoticon = emoticons[i];

            for (int n = 0; n < emoticon.names.length; ++n) {

                // Codes are stored lowercased and the text is lowercased while matching, so ":P"
                // and ":p" both match.
                String name = emoticon.names[n].toLowerCase();
                emoticonByHash.put(name.hashCode(), emoticon);

                char prefix = name.charAt(0);
                IdentityList list = (IdentityList) prefixIndex.get(prefix);

                if (list == null) {

                    IdentityList newList = new IdentityList();
                    newList.add(name);

                    prefixIndex.put(prefix, newList);

                } else {

                    if (!list.contains(emoticon)) {
                        list.add(name);
                    }
                }
            }
        }

        initialized = true;
    }

    /**
     * Example: in "hi :) x", at index 3 ":)" matches, so width adds the font width of "hi " plus
     * emoticonWidth; the scan resumes after the code, and the tail " x" is added at the end.
     */
    public int measureWidth(String text) {

        if (!initialized) {
            init();
        }

        int width = 0;
        int segStart = 0;

        for (int i = 0; i < text.length(); ++i) {

            char ch = Character.toLowerCase(text.charAt(i));
            IdentityList candidates = (IdentityList) prefixIndex.get(ch);

            if (candidates == null) {
                continue;
            }

            String match = matchEmoticonAt(text, i, candidates);

            if (match == null) {
                continue;
            }

            width += getFont().substringWidth(text, segStart,
                    i - segStart) + emoticonWidth;

            // Skips past the code and starts a new plain segment there; the --i cancels the loop's
            // ++i.
            i += match.length();
            segStart = i;
            --i;
        }

        width += getFont().substringWidth(text, segStart,
                text.length() - segStart);

        return width;
    }

    public int getLineHeight() {

        if (!initialized) {
            init();
        }

        int base = super.getLineHeight();

        // A line must fit both the font's height and the emoticon's height, whichever is larger.
        if (base > emoticonHeight) {
            return base;
        }

        return emoticonHeight;
    }

    /**
     * maxWidth limits the first line and indentWidth every later line; a non-positive value for
     * either turns wrapping off and returns the text unchanged.
     */
    public String[] wrapText(String text, int wrapStart, Font font,
            int maxWidth, int indentWidth) {

        if (!initialized) {
            init();
        }

        if (maxWidth <= 0 || indentWidth <= 0) {
            return new String[]{text};
        }

        boolean hasBreak = text.indexOf('\n') != -1;
        int totalWidth = measureWidth(text);

        // Text without newlines that already fits is returned as a single line without being
        // scanned.
        if (totalWidth <= maxWidth && !hasBreak) {
            return new String[]{text};
        }

        IdentityList lines = new IdentityList();

        if (!hasBreak) {
            wrapLine(text, font, totalWidth, maxWidth, indentWidth, lines);
        } else {

            char[] chars = text.toCharArray();
            int lineStart = 0;
            char lastChar = ' ';

            for (int i = 0; i < chars.length; ++i) {

                lastChar = chars[i];

                // Each newline ends a segment, and so does the last character; a segment that fits
                // is kept whole and one that does not is passed to wrapLine.
                if (lastChar == '\n' || i == chars.length - 1) {

                    String segment = null;

                    // Only the final character is kept in its segment when it is not a newline; a
                    // newline itself is never part of a segment.
                    if (i == chars.length - 1 && lastChar != '\n') {
                        segment = new String(chars, lineStart,
                                (i + 1) - lineStart);
                    } else {
                        segment = new String(chars, lineStart,
                                i - lineStart);
                    }

                    int segWidth = measureWidth(segment);

                    if (segWidth <= maxWidth) {
                        lines.add(segment);
                    } else {
                        wrapLine(segment, font, segWidth, maxWidth,
                                indentWidth, lines);
                    }

                    lineStart = i + 1;
                    // After the first segment, every later line is limited by indentWidth.
                    maxWidth = indentWidth;
                }
            }

            // Text ending in a newline gets a trailing empty line, so "a\n" yields "a" and "".
            if (lastChar == '\n') {
                lines.add("");
            }
        }

        return (String[]) lines.toArray(new String[lines.size()]);
    }

    /**
     * Greedy wrapping that breaks at the last space or tab seen. Example with a limit of 50 and 10
     * per character: "ab cd" records the space at index 2 with width 30, reaches 50 at 'd', and
     * emits "ab"; the remaining width is 50 - 30 = 20 and "cd" is emitted at the end.
     */
    public void wrapLine(String text, Font font, int totalWidth,
            int firstLine, int subsequentLines, IdentityList lines) {

        if (!initialized) {
            init();
        }

        char[] chars = text.toCharArray();

        int segStart = 0;
        int breakPos = -1;
        int breakWidth = 0;
        int runningWidth = 0;

        for (int i = 0; i < chars.length; ++i) {

            char ch = chars[i];
            char lower = Character.toLowerCase(ch);
            String match = null;

            IdentityList candidates = (IdentityList) prefixIndex.get(lower);

            if (candidates != null) {
                match = matchEmoticonAt(text, i, candidates);
            }

            int charW;

            if (match == null) {
                charW = font.charWidth(ch);
            } else {
                // A matched code counts as one emoticon-wide cell, and the jump at the end of the
                // loop skips its remaining characters.
                charW = emoticonWidth;
            }

            runningWidth += charW;

            // An embedded newline flushes the current segment and resets the width; the assignment
            // to i leaves i unchanged, because segStart - 1 equals i.
            if (ch == '\n') {

                String segment = new String(chars, segStart,
                        i - segStart);

                lines.add(segment);

                breakPos = -1;
                segStart = i + 1;
                runningWidth = 0;
                firstLine = subsequentLines;
                i = segStart - 1;

            } else if (runningWidth >= firstLine && i > 0) {

                if (breakPos == -1) {

                    // With no space to break at, the line is cut just before the current
                    // character, and that character's width starts the next line.
                    lines.add(new String(chars, segStart, i - segStart));

                    segStart = i;
                    runningWidth = charW;

                } else {

                    // Breaking at the recorded space drops the space, and the width of the text
                    // after it carries over to the new line.
                    runningWidth -= breakWidth;

                    lines.add(new String(chars, segStart,
                            breakPos - segStart));

                    segStart = breakPos + 1;
                    breakPos = -1;
                }

                firstLine = subsequentLines;

            } else if (ch == 32 || ch == 9) {
                // breakWidth includes the space itself, so subtracting it leaves only the width of
                // what follows.
                breakPos = i;
                breakWidth = runningWidth;
            }

            if (match != null) {
                i += match.length() - 1;
            }
        }

        // Whatever remains after the last break becomes the final line, which may be empty.
        lines.add(new String(chars, segStart, chars.length - segStart));
    }

    /**
     * Plain runs are drawn with drawSubstring and codes with drawImage, all at the same y and
     * anchor, with x advancing by each piece's width.
     */
    public void drawText(String text, int unused, int x, int y,
            int anchor, Graphics g) {

        if (!initialized) {
            init();
        }

        int segStart = 0;
        int offset = 0;

        for (int i = 0; i < text.length(); ++i) {

            char ch = Character.toLowerCase(text.charAt(i));
            IdentityList candidates = (IdentityList) prefixIndex.get(ch);

            if (candidates == null) {
                continue;
            }

            String match = matchEmoticonAt(text, i, candidates);

            if (match == null) {
                continue;
            }

            // The match is already lowercased, so its hash is the key init stored.
            IconSpec emoticon = (IconSpec) emoticonByHash.get(match.hashCode());

            g.drawSubstring(text, segStart, i - segStart, x + offset, y, anchor);

            offset += getFont().substringWidth(text, segStart,
                    i - segStart);

            g.drawImage(emoticon.image, x + offset, y, anchor);

            offset += emoticonWidth;
            i += match.length();
            segStart = i;
            --i;
        }

        g.drawSubstring(text, segStart, text.length() - segStart,
                x + offset, y, anchor);
    }

    /**
     * Returns the first candidate, in table order, that matches at offset, so when several codes
     * share a prefix, table order decides which one wins.
     */
    protected String matchEmoticonAt(String text, int offset,
            IdentityList candidates) {

        for (int i = 0; i < candidates.size(); ++i) {

            String candidate = (String) candidates.get(i);

            if (matchesAt(text, candidate, offset)) {
                return candidate;
            }
        }

        return null;
    }

    boolean matchesAt(String text, String candidate, int offset) {

        for (int i = 0; i < candidate.length(); ++i) {

            // A candidate that would run past the end of the text does not match.
            if (offset + i >= text.length()) {
                return false;
            }

            char textChar = Character.toLowerCase(
                    text.charAt(offset + i));

            if (candidate.charAt(i) != textChar) {
                return false;
            }
        }

        return true;
    }

    public void read(DataInputStream in) throws IOException {
        super.read(in);
    }

    public void write(DataOutputStream out) throws IOException {
        super.write(out);
    }
}
