/*
 * Binds the navigation drawer to the toolbar and keeps the activity's other UI in step with it.
 * Opening the drawer counts the event, sets drawerOpened and hides the tip popup. Closing it
 * clears the flag, shows the tip again, then either runs the navigation item picked inside the
 * drawer or shows a pending rate or update dialog. Starting a drag hides the editor fragment and
 * the volume editor. While the activity is applying, slides are not animated and the drawer is
 * pushed closed.
 */
package com.soldelio.ui.newsetting;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;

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
        this.activity.drawerOpened = true;
        this.activity.dismissTipPopup();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        this.activity.drawerOpened = false;
        this.activity.showTipPopup();
        // A positive selectedNavItem means an item was chosen while the drawer was open. It runs
        // only after the drawer has closed, and in that case the pending dialogs are not shown on
        // this close.
        if (this.activity.selectedNavItem > 0) {
            this.activity.handleNavigationItem(this.activity.selectedNavItem);
        } else if (this.activity.canShowDialog()) {
            if (this.activity.popupPending) {
                this.activity.showRateDialog();
            }

            if (this.activity.dialogPending) {
                this.activity.showUpdateDialog();
            }
        }

        if (SLog.isEnabled()) {
            SLog.info(NewSettingActivity.logTag, "onDrawerClosed");
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        // State 1 is DrawerLayout.STATE_DRAGGING, so the editors are hidden as soon as the user
        // starts dragging the drawer.
        if (newState == 1) {
            if (this.activity.editorFragment != null && this.activity.editorFragment.visible) {
                this.activity.editorFragment.hide();
            }

            this.activity.hideVolumeEditor();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (!this.activity.applying) {
            super.onDrawerSlide(drawerView, slideOffset);
        } else if (slideOffset < 0.9D) {
            this.activity.drawerLayout.closeDrawers();
        }
    }
}
