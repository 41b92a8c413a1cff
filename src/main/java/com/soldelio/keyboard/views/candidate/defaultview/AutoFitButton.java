/*
 * Abstract Button with the three standard View constructors, so subclasses can be inflated from
 * layouts; subclasses must supply setDisplayText, which DefaultCandi uses to show candidate text.
 */
package com.soldelio.keyboard.views.candidate.defaultview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public abstract class AutoFitButton extends Button {
    public AutoFitButton(Context context) {
        super(context);
    }

    public AutoFitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public abstract void  setDisplayText(CharSequence text);
}
