package com.soldelio.base;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Base {@link DiffUtil.Callback} comparing the items of an old and a new list.
 */
public abstract class BaseDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> oldList;

    private final List<T> newList;

    public BaseDiffCallback(final List<T> oldList, final List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    private static <T> int sizeOf(final List<T> list) {
        return list == null ? 0 : list.size();
    }

    private static <T> T itemAt(final List<T> list, final int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        } else {
            return list.get(position);
        }
    }

    @Override
    public int getOldListSize() {
        return sizeOf(oldList);
    }

    @Override
    public int getNewListSize() {
        return sizeOf(newList);
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        final T oldItem = itemAt(oldList, oldItemPosition);
        final T newItem = itemAt(newList, newItemPosition);
        return isSameItem(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        return isSameContent(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    /**
     * Checks whether two items represent the same item.
     *
     * @param oldItem The item in the old list, may be null.
     * @param newItem The item in the new list, may be null.
     * @return True if the items are the same.
     */
    public abstract boolean isSameItem(final T oldItem, final T newItem);

    /**
     * Checks whether two items have the same data.
     *
     * @param oldItem the item from the old list
     * @param newItem the item from the new list
     * @return true if the contents of the items are the same
     */
    public abstract boolean isSameContent(final T oldItem, final T newItem);

}
