/*
 * Keeps a process-wide app wall ad stub up to date and hands out the native ad held by a content
 * manager. observeAppwall loads the app wall at once. It also registers a strategy-change callback
 * under the "app_wall" key, so each strategy update runs loadAppwall again, and a lifecycle hook
 * drops that callback when the owner is destroyed. loadAppwall requests ads through AdsMainEntry.
 * On the UI thread it then observes the returned LiveData and stores each AppwallAdStub it
 * delivers in a static field shared by all instances.
 */
package com.soldelio.ads;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.strategy.StrategyMgr;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.appwall.AppwallAdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.ads.DefaultAdsContentMgr;

public class AdProvider {
    private static Observer<AdStub> appwallObserver;
    private static AppwallAdStub appwallAd;

    private DefaultAdsContentMgr adsContentMgr;

    public AdProvider(Context context) {
        adsContentMgr = new DefaultAdsContentMgr(context);
    }

    public static void observeAppwall(final LifecycleOwner owner) {
        loadAppwall(owner);

        final StrategyMgr mgr = StrategyMgr.getInstance();
        final StrategyMgr.StrategyChangeObserver observer = new StrategyMgr.StrategyChangeObserver() {
            @Override
            public final void onStrategyChanged() {
                loadAppwall(owner);
            }
        };
        if (TextUtils.isEmpty("app_wall")) {
            return;
        }
        // replace any observer previously registered for the app wall
        if (mgr.observers.containsKey("app_wall")) {
            mgr.observers.remove("app_wall");
        }
        mgr.observers.put("app_wall", observer);
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                // Removes the callback only if it is still the one this call registered, so a
                // later observeAppwall with another owner keeps its registration when this owner
                // dies.
                if (mgr.observers.get("app_wall") == observer) {
                    mgr.observers.remove("app_wall");
                }
            }
        });
    }

    private static void loadAppwall(final LifecycleOwner owner) {
        AdsMainEntry.getInstance();
        final LiveData<AdStub> liveData = AdsMainEntry.requestAds(IMEApplication.getContext(), null, AdsContants.ADS_TYPE.APP_WALL, AdsContants.ADS_POSITION.FANLINGXI_APP_WALL, owner);
        // A null LiveData means no strategy exists for the app wall position, so the cached stub
        // is cleared.
        if (liveData == null) {
            if (SLog.isEnabled()) SLog.debug("AdProvider", " not get appwall strategy, return");
            appwallAd = null;
            return;
        } else {
            if (SLog.isEnabled()) SLog.debug("AdProvider", "get appwall strategy, will send request.");
        }
        // Once a stub is cached, no new observer is attached, although requestAds above has
        // already started a load.
        if (appwallAd != null) return;

        Runnable observeTask = new Runnable() {
            @Override
            public final void run() {
                appwallObserver = new Observer<AdStub>() {
                    @Override
                    public void onChanged(@Nullable AdStub adStub) {
                        // Null values, which ParallelLoader posts at the start of each load, and
                        // stubs of other types leave the cached stub as it is.
                        if (adStub != null && adStub instanceof AppwallAdStub) {
                            appwallAd = (AppwallAdStub) adStub;
                            if (SLog.isEnabled()) SLog.debug("AdProvider", "get appwall adstub.");
                        }
                    }
                };
                liveData.observe(owner, appwallObserver);
            }
        };
        // LiveData.observe must run on the main thread, hence the post to the UI thread.
        IMEThread.post(IMEThread.ID.UI, observeTask, "ADProvider:setAppwallObserve");
    }

    public final NativeAdStub getNativeAd() {
        if (adsContentMgr == null) {
            adsContentMgr = new DefaultAdsContentMgr(IMEApplication.getContext());
        }
        return adsContentMgr.nativeAd;
    }
}
