package com.soldelio.ads.loader.factory;

import android.content.Context;
import android.support.annotation.Nullable;

import com.soldelio.ads.loader.AdLoader;
import com.soldelio.ads.loader.interstitial.IntersAdmobLoader;
import com.soldelio.ads.loader.interstitial.IntersFBLoader;
import com.soldelio.ads.loader.nativeads.NativeAdmobLoader;
import com.soldelio.ads.loader.nativeads.NativeFBLoader;
import com.soldelio.ads.loader.nativeads.NativeListAdsApiLoader;
import com.soldelio.ads.loader.reward.RewardAdMobLoader;
import com.soldelio.ads.material.AdModel;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.debug.SLog;

/**
 * Picks the loader for one placement of a strategy: by the placement's network (AdModel.placement)
 * and the requested ad type. A pair with no loader gives null, and SequentialLoader skips it.
 */
public class LoaderFactory {
    private static final String TAG = "ads_dev";

    /**
     * @param source the requester: an Activity for interstitials
     * @param extra  the request's params: the typed keyword for keyword (API) ads
     */
    @Nullable
    public static AdLoader createLoader(Context context, AdModel model, Object source, AdsContants.ADS_TYPE type,
                                        Object extra) {
        if (model == null || type == null) {
            return null;
        }
        AdsContants.ADS_SOURCE network = model.getSource();
        if (network == null) {
            if (SLog.isEnabled()) SLog.debug(TAG, "unknown ad network " + model.placement);
            return null;
        }
        switch (type) {
            case NATIVE:
                if (network == AdsContants.ADS_SOURCE.ADMOB) {
                    return new NativeAdmobLoader(context, model);
                }
                if (network == AdsContants.ADS_SOURCE.FACEBOOK) {
                    return new NativeFBLoader(context, model);
                }
                if (network == AdsContants.ADS_SOURCE.BAIDU || network == AdsContants.ADS_SOURCE.API
                        || network == AdsContants.ADS_SOURCE.API_LIST) {
                    return new NativeListAdsApiLoader(context, model, extra);
                }
                break;
            case INTERSTITIAL:
                // Interstitials are shown over the requesting Activity.
                if (!(source instanceof android.app.Activity)) {
                    break;
                }
                if (network == AdsContants.ADS_SOURCE.ADMOB) {
                    return new IntersAdmobLoader(context, model, source);
                }
                if (network == AdsContants.ADS_SOURCE.FACEBOOK) {
                    return new IntersFBLoader(context, model, source);
                }
                break;
            case REWARD:
                if (network == AdsContants.ADS_SOURCE.ADMOB) {
                    return new RewardAdMobLoader(context, model);
                }
                break;
            default:
                break;
        }
        if (SLog.isEnabled()) SLog.debug(TAG, "no loader for " + network + " / " + type);
        return null;
    }
}
