/*
 * Draws a function key's text label in a colour chosen by press state and by whether the key is
 * highlighted. The text size comes from the key's auto-fit record. The label is upper-cased while
 * shift is pressed or locked, and a label with line breaks is laid out as a centred block of
 * lines. reloadSkin sets the four colours and must run before drawing. isHighlightedKey ties
 * highlighting to the symbol-highlight setting and to codes 46, 37 and 58, the same codes
 * FunctionKeyDrawer gives their own background.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$FunctionKey;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord$Record;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.settings.RunningStatus;
import com.soldelio.skin.SkinConstants;
import com.soldelio.utilities.StringUtils;

public class FunctionText extends Drawer{

    private Paint textPaint = null;
    private Rect textBounds = new Rect();
    /**
     * The same context passed to the base constructor, kept so reloadSkin can read customSkin.
     */
    private DrawContext drawContext;

    public FunctionText(DrawContext context){
        super(context);

        drawContext=context;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void drawKey(DrawContext context, Canvas canvas, LatinKey key) {
        String text = key.getText();
        if (!TextUtils.isEmpty(text)) {
            AutoFitRecord$Record afr = context.autoFitRecord.getRecord(key);
            float px = key.x + key.width / 2;

            if (context.shiftState == ShiftKeyState.SHIFT_PRESSED || context.shiftState == ShiftKeyState.SHIFT_LOCKED) {
                text = StringUtils.toUpperCase(text);
            }
            // isModifier chooses the pressed colour, and highlighted keys take normal-key colours
            // instead of function-key ones.
            if (key.isModifier) {

                if (isHighlightedKey(key)) {
                    textPaint.setColor(highlightPressedTextColor);
                } else {
                    textPaint.setColor(pressedTextColor);
                }

            } else {

                if (isHighlightedKey(key)) {
                    textPaint.setColor(highlightTextColor);
                } else {
                    textPaint.setColor(textColor);
                }

            }


            textPaint.setTextSize(afr.textSize);
            if (text.contains("\n")) {

                // Multi-line labels are centered vertically as a block.
                String[] textArr = text.split("\n");
                // Each line takes descent minus ascent. With ascent -30 and descent 8, two lines
                // make a 76-pixel block, so on a 100-high key at y 0 the first baseline is 50 - 38
                // + 30 = 42 and the second is 80.
                float measureHeight = textArr.length * (textPaint.descent() - textPaint.ascent());
                float textY = key.y + key.height * 0.5f - measureHeight * 0.5f - textPaint.ascent();

                for (int i = 0; i < textArr.length; i++) {
                    canvas.drawText(textArr[i], px, textY, textPaint);
                    textY += (textPaint.descent() - textPaint.ascent());
                }
            } else {
                // A single line is centred on its glyph bounds, not on the font metrics used
                // above, so its position depends on which characters it holds.
                float pyInit = key.y + key.height * 0.5f;
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                float py2 = -(textBounds.bottom + textBounds.top) / 2;
                canvas.drawText(text, px, pyInit + py2, textPaint);
            }
        }
    }

    private int highlightTextColor;
    private int highlightPressedTextColor;
    private int textColor;
    private int pressedTextColor;

    @Override
    public final void reloadSkin() {
        // A custom skin mixes preview colours with the regular normal-key pressed colour.
        if (drawContext.customSkin) {
            highlightTextColor = CustomSkinPreview.NormalKey.getTextColor();
            highlightPressedTextColor = SkinAccessor$NormalKey.getPressedTextColor();
            textColor = pressedTextColor = CustomSkinPreview.FunctionKey.getTextColor();
        } else {
            // With function-key highlighting on, the normal and pressed colours are both the
            // candidate bar highlight colour, so pressing does not change the label's colour.
            if (SkinConstants.highlightFunctionKeys) {
                textColor = SkinAccessor$CandidateBar.getHighlightTextColor();
                pressedTextColor = SkinAccessor$CandidateBar.getHighlightTextColor();
            } else {
                textColor = SkinAccessor$FunctionKey.getTextColor();
                pressedTextColor = SkinAccessor$FunctionKey.getPressedTextColor();
            }
            highlightTextColor = SkinAccessor$NormalKey.getTextColor();
            highlightPressedTextColor = SkinAccessor$NormalKey.getPressedTextColor();
        }
    }

    private static boolean isHighlightedKey(LatinKey key) {
        // RunningStatus is read on every call, so turning symbol highlighting on or off applies at
        // the next draw.
        return RunningStatus.getInstance().isSymbolHighlightEnabled()
                && (key.getCode() == 46 || key.getCode() == 37 || key.getCode() == 58);
    }
}
