/*
 * Turns Firebase data messages into notifications, app-update prompts, or alarms that show them
 * later. handleMessage picks a branch from the payload's "vername" value: 1.0 prefers an update
 * prompt and otherwise opens an in-app screen or a URL, 1.1 does nothing, and 1.2 either schedules
 * an alarm at a random moment inside a popfrom/popend window or shows the push at once. Scheduled
 * work goes through AlarmReceiver using two actions whose handlers are registered in the static
 * initializer. Extras written when scheduling are read back under the same keys by handleAlarm and
 * by the update handler.
 */
package com.soldelio.service.receiver.impl;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.messaging.RemoteMessage;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.service.alarm.AlarmReceiver;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.ui.newsetting.LanguageActivity;
import com.soldelio.ui.newsetting.MessageBoxActivity;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.skinui.ShareArguments;
import com.soldelio.ui.skinui.custom.CustomSkinActivity;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.GeneralDataUri;
import com.soldelio.utilities.JsonHelper;
import com.soldelio.utilities.PMUtils;
import com.soldelio.utilities.notification.NotificationUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Functions for handling Notifications.
 *
 */
public class NotificationHandler {
    private static final String TAG = "NotificationHandler";

    // Alarm Actions
    private static final String ALARM_ACTION_FOR_NOTIFICATION = "com.soldelio.service.alarm.AlarmReceiver.Notification";
    private static final String ALARM_ACTION_FOR_UPDATE_NOTIFICATION = "com.soldelio.service.alarm.AlarmReceiver.UpdateNotification";

    static {
        // Registration runs once, when the class is first initialized, for example by the first
        // handleMessage call; it routes alarm broadcasts carrying ALARM_ACTION_FOR_NOTIFICATION to
        // handleAlarm.
        AlarmReceiver.register(ALARM_ACTION_FOR_NOTIFICATION, new AlarmReceiver.AlarmHandler() {
            @Override
            public final void handle(Context context, Intent intent) {
                if (SLog.isEnabled()) {
                    SLog.info(TAG, "Popup Notification on Alarm");
                }
                NotificationHandler.handleAlarm(context, intent);
            }
        });

        // Update alarms carry the URL, change log and version code chosen in handleUpdateSchedule.
        // When one fires, the prompt is shown and LastCheckInfo is saved as "verCode:millis", the
        // same format handleUpdate writes for immediate updates.
        AlarmReceiver.register(ALARM_ACTION_FOR_UPDATE_NOTIFICATION, new AlarmReceiver.AlarmHandler() {
            @Override
            public final void handle(Context context, Intent intent) {
                if (SLog.isEnabled()) {
                    SLog.info(TAG, "Popup Update on Alarm");
                }
                if (null != intent) {
                    String real_update_url =
                            intent.getStringExtra("real_update_url");
                    String real_uplog = intent.getStringExtra("real_uplog");
                    // A missing version code extra reads as 0, and that 0 is what gets written
                    // into LastCheckInfo.
                    int real_verCode = intent.getIntExtra("real_verCode", 0);
                    // invoke notification directly
                    showNotificationAsync(context.getApplicationContext(),
                            real_update_url, real_uplog);

                    // update version info after show
                    long time = new Date().getTime();
                    final Context appCtx = context.getApplicationContext();
                    FileUtils.writeConfigValue("global_config",
                            "LastCheckInfo",
                            real_verCode + ":" + time);
                }
            }
        });
    }

