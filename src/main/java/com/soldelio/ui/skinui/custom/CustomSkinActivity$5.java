/*
 * Background-panel listener that writes each choice into the shared static
 * CustomSkinPreview.BaseBkg state and then redraws the preview. A drawable, a plain colour and the
 * brightness all follow that set-then-refresh order. The default entry instead asks for storage
 * read permission, and the activity's permissionTask carries on once the answer arrives.
 */
package com.soldelio.ui.skinui.custom;

import com.soldelio.ime.R;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;

    class CustomSkinActivity$5 implements CustomBkg.BkgListener {
    final CustomSkinActivity activity;

    CustomSkinActivity$5(CustomSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawableSelected(CustomBkg.KbdBkgDrawable drawable) {
        CustomSkinPreview.BaseBkg.setDrawable(drawable);
        this.activity.refreshPreview();
    }

    public final void onColorBackgroundSelected(int color) {
        CustomSkinPreview.BaseBkg.setColor(color);
        this.activity.refreshPreview();
    }

    @Override
    public final void onDefaultSelected() {
        // Rationale, permission and request code 100 are all set on the shared requester before
        // the call, so this request carries them.
        this.activity.permissionRequester.rationale = this.activity.getText(R.string.permission_choose_image_desc).toString();
        this.activity.permissionRequester.permission = "android.permission.READ_EXTERNAL_STORAGE";
        this.activity.permissionRequester.requestCode = 100;
        this.activity.permissionRequester.requestPermission(this.activity.permissionTask);
    }

    /** The brightness slider moved (0 to 255 on the bar). */
    @Override
    public final void onProgressChanged(int progress) {
        // Scales the bar to 0..200 with integer division: 255 gives 200, and 128 gives 25600 / 255
        // = 100.
        CustomSkinPreview.BaseBkg.setBrightness(progress * 200 / 255);
        this.activity.refreshPreview();
    }
}
