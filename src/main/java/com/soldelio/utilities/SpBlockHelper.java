package com.soldelio.utilities;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Keeps the main thread from waiting on SharedPreferences writes queued with apply(): before
 * Android 8.0, ActivityThread waits for QueuedWork's pending finishers when a service or activity
 * stops or pauses. Clearing that queue lets the message go on; the writes themselves still run.
 */
public class SpBlockHelper {
    private static final String TAG = "SpBlockHelper";

    private static Collection<?> pendingFinishers;
    private static boolean lookedUp;

    public static void preventSpBlock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        try {
            if (!lookedUp) {
                lookedUp = true;
                Class<?> queuedWork = Class.forName("android.app.QueuedWork");
                Field field = queuedWork.getDeclaredField("sPendingWorkFinishers");
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Collection) {
                    pendingFinishers = (Collection<?>) value;
                }
            }
            if (pendingFinishers != null) {
                pendingFinishers.clear();
            }
        } catch (Throwable e) {
            Log.w(TAG, "preventSpBlock failed", e);
        }
    }
}
