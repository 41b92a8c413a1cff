package com.soldelio.skin2.adapter;

import android.text.TextUtils;

import com.soldelio.base.BaseDiffCallback;
import com.soldelio.skin2.model.SkinViewEntity;

import java.util.List;

/**
 * Items are matched by object identity, and contents are compared by id.
 */
public class SkinViewEntityDiffCallback extends BaseDiffCallback {

    public SkinViewEntityDiffCallback(List old, List now) {
        super(old, now);
    }

    @Override
    public final boolean isSameItem(Object oldItem, Object newItem) {
        SkinViewEntity oldEntity = (SkinViewEntity) oldItem;
        SkinViewEntity newEntity = (SkinViewEntity) newItem;
        // A new instance with the same id still counts as a different item, so the list treats it
        // as a removal plus an insertion.
        return oldEntity == newEntity;
    }

    @Override
    public final boolean isSameContent(Object oldItem, Object newItem) {
        SkinViewEntity oldEntity = (SkinViewEntity) oldItem;
        SkinViewEntity newEntity = (SkinViewEntity) newItem;
        if (oldEntity == newEntity) {
            return true;
        }
        if (oldEntity == null || newEntity == null) {
            return false;
        }
        // Only the id is compared, so changes to other fields are not reported as content changes.
        return TextUtils.equals(oldEntity.getId(), newEntity.getId());
    }
}
