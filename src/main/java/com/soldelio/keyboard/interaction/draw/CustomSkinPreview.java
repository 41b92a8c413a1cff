package com.soldelio.keyboard.interaction.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.ui.skinui.custom.CustomBkg;

import java.util.Map;

/**
 * The theme being made in the custom theme editor. The editor sets these static values; while
 * {@link #isPreviewing} is set the keyboard preview draws from them instead of the applied
 * theme, and the exporter writes them out as the theme's INI.
 */
public class CustomSkinPreview {

    /** Set while the editor's keyboard preview is shown. */
    public static volatile boolean isPreviewing;
    /** Set while the preview is drawn into the exported preview image. */
    public static volatile boolean capturing;

    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_KEY_COLOR = 0x33FFFFFF;

    /** Resets every value to the editor's starting point. */
    public static void reset() {
        BaseBkg.type = 1;
        BaseBkg.wallpaper = null;
        BaseBkg.drawable = null;
        BaseBkg.brightness = 0;
        BaseBkg.level = 0;
        BaseBkg.presetIndex = -1;
        BaseBkg.selectedIndex = 0;
        BaseKey.color = DEFAULT_TEXT_COLOR;
        BaseKey.textColor = DEFAULT_TEXT_COLOR;
        BaseKey.keyColor = DEFAULT_KEY_COLOR;
        BaseKey.styleIndex = 0;
        BaseKey.keyBkgParams = null;
        BaseKey.fontParams = null;
        BaseKey.keyBkg = new BaseKey.KeyBkg();
        NormalKey.background = null;
        NormalKey.spaceBackground = null;
        FunctionKey.background = null;
        FunctionKey.backspaceBackground = null;
        FunctionKey.shiftBackground = null;
        FunctionKey.symbolsBackground = null;
        Bubble.background = null;
        Bubble.textColor = 0;
        CandidateBubble.background = null;
        CandidateBubble.pressedBackground = null;
        CandidateBubble.textColor = 0;
        CandidateBubble.highlightTextColor = 0;
    }

    /** The keyboard background: a picked image or a colour / gradient, darkened by brightness. */
    public static class BaseBkg {
        /** 0: image ({@link #wallpaper}); 1: colour ({@link #drawable}). */
        public static int type = 1;
        public static Bitmap wallpaper;
        public static CustomBkg.KbdBkgDrawable drawable;
        /** Darkening, 0 (none) to 100 (black), as exported (BRIGHTNESS). */
        public static int brightness;
        /** Same value as brightness, as the editor's slider keeps it (the slider shows twice it). */
        public static int level;
        /** Index of the background preset matched on import, -1 for none. */
        public static int presetIndex = -1;
        /** Index of the selected colour square. */
        public static int selectedIndex;

        public static void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
            type = 0;
        }

        public static void setDrawable(CustomBkg.KbdBkgDrawable d) {
            drawable = d;
            wallpaper = null;
            type = 1;
        }

        public static void setColor(int color) {
            CustomBkg.KbdBkgDrawable d = new CustomBkg.KbdBkgDrawable();
            d.setSolidColor(color);
            setDrawable(d);
        }

