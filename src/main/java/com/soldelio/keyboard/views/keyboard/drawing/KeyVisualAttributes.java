/*
 * Colors and background drawables for drawing one key. They come from literal colors, from a key
 * skin with an optional fallback skin, from a StateListDrawable, or from a key skin plus a popup
 * skin. Each constructor fills a different subset of fields. The active colors copy the normal and
 * idle colors unless a fallback skin supplies them. Shadow values and shaderInsets come only from
 * a skin with a shader size. The skin constructor leaves fill, secondary and border colors at 0,
 * and the popup constructor then sets them.
 */
package com.soldelio.keyboard.views.keyboard.drawing;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.skin.ThemeUtils;

import soldelio.keyboard.Skin;

public class KeyVisualAttributes {
    /**
     * These are shared instances, so changing their public fields changes every key that uses
     * them.
     */
    public static final KeyVisualAttributes DEFAULT_KEY = new KeyVisualAttributes(-1, -2236446, -13154481, -868792497, -1288222897, -1288222897, -2236446);
    public static final KeyVisualAttributes DEFAULT_FUNCTION_KEY = new KeyVisualAttributes(-3909684, -5394505, -13154481, -868792497, -1288222897, -1288222897, -3909684);
    public static final KeyVisualAttributes TRANSPARENT_KEY = new KeyVisualAttributes(-1, 268435455, -868792497, -868792497, -868792497, -868792497, -2236446);

    public ShaderAttributes shader = new ShaderAttributes();
    /** How far the key's shadow reaches past the key on each side (the key view grows by it). */
    public final Rect shaderInsets = new Rect();
    public int fillColor;
    public int secondaryColor;
    public int normalColor;
    public int pressedColor;
    public Drawable pressedBackground;
    public Drawable normalBackground;
    public int activeColor;
    public int activeIdleColor;
    public int borderColor;
    public int idleColor;
    public int highlightColor;

    /**
     * A zero fillColor is replaced by defaultColor only in the field; pressedBackground is built
     * from the raw argument. normalColor and activeColor both take borderColor.
     */
    public KeyVisualAttributes(int fillColor, int secondaryColor, int borderColor, int pressedColor, int idleColor, int highlightColor, int defaultColor) {
        this.fillColor = fillColor != 0 ? fillColor : defaultColor;
        this.secondaryColor = secondaryColor;
        this.borderColor = borderColor;
        this.pressedBackground = new ColorDrawable(fillColor);
        this.normalBackground = new ColorDrawable(secondaryColor);
        this.normalColor = borderColor;
        this.pressedColor = pressedColor;
        this.idleColor = idleColor;
        this.highlightColor = highlightColor;
        this.activeColor = normalColor;
        this.activeIdleColor = this.idleColor;
    }

    public KeyVisualAttributes(Resources resources, String skinPath, Skin.KeySkin current, String fallbackSkinPath, Skin.KeySkin fallback) {
        // The fallback drawable is passed first and the current skin's drawable second. Either can
        // be null when resources, the skin or the path is missing.
        this.pressedBackground = SkinUtils.crossFadeDrawables(loadPressedDrawable(resources, fallbackSkinPath, fallback), loadPressedDrawable(resources, skinPath, current));
        this.normalBackground = SkinUtils.crossFadeDrawables(loadNormalDrawable(resources, fallbackSkinPath, fallback), loadNormalDrawable(resources, skinPath, current));
        this.normalColor = SkinUtils.orZero(current.width_);
        this.pressedColor = SkinUtils.orZero(current.offsetX_);
        this.idleColor = SkinUtils.orZero(current.height_);
        this.highlightColor = SkinUtils.orZero(current.offsetY_);
        // Without a fallback skin, the active colors mirror the current normal and idle colors.
        if (fallback != null) {
            this.activeColor = SkinUtils.orZero(fallback.width_);
            this.activeIdleColor = SkinUtils.orZero(fallback.height_);
        } else {
            this.activeColor = this.normalColor;
            this.activeIdleColor = this.idleColor;
        }
        if (current.getShaderSize() != null) {
            this.shader.shaderHeight = current.getShaderSize().scale_;
            this.shader.shaderType = current.getShaderSize().width_;
            this.shader.shaderOffset = current.getShaderSize().depth_;
            this.shader.shaderWidth = current.getShaderSize().height_;
            // The insets are width on the left and right, height on top, and height plus offset on
            // the bottom; width 4, height 6 and offset 3 give (4, 6, 4, 9).
            this.shaderInsets.set(this.shader.shaderWidth, this.shader.shaderHeight,
                    this.shader.shaderWidth, this.shader.shaderHeight + this.shader.shaderOffset);
        }
    }

    public KeyVisualAttributes(StateListDrawable normalBackground, int borderColor, int pressedColor, int idleColor, int highlightColor) {
        this.borderColor = borderColor;
        // The pressed-state drawable is stored as normalBackground and the enabled-state one as
        // pressedBackground. The passed drawable is left in the enabled state.
        normalBackground.setState(ThemeUtils.KeyState.statePressed);
        this.normalBackground = normalBackground.getCurrent();
        normalBackground.setState(ThemeUtils.KeyState.stateEnabled);
        this.pressedBackground = normalBackground.getCurrent();
        this.normalColor = this.borderColor;
        this.pressedColor = pressedColor;
        this.idleColor = idleColor;
        this.highlightColor = highlightColor;
        this.activeColor = this.normalColor;
        this.activeIdleColor = this.idleColor;
    }

    /**
     * Returns null unless resources, the key skin and a non-empty path are all present. This
     * loader reads the skin's normal image, and loadNormalDrawable reads its pressed image.
     */
    private static Drawable loadPressedDrawable(Resources resources, String lastSkinPath, Skin.KeySkin fallbackStyle) {
        Drawable d = null;
        if (resources != null && fallbackStyle != null) {
            if (!TextUtils.isEmpty(lastSkinPath)) {
                d = SkinUtils.getImageDrawable(resources, lastSkinPath, fallbackStyle.getNormalImg(), null);
            }
        }
        return d;
    }

    private static Drawable loadNormalDrawable(Resources resources, String lastSkinPath, Skin.KeySkin fallbackStyle) {
        Drawable d = null;
        if (resources != null && fallbackStyle != null) {
            if (!TextUtils.isEmpty(lastSkinPath)) {
                d = SkinUtils.getImageDrawable(resources, lastSkinPath, fallbackStyle.getPressedImg(), null);
            }
        }
        return d;
    }

    /**
     * Runs the skin constructor without a fallback, then takes border, fill and secondary colors
     * from the popup's border image. A zero fill switches to fixed opaque fill and border colors.
     */
    public KeyVisualAttributes(Resources resources, String skinName, Skin.KeySkin generalKeySkin, Skin.PopupSkin popupSkin){
        this(resources, skinName, generalKeySkin, null, null);
        borderColor = popupSkin.getBorderImg().borderColor;
        fillColor = popupSkin.getBorderImg().fillColor;
        secondaryColor = popupSkin.getBorderImg().secondaryColor;
        if(fillColor == 0){
            borderColor = 0xFFB0AEC3;
            fillColor = 0xFFFFFFFF;
        }
        // The check skips building the format string when logging is off.
        if (SLog.isEnabled()) {
            SLog.debug("PopupSkin", String.format("On Create Popup Skin: Fill : %08X, Border: %08X", fillColor, borderColor));
        }
    }


}
