/*
 * The idle touch state waits for a finger to go down. It then starts every key-press tool for the
 * key under that finger and hands over to the single-pressed state. nextState returns the state
 * the caller should use next. Every other event, and any type 4 trigger, keeps this state.
 */
package com.soldelio.keyboard.interaction;

import android.view.MotionEvent;

import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinKeyboardView$TouchTool;
import com.soldelio.sound.service.SoundBundle;

public class NormalTouchState implements State {
    TouchStateContext touchContext;
    private NormalTouchState$NormalStateEffect effect = new NormalTouchState$NormalStateEffect(this, (byte) 0);

    public NormalTouchState(TouchStateContext touchStateContext) {
        this.touchContext = touchStateContext;
    }

    @Override // com.soldelio.keyboard.interaction.State
    public final State nextState(Trigger t) {
        State tmpState = this;
        if (t.type != 4) {
            MotionEvent ev = t.event;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // For ACTION_DOWN the index bits are zero, so the first pointer is used; for
                    // ACTION_POINTER_DOWN they pick the new finger.
                    int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pid = ev.getPointerId(pointerIndex);
                    int tmpX = (int) ev.getX(pointerIndex);
                    int tmpY = (int) ev.getY(pointerIndex);

                    LatinKeyboardView$TouchTool lkvTool = this.touchContext.touchTool;
                    KeyPreviewTool2 previewTool = this.touchContext.previewTool;
                    RepeatableKeyTool repeatableKeyTool = this.touchContext.repeatableKeyTool;
                    LongPressTimingTool longPressTimingTool = this.touchContext.longPressTimingTool;

                    // May be null when no key is at the point; startRepeat and startLongPress then
                    // do nothing.
                    LatinKey pressedKey = lkvTool.selectKeyAt((int) ev.getX(pointerIndex), (int) ev.getY(pointerIndex));
                    previewTool.show(pressedKey, lkvTool.isShiftActive());
                    repeatableKeyTool.startRepeat(pressedKey);
                    longPressTimingTool.startLongPress(pressedKey);

                    // Sound and vibration fire on every finger down, even when no key was hit.
                    com.soldelio.sound.play.SoundPlayer.getInstance().playKeySound(SoundBundle.DEFAULT_CODE, 0);
                    KeyPressEffectHelper.getInstance().vibrate();

                    // The new state tracks this pointer from its down coordinates.
                    tmpState = this.touchContext.stateGenerator.startSinglePressed(pid, tmpX, tmpY);
                    break;
                default:
                    tmpState = this;
                    break;
            }
        }
        return tmpState;
    }
}
