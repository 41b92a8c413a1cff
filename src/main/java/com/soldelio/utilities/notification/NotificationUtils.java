/*
 * Builds and posts app notifications. showNotificationInBackground runs showRichNotification on a
 * new thread, because that method blocks while loadBitmap fetches the image and icon through
 * Glide; it then picks a big-picture or big-text style and posts under a per-second id.
 * showUpdateNotification posts a text notification that opens a store page. Both use
 * createNotificationBuilder, which on Android O and later registers the default channel first.
 * formatTime and parseTime share one SimpleDateFormat under a lock, and isAppInBackground reports
 * whether the app's package is in the foreground.
 */
package com.soldelio.utilities.notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.ui.ads.AdUtils;
import com.soldelio.utilities.SoftWareCheckUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class NotificationUtils {
    private static String TAG = "NotificationUtils";

    public interface OnAddExtras {
    }

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so every use below locks on
     * this one instance, since notification threads and other callers may reach it at once.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void showNotificationInBackground(final Context context,
                                                    final String title,
                                                    final String content,
                                                    final String imageUrl,
                                                    final String iconUrl,
                                                    final String publishedTime,
                                                    final Intent push_intent,
                                                    final boolean isBigView, final Runnable runnable) {
        // The runnable runs after showRichNotification returns, including when it returned early
        // for empty content, but not if it throws.
        Thread thread = new Thread("Alarm-notification-thread") {
            @Override
            public final void run() {
                NotificationUtils.showRichNotification(context, title, content, publishedTime, push_intent, imageUrl, iconUrl, isBigView);
                if (runnable != null) {
                    runnable.run();
                }
            }
        };

        thread.start();
    }

    public static NotificationCompat.Builder createNotificationBuilder(Context context) {
        NotificationCompat.Builder builder;
        // Creating a channel whose id already exists does not add a second channel, so calling
        // this for each notification is harmless; the builder is bound to that same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "default";
            String name = "Default Channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            channel = new NotificationChannel(id, name, importance);
            channel.setDescription("this is default channel!");
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, id);
        } else {
            // Before O there are no channels, so the priority set here governs how the
            // notification is presented.
            builder = new NotificationCompat.Builder(context);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        return builder;
    }

    public static void showRichNotification(Context context, String title, String content, String publishedTime,
                                            Intent push_intent, String imageUrl, String iconUrl, boolean isBigView) {
        // Empty or null content posts nothing; past this point push_intent must be non-null.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        push_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent whose intent
        // matches this one under Intent.filterEquals, which ignores extras, so an older
        // notification with the same target stops firing on tap.
        PendingIntent pending_intent = PendingIntent.getActivity(context, 0, push_intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(context);
        Bitmap bigPicture = null;
        // A URL must be longer than four characters and match Patterns.WEB_URL, otherwise no
        // download is tried and the bitmap stays null.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
            bigPicture = loadBitmap(context, imageUrl);
        }

        Bitmap icon = null;
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.length() > 4 && Patterns.WEB_URL.matcher(iconUrl).matches()) {
            icon = loadBitmap(context, iconUrl);
        }

        NotificationCompat.Style bigviewStyle;
        // Big-picture style is used only when the image loaded and isBigView is set; otherwise the
        // content becomes big text, so a failed download still posts a text notification.
        if (bigPicture != null && isBigView) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigviewStyle = bigPictureStyle;
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(Html.fromHtml(content).toString());
            bigPictureStyle.bigPicture(bigPicture);
            // bigLargeIcon(null) hides the large icon when expanded; clearing bigPicture makes the
            // large icon set below come from the icon URL instead of repeating the image.
            bigPictureStyle.bigLargeIcon(null);
            bigPicture = null;
        } else {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigviewStyle = bigTextStyle;
            bigTextStyle.bigText(content);
        }


        // An unparsable publishedTime makes parseTime return 0, so the notification's time becomes
        // the epoch start.
        notificationBuilder
                .setSmallIcon(R.drawable.notify)
                .setTicker(title)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pending_intent)
                .setWhen(parseTime(publishedTime))
                .setContentText(content);
        notificationBuilder.setStyle(bigviewStyle);
        // After the big-picture branch bigPicture is already null, so the image becomes the large
        // icon only when isBigView was false.
        if (bigPicture != null) {
            notificationBuilder.setLargeIcon(bigPicture);
        } else if (icon != null) {
            notificationBuilder.setLargeIcon(icon);
        }
        // build_version_l is 21, so the accent color is applied only from API 21 up.
        if (Build.VERSION.SDK_INT >= build_version_l) {
            notificationBuilder.setColor(context.getResources().getColor(R.color.t_color_main));
        }
        notificationBuilder.setContentIntent(pending_intent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the current time in seconds, so each call gets a new notification, but two
        // posted within the same second share an id and the later replaces the earlier.
        manager.notify(GlobalConfiguration.NOTIFICATION_TAG, (int) (System.currentTimeMillis() / 1000), notificationBuilder.build());
    }

    private static final int build_version_l = 21;

    /**
     * Posts an update prompt whose tap opens this app's store listing through a store component,
     * or marketUrl when no such component is usable.
     */
    public static void showUpdateNotification(Context context, final String marketUrl, final String description) {
        Resources resources = context.getResources();
        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(context);

        String infoTitle = "";
        String infoText = "";

        // A description of the form "title;text" is split into title and text
        if(!TextUtils.isEmpty(description)) {
            if(description.contains(";")) {
                try {
                    // "New;Try it" gives the title New and the text Try it, and text after a
                    // second ';' is dropped; "New;" splits into one element, so the index 1 read
                    // throws, is caught, and both strings stay empty.
                    String[] titleText = description.split(";");
                    infoText = titleText[1];
                    infoTitle = titleText[0];
                } catch (Exception e) {
                }
            } else {
                infoText = description;
            }
        } else {
            // With no description, both the title and the text come from string resources.
            infoText = resources.getText(R.string.notification_text).toString();
            infoTitle = resources.getText(R.string.notification_title).toString();
        }
        NotificationCompat.BigTextStyle bigtextStyle = new NotificationCompat.BigTextStyle();
        bigtextStyle.bigText(infoText).setBigContentTitle(infoTitle);
        notificationBuilder
                .setAutoCancel(true)
                .setStyle(bigtextStyle)
                .setSmallIcon(R.drawable.notify)
                .setContentTitle(infoTitle)
                .setContentText(infoText);
        if (Build.VERSION.SDK_INT >= build_version_l) {
            notificationBuilder.setColor(context.getResources().getColor(R.color.t_color_main));
        }
        // Creates an Intent for the Activity
        final String url = ("market://details?id=") + context.getPackageName();
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ComponentName comp = SoftWareCheckUtils.findMarketComponent(context, notificationIntent);
        // The store component is used only when Play services are available and a matching
        // component was found; otherwise a plain VIEW intent for marketUrl lets any handler open
        // it.
        if (AdUtils.isPlayServicesAvailable(context) && null != comp) {
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            notificationIntent.setComponent(comp);
        } else {
            notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        }
        // When no activity can handle the chosen intent, nothing is posted.
        boolean canResolve = SoftWareCheckUtils.canResolveIntent(context, notificationIntent);
        if (!canResolve) {
            if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "can't find app can accept intent, return. ");
            }
            return;
        }
        // Creates the PendingIntent
        PendingIntent notificationPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE // flags 0 throw from Android 12 on
                );
        // Puts the PendingIntent into the notification builder
        notificationBuilder.setContentIntent(notificationPendingIntent);
        // Notifications are issued by sending them to the
        // NotificationManager system service.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds a Notification object from the builder, and
        // passes it to the NotificationManager
        notificationManager.notify(GlobalConfiguration.NOTIFICATION_TAG, 132306, notificationBuilder.build());
    }

    /**
     * Blocks the calling thread until Glide delivers the bitmap at its original size; it returns
     * null when the load fails or is interrupted, while other exceptions propagate to the caller.
     */
    private static Bitmap loadBitmap(Context context, String urlString) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context).asBitmap().load(urlString).submit().get();
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ExecutionException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bitmap;
    }

    // Returns false when one of the app's packages runs in the foreground
    @SuppressWarnings("deprecation")
    public static boolean isAppInBackground(Context context) {
        // Starts as true, so the result stays background unless a check below finds the package in
        // front.
        boolean isInbackground = true;
        if (context instanceof IMEApplication) {
            // For the application context, the answer comes from IMEApplication's lifecycle flag:
            // ready means foreground.
            isInbackground = IMEApplication.isLifecycleReady() ? false : true;
        } else {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // From API 21 up, scans the running processes and counts the app as foreground if any
            // foreground-importance process lists this package.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : processInfo.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInbackground = false;
                            }
                        }
                    }
                }
            } else {
                // On API 20 and below, only the top activity of the single topmost task is
                // compared with the package name.
                List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equals(context.getPackageName())) {
                    isInbackground = false;
                }
            }
        }
        return isInbackground;

    }

    /**
     * Formats epoch milliseconds with the pattern yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    public static String formatTime(long time) {
        synchronized (sdf) {
            return sdf.format(new Date(time));
        }
    }

    /**
     * Parses text in the same pattern to epoch milliseconds; null, empty or malformed text is
     * caught and yields 0.
     */
    private static long parseTime(String time) {
        long t = 0;
        try {
            synchronized (sdf) {
                t = sdf.parse(time).getTime();
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return t;
    }
}
