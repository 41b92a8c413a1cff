// Stand-in for the Google Mobile Ads SDK (play-services-ads 17.x, Google Maven only, not served here):
// com.google.android.gms.ads.formats.MediaView, a plain container here (used in ad layouts).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
