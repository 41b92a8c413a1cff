/*
 * Draws one row of emoji candidates on a canvas and tracks which cell is selected. A touch x picks
 * a column, select() anchors both the offset and the selection, and getCurrent() turns the index
 * back into an emoji. Its package-private fields are also read and written directly by
 * EmojiCandiView.moveSelection.
 */
package com.soldelio.keyboard.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.utilities.LayoutUtils;

import java.util.List;

public class DataImpl0 implements Data {
    /**
     * The list must be set before draw runs, since draw iterates it without a null check.
     */
    List<? extends EmojiObject> emojis;
    private EmojiCandiConfig config;
    private Rect bounds = new Rect();

    private Paint paint = new Paint();
    private Rect textBounds = new Rect();

    /**
     * This starts at 0, so a new instance reports the first cell as selected until clearSelection
     * sets it to -1.
     */
    int selected;
    /**
     * The anchor that relative moves in EmojiCandiView.moveSelection are added to.
     */
    int offset;
    boolean overflow;
    Drawable selectedDrawable;

    public DataImpl0(Context context) {
        config = new EmojiCandiConfig(context);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTextSize(LayoutUtils.getEmojiTextSize(context));
    }

    @Override
    public final void updateFromTouch(int x, int y) {
        x -= config.padding;
        // The y value is ignored and the column is not clamped; getCurrent handles an index past
        // the end.
        int i = x / config.cellWidth;

        selected = i;
    }

    @Override
    public final void clearSelection() {
        selected = -1;
    }

    public final void select(int i) {
        offset = i;
        selected = i;

    }

    /**
     * get current selected element.
     *
     * @return -1 if nothing is selected.
     */
    @Override
    public final int getSelected() {
        return selected;
    }

    @Override
    public final void draw(Canvas canvas, int width) {
        Rect rect = bounds;
        final int h = config.cellHeight;
        final int w = config.cellWidth;
        final int padding = config.padding;
        final int inset = config.inset;

        // The highlight is one cell wide in the single row at column selected, shrunk by inset on
        // each side.
        if (selected != -1 && selectedDrawable != null) {
            rect.top = padding;
            rect.bottom = rect.top + h;
            rect.left = selected * w + padding;
            rect.right = rect.left + w;

            rect.inset(inset, inset);

            selectedDrawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            selectedDrawable.draw(canvas);
        }

        // Saving and restoring keeps the per-cell translations from shifting later drawing on the
        // shared canvas.
        canvas.save();
        canvas.translate(padding, padding);

        for (EmojiObject emoji : emojis) {
            String str = emoji.toString();
            paint.getTextBounds(str, 0, str.length(), textBounds);
            // This centers the glyph box vertically: with h 46 and text bounds top -30 and bottom
            // 6, y = 23 - (-24 / 2) = 35.
            int y = h / 2 - (textBounds.top + textBounds.bottom) / 2;
            canvas.drawText(str, w / 2, y, paint);
            canvas.translate(w, 0);
        }

        canvas.restore();
    }


    @Override
    public final EmojiObject getCurrent() {
        if (emojis == null || emojis.isEmpty()) {
            return null;
        } else {
            if (selected == -1)
                return null;
            // An out-of-range index is reset to 0 and stored, so the selection wraps to the first
            // emoji instead of throwing.
            if (selected >= emojis.size())
                selected = 0;
            return emojis.get(selected);
        }
    }

}
