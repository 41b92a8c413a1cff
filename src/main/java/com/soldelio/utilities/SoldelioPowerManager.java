/*
 * Runs a Runnable on the calling thread while a partial wake lock is held. runWithWakeLock builds
 * a new lock on every call, acquires it, runs the task and releases it in finally; execute only
 * forwards to it.
 */
package com.soldelio.utilities;

import android.content.Context;
import android.os.PowerManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ime.IMEApplication;
import com.soldelio.observer.ConnectivityObserver;

/**
 * Runs a task while holding a partial wake lock.
 */

public class SoldelioPowerManager {

    public static void runWithWakeLock(Runnable command) {
        // With no ConnectivityObserver instance the command is dropped without running, and the
        // caller gets no signal of it.
        if (ConnectivityObserver.getInstance() == null) {
            return;
        }
        PowerManager powerManager = (PowerManager) IMEApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        int levelAndFlags = PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE;
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(levelAndFlags, SoldelioPowerManager.class.getSimpleName());
        try {
            if (wakeLock != null) {
                wakeLock.acquire();
            }
            command.run();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (wakeLock != null) {
                try {
                    // Release failures, as when acquire itself threw and nothing is held, are
                    // ignored so they cannot replace the command's outcome.
                    wakeLock.release();
                } catch (Throwable throwable) {
                    // ignore
                }
            }
        }
    }

    /** Alias of {@link #runWithWakeLock(Runnable)}. */
    public static void execute(Runnable command) {
        runWithWakeLock(command);
    }
}
