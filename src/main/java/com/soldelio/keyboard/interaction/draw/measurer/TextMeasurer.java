/*
 * Plain holder pairing an AutoFitRecord with a measurer through two public fields, without any
 * logic.
 */
package com.soldelio.keyboard.interaction.draw.measurer;

import com.soldelio.keyboard.interaction.draw.AutoFitRecord;

public class TextMeasurer
{
    public AutoFitRecord autoFitRecord;

    public TextMeasurer$Measurer measurer;
}
