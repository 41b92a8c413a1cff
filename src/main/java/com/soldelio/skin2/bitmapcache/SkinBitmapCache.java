/*
 * Process-wide singleton that decodes skin bitmaps, either from file paths or from resource ids,
 * and caches each in its own map under the path or id. Entries are held through weak references,
 * so the garbage collector can reclaim a bitmap that nothing else uses. A cleared reference counts
 * as a miss: the bitmap is decoded again and replaces the entry. The maps are unsynchronized, so
 * callers must stay on one thread.
 */
package com.soldelio.skin2.bitmapcache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.soldelio.debug.SLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * @Class: SkinBitmapCache
 * @Description: bitmap cache for skins
 */
@NotThreadSafe
public class SkinBitmapCache
{
    private final static String TAG = SkinBitmapCache.class.getSimpleName();

    /**
     * Path-keyed cache; a value whose reference has been cleared stays in the map until the next
     * successful load of that path overwrites it.
     */
    private Map<String, WeakReference<Bitmap>> bitmapsByPath = new HashMap<>();
    private SparseArray<WeakReference<Bitmap>> bitmapsById = new SparseArray<>();

    private volatile boolean loading;

    private SkinBitmapCache() { }

    public static SkinBitmapCache getInstance()
    {
        return Holder.INSTANCE;
    }

    public final Bitmap loadFromFile(final String resPath)
    {
        Bitmap bitmap = null;
        try
        {
            if (SLog.isEnabled())
            {
                SLog.debug(TAG, "Skin Load Bitmap : " + resPath);
            }
            final WeakReference<Bitmap> ref = bitmapsByPath.get(resPath);
            // A cleared reference gives null here and falls through to a fresh decode.
            final Bitmap cached = ref != null ? ref.get() : null;
            if (cached != null)
            {
                return cached;
            }
            // cache miss
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            // Asks for full 32-bit colour with alpha, four bytes per pixel.
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(resPath, opts);
            // A failed decode returns null and is not cached, so the next call for the same path
            // tries again.
            if (bitmap != null)
            {
                bitmapsByPath.put(resPath, new WeakReference<>(bitmap));
            }
        } finally
        {
            loading = false;
        }

        return bitmap;
    }

    public final Bitmap loadFromResource(final Resources resources, final int resourceId)
    {
        Bitmap bitmap = null;
        try
        {
            if (SLog.isEnabled())
            {
                SLog.debug(TAG, "Skin Load Bitmap : " + resourceId);
            }
            final WeakReference<Bitmap> ref = bitmapsById.get(resourceId);
            final Bitmap cached = ref != null ? ref.get() : null;
            if (cached != null)
            {
                return cached;
            }
            // cache miss
            bitmap = BitmapFactory.decodeResource(resources, resourceId);
            // As with files, only successful decodes are cached, under the resource id.
            if (bitmap != null)
            {
                bitmapsById.put(resourceId, new WeakReference<>(bitmap));
            }
        } finally
        {
            loading = false;
        }
        return bitmap;
    }

    private static class Holder
    {
        /**
         * The holder class is initialized on first getInstance call, which creates the single
         * instance lazily.
         */
        private static final SkinBitmapCache INSTANCE = new SkinBitmapCache();
    }
}
