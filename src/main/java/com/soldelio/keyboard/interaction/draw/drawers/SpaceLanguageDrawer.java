/*
 * Draws the current keyboard language title centered on the space key, fitted to the key width,
 * with optional arrow icons on either side. The title comes from KeyboardMgr's current language,
 * or is the fixed text "English" under a custom skin. The space label settings and a debug flag
 * can suppress it. reloadSkin sets the text color and tints the arrows, and drawKey measures the
 * drawn text to place the arrows.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.soldelio.keyboard.KeyboardMgr;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.UIUtil;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$SpaceKey;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.settings.RunningStatus;
import com.soldelio.skin.SkinConstants;
import com.soldelio.utilities.debugmode.DebugMode;

public class SpaceLanguageDrawer extends Drawer {

    /**
     * 14 sp in pixels plus 0.5, computed once from the scaled density.
     */
    private final float labelTextSize;
    /**
     * Gap between the text and each arrow: 9.3 dp rounded to pixels.
     */
    private final int gapPx;
    Boolean showLabel;
    Rect measureBounds, labelBounds;
    Paint measurePaint;
    private Paint textPaint = null;
    private int iconColor, pressedIconColor;
    private float labelOffset;
    private Drawable leftArrow, rightArrow;
    private int arrowWidth, arrowHeight;

    public SpaceLanguageDrawer(DrawContext drawContext) {
        super(drawContext);
        gapPx = Math.round(9.3f * drawContext.context.getResources().getDisplayMetrics().density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        measureBounds = new Rect();
        labelBounds = new Rect();
        measurePaint = new Paint();
        labelTextSize = 0.5f + drawContext.context.getResources().getDisplayMetrics().scaledDensity * 14f;
        leftArrow = ContextCompat.getDrawable(drawContext.context, 2130837837);
        rightArrow = ContextCompat.getDrawable(drawContext.context, 2130837838);
        // Both arrows are sized from the left arrow's intrinsic size.
        arrowWidth = leftArrow.getIntrinsicWidth();
        arrowHeight = leftArrow.getIntrinsicHeight();
    }

    @Override
    public final void drawKey(DrawContext drawContext, Canvas canvas, LatinKey key) {
        String subTypeName = getLanguageName();
        if (drawContext.customSkin) {
            subTypeName = "English";
        }
        // True, and drawing skipped, when the space label is hidden or icon-only is set, except
        // under a custom skin, which always draws the label.
        showLabel = (RunningStatus.getInstance().isSpaceLabelHidden() || RunningStatus.getInstance().isSpaceIconOnly()) && !drawContext.customSkin;
        if (!showLabel && !TextUtils.isEmpty(subTypeName)) {
            DebugMode.getInstance();
            // When debug mode is enabled, its hideEnglish flag also suppresses the label.
            if (!(DebugMode.isEnabled() && DebugMode.getInstance().hideEnglish)) {
                measurePaint.getTextBounds(subTypeName, 0, subTypeName.length(), measureBounds);
                labelOffset = measureBounds.height() / 5.0f;
                float baseTextSize = labelTextSize;
                float textLength;
                // Available width is 16.5/23 of rowY normally and 80% in candidate-bar style; for
                // example, rowY 230 gives 165 or 184 pixels.
                if (!SkinConstants.candidateBarStyle) {
                    textLength = key.rowY * 16.5f / 23.0f;
                } else {
                    textLength = key.rowY * 0.8f;
                }
                float textSize = UIUtil.fitTextSize(subTypeName, baseTextSize, textLength, key.rowX);

                final int keyHeight = key.rowX;
                final int keyWidth = key.rowY;
                final int keyX = key.gapX;
                final int keyY = key.gapY;

                float x = key.gapX + keyWidth / 2;

                int color;
                if (key.isModifier) {
                    color = pressedIconColor;
                } else {
                    color = iconColor;
                }

                textPaint.setColor(color);
                textPaint.setTextSize(textSize);

                textPaint.getTextBounds(subTypeName, 0, subTypeName.length(), labelBounds);

                // Vertically centered by ink bounds: the baseline is the key middle minus the
                // bounds' center.
                int y = key.gapY + keyHeight / 2 - (labelBounds.top + labelBounds.bottom) / 2;
                canvas.drawText(subTypeName, x, y, textPaint);

                int stringLength = labelBounds.width();

                // Arrows appear only when drawContext.flags exceeds 1, each centered vertically on
                // the key middle. Each arrow's center lies gapPx plus half an arrow beyond the
                // text edge. For example, keyWidth 230, text 100, arrow 20 and gap 24 place the
                // left arrow at 21..41 past keyX, leaving 24 pixels before the text starts at 65.
                if (drawContext.flags > 1) {
                    int arrowLeft = keyWidth / 2 - stringLength / 2 - arrowWidth / 2 - gapPx + keyX;
                    int arrowTop = keyHeight / 2 + keyY;
                    leftArrow.setBounds(arrowLeft - arrowWidth / 2, arrowTop - arrowHeight / 2, arrowLeft + arrowWidth / 2, arrowTop + arrowHeight / 2);
                    leftArrow.draw(canvas);

                    arrowLeft = keyWidth / 2 + stringLength / 2 + arrowWidth / 2 + gapPx + keyX;
                    rightArrow.setBounds(arrowLeft - arrowWidth / 2, arrowTop - arrowHeight / 2, arrowLeft + arrowWidth / 2, arrowTop + arrowHeight / 2);
                    rightArrow.draw(canvas);
                }
            }
        }
    }

    @Override
    public final void reloadSkin() {
        try {
            // Under a custom skin only the colors are set; the arrow tints are left as they were.
            if (context.customSkin) {
                iconColor = CustomSkinPreview.NormalKey.getTextColor();
                pressedIconColor = CustomSkinPreview.NormalKey.getPressedTextColor();
            } else {
                iconColor = SkinAccessor$SpaceKey.getIconColor();
                pressedIconColor = SkinAccessor$SpaceKey.getPressedIconColor();

                if (UIUtil.isDefaultSkin()) {
                    // The tint keeps iconColor's RGB and replaces its alpha byte with a fixed
                    // value, one for the default skin and another for other skins. SRC_IN paints
                    // that color over the arrow's shape.
                    leftArrow.setColorFilter(iconColor & 0x00FFFFFF | 0x6b000000, PorterDuff.Mode.SRC_IN);
                    rightArrow.setColorFilter(iconColor & 0x00FFFFFF | 0x6b000000, PorterDuff.Mode.SRC_IN);
                } else {
                    leftArrow.setColorFilter(iconColor & 0x00FFFFFF | 0x89000000, PorterDuff.Mode.SRC_IN);
                    rightArrow.setColorFilter(iconColor & 0x00FFFFFF | 0x89000000, PorterDuff.Mode.SRC_IN);
                }
            }
        } catch (Exception e) {
            // On failure the colors fall back to 0, and the arrow tints keep whatever was set
            // before.
            iconColor = 0;
            pressedIconColor = 0;
        }
    }

    /**
     * Returns the current language's keyboard title, or an empty string if reading it throws,
     * including when the language info is null; drawKey then skips the label.
     */
    private static String getLanguageName() {
        LanguageInfo info = KeyboardMgr.getCurrentLanguage();
        String subTypeName = "";
        try {
            subTypeName = info.keyboardInfo.title;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subTypeName;
    }
}
