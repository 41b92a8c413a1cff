package com.soldelio.keyboard.views.keyboard.animation;

import android.graphics.drawable.Drawable;

import com.soldelio.thread.Callback;

/**
 * <p>
 *     Stores the loaded press effect drawable.
 * </p>
 * <p>
 *     the Callback loader , is paired with the Press Loader.
 * </p>
 * <p>
 *      后台Callback，和前后Loader对应
 * </p>
 */
public final class PressDrawableCallback implements Callback {
    private final EffectLayerView layerView;

    public PressDrawableCallback(EffectLayerView layerView) {
        this.layerView = layerView;
    }

    @Override
    public final void onResult(Object result) {
        this.layerView.pressDrawable = (Drawable) result;
    }
}
