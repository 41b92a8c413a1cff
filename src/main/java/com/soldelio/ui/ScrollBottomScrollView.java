/*
 * ScrollView subclass that stores a ScrollBottomListener supplied through its setter; the listener
 * interface declares no methods, and the scroll-change override reads the view's height and scroll
 * range.
 */
package com.soldelio.ui;

import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {

    private ScrollBottomListener scrollBottomListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        getHeight();
        computeVerticalScrollRange();
    }


    public interface ScrollBottomListener {
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    protected ScrollBottomScrollView() {
        super(null);
    }

}
