/*
 * Background Callable that reads a skin image into a Drawable, using the Resources of the effect
 * layer's container and the skin package's path. Its result is the Drawable type that
 * AmbientDrawableCallback stores before starting the ambient effect.
 */
package com.soldelio.keyboard.views.keyboard.animation;

import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.skin2.model.SkinPackage;

import java.util.concurrent.Callable;

import soldelio.keyboard.Skin;

/**
 * Drawable loader to load skin pic base on img
 */
public class AmbientDrawableLoader implements Callable {
    final EffectLayerView layerView;
    final SkinPackage skinPackage;
    final Skin.Img img;

    public AmbientDrawableLoader(EffectLayerView layerView, SkinPackage skinPackage, Skin.Img img) {
        this.layerView = layerView;
        this.skinPackage = skinPackage;
        this.img = img;
    }

    @Override
    public Object call() {
        // getCurrentPath() is queried when call() runs, not when the loader is built.
        return SkinUtils.getSkinDrawable(layerView.container.getResources(), skinPackage.getCurrentPath(), img);
    }
}
