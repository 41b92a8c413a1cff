/*
 * Draws a keyboard of LatinKey objects and turns touches on it into key events. applyKeyboard
 * installs a KeyboardData and marks it dirty; onMeasure then runs updateKeyboardLayout to size the
 * keys to the window, and onDraw paints the background, an optional animated frame and the keys
 * through drawTool. Touch events go to drawTool and touchStateContext, which work through
 * LatinKeyboardView$TouchTool and the static accessors to highlight keys and reach triggerKey.
 * triggerKey sends letters and digits, with neighbouring codes, to inputKeyListener and other
 * codes to actionListener, while the shift state is shown on the keyboard's deleteKey when that
 * key's code is -1.
 */
package com.soldelio.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.InterfaceInfo;
import com.soldelio.keyboard.animation.AnimManager;
import com.soldelio.keyboard.animation.AnimManager$LoadAnimBitmapRunnable;
import com.soldelio.keyboard.async.KeyAround;
import com.soldelio.keyboard.interaction.KeyAroundData;
import com.soldelio.keyboard.interaction.Recycler;
import com.soldelio.keyboard.interaction.TouchStateContext;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.DrawTool;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$Animation;
import com.soldelio.keyboard.interaction.draw.effect.EffectFive;
import com.soldelio.keyboard.interaction.draw.effect.EffectFour;
import com.soldelio.keyboard.interaction.draw.effect.EffectOne;
import com.soldelio.keyboard.interaction.draw.effect.EffectSix;
import com.soldelio.keyboard.interaction.draw.effect.EffectTextOne;
import com.soldelio.keyboard.interaction.draw.effect.EffectTextTwo;
import com.soldelio.keyboard.interaction.draw.effect.EffectThree;
import com.soldelio.keyboard.interaction.draw.effect.EffectTwo;
import com.soldelio.keyboard.interaction.draw.measurer.MeasurerGenerator;
import com.soldelio.keyboard.interaction.draw.measurer.TextMeasurer;
import com.soldelio.keyboard.interaction.draw.measurer.TextMeasurer$AutoFitRecordHolder;
import com.soldelio.keyboard.interaction.draw.measurer.Tibetan;
import com.soldelio.keyboard.measure.KeyboardMeasurer;
import com.soldelio.keyboard.measure.LayoutMeasurer;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.SkinContext$SkinEventListener;
import com.soldelio.utilities.CharacterUtil;
import com.soldelio.utilities.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Handles the list of keys of qwerty keyboard
 */
public class LatinKeyboardView extends View implements ImeLifecycle {
    private static final String TAG = LatinKeyboardView.class.getSimpleName();

    final Resources resources;

    /**
     * Layout info indicates the height/width of canvas and keyboard
     */
    private int height = 0;
    /**
     * Last laid-out size. onLayout compares it with the new size to decide whether the current
     * bitmap slot must be marked dirty.
     */
    private int width = 0;

    /**
     * Current keyboard object
     */
    KeyboardData keyboard;


    /**
     * Array of keys for an initialized keyboard object
     */
    LatinKey keys[] = new LatinKey[0];

    /**
     * Key index with pressed key as the key might be moved
     */
    private int pressedKeyIndex = -1;

    /**
     * Keys invalidated since the last keyboard change
     */
    private LatinKey[] dirtyKeys = new LatinKey[3];
    /**
     * Temporary key buffer
     */
    private LatinKey[] tmpKeys = new LatinKey[3];
    /**
     * Reset to 0 together with invalidKeyCount whenever a new keyboard is applied.
     */
    private int keyCursor = 0;
    /**
     * Number of keys stored in dirtyKeys
     */
    private int invalidKeyCount = 0;

    /**
     * Measurer generator for special local language
     */
    private MeasurerGenerator measurerGenerator = new MeasurerGenerator();

    /**
     * Indicate if current keyboard is shown
     */
    private boolean shown = false;

    /**
     * Set by setViewContext. When it is null, onMeasure takes the draw layout from the middle key
     * of the first row instead of normalKeyInfo.
     */
    private ImeViewContext viewContext;

    /**
     * SHIFT_INVALID means there is no usable shift key. Otherwise toggleShiftState cycles the
     * value through NORMAL, PRESSED and LOCKED, and each state is shown by swapping the drawable
     * of keyboard.deleteKey.
     */
    ShiftKeyState shiftKeyState = ShiftKeyState.SHIFT_INVALID;

    /** Shift key drawables for each shift state */
    Drawable shiftNormalDrawable;
    Drawable shiftPressedDrawable;
    Drawable shiftLockedDrawable;

    /**
     * Shared drawing context
     */
    DrawContext drawContext;

    /**
     * Set by applyKeyboard and cleared by updateKeyboardLayout, so later measure passes skip the
     * work until a new keyboard arrives or the global layoutChanged flag is set.
     */
    private boolean keyboardDirty;
    /**
     * Cached in setPadding; invalidateKey adds these offsets to each dirty key rectangle.
     */
    int paddingLeft;
    int paddingTop;
    /**
     * Owns the background animation loader thread and its current frame. onStartInput starts the
     * loader and onFinishInput tears it down.
     */
    AnimManager animManager;
    public DrawTool drawTool;
    /**
     * Touch state machine. onTouchEvent feeds it every event, and onVisibilityChanged pushes a
     * trigger into it when the view becomes GONE.
     */
    public TouchStateContext touchStateContext;

