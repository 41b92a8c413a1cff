/*
 * Static bit tests on a Korean candidate's int properties word.
 */
package com.soldelio.shell.core.helper;

public class KoreanCandidatePropertiesHelper {

    private KoreanCandidatePropertiesHelper() {
        // Prevent instantiations.
    }

    public static boolean isMultiCorrectionOnly(final int properties) {
        // True only with 0x02 set and 0x01 clear: 0x02 gives true, 0x03 gives false.
        return (properties & 2) == 2 && (properties & 1) != 1;
    }

    public static boolean isAbbreviation(final int properties) {
        return (properties & 0x20) == 0x20;
    }
}
