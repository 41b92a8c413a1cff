/*
 * Single-bit flags for a Latin candidate's properties word, OR'ed together and tested through
 * bitValue by LatinCandidatePropertiesHelper.
 */
package com.soldelio.shell.core.latin;

public enum LatinCandidateProperty {
    None(0x00),
    Correction(0x01),
    MultiCorrection(0x02),
    Associate(0x04),
    BiGramAdjust(0x08),
    TriGramAdjust(0x10),
    Abbreviation(0x20),
    LSTMAdjust(0x40),
    LSTMAssociate(0x80);

    public int bitValue;

    LatinCandidateProperty(final int bitValue) {
        this.bitValue = bitValue;
    }
}