    /**
     * Used only to launch the asynchronous KeyAround task after a layout.
     */
    private KeyboardMgr keyboardMgr;

    /**
     * Must be called before the view is measured or drawn, because it also supplies drawContext,
     * which onMeasure, onDraw and onAttachedToWindow dereference.
     */
    public void setViewContext(ImeViewContext viewContext) {
        this.viewContext = viewContext;
        drawContext = viewContext.drawContext;
    }

    /**
     * Receives every code that triggerKey does not treat as a letter or digit, plus the special
     * codes sent by LatinKeyboardView$TouchTool.
     */
    KeyboardView.OnKeyboardActionListener actionListener;
    /**
     * Receives letters and, on keyboards that are not number or symbol keyboards, digits, together
     * with the distance and nearest alternate codes.
     */
    LatinKeyboardView$OnInputKeyListener inputKeyListener;

    /**
     * Passed unchanged as the key codes argument of every onKey call.
     */
    final int[] keyCodes = new int[12];
    /**
     * Reused for each triggered key. It holds NearestCodeInfo entries taken from
     * nearestCodeRecycler and is emptied right after onInputKey returns.
     */
    final List nearestCodes = new ArrayList(4);
    /**
     * Neighbour codes chosen by the last letter or digit touch; when the direction grid is used,
     * it is null for a touch in the centre cell.
     */
    List keyAroundCodes;
    /**
     * Pool of NearestCodeInfo objects. triggerKey obtains one per neighbour and offers each back
     * once the listener has run.
     */
    Recycler nearestCodeRecycler = new Recycler(new LatinKeyboardView$NearestCodeInfoFactory((byte) 0));

    /**
     * Time of the last space in milliseconds, or -1 after any other key, so only consecutive
     * spaces can form a double space.
     */
    long lastSpaceTime = -1;

    /**
     * Reread from the settings each time the view becomes visible.
     */
    boolean doubleSpaceInsertPeriod = true;

    /**
     * True between onStartInput and onFinishInput; onTouchEvent cancels touches while it is false.
     */
    private boolean inputStarted = false;

    /**
     * Static accessors that give LatinKeyboardView$TouchTool access to this view's private state;
     * setPressedIndex returns the index it stores.
     */
    public static int setPressedIndex(LatinKeyboardView view, int index) {
        view.pressedKeyIndex = index;
        return index;
    }

    public static LatinKey[] getKeys(LatinKeyboardView view) {
        return view.keys;
    }

    public static int[] getKeyCodes(LatinKeyboardView view) {
        return view.keyCodes;
    }

    public static KeyboardView.OnKeyboardActionListener getActionListener(LatinKeyboardView view) {
        return view.actionListener;
    }

    public static int getPressedIndex(LatinKeyboardView view) {
        return view.pressedKeyIndex;
    }

    public static TouchStateContext getTouchState(LatinKeyboardView view) {
        return view.touchStateContext;
    }

