package com.soldelio.keyboard.views.drawables;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.CrossSecondaryKey;
import com.soldelio.utilities.CommonUtils;

public class DrawableUtils {
    /**
     * Create a solid color {@link StateListDrawable} for setting a view background/foreground.
     *
     * @param enabledColor a color to apply when this view is enabled
     * @param pressedColor a color to apply when this view is pressed
     * @return the created {@link StateListDrawable}
     */
    public static StateListDrawable createColorStateDrawable(int enabledColor, int pressedColor) {
        // A StateListDrawable uses the first state that matches, and a pressed view is also
        // enabled, so pressed must come before enabled.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(DrawableStates.statePressed, new ColorDrawable(pressedColor));
        drawable.addState(DrawableStates.stateEnabled, new ColorDrawable(enabledColor));
        return drawable;
    }

    public static StateListDrawable createThreeStateColorDrawable(int enabledColor, int pressedColor, int disabledColor) {
        StateListDrawable drawable = new StateListDrawable();
        // Disabled comes first so a disabled view that is pressed still shows the disabled color.
        drawable.addState(DrawableStates.stateNotEnabled, new ColorDrawable(disabledColor));
        drawable.addState(DrawableStates.statePressed, new ColorDrawable(pressedColor));
        drawable.addState(DrawableStates.stateEnabled, new ColorDrawable(enabledColor));
        return drawable;
    }

    /**
     * Returns null when context is null.
     */
    public static StateListDrawable createResourceStateDrawable(Context context, @DrawableRes int resId, int enabledColor, int disabledColor) {
        if (context == null) {
            return null;
        }

        StateListDrawable drawable = new StateListDrawable();
        Drawable disabledDrawable = loadTintedDrawable(context, resId, disabledColor);
        Drawable enabledDrawable = loadTintedDrawable(context, resId, enabledColor);
        drawable.addState(DrawableStates.stateNotEnabled, disabledDrawable);
        drawable.addState(DrawableStates.stateEnabled, enabledDrawable);
        return drawable;
    }

    public static StateListDrawable createCheckedResourceDrawable(Context context, @DrawableRes int defaultImg, int enabledColor, @DrawableRes int checkedImg, int checkedColor) {
        if (context == null) {
            return null;
        }

        StateListDrawable drawable = new StateListDrawable();
        Drawable checkedDrawable = loadTintedDrawable(context, checkedImg, checkedColor);
        Drawable enabledDrawable = loadTintedDrawable(context, defaultImg, enabledColor);
        // Checked comes before enabled, because a checked view is usually enabled as well.
        drawable.addState(DrawableStates.stateChecked, checkedDrawable);
        drawable.addState(DrawableStates.stateEnabled, enabledDrawable);
        return drawable;
    }

    public static StateListDrawable createSelectorDrawable(Context context, Drawable enabledDrawable, Drawable selectedDrawable) {
        // Returns null if either drawable is missing or both are the same instance.
        if (context == null || enabledDrawable == null || selectedDrawable == null || enabledDrawable == selectedDrawable) {
            return null;
        }

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(DrawableStates.stateSelected, selectedDrawable);
        drawable.addState(DrawableStates.stateEnabled, enabledDrawable);
        return drawable;
    }

    /**
     * An icon for a button viewHeight pixels tall: the drawable tinted with iconColor, kept at its
     * intrinsic size when that fits and otherwise scaled down to the height by the view.
     */
    public static Drawable createIconDrawable(Context context, @DrawableRes int resId, int viewHeight, int iconColor) {
        Drawable icon = loadTintedDrawable(context, resId, iconColor);
        if (icon != null && viewHeight > 0 && icon.getIntrinsicHeight() > viewHeight) {
            int width = icon.getIntrinsicHeight() > 0
                    ? icon.getIntrinsicWidth() * viewHeight / icon.getIntrinsicHeight() : viewHeight;
            icon.setBounds(0, 0, width, viewHeight);
        }
        return icon;
    }

    private static Drawable loadTintedDrawable(Context context, @DrawableRes int drawableId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        // A color of 0 means "no tint". mutate() gives this drawable its own state, so the filter
        // does not reach other drawables loaded from the same resource.
        if (drawable != null && color != 0) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /**
     * Creates the layered background of a cross secondary key, with a border and a solid fill color.
     *
     * @param position    0 left, 1 top, 2 right, 3 bottom, 4 center
     * @param context     the {@link Context} to load the drawables from
     * @param borderColor the border color to apply
     * @param fillColor   the fill color of this drawable
     * @param mode        the border look mode of this drawable
     * @return the newly created {@link LayerDrawable}
     */
    public static Drawable createCrossSecondaryKeyBackground(int position, Context context, int borderColor, int fillColor, CrossSecondaryKey.Mode mode) {
        // position must be 0..4. Any other value leaves -1, which is not a valid drawable
        // resource.
        @DrawableRes int rawResId = -1;

        switch (position) {
            case 0:
                rawResId = R.drawable.cross_secondary_key_bg_left;
                break;

            case 1:
                rawResId = R.drawable.cross_secondary_key_bg_top;
                break;

            case 2:
                rawResId = R.drawable.cross_secondary_key_bg_right;
                break;

            case 3:
                rawResId = R.drawable.cross_secondary_key_bg_bottom;
                break;

            case 4:
                // Select the center shape according to how other keys are displayed.
                switch (mode) {
                    case LeftCenterRight:
                        rawResId = R.drawable.cross_secondary_key_bg_center_top_bottom_border;
                        break;

                    case LeftTopCenterRight:
                        rawResId = R.drawable.cross_secondary_key_bg_center_bottom_border;
                        break;

                    default:
                        rawResId = R.drawable.cross_secondary_key_bg_center;
                        break;
                }
                break;
        }

        // Each resource must be a layer list whose first layer is a shape, or these casts fail.
        LayerDrawable drawable = (LayerDrawable) ContextCompat.getDrawable(context, rawResId);
        GradientDrawable expandedDrawable = (GradientDrawable) drawable.getDrawable(0);
        // Adding 0.5 before truncating rounds the value from CommonUtils.dipToPixels to the nearest pixel.
        // For example, 2.625 becomes 3.
        expandedDrawable.setStroke((int) (CommonUtils.dipToPixels(context, 1.0f) + 0.5), borderColor);
        expandedDrawable.setColor(fillColor);

        // An optional second layer takes the fill with a zero-width stroke, so only the first
        // layer draws a border.
        if (drawable.getNumberOfLayers() > 1) {
            expandedDrawable = (GradientDrawable) drawable.getDrawable(1);
            expandedDrawable.setColor(fillColor);
            expandedDrawable.setStroke(0, borderColor);
        }
        return drawable;
    }

    /**
     * Reduce the alpha channel of a color by half.
     *
     * @param color the color whose alpha channel needs reducing.
     * @return the color with the reduced alpha channel
     */
    public static int halveAlpha(int color) {
        // The mask with 0xFF undoes the sign extension from >>. For example, 0x80FF0000 gives
        // alpha 128, halved to 64, so the result is 0x40FF0000.
        int alpha = (color & 0xFF000000) >> 24 & 0xFF;
        // The result is truncated, so 255 becomes 127 and 1 becomes 0.
        alpha = (int) (alpha * 0.5f);
        alpha = (alpha & 0xFF) << 24;
        return (color & 0x00FFFFFF) | alpha;
    }
}
