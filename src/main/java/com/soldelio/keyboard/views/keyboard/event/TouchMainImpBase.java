/*
 * Runs the touch handling of a software keyboard as a small state machine over Android
 * MotionEvents, driven by one active pointer id at a time. processTouchEvent first hands each
 * non-null event to a GestureDetector, which only acts on upward flings. It then dispatches on the
 * current state (INITIAL, PRESSED, KEY_MOVING, SPACE_SWIPE, LANGUAGE_SWIPE, SECONDARY_PRESSED,
 * GESTURING), and changeState runs onStateTransition to re-arm the space and cursor judges. A
 * press starts in pressKey or beginKeyPress (timers, previews, current key) and ends in
 * releaseCurrentKey or sendCurrentKey, which hand the key to sendKeyListener. When sliding is
 * enabled, down, move and up points feed a BatchInputArbiter, a stroke-drawing buffer and a
 * TouchSlideGesture track, whose chosen points come back through onSlideResult with nearby keys
 * ranked by distance. Subclasses supply feedback, popup state and commit behaviour, and
 * TimerHandler calls back into the package-private members for long press and key repeat.
 */
package com.soldelio.keyboard.views.keyboard.event;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.PerformanceEye;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.SlideGesturePingBacker;
import com.soldelio.engine.jni.SlideGesturePerformanceMonitor;
import com.soldelio.engine.jni.SlidePointTracker;
import com.soldelio.gesture.BatchInputArbiter;
import com.soldelio.gesture.GestureEnabler;
import com.soldelio.gesture.GestureStrokeDrawingParams;
import com.soldelio.gesture.GestureStrokeDrawingPoints;
import com.soldelio.gesture.GestureStrokeRecognitionParams;
import com.soldelio.gesture.TypingTimeRecorder;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.KeyDetector;
import com.soldelio.keyboard.views.keyboard.Keyboard;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.NearestKeyInfo;
import com.soldelio.keyboard.views.keyboard.action.KeyboardActionListener;
import com.soldelio.keyboard.views.keyboard.action.SendKeyListener;
import com.soldelio.keyboard.views.keyboard.action.SwitchLanguageListener;
import com.soldelio.keyboard.views.keyboard.event.TouchSlideGesture.TrackPoint;
import com.soldelio.keyboard.views.keyboard.event.TouchSlideGesture.TrackPointType;
import com.soldelio.keyboard.views.keyboard.secondary.SecondaryKeysPopup;
import com.soldelio.keyboard.views.keyboard.view.IKeyboardView;
import com.soldelio.keyboard.views.keyboard.view.IPreviewView;
import com.soldelio.keyboard.views.keyboard.view.ISecondaryKeysPopupController;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.shell.parameter.TypedKeyInfo;

import hugo.weaving.DebugLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import soldelio.common.Define;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;

/**
 * Main touch state machine of the software keyboard.
 */
