/*
 * Implements the touch state for a key held by one tracked pointer, turning each Trigger into the
 * next State. Touch events are fed into a velocity tracker and dispatched by action; the effect
 * helper performs the side effects, and the state generator supplies the states to move into.
 * pointerId, touchX and touchY are shared with the effect and both judges, and are copied into the
 * next state's fields on a transition. The velocity tracker is cleared and recycled whenever the
 * next state differs, so a fresh tracker has to be assigned before this instance handles events
 * again.
 */
package com.soldelio.keyboard.interaction;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.soldelio.collector.crash.CrashPersister;
import com.soldelio.collector.crash.CrashReport;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinKeyboardView;
import com.soldelio.keyboard.LatinKeyboardView$TouchTool;
import com.soldelio.ui.newsetting.NewSettingActivity;

import java.util.List;

public class SinglePressedTouchState implements State {
    int pointerId;
    TouchStateContext context;
    int touchX;
    int touchY;
    final android.graphics.Point downPoint = new android.graphics.Point();
    /**
     * Receives every touch event handled here; handleMove reads the y velocity from it.
     */
    VelocityTracker velocityTracker;
    SinglePressedTouchState$Judge judge = new SinglePressedTouchState$Judge(this, (byte) 0);
    SinglePressedTouchState$SpaceKeyJudge spaceJudge = new SinglePressedTouchState$SpaceKeyJudge(this, (byte) 0);
    private SinglePressedTouchState$SinglePressedEffect effect = new SinglePressedTouchState$SinglePressedEffect(this);

    public SinglePressedTouchState(TouchStateContext context) {
        this.context = context;

        // Both judges share a threshold of 36 dp in pixels, e.g. 108 at a density of 3.0; if
        // reading the display metrics throws, 108 is used directly.
        try {
            this.spaceJudge.threshold = this.judge.threshold = (int) (36.0F * this.context.context
                    .getResources().getDisplayMetrics().density);
        } catch (Exception e) {
            this.spaceJudge.threshold = this.judge.threshold = 108;
            e.printStackTrace();
        }

    }

    @Override
    public final State nextState(Trigger trigger) {
        State next = this.handleTrigger(trigger);
        // Leaving this state releases the velocity tracker; staying keeps it for the next event.
        if (next != this) {
            this.velocityTracker.clear();
            this.velocityTracker.recycle();
        }

        return next;
    }