    /**
     * Handle received message.
     *
     * @param remoteMessage the received message
     * @param context       the context
     */
    public static void handleMessage(RemoteMessage remoteMessage, Context context) {
        if (SLog.isEnabled()) {
            SLog.debug(TAG, "Message data payload: " + remoteMessage.getData());
        }
        // The receive time is recorded before the empty-payload check, so even a message with no
        // data entries updates LAST_RECEIVED_NOTICE.
        SettingMgr.getInstance().setValue(SettingField.LAST_RECEIVED_NOTICE, String.valueOf(System.currentTimeMillis()));
        if (remoteMessage.getData().size() <= 0) {
            return;
        }

        // Payloads without "vername" default to "1.0", and because default shares the 1.0 case,
        // any unrecognised version string is handled exactly like 1.0.
        String vername = getPayloadValue(remoteMessage, "vername", "1.0");
        switch (vername) {
            default:
            case "1.0":
                // An update prompt takes priority; the target notification is built only when the
                // payload's vercode is not above the installed version.
                if (!handleUpdate(remoteMessage, context, "url")) {
                    String target = getPayloadValue(remoteMessage, "target", "");
                    String targetUrl = getPayloadValue(remoteMessage, "targeturl", "");
                    String title = getPayloadValue(remoteMessage, "title", "");
                    String content = getPayloadValue(remoteMessage, "content", "");
                    ContentValues themeValues = new ContentValues();
                    themeValues.put("themename", getPayloadValue(remoteMessage, "themeName", ""));
                    themeValues.put("themeid", getPayloadValue(remoteMessage, "themeID", ""));

                    Intent intent = null;
                    // A non-empty "target" wins over "targeturl"; with neither present, intent
                    // stays null and nothing is shown.
                    if (target != null && target.length() > 0) {
                        intent = buildIntent(context.getApplicationContext(), null, target, themeValues);
                    } else if (targetUrl != null && targetUrl.length() > 0) {
                        intent = buildIntent(context.getApplicationContext(), targetUrl, null, null);
                    }

                    if (intent != null) {
                        final Context appCtx = context.getApplicationContext();
                        final Context pkgCtx = context.getApplicationContext();
                        NotificationCompat.Builder builder = NotificationUtils.createNotificationBuilder(pkgCtx); // with a channel from Android O on

                        // Default strings are used only when both title and content are empty; if
                        // just one is empty, the other is shown alone.
                        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(title)) {
                            title = pkgCtx.getResources().getString(R.string.notify_title);
                            content = pkgCtx.getResources().getString(R.string.notify_content);
                        }
                        builder.setAutoCancel(true).setContentText(content);
                        builder.setContentTitle(title).setSmallIcon(R.drawable.notify);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder.setColor(pkgCtx.getResources().getColor(R.color.t_color_main));
                        }
                        // FLAG_CANCEL_CURRENT cancels any earlier matching pending intent before
                        // creating this one, so a tap opens the newest target.
                        PendingIntent contentIntent = PendingIntent.getActivity(appCtx, 0, intent,
                                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        builder.setContentIntent(contentIntent);
                        NotificationManager manager = (NotificationManager) appCtx
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                        // The fixed tag and id make each new notification from this path replace
                        // the previous one instead of stacking.
                        manager.notify(GlobalConfiguration.NOTIFICATION_TAG, 132306,
                                builder.build());
                    }
                }

                if (null != remoteMessage.getNotification()) {
                    SLog.debug(TAG, "Message Notification Body: " +
                            remoteMessage.getNotification().getBody());
                }
                break;
            case "1.1":
                // nothing to handle for this version
                break;
            case "1.2":
                // periodic & scheduled
                final String id = getPayloadValue(remoteMessage, "msgid", null);
                if (!TextUtils.isEmpty(id)) {
                    EngineStaticsManager.addPushEvent(EngineStaticsManager.PUSH_EVENT.ARRIVE, id);
                    final String actionurl = getPayloadValue(remoteMessage, "actionurl", "");
                    final String popfrom = getPayloadValue(remoteMessage, "popfrom", "");
                    final String popend = getPayloadValue(remoteMessage, "popend", "");
                    // handleUpdateSchedule returns true for a newer-version update, whether it is
                    // shown now, scheduled, or outside its window. Only messages it rejects reach
                    // the normal push path below.
                    if (!handleUpdateSchedule(remoteMessage, context, "actionurl", popfrom, popend)) {
                        if (!TextUtils.isEmpty(actionurl)) {
                            // normal push
                            final String title = getPayloadValue(remoteMessage, "title", "");
                            final String real_content = getPayloadValue(remoteMessage, "content", "");
                            final String icon = getPayloadValue(remoteMessage, "icon", "");
                            final String pics = getPayloadValue(remoteMessage, "pics", "");
                            final String style = getPayloadValue(remoteMessage, "disp", "");
                            final Date pfrom = parseDate(popfrom);
                            final Date pend = parseDate(popend);

                            // Scheduling needs both popfrom and popend to parse as 14-digit
                            // timestamps; if either fails, the push is shown immediately instead.
                            if (pfrom != null && pend  != null) {
                                final long now = System.currentTimeMillis();
                                // A window that has already ended, or that ends no later than it
                                // starts, drops the message without showing it.
                                if (pend.getTime() < now || pend.getTime() <= pfrom.getTime()) {
                                    // already expire (ignore)
                                    return;
                                }

                                // The alarm fires at a random point between the later of popfrom
                                // and now, and popend. Example: with popfrom one hour ahead and
                                // popend three hours ahead, base is popfrom and delta is two
                                // hours, so the pop lands inside that span. If popfrom has already
                                // passed, base is now and delta runs up to popend.
                                final long delta = pend.getTime() - (pfrom.getTime() > now ? pfrom.getTime() : now);
                                final long base = pfrom.getTime() > now ? pfrom.getTime() : now;
                                AlarmManager am = (AlarmManager) context
                                        .getSystemService(Context.ALARM_SERVICE);
                                Intent intent = new Intent(context.getApplicationContext(),
                                        AlarmReceiver.class);
                                // These extra keys must match the ones handleAlarm reads back.
                                intent.setAction(ALARM_ACTION_FOR_NOTIFICATION);
                                intent.putExtra("real_targetUrl", actionurl);
                                intent.putExtra("real_title", title);
                                intent.putExtra("real_real_content", real_content);
                                intent.putExtra("real_icon", icon);
                                intent.putExtra("real_pics", pics);
                                intent.putExtra("real_style", style);
                                intent.putExtra("soldelio_pushid", id);

                                // Request code 0, FLAG_UPDATE_CURRENT and a fixed action make
                                // every scheduled push resolve to the same pending intent, because
                                // extras are not compared. A newer message therefore overwrites
                                // the extras, and am.set replaces the earlier alarm.
                                PendingIntent pendingIntent =
                                        android.app.PendingIntent.getBroadcast(
                                                context, 0, intent, android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);

                                // Math.random() lies in [0, 1), so actual is at or after base and
                                // at most pend, after rounding.
                                long actual = base + Math.round(delta * Math.random());
                                if (SLog.isEnabled()) {
                                    SLog.info(TAG, "Will Pop At: " + new Date(actual).toString() + ", msg: " + remoteMessage);
                                }
                                // RTC_WAKEUP interprets actual as wall-clock milliseconds and
                                // wakes the device when the alarm fires.
                                am.set(AlarmManager.RTC_WAKEUP, actual, pendingIntent);
                            } else {
                                // immediately
                                final Intent intent = buildIntentFromUrl(context.getApplicationContext(), actionurl);

                                // A URL that GeneralDataUri cannot parse, or one naming an unknown
                                // in-app target, yields null and the push is skipped.
                                if (intent != null) {
                                    intent.putExtra("soldelio_pushid", id);
                                    // Only the first entry of the "pics" JSON array becomes the
                                    // picture, and a "disp" value of "big" in any letter case
                                    // selects the big style.
                                    NotificationUtils.showNotificationInBackground(context,
                                            title, real_content, parseFirstPicUrl(pics), icon,
                                            NotificationUtils.formatTime(System.currentTimeMillis()),
                                            intent, TextUtils.equals(style.toLowerCase(), "big"), null);
                                }
                            }
                        }
                    }
                }

                break;
        }
    }

    /**
     * Handle message when received in alarm receiver.
     *
     * @param context the context
     * @param intent the intent
     */
    public static void handleAlarm(Context context, Intent intent) {
        // check target intent
        String targetUrl =
                intent.getStringExtra("real_targetUrl");
        // An alarm without a target URL, or one whose URL builds no intent, shows nothing; the
        // remaining extras are read only after these checks pass.
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }

        final Intent popIntent = buildIntentFromUrl(context, targetUrl);
        if (null == popIntent) {
            return;
        }

        final String title =
                intent.getStringExtra("real_title");
        final String real_content =
                intent.getStringExtra("real_real_content");
        final String icon =
                intent.getStringExtra("real_icon");
        final String pics =
                intent.getStringExtra("real_pics");
        final String style =
                intent.getStringExtra("real_style");
        // The time shown is when the alarm fired, not when the original message arrived.
        NotificationUtils.showNotificationInBackground(context,
                title, real_content, parseFirstPicUrl(pics), icon,
                NotificationUtils.formatTime(System.currentTimeMillis()),
                popIntent, TextUtils.equals(style.toLowerCase(), "big"), null);
    }

    /**
     * Returns the data value when the key is present, even if that value is null. Returns defValue
     * when the key is absent or when the message or its data map is null.
     */
    private static String getPayloadValue(
            RemoteMessage remoteMessage, String key, String defValue) {
        if (null == remoteMessage || null == remoteMessage.getData()) {
            return defValue;
        }
        String result = defValue;
        if (remoteMessage.getData().containsKey(key)) {
            result = remoteMessage.getData().get(key);
        }
        return result;
    }

    /**
     * Handle update with an update schedule.
     *
     * @param remoteMessage the message received
     * @param context       the context to receive update
     * @param urlKey        the key name of url
     * @param popfrom       the "from" date for update schedule
     * @param popend        the "end" date for update schedule
     * @return true if a new update was parsed, false otherwise
     */
    private static boolean handleUpdateSchedule(RemoteMessage remoteMessage,
                                         Context context, String urlKey,
                                         String popfrom, String popend) {
        // Without a full schedule window, the update is handled at once through handleUpdate.
        Date pfrom = parseDate(popfrom);
        Date pend = parseDate(popend);
        if (pfrom == null || pend == null) {
            // fall back to immediate update
            return handleUpdate(remoteMessage, context, urlKey);
        }

        // Here an unparsable vercode means "not an update" and returns false, whereas handleUpdate
        // treats the same input as 0.
        int verCode = 0;
        try {
            String temp = getPayloadValue(remoteMessage, "vercode", "0");
            verCode = Integer.parseInt(temp);
        } catch (Exception ex) {
            return false;
        }

        // Only a version code strictly above the installed one counts; an equal code returns
        // false, so the message falls through to normal push handling.
        if (verCode <= PMUtils.getVersionCode(context)) {
            return false;
        }

        long now = System.currentTimeMillis();

        // check date validation
        if ((pend.getTime() < now) || (pend.getTime() <= pfrom.getTime())) {
            return true; // still a newer version, so it counts as an update
        }

        // Same window arithmetic as the scheduled normal push: a random time between max(popfrom,
        // now) and popend.
        long delta = pend.getTime() - (pfrom.getTime() > now ? pfrom.getTime() : now);
        long base = pfrom.getTime() > now ? pfrom.getTime() : now;

        String real_update_url =
                getPayloadValue(remoteMessage, urlKey, "");
        String real_uplog =
                getPayloadValue(remoteMessage, "content", "");

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ALARM_ACTION_FOR_UPDATE_NOTIFICATION);
        intent.putExtra("real_update_url", real_update_url);
        intent.putExtra("real_uplog", real_uplog);
        intent.putExtra("real_verCode", verCode);

        // This uses request code 0 and FLAG_UPDATE_CURRENT like the notification alarm, but with
        // its own action, so only a later update alarm replaces this one.
        PendingIntent pending =
                android.app.PendingIntent.getBroadcast(
                        context, 0, intent, android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long actual = base + Math.round(delta * Math.random());
        alarm.set(AlarmManager.RTC_WAKEUP, actual, pending);

        return true;
    }

    /**
     * Handle update received of a new version now.
     *
     * @param remoteMessage the message received
     * @param context       the context to receive update
     * @param urlKey        the url key name
     * @return true if a new update was parsed, false otherwise
     */
    private static boolean handleUpdate(RemoteMessage remoteMessage,
                                        Context context, String urlKey) {
        int verCode = 0;
        try {
            String temp = getPayloadValue(remoteMessage, "vercode", "0");
            verCode = Integer.parseInt(temp);
        } catch (Exception ex) {
            // malformed version code is treated as 0
        }

        // urlKey lets callers choose the payload field: "url" for 1.0 messages and "actionurl" for
        // 1.2.
        String real_update_url =
                getPayloadValue(remoteMessage, urlKey, "");
        long time = new Date().getTime();
        // The prompt runs on a background thread, while LastCheckInfo is written right away as
        // "verCode:millis", for example "57:" followed by the current epoch milliseconds, without
        // waiting for the thread.
        if (verCode > PMUtils.getVersionCode(context)) {
            String real_uplog =
                    getPayloadValue(remoteMessage, "content", "");
            // invoke notification directly
            showNotificationAsync(context.getApplicationContext(),
                    real_update_url, real_uplog);

            // update version info after show
            final Context appCtx = context.getApplicationContext();
            FileUtils.writeConfigValue("global_config",
                    "LastCheckInfo",
                    verCode + ":" + time);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts a new thread for each call; the update URL goes in as the second argument of
     * showUpdateNotification and the change log as the third.
     */
    private static void showNotificationAsync(final Context context, final String title,
                                  final String detail) {
        Thread t = new Thread ("Alarm-notification-thread") {
            public void run() {
                NotificationUtils.showUpdateNotification(context, title, detail);
            }
        };
        t.start();
    }

    /**
     * Empty or unparsable URLs return null, so callers can skip showing anything.
     */
    private static Intent buildIntentFromUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        GeneralDataUri dataUri = GeneralDataUri.parse(url);
        if (null == dataUri) {
            return null;
        }

        // "soldelio_scheme" links route by their host as an in-app target, with query values as
        // extras. Any other URL, or one with an empty host, is opened as a view link.
        if ("soldelio_scheme".equals(dataUri.scheme)) {
            String params = dataUri.host;
            if (!TextUtils.isEmpty(params)) {
                // Query values become the ContentValues that buildIntent reads, so a Theme link
                // can supply themeid and themename through its query.
                return buildIntent(context, null, params, dataUri.queryValues);
            }
        }

        return buildIntent(context, url, null, null);
    }

    /**
     * Builds the tap intent from either an in-app target name, matched ignoring case, or a URL
     * opened with ACTION_VIEW. target is checked first and url is used only when target is empty,
     * so an unknown target returns null without trying url.
     */
    private static Intent buildIntent(Context context, String url , String target, ContentValues content_val) {
        Intent intent = null;
        Resources res = context.getResources();
        if (target != null && target.length() > 0) {
            if (target.equalsIgnoreCase("Theme")) {
                intent = new Intent(context, NewSettingActivity.class);
                // page_index selects the NewSettingActivity page: 0 for Theme, 1 for Sticker and 3
                // for Sound.
                intent.putExtra("page_index",0);
                ShareArguments share_args = new ShareArguments();
                share_args.from = "notify";
                // Theme id and name are set only when both are non-empty; otherwise the arguments
                // carry just from = "notify".
                if (null != content_val) {
                    String theme_id = content_val.getAsString("themeid");
                    String theme_name =
                            content_val.getAsString("themename");
                    if (theme_id != null && theme_id.length() > 0
                            && theme_name != null && theme_name.length() > 0) {
                        if (theme_id != null && theme_id.length() > 0
                                && theme_name != null && theme_name.length() > 0) {
                            share_args.themeId = theme_id;
                            share_args.themeName = theme_name;
                        }
                    }
                }

                intent.putExtra("share_arguments", share_args);

            } else if (target.equalsIgnoreCase("Sticker")) {
                intent = new Intent(context,NewSettingActivity.class);
                intent.putExtra("page_index",1);
            } else if (target.equalsIgnoreCase("Sound")) {
                intent = new Intent(context,NewSettingActivity.class);
                intent.putExtra("page_index",3);
            } else if (target.equalsIgnoreCase("Language")) {
                intent = new Intent(context,LanguageActivity.class);
                intent.putExtra("from","notify");
            } else if (target.equalsIgnoreCase("toppicks")) {
                // toppicks and News open MessageBoxActivity with identical extras; only the action
                // string built below differs between them.
                intent = new Intent(context,MessageBoxActivity.class);
                intent.putExtra("from","notify");
            } else if (target.equalsIgnoreCase("News")) {
                intent = new Intent(context,MessageBoxActivity.class);
                intent.putExtra("from","notify");
            } else if (target.equalsIgnoreCase("Custom")) {
                intent = new Intent(context, CustomSkinActivity.class);
                intent.putExtra("from","notify");
            }
            if (intent != null) {
                // Appending the current time makes each action unique, so the intent never matches
                // an earlier one during PendingIntent matching. The task flags are needed because
                // callers pass an application or receiver context, not an activity.
                intent.setAction(target + System.currentTimeMillis());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }

            return intent;

        } else if (url != null && url.length() > 0) {

            intent = null;
            // If building the view intent throws, a short toast is shown and whatever intent holds
            // at that point is returned.
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            } catch (Exception ex) {
                Toast.makeText(context, res.getString(R.string.no_brower_notice),
                        Toast.LENGTH_SHORT).show();
            }
            return intent;
        }

        return intent;
    }

    /**
     * Returns the first element of a JSON array of picture URLs, or null when the text is not a
     * JSON array or the array is empty.
     */
    private static String parseFirstPicUrl(String picsInJson) {
        List<String> pics = null;
        try {
            pics = JsonHelper.toList(new JSONArray(picsInJson));
        } catch (JSONException ex) {
            // ignored here
        }
        if (null == pics || pics.isEmpty()) {
            return null;
        } else {
            return pics.get(0);
        }
    }
    /**
     * Parse date in following format: yyyyMMddHHmmss.
     * @param d the date string
     * @return the date object
     */
    private static Date parseDate(String d) {
        // The pattern requires exactly 14 digits: four for the year, then two each for month, day,
        // hour, minute and second; anything else returns null.
        Pattern p = Pattern.compile("(\\d\\d\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)");
        Matcher matcher = p.matcher(d);
        if (!matcher.matches() || matcher.groupCount() != 6) {
            return null;
        }

        int year = Integer.valueOf(matcher.group(1));
        int month = Integer.valueOf(matcher.group(2));
        int date = Integer.valueOf(matcher.group(3));
        int hour = Integer.valueOf(matcher.group(4));
        int minute = Integer.valueOf(matcher.group(5));
        int second = Integer.valueOf(matcher.group(6));

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1. The default time zone applies, and
        // out-of-range fields such as month 13 roll over because Calendar is lenient by default.
        cal.set(year, month - 1, date, hour, minute, second);

        return cal.getTime();
    }
}
