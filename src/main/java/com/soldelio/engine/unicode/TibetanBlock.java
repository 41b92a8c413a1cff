package com.soldelio.engine.unicode;

import java.util.Arrays;

/**
 * Character classes of the Tibetan block (U+0F00..U+0FFF) used by the Tibetan composer.
 * <ul>
 * <li>subjoining marks: the dependent vowel signs, which follow a stack and replace one another;</li>
 * <li>combining marks: the consonant letters, base (U+0F40..U+0F6C) and subjoined (U+0F90..U+0FBC),
 * which a vowel sign attaches to;</li>
 * <li>format chars: signs that need a base, given the dotted circle when typed alone.</li>
 * </ul>
 */
public class TibetanBlock {
    /** All assigned code points of the block, ascending. */
    public static final int[] CODE_POINTS;

    static {
        int[] all = new int[0x100];
        int n = 0;
        for (int cp = 0x0F00; cp <= 0x0FFF; cp++) {
            if (Character.isDefined(cp)) {
                all[n++] = cp;
            }
        }
        CODE_POINTS = Arrays.copyOf(all, n);
    }

    /** Superscript letters ra, la, sa: they carry a subjoined letter below. */
    private static final int[] SUPERSCRIPT_CARRIERS = {0x0F62, 0x0F63, 0x0F66};

    /** Subscript letters ya, ra, la, wa (base and subjoined forms, ascending). */
    private static final int[] SUBSCRIPT_LETTERS = {0x0F5D, 0x0F61, 0x0F62, 0x0F63, 0x0FAD, 0x0FB1, 0x0FB2, 0x0FB3};

    /** Precomposed letters that stand for a stack (gha, ddha, dha, bha, dzha, kssa) and fixed-form ra. */
    private static final int[] SPECIAL_CONSONANTS = {0x0F43, 0x0F4D, 0x0F52, 0x0F57, 0x0F5C, 0x0F69, 0x0F6A};

    /** Signs written above or after a syllable that still need a base. */
    private static final int[] SIGNS = {0x0F35, 0x0F37, 0x0F39, 0x0F7E, 0x0F7F, 0x0F82, 0x0F83, 0x0F86, 0x0F87};

    /** Dependent vowel signs: aa, i, ii, u, uu, vocalic r/rr/l/ll, e, ee, o, oo, reversed i/ii. */
    public static boolean isSubjoiningMark(int cp) {
        return (cp >= 0x0F71 && cp <= 0x0F7D) || cp == 0x0F80 || cp == 0x0F81;
    }

    /** Consonant letters, base and subjoined: what a vowel sign attaches to. */
    public static boolean isCombiningMark(int cp) {
        return ((cp >= 0x0F40 && cp <= 0x0F6C) || (cp >= 0x0F90 && cp <= 0x0FBC)) && Character.isDefined(cp);
    }

    /** Vowel signs and the other signs that attach to a base. */
    public static boolean isFormatChar(int cp) {
        return isSubjoiningMark(cp) || Arrays.binarySearch(SIGNS, cp) >= 0;
    }

    public static boolean isSpecialConsonant(int cp) {
        return Arrays.binarySearch(SPECIAL_CONSONANTS, cp) >= 0;
    }

    /** Letters that can stand above another (ra, la, sa). */
    public static boolean isSubscriptCarrier(int cp) {
        return Arrays.binarySearch(SUPERSCRIPT_CARRIERS, cp) >= 0;
    }

    /** Letters that can be subjoined below another (ya, ra, la, wa). */
    public static boolean isVowelCarrier(int cp) {
        return Arrays.binarySearch(SUBSCRIPT_LETTERS, cp) >= 0;
    }

    /**
     * The other form of a letter: subjoined for a base letter (U+0F40..U+0F69 map to
     * U+0F90..U+0FB9, 0x50 higher), base for a subjoined one; the code point itself otherwise.
     */
    public static int toAltForm(int cp) {
        if (cp >= 0x0F40 && cp <= 0x0F69 && cp != 0x0F48 && Character.isDefined(cp + 0x50)) {
            return cp + 0x50;
        }
        if (cp >= 0x0F90 && cp <= 0x0FB9 && cp != 0x0F98) {
            return cp - 0x50;
        }
        return cp;
    }
}
