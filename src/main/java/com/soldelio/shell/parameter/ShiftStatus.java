/*
 * Case states exchanged with native code as plain ints: value() gives the int, and fromValue maps
 * an int back to a constant.
 */
package com.soldelio.shell.parameter;

import com.soldelio.shell.annotations.CalledByNative;
import com.soldelio.shell.annotations.JNINamespace;

@JNINamespace
public enum ShiftStatus {
    ORIGINAL(0),
    LOWERCASE(1),
    TITLECASE(2),
    UPPERCASE(3),
    NOT_SUPPORT(255);

    private int mValue;

    ShiftStatus(int value) {
        mValue = value;
    }

    /**
     * Get integer value of the enum
     */
    @CalledByNative
    public final int value() {
        return mValue;
    }

    /**
     * Get enum object from integer value
     */
    public static ShiftStatus fromValue(int value) {
        // Linear scan over the five constants: 2 gives TITLECASE, while 4 or -1 give NOT_SUPPORT,
        // the same result as its own value 255.
        for (ShiftStatus t : ShiftStatus.values()) {
            if (t.mValue == value) return t;
        }
        return NOT_SUPPORT;
    }
}
