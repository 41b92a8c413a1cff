package com.soldelio.ocr.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows a {@link RotateBitmap} fitted into the view (the base matrix) and lets
 * subclasses zoom and pan on top of that (the supplementary matrix).
 */
abstract class ImageViewTouchBase extends ImageView {
    private static final float SCALE_RATE = 1.25F;

    // Fits the bitmap into the view, with its rotation.
    protected Matrix baseMatrix = new Matrix();
    // Zoom and pan applied by the user on top of the base matrix.
    protected Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    protected final RotateBitmap displayedBitmap = new RotateBitmap(null, 0);

    int thisWidth = -1;
    int thisHeight = -1;
    float maxZoom;

    // Set when a bitmap arrives before the first layout; run from onLayout.
    private Runnable onLayoutRunnable;

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thisWidth = right - left;
        thisHeight = bottom - top;
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        if (displayedBitmap.bitmap != null) {
            getProperBaseMatrix(displayedBitmap, baseMatrix, true);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, 0);
    }

    private void setImageBitmap(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        displayedBitmap.bitmap = bitmap;
        displayedBitmap.rotation = rotation;
    }

    public void clear() {
        setImageBitmapResetBase(null, true);
    }

    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
        setImageRotateBitmapResetBase(new RotateBitmap(bitmap, 0), resetSupp);
    }

    /**
     * Shows the bitmap fitted into the view; resetSupp drops any zoom and pan. Before the first
     * layout the work waits for onLayout.
     */
    public void setImageRotateBitmapResetBase(final RotateBitmap bitmap, final boolean resetSupp) {
        final int viewWidth = getWidth();
        if (viewWidth <= 0) {
            onLayoutRunnable = new Runnable() {
                public void run() {
                    setImageRotateBitmapResetBase(bitmap, resetSupp);
                }
            };
            return;
        }

        if (bitmap.bitmap != null) {
            getProperBaseMatrix(bitmap, baseMatrix, true);
            setImageBitmap(bitmap.bitmap, bitmap.rotation);
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }

        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = calculateMaxZoom();
    }

    /** Centres the image on both axes where it is smaller than the view. */
    protected void center() {
        final Bitmap bitmap = displayedBitmap.bitmap;
        if (bitmap == null) {
            return;
        }
        Matrix m = getImageViewMatrix();

        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        int viewHeight = getHeight();
        if (height < viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = getHeight() - rect.bottom;
        }

        int viewWidth = getWidth();
        if (width < viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }

        translateBy(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /** Current zoom on top of the fitted size (1 = fitted). */
    protected float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    protected float getScale() {
        return getScale(suppMatrix);
    }

    // Fits the bitmap into the view, keeping its aspect ratio and never enlarging it more than 3x.
    private void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix, boolean includeRotation) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        matrix.reset();

        if (w <= 0 || h <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        float widthScale = Math.min(viewWidth / w, 3.0F);
        float heightScale = Math.min(viewHeight / h, 3.0F);
        float scale = Math.min(widthScale, heightScale);

        if (includeRotation) {
            matrix.postConcat(bitmap.getRotateMatrix());
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    // Combines the base matrix and the supplementary matrix into the one shown.
    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** The shown matrix without the bitmap's rotation: maps crop (image) space to the view. */
    public Matrix getUnrotatedMatrix() {
        Matrix unrotated = new Matrix();
        getProperBaseMatrix(displayedBitmap, unrotated, false);
        unrotated.postConcat(suppMatrix);
        return unrotated;
    }

    protected float calculateMaxZoom() {
        if (displayedBitmap.bitmap == null) {
            return 1F;
        }
        float fw = (float) displayedBitmap.getWidth() / (float) thisWidth;
        float fh = (float) displayedBitmap.getHeight() / (float) thisHeight;
        return Math.max(fw, fh) * 4;
    }

    /** Zooms to scale (capped at maxZoom) around the given view point. */
    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        applyZoom(scale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center();
    }

    /** Applies the zoom to the supplementary matrix; subclasses follow it with their overlays. */
    protected void applyZoom(float scale, float centerX, float centerY) {
        float oldScale = getScale();
        float deltaScale = scale / oldScale;
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
    }

    protected void zoomIn() {
        zoomTo(getScale() * SCALE_RATE, getWidth() / 2F, getHeight() / 2F);
    }

    protected void zoomOut() {
        float scale = getScale() / SCALE_RATE;
        zoomTo(Math.max(1F, scale), getWidth() / 2F, getHeight() / 2F);
    }

    /** Moves the image by the given view pixels; subclasses follow it with their overlays. */
    protected void translateBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    protected void panBy(float dx, float dy) {
        translateBy(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}
