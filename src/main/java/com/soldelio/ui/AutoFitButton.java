/*
 * Abstract Button base whose subclasses must implement setDisplayText; the constructors only
 * forward to Button, and the no-argument one passes a null context.
 */
package com.soldelio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The auto fit button
 */
public abstract class AutoFitButton extends Button {
    public abstract void setDisplayText(CharSequence text);

    protected AutoFitButton() {
        super(null);
    }

    protected AutoFitButton(Context context) {
        super(context);
    }

    protected AutoFitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
