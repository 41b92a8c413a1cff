/*
 * Recolors emoji category icons when the navigator's selection moves, but returns at once on the
 * sticker, GIF and emoji-group pages, whose strips are tinted elsewhere. Each ImageView has its
 * filter cleared and set again: the previous view gets selectedTextColor and the new one
 * textColor.
 */
package com.soldelio.keyboard.expression;

import android.view.View;
import android.widget.ImageView;

import com.soldelio.keyboard.emoji.EmojiNavigator;

public class CategorySelectListener implements EmojiNavigator.ViewSelectStateListener {
    final ExpressionAccessor accessor;

    public CategorySelectListener(ExpressionAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public final void onSelectionChanged(View lastSelected, View newSelected) {
        if ("CATEGORY_STICKER".equals(accessor.navigator.getCurrentCategory())) {
            return;
        }

        if ("CATEGORY_GIF".equals(accessor.navigator.getCurrentCategory())) {
            return;
        }

        if ("CATEGORY_EMOJI_GROUP".equals(accessor.navigator.getCurrentCategory())) {
            return;
        }

        // Views that are not ImageViews, such as text tabs, are left unchanged.
        if (lastSelected != null && lastSelected instanceof ImageView) {
            ImageView imageView = (ImageView) lastSelected;
            imageView.clearColorFilter();
            imageView.setColorFilter(accessor.selectedTextColor);
        }
        if (newSelected != null && newSelected instanceof ImageView) {
            ImageView imageView = (ImageView) newSelected;
            imageView.clearColorFilter();
            imageView.setColorFilter(accessor.textColor);
        }
    }
}
