package com.soldelio.keyboard.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The keyboard's wallpaper layer (R.id.wallpaper_bg in ime2). Its background is the skin's static
 * wallpaper; over it, it draws the tilt layers of a RootViewBackground and an animated overlay
 * (a GIF loaded by GifViewTarget), stretched over the whole view.
 */
public class WallpaperView extends View {
    @Nullable
    private RootViewBackground rootViewBackground;
    @Nullable
    private Drawable overlay;

    public WallpaperView(Context context) {
        super(context);
    }

    public WallpaperView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The tilt layers to draw; null removes them. */
    public final void setRootViewBackground(@Nullable RootViewBackground background) {
        this.rootViewBackground = background;
        invalidate();
    }

    @Nullable
    public final RootViewBackground getRootViewBackground() {
        return rootViewBackground;
    }

    /** The animated overlay; it is redrawn on each of its frames. */
    public final void setOverlayDrawable(@Nullable Drawable drawable) {
        if (overlay == drawable) {
            return;
        }
        if (overlay != null) {
            overlay.setCallback(null);
        }
        overlay = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setBounds(0, 0, getWidth(), getHeight());
        }
        invalidate();
    }

    @Nullable
    public final Drawable getOverlayDrawable() {
        return overlay;
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == overlay || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (overlay != null) {
            overlay.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rootViewBackground != null) {
            rootViewBackground.draw(this, canvas);
        }
        if (overlay != null) {
            overlay.draw(canvas);
        }
    }
}
