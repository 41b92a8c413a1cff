/*
 * Sets up Tinker hot patching and keeps a small record of patch state in settings. The application
 * context, the ApplicationLike, the install flag and the tinker directory and file handles are all
 * static. initialize or getInstance creates the single instance, whose constructor prepares a
 * tinker directory and a patch.info file that anyone may read but only the owner may write.
 * installTinker registers the reporters, listener, PatchResultService and UpgradePatch once per
 * process, and enableUpgradeRetry needs setApplicationLike to have been called first. The
 * CURRENT_PATCH_CONFIG setting holds "result=y|n=version", written by savePatchConfig and
 * clearPatch and read by getPatchVersion.
 */
package com.soldelio.utilities.patch;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.soldelio.debug.SLog;
import com.soldelio.service.ScheduleTaskMgr;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import java.io.File;
import java.io.IOException;

public class PatchManager {
    public static final String TAG = PatchManager.class.getSimpleName();
    private static volatile PatchManager instance;
    private static Context appContext;
    private static boolean installed = false;
    private static File tinkerDir;
    private static File patchInfoFile;
    private static String patchInfoFileName = "patch.info";
    private static ApplicationLike applicationLike;
    private static PatchUncaughtExceptionHandler exceptionHandler;

    private PatchManager(Context context) {
        // The static context must be set before ensureTinkerFiles, because that method reads it.
        this.appContext = context.getApplicationContext();
        ensureTinkerFiles();
    }

    /**
     * Needs appContext to be set. Permissions are applied again even when the directory or file
     * already exists, so older copies get the same modes.
     */
    public static void ensureTinkerFiles() {
        tinkerDir = new File(appContext.getApplicationInfo().dataDir, "tinker");
        if (!tinkerDir.exists()) {
            tinkerDir.mkdirs();

            tinkerDir.setReadable(true, false);
            restrictWriteToOwner(tinkerDir);
        }

        tinkerDir.setReadable(true, false);
        restrictWriteToOwner(tinkerDir);

        patchInfoFile = new File(tinkerDir.getAbsolutePath() + File.separator + patchInfoFileName);

        if (!patchInfoFile.exists()) {
            try {
                // A failed create is only printed; patchInfoFile still refers to the path.
                patchInfoFile.createNewFile();

                patchInfoFile.setReadable(true, false);
                restrictWriteToOwner(patchInfoFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            patchInfoFile.setReadable(true, false);
            restrictWriteToOwner(patchInfoFile);
        }
    }

    /**
     * Write permission is cleared for everyone first and then granted to the owner only. Running
     * the two calls the other way round would leave even the owner unable to write.
     */
    private static void restrictWriteToOwner(File file) {
        file.setWritable(false, false);
        file.setWritable(true, true);
    }

    /**
     * The context is refreshed on every call, while the constructor, and so file preparation, runs
     * only when no instance exists.
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (PatchManager.class) {
                if (instance == null) {
                    instance = new PatchManager(context);
                }
            }
        }
    }

    public static PatchManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PatchManager.class) {
                if (instance == null) {
                    instance = new PatchManager(context);
                }
            }
        }
        // Each caller's application context replaces the stored one, including when the instance
        // already existed.
        appContext = context.getApplicationContext();
        return instance;
    }

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    public static void installExceptionHandler() {
        if (exceptionHandler == null) {
            exceptionHandler = new PatchUncaughtExceptionHandler();
            // Replaces the process default handler only the first time. Later calls change nothing
            // while the stored handler is non-null.
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }
    }

    public static void enableUpgradeRetry() {
        // Throws if setApplicationLike has not supplied an ApplicationLike yet.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(true);
    }

    public static void installTinker(ApplicationLike applicationLike) {
        // The static flag stops a second install in the same process.
        if (installed) {
            SLog.warn(TAG, "install tinker, but has installed, ignore");
            return;
        }

        TinkerInstaller.install(applicationLike,
                new SampleLoadReporter(applicationLike.getApplication()),
                new SamplePatchReporter(applicationLike.getApplication()),
                new DefaultPatchListener(applicationLike.getApplication()) {
                },
                PatchResultService.class,
                new UpgradePatch());
        installed = true;
    }

    public static void clearPatch() {
        SLog.debug("SendRestart", "clear_patch");
        TinkerInstaller.cleanPatch(appContext);
        // "false=n=0" means no successful patch and version 0, so getPatchVersion then returns 0.
        // The restart check is cancelled and scheduled again 2000 ms later.
        SettingMgr.getInstance().setString(SettingField.CURRENT_PATCH_CONFIG, "false=n=0");
        ScheduleTaskMgr.getInstance().cancelTask("com.soldelio.task.restart_check");
        ScheduleTaskMgr.getInstance().scheduleTask("com.soldelio.task.restart_check", 2000L);
    }

    /*
     * TinkerPatchResult save format:
     * k1               k2      k3
     * true/false(res)  y/n     0..
     * */
    public static void savePatchConfig(boolean res, int needRestart) {
        // Trace: the stored value "false=n=0" with (true, 0) becomes "true=y=1", and with (true,
        // 3) becomes "true=y=3". (false, 0) gives "false=n=" followed by the old third field. A
        // null setting or one with fewer than three fields throws inside the try, and nothing is
        // written.
        String cStatus = SettingMgr.getInstance().getString(SettingField.CURRENT_PATCH_CONFIG);
        try {
            String[] config = cStatus.split("=");
            String[] newConfig = new String[3];

            newConfig[0] = String.valueOf(res);
            if (res) {
                newConfig[1] = "y";
                if (needRestart == 0) {
                    if (config[2].equalsIgnoreCase("0")) {
                        config[2] = "1";
                    }
                }
            } else {
                newConfig[1] = "n";
            }

            if (needRestart != 0) {
                newConfig[2] = String.valueOf(needRestart);
            } else {
                newConfig[2] = config[2];
            }

            // Joins the three parts with "=", adding a separator only once the buffer already
            // holds text.
            StringBuffer buff = new StringBuffer();
            for (String part : newConfig) {
                if (buff.toString().length() > 0) {
                    buff.append("=");
                }
                buff.append(part);
            }
            SettingMgr.getInstance().setString(SettingField.CURRENT_PATCH_CONFIG, buff.toString());
        } catch (Exception e) {
            // no need exception
        }
    }

    /**
     * Returns the third field as an int only when it is not "0" and the second field is not "n".
     * For example, "true=y=1" gives 1, "false=n=5" gives 0, and a null, short or non-numeric value
     * gives 0.
     */
    public static int getPatchVersion() {
        int patchVersion = 0;
        String cStatus = SettingMgr.getInstance().getString(SettingField.CURRENT_PATCH_CONFIG);
        if(cStatus != null) {
            String[] config = cStatus.split("=");
            if (config != null && config.length > 2) {
                String strPatchVersion = config[2];
                if (!strPatchVersion.equalsIgnoreCase("0") && !config[1].equalsIgnoreCase("n")) {
                    try {
                        patchVersion = Integer.valueOf(strPatchVersion);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return patchVersion;
    }
}
