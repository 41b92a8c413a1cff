/*
 * Glide module that sizes Glide's caches and routes its network loads through OkHttp. applyOptions
 * shrinks the memory cache and bitmap pool to 30% of the sizes Glide computes for the device, and
 * sets a 100 MiB disk cache in app-internal storage. registerComponents swaps the GlideUrl loader
 * for one backed by the client from OkHttpClientFactory.
 */
package com.soldelio.utilities.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.soldelio.debug.SLog;
import com.soldelio.networkutils.OkHttpClientFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class FGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // A computed default of 20,000,000 bytes becomes 6,000,000, and the cast truncates any
        // fraction.
        int customMemoryCacheSize = (int) (1.0 * defaultMemoryCacheSize * 0.3);
        int customBitmapPoolSize = (int) (1.0 * defaultBitmapPoolSize * 0.3);
        if (SLog.isInfoEnabled()) {
            SLog.info("samtaylor", "FGlideModule customMemoryCacheSize " + customMemoryCacheSize + " customBitmapPoolSize " + customBitmapPoolSize);
        }
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
        // 1024 * 1024 * 100 = 104,857,600 bytes.
        int diskCacheSize = 1024 * 1024 * 100;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient client = OkHttpClientFactory.getClient(3);
        // replace drops the default GlideUrl-to-InputStream loaders, so Glide fetches GlideUrl
        // models through this OkHttp client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
