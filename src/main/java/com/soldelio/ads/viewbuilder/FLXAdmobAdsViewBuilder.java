/*
 * Follows the parent's Admob flow with the flx layouts: inflateAdView fills a new view from the
 * stub, then bindNativeAdView registers its children with the Admob container.
 */
package com.soldelio.ads.viewbuilder;

import android.content.Context;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;

import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ime.R;

public class FLXAdmobAdsViewBuilder extends AdmobAdsViewBuilder {
    /**
     * Uses the parent's simple name, so these logs appear under the parent's tag.
     */
    private static final String TAG = AdmobAdsViewBuilder.class.getSimpleName();

    public FLXAdmobAdsViewBuilder(Context context) {
        super(context);
    }

    @Override
    @MainThread
    public final View createView(NativeAdStub stub) {
        ADS_TYPE type;
        View result = null;
        // Only CONTENT builds a content ad; every other type becomes an app install ad.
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
    protected final int getLayoutRes(ADS_TYPE type) {
        int layoutId;
        if (type == ADS_TYPE.APPINSTALL) {
            layoutId = R.layout.flx_advanced_ads_install_item;
        } else {
            layoutId = R.layout.flx_advanced_ads_content_item;
        }
        return layoutId;
    }

}
