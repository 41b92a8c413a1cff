package com.soldelio.engine.unicode;

import java.util.Arrays;

public class CodePointName {

    /**
     * Returns {@code true} if the sorted array contains the specified code point.
     */
    protected static boolean containsCodePoint( int[] array, int codePoint ) {
        // The array must be sorted ascending. On unsorted input, binarySearch gives undefined
        // results.
        return Arrays.binarySearch( array, codePoint ) >= 0;
    }
}
