/*
 * Builds a new normal-size ad view per stub from one layout, filled by the shared base step with
 * no container registration.
 */
package com.soldelio.ads.viewbuilder;

import android.content.Context;
import android.support.annotation.MainThread;
import android.view.View;

import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ime.R;

public class FaceBookAdsViewBuilder extends AdsViewBuilderWithXmlLayout {

    private Context context;

    public FaceBookAdsViewBuilder  (Context context) {
        this.context = context;
    }


    @MainThread
    @Override
    public final View createView(NativeAdStub stub) {
        // Every stub is treated as CONTENT, so its cover image is always applied.
        return inflateAdView(context, stub, ADS_TYPE.CONTENT);
    }

    @Override
    protected final int getLayoutRes(ADS_TYPE type) {
        return R.layout.normal_fb_ads_content_item;
    }

}
