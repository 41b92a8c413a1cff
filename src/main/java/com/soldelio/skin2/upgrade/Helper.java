/*
 * Static helpers for skin upgrade: name builders for custom key and bubble backgrounds, checks on
 * skin names, and color work on skin images and builders. resolveBackgroundColor picks a source in
 * priority order (wallpaper, then image, then wallpaper layer) and routes image cases through
 * samplePixelColor. samplePixelColor reads one pixel with a bounds-only decode followed by a
 * one-pixel region decode. isDarkKeySkin averages key width_ values, treats the mean as a color
 * and tests its HSV value. Every method is static, and the only shared field is a constant prefix.
 */
package com.soldelio.skin2.upgrade;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.soldelio.ui.skinui.custom.CustomUtils;
import com.soldelio.utilities.FileUtils;

import soldelio.keyboard.Skin;

public class Helper {
    public static String getCustomKeyBkgName(int nRow, boolean bIsFun) {
        // Only rows 0 to 2 have names, and other rows give an empty string; for example, row 1
        // with bIsFun gives custom_key_bkg_fun_1.
        if (nRow < 0 || nRow > 2)
            return "";

        return (bIsFun? "custom_key_bkg_fun_" : "custom_key_bkg_") + nRow;
    }

    // 结果固定为 3 个元素：secAndOpt 后接 secAndOpts 的前两个
    public static SkinUpgrade.SecAndOpt[] prependSecAndOpt(SkinUpgrade.SecAndOpt secAndOpt, SkinUpgrade.SecAndOpt[] secAndOpts) {
        SkinUpgrade.SecAndOpt[] rst = new SkinUpgrade.SecAndOpt[3];
        rst[0] = secAndOpt;

        // Only indices 0 and 1 of secAndOpts are copied, so later entries are dropped.
        for(int i = 0; i < 2; i++)
            rst[i + 1] = secAndOpts[i];

        return rst;
    }

