/*
 * A touch state that turns horizontal drags of one tracked finger into cursor steps through the
 * touch tool's sendSpecialKey. nextState returns either this object or a state from
 * touchContext.stateGenerator, so the caller replaces its current state with the result of each
 * trigger. lastX and lastY hold the position of the last step, and the finger is matched across
 * events by pointerId.
 */
package com.soldelio.keyboard.interaction;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.soldelio.keyboard.LatinKeyboardView$TouchTool;

public class MoveCursorTouchState implements State {
    TouchStateContext touchContext;
    int pointerId;
    int lastX;
    int lastY;
    int touchSlop;
    private MoveCursorTouchState$Effect effect = new MoveCursorTouchState$Effect(this);

    public MoveCursorTouchState(TouchStateContext touchStateContext, int pointerId) {
        this.touchContext = touchStateContext;
        this.pointerId = pointerId;
        // Touch slop is the system distance a finger must travel before it counts as moving,
        // scaled for screen density.
        this.touchSlop = ViewConfiguration.get(this.touchContext.context).getScaledTouchSlop();
    }

    @Override // com.soldelio.keyboard.interaction.State
    public final State nextState(Trigger t) {
        State tmpState = null;
        // A type 4 trigger leaves cursor mode regardless of any event.
        if (t.type == 4) {
            return this.touchContext.stateGenerator.getNormalState();
        }
        MotionEvent ev = t.event;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                boolean moved = false;
                LatinKeyboardView$TouchTool lkvTool = this.touchContext.touchTool;
                int index = ev.findPointerIndex(this.pointerId);
                // findPointerIndex returns -1 when the tracked finger is absent from this event,
                // which drops back to the normal state.
                if (index != -1) {
                    int tmpX = (int) ev.getX(index);
                    int tmpY = (int) ev.getY(index);
                    // move the cursor one step per touch slop travelled horizontally
                    if (Math.abs(tmpX - this.lastX) > this.touchSlop) {
                        // For example, with touchSlop 8 and lastX 100, a move to 110 sends code 1
                        // and sets lastX to 110, while a move to 95 sends nothing, so small moves
                        // add up until they pass the slop; leftward travel past it sends code 0.
                        if (tmpX > this.lastX) {
                            lkvTool.sendSpecialKey(1);
                        } else {
                            lkvTool.sendSpecialKey(0);
                        }
                        this.lastX = tmpX;
                        this.lastY = tmpY;
                    }
                    // Set whenever the finger is found, even without a step, so that case stays in
                    // this state.
                    moved = true;
                }
                if (!moved) {
                    tmpState = this.touchContext.stateGenerator.getNormalState();
                    break;
                } else {
                    tmpState = this;
                    break;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tmpState = this.touchContext.stateGenerator.getNormalState();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger going down hands over to the key-down state for that finger.
                int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pid = ev.getPointerId(pointerIndex);
                this.lastX = (int) ev.getX(pointerIndex);
                this.lastY = (int) ev.getY(pointerIndex);
                tmpState = this.touchContext.stateGenerator.startSinglePressed(pid, this.lastX, this.lastY);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex2 = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pid2 = ev.getPointerId(pointerIndex2);
                // Only lifting the tracked finger ends cursor mode; other fingers going up are
                // ignored.
                if (this.pointerId == pid2) {
                    tmpState = this.touchContext.stateGenerator.getNormalState();
                    break;
                } else {
                    tmpState = this;
                    break;
                }
            default:
                tmpState = this;
                break;
        }
        return tmpState;
    }
}
