/*
 * Dialog click listener that only bumps the engine's cancel counter and does nothing else.
 */
package com.soldelio.ui.skinui.custom;

import android.content.DialogInterface;

import com.soldelio.engine.EngineStaticsManager;

    class CustomSkinActivity$3 implements DialogInterface.OnClickListener {
    final CustomSkinActivity activity;

    CustomSkinActivity$3(CustomSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EngineStaticsManager.customSkinDialogCancelCount++;
    }
}