    public static int[] getImageSize(String imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode loads no pixels and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile, options);
        return new int[] {options.outWidth, options.outHeight};
    }

    /**
     * @return 图片中按宽高比例 (xPercent, yPercent) 定位的一个像素的颜色值，失败时返回 0。
     */
    public static int samplePixelColor(String imageFile, float xPercent, float yPercent) {
        BitmapRegionDecoder decoder = null;
        Bitmap bmp = null;
        try {
            int width, height;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile, options);
            width = options.outWidth;
            height = options.outHeight;

            Rect region = new Rect();
            // Percentages are rounded to the nearest pixel: width 200 with xPercent 0.5 gives left
            // 100, and the 1x1 rect makes the region decode return just that pixel.
            region.left = (int)(width * xPercent + 0.5f);
            region.top = (int)(height * yPercent + 0.5f);
            region.right = region.left + 1;
            region.bottom = region.top + 1;

            // The options are reused for the real decode with 32-bit ARGB, so getPixel returns
            // alpha and RGB in full.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = false;
            decoder = BitmapRegionDecoder.newInstance(imageFile, true);
            bmp = decoder.decodeRegion(region, options);

            return bmp.getPixel(0, 0);
        } catch (Exception e) {
            // Any failure is logged and falls through to return 0, which callers cannot tell apart
            // from a transparent black pixel.
            e.printStackTrace();
        }
        finally {
            // finally runs even after the successful return, so the bitmap and the decoder are
            // released on both paths.
            if (bmp != null) {
                bmp.recycle();
            }
            if (decoder != null) {
                decoder.recycle();
            }
        }
        return 0;
    }

    static final String BUILTIN_DRAWABLE_PREFIX = "builtin:drawable/";
    /**
     * String.valueOf turns a null name into the text null rather than throwing.
     */
    public static String getBuiltinDrawableUri(String imageName) {
        return BUILTIN_DRAWABLE_PREFIX.concat(String.valueOf(imageName));
    }

    public static boolean isBuiltinSkinName(String pkg) {
        // A name is built-in when it is Blue, White2_0, either Dark2 variant, or one of the two
        // numeric ids.
        return isBlueSkin(pkg) || isWhite2Skin(pkg) || isDark2Skin(pkg) || "1001001054".contentEquals(pkg)
                || "1001001042".contentEquals(pkg);
    }

    public static boolean isBlueSkin(String pkg) {
        return "Blue".contentEquals(pkg);
    }

    public static boolean isWhite2Skin(String pkg) {
        return "White2_0".contentEquals(pkg);
    }

    public static boolean isDark2_0Skin(String pkg) {
        return "Dark2_0".contentEquals(pkg);
    }

    public static boolean isDark2_1Skin(String pkg) {
        return "Dark2_1".contentEquals(pkg);
    }

    /** Names callers use for the checks above. */
    public static boolean isDark20Skin(String pkg) {
        return isDark2_0Skin(pkg);
    }

    public static boolean isDark21Skin(String pkg) {
        return isDark2_1Skin(pkg);
    }

    public static boolean isBuiltinSkin(String pkg) {
        return isBuiltinSkinName(pkg);
    }

    public static boolean isDark2Skin(String pkg) {
        return "Dark2_0".contentEquals(pkg) || "Dark2_1".contentEquals(pkg);
    }

    public static float getDefaultRatio() {
        return 0.06994819f;
    }

    /**
     * Derives one background color from the skin, sampling image files from dir, so it decodes
     * images and belongs off the main thread.
     */
    @WorkerThread
    public static int resolveBackgroundColor(final String dir, Skin.AllSkins.Builder skinBuilder) {
        if (skinBuilder.hasWallpaper()) {
            final Skin.Wallpaper myWallpaper = skinBuilder.getWallpaper();
            // A wallpaper without a background image interpolates between the first and last
            // entries of ids, read as colors.
            boolean hasBackground = myWallpaper.background != null;

            // Approx1. picture color if there is a background image, otherwise gradient color.
            int color = hasBackground
                    ? samplePixelColor(FileUtils.joinPath(new String[]{dir, myWallpaper.getBackground().name_}), 0.5f, 0.06901409f)
                    : CustomUtils.interpolateColor(myWallpaper.ids.get(0), myWallpaper.ids.get(myWallpaper.ids.size() - 1), 0.06901409f);

            // Approx2. lighten RGB by the wallpaper's order, capped at 0xff
            int order = myWallpaper.order;
            // Example: order 30 on 0xFFF01020 gives red 0xF0+30=270, capped to 0xff, green 0x2E
            // and blue 0x3E, with alpha unchanged.
            int alpha = Color.alpha(color);
            int red = Color.red(color) + order;
            int green = Color.green(color) + order;
            int blue = Color.blue(color) + order;
            return Color.argb(alpha,
                    red > 0xff ? 0xff : red,
                    green > 0xff ? 0xff : green,
                    blue > 0xff ? 0xff : blue);
        }

        final Skin.Img myImg = skinBuilder.getImg();
        // With no image, the color comes from the wallpaper layer alone.
        if (myImg == null)
            return resolveLayerColor(dir, skinBuilder.getWallpaperLayer());

        // A named image is sampled at its center, not near the top as wallpaper sources are.
        if(!TextUtils.isEmpty(myImg.name_))
            return samplePixelColor(FileUtils.joinPath(new String[]{dir, myImg.name_}), 0.5f, 0.5f);

        int wallColor = resolveLayerColor(dir, skinBuilder.getWallpaperLayer());
        // If the layer yields 0 (no usable image or a failed sample), the image's width_ is
        // returned as the color value.
        return wallColor != 0 ? wallColor : myImg.width_;
    }

    /**
     * Takes the first of background, foreground and overlay with a non-empty name and samples it
     * near the top center; a null layer or no qualifying image gives 0.
     */
    private static int resolveLayerColor(String dir, Skin.WallpaperLayer layer) {
        int color = 0;
        if (layer != null) {
            Skin.Img myImg = layer.getBackground();
            if (myImg == null || TextUtils.isEmpty(myImg.name_)) {
                myImg = layer.getForeground();
                if (myImg == null || TextUtils.isEmpty(myImg.name_)) {
                    myImg = layer.getOverlay();
                }
            }
            if (myImg != null && !TextUtils.isEmpty(myImg.name_)) {
                color = samplePixelColor(FileUtils.joinPath(new String[]{dir, myImg.name_}), 0.5f, 0.06901409f);
            }
        }
        return color;
    }

    public static int getAlpha(int color) {
        // Masking after the shift drops sign extension, so 0x80FFFFFF gives 128.
        return (color >> 24) & 0xFF;
    }

    /**
     * Mixes source RGB toward target RGB by the target's alpha, ignores the source alpha and
     * returns an opaque color. Example: source red 200 and target red 100 at alpha 128 (sa about
     * 0.502) give about 149.8, truncated to 149.
     */
    public static int blendColors(int sourceColor, int targetColor ) {

        float fSr = (float) Color.red(sourceColor);
        float fSg = (float) Color.green(sourceColor);
        float fSb = (float) Color.blue(sourceColor);
        float sa = (float) getAlpha(targetColor)/255.0f;

        float fDr = (float) Color.red(targetColor);
        float fDg = (float) Color.green(targetColor);
        float fDb = (float) Color.blue(targetColor);

        int r = (int) (fSr * (1 - sa) + fDr * sa);
        int g = (int) (fSg * (1 - sa) + fDg * sa);
        int b = (int) (fSb * (1 - sa) + fDb * sa);

        return Color.rgb(r,g,b);
    }
    protected static int getLuminance(int color) {
        int r = ( color >> 16 ) & 0xff;
        int g = ( color >> 8 ) & 0xff;
        int b = color & 0xff;
        // The weights 77+150+29 sum to 256, so >>8 divides by 256 and keeps the result in 0 to
        // 255; white gives 255.
        return (r * 77 + g * 150 + b * 29) >> 8;
    }

    protected static int darkenColor( int color ) {
        // RGBToHSV for 0-255 input
        float hsv[] = new float[3];
        Color.colorToHSV( color, hsv );
        // Value drops by half and wraps around, so V 0.8 becomes 0.3 while V 0.2 becomes 0.7.
        hsv[2] -= 0.5f;
        if(hsv[2] < 0.0f) {
            hsv[2] += 1.0f;
        }
        return Color.HSVToColor(hsv);
    }

    public static boolean isDarkKeySkin(Skin.AllSkins.Builder finalBranchSkin) {
        if(finalBranchSkin == null)
            return false;
        try {
            long totalWidth = 0;
            int nValid = 0;
            // Keys with width_ 0 are skipped, and the sum is a long so that many values cannot
            // overflow int.
            for (Skin.KeyRowSkin row : finalBranchSkin.getKeyboardSkin().row_)
                for (Skin.KeySkin key : row.keySkins_)
                    if(0 != key.width_) {
                        ++nValid;
                        totalWidth += (long) key.width_;
                    }

            if (0 == nValid)
                return false;

            // The mean width_ is cast back to int and read as an ARGB color.
            int avgKeyFullColor = (int) (totalWidth / nValid);

            float[] hsv = new float[]{0, 0, 0};
            Color.colorToHSV(avgKeyFullColor, hsv);

            // 0.55 could be chosen as the dark theme's threshold value
            return hsv[2] <= 0.55f;
        } catch (Exception e) {
            // Any exception while walking the keyboard skin counts as not dark.
            return false;
        }
    }

    public static Skin.NinePatch buildNinePatch(int[] aHorizontal, int[] aVertical) {
        Skin.NinePatch.Builder ninePatchBuilder = Skin.NinePatch.newBuilder();

        // Entries are read in start,end pairs, and an odd trailing value is ignored; for example,
        // {2,5,9} yields one line from 2 to 5.
        for (int iHorizontal = 0; iHorizontal + 1 < aHorizontal.length; iHorizontal += 2)
            ninePatchBuilder.addXLine(buildLine(aHorizontal[iHorizontal], aHorizontal[iHorizontal + 1]));

        for (int iVertical = 0; iVertical + 1 < aVertical.length; iVertical += 2)
            ninePatchBuilder.addYLine(buildLine(aVertical[iVertical], aVertical[iVertical + 1]));

        return ninePatchBuilder.build();
    }

    private static Skin.Line buildLine(int start, int end) {
        Skin.Line.Builder lineBuilder = Skin.Line.newBuilder();
        lineBuilder.setStart(start);
        lineBuilder.setEnd(end);
        return lineBuilder.build();
    }

    public static String getCustomSkinBubbleBkgName(int index) {
        // Indices 0 to 3 pass, and % 3 maps 3 back to 0, so indices 0 and 3 share
        // custom_skin_bubble_bkg_0.
        if (index < 0 || index > 3)
            return "";

        return "custom_skin_bubble_bkg_" + index % 3;
    }
}
