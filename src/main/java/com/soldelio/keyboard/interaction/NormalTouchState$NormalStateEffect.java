/*
 * Keeps a reference to its NormalTouchState; the byte argument is ignored and only selects the
 * package-visible constructor.
 */
package com.soldelio.keyboard.interaction;

class NormalTouchState$NormalStateEffect {

    final NormalTouchState touchState;

    private NormalTouchState$NormalStateEffect(NormalTouchState state) {
        super();
        this.touchState = state;
    }

    NormalTouchState$NormalStateEffect(NormalTouchState state, byte marker) {
        this(state);
    }
}
