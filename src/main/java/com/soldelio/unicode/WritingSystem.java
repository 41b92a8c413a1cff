/*
 * Classes of writing system, each with a lowercase label; ScriptType assigns one to every script.
 */
package com.soldelio.unicode;

public enum WritingSystem {
    T_WS_UNKNOWN("unknown"),
    T_WS_ALPHABETICAL("alphabetical"),
    T_WS_ABJAD("abjad"),
    T_WS_ABUGIDA("abugida"),
    T_WS_LOGOGRAPHIC("logographic"),
    T_WS_SYLLABIC("syllabic"),
    T_WS_SEMISYLLABIC("semi-syllabary"),
    T_WS_MIX("mix");

    public final String description;

    WritingSystem(String description) {
        this.description = description;
    }
}
