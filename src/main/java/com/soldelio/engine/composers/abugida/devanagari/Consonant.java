package com.soldelio.engine.composers.abugida.devanagari;

/**
 * A Devanagari consonant: one letter, or a letter with nukta, or a conjunct such as ksha
 * (several code points). The letter is written with its inherent vowel.
 */
public class Consonant {
    public final CharSequence letter;

    public Consonant(CharSequence letter) {
        this.letter = letter;
    }

    public Consonant(int codePoint) {
        this(new String(Character.toChars(codePoint)));
    }

    /** The letter followed by virama: the dead (half) form used inside a conjunct. */
    public final String dead() {
        return letter.toString() + Devanagari.VIRAMA;
    }

    @Override
    public String toString() {
        return letter.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Consonant && ((Consonant) o).letter.toString().equals(letter.toString());
    }

    @Override
    public int hashCode() {
        return letter.toString().hashCode();
    }
}
