/*
 * Records a jump of the current point and replays it onto a Path through moveTo.
 */
package com.soldelio.drawing;

import android.graphics.Path;

public class Move implements Action {

    private final float x;
    private final float y;

    public Move(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final void applyTo(Path path) {
        path.moveTo(this.x, this.y);
    }
}
