/*
 * Writes bitmap as a PNG to cropImage.imagePath, after creating the path named by
 * CustomSkinActivity.cropImagePath as a directory if it is missing, and then recycles the bitmap.
 * Both fields must be set before run is called. Any exception from opening or compressing is
 * swallowed.
 */
package com.soldelio.ui.skinui.custom;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveCropImageRunnable implements Runnable {
    CropImage cropImage;

    Bitmap bitmap;

    @Override
    public void run() {
        File dir = new File(CustomSkinActivity.cropImagePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cropImage.imagePath);
            // For PNG the quality argument has no effect, because the format is lossless.
            bitmap
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception ex) {

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {

            }
            // The bitmap is recycled in finally, whether or not the write succeeded, so the caller
            // must not use it after run.
            if (null != bitmap) {
                bitmap.recycle();
            }
        }
    }
}
