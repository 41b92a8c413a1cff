package com.soldelio.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent view over the window's content that draws the registered previews (the gesture
 * trail) at the keyboard's place, so a trail can go beyond the keyboard view's own bounds.
 */
public class DrawingPreviewPlacerView extends RelativeLayout {
    public final List<AbstractDrawingPreview> previews = new ArrayList<>();
    private final int[] origin = new int[2];
    private int keyboardWidth;
    private int keyboardHeight;

    public DrawingPreviewPlacerView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** Hardware layers draw the trail faster; software keeps it where acceleration is missing. */
    public void setHardwareAcceleratedDrawingEnabled(boolean enabled) {
        if (!enabled) {
            return;
        }
        Paint layerPaint = new Paint();
        layerPaint.setXfermode(null);
        setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
    }

    /** The keyboard's position in the window and its size. */
    public void setBounds(int[] originInWindow, int width, int height) {
        origin[0] = originInWindow[0];
        origin[1] = originInWindow[1];
        keyboardWidth = width;
        keyboardHeight = height;
    }

    public int getKeyboardWidth() {
        return keyboardWidth;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (AbstractDrawingPreview preview : previews) {
            preview.onDeallocateMemory();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(origin[0], origin[1]);
        for (AbstractDrawingPreview preview : previews) {
            if (preview.isPreviewEnabled()) {
                preview.drawPreview(canvas);
            }
        }
        canvas.translate(-origin[0], -origin[1]);
    }
}
