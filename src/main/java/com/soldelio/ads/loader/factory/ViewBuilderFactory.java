package com.soldelio.ads.loader.factory;

import android.content.Context;

import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.viewbuilder.AdmobAdsViewBuilder;
import com.soldelio.ads.viewbuilder.AdmobSplashAdsViewBuilder;
import com.soldelio.ads.viewbuilder.ApiAdsViewBuilder;
import com.soldelio.ads.viewbuilder.CommonSplashAdsViewBuilder;
import com.soldelio.ads.viewbuilder.CompactAdmobAdsViewBuilder;
import com.soldelio.ads.viewbuilder.CompactFBAdsViewBuilder;
import com.soldelio.ads.viewbuilder.FLXAdmobAdsViewBuilder;
import com.soldelio.ads.viewbuilder.FLXFBAdsViewBuilder;
import com.soldelio.ads.viewbuilder.FaceBookAdsViewBuilder;
import com.soldelio.ads.viewbuilder.ViewBuilder;

/**
 * Picks the view builder for a native ad: by the position (splash, the compact keyboard and
 * explorer slots, the FLX slots, or the normal cards) and by the stub's source (its adId, an
 * ADS_SOURCE name). Sources other than AdMob and Facebook (API, BAIDU, "builtin") use the plain
 * default layout.
 */
public class ViewBuilderFactory {

    public static ViewBuilder createViewBuilder(Context context, AdsContants.ADS_POSITION position, String adSource) {
        boolean admob = AdsContants.ADS_SOURCE.ADMOB.name().equalsIgnoreCase(adSource);
        boolean facebook = AdsContants.ADS_SOURCE.FACEBOOK.name().equalsIgnoreCase(adSource);
        if (position == AdsContants.ADS_POSITION.SLASH) {
            return admob ? new AdmobSplashAdsViewBuilder(context) : new CommonSplashAdsViewBuilder(context);
        }
        if (!admob && !facebook) {
            return new ApiAdsViewBuilder(context);
        }
        if (isFlxPosition(position)) {
            return admob ? new FLXAdmobAdsViewBuilder(context) : new FLXFBAdsViewBuilder(context);
        }
        if (isCompactPosition(position)) {
            return admob ? new CompactAdmobAdsViewBuilder(context) : new CompactFBAdsViewBuilder(context);
        }
        return admob ? new AdmobAdsViewBuilder(context) : new FaceBookAdsViewBuilder(context);
    }

    private static boolean isFlxPosition(AdsContants.ADS_POSITION position) {
        return position == AdsContants.ADS_POSITION.FANLINGXI
                || position == AdsContants.ADS_POSITION.FANLINGXI_SEARCH
                || position == AdsContants.ADS_POSITION.FANLINGXI_APP_WALL
                || position == AdsContants.ADS_POSITION.FLX_WORDS_SUGGEST;
    }

    /** Slots inside the keyboard and the explorer, where a card must stay small. */
    private static boolean isCompactPosition(AdsContants.ADS_POSITION position) {
        return position == AdsContants.ADS_POSITION.KEYBOARD_MAIN
                || position == AdsContants.ADS_POSITION.KEYBOARD_TOP_ICON
                || position == AdsContants.ADS_POSITION.INPUT_SUGGEST
                || position == AdsContants.ADS_POSITION.EXPLORER_SUGGEST
                || position == AdsContants.ADS_POSITION.EXPLORER_SINGLE_POPUP
                || position == AdsContants.ADS_POSITION.EXPLORER_NAVIGATE;
    }
}
