/*
 * Key variant whose secondaryStyle flag, fixed at construction, switches its drawing choices. When
 * the flag is set, the key always uses the pressed background and takes its label size from
 * params.getFillColor(false). Otherwise it defers to Key. getDrawable ignores the requested state
 * in both cases.
 */
package com.soldelio.keyboard.views.keyboard;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawParams;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;

import soldelio.common.Define;

public class SecondaryKey extends Key{

    private boolean secondaryStyle;

    protected SecondaryKey(String label,
                   KeyboardIconsSet.KeyboardIcon keyIcon,
                   KeyboardIconsSet.KeyboardIcon drawIcon,
                   int code,
                   int flag,
                   Define.KeyType keyType, int width, int height, int x, int y, int extrasLeft, int extraTop, int extraRight, int extraBottom,
                           boolean style) {
        super(label, keyIcon, drawIcon, code, flag, keyType, width, height, x, y, extrasLeft, extraTop, extraRight, extraBottom);
        this.secondaryStyle = style;
    }

    @Nullable
    @Override
    public Drawable getStateDrawable(final KeyVisualAttributes keyVisualAttributes) {
        // With secondaryStyle set, the pressed background is returned whatever the key's actual
        // state is.
        if (secondaryStyle)
            return keyVisualAttributes.pressedBackground;
        else
            return super.getStateDrawable(keyVisualAttributes);
    }

    @Nullable
    @Override
    public Drawable getDrawable(final KeyVisualAttributes keyVisualAttributes, boolean state) {
        // The state argument is ignored. With the flag off, this yields super.getStateDrawable.
        return getStateDrawable(keyVisualAttributes);
    }

    /**
     * Factory returning the instance typed as Key, so callers need not know the subclass.
     */
    public static @NonNull
    Key create(String label, KeyboardIconsSet.KeyboardIcon keyIcon, KeyboardIconsSet.KeyboardIcon drawIcon, int code, int flag, Define.KeyType keyType, int width, int height, int x, int y, int extrasLeft, int extraTop, int extraRight, int extraBottom, boolean style) {
        return new SecondaryKey(label, keyIcon, drawIcon, code, flag, keyType, width, height, x, y, extrasLeft, extraTop, extraRight, extraBottom, style);
    }


    @Override
    public final int getLabelSize(@NonNull KeyDrawParams params) {
        // With secondaryStyle set, the size comes from params.getFillColor(false) instead of Key's
        // own rule.
        if (secondaryStyle)
            return params.getFillColor(false);
        else
            return super.getLabelSize(params);
    }
}
