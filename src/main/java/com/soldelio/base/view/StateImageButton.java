package com.soldelio.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.soldelio.ime.R;

/**
 * ImageButton that wraps its drawable in a StateLayerDrawable. Alpha depends on the pressed state,
 * with a skin pair and a default pair chosen by skinEnabled.
 */
public class StateImageButton extends ImageButton {

    protected boolean skinEnabled;

    protected int skinNormalAlpha;
    protected int skinPressedAlpha;

    protected int defaultNormalAlpha;

    protected int defaultPressedAlpha;

    protected StateLayerDrawable layerDrawable;

    private void setDrawableAlpha(boolean onlyAnimate) {
        if (layerDrawable != null) {
            layerDrawable.setPressedAlpha(getAlphaPressed());
            layerDrawable.setNormalAlpha(getAlphaNormal(), onlyAnimate);
        }
    }

    public int getAlphaPressed() {
        return skinEnabled ? skinPressedAlpha : defaultPressedAlpha;
    }

    public int getAlphaNormal() {
        return skinEnabled ? skinNormalAlpha : defaultNormalAlpha;
    }

    public StateImageButton(final Context context) {
        this(context, null);
    }

    public StateImageButton(final Context context,
                            final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateImageButton(final Context context, final AttributeSet attrs,
                            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read the normal and pressed alpha values for skin and default states.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.state_alpha_image_button, 0, R.style.default_state_alpha_image_button);

        if (tArray == null) {
            return;
        }
        // The skin pair is active right after construction.
        skinEnabled = true;
        // Fallbacks are skin 255/128 and default 128/64, normal/pressed.
        skinNormalAlpha = tArray.getInt(0, 255);
        skinPressedAlpha = tArray.getInt(1, 128);
        defaultNormalAlpha = tArray.getInt(2, 128);
        defaultPressedAlpha = tArray.getInt(3, 64);

        // A drawable set during the super constructor got no alphas, so they are applied here.
        // Passing false skips the invalidate.
        setDrawableAlpha(false);
        tArray.recycle();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only a replacement drawable invalidates when the current alpha pair is copied.
        boolean set = layerDrawable != null;

        // Special state layer drawable.
        layerDrawable = drawable != null ? new StateLayerDrawable(drawable) : null;
        super.setImageDrawable(layerDrawable);

        // Every new drawable gets the current alpha pair.
        setDrawableAlpha(set);
    }

    public void setSkin(final boolean isSkin) {
        if (this.skinEnabled != isSkin) {
            this.skinEnabled = isSkin;
            // Switches the alpha pair and redraws, but only when the flag actually changes.
            this.setDrawableAlpha(true);
        }
    }

    /**
     * Hold a state image layer drawable.
     * which hold a single image drawable within layer drawable.
     * providing changeable pressed and normal state alpha value.
     */
    private static class StateLayerDrawable extends LayerDrawable {

        private static final String logTag = "StateImageButton$StateLayerDrawable";
        protected int pressedAlpha;
        protected int normalAlpha;


        public StateLayerDrawable(Drawable surfaceDrawable) {
            super(new Drawable[]{surfaceDrawable});
        }

        /**
         * Set the pressed alpha value.
         */
        public final void setPressedAlpha(final int newPressedAlpha) {
            this.pressedAlpha = newPressedAlpha;
        }

        /**
         * Set the normal state alpha value.
         * @param newNormalAlpha normal state alpha value.
         * @param onlyAnimate true to invalidate the drawable when the value changed.
         */
        public final void setNormalAlpha(int newNormalAlpha, boolean onlyAnimate) {
            if (this.normalAlpha == newNormalAlpha) {
                return;
            }

            this.normalAlpha = newNormalAlpha;
            // Applied immediately whatever the current state. The next state change picks the
            // right alpha again.
            setAlpha(this.normalAlpha);
            if (onlyAnimate) {
                invalidateSelf();
            }
        }

        @Override
        protected boolean onStateChange(int[] states) {
            boolean stateChanged = false;
            // Pressed if any entry of the state set is state_pressed.
            for (int state : states) {
                if (state == android.R.attr.state_pressed){
                    stateChanged = true;
                }
            }
            // Mutated so that the alpha change does not leak into other drawables sharing the same
            // constant state.
            mutate();
            if (stateChanged) {
                setAlpha(this.pressedAlpha);
            } else {
                setAlpha(this.normalAlpha);
            }
            invalidateSelf();
            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            // Always stateful, so the view forwards state changes even when the wrapped drawable
            // is not stateful.
            return true;
        }
    }

}