public abstract class TouchMainImpBase
        implements BatchInputArbiter.BatchInputArbiterListener, IMotionEventProxy {

    public static final String TAG = "TouchMainImpBase";

    /**
     * Values held in the state field; INITIAL means no key is held, and every other value is
     * entered only through changeState so that onStateTransition sees the move.
     */
    static final int INITIAL = 0;
    static final int PRESSED = 1;
    static final int SECONDARY_PRESSED = 2;
    private static final int KEY_MOVING = 3;
    private static final int SPACE_SWIPE = 4;
    private static final int LANGUAGE_SWIPE = 5;
    private static final int GESTURING = 7;

    // Directions selected in the LANGUAGE_SWIPE state
    private static final int LANGUAGE_LEFT = 0;
    private static final int LANGUAGE_UP = 1;
    private static final int LANGUAGE_RIGHT = 2;
    private static final int LANGUAGE_DOWN = 3;

    /**
     * Source-only retention, so the annotation marks the state field for readers and lint tools
     * and leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface State {
    }

    /**
     * Empty hook. trackSlideMove calls it when a press turns into a gesture, and stopSlideTracking
     * calls it after the End point is added; subclasses override it to react to those steps.
     */
    @DebugLog
    public void onSlideStep() {

    }

    /**
     * callback: slide results have been emitted
     *
     * @param hasHappened whether the slide has ended
     */
    @DebugLog
    public void onSwipeLanguage(boolean hasHappened) {

    }

    /**
     * Whether the current touch may enter the four-direction selection state.
     */
    public boolean canSwipeLanguage() {
        // A showing popup keeps PRESSED from entering LANGUAGE_SWIPE, so the four-direction
        // selection never starts on top of a popup.
        return !isPopupShowing();
    }

    /** A key went down: feedback (sound, vibration, effect). */
    public void onKeyPressed(final Key key, final int x, final int y) {
        // pressKey calls this last, after the current key and its position are stored, so feedback
        // runs for the key that is now current.
        playKeyFeedback(key, x, y);
    }

    /** The key counts as the space bar for space swipes and double taps. */
    public boolean isSpaceLike(final Key key) {
        // Read by startSpaceJudge, by the PRESSED move branch and by canLongPress; a true result
        // lets a horizontal drag become a space swipe.
        return isSpaceTapEligible(key);
    }

    /** An upward fling on the key commits its hint. */
    public boolean acceptsSwipe(final Key key) {
        // onFling calls this for the key under the start of an upward fling; true makes the fling
        // close any popup, release the key without sending it and return to INITIAL.
        return commitKey(key);
    }

    /* What the touch implementation provides. */
    protected abstract boolean isSpaceTapEligible(Key key);

    protected abstract void playKeyFeedback(Key key, int x, int y);

    protected abstract boolean isPopupShowing();

    /**
     * Returns whether the hint of the key was committed; only a true result makes onFling end the
     * press.
     */
    protected abstract boolean commitKey(Key key);

    /** A shift key event; false when the implementation handled it already. */
    protected boolean onShiftKeyEvent(Key key, int event, int repeat) {
        // Default of true leaves the shift event to the normal path; subclasses override it to
        // claim the event.
        return true;
    }

    /**
     * Sorts in place by descending weight, because compare subtracts the first weight from the
     * second: weights 3, 7 and 5 end up as 7, 5, 3.
     */
    protected static void sortByWeight(List<TypedKeyInfo> list) {
        Collections.sort(list, new Comparator<TypedKeyInfo>() {
            @Override
            public final int compare(TypedKeyInfo typedKeyInfo, TypedKeyInfo other) {
                return other.getWeight() - typedKeyInfo.getWeight();
            }
        });
    }

    /**
     * Its origin is set on entering PRESSED and on every pointer down in PRESSED; isCursorMoved
     * then decides when a drag has left the key far enough to move the cursor.
     */
    private final MoveCursorJudge moveCursorJudge;
    /**
     * Armed for a space-like key when a press starts; once its threshold is exceeded, PRESSED
     * turns into SPACE_SWIPE, and it is reset on every exit path so the next press starts clean.
     */
    private final SpaceKeyJudge spaceKeyJudge;
    /**
     * Its origin is set at every down, and its active flag, threshold and last position decide
     * when a held key enters LANGUAGE_SWIPE.
     */
    private final FourDirectionSelectJudge fourDirectionJudge;

    /**
     * The x at which the last cursor step fired in KEY_MOVING; set to the entry x by
     * onStateTransition and moved to the pointer after each step.
     */
    private int cursorX = -1;
    // 空格滑动切换语言
    private int spaceSwitchX = -1;
    /**
     * Read from the same dimension as the space judge threshold; checkSpaceSwipe compares the lift
     * position against spaceSwitchX with it.
     */
    private final int spaceSwitchThreshold;

    private int lastMoveX = -1;
    /**
     * Set by moveCursor and cleared when KEY_MOVING is left, so the cursor-move counter grows once
     * per drag session that moved the cursor at least once, however many steps it took.
     */
    private boolean languageSwitchPending;

    /**
     * Receives the cursor step codes from moveCursor and answers isActionActive for
     * isKeyActionActive.
     */
    protected KeyboardActionListener actionListener;
    /**
     * Public and assigned from outside; every key output of this class (send, flags, position,
     * details) goes through it.
     */
    public SendKeyListener sendKeyListener;
    /**
     * Optional; receives the stroke points on each recorded move once recognition has started, and
     * once more when a gesture ends.
     */
    public GestureTrailListener gestureTrailListener;
    private SwitchLanguageListener switchLanguageListener;

    /**
     * Owning keyboard view.
     */
    protected final IKeyboardView keyboardView;
    /**
     * Shows, refreshes and hides key previews, and in LANGUAGE_SWIPE shows the preview for the
     * chosen direction.
     */
    private final IPreviewView previewView;

    /**
     * Key detector instance.
     */
    protected final KeyDetector keyDetector;

    /**
     * Secondary keys popup controller.
     */
    final ISecondaryKeysPopupController secondaryPopupController;

    /**
     * Secondary keys popup (initialized when needed).
     */
    SecondaryKeysPopup secondaryKeysPopup = null;

    /**
     * Selected key.
     */
    protected Key currentKey = null;

    /**
     * Previous key of a keyboard event (Used in the mismatching case)
     */
    private Key lastKey = null;

    /**
     * Previous key code of a keyboard event
     */
    private int lastKeyCode = 0;

    /**
     * lastKeyDownX
     */
    int keyX = -1;
    /**
     * lastKeyDownY
     */
    int keyY = -1;

    /**
     * State machine state.
     */
    @State
    int state = INITIAL;

    /**
     * Pointer Ids.
     */
    int activePointerId = -1;
    /**
     * Last pointer position, rewritten on downs and on every move in PRESSED and
     * SECONDARY_PRESSED; LANGUAGE_SWIPE measures its direction from it, which is the position of
     * the move that entered that state, and popup releases use it as the lift point.
     */
    private int downX;
    private int downY;
    /**
     * Platform scaled touch slop; in KEY_MOVING the pointer must travel this many pixels from
     * cursorX for each cursor step.
     */
    private final int touchSlop;

    /**
     * Worker and handler.
     */
    protected final TimerHandler timerHandler;

    /**
     * Pending keyboard transition action, -1 if none.
     */
    int pendingAction = -1;

    /**
     * Start of the slide track; trackSlideMove ignores moves that stay inside a box around it of
     * slideLowerBound horizontally and twice slideUpperBound vertically.
     */
    private int slideStartX;
    private int slideStartY;

    // Direction selected in the LANGUAGE_SWIPE state, -1 if none
    private int swipeDirection = -1;

    /**
     * Read and cleared by releaseCurrentKey, which returns it; a true result makes the callers
     * look up the key at the new pointer position again instead of reusing the key found before
     * the release.
     */
    public boolean suppressed = false;

    /**
     * The three thresholds come from dimension resources, so they scale with screen density; the
     * timer handler gets this instance to call back the package-private members.
     */
    public TouchMainImpBase(final Context context, final IPreviewView previewView,
                            final IKeyboardView keyboardView, final ISecondaryKeysPopupController secondaryPopupController,
                            final SwitchLanguageListener switchLanguageListener,
                            final KeyDetector keyDetector) {
        this.moveCursorJudge = new MoveCursorJudge(context.getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.move_cursor_threshold));
        this.spaceKeyJudge = new SpaceKeyJudge(context.getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.space_switch_language_threshold));

        // Scaled touch slop from the platform, used as the step size for cursor moves.
        final ViewConfiguration viewConfig = ViewConfiguration.get(context);
        touchSlop = viewConfig.getScaledTouchSlop();


        spaceSwitchThreshold = context.getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.space_switch_language_threshold);

        fourDirectionJudge = new FourDirectionSelectJudge(context.getApplicationContext()
                .getResources().getDimensionPixelSize(R.dimen.four_direction_selection_threshhold));

        this.timerHandler = new TimerHandler(this);

        this.previewView = previewView;
        this.keyboardView = keyboardView;
        this.secondaryPopupController = secondaryPopupController;
        this.switchLanguageListener = switchLanguageListener;
        this.keyDetector = keyDetector;
        // The detector is fed from processTouchEvent before the state machine, so onFling can
        // change the state for the same event.
        gestureDetector = new GestureDetector(context, gestureListener);
        batchArbiter = new BatchInputArbiter(new GestureStrokeRecognitionParams());
        strokePoints = new GestureStrokeDrawingPoints(new GestureStrokeDrawingParams());

        // Runs while the slide bounds still hold their field defaults of 50 and 400;
        // startSlideTracking configures the arbiter again after reading the keyboard's geometry.
        configureBatchArbiter();
    }

    /**
     * Gesture strokes points
     */
    private final GestureStrokeDrawingPoints strokePoints;
    /**
     * Collects down and move events and decides, through shouldStartRecognition, when gesture
     * recognition begins.
     */
    private final BatchInputArbiter batchArbiter;

    /**
     * For gesture detection
     */
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            if (SLog.isEnabled()) {
                if (null != e) {
                    SLog.debug(TAG, "OnGestureListener.onDown " + e.toString());
                }
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (SLog.isEnabled()) {
                if (null != e) {
                    SLog.debug(TAG, "OnGestureListener.onShowPress " + e.toString());
                }
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (SLog.isEnabled()) {
                if (null != e) {
                    SLog.debug(TAG, "OnGestureListener.onSingleTapUp " + e.toString());
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (SLog.isEnabled()) {
                if (null != e1) {
                    SLog.debug(TAG, "OnGestureListener.onScroll " + e1.toString());
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (SLog.isEnabled()) {
                if (null != e) {
                    SLog.debug(TAG, "OnGestureListener.onLongPress " + e.toString());
                }
            }
        }

        // Handles an upward fling from e1, the down event, to e2. With a down at (200,500) and a
        // lift at (210,380), dy is 120 and dx is 10, so 120 > 10 and 120 > 100 make it an upward
        // fling on the key at (200,500).
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (SLog.isEnabled()) {
                SLog.debug(TAG, "OnGestureListener.onFling " + velocityX + ":" + velocityY);
            }
            // While a secondary popup or slide track owns the touch, the fling is consumed without
            // any action.
            if (isSecondaryPopupShowing() || isSlideActive()) {
                return true;
            }

            // Cancels the pending long press so the hold timer cannot open a popup after the
            // finger has flung away.
            timerHandler.cancelLongPress(currentKey);

            try {

                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "OnGestureListener.onFling " + velocityX + ":" + velocityY +
                                    ", " + e1.toString() + " - " + e2.toString()
                    );
                }

                // Coordinates are read from the start event, so the key chosen below is the one
                // the finger went down on, not where it ended.
                final int currentX = (int) e1.getX(e1.getActionIndex());
                final int currentY = (int) e1.getY(e1.getActionIndex());

                final int newIndex = e2.getActionIndex();
                // Screen y grows downward, so dy is positive when the lift point is above the down
                // point.
                final float dy = currentY - e2.getY(newIndex);
                final float dx = Math.abs(currentX - e2.getX(newIndex));

                // upward fling
                if (dy > dx && dy > 100) {
                    final Key key = findKeyAt(currentX, currentY);

                    if (key != null) {
                        if (acceptsSwipe(key)) {
                            // The fling runs inside the detector call at the top of
                            // processTouchEvent; switching to INITIAL here makes the state switch
                            // ignore the same ACTION_UP, so the key is not sent a second time.
                            updateSecondaryPopup(activePointerId, downX, downY);

                            releaseCurrentKey(false);
                            changeState(INITIAL, ACTION_UP, currentX);
                        }
                    }
                }
            } catch (Exception exp) {
                // Any exception while reading the two events is logged, and the fling is reported
                // as not handled.
                ThrowableExtension.printStackTrace(exp);
                if (SLog.isEnabled()) {
                    SLog.warn(TAG, "onFling, skip with MotionEvent exception: " + exp.getMessage());
                }
                return false;
            }
            return true;
        }
    };

    /**
     * Set by recordGestureDown when gestures are enabled; until then recordGestureMove records
     * nothing.
     */
    private boolean gestureActive = false;
    /**
     * Decode recognition is on or off.
     */
    private static boolean recognitionStarted;

    /**
     * Recognition parameters.
     */
    private static GestureStrokeRecognitionParams recognitionParams = new GestureStrokeRecognitionParams();

    /**
     * Drawing parameters.
     */
    private static GestureStrokeDrawingParams drawingParams = new GestureStrokeDrawingParams();

    /**
     * Shared by all instances and built with the recognition threshold; its lastTypingTime goes
     * into every down event given to the arbiter.
     */
    private static TypingTimeRecorder typingTimeRecorder = new TypingTimeRecorder(recognitionParams.typingTimeThreshold);

    /**
     * Handle touch events.
     *
     * @param e touch event
     */
    @DebugLog
    public boolean processTouchEvent(MotionEvent e) {
        // A null event is the only case that returns false; every other path reports the event as
        // consumed.
        if (null == e) {
            return false;
        }

        // The detector must see the event first so that a fling can reset the state before the
        // switch below runs.
        gestureDetector.onTouchEvent(e);

        // For ACTION_MOVE the action index is 0, so moves are read from the first pointer of the
        // event; for pointer downs and ups it is the pointer that changed.
        int changedIndex = e.getActionIndex();
        int newPointerId = e.getPointerId(changedIndex);

        int newX = (int) e.getX(changedIndex);
        int newY = (int) e.getY(changedIndex);
        int newAction = e.getActionMasked();

        // Cancel clears the key, timers, popups and active pointer, then forces INITIAL without
        // sending anything.
        if (newAction == ACTION_CANCEL) {
            reset();
            changeState(INITIAL, newAction, newX);
            return true;
        }

        // Only the active pointer may move or lift; others are ignored, while a new pointer down
        // takes over activePointerId. ACTION_UP is not filtered, so lifting the last finger
        // reaches the state handler.
        if (activePointerId != newPointerId &&
                (newAction == ACTION_MOVE || newAction == ACTION_POINTER_UP)) {
            if (SLog.isEnabled()) {
                SLog.debug(TAG, "ActionMove or ActionPointerUp: unused pointer, do nothing");
            }
            return true;
        }

        switch (state) {
            case INITIAL: {
                // Only a down leaves INITIAL; moves and ups that arrive here, such as the lift
                // after a handled fling, are ignored.
                int action = e.getActionMasked();
                if (action != ACTION_DOWN && action != ACTION_POINTER_DOWN) {
                    break;
                }
                switch (action) {
                    case ACTION_DOWN: {
                        // Stored before pressKey because recordGestureDown passes downTime to the
                        // arbiter and stroke buffer.
                        final long downTime = e.getEventTime();
                        this.downTime = downTime;

                        pressKey(findKeyAt(newX, newY), newX, newY);
                        fourDirectionJudge.setOrigin(newX, newY);
                    }
                    break;
                    // A new finger lands while no key is held: on the same key it only moves the
                    // stored position, otherwise any key is released without sending and the key
                    // under the new finger is pressed.
                    case ACTION_POINTER_DOWN: {
                        final Key newKey = findKeyAt(newX, newY);
                        if (newKey == currentKey) {
                            setCurrentKey(newKey, newX, newY);
                            if (SLog.isEnabled()) {
                                SLog.debug(TAG, "ActionPointerDown: newKey == oldKey, do nothing");
                            }
                        } else {
                            // releaseCurrentKey returns the suppressed flag; when true the key is
                            // looked up again at the same point rather than reusing newKey found
                            // before the release.
                            final boolean hasReleased = releaseCurrentKey(false);
                            pressKey((hasReleased) ? (findKeyAt(newX, newY)) : (newKey), newX, newY);
                        }

                        fourDirectionJudge.setOrigin(newX, newY);
                    }
                    break;
                }
                // The new pointer becomes active so that its moves and lift pass the filter above.
                activePointerId = newPointerId;

                setDownPosition(newX, newY);

                // Runs after the key is stored, because onStateTransition reads keyX and keyY to
                // arm the space judge and set the cursor origin.
                changeState(PRESSED, action, newX);
            }
            break;

        case PRESSED: {
            final int action = e.getActionMasked();
            switch (action) {
                case ACTION_UP: {
                    boolean isKeyNotNull = currentKey != null;
                    // Keys with alternates cycle through their characters, so they go through
                    // sendCurrentKey, which advances the cycle; any other key is sent by
                    // releaseCurrentKey(true) when one is held.
                    final boolean keyDetecierWorks = isKeyNotNull && currentKey.getAlternateCount() > 0;

                    if (keyDetecierWorks) {
                        // Send for alternate keyDetector keyboard
                        sendCurrentKey();
                    } else {

                        releaseCurrentKey(isKeyNotNull);

                    }

                    // Reset before the switch so that a lift in the middle of a space drag leaves
                    // no armed judge for the next press.
                    spaceKeyJudge.reset();
                    changeState(INITIAL, action, newX);
                }
                break;
                // A second finger while a key is held: a different key sends the held key first,
                // then presses the new one. The state stays PRESSED, so onStateTransition does not
                // run, and the space judge and origins are re-armed here by hand.
                case ACTION_POINTER_DOWN: {
                    final Key newKey = findKeyAt(newX, newY);
                    if (newKey == currentKey) {
                        setCurrentKey(newKey, newX, newY);

                        if (SLog.isEnabled()) {
                            SLog.debug(TAG, "ActionPointerDown: newKey == oldKey, do nothing");
                        }
                    } else {
                        final boolean hasReleased = releaseCurrentKey((currentKey != null));
                        final Key keyToPress = (hasReleased) ? (findKeyAt(newX, newY)) : (newKey);
                        pressKey(keyToPress, newX, newY);
                        spaceKeyJudge.reset();
                        startSpaceJudge(currentKey, keyX, keyY);
                    }

                    moveCursorJudge.setOrigin(newX, newY);
                    fourDirectionJudge.setOrigin(newX, newY);
                    activePointerId = newPointerId;
                    setDownPosition(newX, newY);
                }
                break;
                // Lifting the active pointer ends the press as ACTION_UP does: cycling keys
                // advance and send, others are released with sending.
                case ACTION_POINTER_UP: {
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "ActionPointerUp : used pointer, change to normal state");
                    }

                    final boolean keyDetecierWorks = currentKey != null && currentKey.getAlternateCount() > 0;
                    // Send for alternate keyDetector keyboard
                    if (keyDetecierWorks) {
                        sendCurrentKey();
                    } else {
                        releaseCurrentKey(true);
                    }

                    changeState(INITIAL, action, newX);
                }
                break;
                // Branches are tried in order: space swipe, active slide, cursor drag while the
                // key popup shows, four-direction swipe, then a change of key under the finger;
                // only the first that matches runs.
                case ACTION_MOVE: {
                    // Each move overwrites the stored position, so LANGUAGE_SWIPE later measures
                    // from the move that triggered it.
                    setDownPosition(newX, newY);

                    final Key key = keyDetector.getKeyAt(newX, newY);

                    if (spaceKeyJudge.started && isSpaceLike(key)) {
                        // keep space swipe
                        SLog.debug(TAG, "ActionMove : check spaceJudge");
                        // Past the threshold the judge's start x becomes the anchor for
                        // checkSpaceSwipe, and the judge is reset so the same drag does not
                        // trigger it again.
                        if (spaceKeyJudge.exceedsThreshold(newX)) {
                            spaceSwitchX = spaceKeyJudge.startX;
                            if (SLog.isVerbose()) SLog.debug(TAG, "switch x is " + spaceSwitchX);
                            spaceKeyJudge.reset();
                            changeState(SPACE_SWIPE, action, newX);
                        } else {
                            if (SLog.isEnabled()) {
                                SLog.debug(TAG, "ActionMove : continue check");
                            }
                        }
                    } else if (moveCursorJudge.isCursorMoved(newX, newY) && isSlideActive()) {
                        // trackSlideMove switches to GESTURING once the pointer leaves the box
                        // around the slide start.
                        trackSlideMove(action, newPointerId, e.getEventTime(), newX, newY);
                    } else if (moveCursorJudge.isCursorMoved(newX, newY) && !isSlideActive() &&
                            keyboardView.isPopupShowing()) {
                        // Check movement and let the window invisible
                        dismissKey(true);
                        changeState(KEY_MOVING, action, newX);
                    } else if (fourDirectionJudge.active
                            && (Math.abs(newY - fourDirectionJudge.lastY) > fourDirectionJudge.threshold
                            || Math.abs(newX - fourDirectionJudge.lastX) > fourDirectionJudge.threshold)
                            && canSwipeLanguage()) {
                        // Pending long presses are dropped so no popup opens while a direction is
                        // being chosen.
                        timerHandler.cancelAllLongPress();
                        changeState(LANGUAGE_SWIPE, action, newX);
                    } else if (currentKey != key) {
                        // A slide that is active but has not passed the cursor judge is still
                        // tracked when the finger crosses onto another key.
                        if(state == PRESSED && isSlideActive()){
                            trackSlideMove(action, newPointerId, e.getEventTime(), newX, newY);
                        }else {
                            // isChanged is false only when both keys exist, share code -5, and
                            // message 1 is pending in the timer handler; then dismissKey(false)
                            // keeps the repeat timer running across the two keys.
                            boolean isChanged = ((currentKey == null) ||
                                    (key == null) ||
                                    (currentKey.getCode() != key.getCode()) ||
                                    (currentKey.getCode() != -5) ||
                                    (!timerHandler.hasMessages(1)));
                            dismissKey(isChanged);
                            // Unlike pressKey, beginKeyPress starts no backspace repeat, records
                            // no gesture point and plays no feedback, so sliding onto a key does
                            // not count as a new tap.
                            beginKeyPress(key, newX, newY);
                        }

                    }

                }
                break;
            }
        }
        break;

        case KEY_MOVING: {
            final int action = e.getActionMasked();
            switch (action) {
                case ACTION_UP: {
                    // Releases without sending, because a cursor drag must not type the key;
                    // leaving KEY_MOVING also counts the cursor session.
                    releaseCurrentKey(false);
                    changeState(INITIAL, action, newX);
                }
                break;
                case ACTION_MOVE: {
                    // One step is taken per event once the pointer is touchSlop from cursorX. With
                    // slop 16 and cursorX 300, x = 283 gives -17 and a left step, making cursorX
                    // 283; x = 295 then gives 12 and no step.
                    final int moveX = newX - cursorX;
                    if (moveX <= -touchSlop) {
                        cursorX = newX;
                        moveCursor(0);
                        if (SLog.isEnabled()) {
                            SLog.debug(TAG, "onMoveCursor : 0");
                        }
                    } else if (moveX >= touchSlop) {
                        cursorX = newX;
                        moveCursor(1);
                        if (SLog.isEnabled()) {
                            SLog.debug(TAG, "onMoveCursor : 1");
                        }
                    }
                }
                break;
                // A new finger ends the cursor drag: the old key is released without sending and
                // the key under the new finger is pressed.
                case ACTION_POINTER_DOWN: {
                    final Key newKey = findKeyAt(newX, newY);
                    final boolean hasReleased = releaseCurrentKey(false);

                    pressKey((hasReleased) ? (findKeyAt(newX, newY)) : (newKey), newX, newY);

                    activePointerId = newPointerId;
                    changeState(PRESSED, action, newX);
                }
                break;
                case ACTION_POINTER_UP: {
                    SLog.debug(TAG, "ActionPointerUp : used pointer, change to normal state");
                    releaseCurrentKey(false);
                    changeState(INITIAL, action, newX);
                }
                break;
            }
        }
        break;

        case SPACE_SWIPE: {
            final int action = e.getActionMasked();
            switch (action) {
                case ACTION_UP: {
                    // Releases without sending, switches to INITIAL, and only then checks the
                    // swipe distance, so the language change happens after the press is cleared.
                    PerformanceEye.getInstance().markLanguageSwitch();
                    releaseCurrentKey(false);
                    changeState(INITIAL, action, newX);
                    checkSpaceSwipe(newX);
                }
                break;
                case ACTION_POINTER_DOWN: {
                    final Key newKey = findKeyAt(newX, newY);
                    if (newKey == currentKey) {
                        setCurrentKey(newKey, newX, newY);
                        if (SLog.isEnabled()) {
                            SLog.debug(TAG, "ActionPointerDown: newKey == oldKey, do nothing");
                        }
                    } else {
                        releaseCurrentKey(false);
                        // The key found before the release is pressed directly here; the
                        // suppressed flag is not consulted in this state.
                        pressKey(newKey, newX, newY);
                    }

                    changeState(PRESSED, action, newX);
                    activePointerId = newPointerId;
                }
                break;
                case ACTION_POINTER_UP: {
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "ActionPointerUp : used pointer, change to normal state");
                    }
                    releaseCurrentKey(false);
                    changeState(INITIAL, action, newX);
                    checkSpaceSwipe(newX);
                }
                break;
            }
        }
        break;

        case LANGUAGE_SWIPE:
        {
            final int action = e.getActionMasked();
            // Looked up for every action but used only when a second finger lands.
            final Key detectedKey = findKeyAt(newX, newY);

            switch (action) {
                case ACTION_UP: {
                    PerformanceEye.getInstance().markLanguageSwitch();
                    // The key is kept before release clears currentKey, then sent with
                    // swipeDirection, which is -1 if the finger never passed the threshold; the
                    // direction is reset after the send.
                    final Key prevKey = currentKey;
                    releaseCurrentKey(false);
                    sendKeyAt(prevKey, newX, newY);
                    swipeDirection = -1;
                    changeState(INITIAL, action, newX);
                }
                break;
                case ACTION_POINTER_DOWN: {
                    if (detectedKey == currentKey) {
                        setCurrentKey(detectedKey, newX, newY);

                        if (SLog.isEnabled()) {
                            SLog.debug(TAG, "ActionPointerDown: newKey == oldKey, do nothing");
                        }
                    } else {
                        final boolean hasReleased = releaseCurrentKey(false);
                        final Key keyToPress = (hasReleased) ? (findKeyAt(newX, newY)) : (detectedKey);
                        pressKey(keyToPress, newX, newY);
                    }
                    changeState(PRESSED, action, newX);
                    activePointerId = newPointerId;
                }
                break;
                case ACTION_POINTER_UP: {
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "ActionPointerUp : used pointer, change to normal state");
                    }
                    final Key prevKey = currentKey;
                    releaseCurrentKey(false);
                    sendKeyAt(prevKey, newX, newY);
                    swipeDirection = -1;
                    changeState(INITIAL, action, newX);
                }
                break;
                case ACTION_MOVE: {
                    // Offsets are measured from downX and downY, the position of the move that
                    // entered this state.
                    final float dx = newX - downX;
                    final float dy = newY - downY;

                    // The larger axis picks the direction, and equal offsets go vertical. With
                    // threshold 40, (50, -20) is RIGHT, (30, -45) is UP and (50, 50) is DOWN; back
                    // inside the threshold the plain preview returns and swipeDirection keeps the
                    // last choice.
                    if (Math.abs(dx) > fourDirectionJudge.threshold || Math.abs(dy) > fourDirectionJudge.threshold) {
                        if(Math.abs(dx) > Math.abs(dy)){
                            if(dx > 0){
                                previewView.showPreviewAt(LANGUAGE_RIGHT, currentKey);
                                swipeDirection = LANGUAGE_RIGHT;
                            } else {
                                previewView.showPreviewAt(LANGUAGE_LEFT, currentKey);
                                swipeDirection = LANGUAGE_LEFT;
                            }
                        } else {
                            if(dy > 0){
                                previewView.showPreviewAt(LANGUAGE_DOWN, currentKey);
                                swipeDirection = LANGUAGE_DOWN;
                            } else {
                                previewView.showPreviewAt(LANGUAGE_UP, currentKey);
                                swipeDirection = LANGUAGE_UP;
                            }
                        }
                    } else {
                        previewView.showKeyPreview(currentKey);
                    }
                }
                break;
            }
        }
        break;

        case SECONDARY_PRESSED: {
            final int action = e.getActionMasked();

            switch (action) {
                case ACTION_UP: {
                    // The popup gets the lift at the last recorded position so it can act on the
                    // item there; it is then dismissed, and the key is released without sending.
                    updateSecondaryPopup(activePointerId, downX, downY);
                    releaseCurrentKey(false);
                    changeState(INITIAL, action, newX);
                }
                break;
                // A new finger closes the popup, then presses the key under it and returns to
                // PRESSED.
                case ACTION_POINTER_DOWN: {
                    final Key detectedKey = findKeyAt(newX, newY);
                    updateSecondaryPopup(activePointerId, downX, downY);
                    releaseCurrentKey(false);

                    pressKey(detectedKey, newX, newY);
                    activePointerId = newPointerId;
                    changeState(PRESSED, action, newX);
                }
                break;
                case ACTION_POINTER_UP: {
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "ActionPointerUp : used pointer, change to normal state");
                    }

                    updateSecondaryPopup(activePointerId, downX, downY);
                    releaseCurrentKey(false);

                    changeState(INITIAL, action, newX);
                }
                break;
                case ACTION_MOVE: {
                    setDownPosition(newX, newY);

                    if (isSecondaryPopupShowing()) {
                        // Pointer coordinates are converted into popup coordinates before the move
                        // is forwarded.
                        final int adjustedX = secondaryKeysPopup.toPopupX(newX);
                        final int adjustedY = secondaryKeysPopup.toPopupY(newY);
                        final long time = System.currentTimeMillis();
                        secondaryKeysPopup.onPointerMove(adjustedX, adjustedY, activePointerId);

                        // A null popup after the move means it was dismissed during onPointerMove;
                        // the key under the finger is then pressed as in PRESSED and the cursor
                        // origin is moved to it.
                        if (!isSecondaryPopupShowing()) {
                            // The secondary keys popup is dismissed and the selected character should be output.
                            final Key key = findKeyAt(newX, newY);
                            dismissKey(true);
                            beginKeyPress(key, newX, newY);

                            changeState(PRESSED, action, newX);
                            moveCursorJudge.setOrigin(newX, newY);
                        }
                    }
                }
                break;
            }
        }
        break;

        case GESTURING: {
            long newEventTime = e.getEventTime();
            int action = e.getActionMasked();

            switch (action) {
                case ACTION_POINTER_DOWN: {
                    final Key newKey = findKeyAt(newX, newY);
                    final boolean hasReleased = releaseCurrentKey(false);

                    pressKey((hasReleased) ? (findKeyAt(newX, newY)) : (newKey), newX, newY);

                    activePointerId = newPointerId;
                    changeState(PRESSED, action, newX);
                }
                break;
                case ACTION_POINTER_UP: {
                    SLog.debug(TAG, "ActionPointerUp : used pointer, change to normal state");
                    releaseCurrentKey(false);
                    changeState(INITIAL, action, newX);
                }
                break;
                case ACTION_UP: {
                    // Only a gesture whose recognition started produces output: the arbiter is
                    // closed, the final trail is sent and stopSlideTracking emits the chosen
                    // points; the key is then released without sending.
                    if (recognitionStarted) {
                        batchArbiter.endRecognition();
                        recognitionStarted = false;
                        notifyGestureTrail(strokePoints, newPointerId, downTime);
                        stopSlideTracking(newX, newY);
                    }
                    releaseCurrentKey(false);

                    changeState(INITIAL, action, newX);
                }
                break;
                case ACTION_MOVE: {
                    // Historical samples go first and non-lazy, then the current point lazy, so
                    // the arbiter receives points in time order.
                    recordHistory(newPointerId, e);
                    recordGestureMove(newPointerId, newX, newY, newEventTime, true);
                }
                break;
            }
        }
        break;

        }

        // The last touch time is recorded only when verbose logging is on.
        if (SLog.isVerbose()) {
            GlobalConfiguration.lastTouchTime = System.currentTimeMillis();
        }

        return true;
    }

    /**
     * Change State to <code>newState</code>
     *
     * @param newState new state
     */
    @DebugLog
    final void changeState(final int newState, final int action, final int x) {
        // Setting the current state again is a no-op, so onStateTransition runs only on a real
        // change.
        if (state == newState) {
            return;
        }

        if (SLog.isEnabled()) {
            SLog.debug(TAG, String.format("changeEmojiSearchState : %d -> %d", state, newState));
        }

        // The hook runs before the field is written, so it sees the old state.
        onStateTransition(state, newState, action, x);
        state = newState;
    }

    private void onStateTransition(int oldState, int newState, int action, int x) {
        // Entering PRESSED re-arms the judges, but the space judge starts only for a down;
        // returning from SECONDARY_PRESSED on a move cannot start a space swipe.
        if (newState == PRESSED) {
            spaceKeyJudge.reset();
            if (action == ACTION_DOWN || action == ACTION_POINTER_DOWN) {
                startSpaceJudge(currentKey, keyX, keyY);
            }
            moveCursorJudge.setOrigin(keyX, keyY);
        } else if (newState == KEY_MOVING) {
            // The cursor drag is measured from where KEY_MOVING was entered.
            cursorX = x;
        }

        // count a finished cursor-moving session
        if (oldState == KEY_MOVING && languageSwitchPending) {
            languageSwitchPending = false;
            EngineStaticsManager.cursorMoveCount += 1L;
        }
    }

    /**
     * check whether <code>key</code> is space-like, and start space-judging for it.
     *
     * @param key   key to check
     * @param keyX  key x position
     * @param keyY  key y position
     */
    private void startSpaceJudge(final Key key, final int keyX, final int keyY) {
        // An armed judge is left alone, so a running swipe keeps its start point.
        if (!spaceKeyJudge.started && isSpaceLike(key)) {
            spaceKeyJudge.start(keyX, keyY);
        }
    }

    /**
     * Resets the previous key when a different key is current.
     *
     * @return whether the current key is the previous key
     */
    private boolean resetIfKeyChanged() {

        // For a non-REVERSE_ORDER current key that differs from the last key, the last key's cycle
        // state is reset and forgotten, with false returned; otherwise true means current and last
        // are the same key. Tapping A twice returns true; tapping A then B resets A and returns
        // false.
        if (currentKey != null &&
                (currentKey.getBaseType() != Define.KeyType.REVERSE_ORDER) &&
                currentKey != null && lastKey != null && !currentKey.equals(lastKey)) {
            lastKey.getState().reset();
            lastKey = null;
            lastKeyCode = 0;
            return false;
        } else {
            return lastKey != null && currentKey != null && currentKey.equals(lastKey);
        }
    }

    /**
     * Send current key.
     */
    private void sendCurrentKey() {

        // Requires currentKey to be non-null; callers reach it only after checking its alternates.
        // The cycle flag is read before advance, so it reflects the state before this tap.
        boolean isKeyPressed = currentKey.getState().isCycling();
        currentKey.getState().advance();
        currentKey.pressed = false;

        // Must run before lastKey is overwritten, or the comparison would always see the same key;
        // the listener is told about a continued cycle only when the key repeats and was cycling.
        isKeyPressed = resetIfKeyChanged() && isKeyPressed;

        lastKey = currentKey;
        final Key backup = currentKey;

        // Cleared before preview and timers are updated so that no later event treats the sent key
        // as held.
        currentKey = null;

        updatePreview(backup, true);
        timerHandler.cancelLongPress(backup);
        timerHandler.cancelRepeat();
        if (backup != null) {

            if (sendKeyListener != null) {
                // The state index after advance is both remembered and sent, so repeated taps on
                // one key send increasing indexes.
                lastKeyCode = backup.getState().index;
                sendKeyListener.sendKeyWithDetails(backup, backup.getState().index, isKeyPressed, keyX, keyY, false, false);
            }

        }

    }

    /**
     * Pass the pointer up to the secondary keys popup and dismiss it.
     *
     * @param pointerId       pointer id
     * @param keyDownX        key x position
     * @param keyDownY        key y position
     */
    private void updateSecondaryPopup(final int pointerId, final int keyDownX, final int keyDownY) {
        // The lift is forwarded only while a popup exists, but the dismiss below runs in both
        // cases.
        if (isSecondaryPopupShowing()) {
            final int x = secondaryKeysPopup.toPopupX(keyDownX);
            final int y = secondaryKeysPopup.toPopupY(keyDownY);
            final long eventTime = System.currentTimeMillis();
            secondaryKeysPopup.onPointerUp(x, y, pointerId);
        }
        dismissSecondaryPopup();
    }

    /**
     * Check whether there is a language switch via space swipe.
     * @param x  space key x position
     */
    private void checkSpaceSwipe(int x)
    {
        // The lift x is compared with the anchor. With threshold 60 and anchor 400, a lift at 320
        // (-80) calls onNextLanguage, a lift at 470 (+70) calls onPreviousLanguage, and anything
        // within ±60 does nothing.
        int deltaX = x - spaceSwitchX;
        if(deltaX < -spaceSwitchThreshold){
            switchLanguage(false);
        } else if(deltaX > spaceSwitchThreshold){
            switchLanguage(true);
        }
    }

    /**
     * Send current key.
     *
     * @param currentKey current key with info
     * @param x          key x position
     * @param y          key y position
     */
    private void sendKeyAt(Key currentKey, int x, int y) {
        // A null key sends nothing; the current swipeDirection goes with the key, so callers reset
        // the direction afterwards.
        if (currentKey != null) {
            sendKeyListener.sendKeyWithPosition(currentKey, x, y, swipeDirection);
        }
    }

    /**
     * With no listener set, a space swipe has no effect.
     */
    private void switchLanguage(boolean isPrevious)
    {
        if(switchLanguageListener == null)
        {
            return;
        }

        if(isPrevious){
            switchLanguageListener.onPreviousLanguage();
        } else {
            switchLanguageListener.onNextLanguage();
        }
    }

    /**
     * Factor out a method to reset all the state.
     */
    @DebugLog
    public final void reset() {
        // Clears the held key and its position, shows its popup again, cancels every timer and
        // popup, and frees the active pointer; it does not change the state, which the caller sets
        // afterwards.
        final Key key = currentKey;
        currentKey = null;

        keyX = -1;
        keyY = -1;


        showKeyPopup(key);
        timerHandler.cancelAll();
        dismissSecondaryPopup();
        hidePreview();

        activePointerId = -1;
        spaceKeyJudge.reset();

        // The cursor origin goes to (0,0) until the next press sets a real one.
        moveCursorJudge.setOrigin(0, 0);
    }

    /**
     * dismiss the key popup and previous key
     *
     * @param showPreview whether the repeat timer should be cancelled too
     */
    @DebugLog
    private void dismissKey(boolean showPreview) {
        // Drops the held key without sending it; the long press is cancelled in every case, and
        // the repeat timer only when the flag is true.
        Key key = currentKey;
        currentKey = null;
        showKeyPopup(key);
        updatePreview(key, true);
        timerHandler.cancelLongPress(key);
        if (showPreview) {
            timerHandler.cancelRepeat();
        }
    }

    /**
     * start to press a key, including time-outed flag messages, and popup preview
     *
     * @param key  key currently manipulated
     * @param x    the x position of the manipulating point
     * @param y    the y position of the manipulating point
     */
    private void beginKeyPress(Key key, int x, int y) {
        // Used when the finger slides onto a key: only the long-press timer, popup and preview are
        // started.
        startLongPressTimer(key);

        hideKeyPopup(key);
        showKeyPreview(key);

        setCurrentKey(key, x, y);
    }

    /**
     * Handle a shift key.
     *
     * @param key  key object
     * @param x    the x position of the manipulating point
     * @param y    the y position of the manipulating point
     * @return whether the key still has to be sent
     */
    public boolean handleShiftKey(Key key, int x, int y) {
        // Only SHIFT keys take part. When dispatchPending reports true for this key, the shift is
        // sent here with the last flag true and false is returned so the caller does not send it
        // again; otherwise the key is stored and message 4 is posted to fire after 250 ms.
        if (key.getBaseType() == Define.KeyType.SHIFT) {
            if (this.timerHandler.dispatchPending(key)) {
                sendKeyListener.sendKeyWithFlags(key, x, y, false, true);
                return false;
            }
            final TimerHandler handler = this.timerHandler;
            final Runnable callback = new Runnable() {
                @Override
                public void run() {
                }
            };
            if (key == null) {
                handler.pendingKey = null;
                handler.removeMessages(4);
            }
            // remember the shift key and post the delayed shift message
            handler.pendingKey = key;
            handler.sendMessageDelayed(handler.obtainMessage(4, callback), 250L);
        }
        return true;
    }

    /**
     * @return whether the last key detected was in sliding state
     */
    private boolean releaseCurrentKey(boolean withAnimation) {

        // Called first, while currentKey still holds the key being released, so a different key
        // resets the previous key's cycle.
        resetIfKeyChanged();

        Key backup = currentKey;
        currentKey = null;
        showKeyPopup(backup);
        updatePreview(backup, true);
        timerHandler.cancelLongPress(backup);
        timerHandler.cancelRepeat();

        // A pending action is consumed whether or not sending was asked for, and in that case the
        // key goes out through sendKey.
        final int pendingAction = this.pendingAction;
        this.pendingAction = -1;

        if (pendingAction != -1) {
            sendKeyListener.sendKey(backup);
        } else {
            // Otherwise the key is sent only when sending was asked for, a listener exists and
            // handleShiftKey did not already send it.
            if (backup != null && withAnimation && sendKeyListener != null &&
                    handleShiftKey(backup, keyX, keyY)) {
                sendKeyListener.sendKeyWithFlags(backup, keyX, keyY, false, false);
            }
        }

        // The flag is cleared as it is returned, so it affects only the next press.
        boolean suppressed = this.suppressed;
        this.suppressed = false;
        return suppressed;
    }

    /**
     * Press a key (and run its associated behaviors at that moment).
     *
     * @param key  key object
     * @param x    the x position of the manipulating point
     * @param y    the y position of the manipulating point
     */
    private void pressKey(Key key, final int x, final int y) {
        // Order matters: timers first, then popup and gesture down point, then preview, current
        // key and feedback. The gesture point uses downTime, which the caller set on ACTION_DOWN.
        startBackspaceRepeat(key);
        startLongPressTimer(key);

        hideKeyPopup(key);
        if (isSlideEnabled()) {
            recordGestureDown(x, y, downTime);
        }
        showKeyPreview(key);

        setCurrentKey(key, x, y);
        onKeyPressed(key, x, y);
    }

    /**
     * Action codes passed to actionListener for one cursor step.
     */
    private final static int MOVE_LEFT_CURSOR = -10017;

    private final static int MOVE_RIGHT_CURSOR = -10018;

    /**
     * Move the cursor with swipe.
     *
     * @param code left: 0, right: 1
     */
    private void moveCursor(int code) {
        // Code 0 steps left and any other value steps right; with no action listener nothing
        // happens and the session is not counted.
        if (actionListener == null) {
            return;
        }
        languageSwitchPending = true;
        actionListener.onActionChanged(
                (code == 0) ?
                        (MOVE_LEFT_CURSOR) :
                        (MOVE_RIGHT_CURSOR),
                false);
    }

    /**
     * Start a global long press timer.
     *
     * @param key Key instance to associate with the timer
     */
    private void startLongPressTimer(final Key key) {
        // Keys that cannot long-press start no timer; for any other key, all pending long presses
        // are cancelled first so only one key is ever timed.
        if (key == null) {
            return;
        }

        if (!canLongPress(key)) {
            return;
        }

        if (SLog.isEnabled()) {
            SLog.debug(TAG, String.format("startLongPressTimer : %s", key.getLabel()));
        }

        timerHandler.cancelAllLongPress();
        timerHandler.scheduleLongPress(key);
    }

    /**
     * A key can long-press when any of its four hint slots holds text, when it has secondary keys,
     * when its code is -10003 or enter, or when it is a space-like space key.
     */
    private boolean canLongPress(Key key) {
        if (key == null) {
            return false;
        }

        if (key.hasHintTexts()) {
            if ((!TextUtils.isEmpty(key.getHintText(0))) ||
                    (!TextUtils.isEmpty(key.getHintText(2))) ||
                    (!TextUtils.isEmpty(key.getHintText(3))) ||
                    (!TextUtils.isEmpty(key.getHintText(1)))) {
                return true;
            }
        }

        if (key.getSecondaryKeys() != null && key.getSecondaryKeys().length > 0) {
            return true;
        }

        // 10: enter, 32: space
        if (key.getCode() == -10003 || key.getCode() == 10 ||
                (key.getCode() == 32 && isSpaceLike(key))) {
            return true;
        }

        return false;
    }

    /**
     * Start a key-repeat timer for the backspace key.
     *
     * @param key Key instance that should be repeated
     */
    private void startBackspaceRepeat(final Key key) {
        // Only backspace repeats; the first tick is scheduled with count 1, which gives the 400 ms
        // delay.
        if (key == null) {
            return;
        }

        if (!key.isBackspace()) {
            return;
        }

        scheduleRepeatKey(key, 1);
    }

    /**
     * TimerHandler calls this again for later ticks with a growing count.
     */
    final void scheduleRepeatKey(final Key key, final int repeatCount) {
        int delay = repeatDelayFor(repeatCount);

        if (SLog.isEnabled()) {
            SLog.debug(TAG, "RepeatTimerDelay: repeateCount is " + repeatCount +
                            ", delay is " + delay + ", curTime is " + System.currentTimeMillis()
            );
        }

        timerHandler.scheduleRepeat(key, repeatCount, delay);
    }

    /**
     * True only while the held key has the given code and the listener reports the action active.
     */
    final boolean isKeyActionActive(int keyCode, int action) {
        return currentKey != null && currentKey.getCode() == keyCode &&
                actionListener.isActionActive(action);
    }

    /**
     * @return whether the secondary keys popup window is displayed.
     */
    private boolean isSecondaryPopupShowing() {
        // Based only on whether the field is set; dismissSecondaryPopup clears it.
        return (secondaryKeysPopup != null);
    }

    /**
     * Dismiss the secondary keys popup (if any).
     */
    public final void dismissSecondaryPopup() {
        // Dismisses the window and drops the reference, so isSecondaryPopupShowing turns false.
        if (isSecondaryPopupShowing()) {
            secondaryKeysPopup.dismiss();
            secondaryKeysPopup = null;
        }
    }

    /**
     * Get the key for a given location.
     *
     * @param x the x position of the manipulating point
     * @param y the y position of the manipulating point
     * @return <code>Key</code> object
     */
    private Key findKeyAt(final int x, final int y) {
        // With no detector there is never a key, and callers treat the touch as over empty space.
        return (keyDetector == null) ? null : keyDetector.getKeyAt(x, y);
    }

    /**
     * Hides the key's in-keyboard popup while it is pressed; showKeyPopup brings it back on
     * release.
     */
    private void hideKeyPopup(@Nullable final Key key) {
        if (key != null && keyboardView != null) {
            keyboardView.hidePopup(key);
        }
    }

    private void showKeyPopup(@Nullable final Key key) {
        if (key != null && previewView != null) {
            keyboardView.showPopup(key);
        }
    }

    /**
     * keyX and keyY are read later by sends, the space judge and the cursor origin, so they must
     * match the key stored here.
     */
    private void setCurrentKey(final Key key, final int x, final int y) {
        currentKey = key;
        keyX = x;
        keyY = y;

        if (SLog.isEnabled()) {
            SLog.debug(TAG, "getKeyWhenSendBecauseOfKeyboardChanged: updateCurKey: Key[" +
                            ((currentKey == null) ? ("null") : (currentKey.getLabel())) +
                            "]keyDownTime:" + SystemClock.uptimeMillis()
            );
        }
    }

    private void showKeyPreview(@Nullable final Key key) {
        if (key != null && previewView != null) {
            previewView.showKeyPreview(key);
        }
    }

    /**
     * True hides the key's preview, as on release; false refreshes it, as on each repeat tick.
     */
    final void updatePreview(Key key, boolean currentKey) {
        if (key != null && previewView != null) {
            if (currentKey) {
                previewView.hideKeyPreview(key);
            } else {
                previewView.updateKeyPreview(key);
            }
        }
    }

    private void hidePreview() {
        if (previewView != null) {
            previewView.dismissPreview();
        }
    }

    /**
     * Handle intermediate x/y down positions. They won't be associated with a Key object.
     *
     * @param x the x position of the manipulating point
     * @param y the y position of the manipulating point
     */
    private void setDownPosition(final int x, final int y) {
        // Holds only the coordinates and no key, unlike setCurrentKey.
        this.downX = x;
        this.downY = y;
    }

    /**
     * Add the gesture stroke down point.
     *
     * @param x        pointX
     * @param y        pointY
     * @param downTime event action down sent time
     */
    private void recordGestureDown(final int x, final int y, final long downTime) {
        // Only when gestures are enabled: marks the gesture active, gives the arbiter the down
        // event with the last typing time, adds the first stroke point, and starts the slide
        // track.
        if (!gestureEnabler.enabled) {
            return;
        }

        gestureActive = true;
        if (gestureActive) {
            batchArbiter.addDownEvent(x, y, downTime, typingTimeRecorder.lastTypingTime);
            strokePoints.addDownPoint(x, y, BatchInputArbiter.elapsedTime(downTime));
        }

        startSlideTracking(x, y);
    }

    /**
     * Record the historical points of a motion event.
     *
     * @param newPointerId pointer id
     * @param e            motion event with historical motion events
     */
    private void recordHistory(final int newPointerId, MotionEvent e) {
        // Replays the samples batched into one move event, oldest first, so the stroke keeps its
        // full resolution.
        if (!gestureEnabler.enabled || e == null) {
            return;
        }

        final int batchSize = e.getHistorySize();
        for (int pos = 0; pos < batchSize; pos++) {
            final int x = (int) e.getHistoricalX(pos);
            final int y = (int) e.getHistoricalY(pos);
            final long eventTime = e.getHistoricalEventTime(pos);
            recordGestureMove(newPointerId, x, y, eventTime, false);
        }
    }

    /**
     * Add a gesture stroke move point.
     *
     * @param x        pointX
     * @param y        pointY
     * @param eventTime event gestureTime
     * @param lazy     whether this motion event is lazy
     */
    private void recordGestureMove(int newPointerId, int x, int y, long eventTime, boolean lazy) {
        // Nothing is recorded before a gesture down. Recognition starts once the arbiter says so
        // and, being static, stays on until the GESTURING lift clears it; every move after that
        // updates recognition, redraws the trail and extends the slide track.
        if (!gestureActive) {
            return;
        }
        batchArbiter.addMoveEvent(x, y, eventTime, lazy);
        strokePoints.addMovePoint(x, y, BatchInputArbiter.elapsedTime(eventTime));

        if (!recognitionStarted && (batchArbiter.shouldStartRecognition())) {
            recognitionStarted = true;
        }
        if (recognitionStarted) {
            batchArbiter.updateRecognition(eventTime);
            // notify the new trail
            notifyGestureTrail(strokePoints, newPointerId, downTime);
            moveSlide(x, y, TrackPointType.Common);
        }
    }

    /**
     * A missing listener skips trail updates without affecting recognition.
     */
    private void notifyGestureTrail(final GestureStrokeDrawingPoints gestureTrail, final int pointerIndex, final long downTime) {
        if (gestureTrailListener != null) {
            gestureTrailListener.onGestureTrail(gestureTrail, pointerIndex, downTime);
        }
    }

    /**
     * start tracking drag, slide
     */
    @DebugLog
    private void startSlideTracking(int x, int y) {
        // Both the slide setting and TouchSlideGesture.enabled must be on. The keyboard geometry
        // is reread and the arbiter reconfigured so the bounds match the current layout; tolerance
        // is half of slideLowerBound, so a width of 96 gives 48.
        if (!isSlideEnabled()) {
            return;
        }

        if (!TouchSlideGesture.enabled) {
            return;
        }

        updateSlideGeometry();
        configureBatchArbiter();

        String label = getKeyLabelAt(x, y);

        int tolerance = slideLowerBound / 2;

        //Start to collect slide performance data.
        SlideGesturePerformanceMonitor.reset();
        slideGesture.setTolerance(tolerance, slideUpperBound);
        // A start point that cannot begin a slide sets the track id to -2, and isSlideActive then
        // stays false for the whole touch.
        if (canStartSlide(x, y)) {
            slideTrackId = slideGesture.addPoint(x, y, TrackPointType.Start, label);
            slideStartX = x;
            slideStartY = y;
        } else {
            slideTrackId = -2;
        }

        //Log slide.
        SlidePointTracker.down(
                x, y,
                SoldelioIme.getViewModel(RootViewModel.class).getCurrentHeight(),
                RootViewModel.getCurrentHeightPixels(),
                MultiLanguage.getCurrentLanguageName(),
                MultiLanguage.getInstance().getCurrentLanguage().code);
    }

    /**
     * The key under the point counts when it is within bounds and typeable; a digit-only label
     * ends the check as false at once. Otherwise any typeable neighbour within bounds of the point
     * allows the slide.
     */
    private boolean canStartSlide(int x, int y) {
        Key key = keyIfWithin(findKeyAt(x, y), x, y);
        if (key != null) {
            String label = key.getLabel();
            if (isSlideTargetKey(key, label, x, y)) {
                return true;
            } else if (!TextUtils.isEmpty(label) && TextUtils.isDigitsOnly(label)) {
                return false;
            }
        }

        List<NearestKeyInfo> nearest = nearestKeysOf(findKeyAt(x, y));
        for (NearestKeyInfo info : nearest) {
            String label = labelOf(info);
            if (isSlideTargetKey(info.key, label, x, y)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Without a detector or geometry the defaults 50, 40 and 400 are used; otherwise key width,
     * key height and stroke threshold become the three bounds.
     */
    private void updateSlideGeometry() {
        Keyboard.SlideGeometry geometry = keyDetector == null
                ? null
                : keyDetector.getSlideGeometry();
        if (geometry == null) {
            slideLowerBound = 50;
            slideUpperBound = 40;
            slideMidpoint = 400;
            return;
        }

        slideLowerBound = geometry.keyWidth;
        slideUpperBound = geometry.keyHeight;
        slideMidpoint = geometry.strokeThreshold;
    }

    /**
     * Passes slideLowerBound and slideMidpoint to the arbiter.
     */
    private void configureBatchArbiter() {
        if (batchArbiter != null) {
            batchArbiter.configure(slideLowerBound, slideMidpoint);
        }
    }

    /**
     * Mouse move shall generate a slide track.
     */
    @DebugLog
    private void moveSlide(int x, int y, TrackPointType type) {
        // Points are logged for every move while a slide is active, but added to the track only
        // over typeable labels, and each added point is emitted at once.
        if (!isSlideActive()) {
            return;
        }

        if (!TouchSlideGesture.enabled) {
            return;
        }

        //Log points.
        SlidePointTracker.move(x, y);

        String label = getKeyLabelAt(x, y);
        if (isTypeableLabel(label)) {
            int trackId = slideGesture.addPoint(x, y, type, label);
            emitSlideTrack(trackId);
        }
    }

    /**
     * A track id of -1 is skipped. Once recognition is on, each emitted point also calls
     * onSwipeLanguage(false).
     */
    private void emitSlideTrack(int trackId) {
        if (!TouchSlideGesture.enabled) {
            return;
        }

        if (trackId != -1) {
            TrackPoint trackPoint = slideGesture.getPoint(trackId);
            emitTrackPoint(trackPoint);
            if (recognitionStarted) {
                onSwipeLanguage(false);
            }
        }
    }

    /**
     * Fortunately mouse up shall tell the end of track stroke.
     */
    @DebugLog
    private void stopSlideTracking(int x, int y) {
        // Adds the End point, then with at least two points forces the first to Start and the last
        // to End and classifies each inner point from its minimum angle. The points kept after
        // merging are emitted in order, followed by onSwipeLanguage(true) and a swype count.
        if (!isSlideActive()) {
            return;
        }

        if (!TouchSlideGesture.enabled) {
            return;
        }

        SlidePointTracker.up(x, y);

        String label = getKeyLabelAt(x, y);
        slideGesture.addPoint(x, y, TrackPointType.End, label);

        //Collect UI performance data.
        SlideGesturePerformanceMonitor.setFinalState();

        //Step out of slide state here.
        onSlideStep();

        TouchSlideGesture.CGesture gesture = slideGesture;
        int size = gesture.points.size();
        int index = 0;
        if (size >= 2) {
            // first and last points are the stroke ends
            gesture.points.get(0).type = TrackPointType.Start;
            gesture.points.get(size - 1).type = TrackPointType.End;
            for (int i = 1; i < size - 1; i++) {
                double angle = gesture.minAngleAt(i);
                TrackPoint point = gesture.points.get(i);
                point.angle = angle;
                TouchSlideGesture.CGesture.classifyTurn(point);
            }
            // of two near turning points keep only one
            int lastTurn = -1;
            // When isTurn holds for two points within tolerance, one is demoted to Common, unless
            // they are the Start and End pair. The smaller angle stays a turn and ties keep the
            // earlier point: angles 40 then 70 demote the later one, 70 then 40 demote the
            // earlier. A Start beats a later turn, and an End beats an earlier one.
            for (int i = 0; i < gesture.points.size(); i++) {
                TrackPoint point = gesture.points.get(i);
                if (point.isTurn()) {
                    if (lastTurn != -1) {
                        TrackPoint previous = gesture.points.get(lastTurn);
                        if (gesture.withinTolerance(point, previous) && (previous.type != TrackPointType.Start
                                || point.type != TrackPointType.End)) {
                            if (point.type != TrackPointType.End
                                    && (previous.type == TrackPointType.Start || !(previous.angle > point.angle))) {
                                point.type = TrackPointType.Common;
                                // The demoted current point does not become the reference, so the
                                // next turn is compared with the same earlier turn.
                                continue;
                            }
                            previous.type = TrackPointType.Common;
                        }
                    }
                    lastTurn = i;
                }
            }
        }

        //Assemble all points for parse.
        gesture.history.clear();
        int count = gesture.points.size();
        TrackPoint previous = null;
        // Runs of points with the same code collapse into one history entry: an important point
        // replaces the previous entry, a plain point is dropped after an important or turning one,
        // and otherwise the newest point replaces the last.
        for (; index < count; index++) {
            TrackPoint point = gesture.points.get(index);
            if (TouchSlideGesture.CGesture.sameCode(previous, point)) {
                if (point.isImportant()) {
                    gesture.popHistory();
                } else {
                    if (previous.isImportant() || previous.isTurn()) {
                        continue;
                    }
                    gesture.popHistory();
                }
            }
            gesture.history.add(Integer.valueOf(index));
            previous = point;
        }
        for (Integer selected : gesture.history) {
            int selectedIndex = selected;
            emitTrackPoint(slideGesture.getPoint(selectedIndex));
        }

        onSwipeLanguage(true);
        SlideGesturePingBacker.countSwype();
    }

    /**
     * Gesture lib will take over mouse move sequence of events, change [down] to [move] event.
     */
    @DebugLog
    private void trackSlideMove(int action, int pointerId, long eventTime, int x, int y) {
        // Moves inside the box around the slide start are ignored, so jitter on a key stays a tap.
        // With bounds 50 and 40 and a start at (100,200), (140,260) is ignored because 40 < 50 and
        // 60 < 80, while (160,200) starts the gesture.
        if (!isSlideActive()) {
            return;
        }

        if (Math.abs(x - slideStartX) < 1.0f * slideLowerBound
                && Math.abs(y - slideStartY) < 2.0f * slideUpperBound) {
            return;
        }

        // Cancel the click of current
        dismissKey(true);
        changeState(GESTURING, action, x);

        if (!TouchSlideGesture.enabled) {
            return;
        }
        onSlideStep();
        // The Start point recorded at the down is emitted first, then this move is recorded and
        // added to the track.
        emitSlideTrack(slideTrackId);

        recordGestureMove(pointerId, x, y, eventTime, true);
        moveSlide(x, y, TrackPointType.Common);
    }

    /**
     * Set only through setSlideEnabled; isSlideEnabled also requires language support, alphabet
     * mode and the SLIDE setting.
     */
    private static boolean slideEnabled;

    public static boolean isSlideEnabled() {
        if (!MultiLanguage.isSlideSupported()) {
            return false;
        }
        if (!(KeyboardSwitcher.getInstance().isAlphabetMode())) {
            return false;
        }

        if (!SettingMgr.getInstance().getBoolean(SettingField.SLIDE)) {
            return false;
        }

        return slideEnabled;
    }

    public static void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }

    /**
     * -2 means no slide track for this touch; the bounds are reset from the keyboard geometry at
     * each slide start.
     */
    private int slideTrackId = -2;
    private int slideLowerBound = 50;
    private int slideUpperBound = 40;
    private int slideMidpoint = 400;
    private final TouchSlideGesture.CGesture slideGesture  = new TouchSlideGesture.CGesture();

    /**
     * Needs both a track for this touch and slide input enabled right now.
     */
    private boolean isSlideActive() {
        return (-2 != slideTrackId) && isSlideEnabled();
    }

    /**
     * Called with a slide result; does nothing by default.
     *
     * @param text one or two characters to type
     * @param typedInfos alternative typing key info, in form [key : weight]
     */
    @DebugLog
    public void onSlideResult(String text, boolean download, boolean send, TypedKeyInfo[] typedInfos) {
        // Forwards to onComposingUpdated; emitTrackPoint fills the two flags with the point's
        // isPlain and isTurn.
        onComposingUpdated(text, download, send, typedInfos);
    }

    /** The slide produced text (composing or final) for the input; the implementation sends it. */
    protected void onComposingUpdated(String text, boolean isComposing, boolean isReplace, TypedKeyInfo[] commitInfo) {
    }

    /** The keyboard is being closed by a gesture. */
    protected void onCloseKeyboard() {
    }

    /** The input view was shown or hidden. */
    protected void onInputViewChanged(boolean shown) {
    }

    /**
     * Emit the selected key information in the given selection stroke.
     */
    @DebugLog
    private void emitTrackPoint(TrackPoint point) {
        // Candidates are gathered around the point's own coordinates, not the current pointer.
        onSlideResult(point.code, point.isPlain(), point.isTurn(), sortedSlideInfos((int)point.x, (int)point.y));
    }

    /**
     * Returns "" when no key lies within the slide bounds or the key has no label.
     */
    private String getKeyLabelAt(int x, int y) {
        Key key = keyIfWithin(findKeyAt(x, y), x, y);
        return (key != null && key.getLabel() != null) ? key.getLabel() : "";
    }

    /**
     * Rejects null, empty and whitespace labels, "?123" in any case, a comma, a period and
     * digit-only labels.
     */
    private static boolean isTypeableLabel(String label) {
        return !TextUtils.isEmpty(label)
                && !label.trim().isEmpty()
                && !"?123".equalsIgnoreCase(label)
                && !",".equals(label)
                && !".".equals(label)
                && !TextUtils.isDigitsOnly(label);
    }

    private boolean isSlideTargetKey(Key key, String label, int x, int y) {
        if (!isTypeableLabel(label)) {
            return false;
        }
        return keyIfWithin(key, x, y) != null;
    }

    /**
     * Returns -1 outside the slide box, else the Euclidean distance rounded to the nearest pixel.
     * With bounds 50 and 40, a center at (100,200) and a point at (130,240), 30 < 50 and 40 < 80
     * give sqrt(900 + 1600) = 50.
     */
    private int distanceToKey(@NonNull Key key, int x, int y) {
        int keyCenterX = key.getCenterX();
        int keyCenterY = key.getCenterY();
        int absDx = Math.abs(keyCenterX - x);
        int absDy = Math.abs(keyCenterY - y);
        if(absDx >= slideLowerBound || absDy >= 2 * slideUpperBound) {
            return -1;
        }
        return (int)(0.5 + Math.sqrt(absDx * absDx + absDy * absDy));
    }

    /**
     * The key under the point is labelled from its code by toTypedKeyInfo, neighbours by labelOf.
     * Each weight is the distance in pixels; the key under the point is kept at distance 0, a
     * neighbour only at more than 0.
     */
    private List<TypedKeyInfo> collectSlideKeys(int x, int y) {
        List<TypedKeyInfo> typedKeys = new ArrayList<>();
        Key key = keyIfWithin(findKeyAt(x, y), x, y);
        if (key != null) {
            String label = key.getLabel();
            if (isTypeableLabel(label)) {
                int distance = distanceToKey(key, x, y);
                if (distance >= 0) {
                    typedKeys.add(toTypedKeyInfo(key, distance));
                }
            }
        }

        List<NearestKeyInfo> nearest = nearestKeysOf(findKeyAt(x, y));
        for (NearestKeyInfo info : nearest) {
            Key keyInRange = keyIfWithin(info.key, x, y);
            if (keyInRange != null) {
                String label = labelOf(info);
                if (isTypeableLabel(label)) {
                    int distance = distanceToKey(info.key, x, y);
                    if (distance > 0) {
                        info.distance = distance;
                        typedKeys.add(new TypedKeyInfo(label, info.distance));
                    }
                }
            }
        }

        return typedKeys;
    }

    /**
     * @param x mouse position x
     * @param y mouse position y
     * @return TypedKeyInfo[] sorted by weight descending
     */
    private TypedKeyInfo[] sortedSlideInfos(int x, int y) {
        // Since the weight is the distance, the descending sort puts the farthest candidate first.
        List<TypedKeyInfo> typedKeys = collectSlideKeys(x, y);
        sortByWeight(typedKeys);
        return typedKeys.toArray(new TypedKeyInfo[0]);
    }

    /**
     * Code -10004 uses the key's label, or "" without one; any other code is read as a code point,
     * and an invalid one gives null, which isTypeableLabel rejects.
     */
    private static String labelOf(@NonNull NearestKeyInfo info) {
        Key key = info.key;
        if (key != null) {
            int code = key.getCode();
            if(code != -10004) {
                try {
                    return String.valueOf(Character.toChars(code));
                } catch (IllegalArgumentException exp) {
                    return null;
                }
            }

            return (key.getLabel() == null) ? "" : key.getLabel();
        }
        return null;
    }

    /**
     * Same labelling as labelOf, except that a failed conversion leaves the label as "".
     */
    @DebugLog
    private static TypedKeyInfo toTypedKeyInfo(Key key, int distance) {
        String label = "";
        int code = key.getCode();
        try {
            label = (code == -10004)
                    ? ((key.getLabel() == null) ? "" : key.getLabel())
                    : String.valueOf(Character.toChars(code));
        } catch (Exception exp) {
            // do nothing
        }

        return new TypedKeyInfo(label, distance);
    }

    /**
     * Returns an empty list when there is no detector, so callers can loop without a null check.
     */
    @NonNull
    protected final List<NearestKeyInfo> nearestKeysOf(Key key) {
        return keyDetector == null
                ? Collections.<NearestKeyInfo>emptyList()
                : keyDetector.getNearestKeys(key);
    }

    /**
     * The same box as distanceToKey: the key counts only when the point is less than
     * slideLowerBound across and less than twice slideUpperBound down from its center.
     */
    @Nullable
    private Key keyIfWithin(Key key, int x, int y) {
        if (key != null) {
            int dx = Math.abs(key.getCenterX() - x);
            int dy = Math.abs(key.getCenterY() - y);
            if (dx < slideLowerBound && dy < 2 * slideUpperBound) {
                return key;
            }
        }
        return null;
    }

    /**
     * Implemented by whoever draws the gesture trail; gets the shared stroke buffer, the pointer
     * id and the down time.
     */
    public interface GestureTrailListener {
        void onGestureTrail(final GestureStrokeDrawingPoints gestureTrail, final int pointerIndex, final long downTime);
    }

    /**
     * Delay in ms for a repeat tick: count 1 or less waits 400, counts 2 to 30 wait 50, and later
     * counts wait 100.
     */
    private static int repeatDelayFor(int repeatCount) {
        if (repeatCount <= 1) {
            return 400;
        } else if (repeatCount <= 30) {
            return 50;
        } else {
            return 100;
        }
    }

    /**
     * Shared switch for gesture input; recordGestureDown and recordHistory do nothing while it is
     * off.
     */
    private static GestureEnabler gestureEnabler = new GestureEnabler();
    protected String lastText;
    /**
     * Time of the last ACTION_DOWN, used for gesture points and trail notifications.
     */
    private long downTime;

    private final GestureDetector gestureDetector;


    /* Members TimerHandler uses. */

    /** Code of the key that is repeating (backspace), -1 when none. */
    int repeatingCode = -1;

    /** Shows the key pressed or released in the keyboard view. */
    final void setKeyPressed(Key key, boolean pressed) {
        // A null key is ignored; a pressed key hides its popup and a released one shows it again.
        if (key == null) {
            return;
        }
        key.pressed = pressed;
        if (pressed) {
            hideKeyPopup(key);
        } else {
            showKeyPopup(key);
        }
    }

    /** A repeat tick of the key: it stays pressed and its preview is refreshed. */
    final void updateRepeat(Key key, int repeatCount) {
        // Keeps the repeating key drawn as pressed and refreshes its preview rather than hiding
        // it.
        if (key != null) {
            key.pressed = true;
            updatePreview(key, false);
        }
    }

    /**
     * A long press on a key that has its own long-press action (enter, ?123, space): the action
     * listener runs the action instead of a secondary-keys popup, when the action applies.
     */
    final boolean handleSpecialKey(int keyCode, int actionCode) {
        // Only the currently held key can trigger its action, through isKeyActionActive.
        return isKeyActionActive(keyCode, actionCode);
    }
}
