/*
 * Turns an ad entity into an ad position request. bind maps the entity type to a position, and
 * requestAd passes that position to the AdViewBinder callback that the adapter supplies. The
 * callback fires only when the item view, cast to a ViewGroup container, already holds children.
 */
package com.soldelio.skin2.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ads.material.AdsContants;
import com.soldelio.debug.SLog;
import com.soldelio.skin2.model.SkinViewEntity;

/**
 * 广告的item
 */
public class ThemeAdViewHolder extends ThemeViewHolder {
    private final static String logTag = "ThemeAdViewHolder";

    private final AdViewBinder adViewBinder;

    public ThemeAdViewHolder(View itemView, AdViewBinder adViewBinder) {
        super(itemView);
        this.adViewBinder = adViewBinder;
    }

    @Override
    final public void bind(SkinViewEntity mSkinVE) {
        // Type 1 maps to FEATURE and type 2 to ALLTHEME. Any other value logs a warning in debug
        // builds and falls back to FEATURE.
        int adType = mSkinVE.getType();
        switch (adType) {
            case 1:
                requestAd(AdsContants.ADS_POSITION.FEATURE);
                break;
            case 2:
                requestAd(AdsContants.ADS_POSITION.ALLTHEME);
                break;
            default:
                if (SLog.isDebug()) {
                    SLog.warn(logTag, "bind with unknown ad type: " + adType);
                }
                requestAd(AdsContants.ADS_POSITION.FEATURE);
                break;
        }

    }

    private void requestAd(AdsContants.ADS_POSITION adPos) {
        ViewGroup mAdsContainer = (ViewGroup) itemView;
        // 容器非空时回调
        if (mAdsContainer.getChildCount() != 0) {
            adViewBinder.onAdPosition(adPos);
        }
    }

    /**
     * 按广告位回调
     */
    public interface AdViewBinder {
        void onAdPosition(AdsContants.ADS_POSITION adPos);
    }
}
