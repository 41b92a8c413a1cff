/*
 * Button-style listener that updates the shared static CustomSkinPreview.BaseKey, then redraws the
 * key preview followed by the full preview. A tap loads a style by id with the activity as
 * context, a long click sets the style id directly, and the colour bars set the key colour.
 */
package com.soldelio.ui.skinui.custom;

import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;

    class CustomSkinActivity$7 implements CustomButton.ButtonListener {
    final CustomSkinActivity activity;

    CustomSkinActivity$7(CustomSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSkinSelected(int id) {
        CustomSkinPreview.BaseKey.loadButtonStyle(this.activity, id);
        // Only the tap path catches exceptions from the redraws. They are printed, and the loaded
        // style stays applied.
        try {
            this.activity.refreshKeyPreview();
            this.activity.refreshPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onButtonLongClick(int id) {
        CustomSkinPreview.BaseKey.setButtonStyle(id);
        this.activity.refreshKeyPreview();
        this.activity.refreshPreview();
    }

    /** The button colour bars moved: the blended plate colour with its alpha. */
    @Override
    public final void onAlphaChanged(int color) {
        CustomSkinPreview.BaseKey.setKeyColor(color);
        this.activity.refreshKeyPreview();
        this.activity.refreshPreview();
    }
}
