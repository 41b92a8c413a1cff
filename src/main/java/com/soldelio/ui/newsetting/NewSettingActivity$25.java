/*
 * Keeps the activity in step with the view pager, writing each scrolled or selected position into
 * the static pageIndex that other handlers read. Selecting a page updates the float button and
 * shows that page's event popup. It enables the button only on pages 0 and 2 and adds one to a
 * per-page statistic. Every position above 3 is counted as the font page.
 */
package com.soldelio.ui.newsetting;

import android.support.v4.view.ViewPager;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.fonts.FontViewModel;
import com.soldelio.sound.viewmodel.SoundViewModel;

class NewSettingActivity$25 implements ViewPager.OnPageChangeListener {
    final NewSettingActivity activity;

    NewSettingActivity$25(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        NewSettingActivity.pageIndex = position;
        // An offset strictly between 0 and 1 means a swipe is in progress, so the rest runs only
        // once the page has settled.
        if (positionOffset != 0.0F && positionOffset != 1.0F) {
            return;
        }

        if (1 == position) {
            // autoOpen is a one-shot flag. The first time page 1 settles, its fragment is marked
            // visible to the user and the flag is cleared so this does not repeat.
            if (this.activity.autoOpen) {
                this.activity.pagerAdapter.getItem(1).setUserVisibleHint(true);
                this.activity.autoOpen = false;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        NewSettingActivity.pageIndex = position;
        this.activity.updateFloatButton(NewSettingActivity.pageIndex);
        this.activity.showEventPopup(position);
        if (position == 0) {
            this.activity.floatButton.setClickable(true);
            this.activity.floatButton.setEnabled(true);
            ++EngineStaticsManager.themePageCount;
            EngineStaticsManager.addThemeFromAlt("AppHome");
        } else if (1 == position) {
            this.activity.floatButton.setClickable(false);
            this.activity.floatButton.setEnabled(false);
            ++EngineStaticsManager.settingSticker;
        } else if (2 == position) {
            this.activity.floatButton.setClickable(true);
            this.activity.floatButton.setEnabled(true);
            ++EngineStaticsManager.emojiMakerEditClick;
        } else if (3 == position) {
            this.activity.floatButton.setClickable(false);
            this.activity.floatButton.setEnabled(false);
            SoundViewModel.incrementLocalSoundStat();
        } else {
            this.activity.floatButton.setClickable(false);
            this.activity.floatButton.setEnabled(false);
            FontViewModel.incrementLocalFontStat();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
