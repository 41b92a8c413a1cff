/*
 * Schedules and serves a server-configured touch notification. saveLastRequestData stores the raw
 * data JSON, URL, duration, id and save time in the default shared preferences. initTouchAlarm and
 * reScheduleTouchAlarm read the duration back and set a one-shot RTC alarm that broadcasts the
 * DEFAULT action to AlarmReceiver, duration hours ahead, or seconds when debugMode is set.
 * showTouchNotification reparses the saved JSON through AlarmData and posts a rich notification on
 * a worker thread, and bindAlarmView renders the same saved data into a preview view and a text
 * summary.
 */
package com.soldelio.service.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldelio.ime.R;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.utilities.notification.NotificationUtils;
import com.soldelio.wizard.SetupWizardActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utils for operate Alarm.
 */
public class AlarmUtils {
    private static final String TAG = "AlarmUtils";
    /**
     * Switches alarm offsets from hours to seconds, the expiry window from 24 hours to 5 minutes,
     * and the summary's unit label to match.
     */
    private static boolean debugMode;

    private AlarmUtils() {}

    /**
     * Get Alarm PendingIntent to schedule next Alarm.
     * @param context Context
     * @param cls Class<?>
     */
    private static PendingIntent getAlarmIntent(Context context, Class<?> cls) {
        // The application context, the fixed request code 0 and the same action and class make
        // every call yield an equal PendingIntent, which is what lets reScheduleTouchAlarm cancel
        // an alarm set by an earlier call.
        Context ctx = context.getApplicationContext();
        Intent intent = new Intent(ctx, cls);
        // AlarmReceiver handles this action as the touch alarm when no handler is registered for
        // it.
        intent.setAction("com.soldelio.service.alarm.AlarmReceiver.DEFAULT");
        // FLAG_IMMUTABLE means the intent cannot be filled in later; it carries only its action
        // and target.
        return PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    private static long getTriggerAtMillis(int duration) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Calendar.HOUR adds hours to the current wall-clock time, so duration 3 at 10:00 gives
        // 13:00, while in debug mode the same 3 gives 10:00:03; both callers pass only positive
        // durations.
        int field = Calendar.HOUR;
        if (debugMode) {
            field = Calendar.SECOND;
        }
        calendar.add(field, duration);

        long timeInMillis = calendar.getTimeInMillis();
        if (SLog.isEnabled()) {
            SLog.info(TAG, "getTriggerAtMillis, for " + duration + " at " + timeInMillis + " with " + debugMode);
        }
        return timeInMillis;
    }

    /**
     * Checks whether the last request is older than the expiry time.
     * 24 hours normally, 5 minutes in debug mode.
     * @param lastRequestTime long
     * @return boolean
     */
    public static boolean isExpired(long lastRequestTime) {
        // Example: data saved at time T is expired once now exceeds T + 86,400,000 ms, and a
        // difference of exactly that amount is not yet expired.
        long expiredTime = 24 * 60 * 60 * 1000;
        if (debugMode) {
            expiredTime = 5 * 60 * 1000;
        }
        return System.currentTimeMillis() - lastRequestTime > expiredTime;
    }

    /**
     * initTouchAlarm, set the alarm for the cached request duration.
     *
     * @param context Context
     */
    public static void initTouchAlarm(Context context) {
        // Nothing is cancelled first; because the PendingIntent is equal on every call,
        // AlarmManager.set replaces any alarm already pending for it. A missing or zero duration
        // leaves any existing alarm untouched.
        int duration = getLastRequestDuration();
        if (duration > 0) {
            if (SLog.isEnabled()) {
                SLog.info(TAG, "initTouchAlarm, set alarm for duration " + duration);
            }

            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent alarmIntent = AlarmUtils.getAlarmIntent(context, AlarmReceiver.class);

            // RTC does not wake the device, so an alarm that falls due during sleep is delivered
            // at the next wake, and since API 19 set is inexact and may be deferred.
            int type = AlarmManager.RTC;
            alarmMgr.set(
                    type,
                    AlarmUtils.getTriggerAtMillis(duration),
                    alarmIntent
            );
        } else {
            if (SLog.isEnabled()) {
                SLog.debug(TAG, "initTouchAlarm, do nothing for duration = " + duration);
            }
        }
    }

