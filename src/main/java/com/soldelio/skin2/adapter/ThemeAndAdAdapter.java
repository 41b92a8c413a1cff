/*
 * Extends the theme list so that view types 4 and 5 become native ad rows for the FEATURE and
 * ALLTHEME positions. Each ad row gets a NativeAdsViewMgr wrapper, stored per position in
 * adsByPosition, when its view holder is created. fetchAds pushes one ad from the provider into a
 * position's wrappers, and bindAdView hands them a view. onAdPosition shows progress and forwards
 * the position to the callback so the host can request an ad. Until an ad row for a position has
 * been created, bind and fetch calls for it do nothing, though fetchAds still records a statistic.
 */
package com.soldelio.skin2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ads.AdProvider;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.skin2.viewholder.ThemeAdViewHolder;
import com.soldelio.skin2.viewholder.ThemeViewHolder;
import com.soldelio.ui.newsetting.NativeAdsViewMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Class: ThemeAndAdAdapter
 * @Description: theme adapter that also holds native ad items
 */
public class ThemeAndAdAdapter extends ThemeAdapter implements ThemeAdViewHolder.AdViewBinder
{
    private static final String TAG2 = ThemeAndAdAdapter.class.getSimpleName();
    private final AdProvider adProvider;
    /**
     * Each list holds the wrappers of one position. createAdView clears the list before adding, so
     * through this class each list holds at most the newest wrapper.
     */
    public final Map<AdsContants.ADS_POSITION, List<NativeAdsViewMgr>> adsByPosition = new HashMap<>();

    private final Context context;
    private final Callback callback;

    public interface Callback extends ThemeAdapter.Callback
    {
        /**
         * Lets the host react when an ad position asks for content, typically by calling fetchAds
         * for it.
         */
        void onAdPositionRequested(AdsContants.ADS_POSITION adPosition);
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        // Goes through createThemeViewHolder so that ad view types reach this class's override.
        return createThemeViewHolder(parent, viewType);
    }

    public ThemeAndAdAdapter(final Context context, final Callback callback,
                             final AdProvider adProvider)
    {
        super(context, callback);
        this.context = context;
        this.callback = callback;
        this.adProvider = adProvider;
    }

    public final void bindAdView(final AdsContants.ADS_POSITION adPosition, final View adView)
    {
        // No ad row has been created for this position yet, so there is no wrapper to give the
        // view to.
        if (!adsByPosition.containsKey(adPosition))
        {
            return;
        }

        final List<NativeAdsViewMgr> nativeAdsViewWrappers = adsByPosition.get(adPosition);
        for (final NativeAdsViewMgr adWrapper : nativeAdsViewWrappers)
        {
            adWrapper.showView(adView);
        }
    }

    public final void fetchAds(final AdsContants.ADS_POSITION adPosition)
    {
        // With no provider, or no ad available, no wrapper is updated, but the request is still
        // recorded below.
        final NativeAdStub nativeAdStub = (adProvider == null) ? null : adProvider.getNativeAd();
        if (nativeAdStub != null && adsByPosition.containsKey(adPosition))
        {
            final List<NativeAdsViewMgr> nativeAdsViewWrappers = adsByPosition.get(adPosition);
            for (final NativeAdsViewMgr adWrapper : nativeAdsViewWrappers)
            {
                adWrapper.showAd(nativeAdStub);
            }
        }
        // record the ad request for this position, whether or not an ad was available
        EngineStaticsManager.addAdsLoaderAction("builtin", adPosition.name(),
                EngineStaticsManager.ADS_ACTION_FOR_PB.GET);
    }

    @Override
    public final ThemeViewHolder createThemeViewHolder(final ViewGroup parent, final int viewType)
    {
        final ThemeViewHolder viewHolder;
        // 4 maps to the featured ad position and 5 to the all-themes position; any other type is a
        // theme item handled by the parent.
        if (viewType == 4)
        {
            // ad item in the featured list
            final View adView = createAdView(AdsContants.ADS_POSITION.FEATURE);
            viewHolder = new ThemeAdViewHolder(adView, this);
        } else if (viewType == 5)
        {
            // ad item in the all-themes list
            final View adView = createAdView(AdsContants.ADS_POSITION.ALLTHEME);
            viewHolder = new ThemeAdViewHolder(adView, this);
        } else
        {
            viewHolder = super.createThemeViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    private View createAdView(final AdsContants.ADS_POSITION adPosition)
    {
        final List<NativeAdsViewMgr> nativeAdsViewWrappers;
        if (adsByPosition.containsKey(adPosition))
        {
            nativeAdsViewWrappers = adsByPosition.get(adPosition);
        } else
        {
            nativeAdsViewWrappers = new ArrayList<>();
            // The list is created on first use so that later calls to fetchAds, bindAdView and
            // onAdPosition can find this position.
            adsByPosition.put(adPosition, nativeAdsViewWrappers);
        }
        final NativeAdsViewMgr adWrapper = new NativeAdsViewMgr(context, createAdLayoutParams());
        if (nativeAdsViewWrappers.size() > 0)
        {
            // Drops the wrapper of an earlier ad row, so only the most recently created row
            // receives showAd, showView and showProgress.
            nativeAdsViewWrappers.clear();

        }
        nativeAdsViewWrappers.add(adWrapper);
        return adWrapper.rootView;
    }

    private static ViewGroup.LayoutParams createAdLayoutParams()
    {
        final ViewGroup.LayoutParams params;
        // Premium users get a zero-height ad row, which keeps the row in the list but takes no
        // space; other users get a wrap-content row.
        if (BillingConfigStorage.getInstance().getPremiumUserStatus())
        {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        } else
        {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    @Override
    public final void onAdPosition(final AdsContants.ADS_POSITION adPosition)
    {
        if (adsByPosition.containsKey(adPosition))
        {
            final List<NativeAdsViewMgr> nativeAdsViews = adsByPosition.get(adPosition);
            for (final NativeAdsViewMgr adWrapper : nativeAdsViews)
            {
                adWrapper.showProgress();
            }
        }
        // The callback is notified even when this position has no wrappers yet.
        notifyAdPositionChanged(adPosition);
    }

    public final void notifyAdPositionChanged(final AdsContants.ADS_POSITION adPosition)
    {
        // The callback may be null, in which case ad position requests are dropped.
        if (callback != null)
        {
            callback.onAdPositionRequested(adPosition);
        }
    }

}
