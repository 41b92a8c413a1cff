/*
 * Sets up the input-method app process when Android creates it. It stores the application context
 * in a static field, sets up crash handling, Facebook and AppsFlyer, and then starts a background
 * thread that loads settings, dictionaries and languages while the main thread continues. The main
 * thread registers numbered message handlers with AppRuntime, schedules six recurring network
 * tasks with staggered first runs, and registers the connectivity and screen observers. Later
 * lifecycle callbacks release image loader memory and close the Facebook event session. The static
 * context is the shared state that the loader thread and every handler read through getAppContext.
 */
package com.soldelio.ime;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldelio.collector.crash.CrashHandler;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.collector.reportor.IReportor;
import com.soldelio.collector.reportor.ReportorHolder;
import com.soldelio.collector.reportor.SendLogKeeper;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictConstants;
import com.soldelio.dictionary.DictContext;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.multilingual.langConfig.LanguageConfig;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.observer.ScreenStatusObserver;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.service.ScheduleTaskMgr;
import com.soldelio.service.TaskRunner;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.supervisor.Supervisor;
import com.soldelio.utilities.debugmode.ReleaseChecking;

import java.io.IOException;
import java.util.List;

/**
 * Application subclass whose onCreate runs once per process, before any activity, service or
 * receiver of the app is created, so everything it registers is ready when those components start.
 */
public class IMEApplicationBackup extends Application {

    static final String TAG = IMEApplicationBackup.class.getSimpleName();
    private CrashHandler mCrashHandler;

    /**
     * Null until onCreate assigns it; the message handlers below check getAppContext for null
     * before using it.
     */
    static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * Holds the startup loader thread started in onCreate; it is public and static so other code
     * can reach it, and it is null before onCreate runs.
     */
    public static Thread mUnzipEnDictThread;

    @Override
    public void onCreate() {
        super.onCreate();

        // The context is stored before the loader thread and the message handlers are created,
        // because both read sAppContext rather than this instance.
        Context context = getApplicationContext();
        sAppContext = context;

        SLog.setLogDebugMode(false, "release".equals("internal"));
        SLog.trace(TAG);
        mCrashHandler = new CrashHandler(sAppContext);

        initFacebook();

        initAppsFlyer();

        //创建一个线，解压缩安装字典文件
        mUnzipEnDictThread = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    // A stored LAST_VERSION that differs from "131972", compared ignoring case,
                    // marks a new install or an upgrade; only then is the language config reloaded
                    // with loadConfig(true).
                    boolean isNew = !SettingMgr.getInstance().get(SettingField.LAST_VERSION).equalsIgnoreCase("131972");

                    if (isNew) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric stored
                        // value; that is not an IOException, so the catch below does not handle it
                        // and the thread ends there.
                        int emojiVersion = Integer.parseInt(SettingMgr.getInstance().get(SettingField.CURRENT_EMOJI_VERSION));
                        LanguageConfig.getInstance().loadConfig(true);
                    }

                    SoldelioInfo.install(sAppContext);
                    Volley.warmUp(sAppContext);

                    SettingMgr.getInstance(); // create the settings singleton before loading dictionaries

                    // Timings are wall-clock differences logged at debug level; for example, a
                    // load that starts at 1000 ms and ends at 1350 ms logs "350ms".
                    long st_t = System.currentTimeMillis();
                    DictContext.init(sAppContext);
                    DictContext.getInstance().load();
                    SLog.debug("Performence", "DictContext init costs " + Long.toString(System.currentTimeMillis()-st_t) +"ms");


