/*
 * Handles a loaded banner ad by putting its AdView into the FloatBannerWndMgr container and
 * showing the popup just above the anchor view, sized from the anchor's width. It leaves
 * everything alone unless the load state is 2, a keyboard manager is set, the keyboard is showing
 * and the big-bang view is not. It also does nothing when banners are blocked in RunningStatus.
 */
package com.soldelio.keyboard;

import android.view.Gravity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.settings.RunningStatus;
import com.soldelio.ui.ads.AdBannerMgr;

class FloatBannerWndMgr$2 implements AdBannerMgr.LoadListener {
    FloatBannerWndMgr owner;
    public final void onLoaded() {
        if (this.owner.adBannerMgr.loadState != 2 || this.owner.keyboardMgr == null || !this.owner.keyboardMgr.keyboardShowing || owner.keyboardMgr.isBigbangShowing()) {
            AdBannerMgr bannerMgr = this.owner.adBannerMgr;
            return;
        }

        FloatBannerWndMgr mgr = this.owner;
        AdView banner = this.owner.adBannerMgr.adView;

        mgr.anchorView.getLocationInWindow(mgr.location);
        int locationY = mgr.location[1];

        mgr.shown = false;
        if (RunningStatus.getInstance().bannerBlocked) {
            return;
        }

        int popupWidth = mgr.anchorView.getWidth();
        // Keeps the standard banner's aspect ratio: a 1080-px anchor gives 1080 * 50 / 320 = 168
        // px after integer division.
        int popupHeight = popupWidth * AdSize.BANNER.getHeight() / AdSize.BANNER.getWidth();
        mgr.container.getLayoutParams().width = popupWidth;
        mgr.container.getLayoutParams().height = popupHeight;

        // This drops the text button and right view; showBanner adds them back.
        mgr.container.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(popupWidth, popupHeight);
        mgr.container.addView(banner, lp);

        // When the popup is already showing it is only resized; the ad-shown report is made only
        // on a fresh show.
        if (mgr.popupWindow.isShowing()) {
            mgr.popupWindow.update(popupWidth, popupHeight);
        } else {
            mgr.popupWindow.setWidth(popupWidth);
            mgr.popupWindow.setHeight(popupHeight);

            SLog.log("Ads ", "mWnd w " + mgr.popupWindow.getWidth() + " h " + mgr.popupWindow.getHeight() + " y "
                    + locationY);

            try {
                // The y offset puts the popup's bottom edge on the anchor's top edge in window
                // coordinates.
                mgr.popupWindow.showAtLocation(mgr.anchorView, Gravity.NO_GRAVITY, 0, locationY - popupHeight);
            } catch (Exception e) {
                SLog.log(FloatBannerWndMgr.TAG, "Can not show popup window " + e.getMessage());
            }
            EngineStaticsManager.reportAdShown(mgr.adBannerMgr.placement, 0);
        }
    }
}
