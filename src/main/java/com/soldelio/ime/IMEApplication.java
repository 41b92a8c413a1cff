/*
 * Boots the input method's process. It captures the application context, installs the HackCrash
 * hooks and logging, and then, in the main process only, runs an ordered chain of SetupHelper
 * steps, registers AppRuntime message handlers, turns on the ads strategy and runs the one-shot
 * deferred initialization. Each step is tagged through recordTime, so dumpTimeRecords can show the
 * time at which startup reached each checkpoint. Static fields (appContext, resources, the
 * lifecycle callback) are shared with the rest of the app through static getters. onTerminate
 * cancels the alarm and unregisters the receiver and callback that onCreate set up.
 */
package com.soldelio.ime;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.GuardedBy;
import android.support.multidex.MultiDex;

import com.facebook.appevents.AppEventsLogger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tencent.bugly.crashreport.CrashReport;
import com.soldelio.ads.AdsMainEntry;
import com.soldelio.ads.strategy.StrategyMgr;
import com.soldelio.ads.strategy.StrategyLoadTask;
import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.collector.reportor.ReportorHolder;
import com.soldelio.collector.reportor.SendLogKeeper;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictContext;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.service.ScheduleTaskMgr;
import com.soldelio.service.TaskRunner;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.skin.SkinContext;
import com.soldelio.utilities.BroadcastReceiverUtils;
import com.soldelio.utilities.HackCrash;
import com.soldelio.utilities.NetworkStateManager;
import com.soldelio.utilities.SoftWareCheckUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class IMEApplication extends Application {
    private static final String TAG = "BaseApplication";

    /**
     * Private and initialized to false. Only when it is true does onTrimMemory kill the process on
     * TRIM_MEMORY_UI_HIDDEN.
     */
    private boolean lowMemoryKill = false;

    /**
     * Volatile so that the context written in onCreate is visible to other threads that call
     * getAppContext.
     */
    private static volatile Context appContext;

    /**
     * Cached by the first getResources call. refreshConfiguration updates this same object, and
     * does nothing while it is still null.
     */
    private static Resources resources;

    /**
     * Wall-clock milliseconds taken in onCreate after the HackCrash calls. It stays 0 until then.
     */
    private static long startTime;

    /**
     * Static final so that isLifecycleReady can read its started flag from anywhere. It is
     * registered only in onCreate's main-process path and unregistered in onTerminate.
     */
    private static final IMEActivityLifeCycleCallback lifeCycleCallback = new IMEActivityLifeCycleCallback();

    /**
     * Returns context of Application.
     *
     * @return context of Application
     */
    public static Context getAppContext() {
        // Before onCreate assigns appContext, this falls back to IMEApplicationContext, whose
        // getContext can also return null that early.
        if (null == appContext) {
            return IMEApplicationContext.getContext();
        }
        return appContext;
    }

    /** Alias of {@link #getAppContext()}. */
    public static Context getContext() {
        return getAppContext();
    }

    /**
     * The Application object, set in onCreate of the main process; null before that and in other
     * processes.
     */
    public static Application getInstance() {
        return IMEApplicationContext.getApplication();
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * One startup checkpoint: a short tag and the wall-clock time at which it was reached.
     */
    private static class TimeRecord {
        final String text;
        final long timestamp;

        TimeRecord(String text, long timestamp) {
            this.text = text;
            this.timestamp = timestamp;
        }
    }

    /**
     * Records come from onCreate and from initDeferred, which a runtime message handler can also
     * invoke, so recordTime and dumpTimeRecords both lock the list itself.
     */
    @GuardedBy("self")
    private static final LinkedList<TimeRecord> timeRecords = new LinkedList<>();

    private static void recordTime(String text) {
        // The time is read before the lock is taken, so waiting for the lock does not shift the
        // recorded time.
        long now = System.currentTimeMillis();
        synchronized (timeRecords) {
            timeRecords.add(new TimeRecord(text, now));
        }
    }

    /**
     * Builds one "time:tag;" line per record in insertion order. For example, records ("aa", 1000)
     * and ("ab", 1005) give "1000:aa;\n1005:ab;\n".
     */
    public static String dumpTimeRecords() {
        StringBuilder sb = new StringBuilder();
        synchronized (timeRecords) {
            for (TimeRecord record : timeRecords) {
                sb.append(record.timestamp).append(":")
                        .append(record.text).append(";\n");
            }
        }
        return sb.toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that every later step, including the few that run in non-main processes,
        // can rely on getAppContext.
        appContext = getApplicationContext();

        IMEApplicationContext.setContext(getApplicationContext());
        recordTime("aa");

        // These calls and the SLog setup come before the main-process check, so they run in every
        // process of the app.
        HackCrash.disableFinalizerTimeout();
        HackCrash.stopWatchDog();
        HackCrash.hookActivityThreadHandler();
        startTime = System.currentTimeMillis();
        recordTime("ab");
        SLog.configure(false, "release".equals("internal"));
        if (SLog.isEnabled()) SLog.verbose(TAG, "onCreate start " + this);
        // only the main process goes on with the initialization
        if (!SystemUtils.isMainProcess(this)) {
            // Other processes therefore never set IMEApplicationContext.application, register the
            // runtime handlers, enable ads or run initDeferred.
            return;
        }

        recordTime("ac");

        final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setUploadProcess(true); // 允许上传进程为其他进程时上报
        CrashReport.initCrashReport(getApplicationContext()
                , "YOUR_BUGLY_APP_ID"
                , false
                , strategy);
        recordTime("ad");
        Volley.init(getAppContext());
        recordTime("ae");
        // Called early to fill the static resources cache. If the framework returns null, the
        // override kills the process here, before any later step can use it.
        getResources();
        recordTime("af");
        // IMEThread.init runs here, ahead of the later steps that post work to IMEThread
        // (loadSettingsAsync and the strategy load).
        SetupHelper.getInstance().initThreadsAndPrefs();
        // The theme folders (ThemeUtils, SkinConstants) that theme downloads and imports write to.
        SkinContext.getInstance();

        recordTime("ag");
        // Registered only in the main process. In other processes, isLifecycleReady reads the
        // callback's initial state.
        registerActivityLifecycleCallbacks(lifeCycleCallback);
        recordTime("ah");

        SLog.trace(TAG);
        if (SLog.isEnabled()) SLog.debug(TAG, "initApplication start " + this);
        if (SLog.isEnabled()) {
            // The token is fetched only when logging is on, and the log records only whether the
            // token is null, never its value.
            String token = FirebaseInstanceId.getInstance().getToken();
            SLog.debug("MyFirebaseInstanceIDService",
                    String.format("get token: %s", token != null ? "<hidden>" : "null"));
        }
        IMEApplicationContext.application = this;
        // The outcome is stored in both branches, so RunningStatus always reflects this launch's
        // check.
        if (SoftWareCheckUtils.checkSoftware(this)) {
            RunningStatus.getInstance();
            RunningStatus.setSoftwareCheckPassed(true);
        } else {
            RunningStatus.getInstance();
            RunningStatus.setSoftwareCheckPassed(false);
        }
        recordTime("ba");
        // The settings and UID load runs on the file thread, and the steps below do not wait for
        // it.
        SetupHelper.getInstance().loadSettingsAsync(this);
        recordTime("bb");
        SetupHelper.getInstance().initMultiLanguage();
        recordTime("bc");
        SetupHelper.getInstance().initAppRuntime();
        recordTime("bd");
        AppRuntime runtime = AppRuntime.getInstance();
        // The handlers are attached only if AppRuntime has an instance after initAppRuntime.
        if (runtime != null) {
            // Starts the keyboard-alive task and notifies DictContext. The null check covers a
            // context that has not been set yet.
            runtime.registerHandler(10008, new IMessageHandler() {
                @Override
                public final boolean handleMessage(Message message) {
                    Context context = getAppContext();
                    if (context != null) {
                        TaskRunner.runTask(context, new Intent("com.soldelio.task.keyboardalivesender"));
                        DictContext.getInstance();
                        DictContext.onKeyboardAlive();
                    }
                    return true;
                }
            });
            // Consumes this message without doing anything else.
            runtime.registerHandler(10007, new IMessageHandler() {
                @Override
                public final boolean handleMessage(Message message) {
                    return true;
                }
            });
            // initDeferred's own flag makes this a no-op once onCreate has run it at its end.
            runtime.registerHandler(10051, new IMessageHandler() {
                @Override
                public final boolean handleMessage(Message message) {
                    if (SLog.isEnabled()) SLog.debug(TAG, "initUnimportant start");
                    initDeferred();
                    if (SLog.isEnabled()) SLog.debug(TAG, "initUnimportant end");
                    return true;
                }
            });
            // Starts the screen-status task, with TURN_ON set to false.
            runtime.registerHandler(10005, new IMessageHandler() {
                @Override
                public final boolean handleMessage(Message message) {
                    Context context = getAppContext();
                    if (context != null) {
                        Intent intent = new Intent("com.soldelio.task.screen_status_changed");
                        intent.putExtra("TURN_ON", false);
                        TaskRunner.runTask(context, intent);
                    }
                    return true;
                }
            });
            // When the message data reports NetworkAvailable, this sends the pending pingback
            // logs, schedules an update check after 1 s and a config fetch after 2 s, and notifies
            // DictionaryUtils. It returns false on every path.
            runtime.registerHandler(10006, new IMessageHandler() {
                @Override
                public final boolean handleMessage(Message message) {
                    if (getAppContext() != null) {
                        Bundle data = message.getData();
                        if (data != null) {
                            // Any exception from sending or scheduling is printed, and the handler
                            // stops there.
                            try {
                                if (data.getBoolean("NetworkAvailable", false)) {
                                    if (SLog.isEnabled())
                                        SLog.verbose(TAG, "network connected send pingback now..");
                                    List<String> logs = SendLogKeeper.getLogs(SendLogKeeper.RequestType.PingBack,
                                            SendLogKeeper.RequestTarget.BACKEND);
                                    ReportorHolder.getInstance().sendLogs(logs);
                                    ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.update_checker", 1000L);
                                    ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.get_config", 2000L);
                                    DictionaryUtils.onNetworkAvailable();
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                                return false;
                            }
                        }
                    }
                    return false;
                }
            });
        }
        recordTime("be");
        ScheduleTaskMgr.getInstance();
        recordTime("bf");
        SetupHelper.getInstance().initInterfaceInfo();
        recordTime("bg");
        SetupHelper.getInstance().initRunningStatus(getAppContext());
        recordTime("bh");
        SetupHelper.getInstance().initReportor();
        recordTime("bi");
        // Every task is scheduled through the ScheduleTaskMgr instance that was created just
        // above.
        SetupHelper.getInstance().scheduleTasks();
        recordTime("bj");
        SetupHelper.getInstance().initObservers(getAppContext());
        recordTime("bk");
        SetupHelper.getInstance().initSoundStorage(getAppContext());
        recordTime("bl");
        SetupHelper.getInstance().initFonts();
        recordTime("bm");
        // The ads block runs only while entry.enabled is false. It sets the flag first, keeps only
        // a weak reference to the context, loads the strategy on the file thread, listens for the
        // strategy broadcast and sets its alarm. onTerminate undoes the alarm and the receiver.
        AdsMainEntry entry = AdsMainEntry.getInstance();
        Context context = getAppContext();
        if (!entry.enabled) {
            entry.enabled = true;
            entry.contextRef = new WeakReference<>(context);
            StrategyMgr strategyMgr = StrategyMgr.getInstance();
            strategyMgr.context = context;
            IMEThread.post(IMEThread.ID.FILE, new StrategyLoadTask(strategyMgr), "StrategyMgr:init");
            if (SLog.isEnabled()) SLog.error(StrategyMgr.TAG, "set alarm manager to get strategy.");
            BroadcastReceiverUtils.registerReceiver(context.getApplicationContext(), strategyMgr.receiver,
                    new IntentFilter("soldelio.ads.GET_ADS_STRATEGY"));
            StrategyMgr.setAlarm(context);
        }
        // Only the exact string "false" for the privacy-agreement flag resets IMPROGRESS to
        // "false".
        if (SettingMgr.getInstance().getValue(SettingField.PRIVACY_AGREEMENT_POPPED).equals("false")) {
            SettingMgr.getInstance().setValue(SettingField.IMPROGRESS, "false");
        }
        recordTime("bn");
        // This is the first call to initDeferred in onCreate. A later call from the runtime
        // handler returns at once.
        initDeferred();
        if (SLog.isEnabled()) SLog.debug(TAG, "initApplication end " + this);
        NetworkStateManager.init();
        recordTime("bo");
    }

    /**
     * Set before the deferred work runs, so a repeated call returns at once even if that work
     * threw.
     */
    private static boolean deferredInitDone = false;

    /**
     * Initialization work that can wait; runs only once.
     */
    static void initDeferred() {
        if (deferredInitDone) {
            return;
        }

        deferredInitDone = true;
        recordTime("ai");

        // The Facebook SDK is started first, and then the ads module, each with the application
        // context.
        SetupHelper.getInstance().initFacebook(getAppContext());
        recordTime("ak");
        AdsMainEntry.getInstance().initAds(getAppContext(), false, true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded from the start.
        MultiDex.install(this);
    }

    @Override
    public Resources getResources() {
        // The first call caches the framework's Resources. If that is null, the process is killed
        // and exits, so a caller never gets null back.
        if (resources != null) {
            return resources;
        }
        resources = super.getResources();

        if (resources == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        return resources;
    }

    @Override
    public void onTrimMemory(int level) {
        if (SLog.isEnabled()) SLog.verbose(TAG, "onTrimMemory level " + level + " " + this);
        // The moderate, low and critical levels only log and then return without calling super.
        // UI_HIDDEN kills the process only if lowMemoryKill is set. All other levels fall through
        // to super.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
                if (SLog.isEnabled())
                    SLog.verbose(TAG, "normal low memory.");
                return;
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
                if (SLog.isEnabled())
                    SLog.verbose(TAG, "will clear imageloader cache. " + level);
                if (SLog.isEnabled()) {
                    SLog.verbose(TAG, "after clear imageloader cache.  ");
                }
                return;
            case TRIM_MEMORY_UI_HIDDEN:
                if (lowMemoryKill) {
                    if (SLog.isEnabled())
                        SLog.verbose(TAG, "onTrimMemory 20 kill process!!!!!!!!!!!!!!!!");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            default:
                break;
        }
        super.onTrimMemory(level);
    }

    /**
     * Applies a fresh Configuration to the cached Resources, with null display metrics.
     */
    public static void refreshConfiguration() {
        if (resources == null) {
            return;
        }
        Configuration config = new Configuration();
        resources.updateConfiguration(config, null);
    }

    @Override
    public void onTerminate() {
        if (SLog.isEnabled()) SLog.verbose(TAG, "onTerminate " + this);
        // The cleanup runs only while the weak reference to the ads context is alive. The
        // PendingIntent is built from the same action name that the receiver listens for, so it
        // targets the strategy alarm. Failures while cancelling are ignored, and the receiver is
        // unregistered afterwards.
        if (AdsMainEntry.getInstance().contextRef.get() != null) {
            StrategyMgr strategyMgr = StrategyMgr.getInstance();
            if (strategyMgr.context != null) {
                try {
                    PendingIntent pendingIntent = StrategyMgr.getPendingIntent(strategyMgr.context,
                            "soldelio.ads.GET_ADS_STRATEGY");
                    AlarmManager alarmManager = (AlarmManager) strategyMgr.context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                    }
                } catch (Throwable e) {
                    // ignored
                }
                BroadcastReceiverUtils.unregisterReceiver(strategyMgr.context.getApplicationContext(),
                        strategyMgr.receiver);
            }
        }
        super.onTerminate();
        // After super, the thread pool is shut down, Facebook app events are deactivated and the
        // lifecycle callback is unregistered.
        IMEThread.shutdown();
        AppEventsLogger.deactivateApp(getAppContext());
        unregisterActivityLifecycleCallbacks(lifeCycleCallback);
    }

    /**
     * Reads the shared callback's started field.
     */
    public static boolean isLifecycleReady() {
        return lifeCycleCallback.started;
    }
}
