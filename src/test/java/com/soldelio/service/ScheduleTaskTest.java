package com.soldelio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * A task scheduled with ScheduleTaskMgr fires at its time and TaskRunner runs its
 * handler; the global config handler fetches config/global.xml from the server replacement and its
 * processors change the switches it names.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTaskTest {
    private static final String GET_CONFIG = "com.soldelio.task.get_config";
    private LocalServer server;
    private File files;

    @Before
    public void setUp() throws Exception {
        files = Files.createTempDirectory("files").toFile();
        server = LocalServer.start(0, files, Files.createTempDirectory("received").toFile());
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        ConnectivityObserver.getInstance().wifiAvailable = true;
        // The manager is a singleton bound to the first test's application: start a fresh one.
        java.lang.reflect.Field instance = ScheduleTaskMgr.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SettingMgr.getInstance().setValue(SettingField.ENABLE_BG_ADS_SERVICE, "true");
        SettingMgr.getInstance().setValue(SettingField.LAST_GET_CONFIG_TIME, "0");
        SettingMgr.getInstance().setValue(SettingField.LAST_RECEIVED_NOTICE, "0");
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setAutoSchedule(false);
        server.stop();
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    private void serveConfig(String xml) throws Exception {
        new File(files, "config").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(files, "config/global.xml"));
        out.write(xml.getBytes("UTF-8"));
        out.close();
    }

    /** Fires the alarms that are due, and returns the task the receiver handed to TaskRunner. */
    private static Intent fireAlarm(long afterMillis) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertNotNull(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(afterMillis));
        return shadowOf(app).getNextStartedService();
    }

    /** Runs the main looper until the switch turns the given value (the answer came back) or the time passes. */
    private static String awaitSwitch(String expected, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        String value;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            value = SettingMgr.getInstance().getValue(SettingField.ENABLE_BG_ADS_SERVICE);
        } while (!expected.equals(value) && System.currentTimeMillis() < end);
        return value;
    }

    @Test
    public void scheduledConfigTaskRunsAndAppliesServerConfig() throws Exception {
        serveConfig("<configs><config name=\"bgads\" category=\"ads_service\" version=\"1\" value=\"false\"/>"
                + "<config name=\"p\" category=\"shared\" version=\"1\" keyword=\"test_key\" value=\"on\""
                + " restrict=\"file=>global_config\"/></configs>");
        ShadowAlarmManager.setAutoSchedule(true);
        ScheduleTaskMgr.getInstance().scheduleOnce(GET_CONFIG, 60 * 1000);

        Intent task = fireAlarm(61 * 1000);
        assertNotNull("the alarm's receiver launches TaskRunner", task);
        assertEquals(GET_CONFIG, task.getAction());
        TaskRunner.runHandler(RuntimeEnvironment.getApplication(), task);

        assertEquals("false", awaitSwitch("false", 5000));
        assertEquals("on", com.soldelio.utilities.FileUtils.getString("global_config", "test_key", ""));
        assertTrue(Long.parseLong(SettingMgr.getInstance().getValue(SettingField.LAST_GET_CONFIG_TIME)) > 0);
    }

    @Test
    public void serverDownOrBadAnswerLeavesSwitches() throws Exception {
        serveConfig("not xml <configs");
        Intent task = new Intent(GET_CONFIG).putExtra("RunKey", "");
        TaskRunner.runHandler(RuntimeEnvironment.getApplication(), task);
        assertEquals("true", awaitSwitch("false", 1500));

        server.stop();
        SettingMgr.getInstance().setValue(SettingField.LAST_GET_CONFIG_TIME, "0");
        TaskRunner.runHandler(RuntimeEnvironment.getApplication(), task);
        assertEquals("true", awaitSwitch("false", 1500));

        // A run within 12 hours of the last one, or 5 minutes of a push notice, asks nothing.
        server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        serveConfig("<configs><config name=\"bgads\" category=\"ads_service\" version=\"1\" value=\"false\"/></configs>");
        TaskRunner.runHandler(RuntimeEnvironment.getApplication(), task);
        assertEquals("true", awaitSwitch("false", 1500));
        SettingMgr.getInstance().setValue(SettingField.LAST_GET_CONFIG_TIME, "0");
        SettingMgr.getInstance().setValue(SettingField.LAST_RECEIVED_NOTICE, String.valueOf(System.currentTimeMillis()));
        TaskRunner.runHandler(RuntimeEnvironment.getApplication(), task);
        assertEquals("true", awaitSwitch("false", 1500));
    }

    @Test
    public void unknownOrUnkeyedTasksDoNothing() {
        assertTrue(ScheduleTaskMgr.isTaskRegistered(GET_CONFIG));
        TaskRunner.runHandler(RuntimeEnvironment.getApplication(), new Intent(GET_CONFIG));
        TaskRunner.runHandler(RuntimeEnvironment.getApplication(), new Intent("x").putExtra("RunKey", ""));
        assertEquals("0", SettingMgr.getInstance().getValue(SettingField.LAST_GET_CONFIG_TIME));
    }

    @Test
    public void cancelStopsATaskScheduledOnce() {
        ScheduleTaskMgr.getInstance().scheduleOnce(GET_CONFIG, 60 * 1000);
        ScheduleTaskMgr.getInstance().cancel(GET_CONFIG);
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            assertTrue(alarm.operation == null
                    || !GET_CONFIG.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("TASK_ACTION")));
        }
    }
}
