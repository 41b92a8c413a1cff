/*
 * Chooses how the native engine library gets loaded. A static scan of environment variable names
 * marks the process as Android when any name starts with ANDROID_, and load and isLoaded then
 * dispatch to one of two nested loaders. The Android loader loads the library in its own static
 * initializer, so calling its isLoaded both loads the library and reports true. The JDK loader
 * creates a holder class through a CustomClassLoader and counts as loaded once that loader is
 * kept.
 */
package com.soldelio.shell;

import java.util.Map;

public final class CoreLoader {
    private static boolean androidEnv = false;

    static {
        Map<String, String> envVariables = System.getenv();
        for (Map.Entry<String, String> entry : envVariables.entrySet()) {
            if (entry.getKey().startsWith("ANDROID_")) {
                androidEnv = true;
                break;
            }
        }
    }

    private CoreLoader() {
    }

    public static void load() throws Exception {
        if (androidEnv) {
            CoreLoader_Android.load();
        } else {
            CoreLoader_Jdk.load();
        }
    }

    public static boolean isLoaded() {
        if (androidEnv) {
            return CoreLoader_Android.isLoaded();
        } else {
            return CoreLoader_Jdk.isLoaded();
        }
    }

    // Non-Android env: loads the holder class through a custom class loader
    private static class CoreLoader_Jdk {
        private static CustomClassLoader loader;
        private static Class holderClass;
        private static Object holderInstance;

        static boolean load() throws Exception {
            if (loader == null) {
                try {
                    loader = new CustomClassLoader();
                    holderClass = loader.findClass("com.soldelio.engine.core.CoreHolder");
                    // Creating the instance runs the holder class's static initializer, which is
                    // where the library gets loaded.
                    holderInstance = holderClass.newInstance();
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                    loader = null;
                    holderClass = null;
                    holderInstance = null;
                    System.gc();
                    // The fields were cleared first, so isLoaded reports false and a later load
                    // can try again; Errors are rethrown unchanged and anything else is wrapped in
                    // Exception.
                    if (e instanceof Error) {
                        throw (Error) e;
                    }
                    throw new Exception(e);
                }
            }
            return false;
        }

        static boolean isLoaded() {
            return loader != null;
        }
    }

    // Android env
    private static class CoreLoader_Android {
        static { System.loadLibrary("Shell"); }
        static void load() { }
        static boolean isLoaded() { return true; }
    }
}
