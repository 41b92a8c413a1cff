package com.soldelio.keyboard.views.keyboard.secondary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the secondary-keys popup (layout secondary_keys_keyboard); it holds the
 * SecondaryKeysKeyboardView and sizes itself to it.
 */
public class SecondaryKeysKeyboardContainer extends FrameLayout {
    public SecondaryKeysKeyboardContainer(Context context) {
        super(context);
    }

    public SecondaryKeysKeyboardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondaryKeysKeyboardContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final SecondaryKeysKeyboardView getKeyboardView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SecondaryKeysKeyboardView) {
                return (SecondaryKeysKeyboardView) getChildAt(i);
            }
        }
        return null;
    }
}
