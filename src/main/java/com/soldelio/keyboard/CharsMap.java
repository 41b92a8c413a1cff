/*
 * Builds, once at class load, a static table from a key code to an int array of alternate
 * character codes, and serves lookups through getCodes. Letter keys are stored under their char
 * value, so 'q' is key 0x71 and maps to {'1'}. Other entries are keyed by a symbol's own code,
 * such as the currency list under 0x24. The put helpers copy their arguments into a fresh array
 * before storing it, and a later put for the same key replaces the earlier one.
 */
package com.soldelio.keyboard;

import android.util.SparseArray;

public class CharsMap {
    /**
     * Raw SparseArray keyed by int code; every value stored is an int[], which getCodes casts
     * back.
     */
    private static final SparseArray charMap = new SparseArray();

    static {
        /**
         * Arrows
         */
        putCodes(0x2192, 0x2190, 0x2191, 0x2193); // → ← ↑ ↓
        /**
         * Numbers (Q W E ...)
         */
        putCharsForChar('q', '1');
        putCharsForChar('w', '2');
        putCharsForChar('e', '3');
        putCharsForChar('r', '4');
        putCharsForChar('t', '5');
        putCharsForChar('y', '6');
        putCharsForChar('u', '7');
        putCharsForChar('i', '8');
        putCharsForChar('o', '9');
        putCharsForChar('p', '0');

        /**
         * Symbols (A S D ...)
         */
        putCodesForChar('a', 0x40);// @
        putCodesForChar('s', 0x23);// #
        putCodesForChar('d', 0x7E);// ~
        putCodesForChar('f', 0x24);// $
        putCodesForChar('g', 0x25);// %
        putCodesForChar('h', 0x26);// &
        putCodesForChar('j', 0x21);// !
        putCodesForChar('k', 0x27);// '
        putCodesForChar('l', 0x22);// "
        putCodesForChar('z', 0x28);// (
        putCodesForChar('x', 0x29);// )
        putCodesForChar('c', 0x2D);// -
        putCodesForChar('v', 0x5F);// _
        putCodesForChar('b', 0x3A);// :
        putCodesForChar('n', 0x3B);// ;
        putCodesForChar('m', 0x2F); // /
        /**
         * Currency
         */
        putCodes(0x24, 0xA3, 0x20AC, 0xA5, 0x20A3, 0xA2);//$ £ € ¥ ₣ ¢
        /**
         * Greek
         */
        putCodes(0x3B1, 0x3B2, 0x3B8, 0x3C0, 0x394, 0x3A3, 0x3A9); // α β θ π Δ Σ Ω
        /**
         * Percent
         */
        putCodes(0x25, 0x2030); // % ‰
        /**
         * Multiply
         */
        putCodes(0x2A, 0xD7); // * ×
        /**
         * Circled digital
         */
        putCodes(0x2460, 0x2461, 0x2462, 0x2463, 0x2464, 0x2465,
                0x2466, 0x2467, 0x2468, 0x2469); // ① ② ③ ④ ⑤ ⑥ ⑦ ⑧ ⑨ ⑩
        /**
         * Other
         */
        putCodesForChar('@', -1020, -1013);
    }

    private static void putCodes(int key, int... chars) {
        int[] codes = new int[chars.length];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = chars[i];
        }
        charMap.put(key, codes);
    }

    /**
     * Same as putCodes, except that the char key widens to its int code, so 'a' becomes 0x61.
     */
    private static void putCodesForChar(char key, int... chars) {
        int[] codes = new int[chars.length];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = chars[i];
        }
        charMap.put(key, codes);
    }

    // only the first char is taken
    private static void putCharsForChar(char key, char... chars) {
        // Needs at least one char; the stored array always has length one.
        int[] codes = new int[1];
        codes[0] = chars[0];
        charMap.put(key, codes);
    }

    /**
     * Returns the stored array itself, not a copy, so callers share it; an unmapped code gives
     * null.
     */
    public static int[] getCodes(int code) {
        return (int[]) charMap.get(code);
    }
}
