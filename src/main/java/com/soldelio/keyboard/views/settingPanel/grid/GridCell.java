/*
 * Drives one setting-panel grid cell. The constructor finds the title inside the container, sets
 * its text, and attaches the click listener. applySkin colours the title and builds a
 * pressed-state background from the panel skin. setEnabled changes the container's enabled state
 * and then reapplies the current global skin, because applySkin reads container.isEnabled() to
 * choose dimmed colours. Subclasses extend applySkin to tint their icons, and setRedDotVisible
 * adds or removes a dot beside the title.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.drawables.DrawableStates;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.utilities.CommonUtils;

import soldelio.keyboard.Skin;

/**
 * A cell of the setting panel grid.
 */

@SuppressWarnings("WeakerAccess")
class GridCell {
    protected TextView title;

    protected Context context;
    protected ViewGroup container;

    public GridCell(ViewGroup container, View.OnClickListener click, int titleResId) {
        // The context comes from the container, so every later dp conversion and resource lookup
        // uses the container's context.
        this.context = container.getContext();
        this.container = container;

        // Initialize title.
        title = container.findViewById(R.id.title);
        title.setText(titleResId);

        // Set click listener.
        container.setOnClickListener(click);
    }

    public void applySkin(SkinPackage skin, Skin.SettingPanelSkin panelSkin) {
        // Apply title color.
        int titleColor = panelSkin.itemTextColor;
        // When the container is disabled, the title colour is passed through
        // DrawableUtils.halveAlpha before it is applied.
        if (!container.isEnabled()) {
            titleColor = DrawableUtils.halveAlpha(titleColor);
        }
        title.setTextColor(
                titleColor
        );

        // Apply background color.
        int backgroundColor = panelSkin.itemPressedColor;
        // The default skin ignores itemPressedColor and uses a fixed colour constant instead.
        if (skin.isDefault()) {
            // When using default theme, the background of grid cell is special.
            backgroundColor = -1991552027;
        }

        View itemView = container;
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable rectPressed = new GradientDrawable();
        rectPressed.setColor(backgroundColor);
        // The pressed rectangle gets 2dp rounded corners.
        rectPressed.setCornerRadius(CommonUtils.dpToPx(context, 2.0F));
        // A StateListDrawable matches states in the order they were added, so the pressed entry
        // must come before the transparent enabled entry. Otherwise a pressed, enabled cell could
        // match the transparent entry first.
        drawable.addState(DrawableStates.statePressed, rectPressed);

        ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
        drawable.addState(DrawableStates.stateEnabled, transparent);

        itemView.setBackground(drawable);
    }

    /**
     * Shows or hides the red "new" dot after the cell's title (a 6dp red circle).
     */
    @MainThread
    public void setRedDotVisible(boolean visible) {
        // When the dot is hidden, the null here reaches setCompoundDrawablesWithIntrinsicBounds
        // and clears any dot drawn earlier.
        GradientDrawable dot = null;
        if (visible) {
            dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFF3B30);
            // The 6dp size is rounded to whole pixels, and the same value is used for width and
            // height, so the oval is a circle.
            int size = Math.round(CommonUtils.dpToPx(context, 6.0F));
            dot.setSize(size, size);
        }
        // The dot goes in the right-hand compound slot, so it follows the title text.
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
        // The 3dp gap between text and dot is only applied while the dot is shown. It is reset to
        // 0 otherwise.
        title.setCompoundDrawablePadding(visible ? Math.round(CommonUtils.dpToPx(context, 3.0F)) : 0);
    }

    @MainThread
    public void setEnabled(boolean enable) {
        // Returns early when the state is unchanged, which avoids rebuilding the skin drawables.
        boolean changeSkin = container.isEnabled() != enable;
        if (!changeSkin)
            return;
        container.setEnabled(enable);

        // Changes UI when enabled state changed.
        SkinPackage skinPackage = SoldelioSkin.observableSkin().getValue();
        if (skinPackage != null) {
            Skin.SettingPanelSkin panelSkin = skinPackage.getSkin().getSettingPanelSkin();
            if (panelSkin != null) {
                applySkin(skinPackage, panelSkin);
            }
        }
    }
}
