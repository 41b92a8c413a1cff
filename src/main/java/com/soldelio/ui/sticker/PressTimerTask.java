/*
 * Fired by the long-press timer, posts a message with what set to 1 to the adaptor's handler
 * instead of touching views itself.
 */
package com.soldelio.ui.sticker;

import android.os.Message;

import java.util.TimerTask;

class PressTimerTask extends TimerTask {
    final PressTouchListener listener;

    PressTimerTask (PressTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        listener.adaptor.handler.sendMessage(message);
    }
}
