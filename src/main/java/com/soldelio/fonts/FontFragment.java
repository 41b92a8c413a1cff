/*
 * Supplies the font list from FontViewModel.loadFullFonts and registers the inherited
 * deleteObserver forever, so cards here refresh when a font is deleted elsewhere. Inside
 * NewSettingActivity the loading and message overlays follow half the view pager's page value.
 */
package com.soldelio.fonts;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.newsetting.ViewPagerViewModel;

public class FontFragment extends BaseFontFragment {
    private static final String TAG = "FontFragment";

    @Override
    protected final LiveData loadFonts() {
        // This observes forever, so BaseFontFragment.onDestroy must remove deleteObserver.
        FontSelectionModel.getDeleteLiveData().observeForever(deleteObserver);
        return FontViewModel.loadFullFonts();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof NewSettingActivity) {
            ViewPagerViewModel viewPagerViewModel = ViewModelProviders.of(getActivity()).get(ViewPagerViewModel.class);
            // Bound to this fragment's lifecycle; with integer division a page value of 7 offsets
            // the overlays by 3.
            viewPagerViewModel.page.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    if (loadingFragment != null) {
                        loadingFragment.setOffset(integer / 2);
                    }
                    if (messageFragment != null) {
                        messageFragment.setOffset(integer / 2);
                    }
                }
            });
        }
    }
}
