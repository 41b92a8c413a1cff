package com.soldelio.service.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.MainThread;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.ime.BaseCheckContextBroadcastReceiver;
import com.soldelio.service.receiver.impl.NotificationHandler;
import com.soldelio.utilities.notification.NotificationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * receiver class to receive touch alarm
 */
public class AlarmReceiver
        extends BaseCheckContextBroadcastReceiver
{
    private static final String TAG = "AlarmReceiver";
    /**
     * Shared by every receiver instance, with one handler per action; registering an action again
     * replaces the earlier handler.
     */
    private static final Map<String, AlarmHandler> handlers = new HashMap<>();

    static {
        // NotificationHandler registers the push alarms' handlers when it loads; a process that
        // such an alarm starts has not loaded it, and its notification would not show.
        try {
            Class.forName(NotificationHandler.class.getName());
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    Handler handler;

    public AlarmReceiver() {
        // Bound to the looper of the thread that creates the receiver, so the posted work runs
        // there.
        this.handler = new Handler();
    }

    @MainThread
    public static void register(String action, AlarmHandler handler) {
        AlarmReceiver.handlers.put(action, handler);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Handlers and the default action run later, after onReceive has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlarmReceiver.AlarmHandler handler = handlers.get(intent.getAction());
                if (handler != null) {
                    handler.handle(context, intent);
                }
                // The default action is the one getAlarmIntent puts on the touch alarm; a handler
                // registered for it (ActivationUtils') shows the notification instead.
                else if (intent.getAction().equals("com.soldelio.service.alarm.AlarmReceiver.DEFAULT"))
                {
                    if (SLog.isEnabled()) {
                        SLog.info(AlarmReceiver.TAG, "onReceive, touch alarm timeout to show notification.");
                    }
                    // The next alarm is armed before the background check, so the cycle keeps
                    // going while the app is in the foreground.
                    AlarmUtils.initTouchAlarm(context);
                    if (NotificationUtils.isAppInBackground(context.getApplicationContext()))
                    {
                        AlarmUtils.showTouchNotification(context);
                        return;
                    }
                    if (SLog.isEnabled()) {
                        SLog.debug(AlarmReceiver.TAG, "onReceive, do nothing while app is not in background.");
                    }
                }
            }
        });
    }

    public static abstract interface AlarmHandler
    {
        public abstract void handle(Context context, Intent intent);
    }
}
