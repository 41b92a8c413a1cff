/*
 * Thread kinds named by fixed strings shared with native code; getName and fromName convert
 * between a constant and its name.
 */
package com.soldelio.shell.parameter;

import com.soldelio.shell.annotations.CalledByNative;
import com.soldelio.shell.annotations.JNINamespace;

@JNINamespace
public enum ThreadType {
    UNKNOWN("Unknown_Thread"),
    FS("GIME_FileSystem_Thread"),
    NET("GIME_Network_Thread"),
    CORE("GIME_Core_Thread");

    private final String mName;
    ThreadType(String name) {
        mName = name;
    }

    /**
     * Get name of the enum
     */
    @CalledByNative
    public final String getName() {
        return mName;
    }

    /**
     * Get enum object from name
     */
    @CalledByNative
    public static ThreadType fromName(String name) {
        for (ThreadType e : ThreadType.values()) {
            // The match is exact and case-sensitive on the full name: "GIME_Core_Thread" gives
            // CORE and "core" gives UNKNOWN. name must be non-null, because contentEquals is
            // called with it.
            if (e.mName.contentEquals(name)) return e;
        }
        return UNKNOWN;
    }
}
