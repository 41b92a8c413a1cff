/*
 * Background export of the edited theme. onPreExecute runs on the main thread: it shows a
 * non-cancelable loading dialog and snapshots the top and bottom preview views into bitmaps.
 * doInBackground then runs exportSkin. That method writes the theme files into a temp folder, zips
 * them into an .ssf, and copies the package and a merged preview JPEG into the theme directory. It
 * records them in the activity's exportResult map. onPostExecute returns the activity to state 1
 * on failure; on success it moves to state 4, applies the skin, and either finishes or shows the
 * upload fragment.
 */
package com.soldelio.ui.skinui.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.utilities.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

    class CustomSkinActivity$ExportAsyncTask extends AsyncTask<Object, Object, Boolean> {
    final CustomSkinActivity activity;
    /**
     * Set in exportSkin when the first background type is selected, and read in onPostExecute to
     * choose between finishing and the upload panel.
     */
    private boolean shouldUpload;
    /**
     * Drawing-cache snapshots taken in onPreExecute and merged in mergeBitmaps.
     */
    private Bitmap topBitmap;
    private Bitmap bottomBitmap;

    CustomSkinActivity$ExportAsyncTask(CustomSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return this.exportSkin();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The isFinishing check keeps the dismiss away from an activity that is already finishing.
        if (!result && this.activity.loadingDialog != null && !this.activity.isFinishing()) {
            // A failed export leaves the editor open for another try.
            this.activity.loadingDialog.dismiss();
            this.activity.state = 1;
            this.activity.prepareUploadPanel();
        }
        if (result) {
            if (!this.activity.loadingDialog.activity.isFinishing() && this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }
            // Skips all state changes when the task completes after the activity was destroyed.
            if (!this.activity.destroyed) {
                this.activity.state = 4;
                // The keyboard draws through the skin engine too: apply the new theme there.
                SoldelioSkin.changeSkin(this.activity.skinId, "CustomSkinActivity#export");
                if (!this.shouldUpload) {
                    this.activity.finish();
                } else {
                    this.activity.prepareUploadPanel();
                    UploadSkinFgmt fgmt = new UploadSkinFgmt();
                    FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
                    // The fragment goes into the upload_outer container. commitAllowingStateLoss
                    // lets the commit run even after the activity's state was saved.
                    transaction.replace(R.id.upload_outer, fgmt, UploadSkinFgmt.class.getSimpleName());
                    transaction.commitAllowingStateLoss();
                    // Kept on the activity so that the action button's state-4 branch uploads
                    // instead of finishing.
                    this.activity.uploadFragment = fgmt;
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        this.activity.loadingDialog = new CustomSkinActivity$LoadingDialog(this.activity, activity);
        this.activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity.loadingDialog.setCanceledOnTouchOutside(false);
        this.activity.loadingDialog.setCancelable(false);
        this.activity.loadingDialog.show();
        // The static capturing flag is true only while the drawing caches are built and read, and
        // it is cleared right after.
        CustomSkinPreview.capturing = true;
        // The snapshots are taken here, on the UI thread, because exportSkin runs off that thread
        // and only uses these bitmaps.
        this.activity.topView.buildDrawingCache();
        this.activity.bottomView.buildDrawingCache();
        this.topBitmap = this.activity.topView.getDrawingCache();
        this.bottomBitmap = this.activity.bottomView.getDrawingCache();
        CustomSkinPreview.capturing = false;
    }

    private Boolean exportSkin() {
        // 1-based index of the selected background type, 0 when none is selected
        int selectedIndex = -1;
        CustomSkinActivity.ExportTypeButtons types = this.activity.preview.customBkg;
        // The first selected button wins. If buttons 0 and 2 are both selected, the index is 0,
        // and the increment below makes it 1.
        for (int i = 0; i < types.typeButtons.length; i++) {
            if (types.typeButtons[i].isSelected()) {
                selectedIndex = i;
                break;
            }
        }
        selectedIndex++;
        // styleIndex is 0-based, so style 2 is reported as size 3.
        int sizeIndex = CustomSkinPreview.BaseKey.styleIndex + 1;
        // Only the first background type leads to the upload panel. Every other type finishes
        // after the export.
        if (selectedIndex == 1) {
            this.shouldUpload = true;
        }
        // Statistics are recorded only for a new theme, not when an existing theme is being
        // edited.
        if (this.activity.editThemeInfo == null) {
            EngineStaticsManager.recordCustomSkinExport(selectedIndex, sizeIndex);
        }
        // The bitmaps are merged on the background thread from the snapshots captured in
        // onPreExecute.
        Bitmap previewBitmap = this.mergeBitmaps();
        CustomSkinExporter exporter = new CustomSkinExporter(this.activity);
        try {
            CustomSkinActivity owner = this.activity;
            File tempDir = new File(exporter.context.getCacheDir(), "temp");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }

            // The id is generated from the device's android_id string joined with the current time
            // in milliseconds. It names the folder, the .jpg preview and the .ssf package.
            String name = CustomSkinNames.generateId(Settings.Secure.getString(exporter.context.getApplicationContext().getContentResolver(), "android_id") + System.currentTimeMillis());
            String previewName = name + ".jpg";
            String themeName = name + ".ssf";
            // Layout: temp/<id>/ holds the theme files (phoneTheme.ini, phoneSkin.ini and the
            // images, where the theme loaders read them). The preview and the zip sit next to
            // that folder in temp.
            File themeDir = new File(tempDir, name);
            themeDir.mkdir();
            File defsDir = themeDir;
            File previewFile = new File(tempDir, previewName);
            CustomSkinExporter.writeThemeIni(themeDir);
            // A loaded button pack brings its own phoneSkin.ini and key images.
            if (CustomSkinPreview.BaseKey.keyBkg.isLoaded() && CustomSkinPreview.BaseKey.keyBkg.style == 3
                    && new File(owner.themeMgr.getExtractDir(), "phoneSkin.ini").isFile()) {
                CustomSkinExporter.exportSkinPackage(defsDir, owner.themeMgr.getExtractDir());
            } else {
                CustomSkinExporter.writeSkinIni(defsDir);
            }
            CustomSkinExporter.writeWallpaperImage(defsDir);
            CustomSkinExporter.saveBitmapAsJpeg(previewFile, previewBitmap);
            File zipFile = new File(tempDir, themeName);
            // The zip is built from the theme folder only; the preview sits outside that folder
            // and is copied on its own.
            new ZipCompressor(zipFile.getAbsolutePath()).zip(themeDir.getAbsolutePath());
            // Results land in the theme directory. The whole temp folder, including the zip and
            // the preview, is deleted after copying.
            File resultDir = new File(ThemeUtils.getThemeDir(exporter.context));
            resultDir.mkdirs();
            File outZip = new File(resultDir, themeName);
            File outPreview = new File(resultDir, previewName);
            CommonUtils.copyFile(zipFile, outZip);
            CommonUtils.copyFile(previewFile, outPreview);
            CommonUtils.deleteFile(tempDir);

            // exportResult ties the id to the final files, and the upload's onSuccess later
            // renames the ssf and preview entries by these keys.
            Map<String, Object> info = new HashMap<>();
            info.put("id", name);
            info.put("ssf", outZip);
            info.put("preview", outPreview);
            owner.exportResult = info;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }

        Object id = this.activity.exportResult.get("id");
        this.activity.skinId = (String) id;
        // When an existing theme is being edited, it is removed by its id and folder, because the
        // new export got a fresh id.
        if (this.activity.editThemeInfo != null) {
            SkinContext.getInstance().removeLocalTheme(this.activity.editThemeInfo.getId(), this.activity.editThemeInfo.getFolder());
        }

        // The new skin is loaded and all loaders are notified before returning, ahead of
        // onPostExecute applying it.
        SkinContext.getInstance().loadUsingSkin(this.activity.skinId);
        SkinContext.getInstance().notifyAllSkinLoader();
        return true;
    }

    private Bitmap mergeBitmaps() {
        // Stacks the two snapshots: the width is the larger of the two and the height is their
        // sum. Top 1080x600 and bottom 1000x800 give a 1080x1400 bitmap, with the bottom drawn at
        // y = 600.
        int target3Width = this.topBitmap.getWidth();
        int height = this.topBitmap.getHeight();
        int target2Width = this.bottomBitmap.getWidth();
        int width = target3Width > target2Width ? target3Width : target2Width;
        height += this.bottomBitmap.getHeight();
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(target);
            canvas.drawBitmap(this.topBitmap, 0.0F, 0.0F, null);
            // height now holds the total, so subtracting the bottom's own height puts the bottom
            // image flush at the base.
            canvas.drawBitmap(this.bottomBitmap, 0.0F, (float) height - (float) this.bottomBitmap.getHeight(), null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (RuntimeException e) {
            e.printStackTrace();
            // The error is reported on the main thread, where the views' attachment can be
            // checked. The partly drawn bitmap is still returned.
            Handler mainLooperHandler = new Handler(Looper.getMainLooper());
            mainLooperHandler.post(new CustomSkinActivity$ExportAsyncTask$1(this, e));
        }

        return target;
    }
}
