/*
 * Computed text sizes and layout ratios for one key shape; getRecord fills only some fields per
 * label type, and the rest keep the defaults shown here.
 */
package com.soldelio.keyboard.interaction.draw;

public class AutoFitRecord$Record {
    public float textSize;
    public float hintTextSize;
    public float subTextSize;
    public float baseline = 0.7f;
    public float hintX = 0.5f;
    public float hintBaseline = 0.0f;
    public float widthRatio = 0.65f;
    public float heightRatio = 0.7f;
    /** Label offsets and shadow set by the key effects. */
    public float offsetX;
    public float offsetY;
    public float shadowOffset;
    public float baselineRatio;
    public float subOffsetRatio;
    public float subOffsetY;
}
