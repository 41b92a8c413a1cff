/*
 * Font-panel listener that pushes the chosen font position or text colour into the shared
 * CustomSkinPreview.BaseKey, then redraws the key preview and the full preview.
 */
package com.soldelio.ui.skinui.custom;

import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;

    class CustomSkinActivity$8 implements CustomFont.FontListener {
    final CustomSkinActivity activity;

    CustomSkinActivity$8(CustomSkinActivity activity) {
        this.activity = activity;
    }

    public final void onFontSelected(int position) {
        CustomSkinPreview.BaseKey.setFont(position);
        // A redraw failure is printed and swallowed, so the font stays stored in BaseKey even when
        // the preview did not update.
        try {
            this.activity.refreshKeyPreview();
            this.activity.refreshPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The font colour bars moved: the key text colour. */
    @Override
    public final void onFontSizeChanged(int color) {
        CustomSkinPreview.BaseKey.setColor(color);
        try {
            this.activity.refreshKeyPreview();
            this.activity.refreshPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
