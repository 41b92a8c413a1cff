/*
 * Reports press and release of the emoji delete key to a listener and keeps the normal image
 * button touch handling.
 */
package com.soldelio.keyboard.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * view for emoji delete key.
 */
public class EmojiDeleteView extends ImageButton {

    private OnMotionEventListener listener;

    public EmojiDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiDeleteView(Context context) {
        super(context);
    }

    public void setOnMotionEventListener(OnMotionEventListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A listener must be set before the first touch, since it is called without a null
                // check.
                listener.onPress();
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture counts as a release, so anything started on press is also
            // stopped when the gesture is aborted.
            case MotionEvent.ACTION_CANCEL:
                listener.onRelease();
                break;
        }
        // Passing the event on keeps the standard pressed state and click handling working.
        return super.onTouchEvent(event);
    }

    public interface OnMotionEventListener {
        void onPress();

        void onRelease();
    }

}
