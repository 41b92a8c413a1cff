package com.soldelio.engine.unicode;

import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Arrays;

/**
 * Tables and lookups for Hangul Compatibility Jamo, plus a mapping from Hangul Jamo. The class
 * holds only static members and is never instantiated.
 */
public final class HangulBlock {

    private HangulBlock() {

    }

    /**
     * Must stay sorted ascending, because isBasicConsonant uses binary search.
     */
    public static final int[] basicConsonants = {
            0x3131, 0x3134, 0x3137, 0x3139, 0x3141, 0x3142, 0x3145, 0x3147,
            0x3148, 0x314A, 0x314B, 0x314C, 0x314D, 0x314E
    };


    /**
     * Maps each compound consonant to its two components, in order. Keys are appended in ascending
     * order, which keeps this SparseArray sorted for indexOfKey.
     */
    public static final SparseArray<Pair<Integer, Integer>> compoundConsonants =
            new SparseArray<Pair<Integer, Integer>>() {{
                append( 0x3132, new Pair<Integer, Integer>( 0x3131, 0x3131 ) ); // ㄲ
                append( 0x3133, new Pair<Integer, Integer>( 0x3131, 0x3145 ) ); // ㄳ
                append( 0x3135, new Pair<Integer, Integer>( 0x3134, 0x3148 ) ); // ㄵ
                append( 0x3136, new Pair<Integer, Integer>( 0x3134, 0x314E ) ); // ㄶ
                append( 0x3138, new Pair<Integer, Integer>( 0x3137, 0x3137 ) ); // ㄸ
                append( 0x313A, new Pair<Integer, Integer>( 0x3139, 0x3131 ) ); // ㄺ
                append( 0x313B, new Pair<Integer, Integer>( 0x3139, 0x3141 ) ); // ㄻ
                append( 0x313C, new Pair<Integer, Integer>( 0x3139, 0x3142 ) ); // ㄼ
                append( 0x313D, new Pair<Integer, Integer>( 0x3139, 0x3145 ) ); // ㄽ
                append( 0x313E, new Pair<Integer, Integer>( 0x3139, 0x314C ) ); // ㄾ
                append( 0x313F, new Pair<Integer, Integer>( 0x3139, 0x314D ) ); // ㄿ
                append( 0x3140, new Pair<Integer, Integer>( 0x3139, 0x314E ) ); // ㅀ
                append( 0x3143, new Pair<Integer, Integer>( 0x3142, 0x3142 ) ); // ㅃ
                append( 0x3144, new Pair<Integer, Integer>( 0x3142, 0x3145 ) ); // ㅄ
                append( 0x3146, new Pair<Integer, Integer>( 0x3145, 0x3145 ) ); // ㅆ
                append( 0x3149, new Pair<Integer, Integer>( 0x3148, 0x3148 ) ); // ㅉ
            }};

    /**
     * Must stay sorted ascending, because isBasicVowel uses binary search.
     */
    public static final int[] basicVowels = {
            0x314F, 0x3150, 0x3151, 0x3153, 0x3154, 0x3155,
            0x3157, 0x315B, 0x315C, 0x3160, 0x3161, 0x3163
    };

    /**
     * Must stay sorted ascending, because isCompoundVowel uses binary search.
     */
    public static final int[] compoundVowels = {
            0x3152, 0x3156, 0x3158, 0x3159, 0x315A, 0x315D, 0x315E, 0x315F, 0x3162
    };

    /**
     * Returns {@code true} if the specified character is a basic or compound vowel.
     */
    public static boolean isVowel( int codePoint ) {
        // Compound consonants are not vowels, so for example 0x3133 returns false here.
        return isBasicVowel( codePoint ) || isCompoundVowel( codePoint );
    }

    /**
     * Returns {@code true} if the specified character is one of the following symbols:<br>
     * ㄱ ㄴ ㄷ ㄹ ㅁ ㅂ ㅅ ㅇ ㅈ ㅊ ㅋ ㅌ ㅍ ㅎ
     */
    public static boolean isBasicConsonant( int codePoint ) {
        return Arrays.binarySearch( basicConsonants, codePoint ) >= 0;
    }

    /**
     * True exactly for the keys of compoundConsonants. Basic consonants return false.
     */
    public static boolean isCompoundConsonant( int codePoint ) {
        return compoundConsonants.indexOfKey( codePoint ) >= 0;
    }

    /**
     * Returns {@code true} if the specified character is one of the following symbols:<br>
     * ㅏ ㅐ ㅑ ㅓ ㅔ ㅕ ㅗ ㅛ ㅜ ㅠ ㅡ ㅣ
     */

    public static boolean isBasicVowel( int codePoint ) {
        return Arrays.binarySearch( basicVowels, codePoint ) >= 0;
    }

    /**
     * Returns {@code true} if the specified character is one of the following symbols:<br>
     * ㅒ ㅖ ㅘ ㅙ ㅚ ㅝ ㅞ ㅟ ㅢ
     */

    public static boolean isCompoundVowel( int codePoint ) {
        return Arrays.binarySearch( compoundVowels, codePoint ) >= 0;
    }

    /**
     * Maps Hangul Jamo characters to Hangul Compatibility Jamo characters.
     */

