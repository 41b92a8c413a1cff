package com.soldelio.keyboard.functionbar;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

/**
 * Round background of an icon button (function bar, clipboard delete, draw board send): a state
 * list whose normal and selected/pressed states draw a circle in the normal colour and in the
 * selected colour (see IconBkgDrawable$NormalDrawable and IconBkgDrawable$SeledDrawable).
 */
public class IconBkgDrawable extends StateListDrawable {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] NORMAL = {};

    /** Fill of the normal state (default: none). */
    int normalColor = 0x00000000;
    /** Fill of the selected and pressed states. */
    int selectedColor = 0x33000000;
    private boolean prepared;

    public IconBkgDrawable(Context context) {
    }

    public IconBkgDrawable(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    /** Adds the selected, pressed and normal states once. */
    public final IconBkgDrawable prepare() {
        if (!prepared) {
            prepared = true;
            IconBkgDrawable$SeledDrawable selected = new IconBkgDrawable$SeledDrawable(this);
            addState(SELECTED, selected);
            addState(PRESSED, selected);
            addState(NORMAL, new IconBkgDrawable$NormalDrawable(this));
        }
        return this;
    }

    public final IconBkgDrawable build() {
        return prepare();
    }

    public final void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        updateSkin();
    }

    /** STATE_NORMAL or STATE_SELECTED. */
    public final void setStateColor(int state, int color) {
        if (state == STATE_NORMAL) {
            normalColor = color;
        } else {
            selectedColor = color;
        }
        updateSkin();
    }

    public final int getNormalColor() {
        return normalColor;
    }

    public final int getSelectedColor() {
        return selectedColor;
    }

    /** Redraws with the current colours. */
    public final void updateSkin() {
        invalidateSelf();
    }
}
