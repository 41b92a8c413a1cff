/*
 * Custom view that plays an android.graphics.Movie as a loop. onMeasure picks one scale factor and
 * a size, onLayout centres the scaled frame, and onDraw picks the frame from elapsed uptime and
 * schedules the next one. Redraws are scheduled only while the visible flag is true; layout and
 * the three visibility callbacks keep that flag current. With no movie, the view measures to its
 * suggested minimum and draws nothing.
 */
package com.soldelio.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView
        extends View {
    /**
     * Static, so one value applies to every GifView. Above 1 it replaces the fitted scale, and
     * with fixedScale it is used as is.
     */
    private static float scaleLimit;
    private boolean fixedScale;
    private Movie movie;
    /**
     * Zero means no frame has played yet; the first unpaused draw sets it to the current uptime.
     */
    private long movieStart = 0L;
    private int currentTime;
    private int measuredWidth;
    private int measuredHeight;
    private float scale;
    private float offsetX;
    private float offsetY;
    private boolean visible;
    private Paint paint;
    /**
     * Volatile so a change from another thread is seen by the next onDraw. While paused, the last
     * frame is redrawn without scheduling another.
     */
    private volatile boolean paused;
    private int gifResource;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getGifResource() {
        return this.gifResource;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.movie != null) {
            int movieWidth = this.movie.width();
            int movieHeight = this.movie.height();
            float scaleH = 1.0F;
            // Each axis starts from 1, or from scaleLimit when scaleLimit is above 1 or fixedScale
            // is set.
            if (scaleLimit > 1.0F) {
                scaleH = scaleLimit;
            }
            if (this.fixedScale) {
                scaleH = scaleLimit;
            }
            // Mode 0 is UNSPECIFIED. Otherwise a movie larger than the allowed size sets the
            // ratio: a 400 px wide movie limited to 200 px gives scaleH 2.
            if (View.MeasureSpec.getMode(widthMeasureSpec) != 0) {
                int maximumWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleH = (float) movieWidth / maximumWidth;
                }
            }
            float scaleV = 1.0F;
            if (scaleLimit > 1.0F) {
                scaleV = scaleLimit;
            }
            if (this.fixedScale) {
                scaleV = scaleLimit;
            }
            if (View.MeasureSpec.getMode(heightMeasureSpec) != 0) {
                int maximumHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleV = (float) movieHeight / maximumHeight;
                }
            }
            // Fitted scale is the inverse of the larger ratio: ratios 2 and 1 give 0.5, so a
            // 400×200 movie measures 200×100.
            if (scaleLimit > 1.0F) {
                this.scale = scaleLimit;
            } else {
                this.scale = (1.0F / Math.max(scaleH, scaleV));
            }
            if (this.fixedScale) {
                this.scale = scaleLimit;
            }
            this.measuredWidth = ((int) (movieWidth * this.scale));
            this.measuredHeight = ((int) (movieHeight * this.scale));
            setMeasuredDimension(this.measuredWidth, this.measuredHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres the scaled frame: a 300 px wide view holding 200 px of movie gets offsetX 50.
        this.offsetX = ((getWidth() - this.measuredWidth) / 2.0F);
        this.offsetY = ((getHeight() - this.measuredHeight) / 2.0F);
        this.visible = (getVisibility() == View.VISIBLE);
    }

    protected void onDraw(Canvas canvas) {
        if (this.movie != null) {
            if (!this.paused) {
                long now = SystemClock.uptimeMillis();
                if (this.movieStart == 0L) {
                    this.movieStart = now;
                }
                int duration = this.movie.duration();
                // A zero duration becomes 1000 ms so the modulo below never divides by zero.
                if (duration == 0) {
                    duration = 1000;
                }
                // Elapsed time wraps into the loop: 2500 ms elapsed with a 1000 ms movie plays
                // frame time 500.
                this.currentTime = ((int) ((now - this.movieStart) % duration));
                drawMovie(canvas);
                refresh();
            } else {
                drawMovie(canvas);
            }
        }
    }

    @SuppressLint({"NewApi"})
    private void refresh() {
        // Only a visible view asks for another frame; on API 16 and later this is timed with the
        // display's next animation frame.
        if (this.visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void drawMovie(Canvas canvas) {
        this.movie.setTime(this.currentTime);
        // Flag 1 saves the matrix, so restore undoes the scale.
        canvas.save(1);

        canvas.scale(this.scale, this.scale);
        // The canvas is already scaled, so offsets are divided back into movie units: offsetX 50
        // at scale 0.5 becomes 100 and lands at 50 on screen.
        this.movie.draw(canvas, this.offsetX / this.scale, this.offsetY / this.scale, this.paint);
        canvas.restore();
    }

    @SuppressLint({"NewApi"})
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // A value of 1 means the screen is on; any other state stops redraw scheduling.
        this.visible = (screenState == 1);
        refresh();
    }

    @SuppressLint({"NewApi"})
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Zero is View.VISIBLE; any other visibility stops the animation loop until the view is
        // visible again.
        this.visible = (visibility == 0);
        refresh();
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Same rule for the window: redrawing resumes only once the window's visibility is 0.
        this.visible = (visibility == 0);
        refresh();
    }
}
