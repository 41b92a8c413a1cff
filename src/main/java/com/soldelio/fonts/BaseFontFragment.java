/*
 * Hosts a two-column grid of font cards whose list comes from the LiveData a subclass returns in
 * loadFonts, shown through one lazily built FontAdapter. Tapping a card applies the font through
 * the view model when it is available, or submits a download otherwise. The downloader's callback
 * then drives each card's status and progress through the adapter. The callback and the volume
 * model are registered in onResume and removed in onPause, so download events reach the grid only
 * while the fragment is resumed.
 */
package com.soldelio.fonts;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.soldelio.base.view.RecyclerViewAdapter;
import com.soldelio.base.view.RecyclerViewFragment;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.network.StatefulResource;
import com.soldelio.sound.viewmodel.VolumeViewModel;
import com.soldelio.ui.skinui.custom.btnskin.DownloadTask;
import com.soldelio.ui.skinui.custom.btnskin.Downloader;
import com.soldelio.utilities.CommonUtils;

/**
 * Shared screen for font grids; subclasses supply the data through loadFonts, while the adapter,
 * observers and download callback live here.
 */
public abstract class BaseFontFragment extends RecyclerViewFragment {
    private static final String TAG = "BaseFontFragment";

    FontViewModel viewModel;

    FontAdapter fontAdapter;

    /**
     * Reacts to a deleted font key by re-posting a success resource on each card with that key and
     * redrawing that card. It does nothing once the activity is gone or finishing, or when the
     * list or the key is null.
     */
    final Observer deleteObserver = (Observer<String>) fontKey -> {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final FontAdapter adapter = fontAdapter;
        if (adapter.items == null || fontKey == null) {
            return;
        }
        for (int i = 0; i < adapter.items.size(); i++) {
            FontBoundItem item = adapter.items.get(i);
            String key = item == null ? null : item.fontKey;
            if (TextUtils.equals(key, fontKey)) {
                item.postResource(StatefulResource.success(item));
                adapter.notifyItemChanged(i);
            }
        }
    };

