/*
 * Builds static Devanagari lookup tables once, when the class loads. It holds the virama and nukta
 * characters as strings, a list of vowel pairs, a list of consonant spellings and a diacritic list
 * with one entry. The three lists are private and are filled only in the static initializer.
 */
package com.soldelio.engine.composers.abugida.devanagari;

import java.util.ArrayList;
import java.util.List;

public class Devanagari {
    public static final String VIRAMA = String.valueOf(Character.toChars(2381)); // 0x094D
    public static final String NUKTA = String.valueOf(Character.toChars(2364)); // 0x093C

    private static final List<Vowel> vowels;
    private static final List<String> consonants;
    private static final List<Diacritic> diacritics;

    static{
        // independent vowel and its dependent sign; 1114112 (one past the last code point) marks a missing form
        vowels = new ArrayList<Vowel>(23);
        vowels.add(new Vowel(2309, 1114112));
        vowels.add(new Vowel(2310, 2366));
        vowels.add(new Vowel(2311, 2367));
        vowels.add(new Vowel(2312, 2368));
        vowels.add(new Vowel(2313, 2369));
        vowels.add(new Vowel(2314, 2370));
        vowels.add(new Vowel(2319, 2375));
        vowels.add(new Vowel(2320, 2376));
        vowels.add(new Vowel(2323, 2379));
        vowels.add(new Vowel(2324, 2380));
        vowels.add(new Vowel(2315, 2371));
        vowels.add(new Vowel(2400, 2372));
        vowels.add(new Vowel(2316, 2402));
        vowels.add(new Vowel(2401, 2403));
        // These three rows have the marker as their independent form, so only their dependent sign
        // exists.
        vowels.add(new Vowel(1114112, 2305));
        vowels.add(new Vowel(1114112, 2306));
        vowels.add(new Vowel(1114112, 2307));
        // This row and the next have only an independent form, like the first row.
        vowels.add(new Vowel(2418, 1114112));
        vowels.add(new Vowel(2308, 1114112));
        vowels.add(new Vowel(2317, 2373));
        vowels.add(new Vowel(2318, 2374));
        vowels.add(new Vowel(2321, 2377));
        vowels.add(new Vowel(2322, 2378));

        new ArrayList<String>(36);
        // The capacity of 47 is only a sizing hint. Lines below add 47 entries.
        consonants = new ArrayList<String>(47);
        // Consonants that are a single code point come first, and the order of the adds fixes each
        // entry's list index.
        consonants.add("\u0915");
        consonants.add("\u0916");
        consonants.add("\u0917");
        consonants.add("\u0918");
        consonants.add("\u0919");
        consonants.add("\u091a");
        consonants.add("\u091b");
        consonants.add("\u091c");
        consonants.add("\u091d");
        consonants.add("\u091e");
        consonants.add("\u091f");
        consonants.add("\u0920");
        consonants.add("\u0921");
        consonants.add("\u0922");
        consonants.add("\u0923");
        consonants.add("\u0924");
        consonants.add("\u0925");
        consonants.add("\u0926");
        consonants.add("\u0927");
        consonants.add("\u0928");
        consonants.add("\u092a");
        consonants.add("\u092b");
        consonants.add("\u092c");
        consonants.add("\u092d");
        consonants.add("\u092e");
        consonants.add("\u092f");
        consonants.add("\u0930");
        consonants.add("\u0932");
        consonants.add("\u0935");
        consonants.add("\u0936");
        consonants.add("\u0937");
        consonants.add("\u0938");
        consonants.add("\u0939");
        // Some entries from here on span several chars. A base consonant followed by U+093C, the
        // same character as NUKTA, gives a two-char string.
        consonants.add("\u0915\u093c");
        consonants.add("\u0916\u093c");
        consonants.add("\u0917\u093c");
        consonants.add("\u091c\u093c");
        consonants.add("\u0921\u093c");
        consonants.add("\u0922\u093c");
        // Single code points are mixed in among the nukta pairs, so entry lengths vary from one to
        // three chars.
        consonants.add("\u0929");
        consonants.add("\u092b\u093c");
        consonants.add("\u092f\u093c");
        consonants.add("\u0931");
        consonants.add("\u0933");
        consonants.add("\u0934");
        // The last two entries are three-char stacks: a consonant, then U+094D (the VIRAMA
        // character), then another consonant.
        consonants.add("\u0915\u094d\u0937");
        consonants.add("\u091c\u094d\u091e");

        diacritics = new ArrayList<Diacritic>(5);
        // Capacity 5 is only a sizing hint, and the list receives one Diacritic built with its
        // no-argument constructor.
        diacritics.add(new Diacritic());
    }

}
