/*
 * Gates SLog calls behind a flag. When the flag is off, each method returns -1 without calling
 * SLog; otherwise it returns SLog's result. The info and debug methods add "[Engine] " to the tag.
 */
package com.soldelio.engine;

import com.soldelio.debug.SLog;

public final class EngineDebug {

    /**
     * Read once when the class loads, so a later change to SLog's state is not seen.
     */
    private static boolean enabled = SLog.isEnabled();

    public static int logEngineInfo(String tag, String msg) {

        if (enabled) {
            return SLog.info("[Engine] " + tag, msg);
        } else {
            return -1;
        }
    }

    public static int logRaw(String tag, String msg) {

        if (enabled) {
            return SLog.log(tag, msg);
        } else {
            return -1;
        }
    }

    public static int logEngineDebug(String tag, String msg) {
        if (enabled) {
            return SLog.debug("[Engine] " + tag, msg);
        } else {
            return -1;
        }
    }
}
