package com.soldelio.collector.reportor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.ime.GlobalConfiguration;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device and app parameters sent with every server request, as a query string
 * ("eid=...&amp;pla=android&amp;...") or as JSON members.
 *
 * <p>Keys: eid and aid (Android ID), gaid (advertising id), pla, pro, vername and ver (app version
 * name and code), build, typ (4 = release), rwi and rhe (screen width and height, portrait order),
 * den (density), clan (keyboard language), bra, mod, sys (brand, model, SDK level), lan and cou
 * (system language and country), ofr and fr (default and original channel). Values are URL-encoded
 * in the query string, so it holds no spaces.
 */
public class BasicInfo {
    private static final String PLATFORM = "android";
    private static final String PRODUCT = "ime";
    private static final String BUILD = "2";
    /**
     * Build type code of a release build.
     */
    private static final String BUILD_TYPE = "4";
    /**
     * Used when the package manager cannot tell the installed version.
     */
    private static final String FALLBACK_VERSION_NAME = "5.4.4";
    private static final int FALLBACK_VERSION_CODE = 240501;

    /**
     * Token of the keyboard language, reported as "clan". Whoever switches the language updates it.
     */
    public static volatile String currentLanguage = GlobalConfiguration.getDefaultLanguage();

    public final InfoCollector infoCollector;
    private final Context context;

    public BasicInfo(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.infoCollector = new InfoCollector(this.context);
    }

    /**
     * Reads the advertising id (a blocking call) and the Android ID on a background thread, so
     * later requests find them cached.
     */
    public static void initSystemUtilsAsync(Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SystemUtils.getAndroidId(appContext);
                SystemUtils.saveAdvertisingId(appContext);
            }
        }, "BasicInfo:initSystemUtils");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * The common parameters as a query string without a leading '?' or '&amp;'.
     */
    public final String buildCommonParams() {
        return toQuery(collectCommon());
    }

    public final String toQueryString() {
        return buildCommonParams();
    }

    public final String getQueryString() {
        return buildCommonParams();
    }

    public final String getUrlParams() {
        return buildCommonParams();
    }

    public final String getCommonParams() {
        return buildCommonParams();
    }

    /**
     * The query for usage reports: the common parameters, and with {@code withDeviceDetails} also
     * net (connection type), mnet (mobile network type), cpu (cores), freq (max CPU frequency),
     * mem (total memory) and ref (install referrer). Unknown values are sent as -1 or 0.
     */
    public final String getReportQuery(boolean withDeviceDetails) {
        Map<String, String> params = collectCommon();
        if (withDeviceDetails) {
            params.put("net", String.valueOf(infoCollector.getNetworkType()));
            params.put("mnet", String.valueOf(infoCollector.getMobileNetworkType()));
            params.put("cpu", String.valueOf(infoCollector.getCpuCoreCount()));
            params.put("freq", String.valueOf(infoCollector.getCpuMaxFrequency()));
            params.put("mem", String.valueOf(infoCollector.getTotalMemory(context)));
            params.put("ref", infoCollector.getReferrer());
        }
        return toQuery(params);
    }

    /**
     * The common parameters as JSON members without braces, e.g. {@code "eid":"1a2b","pla":"android"},
     * for embedding in a larger object.
     */
    public final String toJsonFields() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : collectCommon().entrySet()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(JSONObject.quote(entry.getKey())).append(':').append(JSONObject.quote(entry.getValue()));
        }
        return builder.toString();
    }

    private Map<String, String> collectCommon() {
        Map<String, String> params = new LinkedHashMap<>();
        String androidId = SystemUtils.getAndroidId(context);
        params.put("eid", androidId);
        params.put("aid", androidId);
        params.put("gaid", infoCollector.getAdsId());
        params.put("pla", PLATFORM);
        params.put("pro", PRODUCT);
        String versionName = FALLBACK_VERSION_NAME;
        int versionCode = FALLBACK_VERSION_CODE;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                versionName = info.versionName;
            }
            if (info.versionCode > 0) {
                versionCode = info.versionCode;
            }
        } catch (Exception ignored) {
            // keep the fallback version
        }
        params.put("vername", versionName);
        params.put("ver", String.valueOf(versionCode));
        params.put("build", BUILD);
        params.put("typ", BUILD_TYPE);
        // "1080x1920": portrait order whatever the orientation.
        String[] resolution = infoCollector.getScreenResolution().split("x");
        params.put("rwi", resolution.length > 0 ? resolution[0] : "0");
        params.put("rhe", resolution.length > 1 ? resolution[1] : "0");
        params.put("den", String.valueOf(infoCollector.getScreenDensity()));
        params.put("clan", currentLanguage);
        params.put("bra", InfoCollector.getDeviceBrand());
        params.put("mod", InfoCollector.getDeviceModel());
        params.put("sys", InfoCollector.getSdkVersion());
        String locale = InfoCollector.getSystemLocale();
        int underscore = locale.indexOf('_');
        params.put("lan", underscore >= 0 ? locale.substring(0, underscore) : locale);
        params.put("cou", underscore >= 0 ? locale.substring(underscore + 1) : "");
        params.put("ofr", InfoCollector.getDefaultChannelId());
        params.put("fr", infoCollector.getOriginalChannelId());
        return params;
    }

    private static String toQuery(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
