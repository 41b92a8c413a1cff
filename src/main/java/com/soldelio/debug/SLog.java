package com.soldelio.debug;

import android.util.Log;

/**
 * The app's log facade: a thin wrapper over {@link android.util.Log}.
 * <p>
 * Logging is off by default (release builds). Callers guard their calls with one of the
 * {@code isXxx()} checks, which all read {@link #enabled}; warnings and errors are always written.
 * "Debug mode" is a separate user-visible switch (toggled from the About page) that can turn
 * logging on at run time.
 */
public final class SLog {
    /** Log.println cuts a line at about 4K; {@link #print} splits longer text into chunks. */
    private static final int MAX_CHUNK = 3000;

    /** Master switch for debug/info/verbose output. Read directly by {@link LogString}. */
    public static volatile boolean enabled = false;

    /** The user-visible debug mode (About page). */
    private static volatile boolean debugMode = false;

    private SLog() {
    }

    // ---------------------------------------------------------------------------------------
    // Set-up

    /**
     * Called once from Application.onCreate.
     *
     * @param logEnabled whether debug/info/verbose output is written
     * @param debug      whether the debug mode starts on (internal builds)
     */
    public static void configure(boolean logEnabled, boolean debug) {
        debugMode = debug;
        enabled = logEnabled || debug;
    }

    /** Older name of {@link #configure(boolean, boolean)}. */
    public static void setLogDebugMode(boolean logEnabled, boolean debug) {
        configure(logEnabled, debug);
    }

