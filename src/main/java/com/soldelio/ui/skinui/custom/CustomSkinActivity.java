package com.soldelio.ui.skinui.custom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.soldelio.skin.SkinContext;
import com.soldelio.ime.R;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.ui.skinui.PermissionTask;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * The custom theme editor: a preview of the theme being made on top, the editor pages
 * (background, buttons, font) below, and an Export button. Export writes the theme as a .ssf
 * package with its preview image into the theme directory and applies it.
 * <p>
 * It joins the pieces written as CustomSkinActivity$N classes: $2 is the theme-load handler,
 * $5/$7/$8 the page listeners, $6 the image-permission task, $9 the Export button, $11 the
 * upload listener, $ExportAsyncTask the export, $LoadingDialog / $UploadDialog /
 * $ProgressRunnable / $SimulateLastProgress the progress shown.
 * <p>
 * Extras: "edit_info" (a CustomSkinActivity$EditThemeInfo) opens a custom theme for editing;
 * CropImage comes back with the picked image ("fromCropImage", data Uri, "cropRect", "digree").
 */
public class CustomSkinActivity extends AppCompatActivity implements OperatorTracker {
    private static final String TAG = "CustomSkinActivity";
    static final int REQUEST_PICK_IMAGE = 1;

    /** Where CropImage and SaveCropImageRunnable keep the cropped image. */
    public static String cropImagePath;

    /** 0 new, 1 edited, 3 exporting, 4 exported, 5 uploading, 6 uploaded. */
    int state;
    String skinId;
    final Handler handler = new CustomSkinActivity$2(this);
    CustomSkinActivity$LoadingDialog loadingDialog;
    CustomSkinActivity$UploadDialog uploadDialog;
    final CustomSkinActivity$ProgressRunnable progressRunnable = new CustomSkinActivity$ProgressRunnable();
    final CustomSkinActivity$SimulateLastProgress simulateLastProgress = new CustomSkinActivity$SimulateLastProgress();
    Map<String, Object> exportResult;
    View topView;
    View bottomView;
    Fragment uploadFragment;
    final PermissionRequester permissionRequester = new PermissionRequester(this);
    final PermissionTask permissionTask = new CustomSkinActivity$6(this);
    final CustomBkg.BkgListener bkgListener = new CustomSkinActivity$5(this);
    final CustomButton.ButtonListener buttonListener = new CustomSkinActivity$7(this);
    final CustomFont.FontListener fontListener = new CustomSkinActivity$8(this);
    CustomSkinActivity$EditThemeInfo editThemeInfo;
    boolean destroyed;
    /** Export kinds of the export panel; none means export only (no upload). */
    final ExportTypes preview = new ExportTypes();
    CustomThemeMgr themeMgr;
    private Button exportButton;
    private boolean panelsReady;

    /** Export kinds offered after editing: index 0 is "export and upload". */
    static final class ExportTypes {
        final ExportTypeButtons customBkg = new ExportTypeButtons();
    }

    static final class ExportTypeButtons {
        View[] typeButtons = new View[0];
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File cropDir = new File(getCacheDir(), "crop");
        cropDir.mkdirs();
        cropImagePath = cropDir.getAbsolutePath();

        // The theme paths the export writes to and loads from are set when SkinContext is made.
        SkinContext.getInstance();
        CustomSkinPreview.reset();
        CustomSkinPreview.isPreviewing = true;
        themeMgr = new CustomThemeMgr(this);

        setContentView(buildContent(this));

