/*
 * Works out text sizes and vertical placement for key labels from a key's width and height, and
 * writes the results into the public labelSpec and iconSpec holders. A static block measures a
 * default Paint once to fit a linear model of line height against text size. measureTextSize
 * inverts that model to shrink text until its line fits a share of the key height. computeLayout
 * picks factors by script, language, layout and orientation, then fills both holders; setKeySize
 * only calls it.
 */
package com.soldelio.keyboard;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.multilingual.KeyboardLayout;
import com.soldelio.multilingual.LanguageInfo;

public class DrawSpec {
    /**
     * Line height (bottom minus top font metric) at text size 0, the model's constant term.
     */
    private static float fontHeight;
    /**
     * Growth in line height per unit of text size, measured between sizes 0 and 50.
     */
    private static float heightScale;
    /**
     * Height of the Latin alphabet's bounding box per unit of text size.
     */
    private static float glyphHeightRatio;
    /**
     * Share of that bounding box lying below the baseline, since rect.bottom is measured from the
     * baseline.
     */
    private static float baselineRatio;
    public DrawSpec$Spec labelSpec = new DrawSpec$Spec();
    public DrawSpec$Spec1 iconSpec = new DrawSpec$Spec1();
    private DrawContext drawContext;

    static {
        // font metrics used to map a wanted line height back to a text size
        Paint p = new Paint();
        p.setTextSize(0.0F);
        fontHeight = p.getFontMetrics().bottom - p.getFontMetrics().top;
        p.setTextSize(50.0F);
        heightScale = (p.getFontMetrics().bottom - p.getFontMetrics().top - fontHeight) / 50.0F;
        p.setTextSize(50.0F);
        Rect rect = new Rect();
        p.getTextBounds("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz", 0,
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".length(), rect);
        glyphHeightRatio = rect.height() / 50.0F;
        baselineRatio = (float) rect.bottom / rect.height();
    }

    public DrawSpec(DrawContext context) {
        this.drawContext = context;
    }

    public final void computeLayout(int width, int height) {
        float labelUpGap;
        float labelDownGap;
        float iconDownGap;
        float iconUpGap;
        if (KeyboardMgr.isLatinScript()) {
            this.labelSpec.primarySize = 0.68F;
            this.labelSpec.secondarySize = 0.64F;
        } else {
            this.labelSpec.primarySize = 0.65F;
            this.labelSpec.secondarySize = 0.61F;
            // the Hindi layout gets a bigger text
            LanguageInfo li = KeyboardMgr.getCurrentLanguage();
            if (li != null) {
                String lang = li.language;
                if (!TextUtils.isEmpty(lang) && lang.contentEquals("hi")) {
                    KeyboardLayout layout = li.keyboardLayout;
                    if (layout != null) {
                        String layoutName = layout.name;
                        if (!TextUtils.isEmpty(layoutName) && layoutName
                                .contentEquals("def_keyboard_hi_ind_hindi")) {
                            this.labelSpec.primarySize = 0.7F;
                            this.labelSpec.secondarySize = 0.7F;
                        }
                    }
                }
            }
        }

        // baseSize and iconSpec.textSize come from the same call with the same arguments, so they
        // are equal.
        this.labelSpec.baseSize = this.measureTextSize(width, height);
        if (width > height) {
            labelUpGap = 0.1F;
            labelDownGap = 0.24F;
            iconUpGap = 0.56F;
            iconDownGap = 0.75F;
        } else {
            labelUpGap = 0.066F;
            labelDownGap = 0.21F;
            iconUpGap = 0.49F;
            iconDownGap = 0.5F;
        }

        this.iconSpec.textSize = this.measureTextSize(width, height);
        // Text size whose Latin glyph height is labelDownGap of the key height; in portrait,
        // height 100 gives 21 / glyphHeightRatio.
        this.iconSpec.smallTextSize = height * labelDownGap / glyphHeightRatio;
        this.iconSpec.smallTextRatio = iconDownGap;
        this.iconSpec.topOffset = labelUpGap + labelDownGap * (1.0F - baselineRatio);
        if (width > height) {
            this.iconSpec.baselineY = 0.9F - iconUpGap * baselineRatio;
        } else {
            this.iconSpec.baselineY = 0.77779996F - iconUpGap * baselineRatio;
            if (KeyboardMgr.isLatinScript()) {
                this.iconSpec.latinBaselineY = 0.82F - iconUpGap * baselineRatio;
                // Returning here keeps latinBaselineY from being reset to baselineY below.
                return;
            }
        }

        this.iconSpec.latinBaselineY = this.iconSpec.baselineY;
    }

    /** Sizes for a normal key of width w and height h (computeLayout). */
    public final void setKeySize(int w, int h) {
        computeLayout(w, h);
    }

    /**
     * The ratio is 0.7 in landscape. Otherwise it is 0.55 for a legacy theme or for a non-custom
     * skin with a non-Latin script, and 0.65 in every other case.
     */
    private float measureTextSize(int width, int height) {
        Paint p = new Paint();
        float labelHeightRatio;
        if (this.drawContext.isLegacyTheme() || !this.drawContext.customSkin
                && !KeyboardMgr.isLatinScript()) {
            labelHeightRatio = 0.55F;
        } else {
            labelHeightRatio = 0.65F;
        }
        if (width > height) {
            labelHeightRatio = 0.7F;
        }

        float labelHeight = height * labelHeightRatio;
        float baseTextSize = height;
        // A height of 0 or less starts from size 1 instead.
        if (baseTextSize <= 0.0F) {
            baseTextSize = 1.0F;
        }

        // shrink the text size when its line height does not fit the label
        p.setTextSize(baseTextSize);
        float realTextHeight = p.getFontMetrics().bottom - p.getFontMetrics().top;
        if (realTextHeight >= labelHeight) {
            // Solves labelHeight = fontHeight + heightScale * size. For example, height 100 at
            // ratio 0.65 gives labelHeight 65 and size (65 - fontHeight) / heightScale, used only
            // when size 100 measures a line at least 65 tall.
            baseTextSize = (labelHeight - fontHeight) / heightScale;
        }

        return baseTextSize;
    }
}
