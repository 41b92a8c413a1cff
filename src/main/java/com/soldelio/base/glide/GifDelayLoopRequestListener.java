/*
 * Replays a GIF once per cycle. When the parent reports the GIF's total duration, a runnable
 * restarts the drawable for one loop and re-posts itself every duration plus one second. The
 * observer ties this scheduling to the lifecycle owner, and postGifDuration stores the drawable
 * the runnable restarts.
 */
package com.soldelio.base.glide;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;

public class GifDelayLoopRequestListener extends GifDurationRequestListener {

    private final LifecycleOwner owner;
    private final long delayMillis = 1000L;

    private GifDelayLoopRequestListener(final MutableLiveData<Long> data, final LifecycleOwner owner) {
        // 700 ms is the duration posted when frame delays cannot be read.
        super(data, 700L);
        this.owner = owner;
        durationData.observe(owner, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long duration) {
                // -1 marks a failed load, so no replay is scheduled. Otherwise, for example, a
                // 1500 ms GIF is restarted 2500 ms later.
                if (duration != null && duration != -1L) {
                    loopDuration = duration.longValue();
                    // Removing the pending run first keeps a second duration value from starting a
                    // second timer.
                    handler.removeCallbacks(loopRunnable);
                    handler.postDelayed(loopRunnable, delayMillis + loopDuration);
                }
            }
        });
    }

    public GifDelayLoopRequestListener(final LifecycleOwner owner) {
        this(new MutableLiveData<Long>(), owner);
    }

    /**
     * Field initializers run before the constructor body, so handler and loopRunnable exist by the
     * time the observer can fire. The handler posts to the thread that creates this listener.
     */
    public final Handler handler = new Handler();
    public GifDrawable gifDrawable = null;
    private long loopDuration = -1L;
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (gifDrawable != null) {
                gifDrawable.setLoopCount(1);
                gifDrawable.start();
            }
            handler.postDelayed(this, delayMillis + loopDuration);
        }
    };

    @Override
    public final boolean postGifDuration(final GifDrawable gifDrawable, final Object model,
                                         final Target target, final DataSource dataSource, final boolean isFirstResource) {
        this.gifDrawable = gifDrawable;
        return super.postGifDuration(gifDrawable, model, target, dataSource, isFirstResource);
    }
}
