package com.soldelio.drawing;

import android.graphics.Path;

/**
 * A quadratic curve through (x1, y1) to (x2, y2), recorded so a MyPath can be rebuilt.
 */
public class Quad implements Action {
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public Quad(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public final void applyTo(Path path) {
        path.quadTo(this.x1, this.y1, this.x2, this.y2);
    }
}
