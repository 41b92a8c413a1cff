// Stand-in for Facebook Audience Network (com.facebook.ads, the 4.x API the code was written for; the
// served audience-network-sdk would request ads from Facebook, which runs and tests must not do):
// com.facebook.ads.AdChoicesView, an empty view here.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdChoicesView extends RelativeLayout {
    public AdChoicesView(Context context, NativeAd nativeAd) {
        this(context, nativeAd, false);
    }

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
