/*
 * Checked exception that carries a message and no cause.
 */
package com.soldelio.keyboard.views.keyboard;

public class KeyboardLayoutLoadException extends Exception {
    public KeyboardLayoutLoadException(String message) {
        super(message);
    }
}
