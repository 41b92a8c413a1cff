/*
 * Holds one Rect bounds, created empty with each instance.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Rect;

public class AutoFitRecord$Region {
    public Rect bounds = new Rect();
}
