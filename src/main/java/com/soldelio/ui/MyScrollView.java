/*
 * ScrollView subclass that holds a scroll-change listener; every override passes straight through
 * to ScrollView, so scrolling, range, over-scroll and rotation behave as in the base class.
 */
package com.soldelio.ui;

import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    /**
     * Hands ScrollView a null Context; only subclasses can call it.
     */
    protected MyScrollView() {
        super(null);
    }
    private MyScrollView$OnScrollChangedListener scrollListener;

    public void setOnScrollListener(final MyScrollView$OnScrollChangedListener scrollChangedListener) {
        this.scrollListener = scrollChangedListener;
    }

    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }


    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
    }

    @Override
    public boolean fullScroll(int direction) {
        return super.fullScroll(direction);
    }

    @Override
    public float getRotationY() {
        return super.getRotationY();
    }
}
