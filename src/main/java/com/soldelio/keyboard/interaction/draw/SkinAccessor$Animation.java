/*
 * Reads the animation settings from the theme store and lists the animation frame images. The
 * frame list is cached in the static SkinAccessor.skinFiles array. getAnimationFiles returns that
 * array while it is non-empty and otherwise rescans SkinConstants.animationDir.
 * clearAnimationFiles resets the cache so that the next call rescans.
 */
package com.soldelio.keyboard.interaction.draw;

import android.text.TextUtils;

import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.ThemeUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class SkinAccessor$Animation {
    public static Boolean isAnimationEnabled() {
        String string = ThemeUtils.getString("Animation:ANIM_ENABLE");
        // Only the exact string "1" turns animation on; an empty or missing value, or text such as
        // "true", gives false.
        return (!TextUtils.isEmpty(string)) ? (string.equals("1") ? true : false) : false;
    }

    public static File[] getAnimationFiles () {
        // An empty cached array counts as a miss, so a directory with no .png files is rescanned
        // on every call.
        if (SkinAccessor.skinFiles != null && SkinAccessor.skinFiles.length > 0) {
            return SkinAccessor.skinFiles;
        }

        File directory = new File(SkinConstants.animationDir);
        if (directory.exists()) {
            SkinAccessor.skinFiles = directory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // The suffix test is case-sensitive, so "frame.PNG" is skipped.
                    return pathname.getName().endsWith(".png");
                }
            });
            // Sorting File objects compares pathnames lexically, so "frame10.png" comes before
            // "frame2.png" in the frame order.
            Arrays.sort(SkinAccessor.skinFiles);

            return SkinAccessor.skinFiles;
        }

        // Returns null when the directory does not exist, and callers must handle that.
        return null;
    }

    public static void clearAnimationFiles() {
        SkinAccessor.skinFiles = null;
    }

    public static int getAnimationTimespan() {
        return ThemeUtils.getInt("Animation:ANIM_TIMESPAN");
    }
}
