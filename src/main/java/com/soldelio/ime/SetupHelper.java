/*
 * Holds the startup steps that IMEApplication runs in a fixed order, mostly by creating or
 * initializing singletons of other modules. initMultiLanguage and initFacebook keep flags so that
 * a repeated call returns at once. loadSettingsAsync moves the version check and UID file access
 * onto the IMEThread file thread. scheduleTasks registers each background task as a repeating job
 * plus one early run, with the first runs spread between 3 and 40 seconds after startup.
 */
package com.soldelio.ime;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.collector.reportor.ReportorHolder;
import com.soldelio.debug.SLog;
import com.soldelio.fonts.FontStorage;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.observer.ScreenStatusObserver;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.service.ScheduleTaskMgr;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingMgr;
import com.soldelio.sound.service.SoundStorage;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.debugmode.ReleaseChecking;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * SetupHelper handles the initialization steps of the application.
 */
public class SetupHelper {
    /**
     * Created lazily by the first getInstance call. getInstance takes no lock.
     */
    private static SetupHelper instance;
    /**
     * An instance flag read and set only by initMultiLanguage.
     */
    private boolean initialized = false;
    private static final String TAG = "SetupHelper";


    /**
     * Get the instance of SetupHelper.
     */
    public static SetupHelper getInstance() {
        if (instance == null) {
            instance = new SetupHelper();
        }
        return instance;
    }

    /**
     * Initiates the thread pool and the shared preferences.
     */
    public static void initThreadsAndPrefs() {
        // IMEApplication calls this before any of its steps that post to IMEThread.
        IMEThread.init();
        SharedPreferencesDefault.getInstance();
    }

    /**
     * Initializes Multi-language object.
     */
    public final void initMultiLanguage() {
        // The flag is set only after MultiLanguage.init returns, so if init throws, a later call
        // tries again.
        if (initialized) {
            return;
        }

        long ms = System.currentTimeMillis();
        MultiLanguage.init();
        initialized = true;
        if (SLog.isEnabled()) {SLog.warn("Performance", "Multilingual init costs "
                + Long.toString(System.currentTimeMillis() - ms) + "ms");}
    }

    /**
     * Loads the settings and the UID on the file thread.
     */
    public final void loadSettingsAsync(final Context context) {
        // The whole block, including the preference reads and the UID file access, runs on the
        // file thread.
        IMEThread.post(IMEThread.ID.FILE, new Runnable() {
            @Override
            public void run() {
                // after an upgrade the app is not treated as first started
                final SharedPreferencesDefault spd = SharedPreferencesDefault.getInstance();
                final String strVersion
                        = spd.getString(
                        context.getResources().getString(R.string.settings_version),
                        "n/a");
                // A stored version other than "240501" that is not the "n/a" default clears the
                // first-started flag. For example, a stored "240401" leads to false, while a
                // missing value leaves the flag as it is. The stored version itself is not
                // rewritten here.
                if (!strVersion.equalsIgnoreCase("240501")
                        && !strVersion.equalsIgnoreCase("n/a")) {
                    spd.putBoolean(
                            context.getString(R.string.soldelio_first_started),
                            false);

                }

                // If the UID load throws IOException, SettingMgr.getInstance is skipped as well,
                // because it follows in the same try block.
                try {
                    SoldelioInfo.loadOrCreateUid(context);
                    SettingMgr.getInstance();
                } catch (IOException e) {
                    if (SLog.isEnabled())
                        SLog.info(TAG, "The GUID is not persistent!");
                }

            }
        }, "SetupHelper:initUnZipDict");
    }

    public static void initRunningStatus(Context context) {
        RunningStatus.init(context);
    }

    public static void initAppRuntime() {
        AppRuntime.getInstance();
    }

    public static void initKeyboardSwitcher() {
        KeyboardSwitcher.init();
    }

    /**
     * Each task is cancelled, given a repeating period and given one first run after a delay. For
     * example, update_checker repeats daily with a first run at 6 s, and pingback_sender repeats
     * every 3 h with a first run at 3 s.
     */
    public static void scheduleTasks() {
        // update checker related
        ScheduleTaskMgr.getInstance().cancel("com.soldelio.task.update_checker");
        ScheduleTaskMgr.getInstance().scheduleRepeating("com.soldelio.task.update_checker",
                TimeUnit.DAYS.toMillis(1));
        ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.update_checker",
                TimeUnit.SECONDS.toMillis(6));

