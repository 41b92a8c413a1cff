package com.soldelio.utilities.patch;

import android.os.SystemClock;
import android.util.Log;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * Passes every crash on to the previous handler. When a loaded patch makes the process crash
 * within 10 s of its start, the patch is cleaned so the next start runs without it.
 */
public class PatchUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "Tinker.UncaughtHandler";
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    private final Thread.UncaughtExceptionHandler previousHandler;

    public PatchUncaughtExceptionHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaughtException: " + ex.getMessage());
        cleanPatchAfterQuickCrash();
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    private void cleanPatchAfterQuickCrash() {
        try {
            ApplicationLike applicationLike = PatchManager.getApplicationLike();
            if (applicationLike == null || applicationLike.getApplication() == null) {
                return;
            }
            if (!TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime();
            if (elapsed < QUICK_CRASH_ELAPSE) {
                Log.e(TAG, "crash " + elapsed + " ms after start with a patch loaded; cleaning the patch");
                Tinker.with(applicationLike.getApplication()).cleanPatch();
            }
        } catch (Throwable e) {
            Log.w(TAG, "cleanPatchAfterQuickCrash failed", e);
        }
    }
}
