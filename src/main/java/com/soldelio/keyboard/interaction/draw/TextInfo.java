/*
 * Plain holder of a text origin, baseX and baseY, and a bounds Rect.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Rect;

public class TextInfo {
    public float baseX;
    public float baseY;
    public Rect bounds = new Rect();
}
