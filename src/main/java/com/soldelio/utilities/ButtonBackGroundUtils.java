package com.soldelio.utilities;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Rounded, state-dependent button backgrounds drawn in code.
 */
public class ButtonBackGroundUtils {
    private static final float CORNER_RADIUS_DP = 4f;

    /**
     * Gives view a rounded background: normalColor normally, pressedColor while pressed.
     */
    public static void setRoundedBackground(Context context, View view, int normalColor, int pressedColor) {
        if (context == null || view == null) {
            return;
        }
        float radius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, rounded(pressedColor, radius));
        states.addState(new int[0], rounded(normalColor, radius));
        view.setBackground(states);
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