    /**
     * reScheduleTouchAlarm, cancel the pending alarm and set another one
     * for the cached request duration.
     *
     * @param context Context
     */
    public static void reScheduleTouchAlarm(Context context) {
        PendingIntent alarmIntent = AlarmUtils.getAlarmIntent(context, AlarmReceiver.class);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The cancel runs even when the new duration is 0 or negative, so saving such a duration
        // from a response turns the touch alarm off.
        alarmMgr.cancel(alarmIntent);

        int duration = getLastRequestDuration();
        if (duration > 0) {
            int type = AlarmManager.RTC;
            alarmMgr.set(
                    type,
                    AlarmUtils.getTriggerAtMillis(duration),
                    alarmIntent
            );

            if (SLog.isEnabled()) {
                SLog.info(TAG, "reScheduleTouchAlarm, reset alarm for duration " + duration);
            }
        } else {
            if (SLog.isEnabled()) {
                SLog.debug(TAG, "reScheduleTouchAlarm, do nothing for duration = " + duration);
            }
        }
    }

    /**
     * saveLastRequestData, save the http request data.
     *
     * @param url      request url
     * @param reqData  requested data
     * @param duration next Alarm time
     * @param id       request id
     */
    public static void saveLastRequestData(String url, String reqData, int duration, String id) {
        if (SLog.isEnabled()) {
            SLog.debug(TAG, "saveLastRequestData, " + reqData + ", duration = " + duration + ", id = " + id);
        }

        // LAST_REQUEST_TIME records the moment of saving on this device, not any time from the
        // server.
        SharedPreferencesDefault sp = SharedPreferencesDefault.getInstance();
        sp.putString("LAST_REQUEST_DATA", reqData);
        sp.putString("LAST_REQUEST_URL", url);
        sp.putInt("LAST_REQUEST_DURATION", duration);
        sp.putString("LAST_REQUEST_ID", id);
        sp.putLong("LAST_REQUEST_TIME", System.currentTimeMillis());
    }

    /**
     * @return last request data duration, hours (seconds in debug mode).
     */
    private static int getLastRequestDuration() {
        // 0 is returned when nothing was saved, and both schedulers treat 0 as no alarm.
        int duration = SharedPreferencesDefault.getInstance().getInt(
                "LAST_REQUEST_DURATION",
                0
        );

        if (SLog.isEnabled()) {
            SLog.debug(TAG, "getLastRequestDuration, " + duration);
        }
        return duration;
    }

    /**
     * Field view of the saved data JSON; optString fills absent keys with empty strings and optInt
     * with 0, so missing keys never leave null fields.
     */
    private static class AlarmData {
        private String title;
        private String content;
        private String image;
        private String smallIcon;
        private String largeIcon;
        private int duration;
        private String id;

