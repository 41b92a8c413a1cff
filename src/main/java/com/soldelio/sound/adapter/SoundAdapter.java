/*
 * RecyclerView adapter for sound bundle items. transformItems narrows an incoming list to its
 * forbidden items when there are any, and setItems stores a list and notifies the view. Every row
 * inflates the same full sound card, whose SoundItemView is initialized once per holder with the
 * selection model and style, then rebound at each position with the item and lifecycle owner. The
 * public items list is also edited in place by the delete-confirmation listener.
 */
package com.soldelio.sound.adapter;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.base.view.RecyclerViewAdapter;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.settingPanel.sound.SoundItemView;
import com.soldelio.sound.service.SoundBoundItem;
import com.soldelio.sound.viewmodel.SoundSelectionModel;
import com.soldelio.utilities.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sound list adapter
 */
public class SoundAdapter extends RecyclerViewAdapter {
    public static final String TAG = SoundAdapter.class.getSimpleName();

    @LayoutRes
    private final int layoutId;
    private final SoundSelectionModel selectionModel;
    private final LifecycleOwner lifecycleOwner;
    private final int style;

    /**
     * Null until the first setItems call, which stores the given list by reference rather than a
     * copy.
     */
    public List<SoundBoundItem> items;

    /**
     * @param selectionModel sound selection
     */
    public SoundAdapter(SoundSelectionModel selectionModel, LifecycleOwner owner, int style) {
        this.selectionModel = selectionModel;
        this.lifecycleOwner = owner;
        this.layoutId = R.layout.item_sound_card_full;
        this.style = style;
    }

    @Override
    public final void setItems(@NonNull List items) {
        // set items for the first time
        if (this.items == null) {
            this.items = items;
            // The first list animates in as an inserted range, e.g. 5 items notify positions 0 to
            // 4; any later list triggers a full refresh.
            notifyItemRangeInserted(0, items.size());
        } else {
            // update item information
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * path is resolved as a string resource; its text is logged at warn level and shown in a plain
     * message dialog.
     */
    public static void showDeleteAlert(Activity activity, final int path) {
        SLog.warn(TAG, "showDeleteAlert " + activity.getString(path));
        DialogUtils.showMessageDialog(activity, activity.getString(path));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view, selectionModel, style);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SoundAdapter.ViewHolder viewHolder = (SoundAdapter.ViewHolder) holder;
        final SoundBoundItem item = items.get(position);
        // Binds through the root when the layout root is itself a SoundItemView, and otherwise
        // through the child found by id; either way the root view is passed along.
        if (viewHolder.itemView instanceof SoundItemView) {
            ((SoundItemView) viewHolder.itemView).bind(item, lifecycleOwner, viewHolder.itemView);
        } else {
            viewHolder.soundItemView.bind(item, lifecycleOwner, viewHolder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    /**
     * Keeps only items whose current bundle is marked forbidden; if none qualify, or items is
     * null, the parent's transform decides. E.g. A (forbidden), B (not forbidden) and C (no
     * bundle) give [A], while B and C alone go to super.transformItems.
     */
    @Override
    public final List transformItems(List items) {
        if (items != null) {
            List<SoundBoundItem> unpricedItems = new ArrayList<>();
            for (Object object : items) {
                // Any element that is not a SoundBoundItem throws ClassCastException.
                SoundBoundItem item = (SoundBoundItem) object;
                boolean isFirbidden = false;
                if (item.getCurrentBundle() != null) {
                    isFirbidden = item.getCurrentBundle().forbidden;
                }
                if (isFirbidden) {
                    unpricedItems.add(item);
                }
            }
            if (!unpricedItems.isEmpty()) {
                return unpricedItems;
            }
        }
        return super.transformItems(items);
    }

    /**
     * Looks up the SoundItemView by id and initializes it once with the selection model and style,
     * so binding only has to supply the item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final SoundItemView soundItemView;

        public ViewHolder(View itemView, SoundSelectionModel model, int style) {
            super(itemView);
            soundItemView = (SoundItemView) itemView.findViewById(R.id.sound_item_view);
            SoundItemView.initialize(soundItemView, model, style);
        }
    }
}
