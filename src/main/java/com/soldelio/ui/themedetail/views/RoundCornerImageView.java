/*
 * Image view that rounds its corners. onDraw renders the normal image into an offscreen bitmap,
 * erases the area outside each rounded corner with a DST_OUT mask paint, then copies the bitmap to
 * the real canvas. The four radii and both paints are set only by the two-argument constructor,
 * the one layout inflation calls; the other constructors leave every radius at 0, so no corner is
 * cut.
 */
package com.soldelio.ui.themedetail.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.soldelio.ime.R;

/**
 * 自定义imageview实现圆角
 *
 */

public class RoundCornerImageView extends AppCompatImageView {

    private int topLeftRadius = 0;

    private int topRightRadius = 0;

    private int bottomLeftRadius = 0;

    private int bottomRightRadius = 0;

    private Paint maskPaint;
    private Paint bitmapPaint;

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs){
        super(context, attrs);

        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent, so whatever the mask
        // path covers turns transparent in the bitmap; the white color only supplies opaque alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CornerRelativeLayout);

        // Indexes into the CornerRelativeLayout attribute array: 2 is read as top-left, 3 as
        // top-right, 0 as bottom-left and 1 as bottom-right; a missing attribute gives 0.
        topLeftRadius = (int) array.getDimension(2, 0);
        topRightRadius = (int) array.getDimension(3, 0);
        bottomLeftRadius = (int) array.getDimension(0, 0);
        bottomRightRadius = (int) array.getDimension(1, 0);

        array.recycle();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

    }

    @Override
    public void onDraw(Canvas canvas) {

        // A fresh bitmap the size of the view is made on each draw and recycled at the end, so the
        // erased corners do not punch through what is already on the real canvas.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        super.onDraw(bitmapCanvas);
        if (topLeftRadius > 0) {
            Path path = new Path();
            int x = 0;
            int y = 0;
            // For radius 10 the path runs from (0,10) to (0,0) to (10,0), then arcs
            // counterclockwise over the oval (0,0,20,20) from its top point back to (0,10);
            // closing it leaves the corner square minus the quarter circle.
            path.moveTo(x, y + topLeftRadius);
            path.lineTo(x, y);
            path.lineTo(x + topLeftRadius, y);
            path.arcTo(new RectF(x, y, x + topLeftRadius * 2, y + topLeftRadius * 2), -90, -90);
            path.close();
            bitmapCanvas.drawPath(path, maskPaint);
        }

        if (topRightRadius > 0) {
            Path path = new Path();
            int y = 0;
            path.moveTo(getWidth(), y + topRightRadius);
            path.lineTo(getWidth(), y);
            path.lineTo(getWidth() - topRightRadius, y);
            // The same shape mirrored: the arc runs clockwise from the top point to the right
            // point of the oval in the top-right corner.
            path.arcTo(new RectF(getWidth() - topRightRadius * 2, y, getWidth(), y + topRightRadius * 2), -90, 90);
            path.close();
            bitmapCanvas.drawPath(path, maskPaint);
        }

        if (bottomLeftRadius > 0) {
            Path path = new Path();
            int x = 0;
            path.moveTo(x, getHeight() - bottomLeftRadius);
            path.lineTo(x, getHeight());
            path.lineTo(x + bottomLeftRadius, getHeight());
            path.arcTo(new RectF(x, getHeight() - bottomLeftRadius * 2, x + bottomLeftRadius * 2, getHeight()), 90, 90);
            path.close();
            bitmapCanvas.drawPath(path, maskPaint);
        }

        if (bottomRightRadius > 0) {
            Path path = new Path();
            path.moveTo(getWidth() - bottomRightRadius, getHeight());
            path.lineTo(getWidth(), getHeight());
            path.lineTo(getWidth(), getHeight() - bottomRightRadius);
            path.arcTo(new RectF(getWidth() - bottomRightRadius * 2, getHeight() - bottomRightRadius * 2, getWidth(), getHeight()), 0, 90);
            path.close();
            bitmapCanvas.drawPath(path, maskPaint);
        }

        // bitmapPaint has no transfer mode, so the masked bitmap is drawn with normal blending.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }
}
