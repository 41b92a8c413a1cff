/*
 * Stands in for libShell's CoreUtil natives (com.soldelio.shell.CoreUtil), which cannot be had.
 * Served in the Robolectric host next to ShadowCoreEngineManager (robolectric.properties shadows=).
 * A dictionary's version is unknown to it (0) and the test crash does nothing.
 */
package com.soldelio.stubs;

import com.soldelio.shell.CoreUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreUtil.class)
public class ShadowCoreUtil {
    /** Skips the native library load of the real static block. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int nativeGetDictionaryVersion(String dictPath) {
        return 0;
    }

    @Implementation
    protected static void nativeMakeOnceNativeCrash() {
    }
}
