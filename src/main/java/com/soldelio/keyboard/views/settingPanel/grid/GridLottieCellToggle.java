/*
 * Lottie grid cell fixed to the slide entry's title and animation. It shows its toggle state by
 * switching the animation view's background resource between an off and an on drawable.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ime.R;

public class GridLottieCellToggle extends GridLottieCell implements IGridCellToggle {
    /**
     * A value of -1 means the id is unset. Until both ids are given, setToggled only records the
     * state.
     */
    private int offResId = -1;
    private int onResId = -1;
    boolean toggled = false;

    public GridLottieCellToggle(ViewGroup container, View.OnClickListener click, /*Nullable*/ String[] animKeyPaths) {
        super(container, click, R.string.setting_entry_slide, R.raw.anim_slide_setting_grid, animKeyPaths);
    }

    @SuppressWarnings("all")
    @Override
    public final void setToggled(boolean toggled) {
        // Repeated calls with the same state return before touching the background.
        if (this.toggled == toggled)
            return;
        this.toggled = toggled;
        if (onResId == -1 || offResId == -1)
            return;

        int resId = this.toggled ? onResId : offResId;
        animationView.setBackgroundResource(resId);
    }

    @SuppressWarnings("all")
    @Override
    public final void setToggleDrawables(int offResId, int onResId) {
        this.offResId = offResId;
        this.onResId = onResId;

        // Applies the current state immediately, so a toggle recorded before the ids arrived still
        // shows the right background.
        int resId = this.toggled ? onResId : offResId;
        animationView.setBackgroundResource(resId);
    }
}
