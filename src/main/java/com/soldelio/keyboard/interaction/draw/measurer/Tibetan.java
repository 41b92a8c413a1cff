/*
 * Measurer type that inherits the record holder and declares nothing further.
 */
package com.soldelio.keyboard.interaction.draw.measurer;

public class Tibetan extends TextMeasurer$AutoFitRecordHolder implements TextMeasurer$Measurer
{

}
