/*
 * An image view that can show a fill-style progress mask behind its image and covers everything
 * outside a centred circle with a translucent white layer. onLayout rebuilds the cutout bitmap
 * when the size changes, setProgress and setShowProgress trigger redraws, and onDraw layers
 * background and mask, then the image, then the cutout. The paints come from initPaints, which the
 * public constructors call.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带进度遮罩的圆形主题状态图片
 */
public class SkinStatusImageView extends ImageView {

    private boolean showProgress;
    /** Set while the card's theme is the one in use. */
    public boolean isUsing;
    /**
     * Expected between 0 and 1; the darkened part shrinks as it grows.
     */
    private float progress;

    private Paint maskPaint;
    private Paint backgroundPaint;
    private Bitmap cutoutBitmap;


    public void setProgress(float prog) {
        this.progress = prog;
        invalidate();
    }

    /** Whether the download progress mask is drawn (while the card's theme downloads). */
    public void setShowProgress(boolean show) {
        this.showProgress = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showProgress) {
            // White background first, then the top part darkened: with height 100 and progress
            // 0.3, the top 70 px get the mask.
            canvas.drawColor(backgroundPaint.getColor());
            canvas.drawRect(0, 0, getWidth(), getHeight() * (1.0f - progress), maskPaint);
        }
        super.onDraw(canvas);

        if (cutoutBitmap != null) {
            // Drawn with maskPaint, whose 0x80 alpha makes the cutout's white half transparent.
            canvas.drawBitmap(cutoutBitmap, 0, 0, maskPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height makes the view square at that height, e.g. 48 px gives 48 × 48 whatever
        // the width spec.
        if (mode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            int w = right - left;
            if (w > 0) {
                int h = bottom - top;
                if (h > 0) {
                    // The bitmap ends up white with a clear circle: SRC_OUT keeps paint only where
                    // the destination is transparent, so drawing the circle over white erases it.
                    cutoutBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cutoutBitmap);
                    canvas.drawColor(Color.WHITE);

                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                    paint.setAntiAlias(true);
                    paint.setColor(Color.BLUE);
                    // The radius is half the shorter side, e.g. 120 × 80 gives r 40 centred at
                    // (60, 40).
                    int r = (w < h ? w : h) >> 1;
                    canvas.drawCircle(w >> 1, h >> 1, r, paint);
                }
            }
        }
    }

    protected SkinStatusImageView() {
        super(null);
    }

    public SkinStatusImageView(Context context) {
        super(context);
        initPaints();
    }

    public SkinStatusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0x80000000);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
    }
}
