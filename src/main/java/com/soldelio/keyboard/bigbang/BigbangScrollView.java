package com.soldelio.keyboard.bigbang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * The vertical scroller of the big-bang words: holds one BigbangPanel and tells its listener the
 * scroll position, so the panel lays out only the rows in view.
 */
public class BigbangScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener listener;

    public BigbangScrollView(Context context) {
        super(context);
        setFillViewport(true);
    }

    public BigbangScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
    }

    /** Puts the panel in, full width. */
    public final void addPanel(BigbangPanel panel) {
        removeAllViews();
        addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (listener != null) {
            listener.onScroll(getScrollY());
        }
    }
}
