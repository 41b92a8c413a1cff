/*
 * Watches interstitial and rewarded ad stubs through LiveData and counts each status change with
 * EngineStaticsManager.addReAdsCount. Each count is keyed by statsPrefix plus the ad type name,
 * the ad id (or "unknown") and statsPosition. The object is its own LifecycleOwner and is moved to
 * STARTED in the constructor, so observers attached with it get values at once. When an
 * interstitial is dismissed or clicked, or a reward video closes, its stub is dropped and a fresh
 * ad of that type is requested through AdsMainEntry. The load observer stores the new stub and
 * attaches the matching status observer, which closes the loop.
 */
package com.soldelio.ui.ads;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.soldelio.ads.AdsMainEntry;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.interstitial.InterstitialAdStub;
import com.soldelio.ads.stub.reward.RewardAdStub;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;

public class ThemeDownloadAdsMgr implements LifecycleOwner {
    final static String TAG = "dev " + ThemeDownloadAdsMgr.class.getSimpleName();
    private static ThemeDownloadAdsMgr instance;
    private Context appContext;

    /**
     * LiveData delivers to observers tied to this owner only while it is at least STARTED.
     */
    private LifecycleRegistry lifecycleRegistry;

    /**
     * Built on the first interstitial reload and reused for every later request.
     */
    private Observer<AdStub> interstitialLoadObserver;

    /**
     * Built on the first reward reload and reused for every later request.
     */
    private Observer<AdStub> rewardLoadObserver;

    /**
     * Set true when an interstitial is dismissed or clicked, or when a reward is granted.
     */
    private boolean adDisplayed = false;

    /**
     * True from VideoAdStarted until VideoAdClosed of a rewarded video.
     */
    private boolean videoPlaying = false;

    /**
     * Cleared when the ad is rewarded, closed or fails to load, and refilled by
     * rewardLoadObserver.
     */
    RewardAdStub rewardAd;
    /**
     * Cleared on dismiss, click or failure, and refilled by interstitialLoadObserver.
     */
    InterstitialAdStub interstitialAd;
    /**
     * Set to true when a reward reload is requested and back to false only when a RewardAdStub
     * arrives.
     */
    boolean rewardLoading = false;

    // 记录是哪种广告，作为统计 key 的一部分
    private enum AdsTypeKeyForPingBack {
        /**
         * The name is appended to statsPrefix, so a prefix "X" gives the category "XInters".
         */
        Inters,
        Reward;
    }

    private String statsPrefix;
    /**
     * Sent with every count; stays "0" unless changed.
     */
    private String statsPosition = "0";

