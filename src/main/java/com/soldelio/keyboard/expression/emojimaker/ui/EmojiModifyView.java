/*
 * An ImageButton that stores an optional motion listener through setOnMotionEventListener and
 * otherwise leaves touch handling to the default ImageButton onTouchEvent.
 */
package com.soldelio.keyboard.expression.emojimaker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class EmojiModifyView extends ImageButton {
    private OnMotionEventListener motionListener;

    public interface OnMotionEventListener {
    }

    public EmojiModifyView(Context context) {
        super(context);
    }

    public EmojiModifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMotionEventListener(OnMotionEventListener listener) {
        motionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getActionMasked();
        return super.onTouchEvent(event);
    }
}
