/*
 * Image grid cell whose icon can draw an extra on or off overlay. initIcon installs an
 * IconWithToggleDrawable, setToggleDrawables loads the two overlays, and setToggled picks which
 * overlay is drawn.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Implementation of {@link IGridCellToggle}.
 */

class GridCellWithToggle extends GridCellImage implements IGridCellToggle {
    public GridCellWithToggle(ViewGroup container, View.OnClickListener click, int titleResId, int[] iconResIds) {
        super(container, click, titleResId, iconResIds);
    }

    @Override
    protected final void initIcon(Context context, ImageView view, int[] iconResIds) {
        // This is called from the GridCellImage constructor. The casts in setToggled and
        // setToggleDrawables depend on this drawable type being installed here.
        iconDrawable = new IconWithToggleDrawable(context, iconResIds);
        view.setImageDrawable(iconDrawable);
    }

    @Override
    public final void setToggled(boolean toggled) {
        ((IconWithToggleDrawable) iconDrawable).toggled = toggled;
        // Change the drawable will not invalidate the view, we need to manually do it.
        if (iconView != null)
            iconView.invalidate();
    }

    @Override
    public final void setToggleDrawables(int offResId, int onResId) {
        IconWithToggleDrawable toggleDrawable = (IconWithToggleDrawable) iconDrawable;
        // Nothing is invalidated here, so the loaded overlays appear on the view's next redraw,
        // for example after setToggled.
        toggleDrawable.offDrawable = ContextCompat.getDrawable(context, offResId);
        toggleDrawable.onDrawable = ContextCompat.getDrawable(context, onResId);
    }
}
