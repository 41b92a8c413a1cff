/*
 * Draws one of three face states on a fixed-size background, picking it by an integer that is also
 * an index into the states array. The constructor loads the background and eye drawables and
 * passes them to each state object, along with one bounds rectangle sized to the background that
 * all three share. setState then notifies every state and invalidates, and onDraw hands the canvas
 * to the state at the current index. The view always measures itself to the background's intrinsic
 * size.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.soldelio.ime.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TipiStateView extends View {

    private static final String TAG = "TipiStateView";

    private final Rect bounds = new Rect();

    protected Drawable bgDrawable;

    protected Drawable eyeDrawable;

    /**
     * -1 means no state. onDraw only draws for values 0 to 2, so a state value must equal its slot
     * in states.
     */
    private int state = -1;

    private final TipiStateBase[] states = new TipiStateBase[3];

    public TipiStateView(Context context) {
        this(context, null);
    }

    public TipiStateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipiStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgDrawable = context.getResources().getDrawable(R.drawable.tipi_bg_normal);
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = bounds.left + bgDrawable.getIntrinsicWidth();
        bounds.bottom = bounds.top + bgDrawable.getIntrinsicHeight();
        eyeDrawable = context.getResources().getDrawable((R.drawable.tipi_eye_noraml));
        // Slot order matters, because index 0, 1 and 2 are the values setState must receive to
        // draw these states.
        states[0] = new TipiStateNormal(context, this, bgDrawable, bounds, eyeDrawable);
        states[1] = new TipiStateLoading(context, this, bgDrawable, bounds, eyeDrawable);
        states[2] = new TipiStateError(context, this, bgDrawable, bounds, eyeDrawable);
    }

    public void setState(@State int state) {
        // Setting the current value again returns early, so no state is reset or started twice.
        if (this.state == state) {
            return;
        }
        this.state = state;
        // The state whose getState matches the new value is reset, and every other non-null state
        // is started.
        for (int i = 0; i < states.length; i++) {
            TipiStateBase stateBase = states[i];
            if (stateBase != null) {
                if (stateBase.getState() == this.state) {
                    stateBase.reset();
                } else {
                    stateBase.start();
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports the background's intrinsic size.
        setMeasuredDimension(bgDrawable.getIntrinsicWidth(), bgDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state >= 0 && state < states.length) {
            final TipiStateBase stateBase = states[state];
            if (stateBase != null) {
                stateBase.draw(canvas);
            }
        }
    }

    int getCurState() {
        return state;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping to -1 stops drawing, and the next setState with any valid value passes the
        // equality check.
        setState(-1);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}
}
