package com.soldelio.keyboard.bigbang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A button of the big-bang bar (copy, delete, done): one line of centred text, dimmed while
 * disabled.
 */
public class BigbangButton extends Button {

    public BigbangButton(Context context) {
        super(context);
        init();
    }

    public BigbangButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine();
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.4f);
    }
}
