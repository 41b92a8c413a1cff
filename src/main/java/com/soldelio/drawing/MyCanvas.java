package com.soldelio.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.MainThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * The doodle surface. Each finished stroke is kept in {@link #paths} (in drawing order) with the
 * brush it was drawn with; the stroke being drawn is {@link #currentPath}. The listener hears
 * the stroke count after every change, which drives the undo/reset/send buttons.
 */
public class MyCanvas extends View {

    public interface PathsChangedListener {
        void onPathsChanged(int pathsCount);
    }

    /** Brush of one stroke. */
    public static class PaintOptions {
        public final int color;
        public final float strokeWidth;

        public PaintOptions(int color, float strokeWidth) {
            this.color = color;
            this.strokeWidth = strokeWidth;
        }
    }

    private static final float TOUCH_TOLERANCE = 4f;

    public final LinkedHashMap<MyPath, PaintOptions> paths = new LinkedHashMap<>();
    public MyPath currentPath = new MyPath();
    /** Brush of the stroke being drawn; null between strokes. */
    public PaintOptions currentStroke;
    /** Raised while the board draws this view into the bitmap it sends. */
    public boolean exporting;

    private final Paint paint = new Paint();
    private PathsChangedListener listener;
    private int color;
    private float strokeWidth;
    private float lastX;
    private float lastY;
    private float startX;
    private float startY;

    public MyCanvas(Context context) {
        this(context, null);
    }

    public MyCanvas(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Config.init(context);
        color = Config.getBrushColor();
        strokeWidth = Config.getBrushWidth();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final void setListener(PathsChangedListener listener) {
        this.listener = listener;
    }

    @MainThread
    public final void notifyPathsChanged() {
        if (listener != null) {
            listener.onPathsChanged(paths.size());
        }
    }

    public final void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (java.util.Map.Entry<MyPath, PaintOptions> entry : paths.entrySet()) {
            applyOptions(entry.getValue());
            canvas.drawPath(entry.getKey(), paint);
        }
        if (currentStroke != null) {
            applyOptions(currentStroke);
            canvas.drawPath(currentPath, paint);
        }
    }

    private void applyOptions(PaintOptions options) {
        paint.setColor(options.color);
        paint.setStrokeWidth(options.strokeWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                actionDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                actionUp(x, y);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void actionDown(float x, float y) {
        currentPath = new MyPath();
        currentStroke = new PaintOptions(color, strokeWidth);
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void actionMove(float x, float y) {
        if (currentStroke == null) {
            return;
        }
        if (Math.abs(x - lastX) >= TOUCH_TOLERANCE || Math.abs(y - lastY) >= TOUCH_TOLERANCE) {
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void actionUp(float x, float y) {
        if (currentStroke == null) {
            return;
        }
        if (x == startX && y == startY) {
            // A tap draws a dot.
            currentPath.lineTo(x + 0.1f, y + 0.1f);
        } else {
            currentPath.lineTo(x, y);
        }
        paths.put(currentPath, currentStroke);
        currentPath = new MyPath();
        currentStroke = null;
        notifyPathsChanged();
    }
}
