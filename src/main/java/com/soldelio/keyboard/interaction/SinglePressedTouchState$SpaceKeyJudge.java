/*
 * Tracks where a space swipe was armed; coordinates of -1 with active false mean unarmed, and
 * handleMove compares horizontal travel from downX with threshold.
 */
package com.soldelio.keyboard.interaction;

class SinglePressedTouchState$SpaceKeyJudge {
    int threshold;
    final SinglePressedTouchState state;
    int downX;
    int downY;
    boolean active;

    private SinglePressedTouchState$SpaceKeyJudge(SinglePressedTouchState state) {
        this.state = state;
        this.downX = -1;
        this.downY = -1;
        this.active = false;
    }

    SinglePressedTouchState$SpaceKeyJudge(SinglePressedTouchState state, byte ignored) {
        this(state);
    }

    /**
     * Returns to the unarmed state, which the move handler treats as no swipe in progress.
     */
    final void reset() {
        this.downX = -1;
        this.downY = -1;
        this.active = false;
    }

    final void start(int x, int y) {
        this.downX = x;
        this.downY = y;
        this.active = true;
    }
}
