package com.soldelio.skin2.upgrade;

import android.graphics.Color;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.soldelio.utilities.INIFileWraper;

import java.io.File;
import java.util.Locale;

import soldelio.keyboard.Skin;

/**
 * Turns an unpacked legacy theme (phoneSkin.ini / phoneTheme.ini with its images) into the
 * protobuf skin the new engine draws, and wraps single skins into collections.
 */
public class SkinUpgrade {
    private static final String TAG = "SkinUpgrade";

    public static final String PHONE_SKIN_INI = "phoneSkin.ini";
    public static final String PHONE_THEME_INI = "phoneTheme.ini";
    private static final String FONT_DIR = "font";

    /** One INI value address: section and option, e.g. ("WALLPAPER", "BG_IMAGE"). */
    public static class SecAndOpt {
        public final String section;
        public final String option;

        public SecAndOpt(String section, String option) {
            this.section = section;
            this.option = option;
        }

        /** Parses "Section:OPTION"; null when there is no colon. */
        public static SecAndOpt parse(String key) {
            if (key == null) {
                return null;
            }
            int colon = key.indexOf(':');
            if (colon <= 0) {
                return null;
            }
            return new SecAndOpt(key.substring(0, colon), key.substring(colon + 1));
        }

        @Override
        public String toString() {
            return section + ":" + option;
        }
    }

    /**
     * Wraps one skin set into a default collection (priority 0): one status, no periods, so the
     * package draws it at all hours.
     */
    public static Skin.AllSkinCollection toCollection(Skin.AllSkins skins) {
        Skin.AnimationStatus status = Skin.AnimationStatus.newBuilder().setSkins(skins).build();
        return Skin.AllSkinCollection.newBuilder()
                .setName(skins.label == null ? "" : skins.label)
                .setPriority(0)
                .addStatus(status)
                .build();
    }

    /**
     * The font a skin ships: the first .ttf/.otf in its directory or its "font" sub-directory;
     * "" when it ships none.
     */
    public static String getSkinFontPath(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        String found = findFont(new File(dir));
        if (found == null) {
            found = findFont(new File(dir, FONT_DIR));
        }
        return found == null ? "" : found;
    }

    private static String findFont(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            String n = f.getName().toLowerCase(Locale.US);
            if (f.isFile() && (n.endsWith(".ttf") || n.endsWith(".otf"))) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    /** True when dir holds a legacy theme this class can convert. */
    public static boolean isLegacySkinDir(File dir) {
        return new File(dir, PHONE_SKIN_INI).isFile() || new File(dir, PHONE_THEME_INI).isFile();
    }

    /**
     * Converts the legacy theme unpacked in dir. The wallpaper comes from [WALLPAPER] BG_IMAGE
     * or BG_COLOR, else from [Keyboard] BG_IMAGE; key images from the key tables when they name
     * files present in dir, else key plates of [WALLPAPER] KEY_COLOR. Returns null when dir holds
     * no legacy theme.
     */
    @WorkerThread
    public static Skin.AllSkinCollection upgrade(File dir, String label) {
        if (!isLegacySkinDir(dir)) {
            return null;
        }
        Skin.AllSkins.Builder builder = Skin.AllSkins.newBuilder();
        builder.setLabel(label == null ? "" : label);

        INIFileWraper theme = open(new File(dir, PHONE_THEME_INI));
        INIFileWraper skin = open(new File(dir, PHONE_SKIN_INI));

        Skin.Wallpaper.Builder wallpaper = Skin.Wallpaper.newBuilder();
        boolean hasWallpaper = false;
        String bgImage = fileValue(dir, skin, "WALLPAPER", "BG_IMAGE");
        if (bgImage == null) {
            bgImage = fileValue(dir, theme, "WALLPAPER", "BG_IMAGE");
        }
        if (bgImage == null) {
            bgImage = fileValue(dir, skin, "Keyboard", "BG_IMAGE");
        }
        if (bgImage != null) {
            wallpaper.setBackground(image(dir, bgImage));
            hasWallpaper = true;
        } else {
            int[] colors = colorValues(skin, "WALLPAPER", "BG_COLOR");
            if (colors == null) {
                colors = colorValues(theme, "WALLPAPER", "BG_COLOR");
            }
            if (colors != null) {
                // One colour fills the wallpaper; more make a top-to-bottom gradient.
                for (int c : colors) {
                    wallpaper.addIds(c);
                }
                hasWallpaper = true;
            }
        }
        if (hasWallpaper) {
            builder.setWallpaper(wallpaper);
        }

        // Key plates: the legacy tables KeyBg_Default (letters) and KeyBg_Function_Qwerty
        // (function keys), each with NORMAL and PRESSED images.
        Skin.KeySkin letter = keySkin(dir, skin, "KeyBg_Default");
        Skin.KeySkin function = keySkin(dir, skin, "KeyBg_Function_Qwerty");
        if (letter != null || function != null) {
            Skin.KeyboardSkin.Builder keyboard = Skin.KeyboardSkin.newBuilder();
            if (letter != null) {
                for (int i = 0; i < 4; i++) {
                    keyboard.addRow(Skin.KeyRowSkin.newBuilder().addKeySkins(letter).build());
                }
                keyboard.setSpaceKey(letter);
                // key previews and long-press alternates: the letter plate and its label colours
                Skin.PopupSkin popup = Skin.PopupSkin.newBuilder()
                        .setBorderImg(Skin.BorderImg.newBuilder().setImage(letter.getNormalImg()))
                        .setKeySkin(letter).build();
                keyboard.setPopup(popup).setPopupHighlight(popup);
            }
            Skin.KeySkin f = function != null ? function : letter;
            keyboard.setShiftKey(f);
            keyboard.setDeleteKey(f);
            keyboard.setEnterKey(f);
            keyboard.setSymbolKey(f);
            keyboard.setLanguageKey(f);
            keyboard.setEmojiKey(f);
            String bg = fileValue(dir, skin, "Keyboard", "BG_IMAGE");
            if (bg != null) {
                keyboard.setBackground(image(dir, bg));
            }
            builder.setKeyboardSkin(keyboard);
        }

        return toCollection(builder.build());
    }

    private static Skin.KeySkin keySkin(File dir, INIFileWraper ini, String table) {
        String normal = fileValue(dir, ini, table, "NORMAL");
        Skin.KeySkin.Builder key = Skin.KeySkin.newBuilder();
        if (normal != null) {
            key.setNormalImg(image(dir, normal));
            String pressed = fileValue(dir, ini, table, "PRESSED");
            if (pressed != null) {
                key.setPressedImg(image(dir, pressed));
            }
        } else {
            // A custom theme without a button pack: plates of [WALLPAPER] KEY_COLOR, a little
            // more opaque when pressed; -1 with KEYSTYLE 3 (a pack that was not loaded) is the
            // editor's default plate, as CustomThemeUtils reads it.
            Integer plate = colorValue(ini, "WALLPAPER", "KEY_COLOR");
            if (plate == null) {
                return null;
            }
            if (plate == -1 && "3".equals(value(ini, "WALLPAPER", "KEYSTYLE"))) {
                plate = 0x33FFFFFF;
            }
            int pressedAlpha = Math.min(255, Color.alpha(plate) + 0x40);
            key.setNormalImg(Skin.Img.newBuilder().setWidth(plate))
                    .setPressedImg(Skin.Img.newBuilder().setWidth((pressedAlpha << 24) | (plate & 0x00FFFFFF)));
        }
        // A KeySkin's width, offsetX, height and offsetY are read as the label, pressed label,
        // hint and highlight colours (KeyVisualAttributes); the custom editor keeps its text
        // colour as [WALLPAPER] COLOR.
        Integer text = colorValue(ini, "TextStyle", "TEXT_COLOR");
        if (text == null) {
            text = colorValue(ini, "WALLPAPER", "COLOR");
        }
        if (text != null) {
            Integer textPressed = colorValue(ini, "TextStyle", "TEXT_COLOR_PRESSED");
            key.setWidth(text).setOffsetX(textPressed != null ? textPressed : text).setHeight(text).setOffsetY(text);
        }
        return key.build();
    }

    private static INIFileWraper open(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            return new INIFileWraper(file.getAbsolutePath(), "UTF-8");
        } catch (Throwable e) {
            Log.w(TAG, "cannot read " + file, e);
            return null;
        }
    }

