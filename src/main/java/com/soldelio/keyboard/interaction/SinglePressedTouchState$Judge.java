/*
 * Holds the down point and distance threshold that the move handler compares against to decide
 * whether a press has become a horizontal drag.
 */
package com.soldelio.keyboard.interaction;

class SinglePressedTouchState$Judge {
    int downX;
    int downY;
    int threshold;
    final SinglePressedTouchState state;
    boolean active;

    private SinglePressedTouchState$Judge(SinglePressedTouchState state) {
        this.state = state;
        this.active = true;
    }

    SinglePressedTouchState$Judge(SinglePressedTouchState state, byte ignored) {
        this(state);
    }

    /**
     * Re-arms the judge, so a new start clears any earlier vertical cancel.
     */
    final void start(int x, int y) {
        this.active = true;
        this.downX = x;
        this.downY = y;
    }
}
