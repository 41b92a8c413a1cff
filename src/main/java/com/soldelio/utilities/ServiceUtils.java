package com.soldelio.utilities;

import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Utils to start/stop service more safely
 * <p/>
 * any throwable raised while starting or stopping is caught
 */

public class ServiceUtils {

    /**
     * The caller gets no signal when starting fails; the throwable is only logged.
     */
    public static void startServiceSafely(Context context, Intent i) {
        try {
            context.startService(i);
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
    }

    /**
     * As with starting, a failed stop is only logged, and the caller is not told.
     */
    public static void stopServiceSafely(Context context, Intent i) {
        try {
            context.stopService(i);
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
    }
}
