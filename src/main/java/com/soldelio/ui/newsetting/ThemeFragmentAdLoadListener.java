/*
 * Adds the ad divider row to the theme list when an ad finishes loading after the main page was
 * already shown without one. It recomputes the same positions and item count that ThemeFragment's
 * callbacks compute and stores them in the fragment's adapter. It then inserts a single row at the
 * new divider position, so later rows shift by one without a full refresh.
 */
package com.soldelio.ui.newsetting;

import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin.skininfo.MainPageInfo;
import com.soldelio.ui.AdMobMgr;

import java.util.List;

class ThemeFragmentAdLoadListener implements AdMobMgr.LoadListener {
    final ThemeFragment fragment;
    ThemeFragmentAdLoadListener(ThemeFragment f) {
        fragment = f;
    }

    @Override
    public final void onAdLoaded() {
        // Rows must already exist, no divider may be present yet, and adStatus 2 is the fragment's
        // own divider test; because of that last check, dividerEnable below is always true.
        if (fragment.firstLoadDone &&
                fragment.adapter.positions.dividerPos == -1 &&
                fragment.adMobMgr.adStatus == 2) {
            MainPageInfo pageInfo = fragment.adapter.pageInfo;
            int t = pageInfo.trendingSkins.size();
            int f = pageInfo.featureSkins.size();
            int c = pageInfo.categories.size();

            boolean dividerEnable = (fragment.adMobMgr.adStatus == 2);
            int dividerPos = -1;
            int secondHeaderPos = t + 1;
            int categoryHeaderPos = t + f + 2;
            int categoryEndPos = t + f + c + 3;
            if (dividerEnable) {
                dividerPos = t + f + 2;
                categoryHeaderPos = t + f + 3;
                categoryEndPos = t + f + c + 4;
            }

            ThemeAdapter$Positions pos = fragment.adapter.positions;
            pos.headerPos = 0;
            pos.secondHeaderPos = secondHeaderPos;
            pos.categoryHeaderPos = categoryHeaderPos;
            pos.categoryEndPos = categoryEndPos;
            pos.dividerPos = dividerPos;

            int count = 0;
            count += t;
            count += f;
            count += c;
            for (Object banner : pageInfo.banners) {
                count += ((List) banner).size();
            }
            if (count != 0) {
                count += 4;
                if (dividerEnable) {
                    count++;
                }
                count++;
            }
            final int adapterCount = count;
            fragment.adapter.count = adapterCount;
           // Example: t=3, f=2 places the divider at 7, and the category header moves from 7 to 8;
           // a non-zero count grows by exactly one.
           int start = fragment.adapter.positions.dividerPos;
            fragment.adapter.notifyItemInserted(start);
        }
    }
}
