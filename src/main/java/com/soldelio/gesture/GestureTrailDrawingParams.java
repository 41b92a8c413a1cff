package com.soldelio.gesture;

import android.graphics.Color;

/**
 * Looks of the gesture trail: its width at the finger (startWidth) and at the tail (endWidth),
 * its colour, and how long a point stays before it fades out.
 */
public final class GestureTrailDrawingParams {
    public float startWidth = 12.0f;
    public float endWidth = 2.0f;
    public int color = Color.argb(0xCC, 0x4A, 0x90, 0xE2);
    /** Milliseconds a point is drawn fully before fading. */
    public int fadeoutStartDelay = 100;
    /** Milliseconds a point takes to fade out. */
    public int fadeoutDuration = 400;
    /** Redraw period while fading. */
    public int updateInterval = 20;

    public GestureTrailDrawingParams() {
    }
}
