/*
 * Tracks a drag that start() begins at a recorded point. exceedsThreshold is true only while
 * started with both coordinates set and the horizontal distance above the threshold. reset()
 * returns everything to the unset -1 state.
 */
package com.soldelio.keyboard.views.keyboard.event;

import com.soldelio.debug.SLog;

public final class SpaceKeyJudge {
    private static final String logTag = "SpaceKeyJudge";

    public int startX = -1;

    private int startY = -1;

    public boolean started = false;

    private final int threshold;

    public SpaceKeyJudge(int threshold) {
        this.threshold = threshold;
    }

    public final boolean exceedsThreshold(int curX) {
        if (!started || startX == -1 || startY == -1) {
            return false;
        }
        if (SLog.isEnabled()) {
            SLog.debug(logTag, "cur x is " + curX + " , startX is " + startX);
        }
        // Example: threshold 30 and startX 100 give true at x 131 and false at 130.
        return Math.abs(curX - startX) > threshold;
    }

    public final void reset() {
        startX = -1;
        startY = -1;
        started = false;
    }

    public final void start(int newStartX, int newStartY) {
        startX = newStartX;
        startY = newStartY;
        started = true;
    }
}
