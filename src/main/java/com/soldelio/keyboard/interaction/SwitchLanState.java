/*
 * Implements the language-switch touch state entered from a space swipe: it follows one pointer
 * and, when that pointer lifts, reports a switch whose direction follows its horizontal travel
 * from the start point. Types 3 and 4, ACTION_CANCEL and any lift of the tracked pointer return to
 * the normal state, and a new finger hands off to a single-pressed state through the generator.
 * The caller must set pointerId, startX and startY before the first event, as the single-pressed
 * state does.
 */
package com.soldelio.keyboard.interaction;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SwitchLanState implements State {
    int pointerId;
    int lastX;
    int lastY;
    int startX;
    int startY;
    private TouchStateContext context;
    private int touchSlop;

    public SwitchLanState(TouchStateContext context) {
        this.context = context;
        // The platform touch slop scaled for the display; a switch needs horizontal travel of more
        // than three times this value.
        this.touchSlop = ViewConfiguration.get(this.context.context).getScaledTouchSlop();
    }

    @Override
    public final State nextState(Trigger trigger) {
        if (trigger.type == 4 || trigger.type == 3) {
            return this.context.stateGenerator.getNormalState();
        } else {
            MotionEvent touchEvent = trigger.event;
            switch (touchEvent.getActionMasked()) {
                case MotionEvent.ACTION_UP: {
                    int pointerIndex = touchEvent.findPointerIndex(this.pointerId);
                    this.lastX = (int) touchEvent.getX(pointerIndex);
                    this.lastY = (int) touchEvent.getY(pointerIndex);
                    int dx = this.lastX - this.startX;
                    int dy = this.lastY - this.startY;
                    // A switch needs mostly horizontal travel longer than three touch slops, e.g.
                    // over 72 px with a slop of 24; leftward travel passes false and rightward
                    // passes true, and shorter or mostly vertical lifts switch nothing.
                    if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > this.touchSlop * 3) {
                        if (dx < 0) {
                            this.context.notifyLanguageSwitch(false);
                        } else {
                            this.context.notifyLanguageSwitch(true);
                        }
                    }

                    return this.context.stateGenerator.getNormalState();
                }
                case MotionEvent.ACTION_MOVE: {
                    // Moves only record the latest point; the decision waits for the lift.
                    int pointIndex = touchEvent.findPointerIndex(this.pointerId);
                    int x = (int) touchEvent.getX(pointIndex);
                    int y = (int) touchEvent.getY(pointIndex);
                    this.lastX = x;
                    this.lastY = y;
                    return this;
                }
                case MotionEvent.ACTION_CANCEL:
                    return this.context.stateGenerator.getNormalState();
                case MotionEvent.ACTION_OUTSIDE:
                default:
                    return this;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // Another finger going down abandons the switch and starts a single-pressed
                    // state at that finger's point.
                    int pointId = (touchEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int newPointerId = touchEvent.getPointerId(pointId);
                    this.lastX = (int) touchEvent.getX(pointId);
                    this.lastY = (int) touchEvent.getY(pointId);
                    return this.context.stateGenerator.startSinglePressed(newPointerId, this.lastX, this.lastY);
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    int pId = touchEvent.getAction();
                    int id = (pId & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = touchEvent.getPointerId(id);
                    // Only the tracked pointer lifting decides the switch, using the same rule as
                    // ACTION_UP; other fingers lifting keep this state.
                    if (this.pointerId == pointerId) {
                        int pointIndex = touchEvent.findPointerIndex(this.pointerId);
                        int x = (int) touchEvent.getX(pointIndex);
                        int y = (int) touchEvent.getY(pointIndex);
                        this.lastX = x;
                        this.lastY = y;
                        int dx = this.lastX - this.startX;
                        int dy = this.lastY - this.startY;
                        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > this.touchSlop * 3) {
                            if (dx < 0) {
                                this.context.notifyLanguageSwitch(false);
                            } else {
                                this.context.notifyLanguageSwitch(true);
                            }
                        }

                        return this.context.stateGenerator.getNormalState();
                    }

                    return this;
                }
            }
        }
    }
}
