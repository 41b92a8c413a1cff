/*
 * Listens to the tab layout. Selecting a tab stores the time and the tab label on the activity,
 * then refreshes the theme page for position 0 or the sticker page for position 1. Unselecting a
 * tab only logs. Reselecting the discovery tab adds one to the news-fragment entry statistic.
 */
package com.soldelio.ui.newsetting;

import android.support.design.widget.TabLayout;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;

class NewSettingActivity$24 implements TabLayout.OnTabSelectedListener {
    final NewSettingActivity activity;

    NewSettingActivity$24(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (SLog.isEnabled()) {
            SLog.debug(NewSettingActivity.logTag, "onTabSelected" + tab.getText());
        }
        this.activity.lastResumeTime = System.currentTimeMillis();
        // A tab without text is stored as an empty string, so lastTab does not become null through
        // this path.
        this.activity.lastTab = tab.getText() == null ? "" : tab.getText().toString();
        if (tab.getPosition() == 0) {
            this.activity.refreshThemePage();
        } else if (tab.getPosition() == 1) {
            this.activity.refreshStickerPage();
        } else {
            tab.getPosition();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (SLog.isEnabled()) {
            SLog.debug(NewSettingActivity.logTag, "onTabUnselected" + tab.getText());
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (SLog.isEnabled()) {
            SLog.debug(NewSettingActivity.logTag, "onTabReselected" + tab.getText());
        }
        // The label is compared, ignoring case, with localized resource strings, so matching
        // follows the app's current language.
        String tabText = tab.getText().toString();
        if (tabText.equalsIgnoreCase(this.activity.getString(R.string.discovery_title))) {
            ++EngineStaticsManager.newsFragmentEnter;
        } else if (this.activity.getString(R.string.setting_entry_sound).equalsIgnoreCase(tabText)) {
        }

    }
}
