/*
 * Abstract check whose subclasses report whether the keyboard is shown and supply the message
 * reported when it is not.
 */
package com.soldelio.keyboard.views.keyboard;

import android.os.Handler;

public abstract class KeyboardNotShownCheck {
    private Handler handler = null;

    protected abstract boolean isKeyboardShown();
    protected abstract String getCheckMessage();
}
