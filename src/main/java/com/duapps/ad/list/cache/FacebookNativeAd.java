/*
 * Wraps a Facebook native ad object so it can be served through the NativeAd interface, passing
 * each getter through to the wrapped ad and reporting shows and clicks to ChannelStats under the
 * stored position. An anonymous AdListener created with each instance turns Facebook error and
 * click events into calls on the DuAdDataCallBack set through setMobulaAdListener, so that
 * callback needs to be set before the ad is displayed. Freshness is judged from the load time
 * passed in, and equality and hashing both rest on the title alone.
 */
package com.duapps.ad.list.cache;

import android.content.Context;
import android.view.View;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuClickCallback;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.entity.video.DuVideoController;
import com.duapps.ad.stats.ChannelStats;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.util.List;

public class FacebookNativeAd implements NativeAd {
    private DuAdDataCallBack adCallback;
    /**
     * Created as a field initialiser, so it already exists when the constructor hands it to the
     * wrapped ad. Events that arrive before setMobulaAdListener is called are dropped by the null
     * checks, but the click report below still runs.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onError(Ad ad, AdError adError) {
            // A null error still produces a callback, mapped to the generic UNKNOW_ERROR.
            // Otherwise the Facebook error's two values are copied into the SDK's own AdError.
            if (adError == null) {
                if (adCallback != null) {
                    adCallback.onAdError(com.duapps.ad.AdError.UNKNOW_ERROR);
                }
            } else if (adCallback != null) {
                adCallback.onAdError(new com.duapps.ad.AdError(adError.h, adError.i));
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (adCallback != null) {
                adCallback.onAdClick();
            }
            ChannelStats.reportClick(context, position);
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

    };
    private Context context;
    private long loadTime;
    private com.facebook.ads.NativeAd nativeAd;
    private int position;

    /**
     * load_time is an epoch-millisecond timestamp that isValid compares with
     * System.currentTimeMillis. pos is used only as the position tag for show and click reports.
     */
    public FacebookNativeAd(com.facebook.ads.NativeAd nativeAd, Context c, int pos, long load_time) {
        this.loadTime = load_time;
        this.nativeAd = nativeAd;
        this.context = c;
        this.position = pos;
        this.nativeAd.a = adListener;
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack adCallback) {
        this.adCallback = adCallback;
    }

    @Override
    public void registerViewForInteraction(View view) {
        // The show is reported only if registration returns normally. Any exception is swallowed
        // and skips the report, so a failed registration records no impression.
        try {
            nativeAd.a(view);
            ChannelStats.reportShow(context, position);
        } catch (Exception e) {
        }
    }

    @Override
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        try {
            nativeAd.a(view, clickableViews);
            ChannelStats.reportShow(context, position);
        } catch (Exception e) {
        }
    }

    @Override
    public void unregisterView() {
        nativeAd.y();
    }

    @Override
    public void destroy() {
        nativeAd.c();
    }

    @Override
    public void setProcessClickUrlCallback(DuClickCallback callback) {
    }

    @Override
    public String getId() {
        return nativeAd.o();
    }

    @Override
    public String getAdCoverImageUrl() {
        // This getter checks for both a missing wrapped ad and a missing image object, and returns
        // null in either case.
        if (nativeAd == null)
            return null;
        else if (nativeAd.g() != null)
            return nativeAd.g().a;
        return null;
    }

    @Override
    public String getAdIconUrl() {

        if (nativeAd == null)
            return null;
        else if (nativeAd.f() != null)
            return nativeAd.f().a;

        return null;
    }

    @Override
    public String getAdSocialContext() {
        return nativeAd.m();
    }

    @Override
    public String getAdCallToAction() {
        return nativeAd.l();
    }

    @Override
    public String getAdBody() {
        return nativeAd.k();
    }

    @Override
    public String getAdTitle() {
        return nativeAd.i();
    }

    @Override
    public float getAdStarRating() {
        com.facebook.ads.NativeAd.Rating r = nativeAd.n();
        // When no Rating object is available, the method reports a fixed 4.5 rather than zero.
        if (r != null)
            return (float) r.a;
        return 4.5f;
    }

    @Override
    public boolean isValid() {
        // The ad is valid only strictly between 0 and 3,600,000 ms after loading. An ad loaded 30
        // minutes ago gives 1,800,000 and true; exactly one hour gives false; a load time in the
        // future gives a negative interval and false.
        long interval = System.currentTimeMillis() - loadTime;
        return interval < 60 * 60 * 1000 && interval > 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FacebookNativeAd other = (FacebookNativeAd) obj;
        // Equality is by title alone. Two wrappers with equal titles are equal even if they wrap
        // different ads, and a wrapper with no title equals only itself.
        if (other.getAdTitle() == null || nativeAd.i() == null)
            return false;
        if (nativeAd.i().equals(other.getAdTitle())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        String title = nativeAd.i();
        // Consistent with equals: a null title hashes to 31, and the title "A" hashes to 31 + 65 =
        // 96.
        return prime + ((title == null) ? 0 : title.hashCode());
    }

    @Override
    public Object getRealData() {
        return nativeAd;
    }

    @Override
    public String getAdSource() {
        return "fb";
    }

    @Override
    public int getAdChannelType() {
        // This is the same value that NativeAdCache assigns to its channelType.
        return 2;
    }

    @Override
    public String getSourceType() {
        return "facebook";
    }

    @Override
    public String getPkgName() {
        return null;
    }


    @Override
    public DuVideoController getVideoController() {
        return null;
    }


    @Override
    public int getInctRank() {
        return -1;
    }
}
