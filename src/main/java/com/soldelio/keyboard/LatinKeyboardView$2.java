/*
 * Skin listener for a LatinKeyboardView. A skin reload reloads the view's draw context skins and
 * then updates the animation frame interval; resource release does nothing.
 */
package com.soldelio.keyboard;

import com.soldelio.skin.SkinContext$SkinEventListener;

class LatinKeyboardView$2 implements SkinContext$SkinEventListener {
    final LatinKeyboardView keyboardView;

    LatinKeyboardView$2(LatinKeyboardView view) {
        this.keyboardView = view;
    }

    @Override
    public final void onSkinReload() {
        this.keyboardView.drawContext.reloadSkins();
        this.keyboardView.animManager.updateFrameInterval();
    }

    @Override
    public final void onResourceRelease() {
    }
}
