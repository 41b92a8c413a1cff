/*
 * Shows an indeterminate animation by installing a LoadingDrawable as its background and starting
 * or stopping it as the view is attached, detached, shown or hidden. The constructor reads an
 * animation type and cycle length from attributes and asks LoadingRenderFactory for a matching
 * render. It then wraps that render in the drawable, and later size changes are forwarded to it as
 * bounds. A started flag pairs start and stop calls, so repeated lifecycle events do not restart
 * the animator.
 */
package com.soldelio.base.view.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.soldelio.base.view.loading.renders.LoadingDrawable;
import com.soldelio.base.view.loading.renders.LoadingRender;
import com.soldelio.base.view.loading.renders.LoadingRenderFactory;
import com.soldelio.ime.R;

/**
 * This view want to show many type of indeterminate state
 */

public class LoadingView extends View {

    private LoadingDrawable drawable;
    private boolean started;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If reading attributes throws, these stay at type 0 and a zero-length cycle. If the
        // attributes are merely absent, getInt supplies 0 and 1000 ms instead.
        int type = 0;
        int timeInMs = 0;
        try {
            TypedArray ta =context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
            type = ta.getInt(1, 0);
            timeInMs = ta.getInt(0, 1000);
            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingRender render = LoadingRenderFactory.create(context, type, attrs);
        drawable = new LoadingDrawable(render, timeInMs);
        // Drawn as the background, so onDraw needs no drawing of its own.
        setBackground(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (drawable != null) {
            // The new bounds reach the render's updateBounds through
            // LoadingDrawable.onBoundsChange, where HexagonRender and TimeRender recompute their
            // geometry.
            drawable.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only AT_MOST (wrap_content) dimensions are replaced by the drawable's intrinsic size,
        // while EXACTLY and UNSPECIFIED keep the default measurement. For example, an AT_MOST
        // width with a TimeRender whose hour hand is 50 px tall measures 120 px wide.
        if (widthSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.AT_MOST) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                width = drawable.getIntrinsicWidth();
            }
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = drawable.getIntrinsicHeight();
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also requires every ancestor to be visible, so a visible view under a hidden
        // parent stops its animation.
        final boolean start = visibility == VISIBLE && isShown();
        if (start) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // started only becomes true once a drawable exists to start.
        if (started) {
            return;
        }
        if (drawable != null) {
            drawable.start();
            started = true;
        }
    }

    private void stopAnimation() {
        if (started == false) {
            return;
        }
        // The flag is cleared even when drawable is null, so startAnimation can run again next
        // time.
        started = false;
        if (drawable != null) {
            drawable.stop();
        }
    }

    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    public void setColorFilter(int color) {
        // SRC_ATOP tints only pixels the render has drawn and leaves transparent areas
        // transparent. Each render decides whether to honor the filter, and HexagonRender and
        // TipiLoadingRender ignore it.
        setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }
}
