/*
 * Plain holder of icon text sizes and vertical offsets that DrawSpec.computeLayout fills.
 */
package com.soldelio.keyboard;

public class DrawSpec$Spec1 {
    public float textSize;
    public float smallTextSize;
    public float smallTextRatio;
    public float topOffset;
    public float baselineY;
    public float latinBaselineY;

    public DrawSpec$Spec1() {
    }
}
