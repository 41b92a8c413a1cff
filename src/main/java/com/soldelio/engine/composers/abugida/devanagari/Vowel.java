package com.soldelio.engine.composers.abugida.devanagari;

/**
 * A Devanagari vowel: its independent letter and its dependent sign (matra).
 * {@link #NONE} (one past the last code point) marks a form the vowel does not have.
 */
public class Vowel {
    public static final int NONE = 0x110000;

    /** Independent form, e.g. U+0906 AA; NONE for signs only (candrabindu, anusvara, visarga). */
    public final int letter;
    /** Dependent sign, e.g. U+093E AA sign; NONE for the inherent a and letters without a sign. */
    public final int sign;

    public Vowel(int letter, int sign) {
        this.letter = letter;
        this.sign = sign;
    }

    public final boolean hasLetter() {
        return letter != NONE;
    }

    public final boolean hasSign() {
        return sign != NONE;
    }

    /** The form to write after a consonant (the sign, or nothing for the inherent a) or alone. */
    public final String toString(boolean afterConsonant) {
        if (afterConsonant) {
            return hasSign() ? new String(Character.toChars(sign)) : (hasLetter() ? "" : "");
        }
        return hasLetter() ? new String(Character.toChars(letter)) : (hasSign() ? new String(Character.toChars(sign)) : "");
    }

    @Override
    public String toString() {
        return toString(false);
    }
}
