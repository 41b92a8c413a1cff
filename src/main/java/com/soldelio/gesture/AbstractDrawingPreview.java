package com.soldelio.gesture;

import android.graphics.Canvas;

/**
 * Something drawn over the keyboard by a DrawingPreviewPlacerView (the gesture trail).
 */
public abstract class AbstractDrawingPreview {
    /** The view that draws this preview; set when the preview is registered with it. */
    public DrawingPreviewPlacerView placerView;
    private boolean previewEnabled = true;

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    protected final void invalidateDrawingView() {
        if (placerView != null) {
            placerView.invalidate();
        }
    }

    /** Draws on the placer's canvas, already translated to the keyboard's origin. */
    public abstract void drawPreview(Canvas canvas);

    public void onDeallocateMemory() {
    }
}
