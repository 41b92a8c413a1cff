/*
 * Button that recolors its text and its left compound drawable on each draw: one color when
 * disabled, another when pressed or selected, and a third otherwise.
 */
package com.soldelio.keyboard.bigbang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class BigbangButton extends Button {
    public BigbangButton(Context ctx) {
        super(ctx);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int[] states = getDrawableState();
        final boolean enabled = isEnabled();

        boolean pressed = false;

        if (states != null) {
            for (int state : states) {
                if (state == android.R.attr.state_pressed ||
                        state == android.R.attr.state_selected) {
                    pressed = true;
                    break;
                }
            }
        }

        Drawable drawable = null;

        // Index 0 of getCompoundDrawables is the left drawable; if reading it throws, the
        // exception is printed and the drawable stays null, so only the text is recolored.
        try {
            drawable = getCompoundDrawables()[0];
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        // Disabled wins over pressed: a disabled button that is pressed still takes the first
        // color. SRC_IN keeps the drawable's shape and replaces its colors with the filter color.
        if (!enabled) {
            setTextColor(Color.parseColor("#ADB2B1"));
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#ADB2B1"), PorterDuff.Mode.SRC_IN);
            }
        } else if (pressed) {
            setTextColor(Color.parseColor("#D5F2EC"));
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#D5F2EC"), PorterDuff.Mode.SRC_IN);
            }
        } else {
            setTextColor(Color.parseColor("#3AB398"));
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#3AB398"), PorterDuff.Mode.SRC_IN);
            }
        }

        super.onDraw(canvas);
    }
}
