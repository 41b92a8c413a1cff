/*
 * Static helpers for typing punctuation. Opening and closing marks are classified by binary search
 * over sorted code point arrays, and brackets are paired through a small map searched both ways.
 * buildSuggestion turns a pair into an InputSuggestion with spacing flags read from the text
 * around the cursor. Other helpers test whether trailing text starts with a URL scheme, return the
 * last BreakIterator segment, and check whether a needle occurs an odd number of times; the later
 * methods delegate to these under other names.
 */
package com.soldelio.engine.assist;

import android.text.TextUtils;

import com.soldelio.engine.StringTools;
import com.soldelio.multilanguage.Language;

import java.text.BreakIterator;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class PunctuationAssist {

    public Language language;

    /**
     * Filled by the static block with three opening-to-closing code point pairs.
     */
    private static HashMap<Integer, Integer> pairs = new HashMap<>(3);

    public static boolean isOpening(int cp) {
        return Arrays.binarySearch(openCodes, cp) >= 0;
    }

    public static boolean isClosing(int cp) {
        return Arrays.binarySearch(closeCodes, cp) >= 0;
    }

    /**
     * Looks up cp as an opening key first, then scans the entries for it as a closing value; -1
     * means it belongs to no pair.
     */
    public static int getPairedCodePoint(int cp) {
        if (pairs.containsKey(cp)) {
            return pairs.get(cp);
        } else if (pairs.containsValue(cp)) {
            for (Map.Entry<Integer, Integer> entry : pairs.entrySet()) {
                if (entry.getValue() == cp) {
                    return entry.getKey();
                }
            }
        }
        return -1;
    }

    /**
     * A leading space is requested when open is an opening mark and before does not end in a
     * space. When close is a closing mark and after does not start with a space, a trailing space
     * is requested and begin becomes -2 instead of -1.
     */
    public static InputSuggestion buildSuggestion(int open, int close, String before, String after) {
        final String paired = String.valueOf(Character.toChars(open)) + String.valueOf(Character.toChars(close));

        boolean addLeadingSpace = false;
        boolean addTailingSpace = false;
        int begin = -1;

        if (isOpening(open)) {
            addLeadingSpace = !Character.isSpaceChar(StringTools.lastCodePoint(before));
        }

        if (isClosing(close)) {
            if (!Character.isSpaceChar(StringTools.firstCodePoint(after))) {
                addTailingSpace = true;
                begin = -2;
            }
        }

        return new InputSuggestion(paired, 0, 0, begin, addLeadingSpace, addTailingSpace);
    }

    public static boolean startsWithUrlScheme(String s, Locale locale) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        final int e = Character.codePointBefore(s, s.length());
        String trimmed;
        if (!Character.isSpaceChar(e)) {
            trimmed = StringTools.getTrailingWords(s, locale);
        } else {
            // skip the trailing space
            trimmed = StringTools.getTrailingWordsAt(s, s.length() - Character.charCount(e), locale);
        }
        StringBuilder sb = new StringBuilder();
        boolean ok = false;
        Iterator<Integer> iterator = StringTools.codePoints(trimmed);
        while (iterator.hasNext()) {
            int c = iterator.next();
            sb.appendCodePoint(Character.toLowerCase(c));
            String prefix = sb.toString();
            switch (sb.length()) {
                case 4:
                    ok = prefix.equalsIgnoreCase("www.");
                    break;
                case 6:
                    ok = prefix.equalsIgnoreCase("ftp://");
                    break;
                case 7:
                    ok = prefix.equalsIgnoreCase("ftps://") || prefix.equalsIgnoreCase("http://");
                    break;
                case 8:
                    ok = prefix.equalsIgnoreCase("https://");
                    break;

            }
            if (ok) {
                break;
            }
        }
        return ok;
    }

    public static String getLastWord(final String s, Locale locale) {
        BreakIterator iterator = BreakIterator.getWordInstance(locale);
        iterator.setText(s);
        int end = iterator.last();
        int start = iterator.previous();
        // The last segment may be punctuation or a space, not only a word; an empty string gives
        // DONE and "".
        if (start != BreakIterator.DONE && end > start) {
            return s.substring(start, end);
        }
        return "";
    }

    public static boolean hasUnbalancedOccurrences(String s, String needle, Locale locale) {
        boolean unbalanced = false;
        int occurrence = 0;
        int where = s.length();
        // Searches backwards; --where moves before the current match so the next lastIndexOf finds
        // an earlier one, and a match at 0 ends the loop. Occurrences whose preceding word from
        // getLastWordAt is all digits are not counted, and an odd count means unbalanced.
        while ((where = s.lastIndexOf(needle, where)) != -1) {
            String lastWord = StringTools.getLastWordAt(s, where, locale);
            if (TextUtils.isEmpty(lastWord) || !StringTools.isAllDigits(lastWord)) {
                ++occurrence;
            }
            --where;
        }
        unbalanced = occurrence % 2 > 0;
        return unbalanced;
    }

    /* Names EngineManager calls. */
    public static int getPairedCode(int cp) {
        return getPairedCodePoint(cp);
    }

    public static InputSuggestion suggestPair(int open, int close, String before, String after) {
        return buildSuggestion(open, close, before, after);
    }

    public static String extractLastWord(String s, Locale locale) {
        return getLastWord(s, locale);
    }

    /** An opening mark wants a space before it. */
    public static boolean needsSpaceBefore(int cp) {
        return isOpening(cp);
    }

    /** A closing mark (or sentence punctuation) wants a space after it. */
    public static boolean needsSpaceAfter(int cp) {
        return isClosing(cp);
    }

    /**
     * Arrays.binarySearch in isOpening and isClosing needs sorted arrays, hence the sort here.
     */
    private static int[] toSortedCodePoints(CharSequence s) {
        int[] codePoints = StringTools.toCodePointArray(s);
        Arrays.sort(codePoints);
        return codePoints;
    }

    /**
     * Static fields initialize in text order, so these run after pairs and before the static
     * block, all during class initialization.
     */
    private static final int[] openCodes = toSortedCodePoints("([{<");
    private static final int[] closeCodes = toSortedCodePoints(".,;!?)]}>");

    static {
        pairs.put(40, 41);
        pairs.put(91, 93);
        pairs.put(123, 125);
    }
}
