/*
 * Draws a divider drawable between the rows of a RecyclerView that uses a LinearLayoutManager, and
 * one more after the last visible row. getItemOffsets reserves space of the divider's intrinsic
 * height (vertical) or width (horizontal) before every item except the first. onDrawOver runs
 * after the children are drawn, so the divider is painted on top of them, starting at each child's
 * top edge (or left edge) less its margin. The orientation is read from the layout manager on
 * every call, and any other layout manager raises IllegalStateException.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * When true, the draw loop also paints a divider at the first visible child.
     */
    private boolean skipFirstDivider = false;
    /**
     * When true, a divider is drawn just past the last visible child; no offset is reserved for
     * it, so it covers whatever lies directly below that child.
     */
    private boolean drawLastDivider = false;

    private Drawable divider;

    private DividerItemDecoration(final Drawable divider) {
        this.divider = divider;
    }

    public DividerItemDecoration(final Drawable divider,final byte o) {
        this(divider);
        this.skipFirstDivider = false;
        this.drawLastDivider = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider == null) {
            return;
        }

        // Position 0 gets no space, and neither does a view with no adapter position (-1), so
        // there is one gap fewer than there are items.
        if (parent.getChildPosition(view) <= 0) {
            return;
        }

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // A divider with intrinsic height 1 moves every row after the first down by 1 px.
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }
        int orientation = getOrientation(parent);
        int childCount = parent.getChildCount();
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int size = 0;

        if (orientation == LinearLayoutManager.VERTICAL) {
            size = divider.getIntrinsicHeight();
            // In a vertical list the divider spans the parent's width inside its padding; in a
            // horizontal list it spans the height.
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else {
            size = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // The loop index counts visible children, not adapter positions.
        int startFrom = skipFirstDivider ? 0 : 1;
        for (int i = startFrom; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // With child top 50, topMargin 0 and size 1, the bounds run from y 50 to 51.
                top = child.getTop() - params.topMargin;
                bottom = top + size;
            } else {
                left = child.getLeft() - params.leftMargin;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        if (drawLastDivider && childCount > 0) {
            View child = parent.getChildAt(childCount - 1);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts just past the last child's bottom margin: bottom 300, margin 0 and size 1
                // give y 300 to 301.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + size;
            } else {
                left = child.getRight() + params.rightMargin;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    /**
     * Called on every offset and draw pass, so the orientation always follows the current layout
     * manager.
     */
    private static int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent
                    .getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
