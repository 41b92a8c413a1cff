package com.soldelio.ocr.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

/**
 * The crop rectangle over the image: cropRect and imageRect are in image coordinates, drawRect
 * is cropRect mapped into the view by matrix. CropImageView draws it and edits it.
 */
class HighlightView {

    enum ModifyMode { None, Move, Grow }

    enum HandleMode { Changing, Always, Never }

    private static final float HANDLE_RADIUS_DP = 12F;
    private static final float OUTLINE_DP = 2F;
    private static final int DEFAULT_HIGHLIGHT_COLOR = 0xFF33B5E5;

    RectF cropRect;
    Rect drawRect;
    Matrix matrix;
    RectF imageRect;

    final Paint outsidePaint = new Paint();
    final Paint outlinePaint = new Paint();
    final Paint handlePaint = new Paint();

    View parentView;
    boolean showThirds;
    boolean showCircle;
    int highlightColor = DEFAULT_HIGHLIGHT_COLOR;

    ModifyMode modifyMode = ModifyMode.None;
    HandleMode handleMode = HandleMode.Changing;
    boolean maintainAspectRatio;
    float aspectRatio;
    float handleRadius;
    float outlineWidth;
    boolean focused;

    HighlightView(View context) {
        parentView = context;
        Context ctx = context.getContext();
        handleRadius = dpToPx(ctx, HANDLE_RADIUS_DP);
        outlineWidth = dpToPx(ctx, OUTLINE_DP);
    }

    private static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * @param m                   view matrix of the image (see ImageViewTouchBase#getUnrotatedMatrix)
     * @param imageRect           the whole image, in image coordinates
     * @param cropRect            the starting crop, in image coordinates
     * @param maintainAspectRatio keep cropRect's width/height ratio while growing
     */
    void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        matrix = new Matrix(m);
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        aspectRatio = this.cropRect.width() / this.cropRect.height();
        drawRect = computeLayout();

        outsidePaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(outlineWidth);
        handlePaint.setColor(highlightColor);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);
        modifyMode = ModifyMode.None;
    }

    void setFocus(boolean focused) {
        this.focused = focused;
    }

    boolean hasFocus() {
        return focused;
    }

    void setMode(ModifyMode mode) {
        if (mode != modifyMode) {
            modifyMode = mode;
            parentView.invalidate();
        }
    }

    /** The crop in the coordinates of the original (not sub-sampled) image. */
    Rect getScaledCropRect(float scale) {
        return new Rect((int) (cropRect.left * scale), (int) (cropRect.top * scale),
                (int) (cropRect.right * scale), (int) (cropRect.bottom * scale));
    }

    /** Maps the crop rectangle from image space into view space. */
    Rect computeLayout() {
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    void updateDrawRect() {
        drawRect = computeLayout();
    }

    void invalidate() {
        drawRect = computeLayout();
    }

    /**
     * Canvas.clipPath is not supported by hardware acceleration before API 18; API 11 to 17
     * hardware canvases draw the dark surround as four rectangles instead.
     */
    @SuppressLint("NewApi")
    static boolean isClipPathSupported(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return true;
        }
        return !canvas.isHardwareAccelerated();
    }
}
