/*
 * Lays out every row of its adapter at once: the list is measured with an AT_MOST height too large
 * to be a real limit, so it grows to the height of all its rows instead of scrolling.
 */
package com.soldelio.ui.dic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DicListView extends ListView {

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // measure with the full height of all items
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    protected DicListView() {
        super(null);
    }

    public DicListView(final Context context) {
        super(context);
    }

    public DicListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DicListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
