package com.soldelio.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts activities without letting a missing or refused target crash the caller.
 */
public class ActivityUtils {
    private static final String TAG = "ActivityUtils";

    /**
     * Starts intent from context; a context that is not an activity gets FLAG_ACTIVITY_NEW_TASK.
     * Returns false when no activity could be started.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent, e);
        } catch (SecurityException e) {
            Log.w(TAG, "not allowed to start " + intent, e);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot start " + intent, e);
        }
        return false;
    }
}
