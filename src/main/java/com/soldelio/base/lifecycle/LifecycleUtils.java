package com.soldelio.base.lifecycle;

import android.os.Looper;
import android.util.Log;

/**
 * Thread checks for code that must run on the main (UI) thread, such as LiveData setValue and
 * observe, or on a worker thread, such as blocking file I/O.
 * <p>
 * The assert methods throw, as the arch LiveData check does; the check methods only log the
 * wrong call with its stack, so a slip does not crash the keyboard.
 */
public final class LifecycleUtils {
    private static final String TAG = "LifecycleUtils";

    private LifecycleUtils() {
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * @throws IllegalStateException when called off the main thread
     */
    public static void assertMainThread(String methodName) {
        if (!isMainThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    /**
     * @throws IllegalStateException when called on the main thread
     */
    public static void assertWorkerThread(String methodName) {
        if (isMainThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on the main thread");
        }
    }

    /** Logs an error with the stack when called off the main thread. */
    public static void checkMainThread(String methodName) {
        if (!isMainThread()) {
            Log.e(TAG, methodName + " must be called on the main thread, called on "
                    + Thread.currentThread().getName(), new IllegalStateException(methodName));
        }
    }

    /** Logs an error with the stack when called on the main thread. */
    public static void checkWorkerThread(String methodName) {
        if (isMainThread()) {
            Log.e(TAG, methodName + " must not be called on the main thread",
                    new IllegalStateException(methodName));
        }
    }

    /**
     * @return the reference, never null
     * @throws NullPointerException when the reference is null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** Logs (at verbose level, when enabled for this tag) which thread runs the named step. */
    public static void trace(String name) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, name + " on thread " + Thread.currentThread().getName()
                    + (isMainThread() ? " (main)" : ""));
        }
    }
}
