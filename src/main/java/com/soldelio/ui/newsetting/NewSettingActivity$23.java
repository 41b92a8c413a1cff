/*
 * Reacts to app bar scrolling. Once the bar moves more than 20 pixels up, the tip popup is
 * dismissed and tipReady is cleared. When the bar is fully expanded again, tipReady is set and the
 * nav state is reset, only once per return.
 */
package com.soldelio.ui.newsetting;

import android.support.design.widget.AppBarLayout;

class NewSettingActivity$23 implements AppBarLayout.OnOffsetChangedListener {
    final NewSettingActivity activity;
    final ViewPagerViewModel viewModel;

    NewSettingActivity$23(NewSettingActivity owner, ViewPagerViewModel pagerViewModel) {
        this.activity = owner;
        this.viewModel = pagerViewModel;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (appBarLayout == null) {
            return;
        }
        if (verticalOffset < -20) {
            this.activity.tipReady = false;
            this.activity.dismissTipPopup();
        } else if (verticalOffset == 0) {
            if (!this.activity.tipReady) {
                this.activity.tipReady = true;
                NewSettingActivity.resetNavState(this.activity);
            }
        }
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // The offset runs from 0 down to minus the scroll range. For example, a range of 300 and
        // an offset of -120 passes 180, the pixels still showing.
        this.viewModel.setPage(totalScrollRange + verticalOffset);
    }
}
