/*
 * Registered as activity lifecycle callbacks, it keeps started and paused in step with start,
 * resume and pause events. The lifecycle callbacks and the delayed task all run on the main
 * thread, so the flags need no locking.
 */
package com.soldelio.ime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Tracks whether an activity is started. The flag is cleared 500 ms after a pause unless an
 * activity starts or resumes in the meantime.
 */
public class IMEActivityLifeCycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Package-private so that code in this package can read the current state.
     */
    boolean started = false;
    private boolean paused = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one clear task is pending: each pause replaces it, and each start or resume cancels
     * it.
     */
    private Runnable backgroundCheckTask;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        paused = false;
        started = true;
        if(backgroundCheckTask != null) {
            mainHandler.removeCallbacks(backgroundCheckTask);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        started = true;
        if(backgroundCheckTask != null) {
            mainHandler.removeCallbacks(backgroundCheckTask);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if(backgroundCheckTask != null){
            mainHandler.removeCallbacks(backgroundCheckTask);
        }

        backgroundCheckTask = new Runnable() {
            @Override
            public void run() {
                // For example, a pause at 0 ms followed by a resume at 200 ms cancels this task,
                // but with no start or resume before 500 ms, started becomes false.
                if (started && paused ) {
                    started = false;
                }
            }
        };

        // clear the started flag if no activity is started again within the delay
        mainHandler.postDelayed(backgroundCheckTask, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
