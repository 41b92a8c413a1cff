/*
 * Activity that loads an image chosen for a custom skin, shows it with a movable crop frame, and
 * sends the chosen rectangle and rotation back to CustomSkinActivity. onCreate resolves the
 * intent's content or file URI to a path, decodes a bitmap sized to the screen's shorter side,
 * reads the EXIF rotation, inflates the layout and calls refreshImage. refreshImage hands the
 * bitmap to CropImageView and runs onLoaded, which posts the creation of the HighlightView to the
 * handler. The done button reads highlightView, so it depends on that posted step having run.
 * Cancel and Back either reopen CustomSkinActivity or send a local cancel broadcast, depending on
 * the goback extra.
 */
package com.soldelio.ui.skinui.custom;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.ime.InterfaceInfo;
import com.soldelio.ime.R;
import com.soldelio.utilities.BitmapUtil;
import com.soldelio.utilities.BroadcastReceiverUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class CropImage extends Activity {

    /**
     * 图片显示及处理的显示控件
     */
    CropImageView cropImageView;

    /**
     * 图片bitmap
     */
    Bitmap bitmap;

    /**
     * 旋转角度
     */
    int rotation;

    /**
     * 导入图片地址
     */
    String imagePath;

    /**
     * 裁剪区域位置
     */
    HighlightView highlightView;

    /**
     * Copied from the view's mMotionEdge once the layout is set up in onCreate.
     */
    public int motionEdge = 0;
    /**
     * Read from the "goback" extra; when true, cancel and Back reopen CustomSkinActivity instead
     * of sending the cancel broadcast.
     */
    boolean goBack;
    Uri imageUri;
    /**
     * 裁剪区域
     */
    int[] cropRect;
    /**
     * 是否从壁纸库跳转过来
     */
    boolean fromWallpaper = false;
    /**
     * 保存完成按钮
     */
    private ImageButton okButton;
    /**
     * 取消按钮
     */
    private ImageButton cancelButton;
    /**
     * 防止重复点击完成按钮
     */
    boolean doneClicked;

    /**
     * A message with what == 1 re-runs refreshImage; onLoaded also posts its frame setup here so
     * that it runs after the current message has finished.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                refreshImage();
            }
        }
    };

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        doneClicked = false;
        // The image path is taken from CustomSkinActivity's static field, not from the intent, so
        // that field must be set before this activity starts.
        imagePath = CustomSkinActivity.cropImagePath;
        // Without a data URI the method returns before any layout is set or any listener is
        // attached.
        if (null == getIntent() || null == getIntent().getData()) {
            return;
        }
        imageUri = getIntent().getData();
        goBack = getIntent().getBooleanExtra("goback", false);
        fromWallpaper = getIntent().getBooleanExtra("fromSogouWallpaper",
                false);
        cropRect = getIntent().getIntArrayExtra("cropRect");

        Uri uri = imageUri;
        Cursor cursor = null;
        String path = null;
        try {
            // A content URI is resolved through the MediaStore DATA column; if the query fails or
            // returns no row, the exception is swallowed and path stays null.
            if (uri.toString().startsWith("content://")) {
                String[] projection = {MediaStore.MediaColumns.DATA};
                cursor = this.getContentResolver().query(uri, projection, null,
                        null, null);
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

                if (cursor.moveToFirst()) {
                    path = cursor.getString(columnIndex);
                }
            } else if (uri.toString().startsWith("file://")) {
                File file = new File(uri.getPath());
                if (file.exists()) {
                    path = uri.getPath();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable t) {
                }
            }
        }
        if (null != path) {
            File inImageFile = new File(path);
            if (inImageFile.exists()) {
                // Shorter screen side, e.g. 1080 on a 1080x2340 display; it is passed to the
                // loader as the target size for the sampled decode.
                int minSide = getResources().getDisplayMetrics().heightPixels > getResources()
                        .getDisplayMetrics().widthPixels ? getResources()
                        .getDisplayMetrics().widthPixels : getResources()
                        .getDisplayMetrics().heightPixels;
                bitmap = BitmapUtil.loadSampledBitmap(inImageFile,
                        minSide);
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(path);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // If EXIF cannot be read, rotation keeps its default of 0; flipped or transposed
                // orientations also map to 0.
                if (exif != null) {
                    // We only recognize a subset of orientation tag values.
                    int orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;
                        default:
                            rotation = 0;
                            break;
                    }
                }
            }
        }
        // A failed decode closes the activity before the layout is inflated.
        if (bitmap != null) {
            if (SLog.isEnabled()) {
                SLog.d("trace", "trace custom skin >> 2");
            }
        } else {
            if (SLog.isEnabled()) {
                SLog.d("trace", "trace custom skin >> 3");
            }
            finish();
            return;
        }
        setContentView(R.layout.cropimage);
        cropImageView = (CropImageView) findViewById(R.id.crop_image_image);
        try {
            // Switches the view to software rendering through reflection; if the method cannot be
            // found or invoked, the exception is swallowed and the default layer type stays.
            Method method = cropImageView.getClass().getMethod("setLayerType", int.class, Paint.class);
            if (method != null) {
                method.invoke(cropImageView, View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
        }
        cropImageView.mContext = this;
        motionEdge = cropImageView.mMotionEdge;

        cancelButton = (ImageButton) findViewById(R.id.crop_image_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With goBack, the unchanged incoming cropRect (possibly null) and the rotation
                // under the key "digree" go back to CustomSkinActivity; a failed start is ignored
                // and the activity still closes.
                if (goBack) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(),
                            CustomSkinActivity.class);
                    intent.setData(imageUri);
                    intent.putExtra("cropImagePath", imagePath);
                    intent.putExtra("cropRect", cropRect);
                    intent.putExtra("digree", rotation);
                    intent.putExtra("fromSogouWallpaper", fromWallpaper);
                    intent.putExtra("fromCropImage", true);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    finish();
                } else {
                    // Without goBack, listeners of the local crop broadcast learn of the cancel
                    // through the "cancel" extra.
                    setResult(RESULT_CANCELED);
                    Intent intent = new Intent(
                            "com.soldelio.ime.ui.skinui.custom.BROADCAST_CROP_IMAGE");
                    intent.putExtra("cancel", true);
                    BroadcastReceiverUtils.sendLocalBroadcast(CropImage.this, intent);
                    finish();
                }
            }
        });

        okButton = (ImageButton) findViewById(R.id.crop_image_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // doneClicked makes a second tap a no-op, so CustomSkinActivity is started only
                // once.
                if (!doneClicked) {
                    doneClicked = true;
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(),
                            CustomSkinActivity.class);
                    intent.setData(imageUri);
                    intent.putExtra("cropImagePath", imagePath);
                    // The frame's float coordinates are rounded to whole pixels, e.g. a left edge
                    // of 10.6 becomes 11; highlightView must already have been set by the posted
                    // step in onLoaded.
                    Rect r = new Rect(Math.round(highlightView.cropRect.left),
                            Math.round(highlightView.cropRect.top),
                            Math.round(highlightView.cropRect.right),
                            Math.round(highlightView.cropRect.bottom));
                    intent.putExtra("cropRect", new int[]{r.left, r.top,
                            r.right, r.bottom});
                    intent.putExtra("digree", rotation);
                    intent.putExtra("fromSogouWallpaper", fromWallpaper);
                    intent.putExtra("fromCropImage", true);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    if (SLog.isEnabled()) {
                        SLog.d("TAG", "custom skin >>> done button");
                    }
                    // The same intent that started CustomSkinActivity is also returned as the
                    // result data.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        refreshImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result code 2 from a launched activity closes this one as well.
        if (resultCode == 2) {
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unlike the cancel button, this path adds no fromCropImage extra and sets no result;
            // the key event is still passed on to the superclass afterwards.
            if (goBack) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),
                        CustomSkinActivity.class);
                intent.setData(imageUri);
                intent.putExtra("cropImagePath", imagePath);
                intent.putExtra("cropRect", cropRect);
                intent.putExtra("digree", rotation);
                intent.putExtra("fromSogouWallpaper", fromWallpaper);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(
                        "com.soldelio.ime.ui.skinui.custom.BROADCAST_CROP_IMAGE");
                intent.putExtra("cancel", true);
                BroadcastReceiverUtils.sendLocalBroadcast(this, intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示导入图片
     */
    private void refreshImage() {
        // Skips the work when the activity is already closing, e.g. when a what == 1 message
        // arrives after finish().
        if (isFinishing()) {
            return;
        }
        this.cropImageView.setImageBitmapResetBase(bitmap, true, rotation);
        Bitmap b = this.bitmap;
        if (b != bitmap) {
            if (b != null) {
                cropImageView.setImageBitmapResetBase(b, true, rotation);
                bitmap.recycle();
                this.bitmap = b;
            }
        }

        // A scale of exactly 1 means the view has not zoomed the bitmap, so it is centered on both
        // axes.
        if (cropImageView.getScale() == 1F) {
            cropImageView.center(true, true);
        }
        // Run directly, so the image matrix is read now, while the frame itself is built later on
        // the handler.
        onLoaded.run();
    }

    /**
     * Builds the crop frame: its aspect ratio comes from the screen width divided by the keyboard
     * layout width, and it is inverted for 90 and 270 degree rotations.
     */
    Runnable onLoaded = new Runnable() {

        Matrix imageMatrix;

        @Override
        public void run() {
            // Captured before posting, so the frame uses the matrix as it stands when refreshImage
            // ends.
            imageMatrix = cropImageView.getImageMatrix();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {
                        HighlightView hv = new HighlightView(cropImageView);
                        final int width = bitmap.getWidth();
                        final int height = bitmap.getHeight();

                        Rect imageRect = new Rect(0, 0, width, height);

                        // For example, a 1080px screen width and a layout width of 720 give 1.5;
                        // with a rotation of 90 or 270, rotation / 90 is odd and the ratio becomes
                        // 1 / 1.5.
                        float ratio = (float) getResources().getDisplayMetrics().widthPixels
                                / InterfaceInfo.getInstance().getLayoutInfo().getWidth();
                        // 图片旋转 90/270 度时宽高互换
                        if (rotation / 90 % 2 != 0) {
                            ratio = 1.0F / ratio;
                        }

                        RectF initialRect;
                        if (null == cropRect) {
                            // 设置截图高亮框的始化位置
                            int cropWidth;
                            int cropHeight;
                            // Landscape bitmaps start from 4/5 of the height and cap the width at
                            // 4/5 of the width. For example, 1000x800 with ratio 1.5 gives a
                            // height of 640 and a width of 960; that is at least 800, so the
                            // result is 800x533.
                            if (width >= height) {
                                cropHeight = height * 4 / 5;
                                cropWidth = (int) (cropHeight * ratio);
                                int maxWidth = width * 4 / 5;
                                if (cropWidth >= maxWidth) {
                                    cropHeight = (int) (maxWidth / ratio);
                                    cropWidth = maxWidth;
                                }
                            } else {
                                // Portrait bitmaps start from 4/5 of the width and cap the height
                                // at 4/5 of the height. For example, 600x1000 with ratio 0.5 gives
                                // 480x960; 960 is at least 800, so the result is 400x800.
                                cropWidth = width * 4 / 5;
                                cropHeight = (int) (cropWidth / ratio);
                                int maxHeight = height * 4 / 5;
                                if (cropHeight >= maxHeight) {
                                    cropWidth = (int) (maxHeight * ratio);
                                    cropHeight = maxHeight;
                                }
                            }

                            // Centers the frame, so the 800x533 example on a 1000x800 bitmap lands
                            // at (100, 133, 900, 666).
                            int x = (width - cropWidth) / 2;
                            int y = (height - cropHeight) / 2;
                            initialRect = new RectF(x, y, x + cropWidth, y
                                    + cropHeight);
                        } else {
                            initialRect = new RectF(cropRect[0], cropRect[1], cropRect[2],
                                    cropRect[3]);
                        }

                        hv.scaleRatio = ratio;
                        hv.matrix = new Matrix(imageMatrix);
                        hv.cropRect = initialRect;
                        hv.imageRect = new RectF(imageRect);
                        // Locks the frame to the aspect ratio of its initial rectangle, so
                        // resizing keeps the ratio computed above.
                        hv.maintainAspectRatio = true;
                        hv.circle = false;
                        hv.initialAspectRatio = hv.cropRect.width() / hv.cropRect.height();
                        // computeLayout needs the matrix and cropRect assigned first, which is why
                        // it comes after them.
                        hv.drawRect = hv.computeLayout();
                        hv.focusPaint.setARGB(128, 0, 0, 0);
                        hv.noFocusPaint.setARGB(128, 0, 0, 0);
                        hv.outlinePaint.setStrokeWidth(6.0F);
                        hv.outlinePaint.setStyle(Paint.Style.STROKE);
                        hv.outlinePaint.setAntiAlias(true);
                        hv.mode = HighlightView.ModifyMode.None;
                        hv.cropRotateDegree = rotation;
                        cropImageView.add(hv);
                    }
                    cropImageView.invalidate();
                    // highlightView is set only when exactly one frame exists; if a refresh adds a
                    // second frame, the field keeps its earlier value.
                    if (cropImageView.HighlightViews.size() == 1) {
                        highlightView = cropImageView.HighlightViews.get(0);
                        highlightView.select();
                    }
                    cropImageView.requestLayout();
                }
            });
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only if it is not already recycled, and the field is then cleared
        // so that no later code can draw it.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        onLoaded = null;
        highlightView = null;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

}