    /**
     * One listener serves every card; the card's item is read from the view tag set in
     * FontAdapter.onBindViewHolder. The item is stored as selectedItem even when null, so the
     * download callback can later tell whether a finished font is still the one the user last
     * tapped.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FontBoundItem item = (FontBoundItem) view.getTag();
            viewModel.fontSelectionModel.selectedItem = item;

            if (item != null) {
                if (item.isAvailable()) {
                    //select
                    viewModel.applyFont(item);
                } else {
                    // An unavailable font is downloaded to the path FontStorage gives for its key;
                    // onSuccess expects its extra back as a FontBoundItem.
                    Downloader downloader = Downloader.getFontDownloader();
                    String filePath = FontStorage.getInstance().getDownloadedFontPath(item.fontKey);

                    downloader.submit(new DownloadTask(item, downloader, filePath));
                }
            }
        }
    };

    /**
     * Maps download events onto the card status codes that FontAdapter.onBindViewHolder reads:
     * start and duplicate give 1 (progress shown), cancel gives 0, failure 2 and success 4. Idle
     * and pending only log.
     */
    private final Downloader.DownloaderCallback downloaderCallback =  new Downloader.DownloaderCallback() {
        @Override
        public final void onSuccess(String name, Object extra) {
            FontBoundItem downloadItem = (FontBoundItem) extra;
            if (SLog.isEnabled()) SLog.d(TAG, "onSuccess callback " + name + ", " + downloadItem.getClass().getSimpleName());
            setStatus(name, 4);
            // The font is applied after download only if the finished item is the same object the
            // user last tapped. Tapping another card in the meantime moves selectedItem to that
            // card, so this download is then only marked done. The item applied is looked up again
            // by name in the current list.
            final boolean selected = viewModel.fontSelectionModel.selectedItem == downloadItem;
            final boolean exist = selected && downloadItem != null;
            if (exist) {
                FontBoundItem fontBoundItem = fontAdapter.findItem(name);
                viewModel.applyFont(fontBoundItem);
            }
        }

        @Override
        public final void onCancelled(String name) {
            if (SLog.isEnabled()) SLog.d(TAG, "onCancel callback " + name);
            setStatus(name, 0);
        }

        @Override
        public final void onStart(String name) {
            if (SLog.isEnabled()) SLog.d(TAG, "onStart callback " + name);
            setStatus(name, 1);
        }

        @Override
        public final void onFailed(String name) {
            if (SLog.isEnabled()) SLog.d(TAG, "onFail callback " + name);
            setStatus(name, 2);
            CommonUtils.notifyDownloadFailed(getContext());
        }

        @Override
        public final void onProgress(String name, int progress) {
            if (SLog.isEnabled()) SLog.d(TAG, "onProgressing callback " + name + ", " + progress);
            // The adapter ignores 0 and anything of 100 or more, so the final look of the card
            // comes from the status set in onSuccess or onFailed.
            fontAdapter.updateProgress(name, progress);
        }

        @Override
        public final void onIdle(String name) {
            if (SLog.isEnabled()) SLog.d(TAG, "onDisable callback " + name);
        }

        @Override
        public final void onPending(String name) {
            if (SLog.isEnabled()) SLog.d(TAG, "onNotice callback " + name);
        }

        @Override
        public final void onDuplicate(String name) {
            if (SLog.isEnabled()) SLog.d(TAG, "onDownloading callback " + name);
            setStatus(name, 1);
        }

        private void setStatus(String name, int type) {
            fontAdapter.updateStatus(name, type);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化
        viewModel = ViewModelProviders.of(this).get(FontViewModel.class);
    }

    @Override
    @MainThread
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        String pendingName = viewModel.pendingFontName;

        FontStorage fontStorage = FontStorage.getInstance();
        if (!TextUtils.isEmpty(pendingName)) {
            if (!TextUtils.equals(pendingName, fontStorage.getLastSelectedName()) || !fontStorage.hasDataInDownloadedDir(pendingName)) {
                fontStorage.loadLastSelectedItem();
            }
        }

        // 监听
        FontSelectionModel selectionModel = viewModel.fontSelectionModel;
        VolumeViewModel volumeViewModel = viewModel.volumeViewModel;
        // Undone in onPause, so the volume model and the download callback stay attached only
        // while the fragment is resumed.
        selectionModel.volumeModels.add(volumeViewModel);
        Downloader.getFontDownloader().addCallback(downloaderCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消监听
        FontSelectionModel selectionModel = viewModel.fontSelectionModel;
        VolumeViewModel volumeViewModel = viewModel.volumeViewModel;
        // The volume model is stopped before it leaves the set, mirroring the add in onResume.
        volumeViewModel.stop();
        selectionModel.volumeModels.remove(volumeViewModel);
        Downloader.getFontDownloader().removeCallback(downloaderCallback);
    }

    @Override
    protected final RecyclerView.LayoutManager createLayoutManager() {
        // Two cards per row.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_local_skin;
    }

    @Override
    protected final LiveData createLiveData() {
        return loadFonts();
    }

    @Override
    protected final RecyclerViewAdapter createAdapter() {
        // Built once and reused, so deleteObserver, the download callback and subclass observers
        // all act on the same adapter that the grid shows.
        if (fontAdapter == null) {
            fontAdapter = new FontAdapter(viewModel, this, itemClickListener);
        }
        return fontAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with observeForever in FontFragment.loadFonts. Without it the observer would outlive
        // the fragment.
        FontSelectionModel.getDeleteLiveData().removeObserver(deleteObserver);
    }

    /**
     * Returns the LiveData holding this screen's font list; it is called through createLiveData,
     * and subclasses also use it as the point to register their own observers.
     */
    protected abstract LiveData loadFonts();
}
