/*
 * Marker interface with no methods; Tibetan in this package implements it.
 */
package com.soldelio.keyboard.interaction.draw.measurer;

public interface TextMeasurer$Measurer
{
}
