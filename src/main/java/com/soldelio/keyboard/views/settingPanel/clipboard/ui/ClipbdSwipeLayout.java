/*
 * Lets a row be dragged sideways to reveal a hidden view, then snaps it fully open or fully shut.
 * The first child is laid out just past the trailing edge (the right edge, or the left edge in
 * RTL) and comes into view as the whole layout scrolls horizontally. On ACTION_DOWN,
 * onInterceptTouchEvent records the press position, the starting scroll and the surface width. It
 * claims the gesture once the finger has moved mostly sideways beyond the touch slop. onTouchEvent
 * then uses those saved values to follow the finger and, on release, animates to the nearer end.
 * status goes from DRAG to FLIPING and, when the animation finishes, ends as OPEN or NORMAL.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.soldelio.utilities.LayoutUtils;

public class ClipbdSwipeLayout extends FrameLayout {

    public enum Status {
        NORMAL, DRAG, FLIPING, OPEN
    }


    /**
     * Scaled touch slop from ViewConfiguration: a horizontal move must exceed this many pixels
     * before the drag is taken from the children.
     */
    private final int touchSlop;
    /**
     * When false, onInterceptTouchEvent returns false at once, so no drag starts and the saved
     * press values are not refreshed.
     */
    private boolean swipeEnabled = true;

    public Status status = Status.NORMAL;

    /**
     * Press coordinates saved on ACTION_DOWN; every move and release distance is measured from
     * downX.
     */
    private float downX = -1;
    private float downY = -1;

    /**
     * Scroll offset at the moment of the press, so a drag on a row that is already open continues
     * from surfaceWidth (or -surfaceWidth) instead of jumping back to 0.
     */
    public int scrollStart = 0;

    /**
     * Width of the surface view, read on ACTION_DOWN; it bounds the scroll range and gives the
     * half-way point that decides between open and closed.
     */
    private int surfaceWidth ;
    /**
     * Read once in the constructor; it chooses which side the surface sits on and whether the
     * scroll range is positive or negative.
     */
    public boolean rtl;

    public ClipbdSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.rtl = LayoutUtils.isRtl();
    }

    public void setSwipeEnabled(final boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public View getSurfaceView() {
        if (getChildCount() == 0) {
            return null;
        }
        return getChildAt(0);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final View surfaceView = getSurfaceView();
        if (surfaceView == null) {
            return;
        }

        // The surface view sits just outside the visible area and is revealed by scrolling
        if(!this.rtl) {
            // LTR: the surface starts at x = this layout's width, so scrollX = surfaceWidth brings
            // it fully into view.
            surfaceView.layout(right - left, 0,
                    right - left + surfaceView.getMeasuredWidth(), bottom - top);
        }else {
            // RTL: the surface ends at x = 0, so it is reached with negative scrollX down to
            // -surfaceWidth.
            surfaceView.layout(-surfaceView.getMeasuredWidth(), 0,
                    0, bottom - top);
        }
    }



    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        boolean shouldIntercept = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                scrollStart = getScrollX();
                surfaceWidth = getSurfaceView().getWidth();
                status = Status.DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = event.getX();
                final float dy = event.getY();
                final float absDx = Math.abs(dx - downX);
                final float absDy = Math.abs(dy - downY);
                // Claims only a mostly horizontal move past the slop: with a slop of 8, dx 20 and
                // dy 5 intercepts, while dx 20 and dy 30 leaves the gesture to the children or to
                // a vertical scroll.
                if (absDx > absDy && absDx > touchSlop) {
                    shouldIntercept = true;
                }
                break;
        }

        if (shouldIntercept) {
            final ViewParent parent = getParent();
            if (parent != null) {
                // Stops an enclosing view from taking the gesture back once this row has claimed
                // it.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving toward the start edge gives a negative distance and a larger
                // scrollX: in LTR with scrollStart 0, a finger 120 px to the left gives distance
                // -120 and dstX 120, which is then clamped to 0..surfaceWidth.
                final int distance = Math.round(event.getX() - downX);
                final int dstX = clampScrollX(Math.round(scrollStart - distance));
                scrollTo(dstX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final int up = Math.round(event.getX() - downX);
                final int currentX = clampScrollX(Math.round(scrollStart - up));
                final int targetX;
                final boolean open;

                // Snap open once the surface is more than half revealed
                if(this.rtl){
                    // The RTL range is -surfaceWidth..0: with surfaceWidth 200, currentX -120 is
                    // below -100 and snaps to -200 (open), while -80 snaps back to 0.
                    if(currentX >= - surfaceWidth / 2){
                        targetX = 0;
                        open = false;
                    }else{
                        targetX = -surfaceWidth;
                        open = true;
                    }
                }else{
                    // With surfaceWidth 200, a currentX of 100 or less closes to 0 and 120 opens
                    // to 200; integer division makes the threshold 100 for a width of 201 as well.
                    if (currentX <= surfaceWidth / 2) {
                        targetX = 0;
                        open = false;
                    } else {
                        targetX = surfaceWidth;
                        open = true;
                    }
                }


                getSurfaceView();
                // Starts from the released position rather than from scrollStart, so the row keeps
                // moving smoothly; each frame calls scrollTo with the value interpolated over 300
                // ms.
                ValueAnimator animator = ValueAnimator.ofInt(currentX, targetX);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        final int position = (Integer) animation.getAnimatedValue();
                        scrollTo(position, 0);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        if (open) {
                            status = Status.OPEN;
                        } else {
                            status = Status.NORMAL;
                        }
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {

                    }
                });
                animator.start();
                // Set right after start() while the animation runs; onAnimationEnd later replaces
                // it with OPEN or NORMAL, as chosen at release.
                status = Status.FLIPING;

                break;
        }

        // Move and up events come here only after onInterceptTouchEvent has returned true, which
        // is why the values it saved on ACTION_DOWN are already set.
        return super.onTouchEvent(event);
    }


    /**
     * Keeps a proposed scrollX inside the reveal range, 0..surfaceWidth in LTR and
     * -surfaceWidth..0 in RTL; in LTR with width 200, -30 maps to 0 and 250 maps to 200.
     */
    private int clampScrollX(final int orignal) {
        final int dst;
        if(this.rtl) {
            if (orignal > 0) {
                dst = 0;
            } else if (orignal < -surfaceWidth) {
                dst = -surfaceWidth;
            } else {
                dst = orignal;
            }
            return dst;
        }else{
            if (orignal < 0) {
                dst = 0;
            } else if (orignal > surfaceWidth) {
                dst = surfaceWidth;
            } else {
                dst = orignal;
            }
            return dst;
        }
    }
}
