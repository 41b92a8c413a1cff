package com.soldelio.utilities;

/**
 * Byte array helpers.
 */
public class ByteUtils {

    /**
     * A new array holding first followed by second; a null array counts as empty.
     */
    public static byte[] concat(byte[] first, byte[] second) {
        int a = first == null ? 0 : first.length;
        int b = second == null ? 0 : second.length;
        byte[] result = new byte[a + b];
        if (a > 0) {
            System.arraycopy(first, 0, result, 0, a);
        }
        if (b > 0) {
            System.arraycopy(second, 0, result, a, b);
        }
        return result;
    }
}
