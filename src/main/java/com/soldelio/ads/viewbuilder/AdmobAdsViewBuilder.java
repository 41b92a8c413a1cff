/*
 * Builds a newly inflated Admob native ad view for each stub. The inherited inflateAdView fills
 * the layout from the stub and leaves its child views in shared protected fields. bindNativeAdView
 * then registers those same fields with the Admob container, so it must run right after
 * inflateAdView on the same view. getLayoutRes picks the layout for each ad kind, and subclasses
 * override it to swap layouts.
 */
package com.soldelio.ads.viewbuilder;

import android.content.Context;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ime.R;

import javax.annotation.Nonnull;

public class AdmobAdsViewBuilder extends AdsViewBuilderWithXmlLayout {
    private static final String TAG = "AdmobAdsViewBuilder";

    /**
     * Protected so subclasses can pass it to inflateAdView from their own createView.
     */
    protected Context context;

    public AdmobAdsViewBuilder(@Nonnull Context context) {
        this.context = context;
    }

    @Override
    @MainThread
    public View createView(NativeAdStub stub) {
        ADS_TYPE type;
        View result = null;
        // Only CONTENT takes this branch; every other stub type is built as an app install ad.
        if (stub.type == NativeAdStub.AdsType.CONTENT) {
            Log.i(TAG, "create view for app content ads.");
            type = ADS_TYPE.CONTENT;
            result = inflateAdView(context, stub, type);
            result = bindNativeAdView(result, type);
            return result;

        } else {
            Log.i(TAG, "create view for admob install ads.");
            type = ADS_TYPE.APPINSTALL;

            result = inflateAdView(context, stub, type);

            result = bindNativeAdView(result, type);
            return result;

        }
    }

    @Override
    protected int getLayoutRes(ADS_TYPE type) {
        int layoutId;
        if (type == ADS_TYPE.APPINSTALL) {
            layoutId = R.layout.normal_admob_ads_install_item;
        } else {
            layoutId = R.layout.normal_admob_ads_content_item;
        }
        return layoutId;
    }


    /**
     * The casts require the layout root to be a NativeContentAdView for CONTENT and a
     * NativeAppInstallAdView otherwise, or a ClassCastException is thrown.
     */
    protected final View bindNativeAdView(View view, ADS_TYPE type) {
        if (type == ADS_TYPE.CONTENT) {
            NativeContentAdView nativeAdView = (NativeContentAdView) view;
            nativeAdView.setHeadlineView(headlineView);
            nativeAdView.setImageView(mediaView);
            nativeAdView.setBodyView(bodyView);
            nativeAdView.setCallToActionView(callToActionView);
            nativeAdView.setLogoView(logoView);
            nativeAdView.setAdvertiserView(advertiserView);
            return nativeAdView;
        } else {
            NativeAppInstallAdView nativeAdView = (NativeAppInstallAdView) view;
            nativeAdView.setHeadlineView(headlineView);
            nativeAdView.setBodyView(bodyView);
            nativeAdView.setCallToActionView(callToActionView);
            nativeAdView.setIconView(logoView);
            // For install ads the media_view child must be a MediaView; the content branch
            // registers the same child as a plain image view instead.
            nativeAdView.setMediaView((MediaView) mediaView);
            return nativeAdView;
        }
    }
}
