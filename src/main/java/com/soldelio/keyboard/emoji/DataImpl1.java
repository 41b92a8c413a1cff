/*
 * Draws two rows of emoji candidates, emojisA in the band at the top padding and emojisB one cell
 * height below it. The topRow flag chooses the list a selection refers to, and the column index is
 * shared between the rows. Touch, select(), and the clamping in getCurrent() all update the flag
 * and the index, and EmojiCandiView.moveSelection reaches the package-private fields directly.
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

public class DataImpl1 implements Data {
    List<? extends EmojiObject> emojisA;
    List<? extends EmojiObject> emojisB;
    /**
     * When true, the selection refers to emojisB, which draw() places in the lower band at padding
     * + h.
     */
    boolean topRow = true;
    int selected;
    int offset;
    boolean overflow;
    Drawable selectedDrawable;
    private boolean inline = true;
    private EmojiCandiConfig config;
    private Rect bounds = new Rect();

    private Paint paint = new Paint();
    private Rect textBounds = new Rect();


    public DataImpl1(Context context) {
        config = new EmojiCandiConfig(context);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTextSize(LayoutUtils.getEmojiTextSize(context));
    }

    @Override
    public final void updateFromTouch(int x, int y) {
        final int padding = config.padding;
        final int h = config.cellHeight;
        final int w = config.cellWidth;

        x -= padding;
        // A touch more than one cell height below the top padding lands in the emojisB band;
        // otherwise it lands in the emojisA band.
        topRow = y - padding > h;

        int i = x / w;
        selected = i;
    }

    @Override
    public final void clearSelection() {
        selected = -1;
    }

    public final void select(int i) {
        offset = i;
        selected = i;
        // Selecting by index always targets emojisB.
        topRow = true;
    }

    /**
     * get current selected element.
     *
     * @return -1 if nothing is selected.
     */
    @Override
    public final int getSelected() {
        if (selected == -1)
            return -1;
        // The result is a flat index with emojisB first: with 5 items in emojisB, column 2 of
        // emojisA reports 7.
        return topRow ? selected : emojisB.size() + selected;
    }

    @Override
    public final void draw(Canvas canvas, int width) {
        Rect rect = bounds;
        final int h = config.cellHeight;
        final int w = config.cellWidth;
        final int padding = config.padding;
        final int inset = config.inset;

        if (selected != -1 && selectedDrawable != null) {

            // The highlight goes in the band that matches topRow, so a selection in emojisB sits
            // one cell height lower.
            if (topRow) {
                rect.top = padding + h;
                rect.bottom = rect.top + h;
                rect.left = selected * w + padding;
                rect.right = rect.left + w;
            } else {
                rect.top = padding;
                rect.bottom = rect.top + h;
                if (!inline) {
                    rect.left = width + padding - (emojisA.size() - selected) * w;
                    rect.right = rect.left + w;
                } else {
                    rect.left = selected * w + padding;
                    rect.right = rect.left + w;
                }
            }

            rect.inset(inset, inset);

            selectedDrawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            selectedDrawable.draw(canvas);
        }

        canvas.save();
        // emojisB is painted in the second band, starting one cell height below the top padding.
        canvas.translate(padding, padding + h);

        for (int i = 0; i < emojisB.size(); i++) {
            EmojiObject emoji = emojisB.get(i);
            String str = emoji.toString();
            paint.getTextBounds(str, 0, str.length(), textBounds);
            int y = h / 2 - (textBounds.top + textBounds.bottom) / 2;
            canvas.drawText(str, w / 2, y, paint);
            canvas.translate(w, 0);
        }

        canvas.restore();
        canvas.save();
        canvas.translate(padding, padding);

        for (int i = 0; i < emojisA.size(); i++) {
            EmojiObject emoji = emojisA.get(i);
            String str = emoji.toString();
            paint.getTextBounds(str, 0, str.length(), textBounds);
            int y = h / 2 - (textBounds.top + textBounds.bottom) / 2;
            canvas.drawText(str, w / 2, y, paint);
            canvas.translate(w, 0);
        }


        canvas.restore();
    }

    @Override
    public final EmojiObject getCurrent() {
        // Unlike DataImpl0, the index is clamped into range and stored, so a cleared selection of
        // -1 returns the first emoji of the active row.
        List<? extends EmojiObject> emojis = topRow ? emojisB : emojisA;
        if (emojis == null || emojis.size() <= 0)
            return null;

        int i = selected < 0 ? 0 : selected;
        if (i >= emojis.size())
            i = emojis.size() - 1;
        selected = i;
        return emojis.get(i);
    }


}
