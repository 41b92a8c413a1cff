package com.soldelio.resource;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * SoundHolder
 */
public class SoundHolder implements IResourceHolder
{

    /**
     * soundPool
     */
    public SoundPool soundPool;

    /**
     * soundId
     */
    public int soundId = -1;

    /**
     * streamId
     */
    private int streamId = -1;

    /**
     * constructor
     */
    SoundHolder()
    {
        // void
    }

    /**
     * Method reset: a new theme's key tone goes into a new pool, the old pool is released.
     */
    public final void reset()
    {
        stop();
        if (soundPool != null)
        {
            soundPool.release();
        }
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundId = -1;
        streamId = -1;
    }

    /**
     * Method stop
     */
    public final void stop()
    {
        // Does nothing when no stream has been played yet (streamId is -1). A failure from stop is
        // only logged.
        if (soundPool != null && streamId != -1)
        {
            try
            {
                soundPool.stop(streamId);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method play
     *
     * @param volume float
     */
    public final void play(float volume)
    {
        // A missing pool is a usage error and throws. A missing sound (soundId is -1) is silently
        // skipped.
        if (null == soundPool)
        {
            throw new RuntimeException("Use IME resource without IME service instance existing.");
        }

        if (soundId != -1)
        {
            // Uses equal left and right volume, priority 1, no loop and normal rate. The stream id
            // is kept so stop can end it.
            streamId = soundPool.play(soundId, volume, volume, 1, 0, 1f);
        }
    }
}
