/*
 * Recomputes the sticker adapter's popup tint, press color and title text color whenever the skin
 * package changes. Each color takes its alpha from one of the adapter's base colors and its RGB
 * from a skin field. Board-colored skins read all three from the expression board, while other
 * skins take the title color from the candidate bar skin. A null package keeps the colors from the
 * previous skin.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.skin2.model.SkinPackage;

import soldelio.keyboard.Skin;

class SkinPackageObserver implements Observer<SkinPackage> {

    final StickerRecycleAdapter adapter;

    SkinPackageObserver(StickerRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@Nullable SkinPackage skinPackage) {
        if (skinPackage != null) {
            Skin.ExpressionBoard expressionBoard = skinPackage.getSkinData().getExpressionBoard();
            int color;
            // Each color keeps the skin's RGB and takes the adapter's fixed alpha.
            color = adapter.textBaseColor;
            if (skinPackage.usesBoardColor()) {
                adapter.filterColor = color | (expressionBoard.keyWidth_ & adapter.colorMask);
                adapter.pressColor = adapter.pressBaseColor | (expressionBoard.keyWidth_ & adapter.colorMask);
                adapter.textColor = adapter.textBaseColor | (expressionBoard.keyWidth_ & adapter.colorMask);
            } else {
                Skin.CandidateBarSkin barSkin = skinPackage.getSkinData().getCandidateBarSkin();
                // Light-filter skins swap in the recent base color's alpha for the popup tint
                // only. Press and text still use their own base colors.
                if (skinPackage.usesLightFilter() || skinPackage.prefersLightFilter()) {
                    color = adapter.recentColor;
                }
                adapter.filterColor = color | (expressionBoard.getFirstKeyCode() & adapter.colorMask);
                adapter.pressColor = adapter.pressBaseColor | (expressionBoard.getFirstKeyCode() & adapter.colorMask);
                adapter.textColor = adapter.textBaseColor | (barSkin.paddingLeft_ & adapter.colorMask);
            }
        }
    }
}
