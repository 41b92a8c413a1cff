/*
 * Upload callbacks for the theme the activity has just exported. They move the activity's state
 * field to 6 on success or 4 on failure, and they drive the upload dialog's progress bar. While
 * bytes flow, onProgress sets the bar directly. Once every byte is sent, it starts the activity's
 * progressRunnable, which keeps creeping the bar until success or failure removes it. On success
 * the exported .ssf and .jpg are renamed to the uploaded id, and a SimulateLastProgress run
 * finishes the bar.
 */
package com.soldelio.ui.skinui.custom;

import android.os.Handler;
import android.widget.Toast;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.skin.SkinContext;
import com.soldelio.utilities.CommonUtils;

import java.io.File;

    class CustomSkinActivity$11 implements UploadListener {
    final CustomSkinActivity activity;
    final long startTime;

    CustomSkinActivity$11(CustomSkinActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(String info) {
        this.activity.state = 6;
        // Elapsed upload time, measured from the start time captured when this listener was built.
        EngineStaticsManager.customSkinUploadTime = System.currentTimeMillis() - this.startTime;
        this.activity.skinId = CustomSkinNames.parseUploadedId(info);
        File ssfFile = (File) this.activity.exportResult.get("ssf");
        File jpgFile = (File) this.activity.exportResult.get("preview");
        // Each file stays in its own folder and takes the uploaded id as its base name, so id 42
        // gives 42.ssf and 42.jpg.
        ssfFile.renameTo(new File(ssfFile.getParentFile(), this.activity.skinId + ".ssf"));
        jpgFile.renameTo(new File(jpgFile.getParentFile(), this.activity.skinId + ".jpg"));
        SkinContext.getInstance().changeCurrentSkinId(this.activity.skinId);
        // Stop the slow creep before the faster finishing animation takes over the same bar.
        this.activity.handler.removeCallbacks(this.activity.progressRunnable);
        Handler simulateHandler = new Handler();
        this.activity.simulateLastProgress.handler = simulateHandler;
        this.activity.simulateLastProgress.dialog = this.activity.uploadDialog;
        this.activity.simulateLastProgress.progressBar = this.activity.uploadDialog.progressBar;
        simulateHandler.post(this.activity.simulateLastProgress);
    }

    @Override
    public final void onFailure(String msg) {
        this.activity.state = 4;
        if (!this.activity.uploadDialog.activity.isFinishing() && this.activity.uploadDialog != null) {
            this.activity.uploadDialog.dismiss();
        }
        // The toast tells a failed upload apart from a missing network.
        Toast.makeText(this.activity.getApplicationContext(), CommonUtils.isNetworkAvailable(this.activity.getApplicationContext()) ? this.activity.getString(R.string.upload_theme_fail) : this.activity.getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
        this.activity.handler.removeCallbacks(this.activity.progressRunnable);
    }

    @Override
    public final void onProgress(long transferredBytes, long totalBytes) {
        float progress = (float) transferredBytes / totalBytes;
        SLog.debug("sun", "[upload][" + progress + "]");
        // The fraction is turned into a percent and then divided by ten in integer math, so 0.47
        // of the bytes gives round(47) / 10 = 4.
        int progressValue = Math.round(progress * 100.0F) / 10;
        ((UploadProgressBar) this.activity.uploadDialog.progressBar).setFloatProgress(progressValue);
        // Only the final callback, when every byte is sent, starts the 100 ms creep that runs
        // while the server answers.
        if (transferredBytes == totalBytes) {
            this.activity.progressRunnable.handler = this.activity.handler;
            this.activity.progressRunnable.progressBar = this.activity.uploadDialog.progressBar;
            this.activity.handler.postDelayed(this.activity.progressRunnable, 100);
        }
    }
}
