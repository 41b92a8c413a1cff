package com.soldelio.ui.newsetting;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;

/**
 * Drawer toggle that keeps drawerClosed in sync and runs deferred navigation or dialogs once the
 * drawer has closed.
 */
class NewSettingActivity$19 extends ActionBarDrawerToggle {
    final NewSettingActivity activity;

    NewSettingActivity$19(NewSettingActivity owner, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(hostActivity, drawerLayout, toolbar, R.string.setting_soldelio_title, R.string.setting_soldelio_title);
        this.activity = owner;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        ++EngineStaticsManager.newpageDrawerOpen;
        this.activity.drawerClosed = false;
        this.activity.dismissTipPopup();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        this.activity.drawerClosed = true;
        NewSettingActivity.resetNavState(this.activity);
        // A positive selectedNavItem means a navigation choice waits for the close. It wins over
        // pending dialogs, which run only if canShowDialog allows.
        if (this.activity.selectedNavItem > 0) {
            NewSettingActivity.selectNavItem(this.activity, this.activity.selectedNavItem);
        } else if (this.activity.canShowDialog()) {
            if (this.activity.popupPending) {
                this.activity.showRateDialog();
            }

            if (this.activity.dialogPending) {
                NewSettingActivity.showDeferredDialog(this.activity);
            }
        }

        if (SLog.isEnabled()) {
            SLog.info(NewSettingActivity.logTag, "onDrawerClosed");
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        // State 1 is DrawerLayout.STATE_DRAGGING. A user drag first dismisses a showing editor
        // fragment.
        if (newState == 1) {
            if (this.activity.editorFragment != null && this.activity.editorFragment.showing) {
                this.activity.editorFragment.dismiss();
            }

            NewSettingActivity.onDragStarted(this.activity);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (NewSettingActivity.canSlideDrawer(this.activity)) {
            super.onDrawerSlide(drawerView, slideOffset);
        } else if (slideOffset < 0.9D) {
            this.activity.drawerLayout.closeDrawers();
        }
    }
}
