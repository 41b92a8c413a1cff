package com.soldelio.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Registers and unregisters broadcast receivers without letting a failed call crash the caller.
 * Receivers registered at run time are not exported: they still get system broadcasts and the
 * app's own broadcasts (alarms, local intents).
 */
public class BroadcastReceiverUtils {
    private static final String TAG = "BroadcastReceiverUtils";

    /**
     * Context.RECEIVER_NOT_EXPORTED (API 33); Android 14 requires an export flag for receivers
     * registered at run time.
     */
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Registers receiver for filter and returns the current sticky intent, or null when there is
     * none or the registration failed.
     */
    public static Intent registerForStickyIntent(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || filter == null) {
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return context.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
            }
            return context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Log.w(TAG, "registerReceiver failed", e);
            return null;
        }
    }

    /**
     * Registers receiver; returns false when the registration failed.
     */
    public static boolean registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null || filter == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "registerReceiver failed", e);
            return false;
        }
    }

    public static boolean registerSafely(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return registerReceiver(context, receiver, filter);
    }

    /**
     * Unregisters receiver; a receiver that is not registered is ignored.
     */
    public static boolean unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return false;
        }
        try {
            context.unregisterReceiver(receiver);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "unregisterReceiver failed", e);
            return false;
        }
    }

    public static boolean unregisterSafely(Context context, BroadcastReceiver receiver) {
        return unregisterReceiver(context, receiver);
    }

    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null || filter == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Sends intent to the receivers registered in this process; returns whether any received it.
     */
    public static boolean sendLocalBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
