package com.soldelio.keyboard.views.keyboard.animation;

import android.graphics.drawable.Drawable;

import com.soldelio.thread.Callback;

/**
 * Simple callback for Drawable
 * <p>
 *     stores the loaded drawable and starts the ambient effect
 * </p>
 */
public class AmbientDrawableCallback implements Callback {
    final EffectLayerView layerView;

    public AmbientDrawableCallback(EffectLayerView layerView) {
        this.layerView = layerView;
    }

    @Override
    public final void onResult(Object result) {
        // Must be stored before startAmbientEffect, which creates no new system while the drawable
        // is null.
        this.layerView.ambientDrawable = (Drawable) result;
        this.layerView.startAmbientEffect();
    }
}
