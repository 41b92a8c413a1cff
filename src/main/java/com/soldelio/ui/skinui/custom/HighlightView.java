package com.soldelio.ui.skinui.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop box of {@link CropImageView}. cropRect and imageRect are in bitmap coordinates;
 * drawRect is cropRect mapped into the view by matrix. The area around the box is shaded with
 * focusPaint (selected) or noFocusPaint, the box outlined with outlinePaint.
 */
public class HighlightView {

    public enum ModifyMode { None, Move, Grow }

    /** Hit flags: nothing, an edge (combinable), or inside the box. */
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 2;
    public static final int GROW_RIGHT_EDGE = 4;
    public static final int GROW_TOP_EDGE = 8;
    public static final int GROW_BOTTOM_EDGE = 16;
    public static final int MOVE = 32;

    /** How far from an edge (view pixels) a touch still takes that edge. */
    private static final float HYSTERESIS = 40F;
    /** The smallest box side, in view pixels. */
    private static final float MIN_SIDE = 25F;

    private final View view;

    public Matrix matrix = new Matrix();
    public RectF cropRect;
    public RectF imageRect;
    public Rect drawRect;
    public boolean maintainAspectRatio;
    public boolean circle;
    public float initialAspectRatio;
    /** Screen width over keyboard width, the ratio the box was built with. */
    public float scaleRatio;
    /** The picture's rotation in degrees. */
    public int cropRotateDegree;
    public final Paint focusPaint = new Paint();
    public final Paint noFocusPaint = new Paint();
    public final Paint outlinePaint = new Paint();
    public ModifyMode mode = ModifyMode.None;
    public boolean focused;

    public HighlightView(View view) {
        this.view = view;
        outlinePaint.setColor(Color.WHITE);
    }

    public void select() {
        focused = true;
        view.invalidate();
    }

    void setMode(ModifyMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /** cropRect in view coordinates. */
    public Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    void draw(Canvas canvas) {
        if (drawRect == null) {
            return;
        }
        Paint shade = focused ? focusPaint : noFocusPaint;
        int width = view.getWidth();
        int height = view.getHeight();
        canvas.drawRect(0, 0, width, drawRect.top, shade);
        canvas.drawRect(0, drawRect.bottom, width, height, shade);
        canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, shade);
        canvas.drawRect(drawRect.right, drawRect.top, width, drawRect.bottom, shade);
        canvas.drawRect(drawRect, outlinePaint);
    }

    /** What a touch at (x, y) in view coordinates takes hold of. */
    int getHit(float x, float y) {
        Rect r = computeLayout();
        boolean verticalCheck = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean horizontalCheck = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        int hit = GROW_NONE;
        if (Math.abs(r.left - x) < HYSTERESIS && verticalCheck) {
            hit |= GROW_LEFT_EDGE;
        }
        if (Math.abs(r.right - x) < HYSTERESIS && verticalCheck) {
            hit |= GROW_RIGHT_EDGE;
        }
        if (Math.abs(r.top - y) < HYSTERESIS && horizontalCheck) {
            hit |= GROW_TOP_EDGE;
        }
        if (Math.abs(r.bottom - y) < HYSTERESIS && horizontalCheck) {
            hit |= GROW_BOTTOM_EDGE;
        }
        if (hit == GROW_NONE && r.contains((int) x, (int) y)) {
            hit = MOVE;
        }
        return hit;
    }

    /**
     * Moves the box by (dx, dy) view pixels, or grows it from the edges in edge (both sides alike,
     * keeping the aspect ratio when asked). The box stays inside the picture.
     */
    void handleMotion(int edge, float dx, float dy) {
        RectF screen = new RectF(computeLayout());
        if (edge == MOVE) {
            screen.offset(dx, dy);
        } else {
            if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
                dx = 0;
            }
            if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
                dy = 0;
            }
            float xDelta = (edge & GROW_LEFT_EDGE) != 0 ? -dx : dx;
            float yDelta = (edge & GROW_TOP_EDGE) != 0 ? -dy : dy;
            if (maintainAspectRatio && screen.height() > 0) {
                float ratio = screen.width() / screen.height();
                if (xDelta != 0) {
                    yDelta = xDelta / ratio;
                } else if (yDelta != 0) {
                    xDelta = yDelta * ratio;
                }
            }
            screen.inset(-xDelta, -yDelta);
            if (screen.width() < MIN_SIDE || screen.height() < MIN_SIDE) {
                return;
            }
        }
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return;
        }
        RectF r = new RectF(screen);
        inverse.mapRect(r);
        if (edge == MOVE) {
            float offsetX = 0;
            float offsetY = 0;
            if (r.left < imageRect.left) {
                offsetX = imageRect.left - r.left;
            } else if (r.right > imageRect.right) {
                offsetX = imageRect.right - r.right;
            }
            if (r.top < imageRect.top) {
                offsetY = imageRect.top - r.top;
            } else if (r.bottom > imageRect.bottom) {
                offsetY = imageRect.bottom - r.bottom;
            }
            r.offset(offsetX, offsetY);
        } else if (!imageRect.contains(r)) {
            return;
        }
        cropRect.set(r);
        drawRect = computeLayout();
        view.invalidate();
    }
}
