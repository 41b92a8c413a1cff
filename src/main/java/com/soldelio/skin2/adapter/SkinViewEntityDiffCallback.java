package com.soldelio.skin2.adapter;

import android.text.TextUtils;

import com.soldelio.base.BaseDiffCallback;
import com.soldelio.skin2.model.SkinViewEntity;

import java.util.List;

/**
 * Items with an id are matched by id, others by identity; contents are compared with equals.
 */
public class SkinViewEntityDiffCallback extends BaseDiffCallback {

    public SkinViewEntityDiffCallback(List old, List now) {
        super(old, now);
    }

    @Override
    public final boolean isSameItem(Object oldItem, Object newItem) {
        SkinViewEntity oldEntity = (SkinViewEntity) oldItem;
        SkinViewEntity newEntity = (SkinViewEntity) newItem;
        // A new instance with the same id counts as the same item; rows without an id (titles,
        // collections, ads) only match themselves.
        if (oldEntity == newEntity) {
            return true;
        }
        if (oldEntity == null || newEntity == null || oldEntity.getId() == null) {
            return false;
        }
        return TextUtils.equals(oldEntity.getId(), newEntity.getId());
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
        // The whole entity is compared, so changes to other fields are reported as content changes.
        return oldEntity.equals(newEntity);
    }
}
