/*
 * Self-reposting creep for the upload bar. Each 100 ms tick moves the float progress 1/120 of the
 * remaining distance toward the maximum, so the steps shrink as it nears the top. The caller
 * removes it to stop.
 */
package com.soldelio.ui.skinui.custom;

import android.os.Handler;
import android.widget.ProgressBar;

    class CustomSkinActivity$ProgressRunnable implements Runnable {
    Handler handler;
    ProgressBar progressBar;

    @Override
    public void run() {
        float progress = ((UploadProgressBar) progressBar).getFloatProgress();
        // With max 10 and progress 4, the step is 6 / 120 = 0.05, giving 4.05.
        progress += (this.progressBar.getMax() - progress) / 120f;
        ((UploadProgressBar) progressBar).setFloatProgress(progress);
        handler.postDelayed(this, 100);
    }
}
