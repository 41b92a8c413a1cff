package com.soldelio.utilities;

import com.soldelio.keyboard.KbdCompatHelper;

import java.util.Locale;

/**
 * Character classes the key drawers and the touch code use to decide how a key's code is shown
 * and handled.
 */
public class CharacterUtil {

    public static boolean isLetter(int code) {
        return code >= 0 && Character.isLetter(code);
    }

    /**
     * Whether code belongs to a word in the keyboard's language: a letter or a combining mark
     * (the vowel signs of Indic scripts are marks). An apostrophe counts for English.
     */
    public static boolean isLetter(int code, Locale locale) {
        if (code < 0 || !Character.isValidCodePoint(code)) {
            return false;
        }
        if (Character.isLetter(code) || isMark(code)) {
            return true;
        }
        return code == '\'' && locale != null && "en".equals(locale.getLanguage());
    }

    public static boolean isDigit(int code) {
        return code >= 0 && Character.isDigit(code);
    }

    /**
     * Combining marks: non-spacing, spacing and enclosing.
     */
    public static boolean isMark(int code) {
        if (code < 0 || !Character.isValidCodePoint(code)) {
            return false;
        }
        int type = Character.getType(code);
        return type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK
                || type == Character.ENCLOSING_MARK;
    }

    public static boolean isTamilLetter(int code) {
        return code >= 0x0B80 && code <= 0x0BFF && Character.isLetter(code);
    }

    /**
     * Nepali is written in Devanagari.
     */
    public static boolean isNepali(int code) {
        return code >= 0x0900 && code <= 0x097F;
    }

    public static boolean isEmoji(int code) {
        return (code >= 0x1F000 && code <= 0x1FAFF)
                || (code >= 0x2600 && code <= 0x27BF)
                || (code >= 0x2B00 && code <= 0x2BFF)
                || (code >= 0x2190 && code <= 0x21FF)
                || code == 0x00A9 || code == 0x00AE || code == 0x203C || code == 0x2049
                || code == 0x2122 || code == 0x2139 || code == 0x231A || code == 0x231B
                || code == 0x2328 || code == 0x23CF || (code >= 0x23E9 && code <= 0x23FA)
                || code == 0x3030 || code == 0x303D || code == 0x3297 || code == 0x3299;
    }

    /**
     * Whether code stands for a sequence of code points (a key of the layout's multi-code table)
     * rather than for one code point.
     */
    public static boolean isCompositeCode(int code) {
        java.util.HashMap cache = KbdCompatHelper.getInstance().cache;
        if (cache != null && cache.containsKey(Integer.valueOf(code))) {
            return true;
        }
        return !Character.isValidCodePoint(code);
    }

    public static boolean isCompatCode(int code) {
        return isCompositeCode(code);
    }

    /**
     * Scripts with tall stacked glyphs (Indic, Thai, Lao, Tibetan, Myanmar, Khmer) whose label
     * size is fitted to the key.
     */
    public static boolean needsFitting(int code) {
        return (code >= 0x0900 && code <= 0x0FFF)
                || (code >= 0x1000 && code <= 0x109F)
                || (code >= 0x1780 && code <= 0x17FF)
                || (code >= 0xA9E0 && code <= 0xA9FF);
    }

    /**
     * Marks are placed by their glyph bounds, since their advance is zero or small.
     */
    public static boolean needsAlignedDrawing(int code) {
        return isMark(code);
    }

    /**
     * Scripts with wide glyphs (Tamil, Malayalam, Myanmar, Khmer) that are shrunk to the key width.
     */
    public static boolean needsShrinking(int code) {
        return (code >= 0x0B80 && code <= 0x0BFF)
                || (code >= 0x0D00 && code <= 0x0D7F)
                || (code >= 0x1000 && code <= 0x109F)
                || (code >= 0x1780 && code <= 0x17FF);
    }

    /**
     * Non-spacing marks are drawn by DrawTextUtils instead of as plain text.
     */
    public static boolean needsSpecialDrawing(int code) {
        return code >= 0 && Character.isValidCodePoint(code)
                && Character.getType(code) == Character.NON_SPACING_MARK;
    }
}
