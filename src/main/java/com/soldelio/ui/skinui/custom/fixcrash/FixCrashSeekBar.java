package com.soldelio.ui.skinui.custom.fixcrash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar of the custom theme editor, drawn by the view itself (the platform SeekBar crashed
 * with the editor's drawables on some devices): a strip ({@link #setDrawableBkg}), a filled part
 * up to the thumb ({@link #setDrawableProgress}) and a thumb ({@link #setThumb}). Progress runs
 * from 0 to max; each change by touch goes to the listener ({@link #setProgress} only places the
 * thumb, as the editor does when it opens).
 */
public class FixCrashSeekBar extends View {

    public interface OnProgressChangeListener {
        void onProgressChanged(FixCrashSeekBar seekBar, int progress);
    }

    private Drawable background;
    private Drawable progressDrawable;
    private SeekBarUtils.ThumbDrawable thumb;
    private OnProgressChangeListener listener;
    private int max = 100;
    private int progress;
    private int stripMargin;
    private int stripHeight;
    /** One-pixel-high copy of the strip, to read the color under the thumb. */
    private Bitmap stripSample;

    public FixCrashSeekBar(Context context) {
        super(context);
        init();
    }

    public FixCrashSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixCrashSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        stripHeight = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener l) {
        listener = l;
    }

    /** Sets the largest progress and the current progress (clamped to 0..max). */
    public void setRange(int max, int progress) {
        this.max = Math.max(1, max);
        this.progress = clamp(progress);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        int clamped = clamp(value);
        progress = clamped;
        invalidate();
    }

    public void setThumb(SeekBarUtils.ThumbDrawable drawable) {
        thumb = drawable;
        if (thumb != null) {
            thumb.setCallback(this);
        }
        requestLayout();
        invalidate();
    }

    public SeekBarUtils.ThumbDrawable getThumb() {
        return thumb;
    }

    public void setDrawableBkg(Drawable drawable) {
        background = drawable;
        stripSample = null;
        invalidate();
    }

    public void setDrawableProgress(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    /** Taller strip: its height in pixels (the bars with a color gradient use a wide strip). */
    public void setStripMargin(int margin) {
        stripMargin = margin;
        stripSample = null;
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == thumb || super.verifyDrawable(who);
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(max, value));
    }

    private int thumbSize() {
        return thumb != null ? thumb.getIntrinsicWidth() : 0;
    }

    private int trackLeft() {
        return getPaddingLeft() + thumbSize() / 2;
    }

    private int trackRight() {
        return getWidth() - getPaddingRight() - thumbSize() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = Math.max(thumbSize(), stripMargin > 0 ? stripMargin : stripHeight)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stripSample = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = trackLeft();
        int right = trackRight();
        if (right <= left) {
            return;
        }
        int strip = stripMargin > 0 ? stripMargin : stripHeight;
        int centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
        int top = centerY - strip / 2;
        int x = left + Math.round((right - left) * (progress / (float) max));
        if (background != null) {
            background.setBounds(left, top, right, top + strip);
            background.draw(canvas);
        }
        if (progressDrawable != null) {
            progressDrawable.setBounds(left, top, x, top + strip);
            progressDrawable.draw(canvas);
        }
        if (thumb != null) {
            if (thumb.isTinted()) {
                thumb.setColor(colorAt(x - left, right - left));
            }
            int half = thumbSize() / 2;
            thumb.setBounds(x - half, centerY - half, x + half, centerY + half);
            thumb.draw(canvas);
        }
    }

    /** The strip's color at the offset, white without a strip. */
    private int colorAt(int offset, int width) {
        if (background == null || width <= 0) {
            return 0xFFFFFFFF;
        }
        if (stripSample == null || stripSample.getWidth() != width) {
            stripSample = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(stripSample);
            android.graphics.Rect old = new android.graphics.Rect(background.getBounds());
            background.setBounds(0, 0, width, 1);
            background.draw(c);
            background.setBounds(old);
        }
        return stripSample.getPixel(Math.max(0, Math.min(width - 1, offset)), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int left = trackLeft();
                int width = trackRight() - left;
                if (width > 0) {
                    float fraction = (event.getX() - left) / width;
                    int value = clamp(Math.round(fraction * max));
                    if (value != progress) {
                        setProgress(value);
                        if (listener != null) {
                            listener.onProgressChanged(this, value);
                        }
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
