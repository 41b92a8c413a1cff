/*
 * Tints the previous and newly selected navigator views when the selection moves, skipping null
 * views and any tagged "Animoji": the previous view gets selectedColor and the new one
 * normalColor. Both views are cast to ImageView.
 */
package com.soldelio.keyboard.expression;

import android.view.View;
import android.widget.ImageView;

import com.soldelio.keyboard.emoji.EmojiNavigator;

public class NavigatorSelectListener implements EmojiNavigator.ViewSelectStateListener {
    final ExpressionAccessor accessor;

    public NavigatorSelectListener(ExpressionAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public final void onSelectionChanged(View lastSelected, View newSelected) {
        if (lastSelected != null && !ExpressionAccessor.isAnimojiView(lastSelected)) {
            ((ImageView) lastSelected).setColorFilter(accessor.selectedColor);
        }
        if (newSelected != null && !ExpressionAccessor.isAnimojiView(newSelected)) {
            ((ImageView) newSelected).setColorFilter(accessor.normalColor);
        }
    }
}
