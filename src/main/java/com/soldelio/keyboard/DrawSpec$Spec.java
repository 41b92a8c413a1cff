/*
 * Plain holder of label text size factors that DrawSpec.computeLayout fills.
 */
package com.soldelio.keyboard;

public class DrawSpec$Spec {
    public float primarySize;
    public float secondarySize;
    public float baseSize;

    public DrawSpec$Spec() {
    }
}
