package com.soldelio.ocr.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen started through {@link Crop}: the source image is the intent data, the result is
 * written (JPEG) to the MediaStore.EXTRA_OUTPUT uri, which is returned with RESULT_OK. Extras
 * "aspect_x"/"aspect_y" fix the crop's ratio, "max_x"/"max_y" cap the output size. On failure
 * the result is {@link #RESULT_ERROR} with the throwable in the "error" extra.
 */
public class CropImageActivity extends Activity {
    private static final String TAG = "CropImageActivity";
    public static final int RESULT_ERROR = 404;
    // Longest side the image is decoded at for editing.
    private static final int SIZE_DEFAULT = 2048;

    private final Handler handler = new Handler();

    private int aspectX;
    private int aspectY;
    private int maxX;
    private int maxY;
    private int exifRotation;
    private Uri sourceUri;
    private Uri saveUri;
    private int sampleSize;

    /** True while the crop is being saved; CropImageView ignores touches meanwhile. */
    volatile boolean processing;

    private RotateBitmap rotateBitmap;
    private CropImageView imageView;
    private HighlightView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContentView());
        setupFromIntent();
        if (rotateBitmap == null || rotateBitmap.bitmap == null) {
            finish();
            return;
        }
        startCrop();
    }

    private View buildContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        imageView = new CropImageView(this);
        imageView.context = this;
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private void setupFromIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            aspectX = extras.getInt("aspect_x");
            aspectY = extras.getInt("aspect_y");
            maxX = extras.getInt("max_x");
            maxY = extras.getInt("max_y");
            saveUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
        }

        sourceUri = intent.getData();
        if (sourceUri == null) {
            return;
        }
        exifRotation = readExifRotation(sourceUri);
        InputStream is = null;
        try {
            sampleSize = calculateBitmapSampleSize(sourceUri);
            is = getContentResolver().openInputStream(sourceUri);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = sampleSize;
            rotateBitmap = new RotateBitmap(BitmapFactory.decodeStream(is, null, option), exifRotation);
        } catch (IOException e) {
            Log.e(TAG, "Error reading image: " + e.getMessage(), e);
            setResultException(e);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OOM reading image: " + e.getMessage(), e);
            setResultException(e);
        } finally {
            closeSilently(is);
        }
    }

    private int calculateBitmapSampleSize(Uri bitmapUri) throws IOException {
        InputStream is = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            is = getContentResolver().openInputStream(bitmapUri);
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            closeSilently(is);
        }
        int size = 1;
        while (options.outHeight / size > SIZE_DEFAULT || options.outWidth / size > SIZE_DEFAULT) {
            size = size << 1;
        }
        return size;
    }

    private int readExifRotation(Uri uri) {
        InputStream in = null;
        try {
            ExifInterface exif;
            if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                in = getContentResolver().openInputStream(uri);
                if (in == null) {
                    return 0;
                }
                exif = new ExifInterface(in);
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            closeSilently(in);
        }
    }

    private void startCrop() {
        imageView.setImageRotateBitmapResetBase(rotateBitmap, true);
        // Runs after the first layout, when the view size (and so the image matrix) is known.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (imageView.getScale() == 1F) {
                    imageView.center();
                }
                makeCropView();
                imageView.invalidate();
            }
        });
    }

    /** The starting crop: centred, 4/5 of the shorter side, with the requested aspect ratio. */
    private void makeCropView() {
        if (rotateBitmap == null) {
            return;
        }
        int width = rotateBitmap.getWidth();
        int height = rotateBitmap.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);

        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight = cropWidth;
        if (aspectX != 0 && aspectY != 0) {
            if (aspectX > aspectY) {
                cropHeight = cropWidth * aspectY / aspectX;
            } else {
                cropWidth = cropHeight * aspectX / aspectY;
            }
        }
        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;
        RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);

        HighlightView hv = new HighlightView(imageView);
        hv.setup(imageView.getUnrotatedMatrix(), imageRect, cropRect, aspectX != 0 && aspectY != 0);
        hv.setFocus(true);
        imageView.highlightViews.clear();
        imageView.highlightViews.add(hv);
        cropView = hv;
    }

    private void onSaveClicked() {
        if (cropView == null || processing) {
            return;
        }
        processing = true;
        // The crop is in the coordinates of the shown (rotated, sub-sampled) bitmap.
        final Rect r = cropView.getScaledCropRect(1F);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap cropped = cropBitmap(r);
                    saveOutput(cropped);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, saveUri));
                            finish();
                        }
                    });
                } catch (final Throwable e) {
                    Log.e(TAG, "Error cropping image: " + e.getMessage(), e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setResultException(e);
                            finish();
                        }
                    });
                }
            }
        }, TAG).start();
    }

    private Bitmap cropBitmap(Rect r) {
        Bitmap src = rotateBitmap.bitmap;
        if (rotateBitmap.rotation != 0) {
            android.graphics.Matrix m = new android.graphics.Matrix();
            m.postRotate(rotateBitmap.rotation);
            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        }
        Rect bounds = new Rect(0, 0, src.getWidth(), src.getHeight());
        if (!r.intersect(bounds) || r.width() <= 0 || r.height() <= 0) {
            throw new IllegalArgumentException("Crop rectangle outside the image");
        }
        Bitmap cropped = Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
        if (maxX > 0 && maxY > 0 && (cropped.getWidth() > maxX || cropped.getHeight() > maxY)) {
            float ratio = Math.min((float) maxX / cropped.getWidth(), (float) maxY / cropped.getHeight());
            int outWidth = Math.max(1, Math.round(cropped.getWidth() * ratio));
            int outHeight = Math.max(1, Math.round(cropped.getHeight() * ratio));
            cropped = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
        }
        return cropped;
    }

    private void saveOutput(Bitmap croppedImage) throws IOException {
        if (saveUri == null) {
            throw new IOException("No output uri");
        }
        OutputStream outputStream = null;
        try {
            outputStream = getContentResolver().openOutputStream(saveUri);
            if (outputStream == null) {
                throw new IOException("Cannot open " + saveUri);
            }
            croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } finally {
            closeSilently(outputStream);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rotateBitmap != null) {
            rotateBitmap.recycle();
        }
    }

    private void setResultException(Throwable throwable) {
        setResult(RESULT_ERROR, new Intent().putExtra("error", throwable));
    }

    private static void closeSilently(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable t) {
            // nothing to do
        }
    }
}
