/*
 * Drives the key-button page of the custom skin editor: a grid of downloadable button packs, a row
 * of preset buttons (skinButtons) and two seek bars for key color and transparency. A grid click
 * either selects a stored pack through the activity-scoped CustomSkinViewModel or starts a
 * download, and the download callbacks update the adapter and select the pack when it finishes.
 * selectionObserver then clears the presets, disables the two layouts and loads the pack's images
 * off the main thread. A preset click clears the grid selection and reports a style through
 * ButtonListener, and seek bar moves report a recomputed color. layoutsEnabled, pendingDownloadId
 * and the adapter's selectedIndex are the state these paths share.
 */
package com.soldelio.ui.skinui.custom;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.network.StatefulResource;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.ui.skinui.custom.btnskin.DownloadTask;
import com.soldelio.ui.skinui.custom.btnskin.Downloader;
import com.soldelio.ui.skinui.custom.btnskin.SkinButtonItem;
import com.soldelio.ui.skinui.custom.fixcrash.FixCrashSeekBar;
import com.soldelio.utilities.CommonUtils;

import java.util.List;

public class CustomButton {

    private static final String logTag = "CustomButton";

    private final OperatorTracker operatorTracker;
    private final ButtonListener buttonListener;

    /**
     * The constructor sets none of these views or the adapter. They must be assigned before any
     * listener or helper here runs, since each one dereferences them without a null check.
     */
    View rootView;
    FixCrashSeekBar firstSeekBar;
    FixCrashSeekBar secondSeekBar;
    float offset;
    /**
     * Palette color last picked on seekbar0. seekbar2 reuses it, so changing the transparency
     * keeps the chosen color.
     */
    int lastProgress;
    /**
     * Result of the last blend with alpha applied, the value passed to onAlphaChanged.
     */
    int computedValue;
    CustomBtnLayout leftLayout;
    CustomBtnLayout rightLayout;
    SquareImageView[] skinButtons;
    /**
     * Alpha applied to the color, taken straight from seekbar2's progress. It stays 255 until that
     * bar moves.
     */
    int alpha = 255;
    // whether the two layouts are enabled
    private boolean layoutsEnabled = true;
    RecyclerView buttonList;
    CusBtnRvAdapter adapter;
    final FragmentActivity activity;
    /**
     * Download callbacks keyed by the id the downloader reports. Each state change goes into the
     * adapter as a status code: 0 on cancel, 1 on start or duplicate submit, 2 on failure and 4 on
     * success. Progress goes to adapter.setProgress.
     */
    final Downloader.DownloaderCallback downloadCallback = new Downloader.DownloaderCallback() {
        @Override
        public void onStart(String id) {
            if (SLog.isLoggable()) {
                SLog.d(logTag, "onStart callback " + id);
            }
            setDownloadState(id, 1);
        }

        @Override
        public void onFailed(String id) {
            if (SLog.isLoggable()) {
                SLog.d(logTag, "onFail callback " + id);
            }
            setDownloadState(id, 2);
            CommonUtils.notifyFailure(activity);
        }

        @Override
        public void onProgress(String id, int progress) {
            if (SLog.isLoggable()) {
                SLog.d(logTag, "onProgressing callback " + id + ", " + progress);
            }
            adapter.setProgress(id, progress);
        }

        @Override
        public void onIdle(String id) {
            if (SLog.isLoggable()) {
                SLog.d(logTag, "onDisable callback " + id);
            }
        }

        @Override
        public void onPending(String id) {
            if (SLog.isLoggable()) {
                SLog.d(logTag, "onNotice callback " + id);
            }
        }

        @Override
        public void onCancelled(String id) {
            if (SLog.isLoggable()) {
                SLog.d(logTag, "onCancel callback " + id);
            }
            setDownloadState(id, 0);
        }

        @Override
        public void onSuccess(String id, Object o) {
            SkinButtonItem item = (SkinButtonItem) o;
            if (SLog.isLoggable()) {
                SLog.d(logTag, "onSuccess callback " + id + ", " + item.getClass().getSimpleName());
            }
            setDownloadState(id, 4);

            // Only the download the user last started from the grid is selected when it finishes.
            // Others still get their new status but do not take the selection. The item is looked
            // up again in the adapter so that select and selectItem get the instance held in
            // adapter.items, and indexOf gives its position.
            if (TextUtils.equals(pendingDownloadId, id)) {
                item = adapter.findItem(id);
                adapter.select(adapter.items.indexOf(item));
                viewModel.selectItem(item);
                operatorTracker.track();
            }
        }

        @Override
        public void onDuplicate(String id) {
            if (SLog.isLoggable()) {
                SLog.d(logTag, "onDownloading callback " + id);
            }
            setDownloadState(id, 1);
        }

        private void setDownloadState(final String id, final int downloadState) {
            adapter.setStatus(id, downloadState);
        }
    };
    /**
     * Glide options: decoded resources are cached on disk and the memory cache stays on. The plain
     * button background is shown while an image loads.
     */
    final RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .skipMemoryCache(false)
            .placeholder(R.drawable.custom_button_background)
            .error(R.drawable.custom_button_background);// fall back for display, when load button failed.

