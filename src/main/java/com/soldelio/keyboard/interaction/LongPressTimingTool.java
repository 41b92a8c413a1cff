/*
 * Times key holds: startLongPress posts one shared LongPressRunnable 300 ms after a qualifying key
 * goes down, and cancelLongPress removes it and forgets the key. The runnable reads pressedKey,
 * touchContext and suppressLongPress directly from this object, so both classes share that state.
 */
package com.soldelio.keyboard.interaction;

import android.content.SharedPreferences;
import android.os.Handler;

import com.soldelio.keyboard.LatinKey;

public class LongPressTimingTool {

    TouchStateContext touchContext;
    Boolean suppressLongPress;
    SharedPreferences preferences;
    LatinKey pressedKey;
    private Handler handler = new Handler();
    private LongPressTimingTool$LongPressRunnable longPressRunnable = new LongPressTimingTool$LongPressRunnable(this);


    public LongPressTimingTool(TouchStateContext ctx) {
        this.touchContext = ctx;
    }


    public final boolean startLongPress(LatinKey key) {
        boolean isLongPressed = false;
        // A repeated call for the key already pending keeps its timer; a different key first
        // cancels the old one.
        if (key != null && key != pressedKey) {
            cancelLongPress();
            // keys without long-press codes only qualify as -1001, space or enter
            if (key.getCodes(touchContext.isShiftActive()).length != 0 || key.getCode() == -1001 || key.getCode() == ' ' || key.getCode() == '\n') {
                pressedKey = key;
                this.handler.postDelayed(longPressRunnable, 300L);
                isLongPressed = true;
            }
        }
        return isLongPressed;
    }

    public final void cancelLongPress() {
        // Reusing one runnable instance lets removeCallbacks find the pending post.
        this.handler.removeCallbacks(this.longPressRunnable);
        pressedKey = null;
    }
}
