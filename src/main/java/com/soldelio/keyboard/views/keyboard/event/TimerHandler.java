/*
 * Runs a TouchMainImpBase's delayed touch work: message 1 repeats a held key, 2 fires a long
 * press, 3 clears a key's pressed look and 4 runs a queued dispatch Runnable. The schedule methods
 * post delayed messages and record what is queued so the cancel methods can remove it.
 * handleOwnerMessage casts its first argument to TouchMainImpBase and changes that object's fields
 * directly. pendingKey marks a key whose dispatch is queued until dispatchPending consumes it.
 */
package com.soldelio.keyboard.views.keyboard.event;

import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.secondary.SecondaryKeysPopup;
import com.soldelio.utilities.HandlerWrapper;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Handles timer messages for the Touch
 *
 */
public final class TimerHandler extends HandlerWrapper {
    private boolean repeatScheduled = false;
    private boolean longPressScheduled = false;

    /**
     * Keys with a queued long press; cancelLongPress removes a key's message only if that key is
     * listed here.
     */
    private Set<Key> longPressKeys = new HashSet<>();

    public TimerHandler(TouchMainImpBase touchMainImpBase) {
        super(touchMainImpBase);
    }

    @Override
    public final void handleOwnerMessage(Object what, Message ownerMessage) {
        TouchMainImpBase touch = (TouchMainImpBase) what;
        switch (ownerMessage.what) {
            // key repeat
            case 1:
                Key repeatKey = (Key) ownerMessage.obj;
                int repeatCount = ownerMessage.arg1;
                // Keys are compared by code. A finger on no key, or on a key with a different
                // code, ends the repeat and resets repeatingCode to -1.
                if (repeatKey == null || touch.currentKey == null || touch.currentKey.getCode() != repeatKey.getCode()) {
                    // if current key is not the same as repeatKey ,just return
                    touch.repeatingCode = -1;
                    return;
                }
                // touch key may exited
                if (touch.state != TouchMainImpBase.PRESSED)
                {
                    return;
                }

                touch.repeatingCode = repeatKey.getCode();
                // The count passed on is one more than arg1, so arg1 0 yields count 1; this method
                // posts no next repeat itself.
                touch.updateRepeat(touch.currentKey, repeatCount + 1);
                if (SLog.isDebugEnabled()) {
                    SLog.debug(TouchMainImpBase.TAG, "onKeyRepeat: code is " + touch.currentKey.getCode() + " repeatCount is " + repeatCount);
                }
                if (touch.sendKeyListener != null) {
                    touch.sendKeyListener.sendKeyWithCount(touch.currentKey, repeatCount + 1);
                }
                break;

            // long press
            case 2:
                // Every queued long press is cleared first, so only this one acts; the per-key
                // cancel below then usually finds nothing left.
                cancelAllLongPress();

                Key longPressKey = (Key) ownerMessage.obj;
                touch.timerHandler.cancelLongPress(longPressKey);

                if (touch.currentKey != null && touch.currentKey == longPressKey) {
                    if (SLog.isDebugEnabled()) {
                        SLog.debug(TouchMainImpBase.TAG, String.format("onKeyLongPressed : %s", longPressKey.getLabel()));
                    }

                    touch.dismissSecondaryPopup();

                    // keys with their own long-press action
                    if (touch.handleSpecialKey(10, -10019) ||
                            touch.handleSpecialKey(-10003, -10020) ||
                            touch.handleSpecialKey(32, -10010)) {
                        touch.reset();
                        touch.changeState(TouchMainImpBase.INITIAL, MotionEvent.ACTION_CANCEL, -1);
                        return;
                    }

                    // handle secondary popup
                    SecondaryKeysPopup popup = (SecondaryKeysPopup) touch.secondaryPopupController.getSecondaryKeysView(touch.currentKey);
                    if (popup != null) {
                        touch.setKeyPressed(touch.currentKey, false);

                        int localX = popup.getLocalX(touch.keyX);
                        int localY = popup.getLocalY(touch.keyY);
                        SystemClock.uptimeMillis();
                        popup.showAt(localX, localY, touch.activePointerId);

                        touch.secondaryKeysPopup = popup;
                        touch.changeState(TouchMainImpBase.SECONDARY_PRESSED, MotionEvent.ACTION_DOWN, touch.keyX);
                    }
                }
                break;

            // release the pressed state of a key
            case 3:
                Key key = (Key) ownerMessage.obj;
                touch.setKeyPressed(key, false);
                break;

            // run a pending dispatch
            case 4:
                Runnable dispatchPendingAction = (Runnable) ownerMessage.obj;
                if (dispatchPendingAction != null) {
                    dispatchPendingAction.run();
                }
                this.pendingKey = null;

                break;
        }
    }

    public final void scheduleRepeat(Key key, int repeatCount, int delay) {
        if (key == null || delay == 0) {
            return;
        }

        sendMessageDelayed(obtainMessage(1, repeatCount, 0, key), delay);
        this.repeatScheduled = true;
    }

    public final void cancelRepeat() {
        if (this.repeatScheduled) {
            removeMessages(1);
            this.repeatScheduled = false;
        }
    }

    public final void scheduleLongPress(@Nonnull Key key) {
        if (key == null) {
            return;
        }

        // Fixed 300 ms delay. The key is the message object, which lets removeMessages(2, key)
        // remove that key's message alone.
        sendMessageDelayed(obtainMessage(2, key), 300L);
        this.longPressScheduled = true;
        this.longPressKeys.add(key);
    }

    public final void cancelLongPress(@Nonnull Key key) {
        if (key == null) {
            return;
        }

        if (this.longPressKeys.contains(key)) {
            removeMessages(2, key);
            this.longPressKeys.remove(key);
        }
    }

    public final void cancelAllLongPress() {
        if (this.longPressScheduled) {
            removeMessages(2);
            this.longPressScheduled = false;
            this.longPressKeys.clear();
        }
    }

    /**
     * Queued pending dispatches (message 4) survive this call.
     */
    public final void cancelAll() {
        cancelRepeat();
        cancelAllLongPress();
        removeMessages(3);
    }

    public Key pendingKey = null;
    /** Tracks the pending (delayed) key: this handler (see hasPendingKey). */
    public final TimerHandler pendingTracker = this;

    /** The key is the one whose dispatch is pending. */
    public final boolean hasPendingKey(Key key) {
        // Uses Key.sameAs, so a distinct object that sameAs accepts also counts as pending.
        return pendingKey != null && key != null && key.sameAs(pendingKey);
    }

    /**
     * Returns true only when a key is pending and activeKey matches it. In both pending cases the
     * finally block clears pendingKey and drops message 4, so a mismatch discards the queued
     * action without running it. activeKey must be non-null whenever a key is pending.
     */
    public final boolean dispatchPending(Key activeKey) {
        if (pendingKey != null) {
            try {
                if (!activeKey.sameAs(pendingKey)) {
                    return false;
                }
            } finally {
                pendingKey = null;
                removeMessages(4);
            }

            return true;
        }

        return false;
    }
}
