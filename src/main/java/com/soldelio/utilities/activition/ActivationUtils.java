/*
 * Keeps the last server notification response in shared preferences and drives a one-shot alarm
 * that later shows a notification built from it. saveLastRequestData stores the data, duration, id
 * and time. initTouchAlarm and reScheduleTouchAlarm read the saved duration and set an RTC alarm
 * that many hours ahead, or that many seconds ahead in debug mode. The static block registers a
 * handler with AlarmReceiver that re-arms the alarm when it fires and shows the saved notification
 * only while the app is in the background. buildRequestSuffix sends the saved id back with the
 * next request, and two static counters record shown and clicked notifications.
 */
package com.soldelio.utilities.activition;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.service.alarm.AlarmReceiver;
import com.soldelio.utilities.notification.NotificationUtils;
import com.soldelio.wizard.SetupWizardActivity;

import java.util.Calendar;

import org.json.JSONObject;

public class ActivationUtils {

    private static final String TAG = ActivationUtils.class.getSimpleName();

    private ActivationUtils() {
    }

    static {
        // This runs when the class is first initialized, and the action string must equal the one
        // createAlarmIntent sets or the fired alarm will not reach this handler.
        AlarmReceiver.register("com.soldelio.service.alarm.AlarmReceiver.DEFAULT", new AlarmReceiver.AlarmHandler() {
            @Override
            public void handle(Context context, Intent intent) {
                SLog.info(TAG, "onReceive, touch alarm timeout to show notification.");

                // Re-arming before the background check means the alarm keeps recurring every
                // duration while a positive duration is saved, even when no notification is shown.
                initTouchAlarm(context);

                if (NotificationUtils.isAppInBackground(context.getApplicationContext())) {
                    showTouchNotification(context);
                }
                else {
                    SLog.debug(TAG, "onReceive, do nothing while app is not in background.");
                }
            }
        });
    }

