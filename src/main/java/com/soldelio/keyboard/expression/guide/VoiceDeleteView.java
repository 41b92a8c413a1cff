/*
 * An image button that reports touch presses and releases to a listener while keeping normal
 * button behaviour.
 */
package com.soldelio.keyboard.expression.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class VoiceDeleteView extends ImageButton {

    /**
     * This must be set before the first touch, since onTouchEvent calls it without a null check.
     */
    private OnMotionEventListener motionListener;

    public VoiceDeleteView(Context context) {
        super(context);
    }

    public VoiceDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMotionEventListener(OnMotionEventListener listener) {
        this.motionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                motionListener.onPress();
                break;
            // Cancel is treated as a release, so a press also ends when the gesture is cancelled.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                motionListener.onRelease();
                break;
            default:
                break;
        }

        // Returning the superclass result keeps clicks and pressed visuals working after the
        // listener is notified.
        return super.onTouchEvent(event);
    }

    public interface OnMotionEventListener {
        void onPress();
        void onRelease();
    }
}
