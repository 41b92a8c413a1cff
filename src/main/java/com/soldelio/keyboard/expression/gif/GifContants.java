/*
 * Returns the app's private "images" directory, creating it first if it is missing.
 */
package com.soldelio.keyboard.expression.gif;

import android.content.Context;

import java.io.File;

public class GifContants {
    public static File getImagesDir(Context context) {
        final File imagesDir = new File(context.getFilesDir(), "images");
        imagesDir.mkdirs();
        return imagesDir;
    }
}