    /**
     * Besides the super call, both constructors keep only the resources. viewContext, drawTool,
     * touchStateContext and animManager must be assigned before the view is used.
     */
    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();
    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resources = context.getResources();
    }

    @Override
    public final void onStartInput(EditorInfo attribute, boolean restarting) {
        // The restarting flag is ignored, so every start takes the same path.
        onStartInput(attribute);
    }

    @Override
    public final void onImeStart() {
        onInputViewReset();
    }

    /** Hiding the IME ends the input on this view. */
    @Override
    public final void onImeVisibilityChanged(boolean isVisible) {
        // Finishing only while input is started keeps onFinishInput from running a second time
        // when the IME is hidden again.
        if (!isVisible && inputStarted) {
            onFinishInput();
        }
    }

    public final void onStartInput(EditorInfo info) {
        inputStarted = true;
        AnimManager manager = this.animManager;
        // Each start discards any loader thread still held by animManager and starts a fresh one
        // that loads the animation frames; with animation disabled no thread is started.
        if (SkinAccessor$Animation.isAnimationEnabled()) {
            // restart loading of the animation frames
            if (manager.thread != null) {
                manager.thread.interrupt();
            }
            manager.thread = new Thread(new AnimManager$LoadAnimBitmapRunnable(manager, (byte) 0));
            manager.thread.start();
        }
    }

    /**
     * Reverses onStartInput. It closes the key preview, stops the frame loader and drops the
     * current frame, so onDraw paints no animated background until frames are loaded again.
     */
    public final void onFinishInput() {
        inputStarted = false;
        touchStateContext.previewTool.dispose();
        AnimManager manager = this.animManager;
        if (manager.thread != null) {
            manager.thread.interrupt();
        }
        manager.frame = null;
        manager.thread = null;
    }

    public final void onInputViewReset() {
    }

    /**
     * Two cached slots selected by keyboard.offset in markBitmapDirty. onDetachedFromWindow
     * recycles both bitmaps and marks both slots dirty.
     */
    private final Bitmap[] keyBitmaps = new Bitmap[2];
    private final Canvas[] keyCanvases = new Canvas[2];
    private final boolean[] bitmapReady = new boolean[2];
    private final boolean[] bitmapDirty = new boolean[2];

    /**
     * Set the keyboard manager instance
     *
     * @param keyboardMgr the manager used to start asynchronous keyboard tasks
     */
    public void setKeyboardMgr(KeyboardMgr keyboardMgr) {
        this.keyboardMgr = keyboardMgr;
    }

    /**
     * Enable and disable key press effect
     *
     * @param isEffectOn whether the key press effect is shown
     */
    public void setKeyEffect(boolean isEffectOn) {
        // Both branches keep the EffectOne and EffectTextTwo pair and change only the enabled
        // flag. Switching off and on again therefore restores that default pair, not a pair chosen
        // earlier by name.
        if (isEffectOn) {
            drawTool.setEffects(EffectOne.class, EffectTextTwo.class, true);
        } else {
            // disable key press effect
            drawTool.setEffects(EffectOne.class, EffectTextTwo.class, false);
        }
    }

    /**
     * Select the key press effect by its name; unknown names disable the effect
     * @param panID the name of the effect
     */
    public void setKeyEffect(String panID) {
        // A null name throws NullPointerException, as any switch on a String does. Every named
        // effect is paired with EffectTextTwo except EffectTwo, which uses EffectTextOne.
        switch (panID) {
            case "EffectOne":
                drawTool.setEffects(EffectOne.class, EffectTextTwo.class, true);
                break;
            case "EffectTwo":
                drawTool.setEffects(EffectTwo.class, EffectTextOne.class, true);
                break;
            case "EffectThree":
                drawTool.setEffects(EffectThree.class, EffectTextTwo.class, true);
                break;
            case "EffectFour":
                drawTool.setEffects(EffectFour.class, EffectTextTwo.class, true);
                break;
            case "EffectFive":
                drawTool.setEffects(EffectFive.class, EffectTextTwo.class, true);
                break;
            case "EffectSix":
                drawTool.setEffects(EffectSix.class, EffectTextTwo.class, true);
                break;
            default:
                // Unknown names disable the effect and reset the pair to EffectOne and
                // EffectTextOne.
                drawTool.setEffects(EffectOne.class, EffectTextOne.class, false);
                break;
        }
    }

    /**
     * Register a listener that will be called when the key is pressed or released
     *
     * @param listener the KeyboardView.OnKeyboardActionListener instance
     *                 that will be called on keyboard actions
     */
    public void setOnKeyboardActionListener(KeyboardView.OnKeyboardActionListener listener) {
        actionListener = listener;
    }

    public void setOnInputKeyListener(LatinKeyboardView$OnInputKeyListener listener) {
        inputKeyListener = listener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Cached for invalidateKey, which runs once per key and adds these offsets to the key
        // rectangle.
        this.paddingLeft = this.getPaddingLeft();
        this.paddingTop = this.getPaddingTop();
    }

    /**
     * Measures the current keyboard for the window size and pushes that size into
     * touchStateContext. It does nothing without a keyboard, and it measures only when
     * applyKeyboard marked the keyboard dirty or the global layoutChanged flag is set. onMeasure
     * calls it on every pass, and applyKeyboard calls it when the view already has the window
     * size.
     */
    private void updateKeyboardLayout() {
        if (keyboard != null &&
                (keyboardDirty || RunningStatus.getInstance().layoutChanged)) {
            int w, h;
            InterfaceInfo info = InterfaceInfo.getInstance();
            w = info.getWindowWidth();
            // The height excludes the top bar: a 900 px window with a 120 px top bar leaves 780
            // px, which CommonUtils.adjustHeight may change further when KbdConfig is available.
            h = info.getWindowHeight() - info.getTopBarHeight();
            if (KbdConfig.getInstance().isAvailable()) {
                h = CommonUtils.adjustHeight(h);
            }

            // KBD_NUM keyboards always use KeyboardMeasurer. Other types try LayoutMeasurer first
            // and fall back to KeyboardMeasurer if it throws, so the keys are still measured when
            // LayoutMeasurer fails.
            boolean isSymbol = keyboard.kbdType == KeyboardMgr.KbdType.KBD_NUM;
            if (isSymbol) {
                new KeyboardMeasurer(viewContext).measureKeyboard(keyboard, w, h);
            } else {
                try {
                    new LayoutMeasurer(viewContext).measureLayout(keyboard, w, h);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    new KeyboardMeasurer(viewContext).measureKeyboard(keyboard, w, h);
                }
            }

            // update touchState context for available resolution setting
            touchStateContext.keyboardWidth = w;
            touchStateContext.keyboardHeight = h;

            // Cleared here so later onMeasure passes skip measuring until a new keyboard arrives
            // or layoutChanged is set.
            keyboardDirty = false;

            // The neighbour data task runs only for keyboards with a non-empty layout id and not
            // while layoutChanged is set. It is queued on the manager's asyncMgr, so keyboardMgr
            // must be set by this point.
            if (!CommonUtils.isEmpty(keyboard.layoutId)&&!RunningStatus.getInstance().layoutChanged) {
                KeyboardMgr mgr = keyboardMgr;
                KeyAround around = new KeyAround(mgr.context, KeyAround.class.getSimpleName());
                around.keyboardData = keyboard;
                mgr.asyncMgr.execute(around);
            }

            // Debug output that writes each key's touch bounds and draw bounds in screen
            // coordinates between two lines of 100 '=' characters.
            if(GlobalConfiguration.isBoundsLogEnabled()){
                final int len = 100;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    builder.append('=');
                }
                SLog.debug("print", "=");
                SLog.debug("print", builder.toString());

                StringBuilder sb = new StringBuilder();
                sb.append("printKeyboardBoundsLog:{");
                {
                    String title = "\ntouch region:{";
                    sb.append(title);
                    sb.append('\n');
                    sb.append("latinkey:");
                    appendTouchBounds(sb, keyboard);
                    sb.append("\n}");
                }
                {
                    String title = "\ndraw region:{";
                    sb.append(title);
                    sb.append('\n');
                    sb.append("latinkey:");
                    appendDrawBounds(sb, keyboard);
                    sb.append('\n');
                    sb.append('}');
                    sb.append('}');
                }
                sb.append('}');
                SLog.debug("print", sb.toString());

                SLog.debug("print", builder.toString());
                SLog.debug("print", "=");
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size comes from InterfaceInfo rather than from the parent's measure specs:
        // the full window width and the window height minus the top bar.
        int measuredWidth, measuredHeight;
        InterfaceInfo info = InterfaceInfo.getInstance();
        measuredWidth = info.getWindowWidth();
        measuredHeight = info.getWindowHeight() - info.getTopBarHeight();

        updateKeyboardLayout();

        // Locked keyboards always get the adjusted height; other keyboards get it only when
        // KbdConfig is available.
        if (keyboard != null && keyboard.locked) {
            measuredHeight = CommonUtils.adjustHeight(measuredHeight);
        } else {
            if (KbdConfig.getInstance().isAvailable()) {
                measuredHeight = CommonUtils.adjustHeight(measuredHeight);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);

        // The draw layout is derived from a reference key. That key is normalKeyInfo when a view
        // context exists; otherwise it is the middle key of the first row, such as index 5 in a
        // row of 10 keys.
        if (keyboard != null && keyboard.size() > 0) {
            if (viewContext != null) {
                drawContext.drawSpec.computeLayout(viewContext.normalKeyInfo.row, viewContext.normalKeyInfo.index);
            } else {
                LatinRow row = keyboard.get(0);
                LatinKey key = row.get(row.size() / 2);
                int rowY = key.rowY;
                int rowX = key.rowX;
                // Dividing by 0.78313255 reverses the highlight scale, so a highlighted value of
                // 65 becomes 83.
                if (key.isHighlighted()) { // undo the scaling of highlighted keys
                    rowX = Math.round(rowX / 0.78313255F);
                }
                drawContext.drawSpec.computeLayout(rowY, rowX);
            }
        }
    }

    /**
     * Finding the distance of a point from the center of a key.
     *
     * @param keyCode  the key code of the desired key
     * @param touchX   the x coordinate of the point
     * @param touchY   the y coordinate of the point
     * @return the distance from the point to the center of the key, or
     *         -1 when the key is not found.
     */
    private int getDistanceToKey(int keyCode, int touchX, int touchY) {
        // Looks up the key by code in keyNeighbors, not by index, so the distance is measured to
        // whichever key carries that code.
        LatinKey key = (LatinKey) keyboard.keyNeighbors.get(keyCode);
        int code = -1;
        if (key != null) {
            // gapX and gapY are the key's top-left corner and rowY and rowX are its width and
            // height, as in invalidateKey. For example, gapX 100, rowY 60, gapY 200 and rowX 80
            // give a centre of (130, 240), so a touch at (120, 250) is sqrt(100 + 100) ≈ 14.1 px
            // away, truncated to 14.
            int dx = key.gapX + key.rowY / 2 - touchX;
            int dy = key.gapY + key.rowX / 2 - touchY;
            code = (int) Math.sqrt(dx * dx + dy * dy);
        }
        return code;
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Without a window token the event is not consumed.
        if (getWindowToken() == null) {
            return false;
        }

        // cancel touches while the view is hidden or no input is active
        if (!shown || !inputStarted) {
            // Rewriting the action to ACTION_CANCEL, rather than dropping the event, lets drawTool
            // and the touch state machine end any gesture in progress instead of acting on it.
            me.setAction(MotionEvent.ACTION_CANCEL);
        }

        // drawTool sees each event before the state machine does, and once the view is attached
        // every event is consumed.
        drawTool.onMotionEvent(me);
        touchStateContext.onTouchEvent(me);

        return true;
    }

    public final void invalidateKey(LatinKey key) {
        // Records the key in dirtyKeys, growing the array by two slots whenever it is full (3, 5,
        // 7, ...), then invalidates only the key's rectangle shifted by the padding. The key must
        // not be null.
        if (invalidKeyCount >= dirtyKeys.length) {
            LatinKey[] extended;
            if (dirtyKeys == null) {
                extended = null;
            } else {
                int length = dirtyKeys.length;
                extended = new LatinKey[length + 2];
                System.arraycopy(dirtyKeys, 0, extended, 0, length);
            }
            dirtyKeys = extended;
        }
        dirtyKeys[invalidKeyCount++] = key;
        invalidate(
            key.gapX + paddingLeft,
            key.gapY + paddingTop,
            key.gapX + key.rowY + paddingLeft,
            key.gapY + key.rowX + paddingTop);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The old size is kept for comparison, because any size change marks the current bitmap
        // slot dirty.
        int oldWidth = this.width;
        int oldHeight = height;
        // onLayout may change the size.
        this.height = bottom - top;
        this.width = right - left;
        // Only a changed layout refreshes the preview bubble metrics.
        if (changed) {
            // reset the preview popup for the new layout
            touchStateContext.menuPreviewTool.bubbleInfo.refreshMetrics(touchStateContext.context);
        }
        // A size change marks the current bitmap slot dirty; the drawTool null check skips this
        // while drawTool is not yet assigned.
        if ((this.width != oldWidth || this.height != oldHeight) && drawTool != null) {
            markBitmapDirty();
        }
    }

    /**
     * Installs a keyboard. It takes the keyboard's keys, sets the shift state, resets the
     * dirty-key buffers, measures at once if the view already has the window size, and sets
     * keyboard.dirty when sampled keys show digits as alternate text.
     */
    public final void applyKeyboard(KeyboardData keyboard, boolean forceUpper) {
        // A null or keyless keyboard only clears keys; keyboard, the shift state and the buffers
        // keep their old values, and nothing is redrawn.
        if (keyboard == null || keyboard.size() == 0 || keyboard.keys == null || keyboard.keys.length == 0) {
            this.keys = new LatinKey[0];
            return;
        }

        keyboardDirty = true;
        this.keyboard = keyboard;
        this.keys = keyboard.keys;
        // With a deleteKey and forceUpper false, the state drops to SHIFT_NORMAL without touching
        // the drawable. With forceUpper true, the current state is reapplied so its drawable is
        // set even though the state is unchanged. Without a deleteKey, shift becomes
        // SHIFT_INVALID.
        if (this.keyboard.deleteKey != null) {
            if (!forceUpper) {
                shiftKeyState = ShiftKeyState.SHIFT_NORMAL;
            } else {
                applyShiftState(shiftKeyState, forceUpper);
            }
        } else {
            shiftKeyState = ShiftKeyState.SHIFT_INVALID;
        }
        // requestLayout leads to onMeasure, which measures the keyboard through
        // updateKeyboardLayout because keyboardDirty is now set.
        requestLayout();

        // Release buffers, just request re-creation
        markBitmapDirty();
        // Dirty-key bookkeeping restarts for the new keys, while the arrays keep their current,
        // possibly grown, length.
        invalidKeyCount = 0;
        keyCursor = 0;
        Arrays.fill(tmpKeys, null);
        Arrays.fill(dirtyKeys, null);

        // Measure now if the view already has the keyboard size
        int w, h;
        InterfaceInfo info = InterfaceInfo.getInstance();
        w = info.getWindowWidth();
        h = info.getWindowHeight() - info.getTopBarHeight();

        // Measures now only when the view already has the window size; otherwise the pending
        // onMeasure does the measuring.
        if (getWidth() == w && getHeight() == h) {
            updateKeyboardLayout();
        }

        drawContext.kbdType = keyboard.kbdType;
        drawContext.themeId = keyboard.layoutId;
        // check whether sampled keys of the first two rows show digits
        try {
            boolean hasAlts = false;

            // Samples three keys in each of the first two rows, at a quarter, a half and three
            // quarters of the row, so a row of 10 keys gives indices 2, 5 and 7. The search stops
            // at the first alternate text found inside "0123456789", such as "5". Any exception
            // while sampling leaves dirty false.
            float[] samplePoints = new float[]{0.25f, 0.5f, 0.75f};

            next_candidate:
            for (int r = 0; r < 2; r++) {

                LatinRow row = keyboard.get(r);
                for (float samplePoint : samplePoints) {

                    int index = (int) (row.size() * samplePoint);

                    LatinKey key = row.get(index);

                    String alternate = key.getAltText();

                    if (alternate != null) {
                        hasAlts = "0123456789".contains(alternate);
                        if (hasAlts) {
                            break next_candidate;
                        }
                    }
                }
            }
            keyboard.dirty = hasAlts;
        }
        catch (Exception e) {
            e.printStackTrace();
            keyboard.dirty = false;
        }
    }

    /**
     * Same as applyKeyboard with forceUpper false, so the shift drawable is not reapplied.
     */
    public void setKeyboard(KeyboardData keyboard) {
        applyKeyboard(keyboard, false);
    }

    public KeyboardData getKeyboard() {
        return keyboard;
    }

    /**
     * Marks the slot for keyboard.offset and schedules a full redraw. The offset must be 0 or 1,
     * because the slot arrays hold two entries; without a keyboard nothing happens.
     */
    public final void markBitmapDirty() {
        if (keyboard != null) {
            bitmapDirty[keyboard.offset] = true;
            invalidate();
        }
    }

    /**
     * Reused on every frame for the animated background, so onDraw allocates no rectangles.
     */
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        // Chooses the text measurer on every draw. One language code gets a Tibetan measurer,
        // created once and kept in measurerGenerator, and every other language sets the measurer
        // to null. Failures here are printed and drawing continues.
        try {
            TextMeasurer tm = drawContext.textMeasurer;
            LanguageInfo language = KeyboardMgr.getCurrentLanguage();
            String languageCode;
            if (language != null) {
                languageCode = language.language;
            } else {
                languageCode = null;
            }
            // only this language uses a special measurer
            Tibetan measurer;
            if (languageCode != null && languageCode.equals("za")) {
                if (measurerGenerator.measurer == null) {
                    measurerGenerator.measurer = new Tibetan();
                }
                measurer = measurerGenerator.measurer;
            } else {
                measurer = null;
            }
            // The measurer is given the shared autoFitRecord when it is able to hold one.
            if (measurer instanceof TextMeasurer$AutoFitRecordHolder) {
                ((TextMeasurer$AutoFitRecordHolder) measurer).setAutoFitRecord(tm.autoFitRecord);
            }
            tm.measurer = measurer;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The background is drawn even when there are no keys.
        drawTool.drawBackground(canvas, getWidth(), getHeight());

        if (this.keys == null || this.keys.length == 0) {
            return;
        }

        // With an animated background skin, the current frame, if loaded, is stretched over the
        // whole view; for example, a 360x240 frame in a 1080x720 view is drawn three times larger.
        if (SkinConstants.animatedBackground) {
            Bitmap current = animManager.frame;
            if (current != null) {
                srcRect.top = 0;
                srcRect.left = 0;
                srcRect.right = current.getWidth();
                srcRect.bottom = current.getHeight();

                dstRect.top = 0;
                dstRect.left = 0;
                dstRect.right = getWidth();
                dstRect.bottom = getHeight();
                canvas.drawBitmap(current,srcRect,dstRect,null);
            }
        }
        // Keyboards without a shift key are drawn as SHIFT_INVALID, whatever shiftKeyState holds.
        ShiftKeyState shiftState = hasShiftKey() ? this.shiftKeyState : ShiftKeyState.SHIFT_INVALID;
        // When drawKeys returns true another frame is requested, so redrawing repeats until it
        // returns false.
        if (drawTool.drawKeys(canvas, keys, shiftState)) {
            // some key has to be rerendered, invalidate again
            invalidate();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        SLog.info(TAG, "onVisibilityChanged >> " + visibility);

        // Only VISIBLE and GONE change state here; INVISIBLE leaves shown and the touch state as
        // they are.
        if (visibility == VISIBLE) {
            RunningStatus.getInstance();
            RunningStatus.setLastShownTime(System.currentTimeMillis());
        }

        if (visibility == VISIBLE) {
            LatinKey.reloadFastInput();
            doubleSpaceInsertPeriod = Boolean.parseBoolean(
                    SettingMgr.getInstance().getValue(SettingField.DOUBLE_SPACE_INSERT_PERIOD));
            shown = true;
        } else if (visibility == GONE) {
            shown = false;

            // interrupt any ongoing touch
            touchStateContext.trigger.type = 4;
            // The state machine advances by exactly one transition with trigger type 4, and the
            // result replaces the current state.
            touchStateContext.state = touchStateContext.state.nextState(touchStateContext.trigger);
        }
    }



    /**
     * Cycles NORMAL to PRESSED to LOCKED and back to NORMAL; from SHIFT_INVALID the new state is
     * SHIFT_INVALID. It then broadcasts message 10015 with the old and new ordinals, even when
     * there is no shift key and setShiftState changed nothing.
     */
    protected final ShiftKeyState toggleShiftState() {
        ShiftKeyState newState = ShiftKeyState.SHIFT_INVALID;
        switch (shiftKeyState) {
            case SHIFT_NORMAL:
                newState = ShiftKeyState.SHIFT_PRESSED;
                break;
            case SHIFT_PRESSED:
                newState = ShiftKeyState.SHIFT_LOCKED;
                break;
            case SHIFT_LOCKED:
                newState = ShiftKeyState.SHIFT_NORMAL;
                break;
            default:
                break;
        }

        ShiftKeyState oldState = shiftKeyState;
        setShiftState(newState);
        Bundle b = new Bundle();
        b.putInt("OldShiftKeyState", oldState.ordinal());
        b.putInt("NewShiftKeyState", newState.ordinal());
        AppRuntime.getInstance().sendMessage(10015, b);
        return newState;
    }

    protected void setShiftState(ShiftKeyState newState) {
        applyShiftState(newState, false);
    }

    /**
     * Acts only when a shift key exists, and only when the state changes unless forceUpper is
     * true. The matching shift drawable goes on keyboard.deleteKey; SHIFT_INVALID keeps the
     * current drawable but is still stored, and the current bitmap slot is marked dirty for the
     * redraw.
     */
    private void applyShiftState(ShiftKeyState newState, boolean forceUpper) {
        if (hasShiftKey()) {
            if (shiftKeyState != newState || forceUpper) {
                switch (newState) {
                    case SHIFT_NORMAL:
                        this.keyboard.deleteKey.setDrawable(shiftNormalDrawable);
                        break;
                    case SHIFT_PRESSED:
                        this.keyboard.deleteKey.setDrawable(shiftPressedDrawable);
                        break;
                    case SHIFT_LOCKED:
                        this.keyboard.deleteKey.setDrawable(shiftLockedDrawable);
                        break;
                    default:
                        break;
                }
                shiftKeyState = newState;
                markBitmapDirty();
            }
        }
    }

    /**
     * Uses the same rule as LatinKeyboardView$TouchTool.isShiftActive: PRESSED and LOCKED count as
     * active, NORMAL and INVALID do not, and nothing counts without a shift key.
     */
    protected final boolean isShiftActive() {
        return hasShiftKey() &&
                (this.shiftKeyState == ShiftKeyState.SHIFT_LOCKED ||
                        this.shiftKeyState == ShiftKeyState.SHIFT_PRESSED);
    }

    /**
     * The shift key is looked for in keyboard.deleteKey; any other code there means the keyboard
     * has no shift key, and applyShiftState then does nothing.
     */
    public final boolean hasShiftKey() {
        // -1 is the shift key code
        return keyboard != null && keyboard.deleteKey != null &&
                (keyboard.deleteKey.getCode() == -1);
    }

    /**
     * Set shift key state
     *
     * @param newState the shift key state to apply
     * @return true if this keyboard view can handle shift key state.
     */
    public final boolean setShiftKeyState(ShiftKeyState newState) {
        // Without a shift key the state is stored as given, with no drawable change or redraw, and
        // false is returned; getShiftKeyState still reports SHIFT_INVALID in that case.
        boolean hasShift = hasShiftKey();
        if (hasShift) {
            setShiftState(newState);
        } else {
            shiftKeyState = newState;
        }
        return hasShift;
    }

    public ShiftKeyState getShiftKeyState() {
        if (hasShiftKey()) {
            // A shift key in SHIFT_INVALID is promoted to SHIFT_NORMAL on read and stored, without
            // changing its drawable.
            if (shiftKeyState == ShiftKeyState.SHIFT_INVALID) {
                shiftKeyState = ShiftKeyState.SHIFT_NORMAL;
            }
            return shiftKeyState;
        }
        return ShiftKeyState.SHIFT_INVALID;
    }

    /**
     * Overwrites the code, label and icon of the current keyboard's shift, space and symbol keys
     * from the given infos. A null info, or a keyboard lacking that key, skips that key, and the
     * symbol key keeps its drawable.
     */
    protected final void applyKeyInfos(KeyContentHelper$KeyInfo spaceKey, KeyContentHelper$KeyInfo shiftKey, KeyContentHelper$KeyInfo symbolKey) {
        if (keyboard == null) {
            return;
        }

        // set icons
        KeyboardData keyboard = this.keyboard;

        if (shiftKey != null && keyboard.shiftKey != null) {
            keyboard.shiftKey.code = shiftKey.keyCode;
            keyboard.shiftKey.text = shiftKey.label;
            keyboard.shiftKey.setDrawable(shiftKey.icon);
            // A negative code such as -1 marks the shift key as special, and a code of 0 or more
            // clears the flag.
            if (shiftKey.keyCode < 0) {
                keyboard.shiftKey.isSpecial = true;
            } else {
                keyboard.shiftKey.isSpecial = false;
            }
        }

        if (spaceKey != null && keyboard.spaceKey != null) {
            keyboard.spaceKey.setDrawable(spaceKey.icon);
            keyboard.spaceKey.text = spaceKey.label;
            keyboard.spaceKey.code = spaceKey.keyCode;
        }

        if (symbolKey != null && keyboard.symbolKey != null) {
            keyboard.symbolKey.text = symbolKey.label;
            keyboard.symbolKey.code = symbolKey.keyCode;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        SLog.info(TAG, "onAttachedToWindow");

        RunningStatus.getInstance();
        RunningStatus.setLastShownTime(System.currentTimeMillis());

        // If the skins fail to reload, the "White" skin is loaded instead and every skin loader is
        // notified.
        try {
            drawContext.reloadSkins();
        } catch (Exception e) {
            SkinContext.getInstance().loadUsingSkin("White");
            SkinContext.getInstance().notifyAllSkinLoader();
        }

        // A view attached while already visible is marked shown, so its touches are not cancelled.
        if (getVisibility() == View.VISIBLE && !shown) {
            shown = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        SLog.info(TAG, "onDetachedFromWindow");

        // Release buffers, just request re-creation
        for (int i = 0, len = keyBitmaps.length; i < len; ++i) {
            if (keyBitmaps[i] != null) {
                keyBitmaps[i].recycle();
            }
            keyBitmaps[i] = null;
            keyCanvases[i] = null;
            bitmapReady[i] = false;
            bitmapDirty[i] = true;
        }

        Arrays.fill(tmpKeys, null);
        Arrays.fill(dirtyKeys, null);

        // Closes both the key preview and the menu preview so that no popup stays open for the
        // detached view.
        touchStateContext.previewTool.dispose();
        touchStateContext.menuPreviewTool.dismiss();
    }

    /**
     * Stores the language count in drawContext.flags and touchStateContext.pointerCount, skipping
     * either one while it is still null.
     */
    public void setCacheLanguageSize(int numLanguages) {
        if (drawContext != null) {
            drawContext.flags = numLanguages;
        }
        if (touchStateContext != null) {
            touchStateContext.pointerCount = numLanguages;
        }
    }

	public TouchStateContext getTouchStateContext() {
		return touchStateContext;
	}

    /**
     * Appends every key's bounds rectangle, shifted by the view's position on screen, as
     * "(left,top,right,bottom)" entries, and removes the trailing comma before the closing
     * bracket. Only the bounds log in updateKeyboardLayout uses it.
     */
    private void appendTouchBounds(StringBuilder builder, KeyboardData kbd) {
        int[] offset = new int[2];
        getLocationOnScreen(offset);
        builder.append('[');
        Iterator it = kbd.iterator();
        while (it.hasNext()) {
            LatinRow row = (LatinRow) it.next();
            Iterator jt = row.iterator();
            while (jt.hasNext()) {
                LatinKey key = (LatinKey) jt.next();

                builder.append('(');
                builder.append(key.bounds.left + offset[0]);
                builder.append(',');
                builder.append(key.bounds.top + offset[1]);
                builder.append(',');
                builder.append(key.bounds.right + offset[0]);
                builder.append(',');
                builder.append(key.bounds.bottom + offset[1]);
                builder.append(')');
                builder.append(',');
            }
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(']');
    }

    /**
     * Uses the same format as appendTouchBounds, but with the draw rectangle gapX, gapY, gapX +
     * rowY, gapY + rowX, so the two lists show where the touch and drawing areas differ.
     */
    private void appendDrawBounds(StringBuilder builder, KeyboardData kbd) {
        int[] offset = new int[2];
        getLocationOnScreen(offset);
        builder.append('[');
        Iterator it = kbd.iterator();
        while (it.hasNext()) {
            LatinRow row = (LatinRow) it.next();
            Iterator jt = row.iterator();
            while (jt.hasNext()) {
                LatinKey key = (LatinKey) jt.next();

                builder.append('(');
                builder.append(key.gapX+ offset[0]);
                builder.append(',');
                builder.append(key.gapY + offset[1]);
                builder.append(',');
                builder.append(key.gapX + key.rowY + offset[0]);
                builder.append(',');
                builder.append(key.gapY + key.rowX + offset[1]);
                builder.append(')');
                builder.append(',');
            }
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(']');
    }

    /**
     * Dispatches the key at keyIndex for a touch at (x, y). Letter keys are reported with
     * the codes of the neighbouring keys around the touch point.
     */
    static void triggerKey(LatinKeyboardView view, int keyIndex, int x, int y) {
        // An index of -1 or past the end is ignored. Both listeners must be set, because the
        // matching one is called without a null check.
        if (keyIndex != -1 && keyIndex < view.keys.length) {
            LatinKey k = view.keys[keyIndex];
            int code = k.getCode();
            // A trace with double space enabled: spaces at 1000 ms and 1250 ms send 32 and then
            // -1209. A third space at 1400 ms also sends -1209, because lastSpaceTime moves with
            // every space. Any other key resets the timer to -1.
            if (view.doubleSpaceInsertPeriod) {
                // a second space within 300 ms is sent as the double space code
                if (code != 32) {
                    view.lastSpaceTime = -1;
                } else {
                    long now = System.currentTimeMillis();
                    if (now - view.lastSpaceTime < 300L) {
                        code = -1209;
                    }
                    view.lastSpaceTime = now;
                }
            }

            // The code tested here may already be the replaced double space code.
            if (CharacterUtil.isLetter(code) || (CharacterUtil.isDigit(code) && !view.keyboard.isNumberOrSymbol())) {
                // The distance is measured to the key that carries the final code in keyNeighbors,
                // or is -1 when there is none.
                int distance = view.getDistanceToKey(code, x, y);

                final Rect rect = k.bounds;

                // Nearest codes are collected only for touches inside the key's bounds; a touch
                // outside them sends the code with an empty list.
                if (rect.contains(x, y)) {
                    if (GlobalConfiguration.useAllKeyNeighbours) {
                        view.keyAroundCodes = KeyAroundData.getAllNeighbours(code);
                    }
                    else {
                        // The key is split into a 3x3 grid. The outer cells are numbered clockwise
                        // from 0 at top left (top middle 1, middle right 3, bottom left 6), and
                        // the centre cell gives -1 and no neighbours. For a key at left 0, top 0,
                        // 90 by 90, a touch at (80, 10) has x > 60 and y < 30 and gets direction
                        // 2.
                        int direction = -1;
                        if (rect.contains(x, y)) {
                            if (x < (rect.left + rect.width() / 3)) {
                                if (y < (rect.top + rect.height() / 3)) {
                                    direction = 0;
                                } else if (y > (rect.top + (rect.height() * 2) / 3)) {
                                    direction = 6;
                                } else {
                                    direction = 7;
                                }
                            } else if (x > (rect.left + (rect.width() * 2) / 3)) {
                                if (y < (rect.top + rect.height() / 3)) {
                                    direction = 2;
                                } else if (y > (rect.top + (rect.height() * 2) / 3)) {
                                    direction = 4;
                                } else {
                                    direction = 3;
                                }
                            } else {
                                if (y < (rect.top + rect.height() / 3)) {
                                    direction = 1;
                                } else if (y > (rect.top + (rect.height() * 2) / 3)) {
                                    direction = 5;
                                }
                            }
                        }
                        if (direction != -1) {
                            view.keyAroundCodes = KeyAroundData.getNeighbours(code, direction);
                        } else {
                            view.keyAroundCodes = null;
                        }
                    }
                    if (view.keyAroundCodes != null) {
                        for (Integer c : (List<Integer>) view.keyAroundCodes) {
                            // Each neighbour becomes a pooled NearestCodeInfo that holds its own
                            // distance to the touch.
                            NearestCodeInfo codeInfo = (NearestCodeInfo) view.nearestCodeRecycler.obtain();
                            codeInfo.code = c;
                            codeInfo.distance = view.getDistanceToKey(c.intValue(), x, y);
                            view.nearestCodes.add(codeInfo);
                        }
                    } else {
                        view.nearestCodes.clear();
                    }
                }

                // touch up, publish the key pressed event
                if (view.hasShiftKey() && view.shiftKeyState != ShiftKeyState.SHIFT_LOCKED) {
                    ShiftKeyState newState = ShiftKeyState.SHIFT_PRESSED;
                }

                // The list is emptied and its entries go back to the pool right after this call,
                // so a listener must copy any entry it wants to keep.
                view.inputKeyListener.onInputKey(x, y, code, distance, view.nearestCodes);

                for (NearestCodeInfo i : (List<NearestCodeInfo>) view.nearestCodes) {
                    view.nearestCodeRecycler.offer(i);
                }
                view.nearestCodes.clear();

            } else {
                // Non-letter codes get onKey and then onRelease immediately, with keyCodes passed
                // unchanged.
                view.actionListener.onKey(code, view.keyCodes);
                view.actionListener.onRelease(code);
            }
        }
    }

    SkinContext$SkinEventListener skinListener = new LatinKeyboardView$2(this);
}
