/*
 * Lazily creates one shared ResourceManager that carries the emoji, sound and vibrator holders,
 * and hands out the application context taken from IMEApplicationContext.
 */
package com.soldelio.resource;

import android.content.Context;

import com.soldelio.ime.IMEApplicationContext;

public final class ResourceManager
{

    /**
     * instance
     */
    private static ResourceManager instance = null;


    /**
     * emojiDataHolder
     */
    public final EmojiDataHolder emojiDataHolder = new EmojiDataHolder();


    /**
     * soundHolder
     */
    public final SoundHolder soundHolder = new SoundHolder();


    /**
     * vibratorHolder
     */
    public final VibratorHolder vibratorHolder = new VibratorHolder();


    /**
     * Method getInstance
     *
     * @return ResourceManager
     */
    public static ResourceManager getInstance()
    {
        // The unlocked check skips the lock once the instance exists, so only the earliest callers
        // go through createInstance.
        if (instance == null)
        {
            instance = createInstance();
        }

        return instance;
    }

    private static synchronized ResourceManager createInstance()
    {
            // Checked again under the class lock so two threads that both passed the outer check
            // still end up with the same object.
            if (instance == null)
            {
                instance = new ResourceManager();
            }
        return instance;
    }

    /**
     * constructor
     */
    private ResourceManager()
    {

    }

    /**
     * Method getContext
     *
     * @return Context
     */
    public static Context getContext()
    {
        final Context context = IMEApplicationContext.getContext();
        // Gives null while IMEApplicationContext has no context; otherwise the application
        // context, not the context itself.
        return (context != null) ? context.getApplicationContext() : null;
    }

}
