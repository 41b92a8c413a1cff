/*
 * Gathers device, system, network and app facts as strings and numbers. Static getters read Build
 * constants, system resources and stored preferences, while instance getters use the application
 * context kept at construction. Hardware probes read sysfs and /proc files, falling back from one
 * source to another. Their positive results are kept in per-instance caches whose sentinel is
 * unknownValue, so a probe that yields 0 is repeated on the next call. Telephony queries first
 * check READ_PHONE_STATE and return "" or -1 when it is missing or any call throws.
 */
package com.soldelio.collector.info;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.base.sp.SharedPreferencesNamed;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.utilities.PMUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;

@SuppressWarnings("MagicNumber")
public final class InfoCollector {

    /**
     * default value if some information is unknown.
     */
    public int unknownValue = 0;

    /**
     * Static, so one ads id is shared by every instance; an empty value is looked up again on each
     * call.
     */
    private static String cachedAdsId;
    private final Context context;
    private final SharedPreferencesDefault prefs;
    /**
     * Field initializers run in declaration order, so these caches start at unknownValue (0),
     * which is already set above them.
     */
    private int cachedCpuCount = unknownValue;
    private int cachedCpuFreq = unknownValue;
    private long cachedTotalMemory = unknownValue;

    public InfoCollector(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held.
        this.context = context.getApplicationContext();
        this.prefs = SharedPreferencesDefault.getInstance();
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Get device model
     *
     * @return device model
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Get device brand.
     *
     * @return String
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Get screen resolution as width x height, with the sides swapped in landscape.
     *
     * @return screen resolution
     */
    public final String getScreenResolution() {
        Configuration config = this.context.getResources().getConfiguration();
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the metrics report the longer side as width; swapping keeps the short
            // side first, so metrics of 1920 by 1080 give "1080x1920".
            return Integer.toString(dm.heightPixels) + "x" + Integer.toString(dm.widthPixels);
        } else {
            return Integer.toString(dm.widthPixels) + "x" + Integer.toString(dm.heightPixels);
        }
    }