                    st_t = System.currentTimeMillis();
                    Multilingual.getInstance();
                    SLog.debug("Performence", "Multilingual init costs " + Long.toString(System.currentTimeMillis()-st_t) +"ms");

                } catch (IOException e) {
                    SLog.warn(TAG, "App start initialization failed, dictionaries and languages not loaded: " + e);
                }
            }
        });
        mUnzipEnDictThread.setName("appStartThread");
        mUnzipEnDictThread.start();

        // Created before registerMessageHandlers, which looks up the same instance again and
        // registers nothing if it is null.
        AppRuntime.getInstance();

        registerMessageHandlers();

        ScheduleTaskMgr.getInstance();

        InterfaceInfo.init();

        RunningStatus.init(sAppContext);

        ReportorHolder.getReportor();
        //check for updates
        ScheduleTaskMgr.getInstance().addTask("com.soldelio.task.update_checker");
        // 86400000 ms is 24 hours. Each task is added, then given its repeat interval, then given
        // a delayed first run, and every task below keeps that order.
        ScheduleTaskMgr.getInstance().scheduleTask("com.soldelio.task.update_checker", 86400000L);//every 24 hours
        ScheduleTaskMgr.getInstance().runTaskDelayed("com.soldelio.task.update_checker", 6000); //first run

        //send pingback to backend
        ScheduleTaskMgr.getInstance().addTask("com.soldelio.task.pingback_sender");
        ScheduleTaskMgr.getInstance().scheduleTask("com.soldelio.task.pingback_sender", 3600000L);//every hour
        // First runs are staggered three seconds apart: pingback at 3 s, update check at 6 s, then
        // config, language config, theme notify and defake at 9, 12, 15 and 18 s, so the six
        // requests do not start together.
        ScheduleTaskMgr.getInstance().runTaskDelayed("com.soldelio.task.pingback_sender", 3000); //first run

        //request service config information
        ScheduleTaskMgr.getInstance().addTask("com.soldelio.task.get_config");
        ScheduleTaskMgr.getInstance().scheduleTask("com.soldelio.task.get_config", 24*60*60*1000);//Ask for config every 24 hours
        ScheduleTaskMgr.getInstance().runTaskDelayed("com.soldelio.task.get_config", 9000);

        //request lang config information
        ScheduleTaskMgr.getInstance().addTask("com.soldelio.task.get_lang_config");
        // 7*24*60*60*1000 is 604,800,000 ms, which still fits in an int; the six-hour tasks below
        // use 6*60*60*1000 = 21,600,000 ms.
        ScheduleTaskMgr.getInstance().scheduleTask("com.soldelio.task.get_lang_config", 7*24*60*60*1000);//Ask for config each week
        ScheduleTaskMgr.getInstance().runTaskDelayed("com.soldelio.task.get_lang_config", 12000);//start after 12 seconds

        //request theme notify message
        ScheduleTaskMgr.getInstance().addTask("com.soldelio.task.theme_notify");//Get theme notify information
        ScheduleTaskMgr.getInstance().scheduleTask("com.soldelio.task.theme_notify", 6*60*60*1000);//Get theme notify information each 6 hours
        ScheduleTaskMgr.getInstance().runTaskDelayed("com.soldelio.task.theme_notify", 15000);//start after 15 seconds

        //request defake request
        ScheduleTaskMgr.getInstance().addTask("com.soldelio.task.defake_request");//Get defake request information
        ScheduleTaskMgr.getInstance().scheduleTask("com.soldelio.task.defake_request", 6*60*60*1000);//Get defake request information each 6 hours
        ScheduleTaskMgr.getInstance().runTaskDelayed("com.soldelio.task.defake_request", 18000);//start after 18 seconds

        //network status observer
        ConnectivityObserver.register(IMEApplicationBackup.sAppContext);

        //screen status observer
        ScreenStatusObserver.register(IMEApplicationBackup.sAppContext);

    }

    @Override
    public void onTrimMemory(int level) {
        // LOW and CRITICAL fall through to the same image loader call, and MODERATE only logs;
        // only the other levels reach super.onTrimMemory.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                SLog.info(TAG, "will clear imageloader cache. " + level);
                // The image loader call runs only after the ImageLoader singleton reports that it
                // has been initialized.
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().d();
                }
                SLog.info(TAG, "after clear imageloader cache.  ");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                SLog.info(TAG, "normal low memory.");
                break;
            default:
                super.onTrimMemory(level);
                break;
        }

    }

    @Override
    public Resources getResources() {
        // Each call resets the shared Resources to a default Configuration, so values such as
        // fontScale (1 after setToDefaults) replace the device settings whenever resources are
        // fetched through the application.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Mirrors onCreate: the image loader call runs only when the loader is initialized, and
        // deactivateApp pairs with activateApp in initFacebook.
        if (ImageLoader.getInstance() != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().f();
        }
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Registers six handlers keyed by message code. Every handler except 10007 reads the context
     * through getAppContext and does nothing when it is null. All of them return true, except
     * 10006 when an exception is thrown.
     */
    private void registerMessageHandlers() {
        AppRuntime runtime = AppRuntime.getInstance();
        if (runtime != null) {
            // Code 10004 only starts the supervisor.
            runtime.registerHandler(10004, new IMessageHandler() {
                @Override
                public final boolean handleMessage(Message msg) {

                    Context context = getAppContext();
                    if (context != null) {
                        Supervisor.start2(context);
                    }
                    return true;
                }
            });

            // Code 10008 runs the keyboard and app alive-sender tasks, starts the supervisor only
            // below Lollipop (API 21), and reloads languages when the current language tag is
            // among the updated tags.
            runtime.registerHandler(10008, new IMessageHandler() {
                @Override
                public final boolean handleMessage(Message msg) {

                    Context context = getAppContext();
                    if (context != null) {
                        Intent intent = null;
                        intent = new Intent("com.soldelio.task.keyboardalivesender");
                        TaskRunner.runTask(context, intent);

                        intent = new Intent("com.soldelio.task.appalivesender");
                        TaskRunner.runTask(context, intent);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Supervisor.start2(context);
                            SLog.info(TAG, "Run supervisor");
                        }
                        try {
                            LanguageInfo info = Multilingual.getInstance().getCurrentLanguageInfo();
                            // The updated-tag set is cleared only after a reload, so it is kept
                            // when the current tag is absent. Any Exception or Error here, such as
                            // a null current language, is swallowed, so the handler still returns
                            // true.
                            if(DictConstants.updatedLanguageTags.contains(info.tag)) {
                                Multilingual.getInstance().reloadLanguages();
                                DictConstants.updatedLanguageTags.clear();
                            }
                        } catch (Exception e) {

                        } catch (Error e) {

                        }
                    }
                    return true;
                }
            });

            // Code 10007 takes no action but still returns true.
            runtime.registerHandler(10007, new IMessageHandler() {
                @Override
                public final boolean handleMessage(Message msg) {

                    return true;
                }
            });

            runtime.registerHandler(10012, new IMessageHandler() {
                @Override
                public final boolean handleMessage(Message msg) {

                    Context context = getAppContext();
                    if (context != null) {
                        // processResponse runs before finishResponse on the reportor obtained from
                        // ReportorHolder; code 10012 then starts the supervisor only below
                        // Lollipop.
                        IReportor reportor = ReportorHolder.getReportor();
                        reportor.processResponse();
                        reportor.finishResponse();

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Supervisor.start2(context);
                            SLog.info(TAG, "Run supervisor");
                        }
                    }
                    return true;
                }
            });

            runtime.registerHandler(10005, new IMessageHandler() {
                @Override
                public final boolean handleMessage(Message msg) {
                    Context context = getAppContext();
                    if (context != null) {
                        // Code 10005 sets the TURN_ON extra to false on every message it handles.
                        Intent intent = new Intent("com.soldelio.task.screen_status_changed");
                        intent.putExtra("TURN_ON", false);
                        TaskRunner.runTask(context, intent);
                    }
                    return true;
                }
            });

            runtime.registerHandler(10006, new IMessageHandler() {
                @Override
                public final boolean handleMessage(Message msg) {
                    Context context = getAppContext();
                    if (context == null) {
                        return true;
                    }
                    // Code 10006 needs a Bundle with a NetworkAvailable flag; a missing bundle, or
                    // a flag that is false or absent, leaves it returning true without doing
                    // anything.
                    Bundle data = msg.getData();
                    if (data == null) {
                        return true;
                    }
                    try {
                        boolean networkConnected = data.getBoolean("NetworkAvailable", false);
                        if (networkConnected) {
                            Log.i(TAG, "network connected send pingback now..");
                            // When the network is available, backend pingback logs are sent at
                            // once and four scheduled tasks are run again at 1, 2, 3 and 4 s;
                            // pingback_sender and theme_notify are not run again here.
                            List logList = SendLogKeeper.getLogs(SendLogKeeper.RequestType.PingBack,
                                    SendLogKeeper.RequestTarget.BACKEND);
                            ReportorHolder.getReportor().sendLogs(logList);

                            ScheduleTaskMgr.getInstance().runTaskDelayed("com.soldelio.task.update_checker", 1000);
                            ScheduleTaskMgr.getInstance().runTaskDelayed("com.soldelio.task.get_config", 2000);
                            ScheduleTaskMgr.getInstance().runTaskDelayed("com.soldelio.task.get_lang_config", 3000);
                            ScheduleTaskMgr.getInstance().runTaskDelayed("com.soldelio.task.defake_request",4000);
                        }
                    } catch (Exception e) {
                        // The only path in these handlers that returns false, taken only when a
                        // step above throws.
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The Facebook SDK is initialized before activateApp, and the ReleaseChecking flag is set
     * last, so it becomes true only when every earlier call returns normally. An exception here is
     * not caught and propagates out of onCreate.
     */
    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AppEventsLogger.activateApp(this);
        ReleaseChecking.getInstance(getApplicationContext()).setFacebookInitialized(true);
    }

    /**
     * Any exception is swallowed, so startup continues without AppsFlyer. ReleaseChecking is
     * marked only when tracking has started and both device identifier setters have completed.
     */
    private void initAppsFlyer() {
        try {
            InfoCollector infoCollector = new InfoCollector(this);
            AppsFlyerLib.getInstance().startTracking(this, sAppContext.getString(R.string.appsflyerDevKey));
            AppsFlyerLib.getInstance().setImeiData(infoCollector.getImei());
            AppsFlyerLib.getInstance().setAndroidIdData(infoCollector.getAndroidId());
            ReleaseChecking.getInstance(getApplicationContext()).setAppsFlyerInitialized(true);
        } catch (Exception e) {
        }
    }
}