    public static final SparseIntArray jamoToCompatibility = new SparseIntArray() {{
        // SparseIntArray.append puts out-of-order keys in their sorted place, such as 0x1101 after
        // 0x1112. Lookups by key therefore still work whatever the listing order.
        append( 0x1100, 0x3131 ); // ㄱ
        append( 0x1102, 0x3134 ); // ㄴ
        append( 0x1103, 0x3137 ); // ㄷ
        append( 0x1105, 0x3139 ); // ㄹ
        append( 0x1106, 0x3141 ); // ㅁ
        append( 0x1107, 0x3142 ); // ㅂ
        append( 0x1109, 0x3145 ); // ㅅ
        append( 0x110B, 0x3147 ); // ㅇ
        append( 0x110C, 0x3148 ); // ㅈ
        append( 0x110E, 0x314A ); // ㅊ
        append( 0x110F, 0x314B ); // ㅋ
        append( 0x1110, 0x314C ); // ㅌ
        append( 0x1111, 0x314D ); // ㅍ
        append( 0x1112, 0x314E ); // ㅎ
        append( 0x1101, 0x3132 ); // ㄲ
        append( 0x1104, 0x3138 ); // ㄸ
        append( 0x1108, 0x3143 ); // ㅃ
        append( 0x110A, 0x3146 ); // ㅆ
        append( 0x110D, 0x3149 ); // ㅉ
        append( 0x1161, 0x314F ); // ㅏ
        append( 0x1162, 0x3150 ); // ㅐ
        append( 0x1163, 0x3151 ); // ㅑ
        append( 0x1165, 0x3153 ); // ㅓ
        append( 0x1166, 0x3154 ); // ㅔ
        append( 0x1167, 0x3155 ); // ㅕ
        append( 0x1169, 0x3157 ); // ㅗ
        append( 0x116D, 0x315B ); // ㅛ
        append( 0x116E, 0x315C ); // ㅜ
        append( 0x1172, 0x3160 ); // ㅠ
        append( 0x1173, 0x3161 ); // ㅡ
        append( 0x1175, 0x3163 ); // ㅣ
        append( 0x1164, 0x3152 ); // ㅒ
        append( 0x1168, 0x3156 ); // ㅖ
        append( 0x116A, 0x3158 ); // ㅘ
        append( 0x116B, 0x3159 ); // ㅙ
        append( 0x116C, 0x315A ); // ㅚ
        append( 0x116F, 0x315D ); // ㅝ
        append( 0x1170, 0x315E ); // ㅞ
        append( 0x1171, 0x315F ); // ㅟ
        append( 0x1174, 0x3162 ); // ㅢ
        // Final consonants map to the same compatibility values as the initial ones, for example
        // 0x11A8 and 0x1100 both give 0x3131. Values are therefore not unique.
        append( 0x11A8, 0x3131 ); // ㄱ
        append( 0x11AB, 0x3134 ); // ㄴ
        append( 0x11AE, 0x3137 ); // ㄷ
        append( 0x11AF, 0x3139 ); // ㄹ
        append( 0x11B7, 0x3141 ); // ㅁ
        append( 0x11B8, 0x3142 ); // ㅂ
        append( 0x11BA, 0x3145 ); // ㅅ
        append( 0x11BC, 0x3147 ); // ㅇ
        append( 0x11BD, 0x3148 ); // ㅈ
        append( 0x11BE, 0x314A ); // ㅊ
        append( 0x11BF, 0x314B ); // ㅋ
        append( 0x11C0, 0x314C ); // ㅌ
        append( 0x11C1, 0x314D ); // ㅍ
        append( 0x11C2, 0x314E ); // ㅎ
        append( 0x11A9, 0x3132 ); // ㄲ
        append( 0x11AA, 0x3133 ); // ㄳ
        append( 0x11AC, 0x3135 ); // ㄵ
        append( 0x11AD, 0x3136 ); // ㄶ
        append( 0x11B0, 0x313A ); // ㄺ
        append( 0x11B1, 0x313B ); // ㄻ
        append( 0x11B2, 0x313C ); // ㄼ
        append( 0x11B3, 0x313D ); // ㄽ
        append( 0x11B4, 0x313E ); // ㄾ
        append( 0x11B5, 0x313F ); // ㄿ
        append( 0x11B6, 0x3140 ); // ㅀ
        append( 0x11B9, 0x3144 ); // ㅄ
        append( 0x11BB, 0x3146 ); // ㅆ
    }};

    /**
     * Searches by value because many Jamo share one compatibility value. indexOfValue is a linear
     * scan, and the result only says that at least one Jamo maps to the character.
     */
    public static boolean hasJamoMapping( int compatibilityJamo ) {
        return jamoToCompatibility.indexOfValue( compatibilityJamo ) >= 0;
    }

    /**
     * Converts the specified Hangul Jamo character to a Hangul Compatibility Jamo character.
     *
     * @return The compatibility character, or -1 if the specified character has no mapping.
     */

    public static int toCompatibilityJamo( int codePoint ) {
        // Example: 0x11A8 gives 0x3131. A code point that is already compatibility Jamo, such as
        // 0x3131, is not a key and gives -1.
        int index = jamoToCompatibility.indexOfKey( codePoint );
        if( index >= 0 ) {
            return jamoToCompatibility.valueAt( index );
        }
        return -1;
    }

    /**
     * Returns the pair of Hangul Compatibility Jamo characters that compose the specified
     * compound consonant, e.g. ㅀ (0x3140) gives ㄹ (0x3139) and ㅎ (0x314E).
     *
     * @return The pair of characters, or null if the specified character is not a compound consonant.
     */

    public static Pair<Integer, Integer> decomposeCompoundConsonant( int codePoint ) {
        // The returned Pair is the instance stored in the static table, so every caller shares it.
        int index = HangulBlock.compoundConsonants.indexOfKey( codePoint );
        if( index >= 0 ) {
            return HangulBlock.compoundConsonants.valueAt( index );
        }
        return null;
    }
}