    private static String value(INIFileWraper ini, String section, String option) {
        if (ini == null) {
            return null;
        }
        try {
            String v = ini.getValue(section, option);
            return TextUtils.isEmpty(v) ? null : v.trim();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The value's first comma-separated token, when it names a file in dir. */
    private static String fileValue(File dir, INIFileWraper ini, String section, String option) {
        String v = value(ini, section, option);
        if (v == null) {
            return null;
        }
        String name = v.split(",")[0].trim();
        return new File(dir, name).isFile() ? name : null;
    }

    /**
     * A colour value: "0xAARRGGBB", "#RRGGBB", or the custom editor's gradient
     * "ORIENTATION,stops,0x..,0x.." (its colours). Null when unset or unreadable.
     */
    private static int[] colorValues(INIFileWraper ini, String section, String option) {
        String v = value(ini, section, option);
        if (v == null) {
            return null;
        }
        String[] parts = v.split(",");
        if (parts.length == 1) {
            Integer c = colorValue(ini, section, option);
            return c == null ? null : new int[]{c};
        }
        java.util.List<Integer> colors = new java.util.ArrayList<>();
        for (int i = 2; i < parts.length; i++) {
            Integer c = parseColor(parts[i].trim());
            if (c != null) {
                colors.add(c);
            }
        }
        if (colors.isEmpty()) {
            return null;
        }
        int[] out = new int[colors.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = colors.get(i);
        }
        return out;
    }

    private static Integer parseColor(String s) {
        try {
            if (s.startsWith("#")) {
                return Color.parseColor(s);
            }
            if (s.startsWith("0x") || s.startsWith("0X")) {
                return (int) Long.parseLong(s.substring(2), 16);
            }
            return (int) Long.parseLong(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Integer colorValue(INIFileWraper ini, String section, String option) {
        String v = value(ini, section, option);
        if (v == null) {
            return null;
        }
        try {
            String s = v.split(",")[0].trim();
            if (s.startsWith("#")) {
                return Color.parseColor(s);
            }
            if (s.startsWith("0x") || s.startsWith("0X")) {
                return (int) Long.parseLong(s.substring(2), 16);
            }
            return (int) Long.parseLong(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An Img's width is read as its tint colour (SkinUtils), so the picture's size is not kept. */
    private static Skin.Img image(File dir, String name) {
        return Skin.Img.newBuilder().setName(name).build();
    }
}
