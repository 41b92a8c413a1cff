/*
 * Tracks the multi-tap state of one key. A tap counts only while the key is marked pressed through
 * setPressed. Each counted tap sets the live data to TAPPED, raises the tap count and schedules a
 * reset 1500 ms later on a Handler that every instance shares. A further tap cancels only this
 * instance's pending reset and schedules a new one, so the key returns to RELEASED, with its
 * counters cleared, 1.5 s after its last tap. advance turns the tap count into the index of the
 * reached alternate.
 */
package com.soldelio.keyboard.views.keyboard.state;

import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KeyState
{
    private static final int MSG_ON_TAP_TIMEOUT = 0;

    /**
     * Static handler for all keys; each timeout message carries its KeyState in msg.obj, and
     * handling it just calls reset on that key.
     */
    private static final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ON_TAP_TIMEOUT:
                    KeyState x = (KeyState) msg.obj;
                    x.reset();
                    break;
            }
            return false;
        }
    });

    /**
     * Bit set of key flags; only the KEY_STATE_PRESSED bit is read or written.
     */
    private int stateFlags = 0;

    /**
     * Holds null until the first tap or reset, and isTapping treats null as not tapping.
     */
    public MutableLiveData<Integer> state = new MutableLiveData<>();

    /**
     * Counts taps made since the last reset; reset sets it back to 0.
     */
    public int tapCount = 0;
    /** The same live data as state (observed by KeyView). */
    public final MutableLiveData<Integer> stateData = state;
    /** Which of the key's alternates the taps have reached (0: the first). */
    public int index = 0;

    public KeyState()
    {
    }

    public final void tap()
    {
        // Taps made while the key is not pressed are ignored, so setPressed(true) must come first.
        if (isPressed()) {
            // Drops only this KeyState's pending timeout, leaving other keys' timeouts in place.
            handler.removeMessages(MSG_ON_TAP_TIMEOUT, this);
            // LiveData notifies observers on every setValue, so the value is set only when it
            // changes.
            if (state.getValue() == null || state.getValue() != KeyTapState.TAPPED) {
                state.setValue(KeyTapState.TAPPED);
            }

            Message message = handler.obtainMessage(MSG_ON_TAP_TIMEOUT);
            // Storing this as obj is what lets removeMessages(what, this) match only this key's
            // timeout.
            message.obj = this;
            handler.sendMessageDelayed(message, 1500);
            ++tapCount;
        }
    }

    public final void reset()
    {
        // Compares against RELEASED before setting it, so a key that is already released gives
        // observers no extra update.
        if (state.getValue() == null || state.getValue() != KeyTapState.RELEASED) {
            state.setValue(KeyTapState.RELEASED);
        }
        tapCount = 0;
        index = 0;
    }

    public final void setPressed(boolean pressed)
    {
        if (pressed) {
            stateFlags |= KEY_STATE_PRESSED;
        } else {
            stateFlags &= ~KEY_STATE_PRESSED;
        }
    }

    private boolean isPressed()
    {
        return (stateFlags & KEY_STATE_PRESSED) != 0;
    }

    public final boolean isTapping()
    {
        // The Integer from getValue is unboxed for the comparison, so the null check must come
        // first.
        return (state != null) && state.getValue() != null && state.getValue() == KeyTapState.TAPPED;
    }

    private static final int KEY_STATE_PRESSED = 1;

    @IntDef({KeyTapState.RELEASED, KeyTapState.TAPPED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeyTapState
    {
        int RELEASED = 0;
        int TAPPED = 1;
    }

    /** A multi-tap on this key is going on. */
    public final boolean isCycling() {
        return isTapping();
    }

    /** One more tap: the next alternate. */
    public final void advance() {
        tap();
        // Maps taps to a zero-based index: the first tap gives tapCount 1 and index 0, the third
        // gives index 2. With no counted taps, max keeps the index at 0.
        index = Math.max(0, tapCount - 1);
    }
}
