package com.soldelio.ui.skinui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The picture of {@link CropImage}: the bitmap fitted into the view and turned by its rotation,
 * with the crop boxes ({@link HighlightView}) drawn over it. One finger moves a box, or resizes it
 * from an edge.
 */
public class CropImageView extends ImageView {

    /** The CropImage screen showing this view. */
    public Context mContext;
    /** Edge flags (HighlightView.GROW_* or MOVE) of the running touch, 0 when none. */
    public int mMotionEdge;
    public final ArrayList<HighlightView> HighlightViews = new ArrayList<HighlightView>();

    /** Fits the turned bitmap into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The pan on top of the fit (see center). */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private Bitmap bitmap;
    private int rotation;
    /** A bitmap set before the view had a size; shown at the next layout. */
    private Runnable pendingLayout;

    private HighlightView motionView;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows bitmap turned by rotation degrees (a multiple of 90), fitted into the view; resetSupp
     * drops an earlier pan.
     */
    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp, final int rotation) {
        if (getWidth() <= 0) {
            pendingLayout = new Runnable() {
                @Override
                public void run() {
                    setImageBitmapResetBase(bitmap, resetSupp, rotation);
                }
            };
            return;
        }
        this.bitmap = bitmap;
        this.rotation = rotation;
        super.setImageBitmap(bitmap);
        computeBaseMatrix();
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    private void computeBaseMatrix() {
        baseMatrix.reset();
        if (bitmap == null) {
            return;
        }
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        boolean swapped = rotation / 90 % 2 != 0;
        float turnedWidth = swapped ? h : w;
        float turnedHeight = swapped ? w : h;
        // Fit inside the view, enlarging small pictures at most 3 times.
        float scale = Math.min(Math.min(viewWidth / turnedWidth, viewHeight / turnedHeight), 3F);
        baseMatrix.postTranslate(-w / 2F, -h / 2F);
        baseMatrix.postRotate(rotation);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate(viewWidth / 2F, viewHeight / 2F);
    }

    /** Bitmap to view coordinates. */
    Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** The zoom over the fitted picture; 1 while it is not zoomed. */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Centres the picture in the view along the axes asked for (when it is smaller than the view). */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
        syncHighlights();
    }

    /** Adds a crop box; its matrix follows the picture from now on. */
    public void add(HighlightView hv) {
        HighlightViews.add(hv);
        if (getWidth() > 0 && bitmap != null) {
            hv.matrix.set(getImageViewMatrix());
            hv.drawRect = hv.computeLayout();
        }
        invalidate();
    }

    private void syncHighlights() {
        for (HighlightView hv : HighlightViews) {
            hv.matrix.set(getImageViewMatrix());
            hv.drawRect = hv.computeLayout();
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable pending = pendingLayout;
        pendingLayout = null;
        if (pending != null) {
            pending.run();
        } else if (bitmap != null) {
            computeBaseMatrix();
            setImageMatrix(getImageViewMatrix());
        }
        if (bitmap != null) {
            syncHighlights();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : HighlightViews) {
            hv.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                for (HighlightView hv : HighlightViews) {
                    int edge = hv.getHit(x, y);
                    if (edge != HighlightView.GROW_NONE) {
                        mMotionEdge = edge;
                        motionView = hv;
                        lastX = x;
                        lastY = y;
                        hv.setMode(edge == HighlightView.MOVE
                                ? HighlightView.ModifyMode.Move : HighlightView.ModifyMode.Grow);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionView != null) {
                    motionView.handleMotion(mMotionEdge, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (motionView != null) {
                    motionView.setMode(HighlightView.ModifyMode.None);
                }
                motionView = null;
                mMotionEdge = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
