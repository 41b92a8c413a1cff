/*
 * Maps the legacy language codes iw, ji, in and fil to he, yi, id and tl, matching
 * case-insensitively; any other code comes back unchanged.
 */
package com.soldelio.dictionary;

public class LangTokenUtils {
    private static int count = 4;
    private static String[][] legacyCodes = {
            {"iw", "ji", "in", "fil"},
            {"he", "yi", "id", "tl"}
    };

    public static String toModernCode(String lang) {
        for (int i = 0; i < count; i++) {
            if (legacyCodes[0][i].equalsIgnoreCase(lang)) {
                return legacyCodes[1][i];
            }
        }
        return lang;
    }
}