    /**
     * Position 0 takes five spans and every other position takes one.
     */
    final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return position == 0 ? 5 : 1;
        }
    };

    final Observer<StatefulResource<List<SkinButtonItem>>> resourceObserver =
            new Observer<StatefulResource<List<SkinButtonItem>>>() {
                @Override
                public void onChanged(@Nullable StatefulResource<List<SkinButtonItem>> listStatefulResource) {
                    StatefulResource<List<SkinButtonItem>> resource = listStatefulResource;
                    if( resource != null ) {
                        if (SLog.isLoggable()) {
                            SLog.d(logTag, "onChanged, status = "
                                    + resource.status + ", data = " + resource.data);
                        }
                        // ERROR is handled like SUCCESS, so data delivered with an error is still
                        // shown. Null or empty data leaves the adapter untouched.
                        if (StatefulResource.Status.SUCCESS == resource.status ||
                                StatefulResource.Status.ERROR == resource.status) {
                            final List<SkinButtonItem> entries = resource.data;
                            if (entries == null || entries.isEmpty()) {
                                if (SLog.isLoggable()) {
                                    SLog.d(logTag, "notifyShowBtnSkin, invalid data " + entries);
                                }
                                return;
                            }
                            CustomSkinPreview.BaseKey.KeyBkg bkg = CustomThemeMgr.getKeyBkg();

                            adapter.items = entries;
                            // The saved key background names the selected pack. The first item
                            // with that name becomes selectedIndex, or -1 if none matches. With an
                            // empty buttonName, selectedIndex keeps its previous value.
                            if( adapter.items != null && !TextUtils.isEmpty(bkg.buttonName) ) {
                                int selectedIndex = -1;
                                for (int i = 0; i < adapter.items.size(); i++) {
                                    if (adapter.items.get(i).name.equals(bkg.buttonName)) {
                                        selectedIndex = i;
                                        break;
                                    }
                                }
                                adapter.selectedIndex = selectedIndex;
                            }

                            adapter.notifyDataSetChanged();

                            // A pack-based key background clears the presets and disables the
                            // layouts. Otherwise bkg.style is used directly as an index into
                            // skinButtons, so it must be -1 or within that array.
                            if (bkg.isSkinButton()) {
                                resetSelection();
                            } else {
                                int selected = bkg.style;
                                if( selected != -1 ) {
                                    skinButtons[selected].setSelected(true);
                                }
                            }
                        }
                    }
                }
            };

    /**
     * Id of the last clicked item that started a download.
     */
    private String pendingDownloadId;
    /**
     * Grid click: the view's tag holds the item's index in adapter.items.
     */
    final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            CusBtnRvAdapter adapter = CustomButton.this.adapter;
            SkinButtonItem skinButtonItem = null;
            if( adapter.items != null ) {
                skinButtonItem = adapter.items.get(position);
                // Only stored items are highlighted at once. An item that still has to be
                // downloaded is highlighted by onSuccess.
                if( skinButtonItem.isStored() ) {
                    adapter.select(position);
                }
            }
            if( skinButtonItem != null ) {
                if( skinButtonItem.isStored() ) {
                    // Clearing the pending id keeps an earlier download from taking the selection
                    // when it completes.
                    pendingDownloadId = null;
                    viewModel.selectItem(skinButtonItem);
                    operatorTracker.track();
                } else {
                    Downloader btnDownloader = Downloader.getSkinButtonDownloader();
                    // The item name serves as the download id and is matched against
                    // pendingDownloadId in onSuccess. The files go to the storage's button path
                    // for that name.
                    pendingDownloadId = skinButtonItem.name;
                    DownloadTask btnDownloadTask = new DownloadTask(skinButtonItem,
                            btnDownloader,
                            SkinStorage.getInstance().getButtonPath(skinButtonItem.name));
                    btnDownloader.submit(btnDownloadTask);
                }
            }
        }
    };
    /**
     * Any non-null grid selection clears the presets and disables the layouts, and loads the pack.
     */
    final Observer<SkinButtonItem> selectionObserver = new Observer<SkinButtonItem>() {
        @Override
        public void onChanged(@Nullable SkinButtonItem skinButtonItem) {
            // A null value does nothing, so no preset or layout state changes until a pack is
            // chosen.
            if( skinButtonItem != null ) {
                resetSelection();
                // The pack's key images become the plates (style 3) of the preview and the export.
                CustomSkinPreview.BaseKey.setButtonStyle(3);
                // The runnable is given the activity's themeMgr, so the activity must be a
                // CustomSkinActivity or the cast throws.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new LoadBtnResRunnable(
                        ((CustomSkinActivity) activity).themeMgr, skinButtonItem, activity));
            }
        }
    };
    /**
     * Preset click: clears the grid selection and any pending download, then selects only the
     * clicked preset. It maps the view id to a style (iv_1 to 1, iv_2 to 2, iv_3 to 3, anything
     * else to 0) and reports it.
     */
    final View.OnClickListener toolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomButton.this.operatorTracker.track();

            CusBtnRvAdapter adapter = CustomButton.this.adapter;
            if( adapter.selectedIndex != -1 ) {
                // The old grid row is redrawn at selectedIndex + 1, so the adapter position is
                // taken as one past the item index.
                adapter.notifyItemChanged(adapter.selectedIndex + 1);
            }
            adapter.selectedIndex = -1;
            pendingDownloadId = null;
            for (SquareImageView skinBtn : CustomButton.this.skinButtons) {
                if (skinBtn != v) {
                    skinBtn.setSelected(false);
                } else {
                    skinBtn.setSelected(true);
                }
            }
            int i;
            switch (v.getId()) {
                case R.id.iv_1:
                    i = 1;
                    break;
                case R.id.iv_2:
                    i = 2;
                    break;
                case R.id.iv_3:
                    i = 3;
                    break;
                default:
                    i = 0;
                    break;
            }
            buttonListener.onSkinSelected(i);

            // Style 3 disables the two layouts, as resetSelection does for a pack. Any other
            // preset re-enables them and retints both thumbs. The flag keeps repeated clicks from
            // redoing this work.
            if (v.getId() == R.id.iv_3) {
                if (layoutsEnabled) {
                    layoutsEnabled = false;
                    leftLayout.setEnabled(false);
                    rightLayout.setEnabled(false);
                    leftLayout.invalidate();
                    rightLayout.invalidate();
                }
            } else {
                if (!layoutsEnabled) {
                    layoutsEnabled = true;
                    leftLayout.setEnabled(true);
                    rightLayout.setEnabled(true);
                    leftLayout.invalidate();
                    rightLayout.invalidate();

                    tintFirstThumb();
                    tintSecondThumb();
                }
            }
        }
    };
    final FixCrashSeekBar.OnProgressChangeListener seekBarListener = new FixCrashSeekBar.OnProgressChangeListener() {
        @Override
        public final void onProgressChanged(FixCrashSeekBar seekBar, int progress) {
            CustomButton.this.operatorTracker.track();

            switch (seekBar.getId()) {
                case R.id.seekbar0:
                    // The position becomes a fraction of the bar's maximum and is looked up in
                    // CustomUtils.palette. For example, progress 50 of max 100 gives
                    // colorAt(palette, 0.5f). That color is blended with -1 by offset and then
                    // given the current alpha.
                    progress = CustomUtils.colorAt(CustomUtils.palette, (float) progress / seekBar.getMax());
                    lastProgress = progress;
                    computedValue = CustomUtils.blend(lastProgress, -1, offset);
                    computedValue = CustomUtils.withAlpha(computedValue, alpha);

                    buttonListener.onAlphaChanged(computedValue);

                    tintFirstThumb();
                    break;
                case R.id.seekbar2:
                    // seekbar2 changes only the alpha and blends the last palette color again. The
                    // progress is used as the alpha itself, so the bar's range sets the alpha
                    // range.
                    alpha = progress;
                    computedValue = CustomUtils.blend(lastProgress, -1, offset);
                    computedValue = CustomUtils.withAlpha(computedValue, alpha);

                    buttonListener.onAlphaChanged(computedValue);
                    break;
            }
        }
    };
    final CustomSkinViewModel viewModel;

    /**
     * The activity must implement OperatorTracker, or the cast throws ClassCastException. The view
     * model comes from the activity scope, so pages of the same activity share it and its selected
     * item.
     */
    public CustomButton(FragmentActivity activity, ButtonListener btnSkinListener) {
        this.activity = activity;
        operatorTracker = (OperatorTracker) this.activity;
        buttonListener = btnSkinListener;
        viewModel = ViewModelProviders.of(this.activity).get(CustomSkinViewModel.class);
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec, so each label reports its natural width. Both
     * labels then get the wider width; for example, 80 and 120 pixels give 120 to both. rootView
     * must be set first.
     */
    final void equalizeTextWidths() {
        TextView textView0 = (TextView) rootView.findViewById(R.id.tv0);
        TextView textView2 = (TextView) rootView.findViewById(R.id.tv2);
        TextView[] textViews  = new TextView[]{textView0, textView2};
        int maxWidth = 0;
        for (TextView textView : textViews) {
            textView.measure(0, 0);
            maxWidth = maxWidth < textView.getMeasuredWidth() ? textView.getMeasuredWidth() : maxWidth;
        }
        for (TextView textView : textViews) {
            textView.getLayoutParams().width = maxWidth;
        }
    }

    final void tintSecondThumb() {
        secondSeekBar.getThumb().applyTintMode(PorterDuff.Mode.SRC_IN);
        secondSeekBar.invalidate();
    }

    final void tintFirstThumb() {
        firstSeekBar.getThumb().applyTintMode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Clears the selection of the preset buttons and disables the layouts.
     */
    public final void resetSelection() {
        // Called for every non-null grid selection and when the saved background is a pack. After
        // the first call, the flag makes further calls leave the layouts alone.
        for (SquareImageView skinBtn : this.skinButtons) {
            skinBtn.setSelected(false);
        }
        if (layoutsEnabled) {
            layoutsEnabled = false;
            leftLayout.setEnabled(false);
            rightLayout.setEnabled(false);
            leftLayout.invalidate();
            rightLayout.invalidate();
        }
    }

    /**
     * Receives the button changes.
     */
    public interface ButtonListener {
        /**
         * id is the preset style, 0 to 3 as mapped in toolClickListener.
         */
        void onSkinSelected(int id);

        /**
         * Receives the full blended color with alpha, from either seek bar.
         */
        void onAlphaChanged(int color);
    }
}
