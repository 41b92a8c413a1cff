/*
 * Finishing animation after a successful upload. Every 50 ms it adds 5 to the bar's float progress
 * and clamps the last step to the maximum. On the tick after reaching the maximum, it dismisses
 * the upload dialog and shows a success toast instead of posting itself again.
 */
package com.soldelio.ui.skinui.custom;

import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soldelio.ime.R;

    class CustomSkinActivity$SimulateLastProgress implements Runnable {
    Handler handler;
    ProgressBar progressBar;
    CustomSkinActivity$UploadDialog dialog;

    @Override
    public void run() {
        boolean jumpOut = false;
        float current = ((UploadProgressBar) progressBar).getFloatProgress();
        int max = this.progressBar.getMax();
        float progress = current + 5.0f;
        // With max 100, starting from 97 gives 102, which is clamped to 100. On the next tick
        // current is already 100, so it jumps out.
        if (progress >= max) {
            if (current < max - 0.001f) {
                progress = max;
            } else {
                jumpOut = true;
                if (dialog.isShowing() && !dialog.activity.isFinishing() && dialog != null) {
                    dialog.dismiss();
                }
            }
        }
        if (jumpOut) {
            Toast.makeText(dialog.getContext().getApplicationContext(), R.string.upload_theme_success, Toast.LENGTH_SHORT).show();
        } else {
            ((UploadProgressBar) progressBar).setFloatProgress(progress);
            handler.postDelayed(this, 50);
        }
    }
}
