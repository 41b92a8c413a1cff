/*
 * Builds one built-in native ad from fixed text and bundled drawables. It is published in a
 * volatile public field, so another thread can read or replace it.
 */
package com.soldelio.ui.ads;

import android.content.Context;

import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ime.R;

public class DefaultAdsContentMgr {

    public volatile NativeAdStub nativeAd;

    public DefaultAdsContentMgr(Context context) {
        final NativeAdStub defaultAd = new NativeAdStub("builtin");
        defaultAd.title = "Acme Keys";
        defaultAd.body = "The Most Smart, Swift and Efficient Keyboard!";
        // Both drawables load through the given context's resources, so the context must not be
        // null.
        defaultAd.iconDrawable = context.getResources().getDrawable(R.drawable.default_ads_icon);
        defaultAd.coverDrawable = context.getResources().getDrawable(R.drawable.default_ads_image);
        defaultAd.callToAction = "Like us on Facebook";
        defaultAd.advertiser = "https://acmekeys.example/";
        nativeAd = defaultAd;
    }
}
