package com.soldelio.skin;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

/**
 * The look of a theme made in the custom theme editor (pack type CUSTOM_WALLPAPER). Its
 * phoneSkin.ini holds one [WALLPAPER] section: BG_IMAGE or BG_COLOR (a colour, or
 * "ORIENTATION,stops,colour,colour..."), BRIGHTNESS (0-100), KEYSTYLE (0 flat, 1 rounded,
 * 2 outlined, 3 button pack images), KEY_COLOR and COLOR (key text), colours as ARGB ints.
 * The no-argument getters read the loaded theme; the others compute the editor's preview.
 */
public class CustomThemeUtils {

    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_KEY_COLOR = 0x33FFFFFF;

    static int textColor() {
        return intValue("WALLPAPER:COLOR", DEFAULT_TEXT_COLOR);
    }

    static int keyColor() {
        int c = intValue("WALLPAPER:KEY_COLOR", DEFAULT_KEY_COLOR);
        return c == -1 && keyStyle() == 3 ? DEFAULT_KEY_COLOR : c;
    }

    static int keyStyle() {
        return intValue("WALLPAPER:KEYSTYLE", 1);
    }

    static int brightness() {
        return Math.max(0, Math.min(100, intValue("WALLPAPER:BRIGHTNESS", 0)));
    }

    private static int intValue(String key, int defaultValue) {
        String v = ThemeUtils.getString(key);
        if (TextUtils.isEmpty(v)) {
            return defaultValue;
        }
        try {
            return Long.decode(v.trim()).intValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    static int withAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    static Drawable plate(int color, int style) {
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.RECTANGLE);
        if (style != 0) {
            g.setCornerRadius(12f);
        }
        if (style == 2) {
            g.setColor(Color.TRANSPARENT);
            g.setStroke(3, color | 0xFF000000);
        } else {
            g.setColor(color);
        }
        return g;
    }

    static Drawable pressable(int color, int style) {
        StateListDrawable d = new StateListDrawable();
        int pressedAlpha = Math.min(255, Color.alpha(color) + 0x40);
        d.addState(new int[]{android.R.attr.state_pressed}, plate(withAlpha(color, pressedAlpha), style));
        d.addState(new int[]{}, plate(color, style));
        return d;
    }

    /** Parses BG_COLOR: "0xAARRGGBB" or "ORIENTATION,stops,0x..,0x..". */
    static Drawable parseBackground(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            String[] parts = value.split(",");
            if (parts.length == 1) {
                return new ColorDrawable(Long.decode(parts[0].trim()).intValue());
            }
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
            try {
                orientation = GradientDrawable.Orientation.valueOf(parts[0].trim());
            } catch (IllegalArgumentException ignored) {
                // keep top to bottom
            }
            int[] colors = new int[Math.max(0, parts.length - 2)];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = Long.decode(parts[i + 2].trim()).intValue();
            }
            if (colors.length == 0) {
                return null;
            }
            if (colors.length == 1) {
                return new ColorDrawable(colors[0]);
            }
            return new GradientDrawable(orientation, colors);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static class Keyboard {
        public static Drawable getBackground() {
            Drawable d = ThemeUtils.getImageDrawable("WALLPAPER:BG_IMAGE");
            if (d == null) {
                d = parseBackground(ThemeUtils.getString("WALLPAPER:BG_COLOR"));
            }
            if (d == null) {
                d = new ColorDrawable(0xFF202124);
            }
            int b = brightness();
            if (b > 0) {
                d = d.mutate();
                d.setColorFilter(Color.argb(b * 255 / 100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            }
            return d;
        }
    }

    public static class NormalKey {
        public static Drawable getBackground() {
            if (keyStyle() == 3) {
                Drawable images = ThemeUtils.getStateListDrawable("KeyBg_Default");
                if (images != null) {
                    return images;
                }
            }
            return pressable(keyColor(), keyStyle());
        }

        public static int getTextColor() {
            return textColor();
        }

        public static int getPressedTextColor() {
            return textColor();
        }
    }

    public static class FunctionKey {
        public static Drawable getBackground() {
            if (keyStyle() == 3) {
                Drawable images = ThemeUtils.getStateListDrawable("KeyBg_Function_Qwerty");
                if (images != null) {
                    return images;
                }
            }
            int c = keyColor();
            return pressable(withAlpha(c, Math.min(255, Color.alpha(c) + 0x22)), keyStyle());
        }

        public static int getTextColor() {
            return textColor();
        }

        public static int getPressedTextColor() {
            return textColor();
        }
    }

    public static class SpaceKey {
        public static int getIconColor() {
            return textColor();
        }

        public static int getPressedIconColor() {
            return textColor();
        }
    }

    public static class CandidateBar {
        public static Drawable getBackground() {
            return new ColorDrawable(Color.TRANSPARENT);
        }

        public static Drawable getPressedBackground() {
            return new ColorDrawable(withAlpha(textColor(), 0x35));
        }

        public static int getTextColor() {
            return textColor();
        }

        public static int getHighlightTextColor() {
            return textColor();
        }
    }

    /** Key popup. rid is the key text colour of the editor. */
    public static class Bubble {
        public static Drawable getBackground() {
            return getBackground(textColor(), brightness());
        }

        public static int getTextColor() {
            return getTextColor(textColor());
        }

        /** A rounded plate dark enough for light text and light enough for dark text. */
        public static Drawable getBackground(int rid, int brightness) {
            boolean lightText = ThemeUtils.getBrightness(rid) > 128;
            int base = lightText ? 0xFF303134 : 0xFFF1F3F4;
            GradientDrawable g = new GradientDrawable();
            g.setShape(GradientDrawable.RECTANGLE);
            g.setCornerRadius(12f);
            g.setColor(base);
            return g;
        }

        public static int getTextColor(int rid) {
            return rid | 0xFF000000;
        }
    }

    /** Candidate popup. */
    public static class BubbleCandidate {
        public static Drawable getBackground() {
            return getBackground(textColor());
        }

        public static Drawable getPressedBackground() {
            return getPressedBackground(textColor());
        }

        public static int getTextColor() {
            return Bubble.getTextColor(textColor());
        }

        public static int getHighlightTextColor() {
            return Bubble.getTextColor(textColor());
        }

        public static Drawable getBackground(int rid) {
            return Bubble.getBackground(rid, 0);
        }

        public static Drawable getPressedBackground(int rid) {
            return new ColorDrawable(withAlpha(rid, 0x35));
        }
    }

    public static class FullNameView {
        public static int getBackgroundColor() {
            boolean lightText = ThemeUtils.getBrightness(textColor()) > 128;
            return lightText ? 0xF2303134 : 0xF2F1F3F4;
        }
    }

    public static class SettingBoard {
        public static int getBackgroundColor() {
            return FullNameView.getBackgroundColor();
        }

        public static int getPressedColor() {
            return withAlpha(textColor(), 0x35);
        }

        public static int getIconColor() {
            return textColor();
        }

        public static int getHighlightColor() {
            return textColor();
        }
    }
}
