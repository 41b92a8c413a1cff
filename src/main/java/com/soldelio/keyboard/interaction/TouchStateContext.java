/*
 * Drives the keyboard's touch state machine. Touch events, key presses and cancellations each fill
 * the one shared Trigger with a type code (0, 1 or 3) and replace state with whatever
 * state.nextState returns. State instances come from a TouchStateGenerator built over this
 * context, which also gives the repeat-key and long-press tools their back-reference. Before
 * dispatch, onTouchEvent remembers the last down position and drops new presses landing within 5
 * px of either keyboard edge, and after dispatch it updates RunningStatus flags. isShiftActive
 * reads the shift state from keyboardView, which must be assigned first.
 */
package com.soldelio.keyboard.interaction;

import android.content.Context;
import android.view.MotionEvent;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinKeyboardView;
import com.soldelio.keyboard.LatinKeyboardView$TouchTool;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.settings.RunningStatus;

/**
 * The manager class of touch related states. It drives state transitions and interacts
 * with {@link LatinKeyboardView}.
 */
public class TouchStateContext {

    public final Context context;
    /**
     * Not set by the constructor; isShiftActive dereferences it, so it must be assigned before
     * that call.
     */
    public LatinKeyboardView keyboardView;

    /**
     * Key preview tool.
     */
    public final KeyPreviewTool2 previewTool;
    public final CandidateMenuPreviewTool menuPreviewTool;

    /**
     * Generates state instances.
     */
    final TouchStateGenerator stateGenerator;

    final RepeatableKeyTool repeatableKeyTool;

    final LatinKeyboardView$TouchTool touchTool;

    final LongPressTimingTool longPressTimingTool;

    /**
     * The state instance, using the State pattern.
     */
    public State state;

    public LatinKey currentKey;
    public int pointerCount;

    /**
     * Last down position and pointer; -1 means nothing is tracked, restored on UP, CANCEL and when
     * the tracked pointer lifts.
     */
    private int touchX = -1;
    private int touchY = -1;
    private int activePointerId = -1;

    /**
     * Both stay -1 until assigned, and while keyboardHeight is -1 onTouchEvent skips edge
     * filtering and dispatches every event.
     */
    public int keyboardWidth = -1;
    public int keyboardHeight = -1;

    /**
     * Data carrier passed to the current state on each transition.
     */
    public Trigger trigger = new Trigger();

    // Public entry point to the private constructor.
    public TouchStateContext(TouchStateContext$Builder builder, byte unused) {
        this(builder);
    }

    private TouchStateContext(TouchStateContext$Builder builder) {
        context = builder.context;
        touchTool = builder.touchTool;
        previewTool = builder.previewTool;
        menuPreviewTool = builder.menuPreviewTool;
        // The generator is created before the initial state is fetched from it, and the tools
        // receive this partly built context.
        stateGenerator = new TouchStateGenerator(this);
        repeatableKeyTool = new RepeatableKeyTool(this);
        longPressTimingTool = new LongPressTimingTool(this);
        state = stateGenerator.getNormalState();
    }

    public TouchStateContext$SwitchLanguageListener switchLanguageListener;

    public final void onTouchEvent(MotionEvent motionEvent) {
        if (keyboardHeight != -1 && keyboardHeight != keyboardWidth) {
            boolean forbiddenDownEvent = false;
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Pointer index taken from the action bits; for ACTION_DOWN these bits are 0,
                    // so the first pointer is used.
                    activePointerId = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    touchX = (int) motionEvent.getX(activePointerId);
                    touchY = (int) motionEvent.getY(activePointerId);
                    // Ignore presses within 5 px of the left or right edge
                    if ((0 <= touchX && touchX <= 5)
                            || (keyboardWidth >= touchX && touchX >= (keyboardWidth - 5))) {
                        // With keyboardWidth 1080, a down at x 3 or x 1077 is flagged, while x 6
                        // or x 1074 is not.
                        forbiddenDownEvent = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    touchX = -1;
                    touchY = -1;
                    activePointerId = -1;
                    break;
                }
                // Moves recheck the stored down position, not this event's coordinates.
                case MotionEvent.ACTION_MOVE:
                    if ((0 <= touchX && touchX <= 5)
                            || (keyboardWidth >= touchX && touchX >= (keyboardWidth - 5))) {
                        forbiddenDownEvent = true;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    int pointerIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = motionEvent.getPointerId(pointerIndex);

                    // Only lifting the tracked pointer clears the stored position; other pointers
                    // leave it intact.
                    if (activePointerId == pointerId) {
                        touchX = -1;
                        touchY = -1;
                        activePointerId = -1;
                    }
                    break;
                }
                default:
                    break;
            }
            // Only down events are dropped, so moves, releases and cancels still reach the state
            // machine.
            if (forbiddenDownEvent) {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                        || motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    return;
                }
            }
        }
        RunningStatus.getInstance().touchFlag = false;
        // The same Trigger is overwritten on every call; key and event keep their values from
        // earlier calls.
        trigger.type = 0;
        trigger.event = motionEvent;
        state = state.nextState(trigger);
        // Identity comparison: true only when the new state is the generator's moveCursorState
        // instance.
        RunningStatus.getInstance().movingCursor = state == stateGenerator.moveCursorState;
    }

    public final void onKeyPressed(LatinKey key) {
        // Type 1 carries the key; type 3 in onTouchCancel carries no payload.
        trigger.type = 1;
        trigger.key = key;
        state = state.nextState(trigger);
    }

    public final void onTouchCancel() {
        trigger.type = 3;
        state = state.nextState(trigger);
    }

    /**
     * switchLanguageListener is called without a null check, so it must be set before this runs.
     */
    public final void notifyLanguageSwitch(boolean start) {
        if (start) {
            switchLanguageListener.onLanguageSwitchOn();
        } else {
            switchLanguageListener.onLanguageSwitchOff();
        }
    }


    public final boolean isShiftActive() {
        // False when the view has no shift key; otherwise true only for SHIFT_LOCKED or
        // SHIFT_PRESSED.
        boolean shiftActive = false;
        if (keyboardView.hasShiftKey()) {
            ShiftKeyState keyState = keyboardView.getShiftKeyState();
            if (keyState == ShiftKeyState.SHIFT_LOCKED
                    || keyState == ShiftKeyState.SHIFT_PRESSED) {

                shiftActive = true;
            }
        }
        return shiftActive;
    }

}
