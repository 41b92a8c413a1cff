/*
 * Binds FontBoundItem cards into the grid and keeps them in step with shared font state. The
 * constructor ties three FontStorage-backed LiveData streams to the owner's lifecycle: a change of
 * selected or pending key redraws only the cards with that key, while the downloading flag redraws
 * every card. Download callbacks from the fragment reach the cards through updateStatus and
 * updateProgress, which write type and retryCount onto the matching items for onBindViewHolder to
 * read. A long press posts the card's key to the preview LiveData, which FontLocalFragment treats
 * as a delete request.
 */
package com.soldelio.fonts;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldelio.base.glide.AssetsHelper;
import com.soldelio.base.view.RecyclerViewAdapter;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.sound.views.ProgressBarView;
import com.soldelio.utilities.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerViewAdapter {
    static final String TAG = "FontAdapter";
    final FontViewModel viewModel;
    /**
     * Null until the first setItems, and every lookup below returns early while it is null. A key
     * may match more than one entry; each match is updated and redrawn.
     */
    List<FontBoundItem> items;
    @LayoutRes
    private final int layoutRes;
    private final LifecycleOwner lifecycleOwner;
    private final View.OnClickListener clickListener;

    public FontAdapter(FontViewModel model, LifecycleOwner owner, View.OnClickListener tabSkins) {
        viewModel = model;
        lifecycleOwner = owner;
        clickListener = tabSkins;
        layoutRes = R.layout.item_font_card_full;

        final Observer keyObserver = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String key) {
                if (key == null || items == null) {
                    return;
                }
                // Counts in step with the loop so each matching item is redrawn at its own adapter
                // position.
                int position = 0;
                for (FontBoundItem item : items) {
                    if (TextUtils.equals(item.fontKey, key)) {
                        notifyItemChanged(position);
                    }
                    position++;
                }
            }
        };

        final Observer dataChangedObserver = new Observer<Boolean>() {

            @Override
            public void onChanged(@Nullable Boolean isChanged) {
                notifyDataSetChanged();
            }
        };
        // Observing with the owner's lifecycle detaches these observers when the owner is
        // destroyed, so the adapter needs no explicit removal.
        FontSelectionModel.getSelectedKeyLiveData().observe(lifecycleOwner, keyObserver);
        FontSelectionModel.getPendingKeyLiveData().observe(lifecycleOwner, keyObserver);
        FontSelectionModel.getDownloadingLiveData().observe(lifecycleOwner, dataChangedObserver);
    }

    @Override
    public final void setItems(@NonNull List items) {
        // The first list is reported as an insertion of its whole range; any later list replaces
        // the old one outright with a full refresh.
        if (this.items == null) {
            this.items = items;
            notifyItemRangeInserted(0, items.size());
        } else {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    static void showDeleteAlert(Activity activity, @StringRes int textStr) {
        String str = activity.getString(textStr);
        SLog.d(TAG, "showDeleteAlert " + str);
        DialogUtils.showMessageDialog(activity, str);
    }

    public final FontBoundItem findItem(String name) {
        if (items == null) {
            return null;
        }
        for (FontBoundItem item : items) {
            if (TextUtils.equals(name, item.fontKey)) {
                return item;
            }
        }
        return null;
    }

    public final void updateProgress(String name, int progress) {
        // 0 and values of 100 or more are dropped, leaving the final state to updateStatus. A
        // negative report is made positive and divided by timestamp, truncating: -50 with
        // timestamp 1 gives 50, and -45 with timestamp 2 gives 22.
        if (progress == 0 || progress >= 100) {
            return;
        }
        if (items == null) {
            return;
        }
        int position = 0;
        for (FontBoundItem item : items) {
            if (TextUtils.equals(item.fontKey, name)) {
                item.retryCount = progress;
                if (progress < 0) {
                    item.retryCount = (int) (-1f * progress / item.timestamp);
                }
                // refresh
                notifyItemChanged(position);
            }
            position++;
        }
    }

    public final void updateStatus(String name, int status) {
        if (items == null) {
            return;
        }
        int position = 0;
        for (FontBoundItem item : items) {
            // Only the status code changes here; onBindViewHolder decides from it whether the
            // progress bar and remote marker show.
            if (TextUtils.equals(name, item.fontKey)) {
                item.type = status;
                // refresh
                notifyItemChanged(position);
            }
            position++;
        }
    }

    @Override
    public final List transformItems(List items) {
        // Keeps only fonts that are built in or already downloaded: of five items with two
        // available, the grid shows those two. If none is available, or the list is null, the base
        // class decides what is shown.
        if (items != null) {
            List<FontBoundItem> downloaded = new ArrayList<>();
            for (FontBoundItem item : (List<FontBoundItem>) items) {
                if (item.isAvailable()) {
                    downloaded.add(item);
                }
            }
            if (!downloaded.isEmpty()) {
                return downloaded;
            }
        }
        return super.transformItems(items);
    }

    @Override
    public int getItemCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        FontViewModel model = viewModel;
        ViewHolder holder = new ViewHolder(view, model);
        // The fragment's shared click listener is attached to every card; because it reads the
        // item from the view tag when clicked, it stays correct as cards are recycled.
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only the key is published, and FontLocalFragment finds the item again by that
                // key. Returning true consumes the press, so the normal click does not also fire.
                FontBoundItem item = (FontBoundItem) view.getTag();
                FontViewModel viewModel = FontAdapter.this.viewModel;
                String key = item.fontKey;
                if (key != null) {
                    FontSelectionModel.getPreviewLiveData().setValue(key);
                }

                return true;
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericViewHolder, int position) {
        ViewHolder holder = (ViewHolder) genericViewHolder;
        FontBoundItem item = items.get(position);
        // Both listeners read the item from this tag, so it must be set on every bind.
        holder.itemView.setTag(item);


        Glide.with(holder.itemView.getContext()).load(AssetsHelper.getAssetUri(item.previewPath)).into(holder.previewImage);

        // The remote marker shows for fonts that are neither built in nor downloaded; the status
        // switch below may set it again.
        holder.remoteIndicator.setVisibility(item.isAvailable() ? View.GONE : View.VISIBLE);

        // Selection is recomputed through the view model on every bind, so redrawing a card after
        // a key change is enough to move the highlight.
        boolean selected = holder.viewModel.selectFont(item);

        if (selected) {
            holder.contentView.setSelected(true);
        } else {
            holder.contentView.setSelected(false);
        }

        // status 1 shows the progress, 0, 2 and 4 hide it, other values leave the card as it is
        switch (item.type) {
            case 0:
            case 2:
            case 4:
                ViewHolder.setVisibilityIfChanged(holder.downloadingLayout, View.GONE);
                if (item.isAvailable()) {
                    ViewHolder.setVisibilityIfChanged(holder.remoteIndicator, View.GONE);
                } else {
                    ViewHolder.setVisibilityIfChanged(holder.remoteIndicator, View.VISIBLE);
                }
                break;

            case 1:
                ViewHolder.setVisibilityIfChanged(holder.downloadingLayout, View.VISIBLE);
                // The bar never shows less than 10, so a download that has just begun is still
                // visible: a stored 3 displays as 10, and a stored 40 as 40.
                int displayProgress = item.retryCount < 10 ? 10 : item.retryCount;
                holder.progressBar.setCurrentProgress(displayProgress);
                break;

            default:
                break;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final View contentView;
        final FontViewModel viewModel;
        final ImageView previewImage;
        final ImageView remoteIndicator;
        final View downloadingLayout;
        final ProgressBarView progressBar;


        /**
         * Skips views missing from the layout and leaves a view alone when it already has the
         * requested visibility.
         */
        static void setVisibilityIfChanged(View view, int v) {
            if (view != null && view.getVisibility() != v) {
                view.setVisibility(v);
            }
        }

        public ViewHolder(View itemView, FontViewModel viewModel) {
            super(itemView);
            this.viewModel = viewModel;
            previewImage = (ImageView) itemView.findViewById(R.id.iv_skin);
            remoteIndicator = (ImageView) itemView.findViewById(R.id.sound_remote_indicator);
            downloadingLayout = itemView.findViewById(R.id.downloading_layout);
            progressBar = (ProgressBarView) itemView.findViewById(R.id.view);
            contentView = itemView.findViewById(R.id.content_view);
        }
    }
}
