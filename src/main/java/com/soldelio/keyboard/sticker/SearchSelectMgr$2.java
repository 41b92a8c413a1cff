/*
 * Restarts the manager's five-second hide timer on finger down or move over the result list, so
 * the popup stays while touched.
 */
package com.soldelio.keyboard.sticker;

import android.view.MotionEvent;
import android.view.View;

class SearchSelectMgr$2 implements View.OnTouchListener {
    SearchSelectMgr mgr;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                mgr.restartHideTimer();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_MOVE:
            default:
        }
        // Returning false lets the list still handle the touch and scroll.
        return false;
    }
}
