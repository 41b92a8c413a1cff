/*
 * Applies a newly selected skin package across the keyboard's views. It skins the toolbar logo and
 * three other buttons from the base skins, mixing in the optional status skins, passes the package
 * to the candidate bar's skin users, resets the effect layer and starts file-thread loads for its
 * particle and sprite drawables, then recolors the one-handed holder and candidate highlight and
 * reloads the root background asynchronously. Each missing toolbar piece only skips its own part.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Observer;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.views.candidate.SimpleCandidateView;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.keyboard.views.imetoolbar.ToolBarViewGroup;
import com.soldelio.keyboard.views.keyboard.animation.EffectLayerView;
import com.soldelio.keyboard.views.keyboard.animation.PressDrawableLoader;
import com.soldelio.keyboard.views.keyboard.animation.PressDrawableCallback;
import com.soldelio.keyboard.views.keyboard.animation.AmbientDrawableLoader;
import com.soldelio.keyboard.views.keyboard.animation.AmbientDrawableCallback;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.thread.IMEThread;

import soldelio.keyboard.Skin;

class RootView$4 implements Observer {
    final RootView view;

    RootView$4(RootView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Object skin) {
        // A null package leaves every view unchanged.
        if (skin != null) {
            SkinPackage skinPackage = (SkinPackage) skin;

            // tool bar and candidates
            TopController topController = this.view.controller.topController;
            ToolBarViewGroup toolBar = topController.toolBar;
            Skin.AllSkins skins = skinPackage.getSkins();
            // Missing skin content or toolbar skin only logs a warning in debug builds and skips
            // the toolbar part; the candidate bar, effect layer and background below are still
            // updated.
            if (skins == null) {
                if (SLog.isDebugEnabled()) {
                    SLog.warn(ToolBarViewGroup.TAG, "applySkinHighlightColor without valid skin content");
                }
            } else {
                Skin.ToolBarSkin toolBarSkin = skins.getToolBar();
                if (toolBarSkin == null) {
                    if (SLog.isDebugEnabled()) {
                        SLog.warn(ToolBarViewGroup.TAG, "applySkinHighlightColor without toolbar skin.");
                    }
                } else {
                    // Status skins are optional; without them every button is skinned from the
                    // base toolbar skin alone, with null passed as its status skin.
                    Skin.AllSkins statusSkins = skinPackage.getStatusSkins();
                    Skin.ToolBarSkin statusToolBarSkin;
                    if (statusSkins == null) {
                        statusToolBarSkin = null;
                    } else {
                        statusToolBarSkin = statusSkins.getToolBar();
                    }
                    Skin.PosAdjustableButtonSkin logoSkin = toolBarSkin.getFirstButton();
                    if (logoSkin == null) {
                        if (SLog.isDebugEnabled()) {
                            SLog.warn(ToolBarViewGroup.TAG, "setLogoSkin without button skin.");
                        }
                    } else {
                        // Only skins that are neither the default nor a custom skin color the logo
                        // icon; for those two kinds its colors are set to 0 and 0.
                        if (!SoldelioSkin.isDefaultSkin() && !SoldelioSkin.isCustomSkin()) {
                            int normalColor = logoSkin.normalColor;
                            int pressedColor = logoSkin.pressedColor;
                            Skin.PosAdjustableButtonSkin statusLogoSkin;
                            if (statusToolBarSkin == null) {
                                statusLogoSkin = null;
                            } else {
                                statusLogoSkin = statusToolBarSkin.getFirstButton();
                            }
                            // With a status logo skin, applyLogoColors gets its normal color
                            // together with the base normal and pressed colors; otherwise the base
                            // pair goes straight to the logo icon.
                            if (statusLogoSkin == null) {
                                toolBar.logoIcon.setColors(normalColor, pressedColor);
                            } else {
                                SoldelioSkin.applyLogoColors(toolBar.logoButton, statusLogoSkin.normalColor,
                                        normalColor, pressedColor);
                            }
                        } else {
                            toolBar.logoIcon.setColors(0, 0);
                        }
                        // The logo background is a state list built from the background and
                        // pressed-background colors, set whichever branch chose the icon colors.
                        StateListDrawable drawable =
                                DrawableUtils.createColorStateDrawable(logoSkin.backgroundColor, logoSkin.backgroundPressedColor);
                        toolBar.logoButton.setBackground(drawable);
                    }
                    // The second, third and fourth toolbar button skins map to the start, center
                    // and end buttons in that order, each paired with the status skin's button at
                    // the same position.
                    ToolBarViewGroup.applyButtonSkin(toolBarSkin.getSecondButton(),
                            statusToolBarSkin == null ? null : statusToolBarSkin.getSecondButton(), toolBar.startButton);
                    ToolBarViewGroup.applyButtonSkin(toolBarSkin.getThirdButton(),
                            statusToolBarSkin == null ? null : statusToolBarSkin.getThirdButton(), toolBar.centerButton);
                    ToolBarViewGroup.applyButtonSkin(toolBarSkin.getFourthButton(),
                            statusToolBarSkin == null ? null : statusToolBarSkin.getFourthButton(), toolBar.endButton);
                }
            }
            // Only the first two skin users of the candidate view receive the package, so
            // getSkinUsers must return at least two.
            SkinUser[] users = SimpleCandidateView.CandiFactory.getSkinUsers(
                    topController.candidateController.candidateView);
            for (int i = 0; i < 2; i++) {
                users[i].applySkinPackage(skinPackage);
            }

            // effect layer
            EffectLayerView effectLayer = this.view.effectLayer;
            // Both drawables are cleared before the new effect layer is read, so the previous
            // skin's images are not shown while new ones load or when the new skin has none.
            effectLayer.pressDrawable = null;
            effectLayer.ambientDrawable = null;
            effectLayer.effectLayer = skinPackage.getActiveSkins().getEffectLayer();
            if (effectLayer.effectLayer != null) {
                // The particle (press) drawable loads only when the package reports particles and
                // the effect layer has a primary image; each loader runs on the file thread and
                // its callback takes the result.
                if (skinPackage.hasParticle()) {
                    Skin.Img particleImage = effectLayer.effectLayer.getPrimary();
                    if (particleImage != null) {
                        IMEThread.postWithCallback(IMEThread.ID.FILE,
                                new PressDrawableLoader(effectLayer, skinPackage, particleImage),
                                "EffectLayerView:useSkin:loadParticleDrawable",
                                new PressDrawableCallback(effectLayer));
                    }
                }
                // The sprite (ambient) drawable depends only on a secondary image being present,
                // not on hasParticle.
                Skin.Img spriteImage = effectLayer.effectLayer.getSecondary();
                if (spriteImage != null) {
                    IMEThread.postWithCallback(IMEThread.ID.FILE,
                            new AmbientDrawableLoader(effectLayer, skinPackage, spriteImage),
                            "EffectLayerView:useSkin:loadSpriteDrawable",
                            new AmbientDrawableCallback(effectLayer));
                }
            }

            // root view colors and background
            ImeViewGroup imeView = this.view.imeView;
            // The one-handed holder takes its background and icon colors from the active
            // candidate-bar skin and repaints with them.
            if (imeView.oneHandedHolder != null) {
                int backgroundColor = skinPackage.getActiveSkins().getCandidateBarSkin().backgroundColor;
                OneHandedHolder holder = imeView.oneHandedHolder;
                holder.backgroundColor = backgroundColor;
                holder.iconColor = skinPackage.getActiveSkins().getCandidateBarSkin().iconColor;
                holder.applyBackgroundColor();
            }
            Skin.CandidateBarSkin candidateBarSkin = skinPackage.getActiveSkins().getCandidateBarSkin();
            // Without a candidate-bar skin the previous highlight color stays.
            if (candidateBarSkin != null) {
                int highlightColor = candidateBarSkin.highlightColor;
                imeView.candidateHighlightColor = highlightColor;
            }
            // The old background is cleared from both the wallpaper view and the IME view before
            // the new one loads, so the previous skin's image is not kept during loading.
            imeView.wallpaperView.setRootViewBackground(null);
            imeView.rootViewBackground = null;
            Resources resources = imeView.getResources();
            // ImeViewGroup$1 builds the background on the file thread from the package and
            // resources; ImeViewGroup$2 receives its result.
            IMEThread.postWithCallback(IMEThread.ID.FILE, new ImeViewGroup$1(imeView, skinPackage, resources),
                    "RootView:applySkinHighlightColor:loadDrawable", new ImeViewGroup$2(imeView, skinPackage));
        }
    }
}
