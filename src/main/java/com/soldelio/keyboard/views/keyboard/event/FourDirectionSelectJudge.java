/*
 * Holds a threshold and a touch origin; setOrigin stores the origin and makes the judge active
 * again.
 */
package com.soldelio.keyboard.views.keyboard.event;

public final class FourDirectionSelectJudge {
    final int threshold;
    int lastX;
    int lastY;
    boolean active = true;
    public FourDirectionSelectJudge(int threshold) {
        this.threshold = threshold;
    }

    public final void setOrigin(int x, int y) {
        lastX = x;
        lastY = y;
        active = true;
    }
}
