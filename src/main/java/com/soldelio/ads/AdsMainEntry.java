/*
 * Singleton entry point that starts the ad SDKs once and turns an ad position into a LiveData of
 * ad stubs. initAds runs only in test mode or when the background ads service setting reads true.
 * It derives a privacy status from the global config and the user setting, then calls initSource
 * per source. initSource sets consent before starting an SDK and records success in a per-source
 * flag. requestAds delegates to ParallelLoaderBuilder and returns null when no strategy exists for
 * the position.
 */
package com.soldelio.ads;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.duapps.ad.base.DuAdNetwork;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.loader.ParallelLoader;
import com.soldelio.ads.loader.ParallelLoaderBuilder;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.strategy.StrategyMgr;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.FileUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AdsMainEntry {
    private static final String logTag = "AdsMainEntry";
    private static volatile AdsMainEntry instance;
    public boolean enabled = false;
    public WeakReference<Context> contextRef;
    /**
     * Each flag is set only after a successful init, so a source whose init threw is tried again
     * on the next initSource call for it.
     */
    private boolean admobInitialized = false;
    private boolean baiduInitialized = false;

    private AdsMainEntry() {

    }

    /**
     * Double-checked locking: instance is volatile, so a thread that sees it non-null also sees a
     * fully built object.
     */
    public static AdsMainEntry getInstance() {
        if (instance == null) {
            synchronized (AdsMainEntry.class) {
                if (instance == null) {
                    instance = new AdsMainEntry();
                }
            }
        }

        return instance;
    }

    public final void initAds(Context context, boolean isTest, boolean needInitAds) {
        if (isTest || Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.ENABLE_BG_ADS_SERVICE))) {
            GDPRStatus privacySetting = getGdprStatus(context);
            if (SLog.isEnabled())
                SLog.debug(logTag, "privacy> get gdpr status: " + privacySetting);
            // The ADMOB source is started only when needInitAds is false, while the BAIDU source
            // is started on every pass that gets this far.
            if (!needInitAds) {
                initSource(context, AdsContants.ADS_SOURCE.ADMOB, privacySetting);
            }
            initSource(context, AdsContants.ADS_SOURCE.BAIDU, privacySetting);
        }
    }

    private static GDPRStatus getGdprStatus(Context context) {
        GDPRStatus status;
        try {
            // The global config decides first, ignoring case: "true" maps to NONE and "false" to
            // UPLOAD_ALL. Any other value falls through to the user setting, where "true" gives
            // UPLOAD_ALL and "false" gives NONE.
            String agreement = FileUtils.readConfig("global_config", context.getResources().getString(R.string.pop_up_privacy_agreement_key), "");
            if (SLog.isEnabled()) SLog.debug(logTag, "privacy> get web set privacy policy: " + agreement);
            if (agreement.equalsIgnoreCase("true"))
                return GDPRStatus.NONE;
            if (agreement.equalsIgnoreCase("false"))
                return GDPRStatus.UPLOAD_ALL;
            String userSetting = SettingMgr.getInstance().getValue(SettingField.USER_PRIVACY_SETTING);
            if (SLog.isEnabled()) SLog.debug(logTag, "privacy> get user set privacy policy: " + userSetting);
            if (userSetting.equalsIgnoreCase("true"))
                return GDPRStatus.UPLOAD_ALL;
            if (userSetting.equalsIgnoreCase("false"))
                return GDPRStatus.NONE;
            // Neither value was "true" or "false", so the status is UNKNOWN, as it also is when
            // either read throws.
            return GDPRStatus.UNKNOWN;
        } catch (Exception ex) {
            status = GDPRStatus.UNKNOWN;
        }
        return status;

    }

    private enum GDPRStatus{
        UPLOAD_ALL,
        NONE,
        UNKNOWN
    }

    private void initSource(@NonNull Context context, @NonNull AdsContants.ADS_SOURCE source, GDPRStatus status) {
        if (SLog.isEnabled()) SLog.info("AdsMainEntry", "init " + source.name());
        if (source == AdsContants.ADS_SOURCE.BAIDU) {
            if (!baiduInitialized) {
                try {
                    DuAdNetwork.init(IMEApplication.getContext(), "{\n" +
                            "\"input\": [\n" +
                            "{\n" +
                            "\"inputid\":\"" + "YOUR_DU_INPUT_ID" + "\"\n" +
                            "}\n" +
                            "]\n" +
                            "}");
                    baiduInitialized = true;
                    if (SLog.isEnabled()) SLog.debug("AdsMainEntry", "init " + source.name() + " finished.");
                } catch (Throwable t) {
                    if (SLog.isEnabled()) SLog.error("AdsMainEntry", "init " + source.name() + " failed.");
                    ThrowableExtension.printStackTrace(t);
                }
            }
        } else if (source == AdsContants.ADS_SOURCE.ADMOB) {
            if (!admobInitialized) {
                try {
                    // Consent is set ahead of MobileAds.initialize: UPLOAD_ALL gives PERSONALIZED,
                    // NONE gives NON_PERSONALIZED, and anything else gives UNKNOWN.
                    if (status == GDPRStatus.UPLOAD_ALL) {
                        if (SLog.isEnabled()) SLog.debug(logTag, "privacy> set admob personalized");
                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                    } else if (status == GDPRStatus.NONE) {
                        if (SLog.isEnabled()) SLog.debug(logTag, "privacy> set admob non personalized");
                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                    } else {
                        if (SLog.isEnabled()) SLog.debug(logTag, "privacy> set admob unkonw");
                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.UNKNOWN);
                    }


                    MobileAds.initialize(IMEApplication.getContext(), context.getString(R.string.admob_ads_token));
                    // A throwable from either the consent call or initialize is swallowed without
                    // a log and leaves admobInitialized false.
                    admobInitialized = true;
                } catch (Throwable t) {
                }
            }
        }
    }

    public static LiveData<AdStub> requestAds(Context context, Object source, AdsContants.ADS_TYPE type, AdsContants.ADS_POSITION position, LifecycleOwner lifecycleOwner) {
        // Passes null params, which travel on to each SequentialLoader's extra and to
        // LoaderFactory.createLoader.
        return requestAds(context, source, type, position, lifecycleOwner, null);
    }

    public static LiveData<AdStub> requestAds(Context context, Object source, AdsContants.ADS_TYPE type, AdsContants.ADS_POSITION position, LifecycleOwner lifecycleOwner, Object params) {
        ParallelLoader builtLoader = ParallelLoaderBuilder.create(context, source, type, position, lifecycleOwner, params);
        // No strategy for the position yields null, so callers such as AdProvider must check the
        // result for null.
        if (builtLoader == null) return null;
        return builtLoader.load();
    }

    public static boolean hasStrategy(AdsContants.ADS_POSITION position) {
        // Uses the same lookup key as ParallelLoaderBuilder, the position name lowercased with
        // Locale.ROOT; for example, FANLINGXI_APP_WALL looks up "fanlingxi_app_wall".
        return StrategyMgr.getInstance().getStrategy(position.name().toLowerCase(Locale.ROOT)) != null;
    }
}
