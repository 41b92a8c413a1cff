package com.soldelio.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.soldelio.runtime.AppRuntime;
import com.soldelio.utilities.BroadcastReceiverUtils;

/**
 * Listens for the screen turning off and posts AppRuntime message 10005, whose handler starts the
 * screen_status_changed task (the idle log flush).
 */
public class ScreenStatusObserver {
    private static volatile ScreenStatusObserver instance;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                AppRuntime runtime = AppRuntime.getInstance();
                if (runtime != null) {
                    runtime.sendMessage(10005, null);
                }
            }
        }
    };

    private ScreenStatusObserver() {
    }

    /**
     * Registers the receiver once, on the application context.
     */
    public static void init(Context context) {
        if (context == null || instance != null) {
            return;
        }
        synchronized (ScreenStatusObserver.class) {
            if (instance == null) {
                ScreenStatusObserver observer = new ScreenStatusObserver();
                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                if (BroadcastReceiverUtils.registerReceiver(context.getApplicationContext(), observer.receiver, filter)) {
                    instance = observer;
                }
            }
        }
    }

    public static void register(Context context) {
        init(context);
    }
}
