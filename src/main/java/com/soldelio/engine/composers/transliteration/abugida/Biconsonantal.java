/*
 * Holds two Devanagari consonants and renders them as one string: the first letter, the U+094D
 * joiner, then the second letter.
 */
package com.soldelio.engine.composers.transliteration.abugida;

import com.soldelio.engine.composers.abugida.devanagari.Consonant;

/**
 * This class contains two perceptual consonants.
 */
public class Biconsonantal {
    private static final String VIRAMA = String.valueOf(Character.toChars(0x094D));

    /**
     * First perceptual consonant.
     */
    public Consonant first;

    /**
     * Second perceptual consonant.
     */
    public Consonant second;

    @SuppressWarnings({
    	"checkstyle:abbreviationaswordinname",
    	"checkstyle:designforextension"
    })
    @Override
    public String toString() {
        // Both fields must be set first; a null first or second throws NullPointerException here.
        return first.letter.toString() + VIRAMA + second.letter.toString();
    }
}
