/*
 * Checked exception with a message only; KeyboardNotShownCheck$1 reports it when the keyboard is
 * not shown.
 */
package com.soldelio.keyboard.views.keyboard;

public class KeyboardNotShownException extends Exception {
    public KeyboardNotShownException(String errMessage) {
        super(errMessage);
    }
}
