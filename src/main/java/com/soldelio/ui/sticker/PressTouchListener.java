/*
 * Touch listener shared by every sticker grid cell that turns a held touch into a preview. Down
 * highlights the cell and schedules a 500 ms timer whose task reaches the adaptor's handler. Up,
 * cancel or pointer up restores the saved background, cancels the timer and closes any shown
 * preview. The timer and task sit in static adaptor fields, so a new press cancels whatever an
 * earlier one scheduled.
 */
package com.soldelio.ui.sticker;

import com.soldelio.ime.R;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.soldelio.debug.SLog;

import java.util.Timer;

class PressTouchListener implements View.OnTouchListener {
    final StickerGridAdaptor adaptor;
    /**
     * These remember which view lost its background drawable and what that drawable was, so the
     * release branch can put it back; both are cleared once restored.
     */
    private View backgroundView;
    private Drawable savedBackground;

    PressTouchListener(StickerGridAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // PreviewHandler reads pressedView when the timer fires, to find the cell to
                // enlarge.
                adaptor.pressedView = v;
                backgroundView = v;
                savedBackground = v.getBackground();
                v.setBackground(null);
                adaptor.pressedView.setBackgroundColor(adaptor.context.getResources().getColor(R.color.sticker_pressed_bg_color));

                // A cancelled Timer rejects new tasks, so the old one is dropped and a new Timer
                // is made for each press.
                if (StickerGridAdaptor.pressTask != null) {
                    StickerGridAdaptor.pressTask.cancel();
                    StickerGridAdaptor.pressTask = null;
                }
                if (StickerGridAdaptor.pressTimer != null) {
                    StickerGridAdaptor.pressTimer.cancel();
                    StickerGridAdaptor.pressTimer = null;
                }

                // The preview opens after a 500 ms long press.
                StickerGridAdaptor.pressTimer = new Timer();
                StickerGridAdaptor.pressTask = new PressTimerTask(this);
                SLog.debug("LLLLLLLLL", "pressedView " + adaptor.pressedView.getWidth());
                StickerGridAdaptor.pressTimer.schedule(StickerGridAdaptor.pressTask, 500);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP: {
                adaptor.pressedView = null;
                if (backgroundView != null) {
                    backgroundView.setBackground(savedBackground);
                    backgroundView = null;
                    savedBackground = null;
                }
                if (StickerGridAdaptor.pressTask != null) {
                    StickerGridAdaptor.pressTask.cancel();
                    StickerGridAdaptor.pressTask = null;
                }
                if (StickerGridAdaptor.pressTimer != null) {
                    StickerGridAdaptor.pressTimer.cancel();
                    StickerGridAdaptor.pressTimer = null;
                }
                // Also closes a preview the handler has already shown.
                StickerGridAdaptor.dismissPopup();
                break;
            }
            default: {
                break;
            }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
