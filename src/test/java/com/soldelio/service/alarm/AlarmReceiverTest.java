package com.soldelio.service.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.stubserver.LocalServer;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.utilities.activition.ActivationRequest;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.wizard.SetupWizardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The re-engagement data fetched from the server sets the touch alarm, whose firing shows the notification. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The touch alarm among the scheduled ones (the app's start schedules its tasks too). */
    private static ShadowAlarmManager.ScheduledAlarm touchAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (alarm.operation != null && "com.soldelio.service.alarm.AlarmReceiver.DEFAULT".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** Asks the server for the alarm data and runs the main looper until the answer is handled. */
    private void request(String answer, long waitMillis) throws Exception {
        File files = Files.createTempDirectory("files").toFile();
        if (answer != null) {
            FileOutputStream out = new FileOutputStream(new File(files, "notifications.json"));
            out.write(answer.getBytes("UTF-8"));
            out.close();
        }
        server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        ActivationRequest.requestAlarmInfo(RuntimeEnvironment.getApplication(), true);
        long end = System.currentTimeMillis() + waitMillis;
        while (SharedPreferencesDefault.getInstance().getInt("LAST_REQUEST_DURATION", 0) == 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void serverAlarmDataSetsAlarmWhoseFiringShowsNotification() throws Exception {
        // The app is in the background: no screen of it was left started by an earlier test.
        Field callback = IMEApplication.class.getDeclaredField("lifeCycleCallback");
        callback.setAccessible(true);
        Field started = callback.getType().getDeclaredField("started");
        started.setAccessible(true);
        started.setBoolean(callback.get(null), false);
        request(new String(Files.readAllBytes(new File("stubs/server/files/notifications.json").toPath()), "UTF-8"), 3000);
        assertEquals(24, SharedPreferencesDefault.getInstance().getInt("LAST_REQUEST_DURATION", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = touchAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600 * 1000L);

        long shownBefore = EngineStaticsManager.notifyShow + EngineStaticsManager.touchNotificationShownCount;
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 3000;
        while (notifications().size() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        assertEquals("one firing shows one notification", shownBefore + 1,
                EngineStaticsManager.notifyShow + EngineStaticsManager.touchNotificationShownCount);
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("Soldelio Keyboard", n.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SetupWizardActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("touch_notification", false));
        assertNotNull("the alarm is armed again", touchAlarm());
    }

    @Test
    public void badAnswerOrServerDownSetsNoAlarm() throws Exception {
        SharedPreferencesDefault.getInstance().putInt("LAST_REQUEST_DURATION", 0);
        request("{\"code\":\"500\",\"data\":{\"duration\":5}}", 500);
        request("not json", 500);
        request(null, 500);
        server.stop();
        request(null, 500);
        assertEquals(0, SharedPreferencesDefault.getInstance().getInt("LAST_REQUEST_DURATION", 0));
        assertNull(touchAlarm());
    }

    /** A scheduled push's alarm, in a process that the alarm started, shows its notification. */
    @Test
    public void scheduledPushAlarmShowsNotificationInFreshProcess() throws Exception {
        // As NotificationHandler schedules it; nothing here has loaded NotificationHandler.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(),
                AlarmReceiver.class).setAction("com.soldelio.service.alarm.AlarmReceiver.Notification")
                .putExtra("real_targetUrl", "soldelio_scheme://Sticker").putExtra("real_title", "Later")
                .putExtra("real_real_content", "A scheduled push").putExtra("real_pics", "")
                .putExtra("real_style", "").putExtra("soldelio_pushid", "9"));
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 3000;
        while (notifications().size() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, notifications().size());
        Intent opens = shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NewSettingActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, opens.getIntExtra("page_index", -1));
    }
}
