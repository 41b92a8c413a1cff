/*
 * Hands out reusable touch states for one TouchStateContext. The normal state is created once on
 * first request, and the single-press state is one shared instance that startSinglePressed
 * reinitializes for every new press. The switch-language, move-cursor and candidate-menu fields
 * are not created here.
 */
package com.soldelio.keyboard.interaction;

import android.view.VelocityTracker;

import com.soldelio.keyboard.LatinKey;

/**
 * Generates {@link State}s for context manager to reuse states.
 *
 * @see State
 */
public class TouchStateGenerator{
    TouchStateContext touchStateContext;

    public TouchStateGenerator(TouchStateContext touchStateContext) {
        this.touchStateContext = touchStateContext;
    }

    private NormalTouchState normalState;

    public final State getNormalState() {
        if (normalState == null) {
            normalState = new NormalTouchState(touchStateContext);
        }
        return normalState;
    }

    private SinglePressedTouchState singlePressedState;

    /**
     * Overwrites the shared instance's pointer, position and down point, resets spaceJudge and
     * obtains a new VelocityTracker, so these values from the previous press do not carry over.
     */
    public final State startSinglePressed(int pointerIdIn, int xIn, int yIn) {
        if (singlePressedState == null) {
            singlePressedState = new SinglePressedTouchState(touchStateContext);
        }
        singlePressedState.pointerId = pointerIdIn;
        singlePressedState.touchX = xIn;
        singlePressedState.touchY = yIn;
        singlePressedState.downPoint.set(xIn, yIn);
        singlePressedState.spaceJudge.reset();
        singlePressedState.velocityTracker = VelocityTracker.obtain();
        LatinKey key = singlePressedState.context.touchTool.keyAt(singlePressedState.touchX, singlePressedState.touchY);
        // Space key
        if (null != key && key.getCode() == 32) {
            // Space-gesture tracking starts only when the key under the down point has code 32; a
            // null key skips it.
            singlePressedState.spaceJudge.start(xIn, yIn);
        }
        return singlePressedState;
    }

    SwitchLanState switchLanState;

    MoveCursorTouchState moveCursorState;

    CandidateMenuTouchState candidateMenuState;
}
