/*
 * Draws a keyboard preview: the background first, then every key in the normal shift state, both
 * through the DrawTool it is given. onMeasure takes the height from the shared resize dimension
 * and the width from the screen. It then sets the draw context's key size from the middle key of
 * the first row. setDrawTool must be called before drawing, and setKeyboardData before key sizing
 * can happen.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.soldelio.ime.InterfaceInfo;
import com.soldelio.ime.ResizeDimension;
import com.soldelio.keyboard.KeyboardData;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinRow;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.interaction.draw.DrawTool;
import com.soldelio.utilities.CommonUtils;

public class PreviewView extends View {

    private KeyboardData keyboardData;

    DrawTool drawTool;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardData(KeyboardData keyboardData) {
        this.keyboardData = keyboardData;
    }

    public void setDrawTool(DrawTool drawTool) {
        this.drawTool = drawTool;
        // The draw context is prepared as soon as the tool is attached, before any onDraw.
        this.drawTool.drawContext.prepare();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTool.drawBackground(canvas, getWidth(), getHeight());
        drawTool.drawKeys(canvas, keyboardData.keys, ShiftKeyState.SHIFT_NORMAL);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ResizeDimension resizeWindow = InterfaceInfo.getInstance().getResizeDimension();
        // The preview height is the total resize height minus its top part.
        int height = resizeWindow.getTotalHeight() - resizeWindow.getTopHeight();
        int width = this.getResources()
                         .getDisplayMetrics().widthPixels;

        // Locked keyboard data gets its height passed through adjustHeight. Null or unlocked data
        // uses the raw height.
        if (keyboardData != null && keyboardData.locked == true) {
            this.setMeasuredDimension(width, CommonUtils.adjustHeight(height));
        } else {
            this.setMeasuredDimension(width, height);
        }

        // With no rows the measured size is kept and no key size is set.
        if (keyboardData == null || keyboardData.size() == 0) {
            return;
        }
        try {
            // the middle key of the first row defines the key size
            LatinRow firstRow = keyboardData.get(0);
            // For a row of 10 keys this picks index 5. For 1 key it picks index 0.
            LatinKey key = firstRow.get(firstRow.size() / 2);

            int y = key.rowY;
            int x = key.rowX;

            if (key.isHighlighted()) {
                // A highlighted key's x is scaled up and rounded, so 100 becomes 128.
                x = Math.round(x / 0.78313255f);
            }

            // The arguments are passed as y, then x.
            drawTool.drawContext.keyMetrics.setKeySize(y, x);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
