/*
 * Restores a saved custom theme into the static preview. It empties the shared extract directory,
 * copies the constructor's first File into it and unzips the second File into it. It then reads
 * phoneSkin.ini for the button resource id, wallpaper image or color, brightness, key style and
 * color, and the general color. The handler gets 1 only after every step succeeds. A failed copy
 * or unzip, an empty or gradient-less background string, or a non-numeric number deletes the
 * directory and sends 0, and preview values set before the failure stay in place.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.skin.SkinConfigFile;
import com.soldelio.skin.SkinConstants;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.Tuple;
import com.soldelio.utilities.UtilsForSh;

import java.io.File;

/**
 * Unpacks a saved theme and restores the preview from its phoneSkin.ini. Sends handler message 1
 * on success and 0 on LoadThemeException or an unparsable number.
 */
class UnpackThemeRunnable implements Runnable {

    /**
     * The first File is stored as skinFile and copied; the second is stored as zipFile and
     * unzipped.
     */
    UnpackThemeRunnable(CustomThemeMgr mgr, File zipFile, File filePath, Context context, Handler handler) {
        this.mgr = mgr;
        this.skinFile = zipFile;
        this.zipFile = filePath;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        final File targetDir = mgr.getExtractDir();
        CommonUtils.deleteRecursively(targetDir);
        try {
            if (!targetDir.exists()) {
                // mkdir creates only the last level, so the app cache directory must already
                // exist.
                targetDir.mkdir();
            }
            File newFile = new File(targetDir, skinFile.getName());
            boolean b = CommonUtils.copyFile(skinFile, newFile);
            if (!b) {
                throw new CustomThemeMgr.LoadThemeException();
            }

            //unzip file
            b = UtilsForSh.unzipFile(zipFile, targetDir);
            if (!b) {
                throw new CustomThemeMgr.LoadThemeException();
            }
            File configFile = new File(targetDir, "phoneSkin.ini");
            final SkinConfigFile phoneSkinConfig = SkinConfigFile.create(configFile.getAbsolutePath(), SkinConstants.legacyCharset);
            String id = phoneSkinConfig.getString("BtnResInfo", "ID");
            CustomSkinPreview.BaseKey.keyBkg.setResId(id);

            //apply background
            String bgImg = phoneSkinConfig.getString("WALLPAPER", "BG_IMAGE");
            int backId;
            // An image wallpaper is decoded from the extract directory and recorded as preset
            // index 0. A color wallpaper gets the index parseBackground found, or -1.
            if (!TextUtils.isEmpty(bgImg)) {
                File target = new File(targetDir, bgImg);
                Bitmap img = BitmapFactory.decodeFile(target.getAbsolutePath());
                CustomSkinPreview.BaseBkg.setBitmap(img);
                backId = 0;
            } else {
                String bgColor = phoneSkinConfig.getString("WALLPAPER", "BG_COLOR");
                Tuple<CustomBkg.KbdBkgDrawable, Integer> bg = CustomThemeMgr.parseBackground(bgColor);
                CustomSkinPreview.BaseBkg.setDrawable(bg.first);
                backId = bg.second;
            }
            CustomSkinPreview.BaseBkg.presetIndex = backId;

            // A missing or non-numeric value here is reported as a load failure.
            int brightness = Integer.parseInt(phoneSkinConfig.getString("WALLPAPER", "BRIGHTNESS"));
            // The stored value is doubled, so a BRIGHTNESS of 25 becomes 50.
            CustomSkinPreview.BaseBkg.setBrightness((brightness - 0) * 2);
            //apply key style
            String keyStyle = phoneSkinConfig.getString("WALLPAPER", "KEYSTYLE");
            String keyColor = phoneSkinConfig.getString("WALLPAPER", "KEY_COLOR");
            // Unless both a key style and a key color are given, the key images named in the
            // archive's config are used instead.
            if (TextUtils.isEmpty(keyStyle) || TextUtils.isEmpty(keyColor)) {
                mgr.applySkinConfig(phoneSkinConfig);
            } else {
                CustomSkinPreview.BaseKey.setKeyStyle(context, Integer.parseInt(keyStyle));
                int colorRid = Integer.parseInt(keyColor);
                CustomSkinPreview.BaseKey.setKeyColor(colorRid);
                // The raw id goes to setKeyColor while the resolved color is kept in keyColor;
                // COLOR below follows the same pattern.
                CustomSkinPreview.BaseKey.keyColor = CustomUtils.resolveColor(colorRid);
            }

            String strColor = phoneSkinConfig.getString("WALLPAPER", "COLOR");
            final int colorRid = Integer.parseInt(strColor);
            CustomSkinPreview.BaseKey.setColor(colorRid);
            CustomSkinPreview.BaseKey.color = CustomUtils.resolveColor(colorRid);
            // Sent from this worker thread; the handler processes the message on its own looper's
            // thread.
            handler.sendEmptyMessage(1);

        } catch (CustomThemeMgr.LoadThemeException | NumberFormatException e) {
            System.out.println(e);
            // Removes the partly extracted files so a failed load leaves nothing in the shared
            // directory.
            CommonUtils.deleteRecursively(targetDir);
            handler.sendEmptyMessage(0);
        }

    }

    final File skinFile;
    final File zipFile;

    final Context context;
    final Handler handler;

    final CustomThemeMgr mgr;

}
