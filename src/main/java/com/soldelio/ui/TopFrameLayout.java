/*
 * Frame layout behind the top bars that paints a skin background under its children and stretches
 * every child to its own bounds. The drawable comes from the live skin or, when preview is set,
 * from the custom skin preview; reloadSkin reselects it and installs it as the view background on
 * the main thread.
 */
package com.soldelio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.soldelio.keyboard.interaction.SkinLoader;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.keyboard.resize.ResizeModifier;
import com.soldelio.utilities.CompatibilityUtils;

public class TopFrameLayout extends FrameLayout implements SkinLoader {
    /**
     * Only read by reloadSkin, so setPreview has no effect until the next reload.
     */
    private boolean preview;
    /**
     * Bound to the looper of the constructing thread; reloadSkin posts to it from other threads.
     */
    private Handler handler = new Handler();
    Drawable candidateBarDrawable = SkinAccessor$CandidateBar.getBackground();

    public TopFrameLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setPreview(final boolean preview) {
        this.preview = preview;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // The drawable is resized to the frame and drawn before the children so they paint over
        // it.
        if (candidateBarDrawable!= null) {
            ResizeModifier.FunctionBar.setSizeBounds(candidateBarDrawable, this.getWidth(), this.getHeight());
            candidateBarDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // A NoSuchMethodError from the base layout is logged and swallowed so the children below
        // are still placed.
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        // On a size or position change, each child is laid out at 0,0 filling the full frame.
        if (changed) {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; ++i) {
                getChildAt(i).layout(0, 0, right - left, bottom - top);
            }
        }
    }

    @Override
    public final void reloadSkin() {
        if (preview) {
            candidateBarDrawable = CustomSkinPreview.CandidateBar.getBackground();
        } else {
            candidateBarDrawable = SkinAccessor$CandidateBar.getBackground();
        }
        // The background may only be set on the main thread
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            CompatibilityUtils.setBackground(this, candidateBarDrawable);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CompatibilityUtils.setBackground(TopFrameLayout.this, candidateBarDrawable);
                }
            });
        }
    }
}
