/*
 * Supplies skin-specific styling for the sound picker's volume switch, explore-more background and
 * volume highlight. One Adapter per skin family returns these values. On each skin change the
 * picker view creates the adapter and writes it straight into the package-private fields here,
 * together with the current sound picker and title bar settings; these fields stay null until the
 * first successful refresh. Backgrounds come from createGradient as left-to-right rectangles whose
 * corners the view rounds with cornerRadius.
 */
package com.soldelio.keyboard.views.settingPanel.sound;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.MainThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.soldelio.ime.R;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.ui.skinui.custom.fixcrash.FlatCheckView;
import com.soldelio.utilities.ColorUtils;

import soldelio.keyboard.Skin;

public class SoundPickerPalette {

    static final String TAG = "SoundPickerPalette";
    Adapter adapter; // applied adapter
    Skin.SoundPicker soundPicker; // cache current sound picker under skin-refreshed
    Skin.FunctionTitleBar titleBar;

    /**
     * Pixel radius the view applies to each background an adapter creates; fixed at construction.
     */
    final float cornerRadius;

    public SoundPickerPalette(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Styling strategy chosen per skin; only DynamicAdapter uses the passed sound picker or base
     * color, and the others return fixed colors.
     */
    interface Adapter {
        @MainThread
        void styleCheckView(FlatCheckView checkView);

        GradientDrawable createBackground(Skin.SoundPicker soundPicker);

        /**
         * get highlight color for the volume controls
         *
         * @param baseColor picker's color.
         * @return the shadowed picker's color for dynamic adapter and a fixed color for others.
         */
        int getHighlightColor(int baseColor);
    }

    /**
     * Follows the skin's own colors: all three thumb colors are white, and the background uses the
     * picker color for both gradient ends, which gives a flat fill.
     */
    static class DynamicAdapter implements Adapter {

        @MainThread
        @Override
        public final void styleCheckView(FlatCheckView checkView) {
            checkView.setThumbColors(Color.WHITE, Color.WHITE, Color.WHITE);
        }

        @Override
        public final GradientDrawable createBackground(Skin.SoundPicker soundPicker) {
            final int color = soundPicker.color;
            return createGradient(color, color);
        }

        @Override
        public final int getHighlightColor(int baseColor) {
            return ColorUtils.overlayShadow(baseColor);
        }
    }

    /**
     * Fixed palette: thumb colors come from white-skin color resources, and the passed picker and
     * base color are ignored.
     */
    static class WhiteAdapter implements Adapter {

        @MainThread
        @Override
        public final void styleCheckView(FlatCheckView checkView) {
            final Context context = checkView.getContext();
            checkView.setThumbColors(Color.WHITE,
                    ContextCompat.getColor(context, R.color.sound_switch_thumb_on_start_white),
                    ContextCompat.getColor(context, R.color.sound_switch_thumb_on_end_white));
        }

        @Override
        public final GradientDrawable createBackground(Skin.SoundPicker soundPicker) {
            return createGradient(Color.parseColor("#FF8167FF"), Color.parseColor("#FF4684FF"));
        }

        @Override
        public final int getHighlightColor(int baseColor) {
            return -5263677;
        }
    }

    /**
     * Fixed palette with dark-skin thumb resources; BlueAdapter reuses its styleCheckView.
     */
    static class DarkAdapter implements Adapter {

        @MainThread
        @Override
        public final void styleCheckView(FlatCheckView checkView) {
            final Context context = checkView.getContext();
            checkView.setThumbColors(ContextCompat.getColor(context, R.color.sound_switch_thumb_off_dark),
                    ContextCompat.getColor(context, R.color.sound_switch_thumb_on_dark),
                    ContextCompat.getColor(context, R.color.sound_switch_thumb_on_dark));
        }

        @Override
        public GradientDrawable createBackground(Skin.SoundPicker soundPicker) {
            return createGradient(Color.parseColor("#FF00E0E5"), Color.parseColor("#FF2F9CFF"));
        }

        @Override
        public int getHighlightColor(int baseColor) {
            return -5263677;
        }
    }

    /**
     * Fixed palette; the first thumb color is a literal, while the other two come from the
     * white-skin resources in the reverse order from WhiteAdapter.
     */
    static class DarkNewAdapter implements Adapter {
        @MainThread
        @Override
        public void styleCheckView(FlatCheckView checkView) {
            Context context = checkView.getContext();
            int offColor = ContextCompat.getColor(context, R.color.sound_switch_thumb_on_start_white);
            int highlightColor = ContextCompat.getColor(context, R.color.sound_switch_thumb_on_end_white);
            checkView.setThumbColors(0xFFDFDFDF, highlightColor, offColor);
        }

        @Override
        public GradientDrawable createBackground(Skin.SoundPicker soundPicker) {
            return createGradient(Color.parseColor("#FF4684FF"), Color.parseColor("#FF8167FF"));
        }

        @Override
        public int getHighlightColor(int baseColor) {
            return -5920332;
        }
    }

    /**
     * Keeps DarkAdapter's thumb styling and replaces only the background gradient and highlight
     * color; both overrides are final.
     */
    static class BlueAdapter extends DarkAdapter {

        @Override
        public final GradientDrawable createBackground(Skin.SoundPicker soundPicker) {
            return createGradient(Color.parseColor("#FF2FA6FF"), Color.parseColor("#FF08EAEF"));
        }

        @Override
        public final int getHighlightColor(int baseColor) {
            return -4599297;
        }
    }

    /**
     * Builds a new drawable on each call, so each caller can set its own corner radius without
     * affecting others.
     */
    private static GradientDrawable createGradient(final int color1, final int color2) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color1, color2});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }

    /**
     * Paints the view with the current skin's common panel background color; it reads only the
     * skin package, not the adapter, so it does not depend on an adapter being set.
     */
    public static void applyBackground(final View view, final SkinPackage skinPackage) {
        view.setBackgroundColor(skinPackage.getCurrentSkinsOrEmpty().getPanelCommonBkg().color);
    }
}
