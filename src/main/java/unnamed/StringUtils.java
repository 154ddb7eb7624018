/*
 * Text helpers for a MIDP Font-based UI: splitting, pixel-width word wrapping with line limits and
 * truncation suffixes, URL escaping, substring replacement and character filtering. wrapText and
 * wrapTextLimited delegate to wrapTextLines. It cuts text at hard line breaks, hands each segment
 * that is too wide to wrapLine, and finally shortens the last allowed line through truncateText.
 * The dots argument chooses the cut side: 0 trims from the end and appends the suffix, and 1 trims
 * from the start and puts the suffix in front.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class StringUtils {

    // Splits str at every occurrence of c
    public static String[] split(String str, char c) {
        // A null str throws here. Adjacent separators and a trailing separator produce empty
        // strings, so split("a,,b,", ',') gives ["a", "", "b", ""].
        char[] chs = str.toCharArray();
        int stIndex = 0;

        IdentityList parts = null;
        for (int i = 0; i < chs.length; i++) {
            char newChar = chs[i];
            if (newChar == c) {
                if (parts == null) {
                    parts = new IdentityList();
                }
                parts.add(new String(chs, stIndex, i - stIndex));
                stIndex = i+1;
            }
        }

        if (parts == null) { // char not present
            return new String[] {str};
        }

        parts.add(new String(chs, stIndex, chs.length - stIndex));

        // all done
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    public static String[] splitTrimmed(final String str, final char c) {
        final String parts[] = split(str, c);

        for (int i = 0; i < parts.length; i++) {
            // Trims in place in the array that split returned, so "a , b" split on ',' gives ["a",
            // "b"].
            parts[i] = parts[i].trim();
        }

        return parts;
    }

    public static String[] wrapText(final String text,
                                    final Font labelFont,
                                    final int firstLineWidth,
                                    final int lineWidth) {
        // Integer.MAX_VALUE means no line limit, so the truncation step in wrapTextLines never
        // runs.
        return wrapTextLines(text, labelFont, firstLineWidth, lineWidth, Integer.MAX_VALUE, null, 0);
    }

    public static String[] wrapTextLimited(final String text,
                                           final Font labelFont,
                                           final int firstLineWidth,
                                           final int lineWidth,
                                           final int maxLines,
                                           final String suffix) {
        // dots is fixed at 0, so any cut happens at the end of the last line, and suffix (or "..."
        // when it is null) is appended.
        return wrapTextLines(text, labelFont, firstLineWidth, lineWidth, maxLines, suffix, 0);
    }

    /** Word wrap method.
     * @param text The text to wrap.
     * @param firstLineWidth Max width(pixels) for the first line
     * @param lineWidth Max width(pixels) for an individual line, except the first line
     * @return Array of strings of size >=1.
     */
    public static String[] wrapTextLines(final String text,
                                         final Font labelFont,
                                         final int firstLineWidth,
                                         final int lineWidth,
                                         final int maxLines,
                                         final String suffix,
                                         final int dots) {

        // Non-positive widths disable wrapping and return the text as a single line.
        if ((firstLineWidth <= 0) || (lineWidth <= 0)) {
            return new String[]{text};
        }

        // Text containing a newline is always split at it, even when its total width would fit on
        // one line.
        boolean multiLine = text.indexOf('\n') != -1;
        int textWidth = labelFont.stringWidth(text);

        if ((textWidth <= firstLineWidth) && !multiLine) {
            return new String[]{text}; // common case!
        }

        IdentityList parts = new IdentityList();

        // width of the line being filled; only the first line uses firstLineWidth
        int currentWidth = firstLineWidth;

        if (!multiLine) {
            wrapLine(text, labelFont, textWidth, firstLineWidth, lineWidth,
                     parts, maxLines, dots);
        } else {

            // A lone \r that is not followed by \n is not a break and stays in the segment text.
            char chs[] = text.toCharArray();
            int stIndex = 0;

            int subLines = 0;
            char prevCh = ' ';
            for (int i = 0; i < chs.length; i++) {
                char ch = chs[i];
                prevCh = ch;

                // \r\n counts as a single line break
                boolean crLf = (ch == '\r') && (i < (chs.length - 1)) && (chs[i+1] == '\n');

                // The last character also closes a segment and is included in it (length
                // i+1-stIndex) unless it is a newline. Otherwise the break character is left out.
                if ((ch == '\n') || (i == (chs.length - 1)) || crLf) {
                    subLines++;

                    String nextStr;
                    if (i == (chs.length - 1) && ch != '\n') {
                        nextStr = new String(chs, stIndex, i+1-stIndex);
                    } else {
                        nextStr = new String(chs, stIndex, i-stIndex);
                    }

                    final int nextStrWidth = labelFont.stringWidth(nextStr);

                    // A segment that fits becomes one line. Only this branch checks maxLines;
                    // extra lines that wrapLine adds are removed by the truncation step below.
                    if (nextStrWidth <= currentWidth) {
                        parts.add(nextStr);
                        if (parts.size() == maxLines) {
                            break; // all done
                        }
                    }
                    else {
                        // wrapLine receives currentWidth as its first-line width, so a wrapped
                        // first segment still honors firstLineWidth.
                        wrapLine(nextStr, labelFont, nextStrWidth, currentWidth, lineWidth,
                                 parts, maxLines, dots);
                    }

                    // next line...
                    if (crLf) {
                        i++; // to consume the \n of \r\n
                    }
                    stIndex = i+1;
                    // Only the first segment uses firstLineWidth.
                    currentWidth = lineWidth;
                }
            }

            // text ending with a newline gets a trailing empty line
            if ((subLines > 1) && (prevCh == '\n' || prevCh == '\r')) {
                // For "a\nb\n" the segments are "a" and "b", and this adds "", giving three lines;
                // "a\n" has only one segment and gets no empty line. For text ending in \r\n,
                // prevCh is '\r' because the \n is skipped.
                if (parts.size() != maxLines) {
                    parts.add ("");
                }
            }
        }

        // ellipsize if line contains more parts than line limit
        if (parts.size() >= maxLines) {
            // Also runs when the count only equals maxLines, so the last line then gets the suffix
            // even if nothing was cut. Only a last line that is also the first line uses
            // firstLineWidth.
            final int lastLineIdx = maxLines-1;
            currentWidth = (lastLineIdx == 0) ? firstLineWidth : lineWidth;
            String lastLineStr = (String) parts.get(lastLineIdx);
            if (suffix == null) {
                // append dots
                lastLineStr = truncateText(lastLineStr, labelFont, currentWidth, "...", dots);
            } else {
                lastLineStr = truncateText(lastLineStr, labelFont, currentWidth, suffix, dots);
            }
            parts.set(lastLineIdx, lastLineStr);

            // Lines beyond maxLines are dropped only after the last kept line has been truncated,
            // so the suffix marks where the cut happened.
            while (parts.size() > maxLines) {
                parts.removeAt(parts.size() - 1);
            }
        }

        return (String[]) parts.toArray(new String[parts.size()]);
    }


    /*
      Does a wordwrap based just on width.
     */
    public static void wrapLine (final String text,
                                 final Font labelFont, int textWidth,
                                 final int firstLineWidth,
                                 final int lineWidth,
                                 final IdentityList parts,
                                 final int maxLines,
                                 final int dots) {

        // a single line truncated at the front keeps the whole text
        if (dots == 1 && maxLines == 1) {
            parts.add(text);
            return;
        }

        // parts may already hold lines from earlier segments, so the line limit is checked against
        // its total size, not against the lines this call adds.
        final int lastLineIdx = maxLines-1;

        int origLineWidth = firstLineWidth;

        {
            char chs[] = text.toCharArray();
            int stIndex = 0;

            int subLength = 0;
            int spaceBreakStartAt = -1;
            int spaceBreakLen = 0; // text width not length of string

            for (int i = 0; i < chs.length; i++) {
                final char nextChar = chs[i];

                // subLength is the pixel width of the current line so far, summed one character at
                // a time.
                subLength += labelFont.charWidth(nextChar); // assuming charWidth is in pixels

                if (nextChar == '\n') {
                    parts.add(new String(chs, stIndex, i-stIndex));

                    // done that part
                    spaceBreakStartAt = -1;
                    stIndex = i+1;
                    subLength = 0;

                    // max line width now the "regular" one instead of the "first" one
                    origLineWidth = lineWidth;

                    i = stIndex;
                }
                else {

                    // The test is >=, so a line breaks as soon as it reaches the width: with
                    // 10-pixel characters and a width of 30, "abcdefg" becomes "ab", "cd", "ef",
                    // "g". At the start of the text, i > 0 stops a first character wider than the
                    // line from producing an empty line.
                    if ((subLength >= origLineWidth) && (i > 0)) {
                        // On the last allowed line, the text so far is kept unbroken and the rest
                        // of the string is discarded.
                        if (parts.size() == lastLineIdx) {
                            // can't fit any more on the final line
                            String lastLine = new String(chs, stIndex, i-stIndex);
                            parts.add(lastLine);
                            break;
                        }

                        if ((nextChar == ' ') || (nextChar == 0x9)) {
                            String subStr = new String(chs, stIndex, i-stIndex);

                            boolean final_word = false;
                            // final_word is true when the measured width of the text up to this
                            // space exceeds the summed character widths. It can only be true once
                            // an earlier space has been seen, and then the line breaks at that
                            // earlier space.
                            if (spaceBreakStartAt != -1) {
                                final_word = labelFont.stringWidth(subStr) > subLength;
                            }

                            if (final_word) {
                                if (i > stIndex + 1) {
                                    i--; // hit a space - but cannot fit word on line
                                }

                                // break at the previous space instead
                                subStr = new String(chs, stIndex, spaceBreakStartAt - stIndex);
                                parts.add(subStr);
                                subLength -= spaceBreakLen;

                                // The next line starts at the earlier space, and the current
                                // position becomes the next candidate break point with the
                                // remaining width.
                                stIndex = spaceBreakStartAt;

                                spaceBreakStartAt = i;
                                spaceBreakLen = subLength;
                            }
                            else {
                                // The space belongs to neither line; the next line starts after
                                // it.
                                parts.add(subStr);

                                // reset
                                i++;
                                stIndex = i;
                                subLength = 0;
                                spaceBreakStartAt = -1;
                            }
                        } else {
                            // With no space on this line, the break falls mid-word, and the
                            // overflowing character starts the next line with its own width.
                            if (spaceBreakStartAt == -1) {
                                String nextStr = new String(chs, stIndex, i-stIndex);
                                parts.add(nextStr);

                                stIndex = i;

                                subLength = labelFont.charWidth(chs[i]);
                            } else {
                                // Breaks at the last space: the text before it forms the line, the
                                // space is dropped, and subLength keeps only the width measured
                                // after that space.
                                subLength -= spaceBreakLen;
                                String nextStr = new String(chs, stIndex, spaceBreakStartAt-stIndex);
                                parts.add(nextStr);

                                // reset
                                stIndex = spaceBreakStartAt+1;
                                spaceBreakStartAt = -1;
                            }
                        }

                        // max line width now the "regular" one instead of the "first" one
                        origLineWidth = lineWidth;
                    }
                    else if ((nextChar == ' ') || (nextChar == 0x9)) {
                        // Remembers the latest space that still fits and the line width up to and
                        // including it, for a later break.
                        spaceBreakStartAt = i;
                        spaceBreakLen = subLength;
                    }
                }
            }

            // Adds the remainder unless the limit has already been reached, as it is after the
            // last-line break above.
            if (parts.size() != maxLines) {
                parts.add(new String(chs, stIndex, chs.length-stIndex));
            }
        }
    }

    /**
     * Fits text plus suffix into lineWidth by dropping one character at a time from the end (dots
     * 0) or from the start (dots 1). With 10-pixel characters, text "Hello", suffix "..." and
     * width 50, dots 0 gives "He..." and dots 1 gives "...lo". If even the suffix is too wide, the
     * text is dropped and the suffix itself is shortened from the same side.
     */
    private static String truncateText(String text, Font labelFont, int lineWidth, String suffix, int dots) {
        try {
            int ellWidth = labelFont.stringWidth(suffix);
            int tWidth = labelFont.stringWidth(text) + ellWidth;

            if (lineWidth < ellWidth) {
                // even the suffix couldn't be fitted ...
                String newsuffix = suffix;
                ellWidth = labelFont.stringWidth(newsuffix);
                while(ellWidth > lineWidth){
                    if (dots == 0) {
                        newsuffix = newsuffix.substring(0, newsuffix.length()-1);
                    }
                    else if (dots == 1) {
                        newsuffix = newsuffix.substring(1);
                    }

                    ellWidth = labelFont.stringWidth(newsuffix);
                }
                return newsuffix;
            }
            else {
                while(tWidth > lineWidth){
                    if (dots == 0){
                        text = text.substring(0, text.length() - 1);
                    }
                    else if (dots == 1) {
                        text = text.substring(1);
                    }
                    tWidth = labelFont.stringWidth(text) + ellWidth;
                }
                if (dots == 0) {
                    return text + suffix;
                }
                else {
                    return suffix + text;
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e){
            return "";
        }
    }

    /**
     * Maps 0-9 to '0'-'9' and 10-15 to 'A'-'F'; callers pass only nibbles from 0 to 15.
     */
    private static char toHexDigit(final int value) {
        if (value < 10) {
            return (char) (('0') + value);
        }
        final int diff = value - 10;
        return (char) (('A') + diff);
    }

    /**
     * Letters, digits and -_.!~*'()" pass through unchanged. Every other char becomes % followed
     * by two uppercase hex digits of its low byte, so a space becomes %20 and '/' becomes %2F.
     */
    public static String urlEncode(final String currStr) {
        final StringBuffer strOut = new StringBuffer();

        for (int i=0, lim=currStr.length(); i < lim; i++) {
            final char nextChar = currStr.charAt(i);

            if ((nextChar >= '0') && (nextChar <= '9')) {
                strOut.append(nextChar);
            }
            else if ((nextChar >= 'a') && (nextChar <= 'z')) {
                strOut.append(nextChar);
            }
            else if ((nextChar >= 'A') && (nextChar <= 'Z')) {
                strOut.append(nextChar);
            }
            else {
                if ("-_.!~*'()\"".indexOf(nextChar) >= 0) {
                    strOut.append(nextChar);
                }
                else {
                    final int hex_hi_nibble = (nextChar & 0xf0) >> 4;
                    final int hex_lo_nibble = (nextChar & 0xf);

                    strOut.append( (char) '%' );
                    strOut.append( toHexDigit(hex_hi_nibble) );
                    strOut.append( toHexDigit(hex_lo_nibble) );
                }
            }
        }

        return strOut.toString();
    }

    /**
     * Replaces every non-overlapping match from left to right, so replaceText("aaa", "aa", "b")
     * gives "ba". Without a match, the input is returned unchanged.
     */
    public static String replaceText(String input, String rule, String substitute){
        int loc = input.indexOf(rule);
        if (loc != -1){
            StringBuffer out = new StringBuffer();
            int prev = 0;
            do {
                out.append(input.substring(prev, loc)).append(substitute);
                prev = loc + rule.length();
                loc = input.indexOf(rule, prev);
            } while(loc != -1);
            out.append(input.substring(prev));
            input = out.toString();
        }
        return input;
    }

    /**
     * Advances by one character at a time, so overlapping matches count: lastIndexOfText("aaa",
     * "aa") is 1, and the result is -1 when text is absent.
     */
    public static int lastIndexOfText(String input, String text){
        int next = input.indexOf(text), prev = -1;
        while(next != -1){
            prev = next;
            next = input.indexOf(text, prev + 1);
        }
        return prev;
    }

    /**
     * one must not be null; a null two gives false.
     */
    public static boolean equalsNoCase( String one, String two ) {
        return one.equalsIgnoreCase( two );
    }

    /**
     * Keeps only the characters of s that occur in allowed; a null s gives null.
     */
    public static String filterChars(String allowed, String s) {
        // Order and repeats are kept, so filterChars("0123456789", "a1b22") gives "122".
        if (s == null) {
            return null;
        }
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (allowed.indexOf(c) != -1) {
                b.append(c);
            }
        }
        return b.toString();
    }
}
