/*
 * Enumerates the choices FunctionView hands to its listener's onChoose callback.
 */
package com.soldelio.ui;

public enum FunctionView$ChooseType {
    CALENDAR,
    OCR,
    STICKER,
    SETTING,
    HIDE_IME,
    BIG_BANG
}
