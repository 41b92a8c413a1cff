/*
 * Drives key auto-repeat: startRepeat arms the handler for a key, the runnable reposts itself with
 * shrinking delays, and stopRepeat cancels the post and resets the counters.
 */
package com.soldelio.keyboard.interaction;

import com.soldelio.keyboard.LatinKey;

public class RepeatableKeyTool {
    LatinKey repeatKey;
    int repeatInterval;
    int repeatStep;
    int stepIncrement;

    TouchStateContext touchContext;
    RepeatableKeyTool$RepeatableHandler repeatHandler = new RepeatableKeyTool$RepeatableHandler(this, (byte) 0);

    public RepeatableKeyTool(TouchStateContext ctx) {
        this.touchContext = ctx;
    }

    public final boolean startRepeat(LatinKey key) {
        boolean tmp = false;
        if (key != null) {
            // Only keys with isSticky repeat; any other key stops a running repeat and returns
            // false.
            if (!key.isSticky) {
                if (repeatHandler.isRepeating) {
                    stopRepeat();
                }
            } else {
                // The key already repeating is left alone, so its timing is not restarted.
                if (key != this.repeatKey) {
                    if (repeatHandler.isRepeating) {
                        stopRepeat();
                    }
                    // The first repeat fires after 400 ms; the fields set next are the runnable's
                    // starting values.
                    this.repeatHandler.postDelayed(this.repeatHandler.repeatRunnable, 400L);
                    this.repeatInterval = 400;
                    this.repeatKey = key;
                    this.repeatHandler.isRepeating = true;
                    this.repeatStep = 20;
                    tmp = true;
                    this.stepIncrement = 10;
                }
            }
        }
        return tmp;
    }

    public final void stopRepeat() {
        // repeatInterval is not reset here because startRepeat sets it again.
        if (repeatHandler.isRepeating) {
            this.repeatHandler.removeCallbacks(this.repeatHandler.repeatRunnable);
            this.repeatKey = null;
            this.repeatHandler.isRepeating = false;
            this.repeatStep = 20;
            this.stepIncrement = 10;
        }
    }
}
