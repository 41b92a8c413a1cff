package com.soldelio.engine;

import java.text.BreakIterator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * Code-point, word, sentence and line helpers shared by the input logics.
 * <p>
 * Words and sentences are the segments of {@link BreakIterator} for the given locale, so the
 * last "word" of a text may be a run of spaces or a punctuation mark, and a number such as
 * "12.3" stays one word. Code-point helpers return 0 for an empty or null text.
 */
public final class StringTools {

    private StringTools() {
    }

    // ---------------------------------------------------------------------------------------
    // code points
    // ---------------------------------------------------------------------------------------

    /**
     * Iterates the code points of s from its start; a surrogate pair is one element.
     */
    public static Iterator<Integer> codePoints(final CharSequence s) {
        return new Iterator<Integer>() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                return s != null && index < s.length();
            }

            @Override
            public Integer next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                final int c = Character.codePointAt(s, index);
                index += Character.charCount(c);
                return c;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Iterates the code points of s from its end back to its start; a surrogate pair is one
     * element.
     */
    public static Iterator<Integer> reverseCodePoints(final CharSequence s) {
        return new Iterator<Integer>() {
            private int index = s == null ? 0 : s.length();

            @Override
            public boolean hasNext() {
                return index > 0;
            }

            @Override
            public Integer next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                final int c = Character.codePointBefore(s, index);
                index -= Character.charCount(c);
                return c;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public static Iterator<Integer> codePointIterator(CharSequence s) {
        return codePoints(s);
    }

    public static Iterator<Integer> reverseCodePointIterator(CharSequence s) {
        return reverseCodePoints(s);
    }

    /**
     * The first code point of s, or 0 when s is empty.
     */
    public static int firstCodePoint(CharSequence s) {
        return s == null || s.length() == 0 ? 0 : Character.codePointAt(s, 0);
    }

    /**
     * The last code point of s (a whole surrogate pair), or 0 when s is empty.
     */
    public static int lastCodePoint(CharSequence s) {
        return s == null || s.length() == 0 ? 0 : Character.codePointBefore(s, s.length());
    }

    public static int codePointLength(CharSequence s) {
        return s == null ? 0 : Character.codePointCount(s, 0, s.length());
    }

    public static int[] toCodePointArray(CharSequence s) {
        if (s == null) {
            return new int[0];
        }
        final int[] result = new int[Character.codePointCount(s, 0, s.length())];
        int i = 0;
        for (Iterator<Integer> it = codePoints(s); it.hasNext(); ) {
            result[i++] = it.next();
        }
        return result;
    }

    public static int[] toCodePoints(CharSequence s) {
        return toCodePointArray(s);
    }

    public static List<Integer> toCodePointList(CharSequence s) {
        final List<Integer> result = new ArrayList<>(s == null ? 0 : s.length());
        for (Iterator<Integer> it = codePoints(s); it.hasNext(); ) {
            result.add(it.next());
        }
        return result;
    }

    /**
     * The last code point of s as a string, or "" when s is empty.
     */
    public static String lastCharacter(String s) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        return s.substring(s.offsetByCodePoints(s.length(), -1));
    }

    /**
     * The first code point of s as a string, or "" when s is empty.
     */
    public static String firstCharacter(String s) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        return s.substring(0, Character.charCount(s.codePointAt(0)));
    }

    // ---------------------------------------------------------------------------------------
    // character classes
    // ---------------------------------------------------------------------------------------

