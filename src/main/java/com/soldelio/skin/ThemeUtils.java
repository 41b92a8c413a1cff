/*
 * Static helpers that list, save and delete skin themes on disk and in installed packages, and
 * turn entries of a theme's SkinConfigFile into colours and Android drawables. A key such as
 * "Table/Key:OPTION" is split by getAfterColon into its option, resolveKey walks the slash path
 * through the config to a section, and getConfigValue reads the final string. loadDrawable parses
 * that string into an image path plus optional nine-patch numbers, building chunks with
 * buildNinePatchChunk. Decoded bitmaps and plain drawables are kept in the ResourceManager
 * singleton's LRU caches, keyed by image path without the theme directory. init, setContext or
 * initCustomThemeDir must run before the getters, since they read the static context and skinPath.
 * Listing merges SkinConstants.themePath and downloadPath, pairing each image with a same-named
 * .ssf file and naming it from the database and the .themename files saveThemeList writes.
 */
package com.soldelio.skin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.LruCache;

import com.soldelio.debug.SLog;
import com.soldelio.skin.skininfo.SkinInfoDBManager;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.ui.skinui.custom.CustomSkinNames;
import com.soldelio.ui.skinui.download.DlArguments;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.LayoutUtils;
import com.soldelio.utilities.PMUtils;
import com.soldelio.utilities.StringTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 主题函数管理类
 */
public final class ThemeUtils {
    /**
     * Directory of the loaded theme, set by init. getThemeTable appends a separator to it and
     * returns null while it is unset, and then every no-argument drawable getter returns null.
     */
    private static String skinPath;

