package com.soldelio.keyboard.views.keyboard.utils;

import com.soldelio.engine.StringTools;

import java.util.Locale;

/**
 * String utilities
 */
public class StringUtils {

    private StringUtils() {
        // Utility class, not instantiated.
    }

    /**
     * Check if a character sequence is empty
     *
     * @param c sequence to check
     * @return true if c is null or empty
     */
    public static boolean isEmpty(CharSequence c) {
        return c == null || c.length() == 0;
    }

    /**
     * Compare two CharSequence, the charSequence could be null
     */
    public static boolean contentEquals(CharSequence s1, CharSequence s2) {
        if (s1 == s2) {
            return true;
        }

        if (s1 == null || s2 == null) {
            return false;
        }

        int length1 = s1.length();
        if (length1 != s2.length()) {
            return false;
        }

        if ((s1 instanceof String) && (s2 instanceof String)) {
            return s1.equals(s2);
        }

        for (int i = 0; i < length1; i++) {
            if (s1.charAt(i) != s2.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Count the number of code points in the given CharSequence.
     */
    public static int codePointLength(CharSequence text) {
        if (isEmpty(text)) {
            return 0;
        }
        return Character.codePointCount(text, 0, text.length());
    }

    /**
     * Check if a String array contains another String
     *
     * @param search Search String
     * @param array  Source array
     * @return true if search string is match an element
     */
    public static boolean containsString(String search, String[] array) {
        for (String element : array) {
            if (search.equals(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Change string to upper case
     *
     * @param s the text to modify
     * @return upper case's s
     */
    public static String normalizeCase(String s, Locale locale) {
        if (s == null) {
            return s;
        }
        return StringTools.toUpper(s, "".equals(locale.getLanguage()) ? Locale.ROOT : locale);
    }
}
