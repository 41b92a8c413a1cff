/*
 * Text view that draws its label text itself, centered both ways, and picks the text color from
 * the pressed or selected drawable state before the TextView's own drawing runs.
 */
package com.soldelio.keyboard.bigbang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

public class BigBangTextView extends TextView {
    private String labelText = "";

    private boolean firstDraw = true;

    private Rect textBounds = new Rect();

    public BigBangTextView(Context ctx) {
        super(ctx);
    }

    public void setLabelText(String text) {
        labelText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 获取背景状态
        final int[] states = getDrawableState();

        // Being selected counts the same as being pressed; one match ends the scan.
        boolean pressed = false;

        if (states != null) {
            for (int state : states) {
                if (state == android.R.attr.state_pressed ||
                        state == android.R.attr.state_selected) {
                    pressed = true;
                    break;
                }
            }
        }

        if (pressed) {
            setTextColor(Color.parseColor("#D5F2EC"));
        } else {
            setTextColor(Color.parseColor("#434C4A"));
        }

        Paint paint = getPaint();

        // The alignment is set once on the view's own paint and stays, so x = width / 2 is the
        // text's center.
        if (firstDraw) {
            firstDraw = false;

            paint.setTextAlign(Paint.Align.CENTER);
        }

        // Baseline = height / 2 - (top + bottom) / 2: with height 100 and bounds top -30, bottom
        // 0, the baseline is 65 and the glyphs span 35 to 65, centered at 50.
        paint.getTextBounds(labelText, 0, labelText.length(), textBounds);

        // 需要手动绘制文字标签
        canvas.drawText(labelText, getWidth() / 2,
                getHeight() / 2 - (textBounds.top + textBounds.bottom) / 2, paint);

        super.onDraw(canvas);
    }
}
