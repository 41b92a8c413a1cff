/*
 * Receives a SkinPackage through an arch lifecycle Observer and copies the expression board's
 * colors into the accessor's fields, overriding them for default and monochrome skins. It then
 * rebuilds the delete and add icons, the button and tab backgrounds, the checkbox drawable, the
 * dividers and the panel background, and ends with refreshTabColors so the strip shows the new
 * colors. A null package changes nothing. The accessor's views must already be bound, since each
 * is used without a null check.
 */
package com.soldelio.keyboard.expression;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;

import com.google.common.primitives.Ints;
import com.soldelio.ime.R;
import com.soldelio.keyboard.interaction.draw.SkinInsetDrawable;
import com.soldelio.keyboard.overkeyboard.search.SearchResultView;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.keyboard.expression.drawable.IGetColorFilter;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.utilities.ColorUtils;
import com.soldelio.utilities.CompatibilityUtils;

import soldelio.keyboard.Skin;

public class SkinChangeObserver implements Observer {
    /**
     * Accessor whose color fields and views this observer rewrites.
     */
    final ExpressionAccessor accessor;

    public SkinChangeObserver(ExpressionAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        // The changed value arrives untyped and is cast to SkinPackage.
        final SkinPackage skinPackage = (SkinPackage) o;
        if (skinPackage != null) {
            Skin.ExpressionBoard expressionBoard = skinPackage.getSkin().getExpressionBoard();
            // Base icon and ripple colors come from the skin's expression board.
            accessor.normalColor = expressionBoard.iconColor;
            accessor.selectedColor = expressionBoard.iconSelectedColor;
            accessor.rippleColor = expressionBoard.rippleColor;
            accessor.rippleSelectedColor = expressionBoard.rippleSelectedColor;
            // The default skin replaces the selected ripple with a fixed color at 72% alpha.
            if (skinPackage.isDefaultSkin()) {
                accessor.rippleSelectedColor = ColorUtils.applyAlpha(0xFF01FAFF, 0.72f);
            }
            // tintColor follows the selected text color when the system font flag is set,
            // otherwise the plain text color.
            if (SkinConstants.useSystemFont) {
                accessor.tintColor = expressionBoard.textSelectedColor;
            } else {
                accessor.tintColor = expressionBoard.textColor;
            }
            accessor.textColor = expressionBoard.textColor;
            accessor.selectedTextColor = expressionBoard.textSelectedColor;
            // The pressed background is fully transparent for every skin.
            accessor.pressedBgColor = 0x00000000;
            if (skinPackage.isMonochromeSkin()) {
                accessor.dividerColor = ColorUtils.applyAlpha(0xFFA5A9B4, 0.38f);
            } else {
                accessor.dividerColor = expressionBoard.dividerColor;
            }
            // Monochrome replaces icon, ripple, text and tint colors with fixed values; this runs
            // after the board values were read, so these win.
            if (skinPackage.isMonochromeSkin()) {
                accessor.normalColor = 0xFFDFDFDF;
                accessor.selectedColor = 0xFF22242C;
                accessor.rippleColor = Color.TRANSPARENT;
                accessor.rippleSelectedColor = 0xFFA5A9B4;
                accessor.textColor = accessor.normalColor;
                accessor.selectedTextColor = accessor.selectedColor;
                accessor.tintColor = ColorUtils.applyAlpha(0xFFA5A9B4, 0.38f);
            }
            // Captured into finals for the provider below: monochrome uses a fixed primary color,
            // other skins use the icon color for both.
            final int normalColor = accessor.normalColor;
            final int primaryColor;
            if (skinPackage.isMonochromeSkin()) {
                primaryColor = 0xFF22242C;
            } else {
                primaryColor = normalColor;
            }
            // A new provider on each change; createIconStateDrawable passes it into the delete and
            // add icons.
            accessor.colorFilterProvider = new IGetColorFilter() {
                @Override
                public final int getPrimaryColorFilter() {
                    return primaryColor;
                }

                @Override
                public final int getSecondaryColorFilter() {
                    return normalColor;
                }
            };

            // The icons are rebuilt so they take the new provider.
            accessor.deleteButton.setImageDrawable(ExpressionAccessor.createIconStateDrawable(accessor.context, R.drawable.sym_keyboard_delete, accessor.colorFilterProvider));

            accessor.addButton.setImageDrawable(ExpressionAccessor.createIconStateDrawable(accessor.context, R.drawable.sym_keyboard_add, accessor.colorFilterProvider));
            accessor.settingButton.setImageDrawable(accessor.rootView.getResources().getDrawable(R.drawable.icon_emoji_setting));

            // Button colors by skin kind, taking the first that matches: default, monochrome,
            // system font, then all others.
            if (skinPackage.isDefaultSkin()) {
                accessor.addButton.setColorFilter(accessor.textColor);
                accessor.settingButton.setColorFilter(accessor.textColor);
                accessor.bottomDivider.setBackgroundColor(accessor.context.getResources().getColor(R.color.divier_bkg));
            } else if (skinPackage.isMonochromeSkin()) {
                accessor.settingButton.setColorFilter(ColorUtils.applyAlpha(accessor.normalColor, 0.001f));
                accessor.bottomDivider.setBackgroundColor(accessor.normalColor);
            } else if (SkinConstants.useSystemFont) {
                accessor.addButton.setColorFilter(accessor.tintColor);
                accessor.settingButton.setColorFilter(accessor.normalColor);
                accessor.bottomDivider.setBackgroundColor(accessor.context.getResources().getColor(R.color.divier_bkg));
            } else {
                accessor.addButton.setColorFilter(accessor.normalColor);
                accessor.settingButton.setColorFilter(ColorUtils.applyAlpha(accessor.normalColor, 0.001f));
                accessor.bottomDivider.setBackgroundColor(accessor.normalColor);
            }

            // setSelectMode returns at once for "apply", so the setting button's select-mode
            // layout is left as it was.
            accessor.setSelectMode(false, "apply");

            if (SoldelioSkin.init()) {
                // Add button pressed tint: a fixed color when SoldelioSkin.init() is true,
                // otherwise tintColor's RGB with alpha 0x61.
                ExpressionAccessor.applySkinTint(accessor.addButton, accessor.pressedBgColor, Color.parseColor("#61B0AEC3"));
            } else {
                ExpressionAccessor.applySkinTint(accessor.addButton, accessor.pressedBgColor, 0x61000000 | 0x00FFFFFF & accessor.tintColor);
            }
            accessor.setTabBackground(accessor.settingButton, accessor.pressedBgColor, accessor.tintColor);
            // Dark and night skins get the dark checkbox, tinted-dark skins a checked/unchecked
            // pair built in code, and all others the light checkbox.
            if (SoldelioSkin.isDarkSkin() || SoldelioSkin.isNightSkin()) {
                accessor.selectAllCheckBox.setButtonDrawable(R.drawable.cb_emoji_maker_all_dark);
            } else if (SoldelioSkin.isTintedDarkSkin()) {
                accessor.selectAllCheckBox.setButtonDrawable(DrawableUtils.createCheckedResourceDrawable(accessor.context, R.drawable.icon_emoji_all_unselect_dark, 0xFFDFDFDF, R.drawable.icon_emoji_all_selected_dark, 0xFFDFDFDF));
            } else {
                accessor.selectAllCheckBox.setButtonDrawable(R.drawable.cb_emoji_maker_all);
            }
            if (skinPackage.isMonochromeSkin()) {
                ExpressionAccessor.applySkinTint(accessor.deleteButton, accessor.pressedBgColor, 0xFFA9A5B4);
            } else {
                ExpressionAccessor.applySkinTint(accessor.deleteButton, accessor.pressedBgColor, expressionBoard.deleteTintColor);
            }
            if (skinPackage.isMonochromeSkin()) {
                accessor.backTextView.setTextColor(ColorUtils.combineColors(accessor.textColor, 0xFF22242C));
            } else {
                accessor.backTextView.setTextColor(accessor.textColor);
            }
            accessor.setTabBackground(accessor.backTextView, accessor.pressedBgColor, accessor.tintColor);
            accessor.selectAllText.setTextColor(accessor.textColor);
            // The category bar is transparent on monochrome and uses the board color otherwise.
            int backGround;
            if (skinPackage.isMonochromeSkin()) {
                backGround = Color.TRANSPARENT;
            } else {
                backGround = expressionBoard.categoryBarColor;
            }
            accessor.categoryBarContainer.setBackgroundColor(backGround);
            int unselectBackGroundColor = 0;
            GradientDrawable gradientDrawable = new GradientDrawable();
            Drawable layerDrawable = gradientDrawable;
            // Selected tab background: with no colors configured it stays an empty
            // GradientDrawable; one color fills it (a fixed color on monochrome), several form a
            // left-to-right gradient. With colors it gets 33 dp corners and SkinInsetDrawable
            // insets of 40 and 26 dp; at density 2 that is a 66 px radius and 80 and 52 px insets.
            if (expressionBoard.getTabSelectedColorsCount() > 0) {
                if (expressionBoard.getTabSelectedColorsCount() == 1) {
                    if (skinPackage.isMonochromeSkin()) {
                        gradientDrawable.setColor(0xFFDFDFDF);
                    } else {
                        gradientDrawable.setColor(expressionBoard.getTabSelectedColor());
                    }
                } else {
                    gradientDrawable.setColors(Ints.toArray(expressionBoard.tabSelectedColors));
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                }
                gradientDrawable.setCornerRadius(33.0f * accessor.context.getResources().getDisplayMetrics().density);
                int paddingUp = Math.round(40.0f * accessor.context.getResources().getDisplayMetrics().density);
                int paddingBottom = Math.round(26.0f * accessor.context.getResources().getDisplayMetrics().density);
                layerDrawable = new SkinInsetDrawable(layerDrawable, paddingUp, paddingBottom);
            }
            if (skinPackage.isMonochromeSkin()) {
                unselectBackGroundColor = 0;
            } else {
                unselectBackGroundColor = expressionBoard.tabBackgroundColor;
            }
            // One unselected and one selected drawable are shared by all five header tabs.
            Drawable unselectBackGround = new ColorDrawable(unselectBackGroundColor);
            ExpressionAccessor.setStateBackground(accessor.emojiTabButton, unselectBackGround, layerDrawable);
            ExpressionAccessor.setStateBackground(accessor.emojiGroupTabButton, unselectBackGround, layerDrawable);
            ExpressionAccessor.setStateBackground(accessor.ywzTabButton, unselectBackGround, layerDrawable);
            ExpressionAccessor.setStateBackground(accessor.stickerTabButton, unselectBackGround, layerDrawable);
            ExpressionAccessor.setStateBackground(accessor.gifTabButton, unselectBackGround, layerDrawable);

            accessor.firstDivider.setBackgroundColor(accessor.dividerColor);
            accessor.secondDivider.setBackgroundColor(accessor.dividerColor);
            // This overwrites the bottomDivider color set above by skin kind with dividerColor.
            accessor.bottomDivider.setBackgroundColor(accessor.dividerColor);

            Drawable searchBgDrawable = null;
            int searchBgColor;
            // White-background skins get a light gray panel and a white header; others use the
            // keyboard background color, and the header's background is set to null.
            if (skinPackage.hasWhiteBackground()) {
                searchBgColor = 0xFFF8F8F8;
                searchBgDrawable = new ColorDrawable(0xFFFFFFFF);
            } else {
                searchBgColor = skinPackage.getSkin().getKeyboardBackground().color;
            }
            CompatibilityUtils.setBackground(accessor.rootView,
                    new ColorDrawable(searchBgColor));
            CompatibilityUtils.setBackground(accessor.headerView, searchBgDrawable);

            SearchResultView searchResultView = accessor.searchResultView;
            // emptyText is touched only once bindLayout has set up the search view.
            if (searchResultView.emptyText != null) {
                int textColor;
                if (!skinPackage.isMonochromeSkin()) {
                    textColor = skinPackage.getSkin().getSearchStyle().textColor;
                } else {
                    textColor = 0xFFA5A9B4;
                }
                searchResultView.emptyText.setTextColor(textColor);
            }
            // Recolors the strip tabs with the new text colors.
            accessor.refreshTabColors();
        }
    }
}
