/*
 * Tests bit 0x20 of a Japanese candidate's properties word, the bit LatinCandidateProperty names
 * Abbreviation.
 */
package com.soldelio.shell.core.helper;

public class JapaneseCandidatePropertiesHelper {

    private JapaneseCandidatePropertiesHelper() {
        // Prevent instantiations.
    }

    public static boolean isAbbreviation(final int properties) {
        return (properties & 0x20) == 0x20;
    }
}
