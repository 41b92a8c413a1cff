/*
 * Describes a skin package's desktop wallpaper as a download task whose fields are all fixed at
 * construction. fromSkinPackage is the only way to build one, and it gives null when the package
 * is null or its wallpaper config lacks an image path or thumbnail URL. The IdentifiedTask getters
 * expose the fields, and WPDldSetManager casts tasks back to this type to read key.
 */
package com.soldelio.skin2.deskwallpaper.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.soldelio.retrofitutils.IdentifiedTask;
import com.soldelio.skin2.model.SkinPackage;

import java.io.File;

import javax.annotation.concurrent.Immutable;

import soldelio.keyboard.Skin;

/**
 * This class describes the desktop wallpaper of a skin package: the unique key of the skin,
 * the thumbnail of the wallpaper and the paths of its files.
 */
@Immutable
public class WPInfo extends IdentifiedTask {
    public final String key;
    public final String title;
    public final String thumbnailPath;
    public final String subtitle;
    public final String imagePath;

    /**
     * Fields are filled by position, not by parameter name: the third argument becomes
     * thumbnailPath and the fourth becomes subtitle.
     */
    private WPInfo(String id, String title, String subtitle, String checkSum, String path) {
        this.key = id;
        this.title = title;
        this.thumbnailPath = subtitle;
        this.subtitle = checkSum;
        this.imagePath = path;
    }

    public static WPInfo fromSkinPackage(SkinPackage skinPackage) {
        if (skinPackage == null) {
            return null;
        }

        final String key = skinPackage.name;
        Skin.DesktopWallPaper desktopWallPaper = skinPackage.getSkinConfig().getDesktopWallPaper();
        boolean exist = (desktopWallPaper != null) && !TextUtils.isEmpty(desktopWallPaper.imagePath) && !TextUtils.isEmpty(desktopWallPaper.thumbUrl);

        if (!exist) {
            return null;
        }

        // The thumbnail file lies beside the skin directory, e.g. key "blue" gives
        // skinDir/../blue_wp.png; getAbsolutePath leaves the ".." in place.
        String thumbPath = new File(skinPackage.getSkinDir(), "../" + key + "_wp.png").getAbsolutePath();
        String thumbnail = skinPackage.getSkinConfig().getDesktopWallPaper().thumbUrl;
        String imagePath = new File(skinPackage.getSkinDir(), skinPackage.getSkinConfig().getDesktopWallPaper().imagePath).getAbsolutePath();

        return new WPInfo(key, thumbnail, thumbPath, "", imagePath);
    }

    @NonNull
    @Override
    public final long getVersion() {
        return -1;
    }

    @Override
    public final String getId() {
        return key;
    }

    @NonNull
    @Override
    public final String getKey() {
        // getKey returns title, which holds the config's thumbUrl, while getId returns key.
        return title;
    }

    @NonNull
    @Override
    public final String getTag() {
        return thumbnailPath;
    }

    @NonNull
    @Override
    public final String getTitle() {
        return subtitle;
    }
}
