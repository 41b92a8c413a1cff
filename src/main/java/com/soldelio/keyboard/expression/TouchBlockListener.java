/*
 * Consumes every touch on the view it is set on, so the view's own touch handling never runs.
 */
package com.soldelio.keyboard.expression;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
