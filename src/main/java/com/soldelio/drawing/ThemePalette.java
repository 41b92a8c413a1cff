package com.soldelio.drawing;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.MainThread;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;

import com.soldelio.ime.R;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.utilities.ColorUtils;
import com.soldelio.utilities.CompatibilityUtils;

import soldelio.keyboard.Skin;

/**
 * define the {@link Adapter} interface to deal with theme's deployment of
 * the palette in the DrawBoard interaction
 */
public class ThemePalette {

    /**
     * Adapter for DrawBoard
     */
    interface Adapter {

        /**
         * initialize the icon drawable
         *
         * @param undo  the undo button
         * @param reset the reset button
         * @param send  the send button
         */
        @MainThread
        void setIcons(ImageView undo, ImageView reset, ImageView send);

        /**
         * tint the buttons
         *
         * @param undo  the undo button
         * @param reset the reset button
         * @param send  the send button
         * @param color the tint color
         */
        @MainThread
        void setTint(ImageView undo, ImageView reset, ImageView send, int color);
    }

    static final String TAG = "ThemePalette";

    Skin.DrawBoard drawBoard;
    /** The skin's draw-board colours by name; null when the skin has none. */
    DrawBoardConf drawBoardConf;
    SkinPackage skinPackage;

    /**
     * The draw-board colours of a skin, read from the nine fields of Skin.DrawBoard in field
     * order: text, button, divider, brush, canvas, image divider, flag icon, enabled tint,
     * disabled tint.
     */
    static final class DrawBoardConf {
        final int textColor;
        final int buttonColor;
        final int dividerColor;
        final int brushColor;
        final int canvasColor;
        final int imageDividerColor;
        final int flagIcon;
        final int enabledColor;
        final int disabledColor;

        private DrawBoardConf(Skin.DrawBoard b) {
            textColor = b.getFirstValue();
            buttonColor = b.secondValue;
            dividerColor = b.thirdValue;
            brushColor = b.fourthValue;
            canvasColor = b.fifthValue;
            imageDividerColor = b.sixthValue;
            flagIcon = b.seventhValue;
            enabledColor = b.eighthValue;
            disabledColor = b.ninthValue;
        }

        /** null when the skin sets no draw-board colours (every field unset). */
        static DrawBoardConf from(Skin.DrawBoard b) {
            if (b == null || (b.getFirstValue() == 0 && b.secondValue == 0 && b.thirdValue == 0
                    && b.fourthValue == 0 && b.fifthValue == 0 && b.sixthValue == 0
                    && b.seventhValue == 0 && b.eighthValue == 0 && b.ninthValue == 0)) {
                return null;
            }
            return new DrawBoardConf(b);
        }
    }

    /** Pressed/selected background in color; the name DrawBoard uses. */
    @MainThread
    static void applyColor(View view, int color) {
        applyStateBackground(view, color);
    }

    Adapter adapter;


    /**
     * Background that shows the rounded color fill only while the view is pressed or selected, and
     * is transparent in every other state.
     */
    @MainThread
    static void applyStateBackground(View view, int color) {
        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable transparent = new GradientDrawable();
        transparent.setColor(Color.TRANSPARENT);

        SecondLevelCateDrawable secondDrawable = new SecondLevelCateDrawable(view.getContext(), color);

        // The same drawable instance serves both the pressed and the selected state.
        drawable.addState(new int[] { android.R.attr.state_pressed }, secondDrawable);
        drawable.addState(new int[] { android.R.attr.state_selected }, secondDrawable);
        // StateListDrawable uses the first matching entry, so the wildcard has to stay last or it
        // would hide the pressed and selected entries.
        drawable.addState(StateSet.WILD_CARD, transparent);

        CompatibilityUtils.setBackground(view, drawable);
    }

    /**
     * Sets the enabled state on all three buttons, then retints them from the skin; with no
     * drawBoard the filters stay cleared.
     */
    @MainThread
    public final void setButtonsEnabled(ImageView undo, ImageView reset, ImageView send, boolean enabled) {
        undo.setEnabled(enabled);
        reset.setEnabled(enabled);
        send.setEnabled(enabled);

        // Clearing first removes a filter left by an earlier call, even when drawBoard is null or
        // the adapter's setTint does nothing.
        undo.clearColorFilter();
        reset.clearColorFilter();
        send.clearColorFilter();

        // tint the icons with the skin's colors
        if (drawBoardConf != null) {
            int enabledColor;

            if (enabled) {
                // The skin gives the enabled and the disabled colors.
                enabledColor = this.drawBoardConf.enabledColor;
            } else {
                enabledColor = this.drawBoardConf.disabledColor;
            }

            // Upgradable packages replace the skin colors with a fixed light grey, at 38% alpha
            // when disabled; skinPackage must be non-null whenever drawBoard is set.
            if (skinPackage.isUpgradable()) {
                if (enabled) {
                    enabledColor = 0xffdfdfdf;
                } else {
                    enabledColor = ColorUtils.withAlphaFraction(0xffdfdfdf, 0.38f);
                }
            }

            // adapter must be set whenever drawBoard is; the Dark, Blue and White adapters ignore
            // the color and keep their drawables' own colors.
            this.adapter.setTint(undo, reset, send, enabledColor);
        }

    }

    // adapters for various themes

    /**
     * tints the icons with a color filter
     */
    static class DynamicAdapter implements Adapter {

        @Override
        @MainThread
        public final void setIcons(ImageView undo, ImageView reset, ImageView send) {
            // set the default drawable
            undo.setImageResource(R.drawable.drawboard_icon_undo);
            reset.setImageResource(R.drawable.drawboard_icon_reset);
            send.setImageResource(R.drawable.drawboard_icon_send);
        }

        @Override
        @MainThread
        public final void setTint(ImageView undo, ImageView reset, ImageView send, int color) {
            // tint with the given color
            undo.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            reset.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            send.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * same as the dark adapter
     */
    static class BlueAdapter extends DarkAdapter {
    }

    /**
     * uses the dark drawables
     */
    static class DarkAdapter implements Adapter {

        @Override
        @MainThread
        public final void setIcons(ImageView undo, ImageView reset, ImageView send) {
            undo.setImageResource(R.drawable.drawboard_btn_undo_dark);
            reset.setImageResource(R.drawable.drawboard_btn_reset_dark);
            send.setImageResource(R.drawable.drawboard_btn_send_dark);
        }

        /**
         * The color is ignored, so these icons change only through setEnabled and
         * clearColorFilter.
         */
        @Override
        @MainThread
        public final void setTint(ImageView undo, ImageView reset, ImageView send, int color) {
        }
    }

    /**
     * Uses the light drawables; like the dark adapter, it ignores the tint.
     */
    static class WhiteAdapter implements Adapter {

        @Override
        @MainThread
        public final void setIcons(ImageView undo, ImageView reset, ImageView send) {
            undo.setImageResource(R.drawable.drawboard_btn_undo);
            reset.setImageResource(R.drawable.drawboard_btn_reset);
            send.setImageResource(R.drawable.drawboard_btn_send);
        }

        @Override
        @MainThread
        public final void setTint(ImageView undo, ImageView reset, ImageView send, int color) {
        }
    }
}
