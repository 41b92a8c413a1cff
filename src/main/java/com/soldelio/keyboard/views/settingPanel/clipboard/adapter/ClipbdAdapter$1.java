/*
 * Compares two snapshots of clipboard strings for RecyclerView's DiffUtil, treating items as the
 * same when their text matches. Contents count as unchanged only when the matching text also sits
 * at the same position, so a clip that moved is reported as changed and gets rebound. Rebinding
 * matters here because the delete button's tag holds the row position.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.adapter;

import android.support.v7.util.DiffUtil;

import com.soldelio.keyboard.views.keyboard.utils.StringUtils;

import java.util.List;

public class ClipbdAdapter$1 extends DiffUtil.Callback {
    final ClipbdAdapter adapter;
    final List oldList;
    final List newList;

    public ClipbdAdapter$1(ClipbdAdapter adapter, List oldList, List newList) {
        super();
        this.adapter = adapter;
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Elements are cast to CharSequence, so both lists must hold strings or other char
        // sequences.
        return StringUtils.contentEquals((CharSequence) oldList.get(oldItemPosition), (CharSequence) newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItemPosition == newItemPosition && areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
