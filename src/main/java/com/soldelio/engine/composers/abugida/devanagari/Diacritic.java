package com.soldelio.engine.composers.abugida.devanagari;

/**
 * A Devanagari sign written after a syllable: nukta by default (U+093C), or another mark such as
 * anusvara, candrabindu, visarga or avagraha.
 */
public class Diacritic {
    public final int mark;

    public Diacritic() {
        this(0x093C);
    }

    public Diacritic(int mark) {
        this.mark = mark;
    }

    @Override
    public String toString() {
        return new String(Character.toChars(mark));
    }
}
