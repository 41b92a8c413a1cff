package com.soldelio.ui.skinui.custom;

import android.content.Intent;
import android.provider.MediaStore;

import com.soldelio.skin.SkinContext;
import com.soldelio.ui.skinui.PermissionTask;
import com.soldelio.utilities.CommonUtils;

    class CustomSkinActivity$6 implements PermissionTask {
    final CustomSkinActivity activity;

    CustomSkinActivity$6(CustomSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        // The skin context is told about the grant before the picker opens.
        SkinContext.getInstance().notifyExternalPermissionGranted(this.activity.getApplicationContext());
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The picker opens only when some app can handle the pick
            // intent. Otherwise, or if starting it throws, nothing happens. The result returns
            // with request code 1.
            if (CommonUtils.isIntentAvailable(this.activity, intent)) {
                this.activity.startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDenied() {
    }
}
