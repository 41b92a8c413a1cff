package com.soldelio.resource;

import android.os.Vibrator;

/**
 * VibratorHolder
 */
public class VibratorHolder implements IResourceHolder
{

    /**
     * vibrator
     */
    public Vibrator vibrator;

    /**
     * constructor
     */
    VibratorHolder()
    {
        // void
    }

}
