/*
 * Grid cell whose icon is a Lottie animation, loaded from a raw resource into the container's icon
 * view. setAnimating(true) plays the animation. setAnimating(false) also starts it, then cancels
 * it 100 ms later. applySkin runs the base title and background colouring, then recolours up to
 * two named layers of the animation by registering SRC_IN colour-filter callbacks with the skin's
 * icon colours, dimmed while disabled.
 */
package com.soldelio.keyboard.views.settingPanel.grid;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.skin2.model.SkinPackage;

import soldelio.keyboard.Skin;

/**
 * Setting panel grid cell with an animated icon.
 */
public class GridLottieCell extends GridCell implements IGridLottie {
    protected final LottieAnimationView animationView;

    /**
     * Names of the layers to recolour. Entry 0 gets the primary icon colour and entry 1 the
     * secondary; later entries are ignored, and null skips recolouring.
     */
    private final String[] animKeyPaths;

    public GridLottieCell(ViewGroup container, View.OnClickListener click, int titleResId, int lottieResId, /*Nullable*/ String[] animKeyPaths) {
        super(container, click, titleResId);

        this.animKeyPaths = animKeyPaths;

        animationView = container.findViewById(R.id.icon);
        animationView.setAnimation(lottieResId);
    }

    public void setAnimating(boolean animating) {
        if(animating) {
            animationView.playAnimation();
        } else {
            animationView.playAnimation();
            // The cancel is posted on the view itself, so it runs on the view's thread 100 ms
            // after playback starts.
            animationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationView.cancelAnimation();
                }
            }, 100);
        }
    }

    @Override
    public void applySkin(SkinPackage skinPack, Skin.SettingPanelSkin panelSkin) {
        super.applySkin(skinPack, panelSkin);

        if (panelSkin == null || animKeyPaths == null)
            return;
        final int[] colors = {
                panelSkin.itemIconColor,
                panelSkin.itemIconSecondaryColor,
        };
        if (!container.isEnabled()) {
            colors[0] = DrawableUtils.halveAlpha(colors[0]);
            colors[1] = DrawableUtils.halveAlpha(colors[1]);
        }
        // The loop is bounded by both the array length and 2, since only two colours exist. For
        // example, one key path recolours just that layer with the primary colour.
        for (int i = 0; i < animKeyPaths.length && i < 2; ++i) {
            int color = colors[i];
            PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The "**" wildcard matches the named layer and all content nested under it.
            KeyPath keyPath = new KeyPath(animKeyPaths[i], "**");
            LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(filter);
            animationView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
        }
    }
}