        /** Takes the slider's value (0 to 200). */
        public static void setBrightness(int progress) {
            int v = Math.max(0, Math.min(200, progress)) / 2;
            brightness = v;
            level = v;
        }
    }

    /** Key plates and key text. */
    public static class BaseKey {
        /** Key text colour. */
        public static int color = DEFAULT_TEXT_COLOR;
        public static int textColor = DEFAULT_TEXT_COLOR;
        /** Key plate colour. */
        public static int keyColor = DEFAULT_KEY_COLOR;
        /** Font size step chosen in the font page. */
        public static int styleIndex;
        /** Button page slider state ("color", "offset", "alpha", "color_result"). */
        public static Map<String, Number> keyBkgParams;
        /** Font page slider state ("color", "offset", "color_result"). */
        public static Map<String, Number> fontParams;
        public static KeyBkg keyBkg = new KeyBkg();

        /** The chosen button resource (a preset button pack) and its plate style. */
        public static class KeyBkg {
            /** Name of the preset button pack, exported as [BtnResInfo] ID. */
            public String buttonName;
            /** 0 flat, 1 rounded, 2 outlined, 3 image plates from the button pack. */
            public int style;

            public final boolean isLoaded() {
                return buttonName != null;
            }

            /** Keys use a button pack's images (style 3) instead of a colour plate. */
            public final boolean isSkinButton() {
                return style == 3;
            }

            public final void setResId(String name) {
                buttonName = name;
            }

            public final void setResId(int id) {
                buttonName = String.valueOf(id);
            }
        }

        /** Sets the key text colour. */
        public static void setColor(int c) {
            color = c;
            textColor = c;
        }

        public static void setKeyColor(int c) {
            keyColor = c;
        }

        /** Sets the plate style; colour plates replace the images of a button pack. */
        public static void setKeyStyle(Context context, int style) {
            keyBkg.style = style;
            if (style != 3) {
                NormalKey.background = null;
                NormalKey.spaceBackground = null;
                FunctionKey.background = null;
                FunctionKey.backspaceBackground = null;
                FunctionKey.shiftBackground = null;
                FunctionKey.symbolsBackground = null;
            }
        }

        /** A button of the button page was picked: its style becomes the plate style. */
        public static void loadButtonStyle(Context context, int id) {
            setKeyStyle(context, id);
        }

        public static void setButtonStyle(int id) {
            keyBkg.style = id;
        }

        /** A font size step was picked in the font page. */
        public static void setFont(int position) {
            styleIndex = Math.max(0, position);
        }

        /** A colour plate of the current style and key colour. */
        static Drawable createPlate(int plateColor) {
            StateListDrawable d = new StateListDrawable();
            d.addState(new int[]{android.R.attr.state_pressed}, shape(darker(plateColor)));
            d.addState(new int[]{}, shape(plateColor));
            return d;
        }

        private static Drawable shape(int c) {
            GradientDrawable g = new GradientDrawable();
            g.setShape(GradientDrawable.RECTANGLE);
            switch (keyBkg.style) {
                case 0:
                    g.setColor(c);
                    break;
                case 2:
                    g.setCornerRadius(12f);
                    g.setColor(Color.TRANSPARENT);
                    g.setStroke(3, c | 0xFF000000);
                    break;
                default:
                    g.setCornerRadius(12f);
                    g.setColor(c);
                    break;
            }
            return g;
        }

        private static int darker(int c) {
            int a = Math.min(255, Color.alpha(c) + 0x40);
            return Color.argb(a, Color.red(c) * 3 / 4, Color.green(c) * 3 / 4, Color.blue(c) * 3 / 4);
        }
    }

    public static class Keyboard {
        public static Drawable getBackground() {
            Drawable d = null;
            if (BaseBkg.type == 0 && BaseBkg.wallpaper != null) {
                d = new BitmapDrawable(BaseBkg.wallpaper);
            } else if (BaseBkg.drawable != null) {
                d = BaseBkg.drawable;
            }
            if (d == null) {
                d = new ColorDrawable(0xFF202124);
            }
            if (BaseBkg.brightness > 0) {
                d.setColorFilter(Color.argb(BaseBkg.brightness * 255 / 100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            } else {
                d.clearColorFilter();
            }
            return d;
        }
    }

    public static class NormalKey {
        static Drawable background;
        static Drawable spaceBackground;

        public static void setBackground(Drawable d) {
            background = d;
        }

        public static void setSpaceBackground(Drawable d) {
            spaceBackground = d;
        }

        public static Drawable getBackground() {
            return background != null ? background : BaseKey.createPlate(BaseKey.keyColor);
        }

        public static Drawable getSpaceBackground() {
            return spaceBackground != null ? spaceBackground : getBackground();
        }

        public static int getTextColor() {
            return BaseKey.textColor;
        }

        public static int getPressedTextColor() {
            return BaseKey.textColor;
        }

        /** Hint digits: the text colour, lighter. */
        public static int getDigitTextColor() {
            return (BaseKey.textColor & 0x00FFFFFF) | 0x99000000;
        }
    }

    public static class FunctionKey {
        static Drawable background;
        static Drawable backspaceBackground;
        static Drawable shiftBackground;
        static Drawable symbolsBackground;

        public static void setBackground(Drawable d) {
            background = d;
        }

        public static void setBackspaceBackground(Drawable d) {
            backspaceBackground = d;
        }

        public static void setShiftBackground(Drawable d) {
            shiftBackground = d;
        }

        public static void setSymbolsBackground(Drawable d) {
            symbolsBackground = d;
        }

        public static Drawable getBackground() {
            if (background != null) {
                return background;
            }
            int c = BaseKey.keyColor;
            int a = Math.min(255, Color.alpha(c) + 0x22);
            return BaseKey.createPlate(Color.argb(a, Color.red(c), Color.green(c), Color.blue(c)));
        }

        public static Drawable getBackspaceBackground() {
            return backspaceBackground != null ? backspaceBackground : getBackground();
        }

        public static Drawable getShiftBackground() {
            return shiftBackground != null ? shiftBackground : getBackground();
        }

        public static Drawable getSymbolsBackground() {
            return symbolsBackground != null ? symbolsBackground : getBackground();
        }

        public static int getTextColor() {
            return BaseKey.textColor;
        }
    }

    /** Key popup (magnifier). */
    public static class Bubble {
        static Drawable background;
        static int textColor;

        public static void setStyle(Drawable bg, int text) {
            background = bg;
            textColor = text;
        }

        public static Drawable getBackground() {
            return background;
        }

        public static int getTextColor() {
            return textColor;
        }
    }

    /** Candidate popup. */
    public static class CandidateBubble {
        static Drawable background;
        static Drawable pressedBackground;
        static int textColor;
        static int highlightTextColor;

        public static void setStyle(Drawable bg, Drawable pressedBg, int text, int highlightText) {
            background = bg;
            pressedBackground = pressedBg;
            textColor = text;
            highlightTextColor = highlightText;
        }

        public static Drawable getBackground() {
            return background;
        }

        public static Drawable getPressedBackground() {
            return pressedBackground;
        }

        public static int getTextColor() {
            return textColor;
        }

        public static int getHighlightTextColor() {
            return highlightTextColor;
        }
    }

    /** The candidate bar over the keyboard: transparent, in the key text colour. */
    public static class CandidateBar {
        public static Drawable getBackground() {
            return new ColorDrawable(Color.TRANSPARENT);
        }

        public static int getTextColor() {
            return BaseKey.textColor;
        }

        /** The first (highlighted) candidate. */
        public static int getFirstTextColor() {
            return BaseKey.textColor;
        }
    }
}