    /**
     * True when s is not empty and every code point is a decimal digit.
     */
    public static boolean isAllDigits(CharSequence s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (Iterator<Integer> it = codePoints(s); it.hasNext(); ) {
            if (!Character.isDigit(it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when s starts with a digit and holds only digits and the separators '.' and ','.
     * "12." and "1,000.5" are numeric, "." and "a1" are not.
     */
    public static boolean isNumeric(CharSequence s) {
        if (s == null || s.length() == 0 || !Character.isDigit(firstCodePoint(s))) {
            return false;
        }
        for (Iterator<Integer> it = codePoints(s); it.hasNext(); ) {
            if (!isNumberChar(it.next())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNumber(CharSequence s) {
        return isNumeric(s);
    }

    /**
     * The trailing number of s: the run of digits and '.'/',' at its end, starting at a digit.
     * "abc12." gives "12.", "v1.2" gives "1.2", "abc." gives "".
     */
    public static String getTrailingNumber(String s) {
        if (s == null) {
            return "";
        }
        int start = s.length();
        while (start > 0) {
            final int c = Character.codePointBefore(s, start);
            if (!isNumberChar(c)) {
                break;
            }
            start -= Character.charCount(c);
        }
        while (start < s.length() && !Character.isDigit(s.codePointAt(start))) {
            start += Character.charCount(s.codePointAt(start));
        }
        return s.substring(start);
    }

    private static boolean isNumberChar(int c) {
        return Character.isDigit(c) || c == '.' || c == ',';
    }

    /**
     * True when s is not empty and has a visible character and no control character.
     */
    public static boolean isPrintable(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        boolean visible = false;
        for (Iterator<Integer> it = codePoints(s); it.hasNext(); ) {
            final int c = it.next();
            final int type = Character.getType(c);
            if (Character.isISOControl(c) || type == Character.UNASSIGNED
                    || type == Character.SURROGATE || type == Character.PRIVATE_USE) {
                return false;
            }
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                visible = true;
            }
        }
        return visible;
    }

    /**
     * True when s is not empty and made only of white space, punctuation or symbols.
     */
    public static boolean isSeparator(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (Iterator<Integer> it = codePoints(s); it.hasNext(); ) {
            final int c = it.next();
            if (Character.isLetterOrDigit(c)) {
                return false;
            }
            final int type = Character.getType(c);
            if (type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK
                    || type == Character.ENCLOSING_MARK) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // case
    // ---------------------------------------------------------------------------------------

    public static String toUpper(String s, Locale locale) {
        return s == null ? null : s.toUpperCase(locale == null ? Locale.ROOT : locale);
    }

    public static String toUpperCase(String s, Locale locale) {
        return toUpper(s, locale);
    }

    public static String toLower(String s, Locale locale) {
        return s == null ? null : s.toLowerCase(locale == null ? Locale.ROOT : locale);
    }

    /**
     * Lower-cases s, the plain case a candidate takes when no shift is applied.
     */
    public static String convertCase(String s, Locale locale) {
        return toLower(s, locale);
    }

    /**
     * The first code point in title case and the rest in lower case: "hELLO" gives "Hello".
     */
    public static String toTitleCase(String s, Locale locale) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        final int first = s.codePointAt(0);
        final int firstLength = Character.charCount(first);
        return new StringBuilder(s.length())
                .appendCodePoint(Character.toTitleCase(first))
                .append(toLower(s.substring(firstLength), locale))
                .toString();
    }

    /**
     * Unicode NFC form of s.
     */
    public static String normalize(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFC);
    }

    // ---------------------------------------------------------------------------------------
    // words
    // ---------------------------------------------------------------------------------------

    /**
     * The last word-break segment of s, which may be a run of spaces or a punctuation mark,
     * or "" for an empty text. A number such as "12.3" is one segment.
     */
    public static String getLastWord(String s, Locale locale) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        final BreakIterator iterator = BreakIterator.getWordInstance(safe(locale));
        iterator.setText(s);
        final int end = iterator.last();
        final int start = iterator.previous();
        if (start != BreakIterator.DONE && end > start) {
            return s.substring(start, end);
        }
        return "";
    }

    /**
     * The last word-break segment of the text before index where.
     */
    public static String getLastWordAt(String s, int where, Locale locale) {
        if (s == null || where <= 0) {
            return "";
        }
        return getLastWord(s.substring(0, Math.min(where, s.length())), locale);
    }

    public static String lastWord(String s, Locale locale) {
        return getLastWord(s, locale);
    }

    public static String getTrailingWord(String s, Locale locale) {
        return getLastWord(s, locale);
    }

    public static String trailingToken(String s, Locale locale) {
        return getLastWord(s, locale);
    }

    public static String normalizeNumber(String s, Locale locale) {
        return getLastWord(s, locale);
    }

    /**
     * The run of non-white-space text at the end of s ("see http://a.b" gives "http://a.b"),
     * or "" when s ends with white space.
     */
    public static String getTrailingWords(String s, Locale locale) {
        if (s == null) {
            return "";
        }
        int start = s.length();
        while (start > 0) {
            final int c = Character.codePointBefore(s, start);
            if (isBlank(c)) {
                break;
            }
            start -= Character.charCount(c);
        }
        return s.substring(start);
    }

    /**
     * {@link #getTrailingWords} of the text before index where.
     */
    public static String getTrailingWordsAt(String s, int where, Locale locale) {
        if (s == null || where <= 0) {
            return "";
        }
        return getTrailingWords(s.substring(0, Math.min(where, s.length())), locale);
    }

    /**
     * The run of non-white-space text at the start of s, or "" when s starts with white space.
     */
    public static String getLeadingWords(String s, Locale locale) {
        if (s == null) {
            return "";
        }
        int end = 0;
        while (end < s.length()) {
            final int c = s.codePointAt(end);
            if (isBlank(c)) {
                break;
            }
            end += Character.charCount(c);
        }
        return s.substring(0, end);
    }

    private static boolean isBlank(int c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    // ---------------------------------------------------------------------------------------
    // sentences and lines
    // ---------------------------------------------------------------------------------------

    /**
     * The last sentence-break segment of s, trailing spaces included; "" for an empty text.
     */
    public static String getLastSentence(String s, Locale locale) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        final BreakIterator iterator = BreakIterator.getSentenceInstance(safe(locale));
        iterator.setText(s);
        final int end = iterator.last();
        final int start = iterator.previous();
        if (start != BreakIterator.DONE && end > start) {
            return s.substring(start, end);
        }
        return "";
    }

    /**
     * The first sentence-break segment of s; "" for an empty text.
     */
    public static String getFirstSentence(String s, Locale locale) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        final BreakIterator iterator = BreakIterator.getSentenceInstance(safe(locale));
        iterator.setText(s);
        final int start = iterator.first();
        final int end = iterator.next();
        if (end != BreakIterator.DONE && end > start) {
            return s.substring(start, end);
        }
        return "";
    }

    public static String precedingSegment(String s, Locale locale) {
        return getLastSentence(s, locale);
    }

    public static String followingSegment(String s, Locale locale) {
        return getFirstSentence(s, locale);
    }

    /**
     * The sentence before the cursor, for a script given by its ISO 15924 code.
     */
    public static String wordBeforeCursor(String s, String scriptCode) {
        return getLastSentence(s, localeForScript(scriptCode));
    }

    /**
     * The sentence after the cursor, for a script given by its ISO 15924 code.
     */
    public static String wordAfterCursor(String s, String scriptCode) {
        return getFirstSentence(s, localeForScript(scriptCode));
    }

    /**
     * The text after the last line break of s.
     */
    public static String getLastLine(String s) {
        if (s == null) {
            return "";
        }
        final int index = Math.max(s.lastIndexOf('\n'), s.lastIndexOf('\r'));
        return index < 0 ? s : s.substring(index + 1);
    }

    /**
     * The text before the first line break of s.
     */
    public static String getFirstLine(String s) {
        if (s == null) {
            return "";
        }
        int index = s.indexOf('\n');
        final int cr = s.indexOf('\r');
        if (cr >= 0 && (index < 0 || cr < index)) {
            index = cr;
        }
        return index < 0 ? s : s.substring(0, index);
    }

    public static String trailingSegment(String s) {
        return getLastLine(s);
    }

    public static String leadingSegment(String s) {
        return getFirstLine(s);
    }

    // ---------------------------------------------------------------------------------------
    // graphemes
    // ---------------------------------------------------------------------------------------

    /**
     * Splits s into user-perceived characters (character-break segments).
     */
    public static List<String> splitGraphemes(String s, Locale locale) {
        final List<String> result = new ArrayList<>();
        if (s == null || s.isEmpty()) {
            return result;
        }
        final BreakIterator iterator = BreakIterator.getCharacterInstance(safe(locale));
        iterator.setText(s);
        int start = iterator.first();
        for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
            result.add(s.substring(start, end));
        }
        return result;
    }

    /**
     * The user-perceived character that ends at index end of s, or "" when there is none.
     */
    public static String graphemeBefore(String s, int end, Locale locale) {
        if (s == null || end <= 0 || s.isEmpty()) {
            return "";
        }
        end = Math.min(end, s.length());
        final BreakIterator iterator = BreakIterator.getCharacterInstance(safe(locale));
        iterator.setText(s);
        final int start = iterator.preceding(end);
        if (start == BreakIterator.DONE || start >= end) {
            return "";
        }
        return s.substring(start, end);
    }

    // ---------------------------------------------------------------------------------------

    private static Locale safe(Locale locale) {
        return locale == null ? Locale.ROOT : locale;
    }

    private static Locale localeForScript(String scriptCode) {
        if (scriptCode == null || scriptCode.isEmpty()) {
            return Locale.ROOT;
        }
        try {
            return new Locale.Builder().setScript(scriptCode).build();
        } catch (RuntimeException e) {
            return Locale.ROOT;
        }
    }
}
