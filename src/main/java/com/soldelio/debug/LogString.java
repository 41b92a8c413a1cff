package com.soldelio.debug;

/**
 * Formats a message only when {@link SLog} logging is enabled; otherwise returns null.
 */
public class LogString {
    /**
     * Callers must accept null. When logging is off, the arguments are never formatted.
     */
    public static String formatIfDebug(String format, Object ... args) {
        if (SLog.enabled) {
            return String.format(format, args);
        } else {
            return null;
        }
    }

    /** Alias of {@link #formatIfDebug(String, Object...)}. */
    public static String format(String format, Object ... args) {
        return formatIfDebug(format, args);
    }
}