        public static AlarmData parse(String reqData) {
            // Null or empty input and malformed JSON both give null, which callers take as nothing
            // to show or bind.
            if (!TextUtils.isEmpty(reqData)) {
                try {
                    JSONObject data = new JSONObject(reqData);
                    AlarmData alarmData = new AlarmData();
                    alarmData.title = data.optString("title");
                    alarmData.content = data.optString("content");
                    alarmData.image = data.optString("image");
                    alarmData.smallIcon = data.optString("smallicon");
                    alarmData.largeIcon = data.optString("largeicon");
                    alarmData.duration = data.optInt("duration");
                    alarmData.id = data.optString("id");
                    return alarmData;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * show notification from the last request data on a separate thread
     */
    public static void showTouchNotification(final Context context) {
        String reqData = SharedPreferencesDefault.getInstance().getString(
                "LAST_REQUEST_DATA",
                ""
        );

        if (SLog.isEnabled()) {
            SLog.debug(TAG, "getLastRequestData, " + reqData);
        }

        // do nothing if no data
        AlarmData alarmData = AlarmData.parse(reqData);
        if (SLog.isEnabled()) {
            SLog.info(TAG, "showTouchNotification, check and show " + alarmData);
        }

        if (alarmData != null) {
            // A fresh millisecond timestamp goes in the argument after the content, so each call
            // supplies a different value there.
            final String finalTitle = String.valueOf(System.currentTimeMillis());
            // Copied into final locals so the anonymous thread can capture them.
            final String title = alarmData.title;
            final String content = alarmData.content;
            final String image = alarmData.image;
            final String largeIcon = alarmData.largeIcon;

            // The notification is built off the caller's thread; AlarmReceiver calls this from the
            // thread its Handler posts to.
            new Thread("Alarm-notification-thread") {
                @Override
                public void run() {
                    // do show notification job here
                    Intent intent = new Intent(context, SetupWizardActivity.class);
                    // Marks the launch of SetupWizardActivity as coming from this notification.
                    intent.putExtra("touch_notification", true);
                    NotificationUtils.showRichNotification(context, title, content, finalTitle, intent, image, largeIcon, true);

                    // record this in engine stats
                    EngineStaticsManager.notifyShow++;
                }
            }.start();
        }
    }

    /**
     * Bind the last alarm data to the given view.
     * @param view View
     * @return String the last alarm data as text
     */
    public static String bindAlarmView(View view) {
        // read the last request data saved in preferences.
        SharedPreferencesDefault instance = SharedPreferencesDefault.getInstance();
        long lastRequestTime = instance.getLong("LAST_REQUEST_TIME");
        String reqData = instance.getString("LAST_REQUEST_DATA", "");
        String url = instance.getString("LAST_REQUEST_URL", "");
        int duration = instance.getInt("LAST_REQUEST_DURATION", 0);
        String id = instance.getString("LAST_REQUEST_ID", "");
        // Matches getTriggerAtMillis, so a duration of 6 prints "6 Hours", or "6 Seconds" in debug
        // mode.
        String unit = AlarmUtils.debugMode ? " Seconds" : " Hours";
        // Formats in the device's default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
        String date = dateFormat.format(new Date(lastRequestTime));
        StringBuilder content = new StringBuilder()
                        .append("拉活闹钟信息")
                        .append("\n----闹钟标识：").append(id)
                        .append("\n----同步时间：").append(date)
                        .append("\n----时间间隔：").append(duration).append(unit)
                        .append("\n----配置URL：").append(url)
                        .append("\n----原始JSON：\n").append(reqData);

        // Parsing happens after the summary is built, so the text is returned even when the data
        // is empty, unparsable or the view is null.
        AlarmUtils.AlarmData alarmData = AlarmData.parse(reqData);
        if (view != null && alarmData != null) {
            // Any failure inside, such as a missing view id or a cast to the wrong view type, is
            // printed, leaves the remaining views unbound, and the text is still returned.
            try {
                ((TextView) view.findViewById(R.id.title)).setText(alarmData.title);
                ((TextView) view.findViewById(com.soldelio.ime.R.id.content)).setText(alarmData.content);

                ImageView iconImage = (ImageView) view.findViewById(R.id.image);
                // Glide loads asynchronously, so images appear after this method has returned.
                Glide.with(view.getContext())
                        .load(alarmData.image)
                        .into(iconImage);

                ImageView iconLarge = (ImageView) view.findViewById(com.soldelio.ime.R.id.largeIcon);
                Glide.with(view.getContext())
                        .load(alarmData.largeIcon)
                        .into(iconLarge);

                ImageView iconSmall = (ImageView) view.findViewById(com.soldelio.ime.R.id.smallIcon);
                // Falls back to the bundled notify drawable when no small-icon URL was configured.
                if (TextUtils.isEmpty(alarmData.smallIcon)) {
                    iconSmall.setImageResource(com.soldelio.ime.R.drawable.notify);
                } else {
                    Glide.with(view.getContext())
                            .load(alarmData.smallIcon)
                            .into(iconSmall);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return content.toString();
    }
}
