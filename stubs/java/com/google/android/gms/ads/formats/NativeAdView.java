// Stand-in for the Google Mobile Ads SDK (play-services-ads 17.x, Google Maven only, not served here):
// com.google.android.gms.ads.formats.NativeAdView, the root of a native ad layout: it keeps the
// asset views it is given and the ad set on it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private View adChoicesView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setAdChoicesView(View view) {
        adChoicesView = view;
    }

    public View getAdChoicesView() {
        return adChoicesView;
    }

    public void destroy() {
        nativeAd = null;
    }
}
