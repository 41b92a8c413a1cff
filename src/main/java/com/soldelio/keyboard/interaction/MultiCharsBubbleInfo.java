/*
 * Holds sizes and positions for the multi-character long-press bubble. refreshMetrics derives
 * bubbleWidth and bubbleHeight from fraction resources of the screen's smaller side and stores
 * values from UIUtil.getRealScreenSize; the remaining package-visible fields are not set here.
 * getItemWidth and maxBubbleWidth compute widths from these fields.
 */
package com.soldelio.keyboard.interaction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.soldelio.keyboard.UIUtil;

public class MultiCharsBubbleInfo {

    int bubbleHeight;
    int bubbleWidth;
    int arrowOffset;
    int bottomMargin;
    int minItemWidth;
    int columnCount;
    int rowCount;
    int topMargin;
    int leftMargin;
    int rightMargin;
    int itemPadding;
    int itemSpacing;

    /** Layout of the long-press menu, filled by SinglePressedTouchState's effect. */
    int itemWidth;
    int itemHeight;
    int singleWidth;
    int singleHeight;
    int rowHeight;
    int width;
    int height;
    int count;
    boolean twoRows;
    int oddAlignment;
    int selectedCenterX;
    int selectedCenterY;
    int popupX;
    int popupY;
    int windowOffsetY;

    /** Item width of a menu cell: the bubble width, never below minItemWidth. */
    public final int getItemWidth() {
        return Math.max(bubbleWidth, minItemWidth);
    }

    int cornerRadius;
    boolean isVisible;
    private int screenSize;
    int screenWidth;
    int screenHeight;

    private Context context;

    public MultiCharsBubbleInfo(Context context) {
        this.context = context;
        this.refreshMetrics(context);
    }

    public final void refreshMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Using the smaller side keeps the bubble the same size in portrait and landscape.
        int base = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // fraction resources of the smaller screen side
        bubbleWidth = (int) (resources.getFraction(2131755014, base, base) + 0.5f);
        int bubbleHeight = (int) (resources.getFraction(2131755013, base, base) + 0.5f);
        this.bubbleHeight = bubbleHeight;
        int[] realScreenSize = UIUtil.getRealScreenSize(context);
        screenSize = realScreenSize[0];
        screenWidth = realScreenSize[1];
        screenHeight = screenWidth;
    }

    public final int maxBubbleWidth() {
        Resources resources = this.context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // If one row of bubbles would overflow the display, the width is shared instead:
        // screenSize 200, columnCount 6 and width 1080 give 1200 > 1080, so 180; with columnCount
        // 0 the test is false and screenSize is returned without dividing.
        return screenSize * columnCount > width ? width / columnCount : screenSize;
    }
}
