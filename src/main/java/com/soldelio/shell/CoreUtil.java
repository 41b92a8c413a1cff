/*
 * Static bridge to two native utility calls, one reading a dictionary file's version and one
 * triggering a native crash; the static block first makes sure the library is loaded through
 * CoreLoader and turns any load failure into UnsatisfiedLinkError.
 */
package com.soldelio.shell;

import com.soldelio.shell.annotations.JNINamespace;

@JNINamespace
public class CoreUtil {
    static {
        boolean loaded = CoreLoader.isLoaded();
        if (!loaded) {
            try {
                CoreLoader.load();
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new UnsatisfiedLinkError("Load native library failed!");
            }
        }
    }

    public static int getDictionaryVersion(String dictPath) {
        return nativeGetDictionaryVersion(dictPath);
    }

    public static void triggerNativeCrash() {
        nativeMakeOnceNativeCrash();
    }

    private static native int nativeGetDictionaryVersion(String dictPath);

    private static native void nativeMakeOnceNativeCrash();
}
