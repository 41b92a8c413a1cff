/*
 * Abstract base keeping an AutoFitRecord in a protected field; the final setter only replaces that
 * reference and cannot be overridden.
 */
package com.soldelio.keyboard.interaction.draw.measurer;

import com.soldelio.keyboard.interaction.draw.AutoFitRecord;

public abstract class TextMeasurer$AutoFitRecordHolder
{
    public final void setAutoFitRecord(AutoFitRecord record)
    {
        autoFitRecord = record;
    }

    protected AutoFitRecord autoFitRecord;
}
