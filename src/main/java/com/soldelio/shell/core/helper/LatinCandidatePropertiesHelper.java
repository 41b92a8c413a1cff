/*
 * Reads and edits the packed int properties of a Latin candidate. Property flags from
 * LatinCandidateProperty are tested in the word as it is. The source type from LatinCandidateType
 * is read from the bits above bit 16 after a right shift. Every test goes through containsBits,
 * and the with* methods return a new word rather than changing any state.
 */
package com.soldelio.shell.core.helper;

import com.soldelio.shell.core.latin.LatinCandidateProperty;
import com.soldelio.shell.core.latin.LatinCandidateType;

public final class LatinCandidatePropertiesHelper {
    private LatinCandidatePropertiesHelper() { }

    /* the candidate type is stored in the upper 16 bits of the properties */
    public static boolean isTypeNone(final int properties) {
        // Example: 0x00010000 shifts to 0x0001, the None bit, so the result is true; a type
        // holding None plus other bits is also true.
        return containsBits(properties >> (8 * 2), LatinCandidateType.None.bitValue);
    }

    public static boolean isMultiCorrection(final int properties) {
        return containsBits(properties, LatinCandidateProperty.MultiCorrection.bitValue);
    }

    public static boolean isCorrection(final int properties) {
        return containsBits(properties, LatinCandidateProperty.Correction.bitValue);
    }

    public static boolean isAbbreviation(final int properties) {
        return containsBits(properties, LatinCandidateProperty.Abbreviation.bitValue);
    }

    public static boolean isNotSystemSourced(final int properties) {
        // True when the type has none of the SystemLexicon, PhraseTable, SystemNGram and LSTMTable
        // bits; type 0x0002 (UserLexicon) gives true, 0x0008 gives false.
        int type = properties >> (8 * 2);
        boolean isLexionSourced = containsBits(type, LatinCandidateType.SystemLexicon.bitValue)
                || containsBits(type, LatinCandidateType.PhraseTable.bitValue)
                || containsBits(type, LatinCandidateType.SystemNGram.bitValue)
                || containsBits(type, LatinCandidateType.LSTMTable.bitValue);
        return !isLexionSourced;
    }

    public static int withMultiCorrection(final int properties, final boolean multiCorrection) {
        // Sets or clears only 0x02 and keeps every other bit, so 0x03 with false becomes 0x01.
        return multiCorrection
                ? (properties | LatinCandidateProperty.MultiCorrection.bitValue)
                : (properties & (~LatinCandidateProperty.MultiCorrection.bitValue));
    }

    private static boolean containsBits(final int properties, final int bitMasks) {
        // True only if every bit of bitMasks is set; a zero mask is true for any input.
        return (properties & bitMasks) == bitMasks;
    }

    public static int withAssociate(final int properties) {
        // Adds 0x04 without clearing anything, so a word that already has it comes back unchanged.
        return (properties | LatinCandidateProperty.Associate.bitValue);
    }
}
