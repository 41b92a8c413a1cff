/*
 * An ImageButton that can hold an OnMotionEventListener. Touch handling passes on to the standard
 * ImageButton behaviour.
 */
package com.soldelio.keyboard.expression.emojimaker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class EmojiModifyView extends ImageButton {

    private OnMotionEventListener listener;

    public EmojiModifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiModifyView(Context context) {
        super(context);
    }

    public void setOnMotionEventListener(OnMotionEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getActionMasked();
        return super.onTouchEvent(event);
    }

    /**
     * Declares no methods, and it is stored only through the setter.
     */
    public interface OnMotionEventListener {
    }


}
