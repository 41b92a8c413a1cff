/*
 * Loader callback that keeps the non-hidden stickers in their loaded order, records their ids, and
 * points the order fragment's list at its adapter. An empty result shows the empty message without
 * a retry button; otherwise the message is hidden.
 */
package com.soldelio.ui.sticker;

import android.view.View;

import com.soldelio.keyboard.expression.sticker.StickerListLoader$StickerListGetter;
import com.soldelio.stick.StickInfoModel;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class StickerOrderListGetter implements StickerListLoader$StickerListGetter {
    @Override
    public void onStickersMerged(List list, List list1) {}

    @Override
    public void onStickersLoaded(List list) {
        Set idSet = new HashSet();
        for (Object obj: list) {
            StickInfoModel model = (StickInfoModel)obj;
            idSet.add(model.id);
        }

        List newList = new LinkedList();
        // Cleared in place, so a list given through setSelectedIds is emptied and refilled.
        StickerOrderFragment.selectedIds.clear();

        for (Object obj: list) {
            StickInfoModel model = (StickInfoModel)obj;
            if (!model.hidden) {
                newList.add(model);
                StickerOrderFragment.selectedIds.add(model.id);
            }
        }
        StickerOrderFragment.filteredList = newList;

        // Both branches refresh the adapter only while the fragment is visible and not dragging.
        // Both need onCreateView to have set dragListView and messageFragment.
        if (StickerOrderFragment.filteredList.size() == 0) {
            StickerOrderFragment.dragListView.setAdapter(StickerOrderFragment.dragListAdapter);
            if (StickerOrderFragment.visible && !StickerOrderFragment.dragListView.dragging) {
                StickerOrderFragment.dragListAdapter.notifyDataSetChanged();
            }
            StickerOrderFragment.messageFragment.setRetryButtonVisibility(View.GONE);
            StickerOrderFragment.messageFragment.showMessage(StickerOrderFragment.emptyMessage);
        } else {
            StickerOrderFragment.dragListView.setAdapter(StickerOrderFragment.dragListAdapter);
            if (StickerOrderFragment.visible && !StickerOrderFragment.dragListView.dragging) {
                StickerOrderFragment.dragListAdapter.notifyDataSetChanged();
            }
            StickerOrderFragment.messageFragment.hide();
        }

    }}
