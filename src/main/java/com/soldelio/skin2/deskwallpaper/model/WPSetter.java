/*
 * Sets the device wallpaper from an image file. The bytes are read, then decoded downsampled and
 * center-cropped to the screen height and twice the screen width, then written to a JPEG temp
 * file, and that file is streamed to WallpaperManager. setWallpaperAsync runs setWallpaper on one
 * background thread and posts the boolean to the LiveData it returns. A null from any step ends
 * the chain with false, and the bitmap and temp file are released afterwards whatever the outcome.
 */
package com.soldelio.skin2.deskwallpaper.model;

import android.app.WallpaperManager;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.thread.SoldelioThreadFactory;
import com.soldelio.utilities.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WPSetter {


    /**
     * One worker thread, so wallpaper requests run one at a time in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(SoldelioThreadFactory.create());

    /**
     * The url argument is used as a local file path. postValue lets the worker thread deliver the
     * result, and statistics record key only when setting succeeded.
     */
    public static LiveData<Boolean> setWallpaperAsync(String key, final String url) {
        final MutableLiveData<Boolean> wallpaperSetData = new MutableLiveData<>();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean result = setWallpaper(url);
                wallpaperSetData.postValue(result);

                if (result) {
                    EngineStaticsManager.onWpSuccess(key);
                }
            }
        });

        return wallpaperSetData;
    }

    public static boolean setWallpaper(String imagePath){
        File tempFile = null;
        Bitmap bitmap = null;
        try {
            // The whole file is held in memory because both the bounds pass and the region decoder
            // read from the same byte array.
            byte[] sysCopyData = readBytes(new File(imagePath));

            if (null == sysCopyData) {
                return false;
            }

            bitmap = decodeScaledBitmap(sysCopyData);
            if (null == bitmap) {
                return false;
            }

            tempFile = saveToTempFile(bitmap);
            if (null == tempFile) {
                return false;
            }

            WallpaperManager manager = WallpaperManager.getInstance(IMEApplication.getAppContext());

            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(tempFile);
                // The temp file is deleted only in the outer finally, after setStream has
                // returned.
                manager.setStream(fileInputStream);
                fileInputStream.close();
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
                return false;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                return false;
            } catch (RuntimeException e) {
                ThrowableExtension.printStackTrace(e);
                return false;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            // Recycling frees the decoded pixels at once instead of waiting for garbage
            // collection; the temp file is removed on every path once it exists.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }

            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }

    private static File saveToTempFile(Bitmap bitmap) {
        boolean ret = true;
        String fileName = "tmp_img_" + System.currentTimeMillis();
        File dir = StoragePathProvider.Current.getTmpDir();

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File saveFile = null;
        if (TextUtils.isEmpty(fileName)) {
            ret = false;

        } else {
            saveFile = new File(dir, fileName);

        }

        if (saveFile == null) {
            ret = false;
        }

        if (ret) {

            boolean isScale = false;
            // On the device model "MI 3", a bitmap 1280 pixels tall is enlarged to 2160 by 1920
            // before saving. Only this scaled copy is recycled here; the caller's bitmap is left
            // to setWallpaper.
            if (Build.MODEL.equals("MI 3") && bitmap.getHeight() == 1280) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 2160, 1920, false);
                isScale = true;
            }

            try {
                FileOutputStream fos = new FileOutputStream(saveFile);
                // JPEG at quality 100; the file is returned only if compress reports success.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                ret = compressed;

            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
                ret = false;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                ret = false;
            } catch (RuntimeException e) {
                ThrowableExtension.printStackTrace(e);
                ret = false;
            } finally {
                if (isScale) {
                    bitmap.recycle();
                }
            }
        }

        return ret ? saveFile : null;
    }

    private static Bitmap decodeScaledBitmap(byte[] data) {
        Bitmap result = null;
        BitmapFactory.Options opts = null;
        try {
            // Target size is the screen height by twice the screen width, e.g. 2160 by 1920 on a
            // 1080 by 1920 screen.
            int desiredHeight = CommonUtils.getScreenHeight(IMEApplication.getAppContext());
            int desiredWidth = CommonUtils.getScreenWidth(IMEApplication.getAppContext()) * 2;

            opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // The first pass reads only the image size into outWidth and outHeight and allocates
            // no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);

            // Calculate inSampleSize
            int height = opts.outHeight;
            int width = opts.outWidth;

            int inSampleSize = 1;

            // Sample size is the smaller of the rounded height and width ratios. E.g. a 4320 by
            // 3840 image against 2160 by 1920 gives round(2.0) and round(2.0), so 2; a 2200 by 500
            // image gives 0 and 1, so 0, which BitmapFactory treats as 1.
            if (height > desiredHeight || width > desiredWidth) {
                int halfHeight = Math.round(height / (float) desiredHeight);
                int halfWidth = Math.round(width / (float) desiredWidth);

                inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
            }


            opts.inSampleSize = inSampleSize;
            opts.inJustDecodeBounds = false;


            // These are still the full-size dimensions from the bounds pass, so the crop rectangle
            // is in source coordinates, which decodeRegion expects before applying inSampleSize.
            int imageWidth = opts.outWidth;
            int imageHeight = opts.outHeight;

            Rect crop = new Rect();
            // wider than the target: keep full height, crop left and right
            if (imageWidth / (float) imageHeight >= desiredWidth / (float) desiredHeight) {
                int max = imageHeight;
                // This is the crop width that matches the target aspect at full height. E.g. a
                // 4000 by 1920 image gives min 2160, midX 2000 and the span 920 to 3080; the
                // clamps keep the span inside the image.
                int min = desiredWidth * imageHeight / desiredHeight;

                int midX = (int) (imageWidth * 0.5f);

                int halfX = min >> 1;
                if (midX - halfX < 0) {
                    midX = halfX;

                } else if (midX + halfX > imageWidth) {
                    midX = imageWidth - halfX;
                }

                crop.left = midX - halfX;
                crop.right = midX + halfX;

                crop.top = 0;
                crop.bottom = max;
                // taller than the target: keep full width, crop top and bottom
            } else {
                int max = imageWidth;
                // This is the crop height that matches the target aspect at full width, e.g. a
                // 1080 by 2400 image gives min 960, so rows 720 to 1680 are kept.
                int min = desiredHeight * imageWidth / desiredWidth;

                crop.left = 0;
                crop.right = max;

                crop.top = ((imageHeight) >> 1) - ((min) >> 1);
                crop.bottom = ((imageHeight) >> 1) + ((min) >> 1);
            }

            // Passing true lets the decoder keep a reference to data rather than copy it.
            BitmapRegionDecoder regDecoder = BitmapRegionDecoder.newInstance(data, 0, data.length, true);
            result = regDecoder.decodeRegion(crop, opts);
            regDecoder.recycle();

            // Rescaling happens only when the region is larger in both dimensions or smaller in
            // both. x and y are scaled separately to land exactly on the target size, e.g. a 1080
            // by 960 result becomes 2160 by 1920.
            if ((desiredWidth < result.getWidth() && desiredHeight < result.getHeight()) || (desiredWidth > result.getWidth() && desiredHeight > result.getHeight())) {
                Matrix matrix = new Matrix();
                matrix.setScale(desiredWidth / (float) result.getWidth(), desiredHeight / (float) result.getHeight());
                Bitmap scaledImage = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, false);

                // createBitmap may return the same object, which must not be recycled.
                if (scaledImage != result) {
                    result.recycle();
                }
                result = scaledImage;
            }

        } catch (OutOfMemoryError e) {
            result = null;
        } catch (IOException e) {
            result = null;
        }
        return result;
    }

    private static byte[] readBytes(File imageFile) {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(imageFile);
            // The file is copied in 8192-byte chunks; a missing or unreadable file gives null.
            int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            try {
                byteBuffer.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return null;
    }
}
