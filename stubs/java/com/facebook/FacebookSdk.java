// Stand-in for the Facebook SDK core (com.facebook.android:facebook-core 4.38.1 is served, but the
// real SDK reaches Facebook servers on init, which runs and tests must not do):
// com.facebook.FacebookSdk. sdkInitialize records the context and marks the SDK initialized.
package com.facebook;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    private static volatile Context applicationContext;
    private static volatile boolean initialized;
    private static volatile boolean debugEnabled;
    private static final EnumSet<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (initialized) {
            return;
        }
        if (context == null) {
            throw new NullPointerException("Argument 'applicationContext' cannot be null");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
        Log.i(TAG, "initialized (stand-in SDK: nothing is sent)");
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    public static Set<LoggingBehavior> getLoggingBehaviors() {
        synchronized (loggingBehaviors) {
            return Collections.unmodifiableSet(EnumSet.copyOf(loggingBehaviors));
        }
    }
}
