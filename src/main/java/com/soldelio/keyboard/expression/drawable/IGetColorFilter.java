/*
 * Supplies the primary and secondary int colors used to tint icons.
 */
package com.soldelio.keyboard.expression.drawable;

public interface IGetColorFilter {
    int getPrimaryColorFilter();
    int getSecondaryColorFilter();
}
