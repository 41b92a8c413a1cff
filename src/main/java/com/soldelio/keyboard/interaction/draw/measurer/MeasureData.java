/*
 * Empty subclass that adds no members to the inherited record type.
 */
package com.soldelio.keyboard.interaction.draw.measurer;

import com.soldelio.keyboard.interaction.draw.AutoFitRecord$Record;

public class MeasureData extends AutoFitRecord$Record
{

}
