/*
 * Configures Latin-key typing of Devanagari: a fixed script type plus a map from single Roman
 * characters to Devanagari strings, filled once in the constructor. Most consonant keys map to a
 * letter followed by U+094D, the code point Biconsonantal calls VIRAMA. The vowel keys a, e, i, o
 * and u map to a single code point with no trailing U+094D. Uppercase keys give long, doubled or
 * alternate forms, digits give Devanagari digits, and a few punctuation keys give script marks.
 */
package com.soldelio.engine.composers.transliteration.abugida;

import com.soldelio.unicode.ScriptType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class contains Hindi writing system configuration.
 */
@SuppressWarnings("PMD.SingularField")
public final class Hindi {

    public final ScriptType script = ScriptType.T_SCRIPT_DEVA;
    public final List vowels = new ArrayList();
    public final List consonants = new ArrayList();
    public final List nuktas = new ArrayList();
    public final List halants = new ArrayList();
    public final List digits = new ArrayList();
    public final List punctuation = new ArrayList();
    /**
     * This is a raw map keyed by one-character strings. A get on any key not put below, such as a
     * two-character string, returns null, so lookups need a null check.
     */
    public final Map romanToDevanagariMap = new HashMap();

    public Hindi() {
        romanToDevanagariMap.put("a", "\u0905"); // अ
        romanToDevanagariMap.put("b", "\u092c\u094d");
        romanToDevanagariMap.put("c", "\u091a\u094d");
        romanToDevanagariMap.put("d", "\u0926\u094d");
        romanToDevanagariMap.put("e", "\u090f");
        romanToDevanagariMap.put("f", "\u092b\u094d");
        romanToDevanagariMap.put("g", "\u0917\u094d");
        romanToDevanagariMap.put("h", "\u0939\u094d");
        romanToDevanagariMap.put("i", "\u0907");
        romanToDevanagariMap.put("j", "\u091c\u094d");
        romanToDevanagariMap.put("k", "\u0915\u094d");
        romanToDevanagariMap.put("l", "\u0932\u094d");
        romanToDevanagariMap.put("m", "\u092e\u094d");
        romanToDevanagariMap.put("n", "\u0928\u094d");
        romanToDevanagariMap.put("o", "\u0913");
        romanToDevanagariMap.put("p", "\u092a\u094d");
        romanToDevanagariMap.put("q", "\u0915\u093c\u094d");
        romanToDevanagariMap.put("r", "\u0930\u094d");
        romanToDevanagariMap.put("s", "\u0938\u094d");
        romanToDevanagariMap.put("t", "\u0924\u094d");
        romanToDevanagariMap.put("u", "\u0909");
        romanToDevanagariMap.put("v", "\u0935\u094d");
        // "w" repeats the "v" value, so the map cannot be inverted one-to-one.
        romanToDevanagariMap.put("w", "\u0935\u094d");
        // This value is two consonants, each followed by U+094D. "X" is given the identical string
        // further down.
        romanToDevanagariMap.put("x", "\u0915\u094d\u0937\u094d");
        romanToDevanagariMap.put("y", "\u092f\u094d");
        romanToDevanagariMap.put("z", "\u091c\u093c\u094d");
        romanToDevanagariMap.put("A", "\u0906");
        // Several uppercase consonants double the lowercase value; "B" is the "b" string twice.
        romanToDevanagariMap.put("B", "\u092c\u094d\u092c\u094d");
        // "C" holds the same doubled string as "K", which is the "k" value repeated.
        romanToDevanagariMap.put("C", "\u0915\u094d\u0915\u094d");
        romanToDevanagariMap.put("D", "\u0921\u094d");
        romanToDevanagariMap.put("E", "\u090d");
        romanToDevanagariMap.put("F", "\u092b\u093c\u094d");
        romanToDevanagariMap.put("G", "\u0917\u094d\u0917\u094d");
        // "H" and "M" map to a single code point with no trailing U+094D.
        romanToDevanagariMap.put("H", "\u0903");
        romanToDevanagariMap.put("I", "\u0908");
        romanToDevanagariMap.put("J", "\u091c\u094d\u091c\u094d");
        romanToDevanagariMap.put("K", "\u0915\u094d\u0915\u094d");
        romanToDevanagariMap.put("L", "\u0933\u094d");
        romanToDevanagariMap.put("M", "\u0902");
        romanToDevanagariMap.put("N", "\u0923\u094d");
        romanToDevanagariMap.put("O", "\u0911");
        romanToDevanagariMap.put("P", "\u092a\u094d\u092a\u094d");
        romanToDevanagariMap.put("R", "\u090b");
        romanToDevanagariMap.put("S", "\u0936\u094d");
        romanToDevanagariMap.put("T", "\u091f\u094d");
        romanToDevanagariMap.put("U", "\u090a");
        romanToDevanagariMap.put("V", "\u0935\u094d\u0935\u094d");
        romanToDevanagariMap.put("W", "\u0935\u094d\u0935\u094d");
        romanToDevanagariMap.put("X", "\u0915\u094d\u0937\u094d");
        romanToDevanagariMap.put("Y", "\u091e\u094d");
        romanToDevanagariMap.put("Z", ".");
        // Digits map to consecutive code points, 0x0966 plus the digit; for example, "7" gives
        // 0x0966 + 7 = 0x096D.
        romanToDevanagariMap.put("0", "\u0966");
        romanToDevanagariMap.put("1", "\u0967");
        romanToDevanagariMap.put("2", "\u0968");
        romanToDevanagariMap.put("3", "\u0969");
        romanToDevanagariMap.put("4", "\u096a");
        romanToDevanagariMap.put("5", "\u096b");
        romanToDevanagariMap.put("6", "\u096c");
        romanToDevanagariMap.put("7", "\u096d");
        romanToDevanagariMap.put("8", "\u096e");
        romanToDevanagariMap.put("9", "\u096f");
        // "~" yields a bare U+094D, the same mark that ends each consonant value.
        romanToDevanagariMap.put("~", "\u094d");
        romanToDevanagariMap.put(".", "\u0964");
        romanToDevanagariMap.put("/", "\u093d"); // ऽ
        romanToDevanagariMap.put("`", "\u093c");
    }

}
