package com.soldelio.keyboard.emoji;

import android.graphics.Canvas;

import com.soldelio.resource.emoji.EmojiObject;

/**
 * Data model.
 */
public interface Data {

    /**
     * get current selected element.
     *
     * @return -1 if nothing is selected.
     */
    int getSelected();

    /**
     * width is the hosting view's width in pixels.
     */
    void draw(Canvas canvas, int width);

    /**
     * Sets the selection from view coordinates.
     */
    void updateFromTouch(int x, int y);

    /**
     * The implementations here return null when their list is empty.
     */
    EmojiObject getCurrent();

    void clearSelection();
}
