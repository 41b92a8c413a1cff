/*
 * A floating action button behaviour that hides the button while content scrolls down and shows it
 * again on scroll up. onStartNestedScroll accepts vertical nested scrolls so that onNestedScroll
 * is called for them. onNestedScroll then uses the sign of the consumed vertical distance and the
 * button's current visibility to choose between hide and show.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    /**
     * This two-argument constructor lets CoordinatorLayout create the behaviour from a layout
     * attribute; the arguments are not used.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        FloatingActionButton fb = child;
        // Accepting vertical scrolls is what subscribes this behaviour to the onNestedScroll calls
        // below.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, fb, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        FloatingActionButton fb = child;
        super.onNestedScroll(coordinatorLayout, fb, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed, meaning content moved up, hides a visible button. A negative one
        // shows a button that is not visible, and zero changes nothing.
        if (dyConsumed > 0 && fb.getVisibility() == View.VISIBLE) {
            fb.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    // Keep the hidden button INVISIBLE rather than GONE so nested scrolls still reach it.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && fb.getVisibility() != View.VISIBLE){
            fb.show();
        }
    }
}
