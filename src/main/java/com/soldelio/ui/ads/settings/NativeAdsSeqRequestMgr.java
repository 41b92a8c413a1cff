/*
 * Requests a native ad for one placement through AdsMainEntry and keeps the latest delivered
 * NativeAdStub in nativeAd. requestAds starts the request and observes the returned LiveData
 * through the lifecycle owner. When a NativeAdStub arrives, it is stamped with the placement, its
 * load time is reported, and statusObserver starts watching its status. registerView depends on an
 * ad having arrived, because it uses nativeAd directly. Counts and durations go to
 * EngineStaticsManager, keyed by the placement name.
 */
package com.soldelio.ui.ads.settings;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.view.View;

import com.soldelio.ads.AdsMainEntry;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;

/**
 * only for sequential request of native ads.
 */

public class NativeAdsSeqRequestMgr {
    private static final String logTag = "jdoe>ads>Mgr>" + NativeAdsSeqRequestMgr.class.getSimpleName();
    private Context context;
    public NativeAdStub nativeAd;
    private LifecycleOwner owner;
    /**
     * The constructor always overwrites this THEME_APPLY default with its own argument.
     */
    private AdsContants.ADS_POSITION position = AdsContants.ADS_POSITION.THEME_APPLY;
    /**
     * Set when a request is accepted and subtracted in the observer to give the load duration; for
     * example, a start of 1000 and an arrival at 1350 report 350 ms.
     */
    private long requestStartTime = 0;

    public NativeAdsSeqRequestMgr(Context context, LifecycleOwner owner, AdsContants.ADS_POSITION position){
        this.context = context;
        this.owner = owner;
        this.position = position;
    }

    @MainThread
    public final void requestAds() {
        if(SLog.isEnabled()) SLog.debug(logTag, "request native ads at position: " + position);
        // The LiveData cannot be observed without an owner, so no request is made at all.
        if (this.owner == null) {
            return;
        }

        AdsMainEntry.getInstance();
        // A null result means no strategy is configured for this placement; the else branch only
        // logs this.
        LiveData<AdStub> result = AdsMainEntry.requestAds(context, context, AdsContants.ADS_TYPE.NATIVE, position, owner);
        if (result != null) {
            requestStartTime = System.currentTimeMillis();
            // Records code 5 for the placement with an empty ad id, because no ad exists yet.
            EngineStaticsManager.addAdsCount(position.name(), "", 5);
            result.observe(owner, new Observer() {
                @Override
                public void onChanged(@Nullable Object adStub) {
                    // The instanceof test already excludes null, and other AdStub kinds are
                    // ignored; each later emission replaces nativeAd.
                    if (adStub != null && adStub instanceof NativeAdStub) {
                        NativeAdStub nativeAdStub = (NativeAdStub) adStub;
                        nativeAd = nativeAdStub;
                        nativeAd.position = position;
                        EngineStaticsManager.addAdsDuration(position.name().toLowerCase(), nativeAd.adId, System.currentTimeMillis() - requestStartTime);
                        if(SLog.isEnabled()){
                            SLog.debug(logTag, "load native ads succeed: "+((AdStub) adStub).getAdId() + " for position " + nativeAd.position.name());
                            SLog.debug(logTag, "load native ads succeed with title: "+ nativeAdStub.title);
                        }
                        // The same statusObserver instance is attached to every delivered ad, and
                        // it reads nativeAd at the time of each callback.
                        nativeAd.getStatus().observe(owner, statusObserver);

                    }

                }
            });
        } else {
            if (SLog.isEnabled()) {
                SLog.debug(logTag, "not found strategy in this position: " + position);
            }
        }
    }

    @MainThread
    public final void registerView(View view){
        if(SLog.isEnabled())SLog.debug(logTag, "register view for ads. ");

        // Requires nativeAd to be set already, which only happens once requestAds' observer has
        // received a NativeAdStub.
        nativeAd.registerView(view);

        // Records code 0 for the placement and the ad's id.
        EngineStaticsManager.addAdsCount(position.name(), nativeAd.adId, 0);

        if(SLog.isEnabled())SLog.debug(logTag, " ads view shown, request next ads.");
    }

    /**
     * Only OPENED does anything: it records code 2 for the current ad, and only if nativeAd is
     * set. LOADED and LOAD_FAILED are no-ops.
     */
    private final Observer<NativeAdStub.NativeStatus> statusObserver = new Observer<NativeAdStub.NativeStatus>() {
        @Override
        public void onChanged(@Nullable NativeAdStub.NativeStatus s) {
            if(s != null) {
                switch (s){
                    case LOADED:
                        break;
                    case LOAD_FAILED:
                        break;
                    case OPENED:
                        if(nativeAd != null) {
                            EngineStaticsManager.addAdsCount(position.name(), nativeAd.adId, 2);
                        }
                        break;
                }
            }
        }
    };

}
