/*
 * Receives each new list of clipboard texts as a lifecycle Observer and pushes it into
 * ClipboardView's adapter. A null value is ignored. The first list, or a list that arrives while
 * the adapter is showing its own items list, replaces visibleItems with a full refresh. Otherwise
 * the old and new lists are compared with DiffUtil, so only the rows that were inserted, removed
 * or moved are updated.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import com.soldelio.keyboard.views.settingPanel.clipboard.adapter.ClipbdAdapter;

import java.util.List;

public class ClipboardItemsObserver implements Observer {

    final ClipboardView view;

    public ClipboardItemsObserver(final ClipboardView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        // The value is expected to be a List of String; the raw Observer type gives no
        // compile-time check of that.
        final List<String> list = (List<String>) o;
        if (list == null) {
            return;
        }
        ClipbdAdapter adapter = view.adapter;
        // On the first list, or when the visible list is the same object as items, the new list is
        // swapped in and the whole adapter is refreshed.
        if (adapter.visibleItems == null || adapter.visibleItems == adapter.items) {
            adapter.visibleItems = list;
            adapter.notifyDataSetChanged();
        } else {
            // The old reference is captured before visibleItems is replaced, so the diff compares
            // the previous list with the new one.
            final List<String> old = adapter.visibleItems;
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return old.size();
                }

                @Override
                public int getNewListSize() {
                    return list.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    String oldItem = old.get(oldItemPosition);
                    String newItem = list.get(newItemPosition);
                    // Both callbacks use the same null-safe string equality, so a matched item is
                    // never reported as changed; old [a, b, c] and new [b, c] dispatch one removal
                    // at position 0.
                    return oldItem == null ? newItem == null : oldItem.equals(newItem);
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    final String oldItem = old.get(oldItemPosition);
                    final String newItem = list.get(newItemPosition);
                    if (oldItem == null || newItem == null) {
                        return oldItem == newItem;
                    }
                    return oldItem.equals(newItem);
                }
            });

            adapter.visibleItems = list;
            result.dispatchUpdatesTo(adapter);
        }
    }
}
