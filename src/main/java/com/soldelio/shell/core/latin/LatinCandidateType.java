/*
 * Single-bit source types for a Latin candidate, read by LatinCandidatePropertiesHelper after
 * shifting the properties word right by 16.
 */
package com.soldelio.shell.core.latin;

public enum LatinCandidateType {
    None(0x00000001),
    UserLexicon(0x00000002),
    UserNGram(0x00000004),
    SystemLexicon(0x00000008),
    PhraseTable(0x00000010),
    SystemNGram(0x00000020),
    LSTMTable(0x0000040);

    public int bitValue;

    LatinCandidateType(final int bitValue) {
        this.bitValue = bitValue;
    }
}
