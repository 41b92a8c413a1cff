/*
 * Runnable posted to the main looper when merging the preview bitmaps fails. It checks whether the
 * activity's top or bottom view has left the window and, if so, prints a stack trace that wraps
 * the original cause.
 */
package com.soldelio.ui.skinui.custom;

import android.os.Build;

    class CustomSkinActivity$ExportAsyncTask$1 implements Runnable {
    final CustomSkinActivity$ExportAsyncTask task;
    final Exception cause;

    CustomSkinActivity$ExportAsyncTask$1(CustomSkinActivity$ExportAsyncTask task, Exception e) {
        this.task = task;
        this.cause = e;
    }

    @Override
    public void run() {
        // isAttachedToWindow exists from API 19 on, so older devices skip the check entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (!this.task.activity.topView.isAttachedToWindow() || !this.task.activity.bottomView.isAttachedToWindow()) {
                    RuntimeException exception = new RuntimeException("view is not attached,perhaps activity has been finished");
                    exception.initCause(this.cause);
                    exception.printStackTrace();
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }
}