        // pingback sender related
        ScheduleTaskMgr.getInstance().cancel("com.soldelio.task.pingback_sender");
        ScheduleTaskMgr.getInstance().scheduleRepeating("com.soldelio.task.pingback_sender",
                TimeUnit.HOURS.toMillis(3));
        ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.pingback_sender",
                TimeUnit.SECONDS.toMillis(3));

        // configuration task related
        ScheduleTaskMgr.getInstance().cancel("com.soldelio.task.get_config");
        ScheduleTaskMgr.getInstance().scheduleRepeating("com.soldelio.task.get_config",
                TimeUnit.DAYS.toMillis(1));
        ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.get_config",
                TimeUnit.SECONDS.toMillis(9));

        // patch check task related
        ScheduleTaskMgr.getInstance().cancel("com.soldelio.task.patch_check");
        ScheduleTaskMgr.getInstance().scheduleRepeating("com.soldelio.task.patch_check",
                TimeUnit.DAYS.toMillis(1));
        ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.patch_check",
                TimeUnit.SECONDS.toMillis(18));

        // get hot emoji task related
        ScheduleTaskMgr.getInstance().cancel("com.soldelio.task.get_hotemoji");
        ScheduleTaskMgr.getInstance().scheduleRepeating("com.soldelio.task.get_hotemoji",
                TimeUnit.DAYS.toMillis(1));
        ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.get_hotemoji",
                TimeUnit.SECONDS.toMillis(21));
        // get_animoji_config gets only a one-shot run at 25 s, with no cancel and no repeating
        // schedule.
        ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.get_animoji_config",
                TimeUnit.SECONDS.toMillis(25));

        // firebase report task related
        ScheduleTaskMgr.getInstance().cancel("com.soldelio.task.report_firebase");
        ScheduleTaskMgr.getInstance().scheduleRepeating("com.soldelio.task.report_firebase",
                TimeUnit.DAYS.toMillis(1));
        ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.report_firebase",
                TimeUnit.SECONDS.toMillis(40));

        // billing status check task related
        ScheduleTaskMgr.getInstance().cancel("com.soldelio.task.get_billing_status_config");
        ScheduleTaskMgr.getInstance().scheduleRepeating("com.soldelio.task.get_billing_status_config",
                TimeUnit.DAYS.toMillis(1));
        ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.get_billing_status_config",
                TimeUnit.SECONDS.toMillis(34));

        // get emoji dictionary task related
        ScheduleTaskMgr.getInstance().cancel("com.soldelio.task.get_emoji_dict");
        ScheduleTaskMgr.getInstance().scheduleRepeating("com.soldelio.task.get_emoji_dict",
                TimeUnit.DAYS.toMillis(1));
        ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.get_emoji_dict",
                TimeUnit.SECONDS.toMillis(37));
    }

    /**
     * initObservers: initialize all kinds of observers.
     *
     * @param context the context to be used to register receivers.
     */
    public static void initObservers(Context context) {
        // connectivity broadcast receiver.
        ConnectivityObserver.getInstance();

        // Screen Status Observers.
        ScreenStatusObserver.init(context);
    }

    public static void initReportor() {
        ReportorHolder.getInstance();
    }

    /**
     * initFonts: initialize single instance of font storage.
     */
    public static void initFonts() {
        FontStorage.getInstance();
    }

    /**
     * initSoundStorage: initialize single instance of sound storage.
     */
    public static void initSoundStorage(Context context) {
        SoundStorage.init(context);
    }

    /**
     * Static, so it guards every caller of initFacebook.
     */
    private static boolean facebookInited;

    /**
     * initFacebook: initialize the Facebook SDK once.
     *
     * @param context application context
     */
    public static void initFacebook(Context context) {
        if (facebookInited) {
            return;
        }
        // The flag is set before any SDK call, so a failed initialization is not retried.
        facebookInited = true;
        // sdkInitialize comes before activateApp, which logs app events through the SDK.
        FacebookSdk.sdkInitialize(context);
        FacebookSdk.setIsDebugEnabled(true);
        // set facebook logging level.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AppEventsLogger.activateApp(context);

        // The completed initialization is recorded both in shared preferences under
        // "facebookInited" and on the ReleaseChecking instance.
        ReleaseChecking checking = ReleaseChecking.getInstance(context);
        Boolean inited = Boolean.TRUE;
        SharedPreferencesDefault.getInstance().putBoolean("facebookInited", inited.booleanValue());
        checking.facebookInited = inited;
    }

    public static void initInterfaceInfo() {
        InterfaceInfo.init();
    }
}
