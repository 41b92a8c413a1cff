package com.soldelio.keyboard.interaction;

import android.view.MotionEvent;

import com.soldelio.keyboard.LatinKey;

/**
 * Data carrier passed to a {@link State} on each transition.
 */
public class Trigger {

    /**
     * 0 for a touch event, 1 for a pressed key, 3 for a cancelled touch.
     */
    public int type = 0;
    /**
     * For touch event. Only used when received a touch event.
     */
    public MotionEvent event;

    /**
     * For pressed key. Only used when received a key pressed event.
     */
    public LatinKey key;
}