    /**
     * Switches the debug mode at run time.
     *
     * @param debug      the new debug mode
     * @param applyToLog whether logging follows the debug mode
     */
    public static void setDebugMode(boolean debug, boolean applyToLog) {
        debugMode = debug;
        if (applyToLog) {
            enabled = debug;
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Log output goes straight to logcat, so nothing is held back; this only marks the point
     * (for instance the end of an input session) when logging is on.
     */
    public static void flush() {
        if (enabled) {
            Log.println(Log.DEBUG, "SLog", "---- flush ----");
        }
    }

    /**
     * An app cannot clear logcat for one tag; this writes a separator so the lines after it
     * read as a fresh run for that tag.
     */
    public static void clearLog(String tag) {
        if (enabled) {
            Log.println(Log.DEBUG, tag, "---- log cleared ----");
        }
    }

    // ---------------------------------------------------------------------------------------
    // Checks (all follow the master switch, except errors which are always on)

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isLoggable() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static boolean isEnable() {
        return enabled;
    }

    public static boolean isDetailLogOn() {
        return enabled;
    }

    public static boolean isVerboseEnabled() {
        return enabled;
    }

    public static boolean isInfoEnabled() {
        return enabled;
    }

    public static boolean isLogOn() {
        return enabled;
    }

    public static boolean isTraceEnabled() {
        return enabled;
    }

    public static boolean isDebugLoggable() {
        return enabled;
    }

    public static boolean isDebuggable() {
        return enabled;
    }

    public static boolean isVerbose() {
        return enabled;
    }

    public static boolean isVerboseLoggable() {
        return enabled;
    }

    public static boolean isExtraLogEnabled() {
        return enabled;
    }

    /** Errors are always written. */
    public static boolean isErrorLogEnabled() {
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Debug level

    public static int debug(String tag, String msg) {
        return write(Log.DEBUG, tag, msg, null);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return write(Log.DEBUG, tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        return write(Log.DEBUG, tag, msg, null);
    }

    public static int log(String tag, String msg) {
        return write(Log.DEBUG, tag, msg, null);
    }

    public static int logDebug(String tag, String msg) {
        return write(Log.DEBUG, tag, msg, null);
    }

    public static int logDetail(String tag, String msg) {
        return write(Log.DEBUG, tag, msg, null);
    }

    public static int logExtra(String tag, String msg) {
        return write(Log.DEBUG, tag, msg, null);
    }

    // ---------------------------------------------------------------------------------------
    // Info and verbose

    public static int info(String tag, String msg) {
        return write(Log.INFO, tag, msg, null);
    }

    public static int info(String tag, String format, Object... args) {
        return write(Log.INFO, tag, format(format, args), null);
    }

    public static int i(String tag, String msg) {
        return write(Log.INFO, tag, msg, null);
    }

    public static int logInfo(String tag, String msg) {
        return write(Log.INFO, tag, msg, null);
    }

    public static int verbose(String tag, String msg) {
        return write(Log.VERBOSE, tag, msg, null);
    }

    public static int v(String tag, String msg) {
        return write(Log.VERBOSE, tag, msg, null);
    }

    /** Writes text of any length, split into chunks logcat does not cut. */
    public static void print(String tag, String text) {
        if (!enabled) {
            return;
        }
        if (text == null) {
            Log.println(Log.INFO, tag, "null");
            return;
        }
        for (int start = 0; start < text.length(); start += MAX_CHUNK) {
            Log.println(Log.INFO, tag, text.substring(start, Math.min(text.length(), start + MAX_CHUNK)));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Warnings and errors: always written

    public static int warn(String tag, String msg) {
        return Log.w(tag, String.valueOf(msg));
    }

    public static int w(String tag, String msg) {
        return warn(tag, msg);
    }

    public static int error(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }

    public static int error(String tag, String msg, Throwable tr) {
        return Log.e(tag, String.valueOf(msg), tr);
    }

    public static int e(String tag, String msg) {
        return error(tag, msg);
    }

    public static int logError(String tag, String msg) {
        return error(tag, msg);
    }

    public static int logException(String tag, String msg, Throwable tr) {
        return error(tag, msg, tr);
    }

    public static int logThrowable(String tag, String msg, Throwable tr) {
        return error(tag, msg, tr);
    }

    // ---------------------------------------------------------------------------------------
    // Tracing

    /** Logs where it was called from (class.method:line) under the tag. */
    public static void trace(String tag) {
        if (enabled) {
            Log.println(Log.DEBUG, tag, caller(0));
        }
    }

    /** Logs the message prefixed with where it was called from. */
    public static void trace(String tag, String msg) {
        if (enabled) {
            Log.println(Log.DEBUG, tag, caller(0) + " " + msg);
        }
    }

    /** Same as {@link #trace(String)}. */
    public static void logTag(String tag) {
        if (enabled) {
            Log.println(Log.DEBUG, tag, caller(0));
        }
    }

    /** "Class.method:line" of whoever called the method that asks (its caller's caller). */
    public static String getCallerInfo() {
        return caller(1);
    }

    /** Same as {@link #getCallerInfo()}. */
    public static String callerInfo() {
        return caller(1);
    }

    /** "[thread] Class.method:line" of the method that called this one. */
    public static String getLogPrefix() {
        return "[" + Thread.currentThread().getName() + "] " + caller(0);
    }

    // ---------------------------------------------------------------------------------------

    /**
     * A frame of the current stack as "Class.method:line": {@code up} 0 is the code that called
     * SLog, 1 is that code's caller, and so on. The frames of Thread/VM and SLog are skipped,
     * so the answer is the same on ART and on a desktop JVM.
     */
    private static String caller(int up) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String self = SLog.class.getName();
        int i = 0;
        while (i < stack.length && !self.equals(stack[i].getClassName())) {
            i++;
        }
        while (i < stack.length && self.equals(stack[i].getClassName())) {
            i++;
        }
        i += up;
        if (i >= stack.length) {
            return "unknown";
        }
        StackTraceElement frame = stack[i];
        String className = frame.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + frame.getMethodName() + ":" + frame.getLineNumber();
    }

    private static String format(String format, Object... args) {
        if (!enabled || format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException ex) {
            return format;
        }
    }

    /** Writes the line when logging is on; returns the bytes written, or -1 when it is off. */
    private static int write(int priority, String tag, String msg, Throwable tr) {
        if (!enabled) {
            return -1;
        }
        String text = String.valueOf(msg);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        return Log.println(priority, tag, text);
    }
}
