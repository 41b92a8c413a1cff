/*
 * Creates the loading-ads view manager on first use, attached to the activity's R.id.fl1 container
 * with its layout inflated once; activity must be set before the first call.
 */
package com.soldelio.ui.skinui.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.soldelio.ime.R;

class LoadingAdsHolder {
    Activity activity;

    private CusSkinLoadingAdsViewMgr adsViewMgr;

    public final CusSkinLoadingAdsViewMgr getAdsViewMgr() {
        if (adsViewMgr == null) {
            adsViewMgr = new CusSkinLoadingAdsViewMgr( (ViewGroup)activity.findViewById(R.id.fl1));
            adsViewMgr.inflateLayout();
        }
        return adsViewMgr;
    }
}
