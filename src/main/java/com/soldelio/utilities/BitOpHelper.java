package com.soldelio.utilities;

/**
 * Bit flag tests.
 */
public class BitOpHelper {

    /**
     * Whether every bit of flags is set in value.
     */
    public static boolean hasFlags(int value, int flags) {
        return (value & flags) == flags;
    }
}
