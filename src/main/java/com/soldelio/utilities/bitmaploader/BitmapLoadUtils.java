/*
 * Decodes an image file at full size, first reading only its bounds so that an ImageCache can
 * supply a mutable bitmap whose memory the decode writes into.
 */
package com.soldelio.utilities.bitmaploader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class BitmapLoadUtils {
    public static BitmapDrawable loadBitmapDrawable(String fileName, ImageCache cache) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight, which findReusableBitmap needs to
        // size the reuse check.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        options.inSampleSize = 1;
        options.inMutable = true;

        if (cache != null) {
            final Bitmap inBitmap = cache.findReusableBitmap(options);

            if (inBitmap != null) {
                options.inBitmap = inBitmap;
            }
        }
        options.inJustDecodeBounds = false;
        return new BitmapDrawable(BitmapFactory.decodeFile(fileName, options));
    }

}