        Object edit = getIntent() == null ? null : getIntent().getSerializableExtra("edit_info");
        if (edit instanceof CustomSkinActivity$EditThemeInfo) {
            editThemeInfo = (CustomSkinActivity$EditThemeInfo) edit;
            File ssf = editThemeInfo.getPackageFile();
            if (ssf != null && ssf.isFile()) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new UnpackThemeRunnable(themeMgr, ssf, ssf,
                        getApplicationContext(), handler));
                return;
            }
        }
        initPreview();
        initPanels();
        refreshKeyPreview();
        refreshPreview();
    }

    private View buildContent(Context context) {
        float d = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        topView = new KeyboardPreview(context, null);
        column.addView(topView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (220 * d)));

        FrameLayout pages = new FrameLayout(context);
        pages.setId(R.id.fl_container_parent);
        bottomView = pages;
        column.addView(pages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        exportButton = new Button(context);
        exportButton.setText(R.string.apply);
        exportButton.setOnClickListener(new CustomSkinActivity$9(this));
        column.addView(exportButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        FrameLayout uploadOuter = new FrameLayout(context);
        uploadOuter.setId(R.id.upload_outer);
        root.addView(uploadOuter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
        return root;
    }

    /** Shows the preview of the current (or loaded) theme values. */
    void initPreview() {
        CustomSkinPreview.isPreviewing = true;
        if (topView != null) {
            topView.invalidate();
        }
    }

    /** Adds the editor pages under the preview, once. */
    void initPanels() {
        if (panelsReady || destroyed) {
            return;
        }
        panelsReady = true;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container_parent, new CusSkinFgmt(), CusSkinFgmt.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /** Key plates or text changed. */
    void refreshKeyPreview() {
        if (state == 0) {
            state = 1;
        }
        if (topView != null) {
            topView.invalidate();
        }
    }

    /** Anything of the preview changed. */
    void refreshPreview() {
        if (topView != null) {
            topView.invalidate();
        }
    }

    /** A preset button pack finished loading (LoadBtnResRunnable). */
    void onBtnResLoaded() {
        refreshKeyPreview();
    }

    @Override
    public void track() {
        if (state == 0) {
            state = 1;
        }
    }

    void startExport() {
        if (exportButton != null) {
            exportButton.setEnabled(false);
        }
        new CustomSkinActivity$ExportAsyncTask(this).execute();
    }

    /** Lets the export panel offer an upload; the plain editor exports only. */
    void prepareUploadPanel() {
        if (exportButton != null) {
            exportButton.setEnabled(true);
        }
    }

    void startUpload() {
        if (exportResult == null) {
            finish();
            return;
        }
        uploadDialog = new CustomSkinActivity$UploadDialog(this, this);
        uploadDialog.setCancelable(false);
        uploadDialog.show();
        Uploader uploader = new Uploader(this);
        uploader.listener = new CustomSkinActivity$11(this, System.currentTimeMillis());
        Object ssf = exportResult.get("ssf");
        uploader.upload(String.valueOf(exportResult.get("id")), "", ssf instanceof File ? (File) ssf : null);
    }

    /** Leaving with unsaved changes was confirmed. */
    void onDialogConfirmed() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null && intent.getBooleanExtra("fromCropImage", false) && intent.getData() != null) {
            Bitmap picked = loadCroppedImage(intent.getData(), intent.getIntArrayExtra("cropRect"),
                    intent.getIntExtra("digree", 0));
            if (picked != null) {
                CustomSkinPreview.BaseBkg.setBitmap(picked);
                track();
                refreshPreview();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked image becomes the background as a whole (CropImage, when it is back in
            // the build, returns a cropped one through onNewIntent).
            Bitmap picked = loadCroppedImage(data.getData(), null, 0);
            if (picked != null) {
                CustomSkinPreview.BaseBkg.setBitmap(picked);
                track();
                refreshPreview();
            }
        }
    }

    private Bitmap loadCroppedImage(Uri uri, int[] rect, int degrees) {
        InputStream in = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            while (longest / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            if (options.inSampleSize > 1 && rect != null && rect.length == 4) {
                int f = options.inSampleSize;
                rect = new int[]{rect[0] / f, rect[1] / f, rect[2] / f, rect[3] / f};
            }
            in = getContentResolver().openInputStream(uri);
            Bitmap full = BitmapFactory.decodeStream(in, null, options);
            if (full == null) {
                return null;
            }
            Bitmap result = full;
            if (rect != null && rect.length == 4) {
                Rect r = new Rect(rect[0], rect[1], rect[2], rect[3]);
                if (r.intersect(0, 0, full.getWidth(), full.getHeight()) && r.width() > 0 && r.height() > 0) {
                    result = Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height());
                }
            }
            if (degrees % 360 != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), m, true);
            }
            return result;
        } catch (Exception e) {
            Log.w(TAG, "cannot read the picked image", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequester.onResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        CustomSkinPreview.isPreviewing = false;
        super.onDestroy();
    }

    /**
     * Asks for one runtime permission and runs the task with the answer. rationale is shown by
     * the system dialog's caller when the user declined before.
     */
    static final class PermissionRequester {
        private final CustomSkinActivity activity;
        String rationale;
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        int requestCode = 100;
        private PermissionTask pending;

        PermissionRequester(CustomSkinActivity activity) {
            this.activity = activity;
        }

        void requestPermission(PermissionTask task) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                task.onGranted();
                return;
            }
            pending = task;
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }

        void onResult(int code, int[] grantResults) {
            if (code != requestCode || pending == null) {
                return;
            }
            PermissionTask task = pending;
            pending = null;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                task.onGranted();
            } else {
                task.onDenied();
            }
        }
    }

    /**
     * Draws the theme being made: the background, then four rows of key plates with a letter in
     * the key text colour, from CustomSkinPreview.
     */
    static final class KeyboardPreview extends View {
        private static final String[] ROWS = {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM", " "};
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF keyRect = new RectF();

        KeyboardPreview(Context context, AttributeSet attrs) {
            super(context, attrs);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            Drawable bg = CustomSkinPreview.Keyboard.getBackground();
            bg.setBounds(0, 0, w, h);
            bg.draw(canvas);
            float rowH = h / (float) ROWS.length;
            float keyW = w / 10f;
            float gap = Math.max(2f, keyW * 0.08f);
            textPaint.setColor(CustomSkinPreview.NormalKey.getTextColor());
            textPaint.setTextSize(rowH * 0.4f);
            for (int r = 0; r < ROWS.length; r++) {
                String row = ROWS[r];
                boolean space = row.equals(" ");
                float width = space ? keyW * 5 : keyW;
                float start = (w - width * row.length()) / 2f;
                for (int i = 0; i < row.length(); i++) {
                    keyRect.set(start + i * width + gap, r * rowH + gap, start + (i + 1) * width - gap, (r + 1) * rowH - gap);
                    Drawable plate = space ? CustomSkinPreview.NormalKey.getSpaceBackground()
                            : CustomSkinPreview.NormalKey.getBackground();
                    plate.setBounds((int) keyRect.left, (int) keyRect.top, (int) keyRect.right, (int) keyRect.bottom);
                    plate.draw(canvas);
                    if (!space) {
                        canvas.drawText(String.valueOf(row.charAt(i)), keyRect.centerX(),
                                keyRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
                    }
                }
            }
            if (CustomSkinPreview.capturing) {
                canvas.drawColor(Color.TRANSPARENT);
            }
        }
    }
}
