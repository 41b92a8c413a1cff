// Stand-in for the Facebook SDK core (com.facebook.android:facebook-core 4.38.1 is served, but the
// real SDK reaches Facebook servers on init, which runs and tests must not do):
// com.facebook.appevents.AppEventsLogger: activateApp/deactivateApp only log locally.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static volatile boolean activated;

    public static void activateApp(Context context) {
        activated = true;
        Log.d(TAG, "activateApp (stand-in SDK: nothing is sent)");
    }

    public static void deactivateApp(Context context) {
        activated = false;
        Log.d(TAG, "deactivateApp");
    }

    public static boolean isActivated() {
        return activated;
    }
}
