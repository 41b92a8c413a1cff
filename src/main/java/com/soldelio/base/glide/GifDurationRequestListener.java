/*
 * Reports the total play time of a loaded GIF through a LiveData. A failed load posts -1. A ready
 * GIF posts the sum of its frame delays, or the fallback duration when those delays cannot be
 * read. The delays are reached by reflection through GifDrawable's private state, its frame loader
 * and its GIF decoder, so the field and class names must match the Glide in use. Subclasses
 * override postGifDuration to act on the drawable first.
 */
package com.soldelio.base.glide;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GifDurationRequestListener implements RequestListener {
    protected final MutableLiveData<Long> durationData;

    private final long fallbackDuration;

    public GifDurationRequestListener(final MutableLiveData<Long> durationData, final long fallbackDuration) {
        this.durationData = durationData;
        this.fallbackDuration = fallbackDuration;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // -1 is the failure marker that observers check for.
        durationData.postValue(-1L);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Meant for GIF requests only; any other resource type makes this cast throw.
        return postGifDuration((GifDrawable) resource, model, target, dataSource, isFirstResource);
    }

    // reads the frame delays from Glide's internal GifDecoder by reflection and posts their sum
    public boolean postGifDuration(final GifDrawable gifDrawable, final Object model,
                                   final Target target, final DataSource dataSource, final boolean isFirstResource) {
        boolean success = false;
        try {
            Field stateField = GifDrawable.class.getDeclaredField("state");
            stateField.setAccessible(true);
            Object state = stateField.get(gifDrawable);
            Field frameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
            frameLoaderField.setAccessible(true);
            Object frameLoader = frameLoaderField.get(state);
            Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
            gifDecoderField.setAccessible(true);
            Object gifDecoder = gifDecoderField.get(frameLoader);
            Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
            // getDelay takes a frame index and returns that frame's delay in milliseconds.
            Method method = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
            method.setAccessible(true);
            // only loop once
            gifDrawable.setLoopCount(1);
            final int frameCount = gifDrawable.getFrameCount();
            long duration = 0L;
            for (int i = 0; i < frameCount; i++) {
                final Object delayObject = method.invoke(gifDecoder, i);
                // For example, frames of 100, 100 and 200 ms sum to 400, and a GIF with no frames
                // sums to 0.
                duration += ((Integer) delayObject).intValue();
            }
            // total is duration
            durationData.postValue(duration);
            success = true;
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Any failure, from a missing field to a bad cast, leads to the fallback value instead.
        if (!success) {
            durationData.postValue(fallbackDuration);
        }
        // Returning false lets Glide go on and set the drawable on its target.
        return false;
    }
}
