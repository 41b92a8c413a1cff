package com.soldelio.keyboard.views.bigclipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scroller of the big-clipboard text chips; it tells how far it can scroll, so dragging a
 * selection near its edges can scroll it.
 */
public class BigClipboardScrollView extends ScrollView {
    public BigClipboardScrollView(Context context) {
        super(context);
    }

    public BigClipboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigClipboardScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The largest scrollY: content height minus the visible height (0 when it all fits). */
    public int getMaxScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, child.getHeight() - visible);
    }
}
