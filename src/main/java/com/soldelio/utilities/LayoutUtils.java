package com.soldelio.utilities;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Unit conversions and layout direction for views built in code.
 */
public final class LayoutUtils {
    /**
     * Emoji glyph size in the emoji candidate strip, about two thirds of its 39 dp cell
     * (see keyboard.emoji.EmojiCandiConfig).
     */
    private static final float EMOJI_TEXT_SIZE_DP = 26f;

    private LayoutUtils() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** dp to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * getDensity(context));
    }

    /** dp to pixels, unrounded. */
    public static float toPx(Context context, float dp) {
        return dp * getDensity(context);
    }

    /** Text size in pixels for emoji drawn in the emoji candidate strip. */
    public static float getEmojiTextSize(Context context) {
        return toPx(context, EMOJI_TEXT_SIZE_DP);
    }

    /** Whether the current locale is written right to left (always false before API 17). */
    public static boolean isRtl() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Same as {@link #isRtl()}. */
    public static boolean isLayoutRtl() {
        return isRtl();
    }

    /** Whether content is aligned to the right edge, which is the case for right-to-left locales. */
    public static boolean isRightAligned() {
        return isRtl();
    }
}
