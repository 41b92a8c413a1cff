/*
 * A LinearLayout that clips itself and its children to a rounded rectangle and paints a fixed
 * badge in the top-left corner over the children. The same radius shapes both the clip path and a
 * GradientDrawable background. The clip path is first built by the first layout after each attach,
 * and later size changes rebuild it; laidOut gates those rebuilds.
 */
package com.soldelio.ads.viewbuilder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.soldelio.ime.R;

public class RoundedLayout extends LinearLayout {

    private Path clipPath = new Path();
    private final Paint strokePaint = new Paint();
    private final RectF bounds = new RectF();
    private float density;
    /**
     * Eight values, an x and a y radius for each corner; buildCornerRadii refills and returns this
     * same array on every call.
     */
    private final float[] cornerRadii = new float[8];
    private boolean laidOut = false;
    //默认的圆角半径20
    private int cornerRadius = 20;

    private android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();

    /**
     * top ad icon
     */
    private Drawable adIconDrawable;

    public RoundedLayout(Context context) {
        super(context);
        init(context);
    }

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundedLayout(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor init stops here, so there is no rounded background or badge and
        // density stays zero.
        if (isInEditMode()) {
            return;
        }
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        background.setCornerRadii(buildCornerRadii(cornerRadius));
        adIconDrawable = ContextCompat.getDrawable(context, R.drawable.top_ad_icon);
        density = getResources().getDisplayMetrics().density;
        super.setBackgroundDrawable(background);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // During the first layout onSizeChanged runs before onLayout, while laidOut is still
        // false, so the path is first built in onLayout.
        bounds.set(0, 0, w, h);
        updateClipPath();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Set the size of the bounds
        bounds.set(0, 0, right - left, bottom - top);
        if (!laidOut) {
            laidOut = true;
            updateClipPath();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching forces the next layout to rebuild the path even if the size has not changed.
        laidOut = false;
    }

    private void updateClipPath() {
        if (!laidOut) {
            return;
        }

        // The radius is in raw pixels, so 20 stays 20 px whatever the screen density.
        float roundPixel = cornerRadius;
        clipPath.reset();
        clipPath.addRoundRect(bounds, buildCornerRadii(roundPixel), Path.Direction.CW);
        clipPath.close();
        background.setCornerRadii(buildCornerRadii(roundPixel));
    }

    private float[] buildCornerRadii(float radius) {
        cornerRadii[0] = radius;
        cornerRadii[1] = radius;
        cornerRadii[2] = radius;
        cornerRadii[3] = radius;
        cornerRadii[4] = radius;
        cornerRadii[5] = radius;
        cornerRadii[6] = radius;
        cornerRadii[7] = radius;
        return cornerRadii;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * draws the ad icon on top of the child views.
     *
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (adIconDrawable != null) {
            // The badge sits 10 px from the top and left edges and is 20 by 14 dp; at density 2
            // its bounds are 10, 10, 50, 38. Drawing it after the children keeps it on top of
            // them.
            adIconDrawable.setBounds(10, 10, (int) (20 * density) + 10, (int) (14 * density) + 10);
            adIconDrawable.draw(canvas);
        }
    }
}
