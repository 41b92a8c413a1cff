/*
 * Enumerates seven Tibetan syllable positions, from prefix through secondary suffix, each carrying
 * a fixed text label.
 */
package com.soldelio.engine.composers.abugida.tibetan;

enum ElementType {
    TIB_PREFIX("prefix"),
    TIB_SUPERSCRIPT("superscript"),
    TIB_ROOT("root"),
    TIB_SUBSCRIPT("subscript"),
    TIB_VOWEL("vowel"),
    TIB_SUFFIX("suffix"),
    TIB_SECONDARY_SUFFIX("secondary suffix");

    private final String label;

    ElementType(String label) {
        this.label = label;
    }
}
