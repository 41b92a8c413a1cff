/*
 * Wraps one list item child so its height can differ from the child's: measurement takes width and
 * height from the specs, except that an unspecified height uses a positive layout-param height or
 * else the child's own height, and layout pins the child to the top or bottom edge according to
 * gravity.
 */
package com.soldelio.utilities.drag;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class DragSortItemView extends ViewGroup {

    private int gravity = Gravity.TOP;

    public DragSortItemView(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }

        if (gravity == Gravity.TOP) {
            child.layout(0, 0, getMeasuredWidth(), child.getMeasuredHeight());
        } else {
            // Any gravity other than TOP aligns bottoms: a 100-pixel wrapper with a 60-pixel child
            // lays the child at 40 to 100.
            child.layout(0, getMeasuredHeight() - child.getMeasuredHeight(),
                    getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        View child = getChildAt(0);
        if (child == null) {
            // Without a child the wrapper takes no height.
            setMeasuredDimension(width, 0);
            return;
        }

        // The child is measured with unspecified height so its natural height is known, but only
        // when it asked for layout.
        if (child.isLayoutRequested()) {
            measureChild(child, widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        if (mode == MeasureSpec.UNSPECIFIED) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp.height > 0) {
                height = lp.height;
            } else {
                height = child.getMeasuredHeight();
            }
        }

        setMeasuredDimension(width, height);
    }

}
