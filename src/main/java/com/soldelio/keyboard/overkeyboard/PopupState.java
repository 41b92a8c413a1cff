/*
 * Four popup states, from none to smart reply, without data.
 */
package com.soldelio.keyboard.overkeyboard;

public enum PopupState {
    POPUP_NONE, POPUP_SLIDE, POPUP_TIPI, POPUP_SREPLY;
}
