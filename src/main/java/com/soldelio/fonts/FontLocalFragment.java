/*
 * Shows the fonts from FontViewModel.loadLocalFonts and turns long presses on cards into
 * deletions. The key posted by FontAdapter's long-press handler reaches an observer tied to this
 * fragment's lifecycle. Built-in fonts and the highlighted font only get a warning; any other font
 * gets a confirmation dialog whose positive answer deletes its files and removes the card. Inside
 * LocalPageActivity the loading and message overlays follow the page offset.
 */
package com.soldelio.fonts;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.ui.newsetting.LocalPageActivity;
import com.soldelio.ui.newsetting.ViewPagerViewModel;
import com.soldelio.utilities.DialogUtils;

public class FontLocalFragment extends BaseFontFragment {
    private static final String TAG = "FontLocalFragment";

    @Override
    protected final LiveData loadFonts() {
        Observer<String> clickObserver = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String fontKey) {
                // The preview LiveData is a field of the FontStorage singleton, so every live
                // instance receives each key; only the instance the user can see reacts.
                if (!getUserVisibleHint()) {
                    return;
                }
                final FontAdapter adapter = fontAdapter;
                final Activity activity = getActivity();
                if (adapter.items == null || fontKey == null) {
                    return;
                }
                for (int i = 0; i < adapter.items.size(); i++) {
                    FontBoundItem item = adapter.items.get(i);
                    String key = item == null ? null : item.fontKey;
                    if (TextUtils.equals(key, fontKey)) {
                        if (item.builtIn) {
                            FontAdapter.showDeleteAlert(activity, R.string.font_alert_built_in_item_deleting);
                        } else if (adapter.viewModel.selectFont(item)) {
                            FontAdapter.showDeleteAlert(activity, R.string.font_alert_selected_item_deleting);
                        } else {
                            if (SLog.isEnabled()) SLog.d(FontAdapter.TAG, "showDeleteAlert " + activity.getString(R.string.sound_alert_downloaded_item_deleting) + fontKey);
                             DialogUtils.showConfirmDialog(activity,activity.getString(R.string.sound_alert_downloaded_item_deleting), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface view, int butn) {
                                    // The card is removed only after FontStorage reports success.
                                    // Its index is looked up again at that moment because the
                                    // adapter's list may have been replaced while the dialog was
                                    // open.
                                    if (FontStorage.getInstance().deleteDownloadedFont(activity, fontKey)) {
                                        if (adapter.items.contains(item)) {
                                            int index = adapter.items.indexOf(item);
                                            adapter.items.remove(index);
                                            // refresh
                                            adapter.notifyItemRemoved(index);
                                        } else {
                                            if (SLog.isEnabled()) SLog.d(FontAdapter.TAG, "showDeleteAlert, " +  adapter.items.size() + " has no " + fontKey);
                                        }
                                    } else {
                                        if (SLog.isEnabled()) SLog.d(FontAdapter.TAG, "showDeleteAlert, exception to delete " + fontKey);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };
        // Observed with this fragment as owner, so the observer goes away with the fragment and
        // needs no removal in onDestroy.
        FontSelectionModel.getPreviewLiveData().observe(this, clickObserver);
        return FontViewModel.loadLocalFonts();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof LocalPageActivity) {
            ViewPagerViewModel viewPagerViewModel = ViewModelProviders.of(getActivity()).get(ViewPagerViewModel.class);
            // The overlays move by half the page value using integer division, so 101 gives an
            // offset of 50.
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
