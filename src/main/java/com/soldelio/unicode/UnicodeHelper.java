/*
 * Holds no members; its private constructor stops any instance being made.
 */
package com.soldelio.unicode;

public final class UnicodeHelper {
    private UnicodeHelper() {
        // Prevent Instantiation
    }
}
