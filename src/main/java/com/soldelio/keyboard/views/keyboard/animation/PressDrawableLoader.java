package com.soldelio.keyboard.views.keyboard.animation;

import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.skin2.model.SkinPackage;

import java.util.concurrent.Callable;

import soldelio.keyboard.Skin;

/**
 * <p>
 *     Loads the press effect drawable from the skin package.
 * </p>
 * <p>
 *     the callable loader , is paired with the Press Callback.
 * </p>
 * <p>
 *      后台Loader，和前后Callback对应
 * </p>
 */
public final class PressDrawableLoader implements Callable {

    private final EffectLayerView layerView;
    private final SkinPackage skinPackage;
    private final Skin.Img img;

    public PressDrawableLoader(EffectLayerView layerView, SkinPackage skinPackage, Skin.Img img) {
        this.layerView = layerView;
        this.skinPackage = skinPackage;
        this.img = img;
    }

    /**
     * Reads the skin package's current path when call runs, not when the loader is built;
     * PressDrawableCallback casts the result to Drawable.
     */
    @Override
    public final Object call() {
        return SkinUtils.getSkinDrawable(layerView.container.getResources(), skinPackage.getCurrentPath(), img);
    }
}
