/*
 * Holds an LRU of decoded drawables weighed by bitmap bytes, and a pool of soft-referenced bitmaps
 * that decodes can reuse. Entries reach either collection only through the public fields.
 * findReusableBitmap scans the pool for a live, mutable bitmap big enough for options filled in by
 * a bounds-only decode, then removes it and returns it. Cleared or immutable entries are dropped
 * during the scan.
 */
package com.soldelio.utilities.bitmaploader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ImageCache {
    public LruCache<String, BitmapDrawable> memoryCache;
    public final Set<SoftReference<Bitmap>> reusableBitmaps;

    public ImageCache() {
        reusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
        // The LRU limit is one eighth of the currently free heap, in bytes, because sizeOf reports
        // byte counts. For example, 64 MB free allows 8 MB of drawables; the limit is at least 1.
        final long memClass = Runtime.getRuntime().freeMemory() / 8;
        memoryCache = new LruCache<String, BitmapDrawable>((int) (memClass > 0 ? memClass : 1)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }


    final Bitmap findReusableBitmap(final BitmapFactory.Options options) {
        Bitmap inBitmap = null;
        if (reusableBitmaps != null && !reusableBitmaps.isEmpty()) {
			/* Synchronize access to the bitmap cache. */
            synchronized (reusableBitmaps) {
                final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
                Bitmap item;

                while (iterator.hasNext()) {
                    item = iterator.next().get();

                    if (item != null && item.isMutable()) {
                        if (canUseForInBitmap(item, options)) {
                            inBitmap = item;

                            // Removing the chosen bitmap stops it being handed to two decodes at
                            // once.
                            iterator.remove();
                            break;
                        }
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        return inBitmap;
    }

    private boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, a larger allocation can be reused. A 100x50 target with sample size
            // 1 and an ARGB_8888 candidate needs 100*50*4 = 20000 bytes, which must not exceed the
            // candidate's allocation.
            final int width = targetOptions.outWidth / targetOptions.inSampleSize;
            final int height = targetOptions.outHeight / targetOptions.inSampleSize;
            final int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
            return byteCount <= candidate.getAllocationByteCount();
        }
        // Before KitKat, reuse needs exactly matching dimensions and no subsampling.
        return candidate.getWidth() == targetOptions.outWidth
                && candidate.getHeight() == targetOptions.outHeight && targetOptions.inSampleSize == 1;
    }


    private static int getBytesPerPixel(Bitmap.Config config) {
        int bytes;
        if (config == Bitmap.Config.ARGB_8888) {
            bytes = 4;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            bytes = 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            bytes = 1;
        } else {
            // Any config not listed here is counted as 1 byte per pixel.
            bytes = 1;
        }

        return bytes;
    }

}
