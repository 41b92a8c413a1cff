package com.soldelio.engine.composers.transliteration.abugida;

import com.soldelio.engine.composers.abugida.devanagari.Consonant;

/**
 * This class contains three perceptual consonants.
 */
public class Triconsonantal {
    private static final String VIRAMA = String.valueOf(Character.toChars(0x094D));

    /**
     * First perceptual consonant.
     */
    public Consonant first;

    /**
     * Second perceptual consonant.
     */
    public Consonant second;

    /**
     * Third perceptual consonant.
     */
    public Consonant third;

    @SuppressWarnings({
        "checkstyle:abbreviationaswordinname",
        "checkstyle:designforextension"
    })
    @Override
    public String toString() {
        // All three consonants must be set. U+094D separates each adjacent pair, so there are two
        // in the result.
        return first.letter.toString() + VIRAMA + second.letter.toString() + VIRAMA + third.letter.toString();
    }

}