    private State handleTrigger(Trigger trigger) {
        State state = this;
        // Type 2 sends the key's code to the keyboard's action listener, using -1203 in place of
        // code -5, and stays in this state; a null key sends nothing.
        if (trigger.type == 2) {
            LatinKeyboardView$TouchTool touchTool = this.context.touchTool;
            LatinKey key = trigger.key;
            if (key != null) {
                if (key.getCode() == -5) {
                    LatinKeyboardView.getActionListener(touchTool.view).onKey(-1203, LatinKeyboardView.getKeyCodes(touchTool.view));
                } else {
                    LatinKeyboardView.getActionListener(touchTool.view).onKey(key.getCode(), LatinKeyboardView.getKeyCodes(touchTool.view));
                }
            }
        } else if (trigger.type == 3) {
            // Types 3 and 4 both tear down the press and return to the normal state.
            SinglePressedTouchState$SinglePressedEffect.cancelPress(this.effect);
            state = this.context.stateGenerator.getNormalState();
        } else if (trigger.type == 1) {
            // Type 1 with any code other than -1001 opens the candidate menu and hands the pointer
            // and position to the generator's candidate menu state, which is created on first use.
            if (trigger.key.getCode() != -1001) {
                try {
                    SinglePressedTouchState$SinglePressedEffect.showCandidateMenu(this.effect, trigger.key);
                    TouchStateGenerator generator = this.context.stateGenerator;
                    int id = this.pointerId;
                    int x = this.touchX;
                    int y = this.touchY;
                    // A new menu state gets its pointer id from the constructor and a reused one
                    // has it overwritten; both start last point and touch point at this press with
                    // zero offsets.
                    if (generator.candidateMenuState == null) {
                        generator.candidateMenuState = new CandidateMenuTouchState(generator.touchStateContext, id);
                        CandidateMenuTouchState menuState = generator.candidateMenuState;
                        menuState.touchX = x;
                        menuState.touchY = y;
                        menuState.lastX = x;
                        menuState.lastY = y;
                        menuState.offsetX = 0;
                        menuState.offsetY = 0;
                        menuState.setupTouchArea(x);
                    } else {
                        CandidateMenuTouchState menuState = generator.candidateMenuState;
                        menuState.pointerId = id;
                        menuState.touchX = x;
                        menuState.touchY = y;
                        menuState.lastX = x;
                        menuState.lastY = y;
                        menuState.offsetX = 0;
                        menuState.offsetY = 0;
                        menuState.setupTouchArea(x);
                    }
                    state = generator.candidateMenuState;
                } catch (RuntimeException e) {
                    // A RuntimeException while opening the menu is persisted as a crash report
                    // that keeps the original stack trace, and the state stays single-pressed.
                    RuntimeException runtimeException = new RuntimeException("catched exception : " + e.getMessage());
                    runtimeException.setStackTrace(e.getStackTrace());
                    CrashPersister persister = new CrashPersister(this.context.context);
                    CrashReport report = CrashReport.fromThrowable(runtimeException, new BasicInfo(this.context.context));
                    persister.persist(report.toString());
                }
            } else {
                // settings key: open the settings page unless it is already in front
                try {
                    // Settings open only when the settings activity is not the top activity of the
                    // newest task; an exception here, such as an empty task list, is printed and
                    // the state stays unchanged.
                    ActivityManager am = (ActivityManager) this.context.context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
                    ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                    if (!NewSettingActivity.class.getName().equals(topActivity.getClassName())) {
                        SinglePressedTouchState$SinglePressedEffect.openSettings(this.effect);
                        state = this.context.stateGenerator.getNormalState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (trigger.type == 4) {
            SinglePressedTouchState$SinglePressedEffect.cancelPress(this.effect);
            state = this.context.stateGenerator.getNormalState();
        } else {
            // Every other trigger type carries a MotionEvent; it goes into the velocity tracker
            // before dispatch, so the velocity includes this event.
            MotionEvent touchEvent = trigger.event;
            this.velocityTracker.addMovement(touchEvent);
            switch (touchEvent.getActionMasked()) {
                // Lifting the last finger fires the pressed key through releasePress and returns
                // to the normal state.
                case MotionEvent.ACTION_UP:
                    SinglePressedTouchState$SinglePressedEffect.releasePress(this.effect);
                    state = this.context.stateGenerator.getNormalState();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Cursor movement starts from the current touch point, but language switching
                    // starts from the point where the space swipe was armed.
                    int moveResult = this.effect.handleMove(touchEvent);
                    if (moveResult == 1) {
                        TouchStateGenerator generator = this.context.stateGenerator;
                        int id = this.pointerId;
                        int x = this.touchX;
                        int y = this.touchY;
                        // The cursor state is created once and then reused, with its pointer id
                        // and last point refreshed each time.
                        if (generator.moveCursorState == null) {
                            generator.moveCursorState = new MoveCursorTouchState(generator.touchStateContext, id);
                            MoveCursorTouchState moveState = generator.moveCursorState;
                            moveState.lastX = x;
                            moveState.lastY = y;
                        } else {
                            MoveCursorTouchState moveState = generator.moveCursorState;
                            moveState.pointerId = id;
                            moveState.lastX = x;
                            moveState.lastY = y;
                        }
                        state = generator.moveCursorState;
                        break;
                    }
                    if (moveResult == 2) {
                        TouchStateGenerator generator = this.context.stateGenerator;
                        int id = this.pointerId;
                        int x = this.spaceJudge.downX;
                        int y = this.spaceJudge.downY;
                        // The switch state is created on first use; its start and last points are
                        // both set, so its travel is measured from the armed point.
                        if (generator.switchLanState == null) {
                            generator.switchLanState = new SwitchLanState(generator.touchStateContext);
                        }
                        SwitchLanState switchState = generator.switchLanState;
                        switchState.lastX = x;
                        switchState.startX = x;
                        switchState.lastY = y;
                        switchState.startY = y;
                        generator.switchLanState.pointerId = id;
                        state = generator.switchLanState;
                        break;
                    }
                    if (moveResult == 3) {
                        state = this.context.stateGenerator.getNormalState();
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture tears down the press without firing it through
                    // releasePress.
                    SinglePressedTouchState$SinglePressedEffect.cancelPress(this.effect);
                    state = this.context.stateGenerator.getNormalState();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger takes over the press while the state stays single-pressed.
                    SinglePressedTouchState$SinglePressedEffect.pressPointer(this.effect, touchEvent);
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // Only the tracked pointer lifting ends the press; other fingers lifting are
                    // ignored.
                    int id = touchEvent.getPointerId((touchEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                    if (this.pointerId == id) {
                        SinglePressedTouchState$SinglePressedEffect.releasePress(this.effect);
                        state = this.context.stateGenerator.getNormalState();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        return state;
    }
}
