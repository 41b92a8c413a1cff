package com.soldelio.utilities;

/** Utility hash methods.
 */
public final class HashUtils {

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private HashUtils() {}

    /**
     * A stable 32-bit FNV-1a hash of the string's characters; 0 for null.
     */
    public static int hash(String value) {
        if (value == null) {
            return 0;
        }
        int hash = 0x811c9dc5;
        for (int i = 0; i < value.length(); i++) {
            hash ^= value.charAt(i);
            hash *= 0x01000193;
        }
        return hash;
    }

}