    /**
     * the subscriber id (IMSI)
     *
     * @return the IMSI, or empty if it is not available
     */
    public final String getSubscriberId() {
        // Without READ_PHONE_STATE the call is skipped; any throw from the telephony service also
        // gives "".
        if (!hasPhoneStatePermission()) {
            return "";
        }

        String subscriberId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = tm.getSubscriberId();
        } catch (Throwable igroe) {
            subscriberId = "";
        }
        return subscriberId;
    }

    public final String getAdsId() {
        if (TextUtils.isEmpty(cachedAdsId)) {
            // Reads the preference keyed by the google_ads_id_key string resource, defaulting to
            // "".
            cachedAdsId = SharedPreferencesDefault.getInstance().getString(context.getString(R.string.google_ads_id_key), "");
        }
        return cachedAdsId;
    }

    public static String getInstallChannel() {
        return PMUtils.getVersionName(IMEApplication.getAppContext());
    }

    public static String getDefaultChannelId() {
        // Removes any asterisks from the literal; this one has none, so it is returned unchanged.
        return "gime".replace("*", "");
    }

    public final String getOriginalChannelId() {
        // The first call without a stored value saves the default channel id and returns it; later
        // calls return the saved value.
        String channelId = prefs.getString("pref_key_original_channel_id", "");
        if (TextUtils.isEmpty(channelId) || channelId.length() == 0) {
            String defaultId = getDefaultChannelId();
            if (!TextUtils.isEmpty(defaultId) || channelId.length() == 0) {
                prefs.putString("pref_key_original_channel_id", defaultId);
            }
            channelId = defaultId;
        }
        return channelId;

    }

    /**
     * get referrer real time
     *
     * @return referrer String
     */
    public final String getReferrer() {
        return SharedPreferencesDefault.getInstance().getString(context.getString(R.string.referrer_string), "");
    }

    /**
     * Return the current connection type.
     *
     * @return ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, or -1 if unknown
     */
    public final int getNetworkType() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager or no active network counts as no connection, reported as -1 like any
            // exception.
            if (connectivity == null || connectivity.getActiveNetworkInfo() == null) {
                return -1;
            }
            return connectivity.getActiveNetworkInfo().getType();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * get Mobile Network Type
     *
     * @return TelephonyManager.NETWORK_TYPE_, or -1 if unknown
     */
    public final int getMobileNetworkType() {
        // Same permission guard as getSubscriberId, with -1 for a denied or failing call.
        if (!hasPhoneStatePermission()) {
            return -1;
        }

        int ret = -1;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ret = tm.getNetworkType();
        } catch (Throwable ignored) {
            ret = -1;
        }

        return ret;
    }

    /**
     * Get the screen density.
     *
     * @return float
     */
    public final float getScreenDensity() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * get current OS locale
     *
     * @return String, such as en_US
     */
    public static String getSystemLocale() {
        // Uses the system Resources rather than the app's, so the device locale is reported even
        // if the app's configuration differs.
        return Resources.getSystem().getConfiguration().locale.toString();
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /** The Google advertising id (same as {@link #getAdsId()}). */
    public final String getGAID() {
        return getAdsId();
    }

    /** Channel id the app names itself by in the anti-fraud report: the default channel. */
    public static String getOmgId() {
        return getDefaultChannelId();
    }

    /** Build number of this keyboard (the app's version code), or unknownValue. */
    public final int getKeyboardType() {
        int version = PMUtils.getVersionCode(context);
        // A -1 from PMUtils.getVersionCode is mapped to unknownValue.
        return version == -1 ? unknownValue : version;
    }

    /** The device's time pattern, such as "h:mm a" or "HH:mm" (empty when unknown). */
    public static String getTimeFormat() {
        try {
            java.text.DateFormat format =
                    android.text.format.DateFormat.getTimeFormat(IMEApplication.getAppContext());
            // Only a SimpleDateFormat exposes a pattern; any other format, or a throw such as when
            // no app context exists yet, gives "".
            if (format instanceof java.text.SimpleDateFormat) {
                return ((java.text.SimpleDateFormat) format).toPattern();
            }
        } catch (Throwable ignored) {
            // no context yet
        }
        return "";
    }


    private boolean hasPhoneStatePermission() {
        try {
            // Any throw from the check counts as not granted.
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable irre) {
            return false;
        }
    }

    public static String getFirebaseToken() {
        // Reads the token stored under FA_token in the FirebaseID named preferences, or "" if
        // none.
        SharedPreferencesNamed prefs = SharedPreferencesNamed.getInstance("FirebaseID");
        return prefs.getString("FA_token", "");
    }

    public final int getCpuCoreCount() {
        // Only positive counts are trusted from the cache; 0 means the probe is run again.
        if (cachedCpuCount > unknownValue) {
            return cachedCpuCount;
        }

        // Devices at API 10 or lower report a single core, and this value is not cached.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }

        int cores;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // Counts per-core entries such as cpu0 and cpu7 through cpuDirFilter; if listing
            // fails, the null array throws and is caught, giving 0.
            File[] files = dir.listFiles(cpuDirFilter);
            cores = files.length;
        } catch (Throwable throwable) {
            cores = unknownValue;
        }

        cachedCpuCount = cores;
        return cores;
    }

    public final int getCpuMaxFrequency() {
        if (cachedCpuFreq > unknownValue) {
            return cachedCpuFreq;
        }

        int freq = unknownValue;

        try {
            // getCpuCoreCount is called on each pass but answers from its cache after the first;
            // with 0 cores the loop does nothing and the /proc fallback runs.
            for (int i = 0; i < getCpuCoreCount(); i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    // The file holds the maximum frequency in kHz as text, for example
                    // "1800000\n", whose leading digits parse to 1800000.
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        // Trim the first number out of the byte buffer.
                        while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9'
                                && endIndex < buffer.length) {
                            endIndex++;
                        }
                        String str = new String(buffer, 0, endIndex);
                        // No leading digits leaves an empty string, which throws
                        // NumberFormatException, so that core is skipped.
                        Integer freqBound = Integer.parseInt(str);

                        // The largest value over all cores is kept, since cores may differ.
                        if (freqBound > freq) {
                            freq = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        // Failed to parse the maximum CPU frequency for this core
                        // just skip to the next.
                    } finally {
                        stream.close();
                    }
                }
            }

            // Fall back to /proc/cpuinfo when no core reported a maximum frequency
            if (freq == unknownValue) {
                FileInputStream stream = new FileInputStream(cpuInfo);
                try {
                    // cpuinfo reports MHz, so multiplying by 1000 matches the kHz of the sysfs
                    // files; readProcInt keeps only the integer digits, so "1996.800" becomes
                    // 1996000, and an unknown 0 stays 0.
                    int cpuInfoFreq = readProcInt("cpu MHz", stream) * 1000;
                    if (cpuInfoFreq > freq) {
                        freq = cpuInfoFreq;
                    }
                } finally {
                    stream.close();
                }
            }
        } catch (Throwable e) {
            // Ignore and keep what has been found so far.
        }

        // Stored even when 0, but the check above only reuses positive values, so 0 is probed
        // again.
        cachedCpuFreq = freq;

        return freq;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final long getTotalMemory(Context context) {
        // This method reads memory through its context parameter rather than the held context.
        if (cachedTotalMemory > unknownValue) {
            return cachedTotalMemory;
        }

        long mem;

        // From Jelly Bean, MemoryInfo.totalMem gives total memory directly in bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            actManager.getMemoryInfo(memInfo);
            mem = memInfo.totalMem;

            cachedTotalMemory = mem;
            return mem;
        }

        mem = unknownValue;

        try {
            FileInputStream stream = new FileInputStream(meminfo);
            try {
                // MemTotal is in kB: "MemTotal: 2048000 kB" gives 2048000 × 1024 = 2,097,152,000
                // bytes, and the long literal keeps that product from overflowing int.
                mem = readProcInt("MemTotal", stream) * 1024L;
            } finally {
                stream.close();
            }
        } catch (Throwable e) {
            // Ignore and keep the unknown value.
        }

        cachedTotalMemory = mem;
        return mem;
    }

    /**
     * Accepts "cpu" followed only by digits: cpu0 and cpu12 pass, while cpufreq and cpuidle do
     * not; the bare name cpu also passes because the digit loop has nothing to check.
     */
    private final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(final File pathname) {
            String name = pathname.getName();

            if (name.startsWith("cpu")) {
                for (int i = 3; i < name.length(); i++) {
                    if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }

            return false;
        }
    };


    /**
     * Scans a single read of up to 1024 bytes for a line starting with pattern and returns the
     * first run of digits after it on that line; a pattern outside that chunk, or any error, gives
     * unknownValue.
     */
    private int readProcInt(String pattern, FileInputStream stream) {
        byte[] buffer = new byte[1024];

        try {
            int size = stream.read(buffer);

            for (int cur = 0; cur < size; cur++) {
                // Only compare the pattern at the start of a line
                if (buffer[cur] == '\n' || cur == 0) {
                    if (buffer[cur] == '\n') {
                        cur++;
                    }

                    for (int i = cur; i < size; i++) {
                        // A byte that differs from the pattern abandons this line.
                        if (buffer[i] != pattern.charAt(i - cur)) {
                            break;
                        }

                        // The whole pattern has matched once the offset reaches its last
                        // character.
                        if (i - cur == pattern.length() - 1) {
                            // We have found the pattern
                            while (i < buffer.length && buffer[i] != '\n') {
                                if (buffer[i] >= '0' && buffer[i] <= '9') {
                                    int cursor = i + 1;
                                    while (cursor < buffer.length && buffer[cursor] >= '0' && buffer[cursor] <= '9') {
                                        cursor++;
                                    }
                                    // Hibyte 0 in this String constructor maps each byte straight
                                    // to a char, giving the digit text.
                                    String intStr = new String(buffer, 0, i, cursor - i);
                                    return Integer.parseInt(intStr);
                                }
                                i++;
                            }

                            // The matching line has no digit before its newline.
                            return unknownValue;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            // Ignore and return the unknown value.
        }

        return unknownValue;
    }

    /**
     * Read only when no core's sysfs file gives a frequency, and for memory before Jelly Bean.
     */
    private static final String cpuInfo = "/proc/cpuinfo";
    private static final String meminfo = "/proc/meminfo";
}
