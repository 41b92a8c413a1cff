/*
 * An ImageButton that can hold a motion-event listener set through its setter and otherwise acts
 * as a plain button. Touch events go straight to the ImageButton's own handling.
 */
package com.soldelio.keyboard.expression.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class StickerAddView extends ImageButton {

    public StickerAddView(Context context) {
        super(context);
    }

    public StickerAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setOnMotionEventListener(StickerAddView.OnMotionEventListener motionEventListener) {
        this.motionEventListener = motionEventListener;
    }

    private OnMotionEventListener motionEventListener;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action drops the pointer-index bits. No branch changes any state, so the
        // return value always comes from the superclass.
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface OnMotionEventListener {

    }
}
