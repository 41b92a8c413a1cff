/*
 * Click handler for the activity's action button, which steps the activity's state field through
 * export and upload.
 */
package com.soldelio.ui.skinui.custom;

import android.view.View;

import com.soldelio.engine.EngineStaticsManager;

    class CustomSkinActivity$9 implements View.OnClickListener {
    final CustomSkinActivity activity;

    CustomSkinActivity$9(CustomSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // State 0 or 1 means editing: count an export, set state 3 and start exporting. State 4
        // follows a finished export: upload when an upload fragment exists, otherwise close. Any
        // other state, such as 3 or 5 while work runs, ignores the click.
        if (this.activity.state <= 1) {
            EngineStaticsManager.customSkinExportCount++;
            this.activity.state = 3;
            this.activity.startExport();
        } else if (this.activity.state == 4) {
            if (this.activity.uploadFragment == null) {
                this.activity.finish();
                return;
            }
            EngineStaticsManager.customSkinUploadCount++;
            this.activity.state = 5;
            this.activity.startUpload();
        }
    }
}
