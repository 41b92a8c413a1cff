/*
 * KeyboardView subclass built with null for both superclass constructor arguments.
 */
package com.soldelio.keyboard.views.keyboard;

public class SurroundedKeyboardView extends KeyboardView {

    protected SurroundedKeyboardView() {
        super(null, null);
    }
}
