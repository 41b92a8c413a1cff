package com.soldelio.utilities;

/** Utility hash methods.
 */
public final class HashUtils {

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private HashUtils() {}

}
