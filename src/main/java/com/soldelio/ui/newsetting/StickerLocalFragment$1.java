/*
 * Receives sticker lists from the loader for StickerLocalFragment, drops hidden stickers and
 * pushes the rest into the fragment's drag list. It replaces the fragment's stickers list, refills
 * the static name list, builds and binds a DragListAdapter the first time, and switches the child
 * MessageFragment between the empty text and hidden. A result that arrives while the fragment's
 * activity field is null is ignored; onPause and onDestroy null it and onResume sets it back.
 */
package com.soldelio.ui.newsetting;

import android.view.View;

import com.soldelio.keyboard.expression.sticker.StickerListLoader$StickerListGetter;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.ui.sticker.DragListAdapter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Created once in the fragment constructor and passed to every loadStickers call, so all load
 * results land here.
 */
class StickerLocalFragment$1 implements StickerListLoader$StickerListGetter {
    final StickerLocalFragment fragment;

    StickerLocalFragment$1(StickerLocalFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Merge results are ignored; only onStickersLoaded updates the list.
     */
    @Override
    public final void onStickersMerged(List stickInfoModels, List stickInfoModels2) {
    }

    @Override
    public final void onStickersLoaded(List stickInfoModels) {
        if(this.fragment.activity != null) {
            List sticks;
            Set stickSet = new HashSet();
            Iterator modelIterator = stickInfoModels.iterator();

            while(modelIterator.hasNext()) {
                StickInfoModel stickInfoModel = (StickInfoModel)modelIterator.next();
                stickSet.add(stickInfoModel.name);
            }

            // keep the models that are not hidden and remember their names
            sticks = new LinkedList();
            // The shared name list ends up holding the names of the non-hidden stickers in load
            // order; a name that appears twice is added twice.
            StickerLocalFragment.getStickerNames().clear();
            Iterator filterIterator = stickInfoModels.iterator();

            while(filterIterator.hasNext()) {
                StickInfoModel stickInfoModel = (StickInfoModel)filterIterator.next();
                if(!stickInfoModel.hidden) {
                    sticks.add(stickInfoModel);
                    StickerLocalFragment.getStickerNames().add(stickInfoModel.name);
                }
            }

            // A fresh list replaces the old one, so an existing adapter only sees it through the
            // setData call below.
            this.fragment.stickers = sticks;

            // For example, two models that are both marked hidden leave sticks empty, so the empty
            // text is shown with the retry button gone.
            if(this.fragment.stickers.size() == 0) {
                if(this.fragment.adapter == null) {
                    this.fragment.adapter = new DragListAdapter(this.fragment.activity, this.fragment.stickers);
                    // bind gets the fragment's self field, which onActivityCreated sets before the
                    // first load starts.
                    this.fragment.adapter.bind(this.fragment.listView.dragHandler, this.fragment.self);
                    this.fragment.listView.setAdapter(this.fragment.adapter);
                    if(this.fragment.visible && !this.fragment.listView.dragging) {
                        this.fragment.adapter.notifyDataSetChanged();
                    } else if(StickerLocalFragment.refreshPending) {
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                }

                // Runs whether or not the adapter was just created, so a new adapter is refreshed
                // here as well.
                this.fragment.adapter.setData(this.fragment.stickers);
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.messageFragment.setRetryButtonVisibility(View.GONE);
                this.fragment.messageFragment.showMessage(this.fragment.emptyText);
            } else {

                if(this.fragment.adapter == null) {
                    this.fragment.adapter = new DragListAdapter(this.fragment.activity, this.fragment.stickers);
                    this.fragment.adapter.bind(this.fragment.listView.dragHandler, this.fragment.self);
                    this.fragment.listView.setAdapter(this.fragment.adapter);
                    if(this.fragment.visible && !this.fragment.listView.dragging) {
                        this.fragment.adapter.notifyDataSetChanged();
                    } else if(StickerLocalFragment.refreshPending) {
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                } else {
                    // The list view can hold another adapter or none, for instance after
                    // onCreateView inflated a new list view while the adapter survived; rebinding
                    // puts the current adapter back.
                    if(this.fragment.listView.getAdapter() != this.fragment.adapter) {
                        this.fragment.adapter.bind(this.fragment.listView.dragHandler, this.fragment.self);
                        this.fragment.listView.setAdapter(this.fragment.adapter);
                    }
                    this.fragment.adapter.setData(this.fragment.stickers);
                    this.fragment.adapter.notifyDataSetChanged();
                }

                this.fragment.messageFragment.hideMessage();
            }
        }

    }

}
