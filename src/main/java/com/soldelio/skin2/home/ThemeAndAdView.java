/*
 * Shows the paged online theme grid with native ads placed by ThemeAndAdAdapter, inside an
 * OnlineGridWithFooter whose page loading, footer and retry questions are answered by
 * ThemeViewModel. Each onAdPositionRequested call requests a native ad for its position, guarded
 * by a per-position in-flight flag. The per-position observer keeps the delivered NativeAdStub in
 * one shared field and attaches a status observer to it. On LOADED the ad view is built and bound
 * and the flag is cleared; on LOAD_FAILED the flag is cleared and the slot goes back to the
 * adapter; on OPENED a count is recorded and a fresh ad is requested for that position. Visible
 * time and ad load durations are reported to EngineStaticsManager.
 */
package com.soldelio.skin2.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.AdProvider;
import com.soldelio.ads.AdViewOwner;
import com.soldelio.ads.AdsMainEntry;
import com.soldelio.ads.loader.factory.ViewBuilderFactory;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.base.view.OnlineGridWithFooter;
import com.soldelio.base.view.RecyclerViewAdapter;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.service.handler.ThemeNotify;
import com.soldelio.skin2.adapter.ThemeAdapter;
import com.soldelio.skin2.adapter.ThemeAndAdAdapter;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.ui.newsetting.NativeAdsViewMgr;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.newsetting.ViewPagerViewModel;
import com.soldelio.utilities.ViewModelFactory;

import java.util.List;

