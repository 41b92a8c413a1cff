package com.soldelio.gesture;

/**
 * How densely a gesture stroke's trail is sampled for drawing: points closer than
 * minSamplingDistance pixels to the last kept one are dropped, and at most maxPoints are kept.
 */
public final class GestureStrokeDrawingParams {
    public float minSamplingDistance = 2.0f;
    public int maxPoints = 512;

    public GestureStrokeDrawingParams() {
    }
}
