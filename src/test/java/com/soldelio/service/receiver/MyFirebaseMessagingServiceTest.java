package com.soldelio.service.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.soldelio.ui.newsetting.LanguageActivity;
import com.soldelio.ui.newsetting.NewSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


/** A push message delivered to the app's messaging service makes the notification that opens the right screen. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Delivers the message as the push stand-in does: its data as extras of the service's start. */
    private static void deliver(String... keyValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class);
        intent.putExtra("from", "push");
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** The notification with this title, waited for (some are posted from a thread of their own). */
    private static Notification awaitNotification(String title) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        do {
            for (Notification n : notifications().getAllNotifications()) {
                if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                    return n;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushTypesMakeNotificationsOpeningTheirScreens() throws Exception {
        // 1.0: a target screen.
        deliver("vername", "1.0", "target", "Sticker", "title", "New stickers", "content", "Have a look");
        Notification n = awaitNotification("New stickers");
        assertEquals(NewSettingActivity.class.getName(), opens(n).getComponent().getClassName());
        assertEquals(1, opens(n).getIntExtra("page_index", -1));

        // 1.1: nothing to show.
        deliver("vername", "1.1", "target", "Sticker", "title", "x", "content", "y");
        // 1.2: an immediate push with an in-app link.
        deliver("vername", "1.2", "msgid", "42", "actionurl", "soldelio_scheme://Language",
                "title", "Languages", "content", "Try a new language");
        n = awaitNotification("Languages");
        assertEquals(LanguageActivity.class.getName(), opens(n).getComponent().getClassName());
        assertEquals("42", opens(n).getStringExtra("soldelio_pushid"));
        assertEquals(2, notifications().size());
    }

    @Test
    public void scheduledPushShowsWhenItsAlarmFires() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        long now = System.currentTimeMillis();
        deliver("vername", "1.2", "msgid", "9", "actionurl", "soldelio_scheme://Sticker", "title", "Later",
                "content", "A scheduled push", "popfrom", format.format(new Date(now - 3600 * 1000L)),
                "popend", format.format(new Date(now + 3600 * 1000L)));
        assertEquals(0, notifications().size());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm push = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.soldelio.service.alarm.AlarmReceiver.Notification".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction())) {
                push = alarm;
            }
        }
        assertTrue(push.getTriggerAtMs() >= now && push.getTriggerAtMs() <= now + 3600 * 1000L);
        alarms.fireAlarm(push);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = awaitNotification("Later");
        assertEquals(NewSettingActivity.class.getName(), opens(n).getComponent().getClassName());
        assertEquals(1, opens(n).getIntExtra("page_index", -1));
    }

    @Test
    public void messagesWithoutTargetOrPastTheirWindowShowNothing() throws Exception {
        deliver("vername", "1.0", "title", "no target");
        deliver("vername", "1.2", "actionurl", "soldelio_scheme://Language", "content", "no id");
        deliver("vername", "1.2", "msgid", "7", "actionurl", "soldelio_scheme://Language", "content", "late",
                "popfrom", "20000101000000", "popend", "20000102000000");
        deliver("vername", "1.2", "msgid", "8", "actionurl", "soldelio_scheme://Nowhere", "content", "unknown screen");
        Thread.sleep(300);
        assertEquals(0, notifications().size());
    }
}