    /**
     * Same action, request code 0 and the same flags give an equal PendingIntent on every call. That lets
     * cancel() and set() replace the one pending alarm instead of adding another.
     */
    private static PendingIntent createAlarmIntent(Context context, Class<?> clazz) {
        Context ctx = context.getApplicationContext();
        Intent intent = new Intent(ctx, clazz);
        intent.setAction("com.soldelio.service.alarm.AlarmReceiver.DEFAULT");
        return PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE); // flags 0 throw from Android 12 on
    }

    /**
     * When true, alarm offsets are in seconds instead of hours and the request interval is 5
     * minutes instead of 24 hours.
     */
    private static boolean debugMode = false;

    /**
     * Adds the duration to the current local time. For example, 3 at 10:00 gives 13:00, or
     * 10:00:03 in debug mode; 5 at 22:00 rolls over to 03:00 the next day.
     */
    private static long getTriggerAtMillis(int duration) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(System.currentTimeMillis());
        ca.add(debugMode ? Calendar.SECOND : Calendar.HOUR, duration);

        long timeInMillis = ca.getTimeInMillis();
        SLog.info(TAG, "getTriggerAtMillis, for "+ duration +" at " + (timeInMillis) + " with " + debugMode);
        return timeInMillis;
    }

    /**
     * The comparison is strict. With a 24-hour interval, a last request at 08:00 yesterday is due
     * at 09:00 today (25 h), but not at exactly 08:00.
     */
    public static boolean isRequestDue() {
        long lastRequestTime = SharedPreferencesDefault.getInstance().getLong("LAST_REQUEST_TIME");
        long interval = (debugMode ? 1000L * 60 * 5 : 1000L * 60 * 60 * 24);   // 5 mins or 24 hours.

        long currMillis = System.currentTimeMillis();
        return (currMillis - lastRequestTime) > interval;
    }

    /**
     * Unlike reScheduleTouchAlarm, this does not cancel an existing alarm when the duration is 0
     * or less. Any Throwable is caught and ignored, so callers never see a failure.
     */
    public static void initTouchAlarm(Context context) {
        try {
            int duration = getLastRequestDuration();

            if (duration > 0) {
                SLog.info(TAG, "initTouchAlarm, set alarm for duration " + duration);
                AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent alarmIntent = createAlarmIntent(context, AlarmReceiver.class);

                // RTC uses wall-clock time and does not wake the device; setting the same
                // PendingIntent again replaces the earlier alarm.
                alarmMgr.set(AlarmManager.RTC, getTriggerAtMillis(duration), alarmIntent);
            } else {
                SLog.debug(TAG, "initTouchAlarm, do nothing for duration = " + duration);
            }
        } catch (Throwable e) {
        }
    }

    public static void reScheduleTouchAlarm(Context context) {
        try {
            PendingIntent alarmIntent = createAlarmIntent(context, AlarmReceiver.class);
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling first means a saved duration of 0 or less leaves no alarm pending.
            alarmMgr.cancel(alarmIntent);

            int duration = getLastRequestDuration();
            if (duration > 0) {
                alarmMgr.set(AlarmManager.RTC, getTriggerAtMillis(duration), alarmIntent);
                SLog.info(TAG, "reScheduleTouchAlarm, reset alarm for duration " + duration);
            } else {
                SLog.debug(TAG, "reScheduleTouchAlarm, do nothing for duration = " + duration);
            }
        } catch (Throwable e) {
        }
    }

    public static void saveLastRequestData(String data, int duration, String id) {
        SLog.debug(TAG, "saveLastRequestData, " + data + ", duration = " + duration + ", id = " + id);
        SharedPreferencesDefault.getInstance().putString("LAST_REQUEST_DATA", data);
        SharedPreferencesDefault.getInstance().putInt("LAST_REQUEST_DURATION", duration);
        SharedPreferencesDefault.getInstance().putString("LAST_REQUEST_ID", id);
        // This timestamp is what isRequestDue measures from, so each save restarts the request
        // interval.
        SharedPreferencesDefault.getInstance().putLong("LAST_REQUEST_TIME", System.currentTimeMillis());
    }

    private static int getLastRequestDuration() {
        // Returns 0 when nothing has been saved, which both alarm methods treat as "no alarm".
        int duration = SharedPreferencesDefault.getInstance().getInt("LAST_REQUEST_DURATION", 0);
        SLog.debug(TAG, "getLastRequestDuration, " + duration);
        return duration;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Only later calls see the change; an alarm that is already set keeps its computed time.
     */
    public static void setDebugMode(boolean setDebug) {
        if (setDebug != debugMode) {
            debugMode = setDebug;
        }
    }

    public static void showTouchNotification(final Context context) {
        String data = SharedPreferencesDefault.getInstance().getString("LAST_REQUEST_DATA", "");
        SLog.debug(TAG, "getLastRequestData, " + data);

        SLog.info(TAG, "showTouchNotification, check and show " + data);
        // With no saved response there is nothing to show.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject job = new JSONObject(data);
                // optString gives "" for fields missing from the saved JSON, so the notification
                // can have an empty title or body.
                String title = job.optString("title");
                String content = job.optString("content");
                String bigImage = job.optString("image");
                String smallImage = job.optString("smallicon");
                String largeicon = job.optString("largeicon");
                int duration = job.optInt("duration");
                String id = job.optString("id");
                String timestamp = String.valueOf(System.currentTimeMillis());

                ContentValues cv = new ContentValues();

                final Intent intent = new Intent(context, SetupWizardActivity.class);
                // This extra lets onTouchNotificationIntent recognise launches from the
                // notification and count them as clicks.
                intent.putExtra("touch_notification", true);

                NotificationUtils.showNotificationInBackground(context, title, content, bigImage, largeicon, timestamp, intent, true,
                        new Runnable() {
                            @Override
                            public void run() {
                                EngineStaticsManager.touchNotificationShownCount += 1L;
                            }
                        });

            } catch (Throwable e) {
                // Malformed saved JSON lands here, and the notification is skipped.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static String buildRequestSuffix(Context context) {
        String common = new BasicInfo(context).buildCommonParams();

        String id = SharedPreferencesDefault.getInstance().getString("LAST_REQUEST_ID", "");
        SLog.debug(TAG, "getLastRequestId, " + id);

        // For example, saved id "42" gives "notifications?id=42&" followed by the common
        // parameters. Before any save the id is empty, giving "notifications?id=&...".
        String suffix = "notifications?id=" + id + "&" + common;
        SLog.debug(TAG, "requestAlarmApiSuffix, suffix = " + suffix);

        return suffix;
    }

    public static void onTouchNotificationIntent(Intent intent) {
        // A null intent, a missing extra or a false value counts nothing.
        if (intent != null && intent.hasExtra("touch_notification") && intent.getBooleanExtra("touch_notification", false)) {
            EngineStaticsManager.touchNotificationClickedCount += 1L;
        }
    }
}
