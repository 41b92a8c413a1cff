/*
 * Draws one character centered in a box by its measured ink bounds rather than by font metrics.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.MainThread;

public class DrawTextUtils {

    /**
     * Cache for text bounds, micro optimization
     */
    private static Rect TEXT_BOUNDS = new Rect();

    @MainThread
    public static void drawCenteredChar(Canvas c, Paint paint, int ch, int x, int y,
                                        int width, int height) {

        final String text = Character.valueOf((char) ch).toString();
        final Rect bounds = TEXT_BOUNDS;
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Offsets by the ink bounds' center: x 0, width 100 and bounds centerX 20 give textX 30.
        final int textX = x + (width >> 1) - bounds.centerX();
        final int textY = y + (height >> 1) - (bounds.bottom + bounds.top) / 2;
        final Paint.Align origAlign = paint.getTextAlign();
        // The bounds are relative to a left-aligned origin, so LEFT is set while drawing and the
        // caller's alignment is restored afterwards.
        paint.setTextAlign(Paint.Align.LEFT);
        c.drawText(text, textX, textY, paint);
        paint.setTextAlign(origAlign);
    }
}
