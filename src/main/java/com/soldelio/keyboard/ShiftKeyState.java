/*
 * Enumerates the shift key's possible states, including an invalid marker.
 */
package com.soldelio.keyboard;

public enum ShiftKeyState {
    SHIFT_NORMAL,
    SHIFT_PRESSED,
    SHIFT_LOCKED,
    SHIFT_INVALID;

}
