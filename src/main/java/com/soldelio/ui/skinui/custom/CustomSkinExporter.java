/*
 * Writes a custom skin to a directory from the static state of CustomSkinPreview: phoneTheme.ini,
 * phoneSkin.ini and the wallpaper image. writeSkinIni builds phoneSkin.ini from scratch.
 * exportSkinPackage instead copies a default package's ini and other files and appends the button
 * pack id. Both share the wallpaper and color sections, whose image line names the file
 * writeWallpaperImage produces. Each method catches its I/O errors, prints them and returns, so a
 * failed write can leave a partial file without the caller being told.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.UtilsForSh;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the files of a custom skin.
 */
public class CustomSkinExporter {

    Context context;

    public CustomSkinExporter( Context context) {
        this.context = context;
    }

    /**
     * Writes two lines, [General] and theme_type=custom_wallpaper, with no newline after the last.
     * The writer is closed after the catch, so it is closed whether or not a write failed.
     */
    public static void writeThemeIni(File dir) {
        File initFile = new File(dir, "phoneTheme.ini");

        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(initFile));
            bufferedWriter.write("[General]");
            bufferedWriter.newLine();
            bufferedWriter.write("theme_type=custom_wallpaper");

            bufferedWriter.flush();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // close, quietly
        if (bufferedWriter != null) {
            try {
                bufferedWriter.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Copies all lines except the ones starting with ';'.
     */
    private static void copyIniLines(BufferedWriter bufferedWriter, BufferedReader bufferedReader)
            throws IOException {
        // Blank lines and every line not starting with ';' are copied, each followed by the
        // platform line separator.
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            if (line.startsWith(";")) {
                continue;
            }
            bufferedWriter.write(line);
            bufferedWriter.newLine();
        }
    }

    /**
     * dir receives the package and def holds the default package. The output ini is created before
     * def's phoneSkin.ini is opened, so a missing default leaves an empty output ini.
     */
    public static void exportSkinPackage(File dir, File def) {
        File initFile = new File(dir, "phoneSkin.ini");

        BufferedWriter bufferedWriter = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(initFile));
            bufferedReader = new BufferedReader(new FileReader(new File(def, "phoneSkin.ini")));

            copyIniLines(bufferedWriter, bufferedReader);
            // The default lines come first, then the pack id of the current key background, then
            // the wallpaper and COLOR lines. COLOR ends up inside the [WALLPAPER] section.
            bufferedWriter.write("[BtnResInfo]");
            bufferedWriter.newLine();
            bufferedWriter.write("ID=" + CustomSkinPreview.BaseKey.keyBkg.buttonName);
            bufferedWriter.newLine();
            writeWallpaperSection(bufferedWriter);
            writeColorSection(bufferedWriter);

            bufferedWriter.flush();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // close, quietly
        UtilsForSh.closeQuietly(bufferedReader);
        UtilsForSh.closeQuietly(bufferedWriter);

        // Every file of def except .ini files is copied, so the ini just written is not replaced
        // by the default one.
        File[] files = def.listFiles();
        for (File file : files) {
            if (!file.getName().endsWith(".ini")) {
                CommonUtils.copyFile(file, new File(dir, file.getName()));
            }
        }
    }

    /**
     * Writes phoneSkin.ini with the key style and key color.
     */
    public static void writeSkinIni(File dir) {
        File initFile = new File(dir, "phoneSkin.ini");

        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(initFile));

            writeWallpaperSection(bufferedWriter);

            // KEYSTYLE and KEY_COLOR follow the wallpaper lines without a header of their own.
            // Style 3 takes its keys from the pack images, so its color is written as -1.
            int keyStyle = CustomSkinPreview.BaseKey.keyBkg.style;
            bufferedWriter.write("KEYSTYLE=" + keyStyle);
            bufferedWriter.newLine();
            if( keyStyle == 3 ) {
                bufferedWriter.write("KEY_COLOR=-1");
            } else {
                bufferedWriter.write("KEY_COLOR=" + CustomSkinPreview.BaseKey.keyColor);
            }
            bufferedWriter.newLine();

            writeColorSection(bufferedWriter);
            bufferedWriter.flush();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // close, quietly
        UtilsForSh.closeQuietly(bufferedWriter);
    }

    private static void writeWallpaperSection(BufferedWriter bufferedWriter) throws IOException {
        // Wallpaper
        bufferedWriter.write("[WALLPAPER]");
        bufferedWriter.newLine();
        if (CustomSkinPreview.BaseBkg.type == 0) {// for image
            // The name is the same fixed name writeWallpaperImage uses, so the two must be written
            // together for the image to be found.
            bufferedWriter.write("BG_IMAGE=wallpaper_bg_mother.webp");// just a fix name
        } else {// for color
            CustomBkg.KbdBkgDrawable drawable = CustomSkinPreview.BaseBkg.drawable;
            if( drawable == null ) {
                bufferedWriter.write("BG_COLOR=0x00000000");// transparent
            } else {
                if (drawable.mode == 0) {// single color
                    // toHexString does not pad, so 0xff336699 writes BG_COLOR=0xff336699, but
                    // 0x00336699 writes 0x336699.
                    bufferedWriter.write("BG_COLOR=0x" + Integer.toHexString(drawable.color));
                } else if (1 == drawable.mode) {// multi color
                    // Gradient form: orientation name, stop count, then each color, for example
                    // BG_COLOR=TOP_BOTTOM,2,0xffff0000,0xff0000ff. A mode other than 0 or 1 leaves
                    // the line empty.
                    GradientDrawable.Orientation orientation = drawable.orientation;
                    int[] colors = drawable.colors;
                    int stops = drawable.stops;

                    bufferedWriter.write("BG_COLOR=");
                    bufferedWriter.write(orientation.toString());
                    bufferedWriter.write("," + stops);

                    for (int color : colors) {
                        bufferedWriter.write(",0x" + Integer.toHexString(color));
                    }
                }
            }
        }
        bufferedWriter.newLine();
        // Brightness is written as a plain number after the color line.
        bufferedWriter.write("BRIGHTNESS=" + CustomSkinPreview.BaseBkg.brightness);
        bufferedWriter.newLine();
    }

    /**
     * for font, write the COLOR=value
     */
    private static void writeColorSection(BufferedWriter bufferedWriter) throws IOException {
        // The text color is written as a signed decimal int, unlike the hex background colors, so
        // opaque white is -1.
        bufferedWriter.write("COLOR=" + CustomSkinPreview.BaseKey.textColor);
        bufferedWriter.newLine();
    }

    /**
     * No bitmap means no file is written. WEBP at quality 90; the stream is closed after compress.
     */
    public static void writeWallpaperImage(File dir) {
        Bitmap bitmap = CustomSkinPreview.BaseBkg.wallpaper;
        if (bitmap == null) {
            return;
        }
        File imageFile = new File(dir, "wallpaper_bg_mother.webp");

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if( fileOutputStream != null ) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, fileOutputStream);
        }

        // close, quietly
        if( fileOutputStream != null ) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    /**
     * JPEG at quality 100 to dest. A null bitmap writes nothing, and a file that cannot be opened
     * is only logged.
     */
    public static void saveBitmapAsJpeg(File dest, Bitmap src) {
        if( src == null ) {
            return;
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(dest);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if( fileOutputStream != null ) {
            src.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        }

        // close, quietly
        if( fileOutputStream != null ) {
            try {
                fileOutputStream.close();
            } catch( IOException e ) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

}
