/*
 * Draws the enter key's label and icon on top of what the other drawers painted. The label uses
 * the text size stored for the key in the context's auto-fit record and is centred on its glyph
 * bounds. The icon is centred at its intrinsic size, pulled in on every side in landscape, and
 * tinted with the label's colour. reloadSkin sets that colour and must run before drawing.
 */
package com.soldelio.keyboard.interaction.draw.drawers;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$FunctionKey;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord;
import com.soldelio.keyboard.interaction.draw.AutoFitRecord$Record;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.DrawContext;
import com.soldelio.keyboard.interaction.draw.Drawer;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;

public class EnterKeyContent extends Drawer {
    private Paint textPaint;
    private Rect textBounds = new Rect();
    /**
     * Five density-independent pixels converted to screen pixels, for example 10 at density 2.
     */
    private final int iconInset = (int) (5 * Resources.getSystem().getDisplayMetrics().density);

    public EnterKeyContent(DrawContext context) {
        super(context);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void drawKey(DrawContext context, Canvas canvas, LatinKey key) {
        final int x = key.x;
        final int y = key.y;
        final int w = key.width;
        final int h = key.height;

        if (!TextUtils.isEmpty(key.getText())) {
            AutoFitRecord$Record record = context.autoFitRecord.getRecord(key);
            float px = w / 2 + x;

            textPaint.setTextSize(record.textSize);
            textPaint.getTextBounds(key.getText(), 0, key.getText().length(), textBounds);
            // Subtracting half of top plus bottom puts the centre of the glyph box on the key's
            // centre. On an 80-high key at y 0, with bounds top -30 and bottom 0, the baseline
            // lands at 40 + 15 = 55.
            canvas.drawText(key.getText(), px, (int) (h * 0.5f) + y - (textBounds.top + textBounds.bottom) / 2, textPaint);
        }

        if (key.drawable != null) {
            // Clamping at zero makes an icon larger than the key fill the key instead of
            // overflowing it. A 48x48 icon on a 120x90 key gives px 36 and py 21.
            int px = Math.max((w - key.drawable.getIntrinsicWidth()) / 2, 0);
            int py = Math.max((h - key.drawable.getIntrinsicHeight()) / 2, 0);


            if (context.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the bounds lose iconInset on each side, so with a 10-pixel inset
                // that 48x48 icon is drawn at 28x28.
                key.drawable.setBounds(x + px + iconInset, y + py + iconInset,
                        x + w - px - iconInset, y + h - py - iconInset);
            } else {
                key.drawable.setBounds(x + px, y + py, x + w - px, y + h - py);
            }

            key.drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            key.drawable.draw(canvas);
        }
    }
    private int textColor;

    @Override
    public final void reloadSkin() {
        textColor = context.customSkin ? CustomSkinPreview.NormalKey.getTextColor()
                : SkinAccessor$FunctionKey.getTextColor();
        textPaint.setColor(textColor);
    }
}
