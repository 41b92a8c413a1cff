/*
 * A secondary key drawn with a cross-shaped background. The static create factory builds the key
 * through the private constructor and then sets the drawable type and mode, which that constructor
 * does not take. Each drawable request builds a new background from the key's border colour and
 * either its fill or its secondary colour. The choice between those two colours depends on the
 * key's inherited pressed field.
 */
package com.soldelio.keyboard.views.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.soldelio.debug.SLog;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;

import soldelio.common.Define;

public class CrossSecondaryKey extends SecondaryKey {
    /**
     * Chooses which arms of the cross shape are drawn; the value is passed unchanged to
     * DrawableUtils.
     */
    public enum Mode {
        All,
        LeftCenterRight,
        LeftTopCenterRight
    }

    int drawableType;

    Mode mode;

    public static Key create(String label, KeyboardIconsSet.KeyboardIcon icon, KeyboardIconsSet.KeyboardIcon iconColored, int width,
                             int height, Define.KeyType type, int code, int extraValue, int popupPos, int iconOffset,
                             int popupWidth, int popupHeight, int skinType, int organize, boolean hasLabelTape, int drawableType,
                             Mode mode) {
        CrossSecondaryKey key = new CrossSecondaryKey(label, icon, iconColored, width, height, type, code, extraValue, popupPos,
                iconOffset, popupWidth, popupHeight, skinType, organize, hasLabelTape);
        key.drawableType = drawableType;
        key.mode = mode;
        return key;
    }

    private CrossSecondaryKey(String label, KeyboardIconsSet.KeyboardIcon icon, KeyboardIconsSet.KeyboardIcon iconColored, int width,
                              int height, Define.KeyType type, int code, int extraValue, int popupPos, int iconOffset,
                              int popupWidth, int popupHeight, int skinType, int organize, boolean hasLabelTape) {
        super(label, icon, iconColored, width, height, type, code, extraValue, popupPos, iconOffset, popupWidth, popupHeight,
                skinType, organize, hasLabelTape);
    }

    @Override
    public final Drawable getStateDrawable(KeyVisualAttributes attr) {
        if (SLog.isLoggable()) {
            // %08X prints each colour as eight hex digits, so the alpha byte is shown too.
            SLog.debug("PopupSkin", String.format("PopSkin Use: Fill : %08X, Border: %08X", attr.fillColor, attr.borderColor));
        }
        // The context comes from the running SoldelioIme instance, which must exist when this is
        // called.
        Context context = SoldelioIme.getInstance().getBaseContext();
        return DrawableUtils.createCrossSecondaryKeyBackground(drawableType, context, attr.borderColor,
                pressed ? attr.secondaryColor : attr.fillColor, mode);
    }

    /**
     * The pressing argument is ignored; the key's inherited pressed field alone picks between the
     * secondary and fill colours.
     */
    @Override
    public final Drawable getDrawable(KeyVisualAttributes attr, boolean pressing) {
        return getStateDrawable(attr);
    }
}
