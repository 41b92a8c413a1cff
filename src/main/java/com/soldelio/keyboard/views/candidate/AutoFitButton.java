/*
 * Abstract Button whose subclasses must implement setDisplayText to show text.
 */
package com.soldelio.keyboard.views.candidate;

import android.widget.Button;

public abstract class AutoFitButton extends Button {
    protected AutoFitButton() {
        super(null);
    }
    public abstract void  setDisplayText(CharSequence text);
}
