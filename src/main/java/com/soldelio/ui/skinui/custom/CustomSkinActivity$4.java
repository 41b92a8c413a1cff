/*
 * Confirm listener for the dialog. It bumps the engine's confirm counter first and then hands
 * control to the activity's onDialogConfirmed, so the count is recorded even if that call throws.
 */
package com.soldelio.ui.skinui.custom;

import android.content.DialogInterface;

import com.soldelio.engine.EngineStaticsManager;

    class CustomSkinActivity$4 implements DialogInterface.OnClickListener {
    final CustomSkinActivity activity;

    CustomSkinActivity$4(CustomSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EngineStaticsManager.customSkinDialogConfirmCount++;
        this.activity.onDialogConfirmed();
    }
}
