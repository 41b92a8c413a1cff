/*
 * A FrameLayout that paints a mask drawable over its children after they have drawn, stretched to
 * the full view size on every draw. Both constructors call initMask, which sets a default radius
 * of 6 dp and loads the mask resource.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.soldelio.ime.R;

public class RoundedLayout extends FrameLayout {
    private Drawable maskDrawable;
    private float radius;
    private Path clipPath = new Path();

    public RoundedLayout(@NonNull Context context) {
        super(context);
        initMask();
    }

    public RoundedLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMask();
    }

    public void setRadius(float r) {
        radius = r;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the mask lies on top of them; its bounds are reset each time
        // to follow size changes.
        super.dispatchDraw(canvas);
        maskDrawable.setBounds(0, 0, getWidth(), getHeight());
        maskDrawable.draw(canvas);
    }

    private void initMask() {
        // The default radius is 6 dp, for example 12 px at density 2.
        radius = getContext().getResources().getDisplayMetrics().density * 6;
        maskDrawable = ContextCompat.getDrawable(getContext(), R.drawable.skin_image_mask);
    }
}
