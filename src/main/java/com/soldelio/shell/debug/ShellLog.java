/*
 * Error logging through android.util.Log that runs only while the package-private enabled flag is
 * true; otherwise each call writes nothing and returns -1.
 */
package com.soldelio.shell.debug;

import android.util.Log;

public final class ShellLog {
    static boolean enabled;

    public static int logError(String tag, String msg) {
        if (ShellLog.enabled) {
            return Log.e(tag, msg);
        } else {
            return -1;
        }
    }

    public static int logErrorWithThrowable(String tag, String msg, Throwable tr) {
        if (ShellLog.enabled) {
            return Log.e(tag, msg, tr);
        } else {
            return -1;
        }
    }
}
