/*
 * Judges whether a drag from the setOrigin point is a horizontal cursor move; vertical drift over
 * half the threshold disables it until setOrigin runs again.
 */
package com.soldelio.keyboard.views.keyboard.event;

final class MoveCursorJudge {
    private final int threshold;

    private int originX;

    private int originY;

    private boolean active = true;

    public MoveCursorJudge(int threshold) {
        this.threshold = threshold;
    }

    public final boolean isCursorMoved(int x, int y) {
        if (!this.active) {
            return false;
        }

        // Integer division applies, so threshold 25 allows 12 px of vertical drift.
        if (Math.abs(y - this.originY) > this.threshold / 2) {
            this.active = false;
            return false;
        }

        if (Math.abs(x - this.originX) > this.threshold) {
            return true;
        }

        return false;
    }

    public final void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
        this.active = true;
    }
}
