package com.soldelio.keyboard.setting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$SettingBoard;
import com.soldelio.skin.ThemeUtils;

/**
 * Background of the setting button in the function bar: the setting board's pressed colour when
 * selected or pressed, transparent otherwise. updateSkin re-reads the colour after a skin change.
 */
public class SettingStateListDrawable extends StateListDrawable {
    private final ColorDrawable selectedDrawable = new ColorDrawable(0);
    private final ColorDrawable normalDrawable = new ColorDrawable(0x00000000);
    private boolean built;

    public SettingStateListDrawable(Context context) {
    }

    /** Adds the selected, pressed and normal states once and reads the skin colour. */
    public final SettingStateListDrawable build() {
        if (!built) {
            built = true;
            addState(ThemeUtils.KeyState.SELECTED, selectedDrawable);
            addState(ThemeUtils.KeyState.PRESSED, selectedDrawable);
            addState(ThemeUtils.KeyState.EMPTY, normalDrawable);
        }
        updateSkin();
        return this;
    }

    public final void updateSkin() {
        selectedDrawable.setColor(SkinAccessor$SettingBoard.getPressedColor());
        invalidateSelf();
    }
}
