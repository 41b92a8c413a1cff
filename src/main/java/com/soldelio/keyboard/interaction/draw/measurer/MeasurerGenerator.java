/*
 * Holds one public Tibetan measurer reference and has no behaviour of its own.
 */
package com.soldelio.keyboard.interaction.draw.measurer;

public class MeasurerGenerator
{
    public Tibetan measurer;
}