public class ThemeAndAdView extends OnlineGridWithFooter implements
        AdViewOwner, ThemeAndAdAdapter.Callback {
    private static final String LOG_TAG = ThemeAndAdView.class.getSimpleName();

    private ThemeViewModel viewModel;

    private ThemeAndAdAdapter themeAndAdAdapter;

    /**
     * Passed to the adapter only when the adapter is first created, so attachAdProvider must run
     * before createAdapter for the adapter to receive it.
     */
    private AdProvider adProvider;

    /**
     * Latest delivered native ad for either position; a replaced ad gets show() called, and
     * onDestroy calls show() on whichever ad remains.
     */
    private NativeAdStub nativeAd;

    /**
     * Start of the current visible period and the number of times the page has been hidden so far;
     * both are passed with each leave report.
     */
    private long visibleStartTime = 0L;
    private int visibleCount = 0;

    /**
     * Created lazily once per position and reused for each new request LiveData of that position.
     */
    private Observer<AdStub> allThemeAdObserver;
    private Observer<AdStub> featureAdObserver;
    /**
     * In-flight flags: each is set when a request LiveData is observed and cleared only by a
     * LOADED or LOAD_FAILED status for a stub of that position, the latter only while the adapter
     * exists.
     */
    private boolean allThemeAdLoading = false;
    private boolean featureAdLoading = false;


    /**
     * Request start times that the LOADED branch reads to compute load durations.
     */
    private long allThemeStartTime;
    private long featureStartTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelFactory.of(this, ThemeViewModel.class);

        ThemeNotify.getInstance().saveThemeEnterTime(System.currentTimeMillis());
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_skin;
    }

    @Override
    protected final RecyclerViewAdapter createAdapter() {
        // Built once, so later calls return the same adapter with its bound ad views.
        if (null == themeAndAdAdapter) {
            themeAndAdAdapter = new ThemeAndAdAdapter(getContext(), this, adProvider);
        }
        return themeAndAdAdapter;
    }

    @Override
    protected final int getFooterStatus() {
        return viewModel.getLoadedCount();
    }

    @Override
    protected final boolean hasFailure() {
        return viewModel.canRetry();
    }

    @Override
    protected final void loadPage(final int page) {
        viewModel.loadPage(page);
    }


    @Override
    protected final boolean hasMore() {
        return viewModel.isLastPage();
    }


    @Override
    public final void onAdPositionRequested(final AdsContants.ADS_POSITION position) {
        // The request is counted before the in-flight check, so a skipped duplicate still counts.
        // Its start time is recorded only after that check.
        EngineStaticsManager.addAdsCount(position.name().toLowerCase(), "", 5);

        // 保证同一个广告位在一次请求周期内只请求一次广告
        boolean isAdLoading = (position == AdsContants.ADS_POSITION.FEATURE) ? featureAdLoading :
                ((position == AdsContants.ADS_POSITION.ALLTHEME) ? allThemeAdLoading : false);
        // Positions other than FEATURE and ALLTHEME never count as loading; they are still
        // requested, but their result is neither observed nor flagged.
        if (isAdLoading) {
            return;
        }
        if (position == AdsContants.ADS_POSITION.FEATURE) {
            featureStartTime = System.currentTimeMillis();
        } else if (position == AdsContants.ADS_POSITION.ALLTHEME) {
            allThemeStartTime = System.currentTimeMillis();
        }
        // The observers below use the activity as lifecycle owner, so they stay registered after
        // this fragment's view goes and are removed only when the activity is destroyed.
        LiveData<AdStub> requestAd = AdsMainEntry.getInstance().requestAds(getContext(),
                getActivity(), AdsContants.ADS_TYPE.NATIVE,
                position, getActivity());
        if (requestAd != null) {
            if (position == AdsContants.ADS_POSITION.FEATURE) {
                featureAdLoading = true;
                if (featureAdObserver == null) {
                    featureAdObserver = createAdObserver(position);
                }
                requestAd.observe(getActivity(), featureAdObserver);
            } else if (position == AdsContants.ADS_POSITION.ALLTHEME) {
                allThemeAdLoading = true;
                if (allThemeAdObserver == null) {
                    allThemeAdObserver = createAdObserver(position);
                }
                requestAd.observe(getActivity(), allThemeAdObserver);
            }
        } else {
            // A null request goes straight back to the adapter as a failure and sets no flag, so
            // the next request for that position is not blocked.
            notifyAdFailed(position);
        }

    }

    /**
     * create a new AdStub observer that keeps the loaded native ad for the position and starts monitoring its status
     */
    private Observer<AdStub> createAdObserver(final AdsContants.ADS_POSITION position) {
        return new Observer<AdStub>() {
            @Override
            public void onChanged(@Nullable AdStub adStub) {
                // Null values and non-native stubs are ignored and leave the in-flight flag set.
                if (adStub != null && adStub instanceof NativeAdStub) {
                    // Only one NativeAdStub is held for both positions. A different ad replacing
                    // it gets show() called on the old one first.
                    if (nativeAd != null) {
                        if (!nativeAd.adId.equals(adStub.getAdId())) {
                            nativeAd.show();
                        }
                    }
                    nativeAd = (NativeAdStub) adStub;
                    // The stub is tagged with the position it was requested for; the status
                    // observer uses that tag to pick flags, timers and statistics keys.
                    nativeAd.position = position;
                    if (SLog.isLoggable()) {
                        SLog.verbose(LOG_TAG, "load native ads succeed: "
                                + adStub.getAdId() + " for position " + nativeAd.position.name());
                    }
                    // Each stub gets one status observer of its own, which acts on that stub and
                    // its position even after a later ad has replaced it here. A stub posted again
                    // (on a click) keeps the observer it has.
                    if (!nativeAd.getStatus().hasObservers()) {
                        nativeAd.getStatus().observe(getActivity(), createStatusObserver(nativeAd));
                    }
                }
            }
        };
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each hide reports the time since the last show together with the hide count so far, then
        // increments the count; a hide before any show passes a start time of 0.
        if (isVisibleToUser) {
            visibleStartTime = System.currentTimeMillis();
        } else {
            EngineStaticsManager.addFragmentLeftTime(visibleStartTime,
                    "THEME", visibleCount);
            visibleCount++;
        }
    }

    private void notifyAdFailed(final AdsContants.ADS_POSITION position) {
        // Hands the position back to the adapter's fetch path, the same call that showAds makes.
        themeAndAdAdapter.fetchAds(position);
    }

    /**
     * create a status observer for the given native ad; it reads that stub, not the one held now
     */
    private Observer<NativeAdStub.NativeStatus> createStatusObserver(final NativeAdStub nativeAd) {
        return new Observer<NativeAdStub.NativeStatus>() {
        @Override
        public void onChanged(@Nullable NativeAdStub.NativeStatus nativeStatus) {
            if (nativeStatus != null) {
                switch (nativeStatus) {
                    case OPENED:
                        if (nativeAd != null) {
                            EngineStaticsManager.addAdsCount(
                                    nativeAd.position.name().toLowerCase(),
                                    nativeAd.adId,
                                    2);
                            // An opened ad triggers a request for a replacement at the same
                            // position, which is skipped if one is already in flight.
                            onAdPositionRequested(nativeAd.position);
                        }
                        break;
                    case LOADED:
                        if (nativeAd != null) {
                            if (SLog.isLoggable()) {
                                SLog.verbose(LOG_TAG, "theme native ads loaded: " + nativeAd.adId);
                            }
                            EngineStaticsManager.addAdsCount(
                                    nativeAd.position.name().toLowerCase(),
                                    nativeAd.adId,
                                    0);
                            if (nativeAd.position == AdsContants.ADS_POSITION.FEATURE) {
                                // Milliseconds from the onAdPositionRequested that started
                                // this position's load to LOADED.
                                long load_duration = System.currentTimeMillis() - featureStartTime;
                                EngineStaticsManager.addAdsDuration(
                                        AdsContants.ADS_POSITION.FEATURE.name().toLowerCase(),
                                        nativeAd.adId, load_duration);
                            } else if (nativeAd.position == AdsContants.ADS_POSITION.ALLTHEME) {
                                long load_duration = System.currentTimeMillis() - allThemeStartTime;
                                EngineStaticsManager.addAdsDuration(
                                        AdsContants.ADS_POSITION.ALLTHEME.name().toLowerCase(),
                                        nativeAd.adId, load_duration);
                            }
                            // The flag is cleared before the view is built, so a failure while
                            // building still allows a new request.
                            if (nativeAd.position == AdsContants.ADS_POSITION.FEATURE) {
                                featureAdLoading = false;
                            } else if (nativeAd.position == AdsContants.ADS_POSITION.ALLTHEME) {
                                allThemeAdLoading = false;
                            }
                            // build the ad view and bind it to the adapter
                            try {
                                // Any exception from building, binding or registering the view
                                // falls back to the adapter's failure path for that position.
                                View view = ViewBuilderFactory.createViewBuilder(getContext(), nativeAd.position,
                                        nativeAd.adId).createView(nativeAd);
                                themeAndAdAdapter.bindAdView(nativeAd.position, view);
                                nativeAd.registerView(view);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                                notifyAdFailed(nativeAd.position);
                            }
                        }
                        break;
                    case LOAD_FAILED:
                        if (nativeAd != null) {
                            if (SLog.isLoggable()) {
                                SLog.verbose(LOG_TAG, "all theme onLoadingResult fail");
                            }
                            // Without an adapter nothing is done here, including the flag reset
                            // and the failure count.
                            if (themeAndAdAdapter != null) {
                                notifyAdFailed(nativeAd.position);
                                if (nativeAd.position == AdsContants.ADS_POSITION.FEATURE) {
                                    featureAdLoading = false;
                                } else if (nativeAd.position == AdsContants.ADS_POSITION.ALLTHEME) {
                                    allThemeAdLoading = false;
                                }
                                EngineStaticsManager.addAdsCount(
                                        nativeAd.position.name().toLowerCase(),
                                        nativeAd.adId,
                                        1);
                            }
                        }
                    default:
                }
            }

        }
    };
    }

    @Override
    protected final LiveData createLiveData() {
        return viewModel.getListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        SkinStorage.getInstance().setCurrent(null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 展示广告列表中的广告view中的progress
     */
    public final void showAds() {
        if (themeAndAdAdapter != null) {
            // Uses the list's current pixel height as the bound; each ad view manager within it
            // shows its spinner and asks the adapter to fetch for its position, so a position with
            // several managers in view is fetched once per manager.
            int height = recyclerView.getHeight();
            ThemeAndAdAdapter adapter = themeAndAdAdapter;
            for (AdsContants.ADS_POSITION position : adapter.adsByPosition.keySet()) {
                for (NativeAdsViewMgr mgr : adapter.adsByPosition.get(position)) {
                    if (mgr.isWithinHeight(height)) {
                        mgr.showProgress();
                        adapter.fetchAds(position);
                    }
                }
            }
        }
    }

    /**
     * 隐藏广告列表中的广告view中的progress
     */
    public final void hide() {
        if (themeAndAdAdapter != null) {
            for (List<NativeAdsViewMgr> mgrs : themeAndAdAdapter.adsByPosition.values()) {
                for (NativeAdsViewMgr mgr : mgrs) {
                    mgr.hideProgress();
                }
            }
        }
    }

    @Override
    protected final void showErrorView() {
        if (themeAndAdAdapter != null) {
            themeAndAdAdapter.showError();
        }
    }

    @Override
    public final void attachAdProvider(final AdProvider adProvider) {
        this.adProvider = adProvider;
    }

    @Override
    public void onDestroy() {
        // The held stub gets show() before the fragment is torn down, as replaced stubs do in the
        // ad observer.
        if (nativeAd != null) {
            nativeAd.show();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (SLog.isLoggable()) {
            SLog.verbose(LOG_TAG, "[ThemeAndAdView@" +
                    hashCode() + "]" + "[onActivityCreated]");
        }
        // Only inside NewSettingActivity: the activity-scoped pager model shares its page value
        // with this fragment.
        if (getActivity() instanceof NewSettingActivity) {
            ViewPagerViewModel viewPagerViewModel =
                    ViewModelProviders.of(getActivity()).get(ViewPagerViewModel.class);
            viewPagerViewModel.page.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable final Integer integer) {
                    if (loadingFragment != null) {
                        // Both overlays get half the reported value by integer division; for
                        // example, 5 gives 2.
                        loadingFragment.setOffset(integer / 2);
                    }
                    if (messageFragment != null) {
                        messageFragment.setOffset(integer / 2);
                    }
                }
            });
        }
    }

}
