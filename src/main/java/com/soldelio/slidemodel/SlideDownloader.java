/*
 * Drives the daily refresh of slide settings from the server. checkSlideConfig checks whether the
 * daily period has lapsed and stamps the new period in the SlideDldConfig preferences. It then
 * requests the slide_point_collection switch and per-language slide availability, and reports
 * slide state when enabled. The static flags and token sets are shared across calls and Retrofit
 * callbacks, which keeps one switch request in flight between daily refreshes and skips token
 * lists already fetched or being fetched.
 */
package com.soldelio.slidemodel;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.sp.SharedPreferencesNamed;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.jni.SlidePointTracker;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.networkutils.RetrofitUtils;
import com.soldelio.networkutils.base.JSonSwitchResource;
import com.soldelio.networkutils.base.JSonSwitchResponse;
import com.soldelio.service.alarm.AlarmUtils;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import hugo.weaving.DebugLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlideDownloader {
    final private static String TAG = "SlideDownloader";
    private static final String SLIDE_POINT_COLLECTION = "slide_point_collection";

    // cloud switch request
    private static boolean switcherRequesting;
    private static boolean switcherSuccess;

    public static void checkSlideConfig(boolean isSlideEnable) {
        // The expiry check runs before the timestamp is rewritten, so this call acts on the old
        // period while the next call in the same period sees it as fresh.
        boolean isDailyExpired = wasDailyStateReportExpired();
        if (isDailyExpired) {
            setReportDailyState();
        }

        checkToRefreshDailyPull(isDailyExpired);

        // Reporting needs both the daily expiry and the caller's flag, and checkToReportDailyState
        // then reads the SLIDE setting itself for the value it sends.
        if (isSlideEnable && isDailyExpired) {
            checkToReportDailyState();
        }
    }

    /**
     * get slide switch and dict list
     * @param isDailyExpired
     */
    private static void checkToRefreshDailyPull(final boolean isDailyExpired) {
        if (SLog.isDebug()) {
            SLog.debug(TAG, "checkToRefreshDailyPull, start " + isDailyExpired
                    + ", switcherSuccess " + switcherSuccess);
        }
        // get slide switcher
        if (isDailyExpired || (!switcherSuccess && !switcherRequesting )) {
            IMEApplication.getAppContext();
            String baseUrl = GlobalConfiguration.getServerUrl();
            JSonSwitchResource resource = RetrofitUtils.createService(baseUrl, JSonSwitchResource.class);
            Call<JSonSwitchResponse> call = resource.getSwitcher(SLIDE_POINT_COLLECTION);
            if (SLog.isDebug()) {
                SLog.debug(TAG, "checkToRefreshDailyPull:base/switch, url " + baseUrl);
            }
                if (call != null) {
                    switcherRequesting = true;
                    call.enqueue(new Callback<JSonSwitchResponse>() {
                        @Override
                        public void onResponse(Call<JSonSwitchResponse> call,
                                               Response<JSonSwitchResponse> response) {
                            try {
                                if (SLog.isDebug()) {
                                    SLog.verbose(TAG, "response.body : " + String.valueOf(response.body()));
                                }
                                // A null body throws here. The catch logs the exception, and
                                // finally still clears switcherRequesting so a later call can
                                // retry.
                                Boolean isEnable = response.body().getData();
                                if (SLog.isDebug()) {
                                    SLog.verbose(TAG, "response : " + isEnable);
                                }
                                // Ping-back is enabled only for an explicit true. A null value
                                // leaves switcherSuccess false, so the switch is requested again
                                // on the next call.
                                SlidePointTracker.PING_BACK_ENABLED = isEnable != null && isEnable;
                                switcherSuccess = isEnable != null;
                            } catch (Exception e) {
                                if (SLog.isDebug()) {
                                    SLog.debug(TAG, "Switcher, exception " + e.getMessage());
                                }
                                ThrowableExtension.printStackTrace(e);
                            } finally {
                                switcherRequesting = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<JSonSwitchResponse> call, Throwable t) {
                            if (SLog.isDebug()) {
                                SLog.warn(TAG, "response error: " + String.valueOf(t));
                            }
                            // A network failure clears the in-flight flag without setting success,
                            // which lets the next call retry.
                            switcherRequesting = false;
                        }
                    });
                }
        }

        // get dict slide
        if (isDailyExpired) {
            // Forgetting fetched token lists on a new day makes the same languages be fetched
            // again.
            sAlreadyDownloadedTokenCollect.clear();
        }

        List<String> languageNames = MultiLanguage.getLanguageTokens();

        if (languageNames != null && languageNames.size() > 0) {
            // Sorting makes the key independent of language order: tokens fr and en give the key
            // en,fr either way, for both the request parameter and the set entries.
            Collections.sort(languageNames);
            final String lastDictTokens = TextUtils.join(",", languageNames);
            if (SLog.isDebug()) {
                SLog.debug(TAG, "checkToRefreshDailyPull, lastDictTokens , tokens " + lastDictTokens);
            }
            // 已下载过的，或正在下载时相同的tokens，不再启动下载
            if (TextUtils.isEmpty(lastDictTokens)
                    || sAlreadyDownloadedTokenCollect.contains(lastDictTokens)
                    || sDownloadingTokenCollect.contains(lastDictTokens)) {
                return;
            }

            IMEApplication.getAppContext();
            String baseUrl = GlobalConfiguration.getServerUrl();
            JSonDictSlideResource resource = RetrofitUtils.createService(baseUrl, JSonDictSlideResource.class);
            Call<JSonDictSlideListResponse> call = resource.getDictSlideList(lastDictTokens);
            if (SLog.isDebug()) {
                SLog.debug(TAG, "checkToRefreshDailyPull:getdictslide, url " + baseUrl);
            }
            if (call != null) {
                // The key is marked as downloading before enqueue, so a second call arriving
                // before the response skips the same key.
                sDownloadingTokenCollect.add(lastDictTokens);

                call.enqueue(new Callback<JSonDictSlideListResponse>() {
                    @Override
                    public void onResponse(Call<JSonDictSlideListResponse> call,
                                           Response<JSonDictSlideListResponse> response) {
                        try {
                            if (SLog.isDebug()) {
                                SLog.debug(TAG, "Dict slide, response.body " + String.valueOf(response.body()));
                            }
                            JSonDictSlideListResponse body = response.body();
                            if (body != null) {
                                List<JSonDictSlideItem> slideList = body.getData();
                                MultiLanguage.updateSlideList(slideList);
                                // Only a non-null body marks the key as done. A null body leaves
                                // it unmarked, so a later call fetches it again.
                                sAlreadyDownloadedTokenCollect.add(lastDictTokens);
                            }
                            if (SLog.isDebug()) {
                                SLog.debug(TAG, "Dict slide, lastDictTokens ");
                            }
                        } catch (Exception e) {
                            if (SLog.isDebug()) {
                                SLog.debug(TAG, "Dict slide, exception " + e.getMessage());
                            }
                            ThrowableExtension.printStackTrace(e);
                        } finally {
                            // The key is released in finally, so an exception while applying the
                            // list still frees it for another attempt.
                            sDownloadingTokenCollect.remove(lastDictTokens);
                        }

                    }

                    @Override
                    public void onFailure(Call<JSonDictSlideListResponse> call, Throwable t) {
                        if (SLog.isDebug()) {
                            SLog.warn(TAG, "response error: " + String.valueOf(t));
                        }
                        sDownloadingTokenCollect.remove(lastDictTokens);
                    }
                });
            }
        }
    }

    /*
    report the daily slide state
     */
    @DebugLog
    public static void checkToReportDailyState() {
        // Reads the stored SLIDE setting and the enabled language list, and hands both to
        // EngineStaticsManager for reporting.
        boolean isSlideEnable = SettingMgr.getInstance().getBoolean(SettingField.SLIDE);
        List<String> languageNames = MultiLanguage.getEnabledLanguages();
        EngineStaticsManager.reportSlideState(languageNames, isSlideEnable);
    }

    private static void setReportDailyState() {
        SharedPreferencesNamed preferencesNamed = SharedPreferencesNamed.getInstance(SPNAME);
        preferencesNamed.putLong(DAILY_STATE_TS, System.currentTimeMillis());
    }

    public static boolean wasDailyStateReportExpired() {
        SharedPreferencesNamed preferencesNamed  = SharedPreferencesNamed.getInstance(SPNAME);
        // AlarmUtils.isExpired judges the stored report time. This method is public, so others can
        // test the period without stamping it.
        long timestamp = preferencesNamed.getLong(DAILY_STATE_TS);

        return AlarmUtils.isExpired(timestamp);
    }

    /**
     * Keys are the comma-joined token lists, and each key stays here from enqueue until its
     * callback finishes.
     */
    private static final Set<String> sDownloadingTokenCollect = new HashSet<>();
    /**
     * Holds keys fetched successfully in the current period, and is cleared when the period
     * expires.
     */
    private static final Set<String> sAlreadyDownloadedTokenCollect = new HashSet<>();

    /**
     * Preference file and key that hold the time of the last daily report.
     */
    private static final String SPNAME = "SlideDldConfig";
    private static final String DAILY_STATE_TS = "DAILY_STATE_TS";
}