    /**
     * Zero padding given to every NinePatchDrawable built in loadDrawable. The one instance is
     * shared and public, so a caller that changed it would change the padding of later drawables.
     */
    public static final Rect emptyRect = new Rect(0, 0, 0, 0);
    /**
     * Scratch buffers for a nine-patch with one stretch region per axis, as {start, end}. Each
     * loadDrawable call overwrites them, and buildNinePatchChunk copies their values into the
     * chunk at once, so nothing is kept in them between calls.
     */
    private static final int[] stretchX = new int[2];
    private static final int[] stretchY = new int[2];
    /**
     * Scratch buffers for the nine-token form: four x and four y coordinates, giving two stretch
     * regions per axis.
     */
    private static final int[] patchX = new int[4];
    private static final int[] patchY = new int[4];
    /**
     * Colour hints for buildNinePatchChunk: 9 entries when each axis has one stretch region (3 × 3
     * patches) and 25 when each has two (5 × 5). The value 1 is the nine-patch format's "no
     * colour" hint.
     */
    private static final int[] onesNine = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static final int[] onesTwentyFive = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Context used for resources, assets, the skin database and package queries; it is null until
     * init, setContext or initCustomThemeDir sets it.
     */
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ThemeUtils.context = context;
    }

    /**
     * Sets the theme directory and context together; getThemeTable, getBuiltinThemes, loadThemes
     * and the drawable builders all depend on these two fields.
     */
    public static void init(String resPath, Context ctxt) {
        skinPath = resPath;
        context = ctxt;
    }

    /**
     * Uses the app's external "Theme" directory only when storage is mounted, the directory is
     * available and both storage permissions are granted; otherwise, or on any exception, it
     * returns SkinConstants.downloadPath.
     */
    public static String getThemeDir(Context context) {
        String themeDirPath ;
        try {
            String sdStatus = Environment.getExternalStorageState();
            File themeDir = context.getExternalFilesDir("Theme");
            // getExternalFilesDir returns null when shared storage is not available, so the null
            // test comes before any use of the directory. Both READ and WRITE permissions must be
            // granted for the external directory to be chosen.
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED) || themeDir == null ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                themeDirPath = SkinConstants.downloadPath;
            } else {
                if (!themeDir.exists()) {
                    // The returned path is built whether or not mkdirs reports success.
                    themeDir.mkdirs();
                }
                themeDirPath = themeDir.getAbsolutePath();
            }
        } catch (Exception e) {
            themeDirPath = SkinConstants.downloadPath;
            e.printStackTrace();
        }
        return themeDirPath;
    }

    /**
     * Deletes leftover ".part" files directly inside the directory; subdirectories are not
     * searched. mkdir creates only the last path level, so a missing parent leaves listFiles
     * returning null and the loop is skipped.
     */
    public static void clearPartFiles(File themeDir) {
        if (!themeDir.exists()) {
            themeDir.mkdir();
        }
        File[] partFiles = themeDir.listFiles();
        if (partFiles != null) {
            for (final File file : partFiles) {
                if (file.getName().endsWith(".part")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The six known ids are the only ones kept. An asset "Blue.png" gives localId and id "Blue"
     * and imagePath "Blue.png", relative to the "builtintheme" asset folder. Each kept model gets
     * type "0" and a display name.
     */
    @NonNull
    public static List<SkinInfoModel> getBuiltinThemes() {
        List<SkinInfoModel> models = new ArrayList<>();
        AssetManager asm = context.getAssets();
        String[] builtinImgFiles;

        try {
            // When listing fails the six ids are used as the file names directly; they carry no
            // ".png", so imagePath then equals the id.
            builtinImgFiles = asm.list("builtintheme");
        } catch (IOException e) {
            e.printStackTrace();
            builtinImgFiles = new String[]{ "White2_0", "Dark2_0", "Dark2_1", "1001001042", "1001001054", "Blue" };
        }

        for (String str : builtinImgFiles) {
            // .ssf files and any name containing "null" are passed over, so each theme is
            // represented once, by its image file.
            if (!str.endsWith(".ssf") && !str.contains("null")) {
                SkinInfoModel model = new SkinInfoModel();

                // Only ".png" is stripped; an asset such as "Blue.jpg" keeps its suffix, matches
                // no case and is skipped by the default branch.
                model.localId = str.replace(".png", "");
                model.id = model.localId;
                model.imagePath = str;

                switch (model.localId) {
                    case "White2_0":
                        model.name = "White2_0";
                        model.type = "0";
                        break;
                    case "Dark2_0":
                        model.name = "Dark2_0";
                        model.type = "0";
                        break;
                    case "Dark2_1":
                        model.name = "Dark2_1";
                        model.type = "0";
                        break;
                    case "1001001042":
                        model.name = "Bubble Love";
                        model.type = "0";
                        model.featured = true;
                        break;
                    case "1001001054":
                        model.name = "Howl Wolf";
                        model.type = "0";
                        model.featured = true;
                        break;
                    case "Blue":
                        model.name = "Blue";
                        model.type = "0";
                        model.featured = false;
                        break;
                    default:
                        // continue leaves the model out of the list for any name not handled
                        // above.
                        continue;
                }
                models.add(model);
            }
        }
        return models;
    }

    /**
     * 主题管理中使用的方法
     *
     * @param item - 需要下载的模型
     * @return arguments - bundle
     */
    public static DlArguments buildDownloadArguments(SkinViewItem item) {
        // CUSTOM_SKIN is true when the item's themeId starts with "DIYTheme".
        DlArguments arguments = new DlArguments();

        if (!item.themeId.startsWith("DIYTheme")) {
            arguments.putBoolean("CUSTOM_SKIN", false);
        } else {
            arguments.putBoolean("CUSTOM_SKIN", true);
        }

        String downloadUrl;

        // An empty or null downloadUrl falls back to fallbackUrl; that chosen URL is both stored
        // and used for the file name below.
        if (!TextUtils.isEmpty(item.downloadUrl)) {
            downloadUrl = item.downloadUrl;
            arguments.putString("DOWNLOAD_URL", downloadUrl);
        } else {
            downloadUrl = item.fallbackUrl;
            arguments.putString("DOWNLOAD_URL", downloadUrl);
        }
        String previewUrl = item.previewUrl;
        arguments.putString("STR_PREVIEW_URL", previewUrl);
        String serverId = item.serverId;
        arguments.putString("STR_SERVER_ID", serverId);

        // local file name
        try {
            // Example: ".../DIYTheme_a.ssf" gives fileName "DIYTheme_a.ssf", tmpStr "DIYTheme_a"
            // and suffix ".ssf". indexOf finds the first dot, so "a.b.ssf" gives tmpStr "a" and
            // suffix ".b.ssf".
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            String tmpStr = fileName.substring(0, fileName.indexOf('.'));
            String ssfSuffixStr = fileName.substring(fileName.indexOf('.'));
            if (tmpStr.startsWith("DIYTheme")) {
                // The download file name, not the item's themeId, decides whether the server id is
                // passed through CustomSkinNames.tapkDiyThemeName.
                serverId = CustomSkinNames.tapkDiyThemeName(serverId);
            }
            // The local id and the file name are the same string, so the saved files are named
            // after the (possibly converted) server id.
            arguments.putString("STR_LOCAL_ID", serverId);
            arguments.putString("STR_FILENAME", serverId);

            arguments.putString("STR_SSF_SUFFIX", ssfSuffixStr);

            // The preview suffix uses the last dot: "p/x.webp" gives ".webp".
            String previewImageSuffixStr = previewUrl.substring(previewUrl.lastIndexOf('.'));
            arguments.putString("STR_IMG_SUFFIX", previewImageSuffixStr);
        } catch (Exception e) {
            // A null URL, a file name with no dot (indexOf -1 makes substring throw) or a preview
            // URL with no dot ends here; all four derived fields are then overwritten with
            // "error", even those already set above.
            e.printStackTrace();
            arguments.putString("STR_LOCAL_ID", "error");
            arguments.putString("STR_FILENAME", "error");
            arguments.putString("STR_SSF_SUFFIX", "error");
            arguments.putString("STR_IMG_SUFFIX", "error");
        }
        return arguments;
    }

    /**
     * Loads the local themes from both theme directories.
     *
     * @return all the {@link SkinInfoModel} found locally.
     */
    @NonNull
    public static List<SkinInfoModel> getAllThemes() {
        // removeAll drops each themePath model equal to a downloadPath model, and addAll appends
        // the downloadPath list, so a theme in both places appears once, at the end, from
        // downloadPath. The second load is skipped when both paths are the same string, which
        // would otherwise list each theme twice.
        List<SkinInfoModel> skinName = loadThemes(SkinConstants.themePath);
        if (!SkinConstants.themePath.equals(SkinConstants.downloadPath)) {
            // 排除默认主题的下载的主题
            List<SkinInfoModel> skinIdThemes = loadThemes(SkinConstants.downloadPath);
            skinName.removeAll(skinIdThemes);
            skinName.addAll(skinIdThemes);
        }
        return skinName;
    }

    /**
     * Check whether the input theme is already existed
     * 
     * @param themeLocalId - String of themeLocalId
     * @return TRUE for existing and FALSE for not.
     */
    public static boolean hasTheme(String themeLocalId) {
        // A theme counts as present when either directory holds both its .ssf file and an image;
        // themePath is checked first and the second check runs only if the first fails.
        return checkThemeFile(SkinConstants.themePath, themeLocalId) ||
                checkThemeFile(SkinConstants.downloadPath, themeLocalId);
    }

    /**
     * Checks that the theme's .ssf file and an image file exist under the path.
     * 
     * @param themePath - String of themePath
     * @param themeLocalId - String of themeLocalId
     * @return TRUE for ok and FALSE for not.
     */
    private static boolean checkThemeFile(String themePath, String themeLocalId) {
        // Example: themePath "/t" and id "abc" need "/t/abc.ssf", then any of "/t/abc.jpg",
        // ".png", ".webp" or ".gif" in that order.
        if (!new File(themePath).exists()) {
            return false;
        }
        String themeFile = themePath + File.separator + themeLocalId + ".ssf";
        if (new File(themeFile).exists()) {
            return hasImageFile(themePath, themeLocalId);
        }
        return false;
    }

    private static boolean isThemeFileExists(String themePath, String themeLocalId, String suffix) {
        return FileUtils.fileExists(themePath + File.separator + themeLocalId + suffix);
    }

    /**
     * Loads the local themes stored in the given path and removes its .themename files.
     * @param themePath - path to SkinDir
     * @return ArrayList of {@link SkinInfoModel}
     */
    @NonNull
    private static List<SkinInfoModel> loadThemes(String themePath) {
        // Builds one SkinInfoModel per image file that has a sibling .ssf file, and also syncs
        // display names with the database and removes the directory's .themename files, so calling
        // it has side effects on disk.
        List<SkinInfoModel> listSkin = new ArrayList<>();
        SkinInfoDBManager skinInfoDBManager = new SkinInfoDBManager(context);
        Map<String, String> dbSkinNameMap = skinInfoDBManager.queryAll();
        // Names from the directory's .themename files override database names for the same id,
        // because putAll runs after queryAll.
        Map<String, String> srcMap = loadThemeNameMap(themePath);
        if (srcMap.size() > 0) {
            dbSkinNameMap.putAll(srcMap);
            for (Map.Entry<String, String> entry : dbSkinNameMap.entrySet()) {
                // An entry is written back only when its id already has a non-empty name in the
                // database; ids that appear only in a .themename file reach the display names
                // below but are not inserted here.
                if (!TextUtils.isEmpty(skinInfoDBManager.queryName(entry.getKey()))) {
                    skinInfoDBManager.insertSkinName(entry.getKey(), entry.getValue(), "");
                }
            }

        }
        // The database is closed before the scan; later steps use only the two maps already read.
        skinInfoDBManager.close();

        // Ids listed in 999_.themename mark common themes with origin "2"; all other common themes
        // get origin "1".
        Map<String, String> downlThemesNameMap = loadDefaultNameMap(themePath);

        File themeDir = new File(themePath);
        if (themeDir.exists() && themeDir.isDirectory()) {
            File[] templateDirFiles = themeDir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    return isImageFile(pathname.getName());
                }
            });
            if (templateDirFiles != null) {
                for (File imageFile : templateDirFiles) {
                    String imageSuffix = getImageSuffix(imageFile.getName());
                    // Example: "/t/abc.png" with suffix ".png" gives "/t/abc.ssf"; images without
                    // that sibling file are ignored.
                    File ssfFile = new File(imageFile.getAbsolutePath().replace(imageSuffix, ".ssf"));
                    if (ssfFile.exists()) {

                        SkinInfoModel model = new SkinInfoModel();
                        String skinId = imageFile.getName().replace(imageSuffix, "");
                        model.localId = skinId;
                        model.id = skinId;
                        model.lastModified = new Date(ssfFile.lastModified());
                        String filename = ssfFile.getAbsolutePath();
                        String fileTail = filename.substring(filename.lastIndexOf(File.separator) + 1);
                        // Just for the theme type processing.
                        // The theme files named as below will regarded as custom.
                        // 1. starts with "custom" or "DIYTheme_".
                        // But the 099 version files should be regarded as common theme.
                        if (fileTail.startsWith("custom") || (fileTail.startsWith("DIYTheme_") && !fileTail.contains("tapk_099"))) {
                            // Type "2" marks a custom theme; type "1" a common one, which alone
                            // receives an origin.
                            model.type = "2";
                        } else {
                            model.type = "1";
                            if (downlThemesNameMap.containsKey(model.localId)) {
                                model.origin = "2";
                            } else {
                                model.origin = "1";
                            }
                        }
                        model.ssfPath = ssfFile.getAbsolutePath();
                        model.imagePath = imageFile.getAbsolutePath();
                        model.themePath = themePath;
                        model.dirPath = themePath;
                        // The theme name need to be displayed.
                        if (dbSkinNameMap.containsKey(model.localId)) {
                            model.name = dbSkinNameMap.get(model.localId);
                        } else {
                            model.name = model.localId;
                        }

                        // The two ids getBuiltinThemes also lists from assets are never added from
                        // disk. contains relies on SkinInfoModel's equality to keep out a second
                        // model for the same theme.
                        if (!listSkin.contains(model) && !model.localId.equalsIgnoreCase("1001001042")
                                && !model.localId.equalsIgnoreCase("1001001054")) {
                            listSkin.add(model);
                        }
                        if (SLog.isLoggable()) {
                            SLog.log("ThemeUtils", "Load Local Theme: " + model.name);
                        }
                    }
                }
            }
        }
        // Every .themename file is deleted once read, including 999_.themename, so the origin "2"
        // marking and the file-based names apply only until the next call, unless saveThemeList
        // writes a new file in between.
        File[] themeListFiles = new File(themePath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.getName().endsWith(".themename")) {
                    return true;
                }
                return false;
            }
        });
        if (themeListFiles != null) {
            for (File themeListfile : themeListFiles) {
                themeListfile.delete();
            }
        }

        return listSkin;
    }

    /**
     * Example: "KEY_BG:IMAGE" reads option "IMAGE" of section "KEY_BG" and passes the string to
     * loadDrawable. An exception here gives null, while an exception inside loadDrawable comes
     * back as a transparent ColorDrawable instead.
     */
    public static Drawable getDrawable(String key, SkinConfigFile cfg, String table) {
        try {
            String value = ThemeUtils.getAfterColon(key);
            key = ThemeUtils.resolveKey(cfg, key);
            String configValue = ThemeUtils.getConfigValue(cfg, key, value);
            if (configValue != null) {
                return loadDrawable(configValue, table);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A null or empty key returns 0, not defaultColor. The slash path is resolved against
     * SkinConfigFile.getInstance(), while the colour itself is read from cfg; any exception from
     * the lookup returns defaultColor.
     */
    public static final int getColor(String key, int defaultColor, SkinConfigFile cfg) {
        if (key == null) {
            return 0;
        }
        if (key.length() == 0) {
            return 0;
        }
        String value = ThemeUtils.getAfterColon(key);
        key = ThemeUtils.resolveKey(SkinConfigFile.getInstance(), key);
        Long v;
        try {
            v = cfg.getColor(key, value, null);
            if (v == null) {
                return defaultColor;
            }
            return v.intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    /**
     * Unlike getColor, a missing colour gives Color.BLACK, a null key throws, and exceptions from
     * cfg.getColor reach the caller. table is passed on as cfg.getColor's third argument.
     */
    public static final int getColorByKey(String key, String table, SkinConfigFile cfg) {
        if (key.length() == 0) {
            return 0;
        }
        String value = ThemeUtils.getAfterColon(key);
        key = ThemeUtils.resolveKey(SkinConfigFile.getInstance(), key);
        Long v = cfg.getColor(key, value, table);
        if (v == null) {
            return Color.BLACK;
        }
        return v.intValue();
    }

    /**
     * State sets for StateListDrawable.addState. An empty array matches every state, so NORMAL,
     * STATE_NORMAL, EMPTY and DEFAULT all act as a catch-all and belong after the more specific
     * sets.
     */
    public static class KeyState {
        public static final int[] NORMAL = {};
        public static final int[] STATE_NORMAL = NORMAL;
        public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
        public static final int[] PRESSED_CHECKED = {
                android.R.attr.state_pressed,
                android.R.attr.state_checkable,
                android.R.attr.state_checked
        };

        public static final int[] CHECKED = {
                android.R.attr.state_checkable,
                android.R.attr.state_checked
        };

        public static final int[] CHECKABLE = {
                android.R.attr.state_checkable
        };

        public static final int[] PRESSED_CHECKABLE = {
                android.R.attr.state_pressed,
                android.R.attr.state_checkable
        };

        public static final int[] SELECTED = {
                android.R.attr.state_selected
        };

        public static final int[] SELECTED_PRESSED = {
                android.R.attr.state_selected,
                android.R.attr.state_pressed
        };

        public static final int[] PRESSED = {
                android.R.attr.state_pressed
        };

        public static final int[] FOCUSED = {
                android.R.attr.state_focused
        };

        public static final int[] ENABLED = {
                android.R.attr.state_enabled
        };

        public static final int[] EMPTY = {};

        /** Names the custom-skin drawables use for the sets above. */
        public static final int[] statePressed = PRESSED;
        public static final int[] stateSelected = SELECTED;
        public static final int[] stateEnabled = ENABLED;
        /** Names the function bar's drawables use; DEFAULT matches every state. */
        public static final int[] STATE_SELECTED = SELECTED;
        public static final int[] DEFAULT = EMPTY;
    }

    /**
     * Returns the second colon-separated part of the key, or an empty string.
     * 
     * @param key - String of key
     */
    private static String getAfterColon(String key) {
        // Examples: "KEY/BG:COLOR" gives "COLOR", "A:B:C" gives "B", and "A" gives "" because
        // split returns one element.
        String[] keys = key.split(":");
        if (keys.length <= 1) {
            return "";
        }
        return keys[1];
    }

    /**
     * Writes one "<localId>@<name>" line per model to "<themePath>/<packageName>_.themename".
     * Every '@' is removed from names, because the readers split each line at its first '@'. The
     * old file is renamed to ".tmp" and deleted before the new one is written, so the file holds
     * only what this call writes.
     */
    private static void saveThemeList(List<SkinInfoModel> models, String packageName) {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        String filename = SkinConstants.themePath + File.separator + packageName + "_.themename";

        File dir = new File(SkinConstants.themePath);
        HashMap<String, String> tempMap = new HashMap<String, String>();
        File file;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        file = new File(filename);
        if (file.exists()) {
            // 判断packagename99是不是存在，存在的话先读取，里边有了，被替换之前加入tempMap里边
            if (packageName.equals("999") && file.exists() && file.isFile()) {
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    InputStreamReader inputReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputReader);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        int index = line.indexOf("@");
                        // A line with no '@' makes indexOf -1 and substring throw, which ends the
                        // read in the catch below and keeps the entries read so far.
                        tempMap.put(line.substring(0, index), line.substring(index + 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            File file_tmp = new File(filename + ".tmp");
            file.renameTo(file_tmp);
            file_tmp.delete();
        }

        try {
            osw = new OutputStreamWriter(fos = new FileOutputStream(filename));
            SkinInfoModel lastModel = null;
            for (SkinInfoModel model : models) {
                lastModel = model;
                osw.write(model.localId + "@" + model.name.replace("@", "") + "\n");
            }
            // Example: saving "a@New" over a file holding "a@Old" and "b@B" writes "a@New" then
            // "b@B". Only the last model's id is checked, so with several models an older entry
            // for an earlier id would also be written.
            if (tempMap.size() != 0) {
                for (String temp_key : tempMap.keySet()) {
                    // skip the entry already written for the last model
                    if (lastModel != null) {
                        if (!temp_key.equals((lastModel.localId))) {
                            osw.write(temp_key + "@" + tempMap.get(temp_key).replace("@", "") + "\n");
                        }
                    } else {
                        osw.write(temp_key + "@" + tempMap.get(temp_key).replace("@", "") + "\n");
                    }

                }
            }
            osw.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (osw != null) {
                    osw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // to obtain changed but unloaded skin name.
    private static HashMap<String, String> loadThemeNameMap(String themePath) {

        // Reads every ".themename" file in the directory into one id-to-name map. For an id found
        // in more than one file, the file read last wins, in listFiles order, which is not
        // defined. A missing directory makes listFiles return null and gives an empty map.
        HashMap<String, String> nameMap = new HashMap<String, String>();

        File fileDir = new File(themePath);
        File[] themeNameFiles = fileDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.getName().endsWith(".themename")) {
                    return true;
                }
                return false;
            }
        });

        if (themeNameFiles != null) {
            for (File themeNameFile : themeNameFiles) {
                if (themeNameFile.exists() && themeNameFile.isFile()) {
                    InputStream inputStream = null;
                    try {

                        inputStream = new FileInputStream(themeNameFile);
                        InputStreamReader inputReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputReader);
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            int index = line.indexOf("@");
                            nameMap.put(line.substring(0, index), line.substring(index + 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }
        return nameMap;
    }

    /**
     * Reads only 999_.themename; loadThemes uses the key set alone, to give those themes origin
     * "2".
     */
    private static HashMap<String, String> loadDefaultNameMap(String themePath) {

        HashMap<String, String> nameMap = new HashMap<String, String>();

        File defaultFile = new File(themePath + File.separator + "999_.themename");
        if (defaultFile.exists() && defaultFile.isFile()) {
            InputStream inputStream = null;
            try {

                inputStream = new FileInputStream(defaultFile);
                InputStreamReader inputReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    int index = line.indexOf("@");
                    nameMap.put(line.substring(0, index), line.substring(index + 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return nameMap;
    }

    /**
     * Example: "A/B:OPT" is cut at ':' to "A/B", split to ["A","B"], and the value of option "B"
     * in section "A" becomes the resolved section. Each further segment is read from the section
     * named by the previous result. "Key:OPT" with no slash returns "Key" unchanged, and ":"
     * returns "" because split yields an empty array.
     */
    private static String resolveKey(SkinConfigFile cfg, String key) {
        String[] tmp = key.split(":");
        if (tmp.length == 0) {
            return "";
        }
        String[] keys = tmp[0].split("/");
        String value;
        int count = keys.length;
        int index = 0;
        value = keys[0];
        // each path segment is looked up in the table named by the previous value
        while (index + 1 < count) {
            if ("" != value) {
                value = getConfigValue(cfg, value, keys[index + 1]);
                index++;
            }
        }
        return value;
    }

    /**
     * Reads options "PRESSED" and "NORMAL" of the resolved section; any option after the colon in
     * key is ignored. The pressed set is added first because a StateListDrawable uses the first
     * set that matches, and a pressed view is also enabled. Either drawable may be null, and the
     * result is null only when both are.
     */
    public static StateListDrawable getStateListDrawable(String key, SkinConfigFile cfg, String table) {
        if (key.length() == 0) {
            return null;
        }
        key = resolveKey(cfg, key);
        Drawable pressed = getDrawableForState(cfg, table, key, "PRESSED");
        Drawable normalState = getDrawableForState(cfg, table, key, "NORMAL");
        StateListDrawable d = null;
        if (pressed != null || normalState != null) {
            d = new StateListDrawable();
            d.addState(KeyState.PRESSED, pressed);
            d.addState(KeyState.ENABLED, normalState);
        }
        return d;
    }

    /**
     * The state name is used as the option within the section named by key.
     */
    private static Drawable getDrawableForState(SkinConfigFile cfg, String table, String key, String state) {
        return loadDrawable(getConfigValue(cfg, key, state), table);
    }

    /**
     * value holds an image path relative to table, optionally followed by integers as
     * StringTokenizer splits them. A path ending ".9.png" uses the bitmap's own nine-patch chunk.
     * Nine tokens give two stretch regions per axis, seven give cropped phone and pad layouts, and
     * any other count of five or more gives one region from four numbers. Fewer than five tokens
     * on a plain image give a cached BitmapDrawable.
     */
    private static final Drawable loadDrawable(String key, String table) {
        if (key == null) {
            return null;
        }
        if (table == null) {
            return null;
        }
        ResourceManager.getInstance();

        try {
            if (TextUtils.isEmpty(key)) {
                if (SLog.isLoggable()) {
                    SLog.d("ThemeUtils", "find unmatched image path in theme, please check.");
                }
                if (SLog.isLoggable()) {
                    SLog.d("ThemeUtils", "theme is: " + SkinConstants.currentSkinId + " path is: " + key);
                }
                return null;
            } else {

                StringTokenizer stringTokenizer = new StringTokenizer().setInput(key);
                int count = stringTokenizer.countTokens();
                int leftCount = 0;

                String imgPath = stringTokenizer.nextToken();
                Drawable drawable = null;
                // Numbers are read with Integer.decode, so "0x10" is 16 and a leading zero is
                // octal: "010" is 8.
                boolean nineBitmap = imgPath.endsWith(".9.png");

                if (count >= 5 || nineBitmap) {
                    Bitmap bitmap = loadBitmap(table, imgPath);
                    if (bitmap == null) {
                        return null;
                    }
                    byte[] chunk;
                    if (nineBitmap) {
                        chunk = bitmap.getNinePatchChunk();
                    } else {
                        if (count == 9) {
                            // Example: "k.png,2,4,10,12,3,5,8,9" gives patchX {2,4,10,12} and
                            // patchY {3,5,8,9}, which with 25 colour hints form a 5 × 5 grid.
                            patchX[0] = Integer.decode(stringTokenizer.nextToken());
                            patchX[1] = Integer.decode(stringTokenizer.nextToken());
                            patchX[2] = Integer.decode(stringTokenizer.nextToken());
                            patchX[3] = Integer.decode(stringTokenizer.nextToken());
                            patchY[0] = Integer.decode(stringTokenizer.nextToken());
                            patchY[1] = Integer.decode(stringTokenizer.nextToken());
                            patchY[2] = Integer.decode(stringTokenizer.nextToken());
                            patchY[3] = Integer.decode(stringTokenizer.nextToken());
                            chunk = buildNinePatchChunk(patchX, patchY, onesTwentyFive);
                        } else if (count == 7) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            int topCrop = Integer.decode(stringTokenizer.nextToken()); // topCrop
                            int xStart = Integer.decode(stringTokenizer.nextToken()); // xStart
                            int xEnd = Integer.decode(stringTokenizer.nextToken()); // xEnd
                            int c;
                            if (SkinConstants.packType == SkinConstants.SkinPackType.PHONE) {
                                // On phone packs an xStart or xEnd of 1 is moved right by 10 on
                                // images at least 100 wide. Width 200 with both tokens 1 gives
                                // xStart 11 and c = 200 - 11 = 189; width 80 gives xStart 1 and c
                                // = 79.
                                if (width < 100) {
                                    leftCount = 0;
                                } else {
                                    leftCount = 10;
                                }
                                xStart = xStart == 1 ? xStart + leftCount : xStart;
                                xEnd = xEnd == 1 ? xEnd + leftCount : xEnd;
                                c = width - xEnd;
                            } else {
                                // Pad packs end the stretch at xStart plus the gap between xEnd
                                // and the width. Width 200, xStart 20, xEnd 180 gives 20 + 20 =
                                // 40. With xStart 190 and xEnd 150 the sum 240 exceeds the width,
                                // so the end becomes 190 + 10 = 200.
                                int differ = Math.abs(width - xEnd);
                                int sum = xStart + differ;
                                if (sum > width) {
                                    c = xStart + 10;
                                } else {
                                    c = sum;
                                }
                            }
                            stretchX[0] = xStart;
                            stretchX[1] = c;

                            int bottomCrop = Integer.decode(stringTokenizer.nextToken());
                            // The y stretch starts at the fifth number and ends the sixth number
                            // above the bottom: height 100 with 10 and 20 gives rows 10 to 80.
                            stretchY[0] = Integer.decode(stringTokenizer.nextToken());
                            stretchY[1] = height - Integer.decode(stringTokenizer.nextToken());
                            chunk = buildNinePatchChunk(stretchX, stretchY, onesNine);
                        } else {
                            // Four numbers are x start, x end, y start and y end. For a 50 × 40
                            // image, "k.png,5,60,4,30" stretches x 5 to 50 and y 4 to 30.
                            stretchX[0] = Integer.decode(stringTokenizer.nextToken());
                            stretchX[1] = Integer.decode(stringTokenizer.nextToken());
                            stretchY[0] = Integer.decode(stringTokenizer.nextToken());
                            stretchY[1] = Integer.decode(stringTokenizer.nextToken());

                            // 图片编辑错误时（坐标超出图片宽高），截断到图片尺寸
                            if (bitmap != null) {
                                if (stretchX[1] > bitmap.getWidth()) {
                                    stretchX[1] = bitmap.getWidth();
                                }
                                if (stretchY[1] > bitmap.getHeight()) {
                                    stretchY[1] = bitmap.getHeight();
                                }
                            }
                            chunk = buildNinePatchChunk(stretchX, stretchY, onesNine);
                        }
                    }
                    // A chunk that fails NinePatch.isNinePatchChunk, such as a null chunk from a
                    // ".9.png" decoded without one, falls back to a plain BitmapDrawable. table
                    // plus path serves as the NinePatchDrawable's source name.
                    Rect padding = emptyRect;
                    String id = table + imgPath;
                    if (bitmap != null) {
                        if (chunk != null && NinePatch.isNinePatchChunk(chunk))
                            drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, id);
                        else
                            drawable = new BitmapDrawable(context.getResources(), bitmap);
                    }
                } else {
                    if (imgPath != null && imgPath.length() != 0) {
                        // Only the plain branch stores whole drawables in drawableCache, keyed by
                        // the first token of the path without the directory; nine-patch drawables
                        // reuse only the cached bitmap.
                        StringTokenizer pathTokenizer = new StringTokenizer().setInput(imgPath);
                        count = pathTokenizer.countTokens();
                        String imgName = pathTokenizer.nextToken();
                        if (imgPath != null && table != null) {
                            drawable = ResourceManager.getInstance().drawableCache.get(imgName);
                            if (drawable == null) {
                                if (SLog.isLoggable()) {
                                    SLog.log("ThemeUtils", "Image is null create new one.");
                                }
                                Bitmap bitmap = loadBitmap(table, imgName);
                                if (bitmap != null) {
                                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                                }
                                if (drawable != null) {
                                    ResourceManager.getInstance().drawableCache.put(imgName, drawable);
                                }
                            } else {
                                if (SLog.isLoggable()) {
                                    SLog.log("ThemeUtils", "get Image from LRUCache..");
                                }
                            }
                        }
                    }
                }
                if (drawable != null) {
                    // loadCount also rises on cache hits, so it counts drawables handed out since
                    // the last clear, not files decoded.
                    ResourceManager.getInstance().loadCount++;
                }
                return drawable;
            }
        } catch (Exception e) {
            // A malformed number or any other failure yields a transparent drawable instead of
            // null, so callers such as getStateListDrawable still receive and install a non-null
            // drawable.
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Builds a serialized nine-patch chunk: a 32-byte header whose bytes 1 to 3 hold the x, y and
     * colour counts, then one 4-byte little-endian slot for each x, each y and each colour. Header
     * bytes 4 to 31 stay zero. The 9-hint case takes 32 + (4 + 9) × 4 = 84 bytes; the 25-hint case
     * 32 + (8 + 25) × 4 = 164.
     */
    private static byte[] buildNinePatchChunk(int[] aX, int[] aY, int[] colors) {
        byte[] chunk;
        byte nXC = (byte) aX.length;
        byte nYC = (byte) aY.length;
        byte cC = (byte) colors.length;
        int xyC = nXC + nYC;

        chunk = new byte[32 + (xyC + cC) * 4];

        /* head */
        chunk[0] = 0x01;
        chunk[1] = nXC;
        chunk[2] = nYC;
        chunk[3] = cC;

        /* x_coordinates */
        for (int i = 0; i < nXC; i++) {
            // A coordinate from 0 to 254 fills one byte. A larger or negative value is split into
            // its low byte first and the next byte of the value after it, so 300 is stored as 44
            // and 1.
            if (aX[i] >= 0 && aX[i] < 255) {
                chunk[32 + i * 4] = (byte) aX[i];
            } else {
                chunk[32 + i * 4] = (byte) aX[i];
                chunk[32 + i * 4 + 1] = (byte) (aX[i] >> 8);
            }
        }
        /* y_coordinates */
        for (int i = 0; i < nYC; i++) {
            if (aY[i] >= 0 && aY[i] < 255) {
                chunk[32 + (nXC + i) * 4] = (byte) aY[i];
            } else {
                chunk[32 + (nXC + i) * 4] = (byte) aY[i];
                chunk[32 + (nXC + i) * 4 + 1] = (byte) (aY[i] >> 8);
            }
        }

        /* colors */
        for (int i = 0; i < cC; i++) {
            // Only the low byte of each colour is written; the hints used here are all 1, which
            // fits in that byte.
            chunk[32 + (xyC + i) * 4] = (byte) colors[i];
        }

        return chunk;
    }

    /**
     * Callers pass the section first and the option second. An empty value becomes null so callers
     * need test only for null.
     */
    private static final String getConfigValue(SkinConfigFile cfg, String key, String table) {
        key = cfg.getString(key, table);
        if (key == null || key.length() == 0) {
            return null;
        }
        return key;
    }

    /**
     * The cache key is the relative path alone, while the file is read from table + value, so
     * table must end with a separator, as getThemeTable's result does. Only decoded bitmaps are
     * cached; a failed decode is retried on the next call.
     */
    private static final Bitmap loadBitmap(String table, String value) {
        Bitmap bitmap = ResourceManager.getInstance().getBitmap(value);
        if (bitmap == null) {
            BitmapFactory.Options options = getDecodeOptions();
            bitmap = BitmapFactory.decodeFile(table + value, options);
            if (bitmap != null) {
                ResourceManager.getInstance().putBitmap(value, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Process-wide cache holder. LruCache without a sizeOf override counts entries, so cacheSize
     * 1024 × 1024 × 8 / 4 = 2,097,152 limits each cache to that many entries, not bytes.
     */
    public final static class ResourceManager {
        private static ResourceManager instance = null;
        private int cacheSize = 1024 * 1024 * 8 / 4;
        LruCache<String, Drawable> drawableCache = new LruCache<String, Drawable>(cacheSize);
        private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(cacheSize);

        /**
         * Drawables returned by loadDrawable since the last clear.
         */
        int loadCount = 0;

        private ResourceManager() {
        }

        public static final ResourceManager getInstance() {
            if (instance == null) {
                instance = new ResourceManager();
            }
            return instance;
        }

        public final Bitmap getBitmap(String file) {

            return bitmapCache.get(file);
        }

        public final void putBitmap(String file, Bitmap bmp) {
            bitmapCache.put(file, bmp);
        }

        /** Drops every cached bitmap and drawable (the theme changed or was released). */
        public final void clear() {
            // Both caches are keyed by image path without the theme directory, so emptying them
            // keeps a newly loaded theme from receiving another theme's images of the same name.
            bitmapCache.evictAll();
            drawableCache.evictAll();
            loadCount = 0;
        }
    }

    // shared decode options, reused for every bitmap
    private static BitmapFactory.Options decodeOptions = null;

    /**
     * inTempStorage gives each decode a 16 KB work buffer. inDensity and inScaled are set on every
     * call, so each bitmap keeps its file's pixel size on any screen density.
     */
    private static final BitmapFactory.Options getDecodeOptions() {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inTempStorage = new byte[16 * 1024];
        }
        decodeOptions.inDensity = 0;
        // prevent scaling
        decodeOptions.inScaled = false;
        return decodeOptions;
    }

    // check state of theme
    public static boolean hasImageFiles(String key, String themePath) {
        // True only if at least one image ends with key plus an image suffix and every such image,
        // and its sibling .ssf, passes FileUtils.isValidFile. endsWith also matches longer names:
        // key "12" matches "112.png", whose "112.ssf" is then checked too.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(themePath)) {
            return false;
        }
        final String STR_KEY = key;
        File fileDir = new File(themePath);
        boolean hasImageFiles = false;
        if (fileDir.exists() && fileDir.isDirectory()) {
            File[] files = fileDir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    String name = pathname.getName();
                    if (name.endsWith(STR_KEY + ".jpg") || name.endsWith(STR_KEY + ".png") || name.endsWith(STR_KEY + ".webp")
                            || name.endsWith(STR_KEY + ".gif")) {
                        return true;
                    }
                    return false;
                }
            });

            if (files != null) {
                hasImageFiles = files.length > 0;
                for (File f : files) {
                    // ".jpg" is the fallback because each file passed the filter with one of the
                    // four suffixes.
                    String suffix = ".jpg";
                    if (f.getName().endsWith(".png")) {
                        suffix = ".png";
                    } else if (f.getName().endsWith(".webp")) {
                        suffix = ".webp";
                    } else if (f.getName().endsWith(".gif")) {
                        suffix = ".gif";
                    }
                    File templateFile = new File(f.getAbsolutePath().replace(suffix, ".ssf"));
                    hasImageFiles = hasImageFiles && FileUtils.isValidFile(templateFile) && FileUtils.isValidFile(f);
                }
            }
        }
        return hasImageFiles;
    }

    public static Drawable createPopupBackground(String tableName, SkinConfigFile cfg) {
        // Rounded rectangle with a 4 dp corner and a stroke one density unit wide: at density 2.0
        // the radius is 8 px and the stroke 2 px, while at 1.5 the cast to int gives a 1 px
        // stroke.
        int bgColor = getColor(tableName, Color.BLACK, cfg);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(4 * LayoutUtils.getDensity(context));

        int strokeColor = getColor("POPUP_BG_BORDER:COLOR", 0, cfg);
        // getColor returns 0 both for an unset border and for one set to 0, and either case falls
        // back to the text colour.
        if (strokeColor == 0) {
            strokeColor = getColor("TextStyle:TEXT_COLOR", Color.BLACK, cfg);
        }
        gradientDrawable.setStroke((int) LayoutUtils.getDensity(context), strokeColor);
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    public static boolean isThemeInstalled(String localThemeId, boolean checkSSF) {
        // With checkSSF the package's lib directory must also hold "<id>.so" or "<id>_v1.so".
        boolean packageReady = PMUtils.isPackageAvailable(findPackageName(localThemeId), ThemeUtils.getContext());
        if (checkSSF) {
            File ssf = findThemeLibrary(findPackageName(localThemeId), localThemeId, "ssf");
            return packageReady && ssf != null && ssf.exists();
        } else {
            return packageReady;
        }
    }

    /**
     * Returns the first package that answers "theme.soldelio.action.APPLY" and ends with ".soldelio.u"
     * plus the id, such as ".soldelio.u123" for id "123"; null when none matches.
     */
    private static String findPackageName(String localThemeId) {
        Intent intent = new Intent("theme.soldelio.action.APPLY");
        List<String> packageList = CommonUtils.queryIntentPackages(context, intent);
        String result = null;
        for (String temp : packageList) {
            if (temp.endsWith(String.format(Locale.US, ".soldelio.u%s", localThemeId))) {
                result = temp;
                break;
            }
        }
        return result;
    }

    public static void uninstallTheme(String localThemeId, Context mContext) {
        String packageUrl = "package:" + findPackageName(localThemeId);
        Uri packageURI = Uri.parse(packageUrl);
        // ACTION_DELETE with a "package:" URI opens the system uninstall prompt;
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(uninstallIntent);
    }

    public static File findThemeLibrary(String packageName, final String templateId, final String type) {
        // Looks in "<data dir>/data/<package>/lib/". Example: templateId "123" with type "ssf"
        // accepts a file ending "123.so" or "123_v1.so"; "key" has no "_v1" form. The first match
        // in listFiles order is returned, and that order is not defined.
        String dataPath = Environment.getDataDirectory().getAbsolutePath() + "/data/" + packageName;
        String libraryPath = dataPath + "/lib/";
        File libraryDir = new File(libraryPath);

        if (libraryDir.exists()) {
            File[] libraryFiles = libraryDir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    if (type.equals("ssf")) {
                        if (pathname.getAbsolutePath().endsWith(templateId + ".so") || pathname.getAbsolutePath().endsWith(templateId + "_v1.so")) {
                            return true;
                        }
                    }
                    if (type.equals("png")) {
                        if (pathname.getAbsolutePath().endsWith("png.so") || pathname.getAbsolutePath().endsWith("png_v1.so")) {
                            return true;
                        }
                    }
                    //compatible jpg and png types
                    if (type.equals("jpg")) {
                        if (pathname.getAbsolutePath().endsWith("jpg.so") || pathname.getAbsolutePath().endsWith("jpg_v1.so")) {
                            return true;
                        }
                    }
                    if (type.equals("key")) {
                        if (pathname.getAbsolutePath().endsWith("key.so")) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            if (libraryFiles != null && libraryFiles.length > 0) {
                return libraryFiles[0];
            }
        }
        return null;
    }

    public static String formatName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "unspecified";
        } else {
            // Example: "libBlue_Sky_png.so" loses "png.so" to give "libBlue_Sky_", loses "lib" to
            // give "Blue_Sky_", and becomes "Blue Sky" after the underscores turn to spaces and
            // trim runs. "lib" is removed wherever it occurs in the name.
            return fileName.replace("png.so", "").replace("lib", "").replace("_", " ").trim();
        }
    }

    // 仅仅检查或判断图片文件是否存在
    private static boolean hasImageFile(String themePath, String name) {
        // The first suffix found ends the search, in the order jpg, png, webp, gif.
        return isThemeFileExists(themePath, name, ".jpg")
                || isThemeFileExists(themePath, name, ".png")
                || isThemeFileExists(themePath, name, ".webp")
                || isThemeFileExists(themePath, name, ".gif");
    }

    public static boolean isImageFile(String filename) {
        return filename.endsWith(".jpg") || filename.endsWith(".png")
                || filename.endsWith(".webp") || filename.endsWith(".gif");
    }

    public static String getImageSuffix(String filename) {
        // Any name without .png, .webp or .gif is treated as ".jpg", so callers pass only names
        // that passed isImageFile.
        return filename.endsWith(".png") ? ".png"
                : filename.endsWith(".webp") ? ".webp"
                : filename.endsWith(".gif") ? ".gif" : ".jpg";

    }

    public static void deleteDownloadedApk() {
        // Only the file named "soldelio_input.apk" in the public Downloads directory is removed.
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(path, "soldelio_input.apk");
        if (file.exists()) {
            file.delete();
        }
    }

    /** A date given as epoch milliseconds or as yyyy-MM-dd; null when it is neither. */
    private static Date parseDate(String date) {
        // A string of digits is tried as milliseconds first; only a non-numeric string reaches the
        // pattern. Locale.US keeps parsing the same on any device locale.
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new Date(Long.parseLong(date.trim()));
        } catch (NumberFormatException notMillis) {
            try {
                return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(date.trim());
            } catch (java.text.ParseException e) {
                return null;
            }
        }
    }

    public static boolean saveTheme(String localId, String name, String date) {
        // Returns true even when localId or name is empty and nothing is written. The parsed date
        // is set on the model, but saveThemeList writes only the id and the name.
        if (!TextUtils.isEmpty(localId) && !TextUtils.isEmpty(name)) {
            List<SkinInfoModel> models = new ArrayList<>();
            final SkinInfoModel skinModel = new SkinInfoModel();
            skinModel.localId = localId;
            skinModel.name = name;
            skinModel.date = parseDate(date);
            models.add(skinModel);
            ThemeUtils.saveThemeList(models, "999");
        }
        return true;
    }

    /* ------------------------------------------------------------------------------------ */
    /* The loaded theme: its INI (SkinConfigFile.getInstance()) and its directory (skinPath).  */

    private static String getThemeTable() {
        // Example: "themes/blue" becomes "themes/blue/", so file names can be appended directly.
        if (skinPath == null) {
            return null;
        }
        return skinPath.endsWith(File.separator) ? skinPath : skinPath + File.separator;
    }

    /** Raw value of "Section:OPTION" (or "Table/Key:OPTION") in the loaded theme; null if unset. */
    public static String getString(String key) {
        // Example: "KEY_BG:COLOR" reads option "COLOR" of section "KEY_BG"; "Table/Key:OPTION"
        // first resolves the section through the slash path. Any exception returns null.
        SkinConfigFile cfg = SkinConfigFile.getInstance();
        if (cfg == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            String option = getAfterColon(key);
            String section = resolveKey(cfg, key);
            return getConfigValue(cfg, section, option);
        } catch (Exception e) {
            return null;
        }
    }

    /** Integer value (decimal or 0x hex) of key; 0 when unset or not a number. */
    public static int getInt(String key) {
        // Only the part before the first comma is read: "0x10,5" gives 16. Long.decode followed by
        // intValue keeps the low 32 bits, so "0xFF000000" gives -16777216, which lets opaque
        // colours be read as ints.
        String v = getString(key);
        if (v == null) {
            return 0;
        }
        try {
            return Long.decode(v.split(",")[0].trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Comma-separated integers of key; an empty array when unset. */
    public static int[] getIntArray(String key) {
        // Entries that do not parse become 0 in place: "1, x, 3" gives {1, 0, 3}.
        String v = getString(key);
        if (TextUtils.isEmpty(v)) {
            return new int[0];
        }
        String[] parts = v.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                out[i] = Long.decode(parts[i].trim()).intValue();
            } catch (NumberFormatException e) {
                out[i] = 0;
            }
        }
        return out;
    }

    public static int getColor(String key, int defaultColor) {
        // Returns defaultColor while no config is loaded; the three-argument getColor still
        // returns 0 for an empty key.
        SkinConfigFile cfg = SkinConfigFile.getInstance();
        if (cfg == null) {
            return defaultColor;
        }
        return getColor(key, defaultColor, cfg);
    }

    /** The colour of key with its alpha replaced by alpha (e.g. "0x35"). */
    public static int getColorWithAlpha(String key, String alpha, int defaultColor) {
        SkinConfigFile cfg = SkinConfigFile.getInstance();
        return cfg == null ? defaultColor : parseColor(key, alpha, defaultColor, cfg);
    }

    /** The index-th colour of a comma-separated colour list; 0 when missing. */
    public static int getColorAt(String key, int index) {
        // Example: "0xFF0000,0x00FF00" at index 1 gives 0x00FF00, which is 65280. A negative index
        // or one past the end returns 0.
        String v = getString(key);
        if (TextUtils.isEmpty(v)) {
            return 0;
        }
        String[] parts = v.split(",");
        if (index < 0 || index >= parts.length) {
            return 0;
        }
        try {
            return Long.decode(parts[index].trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Perceived brightness of a colour, 0 (black) to 255 (white). */
    public static int getBrightness(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // The weights add up to 1, so white gives sqrt(255²) = 255. Pure red gives sqrt(65025 ×
        // 0.241) ≈ 125 and pure green sqrt(65025 × 0.691) ≈ 211.
        return (int) Math.sqrt(r * r * .241 + g * g * .691 + b * b * .068);
    }

    /**
     * Takes a key, not an image value, and reads it from the loaded theme's config and directory.
     */
    public static Drawable getImageDrawable(String key) {
        SkinConfigFile cfg = SkinConfigFile.getInstance();
        String table = getThemeTable();
        if (cfg == null || table == null) {
            return null;
        }
        return getDrawable(key, cfg, table);
    }

    public static Drawable getIconDrawable(String key) {
        return getImageDrawable(key);
    }

    public static StateListDrawable getStateListDrawable(String key) {
        SkinConfigFile cfg = SkinConfigFile.getInstance();
        String table = getThemeTable();
        if (cfg == null || table == null) {
            return null;
        }
        return getStateListDrawable(key, cfg, table);
    }

    /**
     * Unlike the private two-argument loadDrawable, which takes a raw image value, this one takes
     * a config key.
     */
    public static Drawable loadDrawable(String key, SkinConfigFile cfg, String table) {
        return getDrawable(key, cfg, table);
    }

    public static StateListDrawable loadStateListDrawable(String key, SkinConfigFile cfg, String table) {
        return getStateListDrawable(key, cfg, table);
    }

    public static Drawable getColorDrawable(String key) {
        // Transparent when the key is unset, whereas loadColorDrawable falls back to black.
        return new ColorDrawable(getColor(key, Color.TRANSPARENT));
    }

    public static Drawable loadColorDrawable(String key, SkinConfigFile cfg) {
        return new ColorDrawable(getColor(key, Color.BLACK, cfg));
    }

    public static Drawable getPopupColorDrawable(String key) {
        SkinConfigFile cfg = SkinConfigFile.getInstance();
        if (cfg == null) {
            // Plain white when no config is loaded; otherwise a stroked, rounded plate from
            // createPopupBackground.
            return new ColorDrawable(Color.WHITE);
        }
        return createPopupBackground(key, cfg);
    }

    /** key's colour with the given alpha; Color.BLACK with that alpha when unset. */
    public static int parseColor(String key, String alpha, SkinConfigFile cfg) {
        return parseColor(key, alpha, Color.BLACK, cfg);
    }

    private static int parseColor(String key, String alpha, int defaultColor, SkinConfigFile cfg) {
        // alpha goes to cfg.getColor as its third argument; any exception in resolving or reading
        // returns defaultColor.
        if (TextUtils.isEmpty(key)) {
            return defaultColor;
        }
        try {
            String option = getAfterColon(key);
            String section = resolveKey(cfg, key);
            Long v = cfg.getColor(section, option, alpha);
            return v == null ? defaultColor : v.intValue();
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /** File of the image key names in the loaded theme, or null. */
    private static File getImageFile(String key) {
        // Only the part before the first comma names the file: "bg.png,2,4,6,8" gives "<theme
        // dir>/bg.png". A directory or missing file gives null.
        String v = getString(key);
        String table = getThemeTable();
        if (TextUtils.isEmpty(v) || table == null) {
            return null;
        }
        File f = new File(table + v.split(",")[0].trim());
        return f.isFile() ? f : null;
    }

    /** Colour at the centre of the image key names; 0 when there is none. */
    public static int getImageColor(String key) {
        File f = getImageFile(key);
        if (f == null) {
            return 0;
        }
        // inSampleSize 4 decodes every fourth pixel on each side, so a 400 × 200 image becomes 100
        // × 50 and the pixel read is (50, 25). The bitmap is recycled as soon as that one pixel is
        // read.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        if (bmp == null) {
            return 0;
        }
        int color = bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
        bmp.recycle();
        return color;
    }

    public static int getWallpaperImageColor(String key) {
        return getImageColor(key);
    }

    /**
     * The wallpaper image of a wallpaper theme, darkened by brightness (0 to 100, percent of
     * black laid over it). For the candidate bar (candidateBar true) the key style's tint is laid
     * over it too.
     */
    public static Drawable getWallpaperDrawable(String key, int brightness, boolean candidateBar, int keyStyle) {
        // When the config lookup gives no drawable, the same image file is decoded directly, at
        // full size and without the shared cache.
        Drawable d = getImageDrawable(key);
        if (d == null) {
            File f = getImageFile(key);
            if (f != null && context != null) {
                Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (bmp != null) {
                    d = new BitmapDrawable(context.getResources(), bmp);
                }
            }
        }
        if (d == null) {
            return null;
        }
        // Mutating a new copy keeps the colour filter off the drawable cached by loadDrawable,
        // which other callers may still hold.
        d = d.getConstantState().newDrawable().mutate();
        // brightness is clamped to 0 to 100 and scaled to an alpha: 40 gives 102 and 150 gives
        // 255. SRC_ATOP darkens only non-transparent pixels.
        int dark = Math.max(0, Math.min(100, brightness)) * 255 / 100;
        if (dark > 0) {
            d.setColorFilter(Color.argb(dark, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
        // The plate's colour comes from the theme's "WALLPAPER:KEYSTYLE" value; the keyStyle
        // argument only decides whether the plate is added, and it is drawn on top of the
        // wallpaper.
        if (candidateBar && keyStyle > 0) {
            Drawable tint = getWallpaperKeyDrawable("WALLPAPER:KEYSTYLE", false);
            return new android.graphics.drawable.LayerDrawable(new Drawable[]{d, tint});
        }
        return d;
    }

    /**
     * Key background of a wallpaper theme: a rounded translucent plate, white for key style 1,
     * black otherwise; pressed plates are more opaque.
     */
    public static Drawable getWallpaperKeyDrawable(String key, boolean pressed) {
        // Example: style 1 unpressed gives 0x40FFFFFF, white at alpha 64; any other style pressed
        // gives 0x80000000, black at alpha 128. Without a context the corner radius is 4 px.
        int style = getInt(key);
        int base = style == 1 ? Color.WHITE : Color.BLACK;
        int alpha = pressed ? 0x80 : 0x40;
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        float density = context == null ? 1f : LayoutUtils.getDensity(context);
        d.setCornerRadius(4 * density);
        d.setColor((alpha << 24) | (base & 0x00FFFFFF));
        return d;
    }

    /** Popup bubble of a wallpaper theme; patch lists nine-patch insets (unused by the plate). */
    public static Drawable getWallpaperBubbleDrawable(String patch) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        float density = context == null ? 1f : LayoutUtils.getDensity(context);
        d.setCornerRadius(6 * density);
        // 0xE6FFFFFF is white at alpha 230; the corner radius is 6 dp, or 6 px when no context is
        // set.
        d.setColor(0xE6FFFFFF);
        return d;
    }

    /** PC theme candidate bar: param is "image,nine-patch tokens" relative to the theme dir. */
    public static Drawable getPcCandidateDrawable(String param) {
        String table = getThemeTable();
        // param goes straight to the private loadDrawable as an image value, not through the
        // config, so its tokens are parsed as the nine-patch forms described there.
        return table == null ? null : loadDrawable(param, table);
    }

    /* ------------------------------------------------------------------------------------ */
    /* theme files                                                                           */

    /** Makes dir the loaded theme's directory (creating it) and keeps context. */
    public static void initCustomThemeDir(String dir, Context ctx) {
        // The directory is created before init records it, so theme files can be written into it
        // at once.
        if (!TextUtils.isEmpty(dir)) {
            new File(dir).mkdirs();
        }
        init(dir, ctx);
    }

    /** Drops cached theme images and the loaded INI. */
    public static void releaseResources() {
        // Only the ResourceManager caches are cleared; SkinConfigFile, skinPath and context keep
        // their values.
        ResourceManager.getInstance().clear();
    }

    /** PC packs keep the key images in "skin/": copy them up next to the INI. */
    public static void processPcSkin() {
        // Each plain file in "<theme dir>/skin/" is copied up into the theme dir unless a file of
        // that name is already there; subdirectories are skipped.
        String table = getThemeTable();
        if (table == null) {
            return;
        }
        File sub = new File(table, "skin");
        File[] files = sub.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            File target = new File(table, f.getName());
            if (f.isFile() && !target.exists()) {
                FileUtils.copyFile(f.getParent(), table, f.getName(), false);
            }
        }
    }

    /** Deletes a downloaded theme (package and preview) from dir (or the theme dir). */
    public static boolean deleteTheme(String id, String dir) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // dir may be a directory or a file inside one; for "/t/abc.ssf" the files are deleted from
        // "/t". With no dir, SkinConstants.themePath is used.
        String base = !TextUtils.isEmpty(dir) ? dir : SkinConstants.themePath;
        if (dir != null && new File(dir).isFile()) {
            base = new File(dir).getParent();
        }
        // The result reflects only the .ssf deletion; the image deletions succeed or fail
        // silently.
        boolean deleted = new File(base, id + ".ssf").delete();
        for (String suffix : new String[]{".png", ".jpg", ".webp"}) {
            new File(base, id + suffix).delete();
        }
        return deleted;
    }

    /* names SkinContext uses for the members above */

    public static File getThemeApkFile(String localThemeId, String type) {
        // null when no installed package matches the id; otherwise the first library file of that
        // type, or null.
        String packageName = findPackageName(localThemeId);
        return packageName == null ? null : findThemeLibrary(packageName, localThemeId, type);
    }

    public static boolean isThemeApkInstalled(String localThemeId, boolean checkSSF) {
        // Name used by SkinContext for isThemeInstalled.
        return isThemeInstalled(localThemeId, checkSSF);
    }

    public static void requestDeleteThemeApk(String localThemeId, Context ctx) {
        uninstallTheme(localThemeId, ctx);
    }

    public static String getNameFromFileName(String fileName) {
        return formatName(fileName);
    }

    public static List<SkinInfoModel> loadLocalSkinInfos() {
        // Same list as getAllThemes, including its side effects on names and .themename files.
        return getAllThemes();
    }

    public static boolean isThemeDownloaded(String themeLocalId) {
        return hasTheme(themeLocalId);
    }

    public static void saveSkinInfos(List<SkinInfoModel> models, String packageName) {
        // Name used by SkinContext for saveThemeList.
        saveThemeList(models, packageName);
    }

    /* ------------------------------------------------------------------------------------ */
    /* online list XML                                                                        */

    /**
     * Theme list XML (getthemelist): each element carrying an id (attribute or child element
     * id/skin_id/si) becomes a SkinInfoModel; name, title, author, preview, download and key
     * are read from attributes or child elements of the same names.
     */
    public static List<SkinInfoModel> parseSkinList(InputStream in) {
        // Example: <skin id="7" name="Sky"><preview>p.png</preview></skin> gives one model with id
        // "7", name "Sky", previewUrl "p.png" and type "1". Any parse error is caught before a
        // model is built, so a malformed document returns an empty list; records without an id are
        // skipped.
        List<SkinInfoModel> list = new ArrayList<>();
        try {
            org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
            // A null encoding lets the parser detect it from the document.
            parser.setInput(in, null);
            for (Map<String, String> item : readXmlItems(parser)) {
                String id = first(item, "id", "skin_id", "si");
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                SkinInfoModel m = new SkinInfoModel();
                m.id = id;
                m.localId = id;
                m.name = first(item, "name", "sn", "skin_name");
                m.title = first(item, "title", "tt");
                m.author = first(item, "author", "au");
                m.previewUrl = first(item, "preview", "previewurl", "preview_url", "ppu");
                m.downloadUrl = first(item, "download", "downloadurl", "download_url", "ssf_download_url", "sdu");
                m.extraKey = first(item, "key", "ek");
                m.type = "1";
                list.add(m);
            }
        } catch (Exception e) {
            if (SLog.isLoggable()) {
                SLog.d("ThemeUtils", "parseSkinList failed: " + e.getMessage());
            }
        }
        return list;
    }

    /**
     * Category XML (getthemecatelist): each element carrying an id (id/cateid/category_id)
     * becomes a ThemeCategoryModel with its name/title and icon.
     */
    public static List<ThemeCategoryModel> toThemeCateModel(org.xmlpull.v1.XmlPullParser parser) {
        // The caller supplies a parser already given its input; a null parser or any parse error
        // gives an empty list. name copies title and thumbnailUrl copies iconUrl.
        List<ThemeCategoryModel> list = new ArrayList<>();
        if (parser == null) {
            return list;
        }
        try {
            for (Map<String, String> item : readXmlItems(parser)) {
                String id = first(item, "id", "cateid", "category_id");
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                ThemeCategoryModel m = new ThemeCategoryModel();
                m.categoryId = id;
                m.title = first(item, "title", "name", "catename");
                m.name = m.title;
                m.iconUrl = first(item, "icon", "iconurl", "icon_url", "thumbnail");
                m.thumbnailUrl = m.iconUrl;
                m.downloadUrl = first(item, "url", "listurl");
                list.add(m);
            }
        } catch (Exception e) {
            if (SLog.isLoggable()) {
                SLog.d("ThemeUtils", "toThemeCateModel failed: " + e.getMessage());
            }
        }
        return list;
    }

    /**
     * The first non-empty value wins, in the order given: {id: "", si: "9"} looked up as id,
     * skin_id, si gives "9". Names must be lower case, as readXmlItems stores them.
     */
    private static String first(Map<String, String> item, String... names) {
        for (String n : names) {
            String v = item.get(n);
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Flattens the XML into records: every element with attributes or with leaf children gives
     * one record of its attributes and leaf-child texts, keyed by lower-case name.
     */
    private static List<Map<String, String>> readXmlItems(org.xmlpull.v1.XmlPullParser parser)
            throws org.xmlpull.v1.XmlPullParserException, IOException {
        // Records come out in end-tag order, inner elements first. An element with attributes
        // becomes its own record and is not merged into its parent. In <list><skin id="1"/></list>
        // the skin gives a record, while list, with no attributes and no leaf children, is
        // dropped.
        List<Map<String, String>> items = new ArrayList<>();
        java.util.ArrayDeque<Map<String, String>> stack = new java.util.ArrayDeque<>();
        java.util.ArrayDeque<String> names = new java.util.ArrayDeque<>();
        StringBuilder text = new StringBuilder();
        int event = parser.getEventType();
        while (event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
            if (event == org.xmlpull.v1.XmlPullParser.START_TAG) {
                Map<String, String> record = new HashMap<>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    record.put(parser.getAttributeName(i).toLowerCase(Locale.US), parser.getAttributeValue(i));
                }
                stack.push(record);
                names.push(parser.getName().toLowerCase(Locale.US));
                // The text buffer is cleared at every start and end tag, so a leaf keeps only the
                // text between its own start and end tags.
                text.setLength(0);
            } else if (event == org.xmlpull.v1.XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == org.xmlpull.v1.XmlPullParser.END_TAG && !stack.isEmpty()) {
                Map<String, String> record = stack.pop();
                String name = names.pop();
                // An element with neither attributes nor leaf children is a leaf; its trimmed text
                // is stored in its parent under the element's name.
                boolean leaf = record.isEmpty();
                if (leaf && !stack.isEmpty()) {
                    stack.peek().put(name, text.toString().trim());
                    // The "#children" marker makes a parent whose values all come from child
                    // elements non-empty, so it counts as a record; it is removed before the
                    // record is stored.
                    stack.peek().put("#children", "1");
                } else if (!leaf) {
                    record.remove("#children");
                    items.add(record);
                }
                text.setLength(0);
            }
            // next() continues until END_DOCUMENT; a parse error throws out of the method and the
            // records gathered so far are lost.
            event = parser.next();
        }
        return items;
    }
}