    /**
     * 主题下载广告的状态
     */
    private enum ThemeAdsStatus {
        /**
         * 还没有开始显示广告
         */
        NOTSTART,
        /**
         * 广告加载中
         */
        LOADING,
        /**
         * 广告加载失败
         */
        LOAD_FAILED,
        /**
         * 用户正在观看广告中
         */
        WATCHING,
        /**
         * 广告观看结束
         */
        CLOSED;
    }
    /**
     * 监听插页广告状态的 Observer
     */
    Observer<InterstitialAdStub.InterstitialStatus> interstitialStatus = new Observer<InterstitialAdStub.InterstitialStatus>() {
        // Null statuses are ignored. Every other status is logged, and only CLICKED, DISMISSED and
        // FAILED change state.
        @Override
        public void onChanged(@Nullable InterstitialAdStub.InterstitialStatus status) {
            if (status != null) {
                if (SLog.isEnabled()) {
                    SLog.log(TAG, "inters Ad returned status: " + status.name());
                }
                switch (status) {
                    // A click counts code 2 and then falls through to the dismiss path. One click
                    // therefore records both a 2 and a 7 for the same ad id and starts a reload.
                    case CLICKED:
                        String clickedAdId = interstitialAd != null ? interstitialAd.getAdId() : "unknown";
                        EngineStaticsManager.addReAdsCount(statsPrefix + AdsTypeKeyForPingBack.Inters.name(),
                                clickedAdId, statsPosition, 2);
                        // fall through
                    case DISMISSED:
                        adDisplayed = true;
                        // The id is read before interstitialAd is cleared below; reading it
                        // afterwards would give "unknown".
                        String adId = interstitialAd != null ? interstitialAd.getAdId() : "unknown";
                        EngineStaticsManager.addReAdsCount(statsPrefix + AdsTypeKeyForPingBack.Inters.name(),
                                adId, statsPosition, 7);
                        // Until the new stub arrives, any event counted for an interstitial uses
                        // the id "unknown".
                        interstitialAd = null;
                        if (SLog.isEnabled()) {
                            SLog.log(TAG, "start load Inters ads.");
                        }
                        AdsMainEntry.getInstance();
                        // Requests the next interstitial at the REWARD_PARA position, with this
                        // object as lifecycle owner. A null result means no reload is observed.
                        LiveData<AdStub> ads = AdsMainEntry.requestAds(appContext, activity,
                                AdsContants.ADS_TYPE.INTERSTITIAL,
                                AdsContants.ADS_POSITION.REWARD_PARA, ThemeDownloadAdsMgr.this);
                        if (ads != null) {
                            // Reusing a single observer is accepted by LiveData because every
                            // observe call here passes the same owner.
                            if (interstitialLoadObserver == null) {
                                interstitialLoadObserver = new Observer<AdStub>() {
                                    @Override
                                    public void onChanged(@Nullable AdStub adStub) {
                                        if (adStub != null) {
                                            // Stubs of any other type delivered on this LiveData
                                            // are ignored.
                                            if (adStub instanceof InterstitialAdStub) {
                                                interstitialAd = (InterstitialAdStub) adStub;
                                                if (SLog.isEnabled()) {
                                                    SLog.log(TAG, "Inters ads loaded." + adStub);
                                                }
                                                // Ties the new stub to the same status observer, so
                                                // its dismissal triggers the following reload.
                                                interstitialAd.getStatus().observe(ThemeDownloadAdsMgr.this,
                                                        interstitialStatus);
                                            }
                                        }
                                    }
                                };
                            }
                            ads.observe(ThemeDownloadAdsMgr.this, interstitialLoadObserver);
                        }
                        break;
                    // A failure counts code 1 and drops the stub without requesting another ad.
                    case FAILED:
                        String failedAdId = interstitialAd != null ? interstitialAd.getAdId() : "unknown";
                        EngineStaticsManager.addReAdsCount(statsPrefix + AdsTypeKeyForPingBack.Inters.name(),
                                failedAdId, statsPosition, 1);
                        interstitialAd = null;
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * 监听激励视频广告状态的 Observer
     */
    Observer<RewardAdStub.RewardStatus> rewardStatus = new Observer<RewardAdStub.RewardStatus>() {
        // Null statuses are ignored. The four handled statuses are counted, and any others are
        // only logged.
        @Override
        public void onChanged(@Nullable RewardAdStub.RewardStatus status) {
            if (status != null) {
                if (SLog.isEnabled()) {
                    SLog.log(TAG, "reward Ad returned status: " + status.name());
                }
                switch (status) {
                    case VideoAdRewarded:
                        // The stub is cleared here, so a later status from this ad, such as
                        // VideoAdClosed, reports the id "unknown".
                        adDisplayed = true;
                        String adId = rewardAd != null ? rewardAd.getAdId() : "unknown";
                        EngineStaticsManager.addReAdsCount(statsPrefix + AdsTypeKeyForPingBack.Reward.name(),
                                adId, statsPosition, 7);
                        rewardAd = null;
                        break;
                    case VideoAdClosed:
                        // Closing ends playback, counts code 3 and starts loading the next
                        // rewarded ad.
                        videoPlaying = false;
                        adId = rewardAd != null ? rewardAd.getAdId() : "unknown";
                        EngineStaticsManager.addReAdsCount(statsPrefix + AdsTypeKeyForPingBack.Reward.name(),
                                adId, statsPosition, 3);
                        rewardAd = null;
                        if (SLog.isEnabled()) {
                            SLog.log(TAG, "start load reward ads.");
                        }
                        AdsMainEntry.getInstance();
                        // Requests the next rewarded ad at the REWARD position, again owned by
                        // this object.
                        final LiveData<AdStub> ads = AdsMainEntry.requestAds(appContext, activity,
                                AdsContants.ADS_TYPE.REWARD,
                                AdsContants.ADS_POSITION.REWARD, ThemeDownloadAdsMgr.this);
                        // Set before the null check, so it stays true when requestAds returns
                        // null.
                        rewardLoading = true;
                        if (ads != null) {
                            if (rewardLoadObserver == null) {
                                rewardLoadObserver = new Observer<AdStub>() {
                                    @Override
                                    public void onChanged(@Nullable AdStub adStub) {
                                        if (adStub != null) {
                                            if (adStub instanceof RewardAdStub) {
                                                // Only a RewardAdStub ends the loading phase.
                                                rewardAd = (RewardAdStub) adStub;
                                                rewardLoading = false;
                                                if (SLog.isEnabled()) {
                                                    SLog.log(TAG, "reward ads loaded." + adStub);
                                                }
                                                // The new stub reports to this same observer, so its
                                                // VideoAdClosed requests the next ad in turn.
                                                rewardAd.getStatus().observe(ThemeDownloadAdsMgr.this,
                                                        rewardStatus);
                                            }
                                        }
                                    }
                                };
                            }
                            ads.observe(ThemeDownloadAdsMgr.this, rewardLoadObserver);
                        }
                        break;
                    // A failed load counts code 1 and drops the stub, and no new request is made
                    // here.
                    case LOAD_FAILED:
                        adId = rewardAd != null ? rewardAd.getAdId() : "unknown";
                        EngineStaticsManager.addReAdsCount(statsPrefix + AdsTypeKeyForPingBack.Reward.name(),
                                adId, statsPosition, 1);
                        rewardAd = null;

                        break;
                    case VideoAdStarted:
                        // The stub is kept while the video plays, so later events still carry its
                        // id.
                        videoPlaying = true;
                        adId = rewardAd != null ? rewardAd.getAdId() : "unknown";
                        EngineStaticsManager.addReAdsCount(statsPrefix + AdsTypeKeyForPingBack.Reward.name(),
                                adId, statsPosition, 6);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Passed to AdsMainEntry.requestAds on every reload.
     */
    private Activity activity;

    /**
     * Uses the application context and moves the registry straight to STARTED, without waiting on
     * any activity lifecycle.
     */
    private ThemeDownloadAdsMgr() {
        appContext = IMEApplication.getAppContext();
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Returns the registry built in the constructor, which every observe call in this class is
        // tied to.
        return lifecycleRegistry;
    }
}
