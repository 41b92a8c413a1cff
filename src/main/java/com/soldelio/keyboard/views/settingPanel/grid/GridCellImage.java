/*
 * Grid cell that adds an icon made of stacked drawable layers. The constructor builds the icon
 * through the overridable initIcon. applySkin adds icon tinting on top of the base title and
 * background colouring. The first two layers get the skin's primary and secondary icon colours,
 * and both are passed through halveAlpha while the cell is disabled.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.skin2.model.SkinPackage;

import soldelio.keyboard.Skin;

/**
 * A normal grid cell with icon (as opposed to animated grid cell).
 */

class GridCellImage extends GridCell {
    protected final ImageView iconView;
    protected IconDrawable iconDrawable;

    public GridCellImage(ViewGroup container, View.OnClickListener click, int titleResId, int[] iconResIds) {
        super(container, click, titleResId);

        // Initialize icon.
        iconView = container.findViewById(R.id.icon);
        // Runs after iconView is assigned. A subclass override runs before the subclass
        // constructor body, so it may rely only on its arguments and on fields already set.
        initIcon(context, iconView, iconResIds);
    }

    protected void initIcon(Context context, ImageView view, int[] iconResIds) {
        iconDrawable = new IconDrawable(context, iconResIds);
        iconView.setImageDrawable(iconDrawable);
    }

    @Override
    public final void applySkin(SkinPackage skinPack, Skin.SettingPanelSkin panelSkin) {
        super.applySkin(skinPack, panelSkin);

        // Index 0 tints the first layer and index 1 the second, matching how
        // IconDrawable.setTintColors pairs colours with layers.
        int[] iconColors = {panelSkin.itemIconColor, panelSkin.itemIconSecondaryColor};
        if (!container.isEnabled()) {
            iconColors[0] = DrawableUtils.halveAlpha(iconColors[0]);
            iconColors[1] = DrawableUtils.halveAlpha(iconColors[1]);
        }
        iconDrawable.setTintColors(iconColors);
    }
}
