package com.soldelio.keyboard.views.keyboard.drawing;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.utilities.CommonUtils;

/**
 * This class loads, caches, and manages key icons in this keyboard.
 */
public class KeyboardIconsSet {
    private static final String logTag = KeyboardIcon.class
            .getSimpleName();

    /**
     * Keyboard icon identifiers.
     */
    public static enum KeyboardIcon {
        KEYBOARD_ICON_NONE, KEYBOARD_ICON_SHIFT, // 1
        KEYBOARD_ICON_SHIFT_SHIFTED, KEYBOARD_ICON_SHIFT_SHIFT_LOCKED, KEYBOARD_ICON_DELETE, KEYBOARD_ICON_SETTING, // 5
        KEYBOARD_ICON_SPACE, KEYBOARD_ICON_NUMBER_SPACE, KEYBOARD_ICON_ENTER, KEYBOARD_ICON_SEARCH, KEYBOARD_ICON_SEND, // 10
        KEYBOARD_ICON_DONE, KEYBOARD_ICON_NEXT, KEYBOARD_ICON_ZWNJ, KEYBOARD_ICON_ZWJ, KEYBOARD_ICON_VOICE, // 15
        KEYBOARD_ICON_EMOJI, KEYBOARD_ICON_SUDOKU, KEYBOARD_ICON_LAN_SWITCH_LEFT, KEYBOARD_ICON_LAN_SWITCH_RIGHT, KEYBOARD_ICON_ZWNJ_POPUP, // 20
        KEYBOARD_ICON_ZWJ_POPUP, KEYBOARD_ICON_TIBETAN_DOWN_ARRAY, KEYBOARD_ICON_REVERSE_ORDER, KEYBOARD_ICON_CURSOR_LEFT, KEYBOARD_ICON_CURSOR_RIGHT, // 25
        KEYBOARD_ICON_CURSOR_ARABIC_DIACRITIC_UPPER, KEYBOARD_ICON_CURSOR_ARABIC_DIACRITIC_LOWER, KEYBOARD_ICON_GO
    }

    private final Drawable[] drawables = new Drawable[iconCount];
    private final boolean[] tintable = new boolean[iconCount];

    private static int iconCount = KeyboardIcon
            .values().length;
    /** One drawable per KeyboardIcon, in its order; 0 where the key draws no icon. */
    private static int[] iconResIds = {
            0, R.drawable.sym_keyboard_unshift,
            R.drawable.sym_keyboard_shift_pressed, R.drawable.sym_keyboard_shift_locked, R.drawable.sym_keyboard_delete, R.drawable.sym_keyboard_settings,
            0, 0, R.drawable.sym_keyboard_return, R.drawable.sym_keyboard_search, R.drawable.sym_keyboard_send,
            R.drawable.sym_keyboard_done, R.drawable.sym_keyboard_next, R.drawable.sym_keyboard_zwnj, R.drawable.sym_keyboard_zwj, R.drawable.sym_keyboard_voice,
            R.drawable.sym_keyboard_smiley, R.drawable.sym_keyboard_sudoku, R.drawable.sym_keyboard_language_left, R.drawable.sym_keyboard_language_right, R.drawable.sym_keyboard_zwnj,
            R.drawable.sym_keyboard_zwj, R.drawable.sym_keyboard_tibetan_down, R.drawable.sym_keyboard_reverse, R.drawable.sym_keyboard_cursor_left, R.drawable.sym_keyboard_cursor_right,
            R.drawable.sym_keyboard_diacritic_upper, R.drawable.sym_keyboard_diacritic_lower, R.drawable.sym_keyboard_go
    };

    /**
     * Load icons from resource, and holds them in our cache.
     *
     * @param res
     *            on which resource the icons will load
     */
    public final void loadIcons(Resources res, String package_name) {

        final boolean hasSkin = !StringUtils.isEmpty(package_name);

        String defaultPkgName = null;

        if (hasSkin) {
            defaultPkgName = res
                    .getResourcePackageName(R.drawable.sym_keyboard_unshift);
        }
        for (int i = 0; i < iconCount; i++) {
            int resId = iconResIds[i];
            if (resId != 0) {
                try {
                    if (!hasSkin) {
                        // default
                        Drawable iconIdDrawData = res.getDrawable(resId);
                        setDefaultBounds(iconIdDrawData);
                        drawables[i] = iconIdDrawData;
                        tintable[i] = true;
                    } else {
                        // icons missing from the skin fall back to the default one and stay tintable
                        boolean isImg;
                        int newResId = CommonUtils.getSkinResourceId(res, resId,
                                package_name, defaultPkgName);
                        isImg = (newResId == 0);
                        if (isImg) {
                            newResId = resId;
                        }
                        Drawable iconIdDrawData = res.getDrawable(newResId);
                        setDefaultBounds(iconIdDrawData);
                        drawables[i] = iconIdDrawData;
                        tintable[i] = isImg;

                    }
                } catch (Resources.NotFoundException e) {
                    Log.w(logTag, "Drawable resource for icon #" + res
                            .getResourceEntryName(resId) + " not found");
                }
            }
        }
    }

    private static boolean isValidIcon(KeyboardIcon icon) {
        return icon.ordinal() < iconCount;
    }

    private static void setDefaultBounds(Drawable d) {
        if (d != null) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
    }

    /**
     * Return the drawable corresponding to the icon, tinted with the given
     * color if the icon is tintable and the color is not 0.
     *
     * @param icon
     *            The icon.
     * @return The drawable of the specified icon. <code>null</code> if there
     *         is no icon resource associated with it.
     */
    public final Drawable getIcon(KeyboardIcon icon, int color) {
        if (!isValidIcon(icon)) {
            throw new RuntimeException("unknown icon id: " + icon);
        }
        Drawable drawable = drawables[icon.ordinal()];
        if (drawable != null && tintable[icon.ordinal()] && color != 0) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }
}
