/*
 * Device and process helpers. They store the Google advertising id in shared preferences, read a
 * configured or cached Android id and derive a UUID from it, check by name whether the code runs
 * in the app's main process, and start an activity in a new task. The Android id is cached in a
 * static volatile field shared by all callers.
 */
package com.soldelio.ads.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.utilities.ActivityUtils;

import java.util.List;

import javax.annotation.Nullable;

public class SystemUtils {

    private static volatile String androidId = null;

    public static void saveAdvertisingId(Context context) {
        // AdvertisingIdClient blocks and throws on the main thread, so call this from a worker
        // thread; any failure is logged and nothing is stored.
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String gid = adInfo.getId();
            // An empty id leaves any earlier stored value in place.
            if (TextUtils.isEmpty(gid)) {
                return;
            }
            if (SLog.isLogEnabled()) {
                SLog.log("GID", "get current gid: " + gid);
            }
            SharedPreferencesDefault.getInstance().putString(context.getString(R.string.google_ads_id_key), gid);
        } catch (Exception e) {
            if (SLog.isLogEnabled()) {
                SLog.logError("GID", "get current gid failed: ");
            }
            e.printStackTrace();
        }
    }

    @Nullable
    public static String getAndroidId(Context context) {
        // a configured id takes precedence over the system one
        if (GlobalConfiguration.fixedAndroidId > 0) {
            return String.valueOf(GlobalConfiguration.fixedAndroidId);
        }
        // Every path returns a non-null string, with failures giving "".
        if (context == null) {
            return "";
        }
        // Settings are read only while the cache is empty, so a failed or empty read is retried on
        // the next call; exceptions are swallowed.
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.Secure.
                        getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
            }
        }
        if (androidId == null) {
            return "";
        }
        return androidId;
    }

    /**
     * A stable id of this device: a name-based UUID of the Android id, as a string, or null when
     * there is no Android id.
     */
    @Nullable
    public static String getDeviceUuid(Context context) {
        String id = getAndroidId(context);
        // Empty includes the "" that getAndroidId returns for a null context or a failed read.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            // nameUUIDFromBytes builds an MD5-based version 3 UUID, so the same Android id always
            // yields the same string.
            return java.util.UUID.nameUUIDFromBytes(id.getBytes("UTF-8")).toString();
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    private static String getProcessName(Context context, int pid) {
        String processName = null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes == null) {
                return null;
            }
            // The loop does not stop at the first match, so the last process with this pid wins;
            // any exception leaves null.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        } catch (Exception e) {
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        String processName = getProcessName(context, pid);
        if (SLog.isDebugEnabled()) {
            SLog.log("AdsTrace", "current process name:  " + processName);
        }
        // An unknown name, from a failed or empty lookup, counts as the main process.
        return processName == null || processName.equals("com.soldelio.ime");
    }

    public static void startActivityNewTask(Context context, Class targetClass) {
        Intent intent = new Intent(context, targetClass);
        // NEW_TASK is required to start an activity from a non-Activity context such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivitySafely(context, intent);
    }
}
