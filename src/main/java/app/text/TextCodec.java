/*
 * Static string helpers; the string methods return the input unchanged when it is null or empty.
 * capitalize title-cases the first code point, normalize collapses whitespace, and trimSeparators
 * runs trimStart and then trimEnd with one set of characters.
 */
package app.text;

import java.util.regex.Pattern;

public abstract class TextCodec {
    private static final Pattern COMBINING_DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    // Converts the first code point to title case.
    public static String capitalize(String src) {
        int length = length(src);
        if (length == 0) {
            return src;
        }
        int firstCodepoint = src.codePointAt(0);
        int newCodepoint = Character.toTitleCase(firstCodepoint);
        if (firstCodepoint == newCodepoint) {
            return src;
        }
        // The array is sized by the char count, which is at least the code point count, so the
        // copy cannot overflow; outOffset then limits the result to the code points written.
        // Example: "abc" puts 'A' at 0, then b and c, so outOffset is 3 and the result is "Abc".
        int[] newCodePoints = new int[length];
        int outOffset = 1;
        newCodePoints[0] = newCodepoint;
        // Starting after all chars of the first code point keeps a leading surrogate pair from
        // being copied a second time.
        int inOffset = Character.charCount(firstCodepoint);
        while (inOffset < length) {
            int codepoint = src.codePointAt(inOffset);
            newCodePoints[outOffset] = codepoint;
            inOffset += Character.charCount(codepoint);
            outOffset++;
        }
        return new String(newCodePoints, 0, outOffset);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static int length(CharSequence text) {
        if (text == null) {
            return 0;
        }
        return text.length();
    }

    // Collapses whitespace runs into single spaces, maps non-breaking spaces to spaces and trims.
    public static String normalize(String text) {
        if (isEmpty(text)) {
            return text;
        }
        int len = text.length();
        char[] res = new char[len];
        // This starts true and is never set back to true, so it means no non-whitespace has been
        // seen yet. Leading whitespace therefore writes nothing, and an all-whitespace input
        // returns an empty string.
        boolean lastCharacterWasSpace = true;
        boolean collapsed = false;
        int count = 0;
        int end = 0;
        for (int start = 0; start < len; start++) {
            char c = text.charAt(start);
            if (Character.isWhitespace(c)) {
                // Only the first whitespace char of a run that follows text writes a space.
                // Example: "  a \t b  " writes "a b " and ends with count 2.
                if (!collapsed && !lastCharacterWasSpace) {
                    res[end++] = ' ';
                }
                collapsed = true;
                count++;
            } else {
                // Character.isWhitespace is false for U+00A0 (160), so that char arrives here, and
                // each one is written as its own space.
                res[end++] = c == 160 ? ' ' : c;
                lastCharacterWasSpace = false;
                collapsed = false;
                count = 0;
            }
        }
        if (lastCharacterWasSpace) {
            return "";
        }
        // A positive count means the input ended in whitespace whose run wrote one space, so that
        // space is dropped. trim then removes spaces left at either end, such as converted U+00A0;
        // the example above yields "a b".
        return new String(res, 0, end - (count > 0 ? 1 : 0)).trim();
    }

    // Strips the given characters (whitespace when null) from both ends.
    public static String trimSeparators(String str, String charsToTrim) {
        return trimEnd(trimStart(str, charsToTrim), charsToTrim);
    }

    // Strips the given characters (whitespace when null) from the end.
    public static String trimEnd(String str, String charsToTrim) {
        int length = length(str);
        if (length == 0) {
            return str;
        }
        if (charsToTrim == null) {
            while (length != 0 && Character.isWhitespace(str.charAt(length - 1))) {
                length--;
            }
        } else if (!charsToTrim.isEmpty()) {
            // Each trailing char found in charsToTrim is removed, so the result is empty if every
            // char matches. An empty charsToTrim leaves the string as it is.
            while (length != 0 && charsToTrim.indexOf(str.charAt(length - 1)) != -1) {
                length--;
            }
        } else {
            return str;
        }
        return str.substring(0, length);
    }

    // Strips the given characters (whitespace when null) from the start.
    public static String trimStart(String text, String charsToTrim) {
        int length = length(text);
        if (length == 0) {
            return text;
        }
        int start = 0;
        if (charsToTrim == null) {
            while (start != length && Character.isWhitespace(text.charAt(start))) {
                start++;
            }
        } else if (!charsToTrim.isEmpty()) {
            // Uses the same matching as trimEnd but scans forward. Example: trimStart("--a-", "-")
            // gives "a-".
            while (start != length && charsToTrim.indexOf(text.charAt(start)) != -1) {
                start++;
            }
        } else {
            return text;
        }
        return text.substring(start);
    }
}
