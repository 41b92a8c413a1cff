package com.soldelio.keyboard.functionbar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$SettingBoard;

/**
 * Icon of a function bar button (big-bang): a state list over one icon drawable whose states
 * (IconDrawable$NormalDrawable, IconDrawable$SeledDrawable) draw the icon tinted with the setting
 * board's icon colour, or with its highlight colour when selected or pressed.
 */
public class IconDrawable extends StateListDrawable {
    final Drawable icon;
    /** Tint of the normal state. */
    int normalColor;
    /** Tint of the selected and pressed states. */
    int selectedColor;

    public IconDrawable(Drawable icon) {
        this.icon = icon.mutate();
        updateSkin();
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final int getNormalColor() {
        return normalColor;
    }

    public final int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    /** Reads the tints from the current skin and redraws. */
    public final void updateSkin() {
        normalColor = SkinAccessor$SettingBoard.getIconColor();
        selectedColor = SkinAccessor$SettingBoard.getHighlightColor();
        invalidateSelf();
    }
}
