package com.soldelio.ui;

import android.widget.Button;

/**
 * The auto fit button
 */
public abstract class AutoFitButton extends Button {
    public abstract void setDisplayText(CharSequence text);

    /**
     * Passes a null Context to Button.
     */
    protected AutoFitButton() {
        super(null);
    }
}
