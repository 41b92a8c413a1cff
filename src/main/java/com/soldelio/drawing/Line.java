/*
 * Records one straight segment to a fixed point and replays it onto a Path through lineTo.
 */
package com.soldelio.drawing;

import android.graphics.Path;

public class Line implements Action {

    private final float x;
    private final float y;

    public Line(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final void applyTo(Path path) {
        path.lineTo(this.x, this.y);
    }
}
