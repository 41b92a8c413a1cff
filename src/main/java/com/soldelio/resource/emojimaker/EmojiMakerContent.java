/*
 * Unpacks bundled emoji-maker web content into the app's private files/html directory and hands
 * out paths into it. The static methods share appContext, which getInstance or update set.
 * ensureHtmlDir calls getFilesDir on that context, so getIndexUrl, unzipArchive and deleteContent
 * need one of those two calls first. update calls FileUtils.copyAssets for the emojimaker asset,
 * unzips html/emojimaker/emojimaker.zip into html, and then removes the archive, all on the IO
 * thread. getEmojiMakersDir stands apart and builds a path under external storage.
 */
package com.soldelio.resource.emojimaker;

import android.content.Context;
import android.os.Environment;

import com.soldelio.debug.SLog;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.File;

public class EmojiMakerContent {

    private static final String TAG = "EmojiMakerContent";
    /**
     * Created lazily by getInstance; the class keeps no instance fields, and every method that
     * does work is static.
     */
    private static EmojiMakerContent instance = null;
    /**
     * Shared by all static methods; each getInstance or update call replaces it, so the last
     * context passed is the one used.
     */
    private static Context appContext = null;

    // res/zip文件名称
    private static final String EMOJIMAKER_FILE_NAME = "emojimaker";
    private static final String EMOJIMAKER_FILE_EXTENSION = ".zip";

    public static EmojiMakerContent getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiMakerContent();
        }
        appContext = context;

        return instance;
    }

    public static String getIndexUrl() {
        String sdPath = ensureHtmlDir(appContext).getPath();
        // Returns a plain file path with no scheme, such as <filesDir>/html/emojimaker/index.html.
        return sdPath + "/" + EMOJIMAKER_FILE_NAME + "/index.html";  // The data is in the files folder
    }

    public static boolean unzipArchive(String zippath) {
        boolean ret = false;
        String fileDir = ensureHtmlDir(appContext).getAbsolutePath();
        // Extracts into <filesDir>/html; the returned flag is the unzip outcome alone.
        ret = ZipUtils.unzip(zippath, fileDir);

        try {
            File nomedia = new File(fileDir, ".nomedia");
            nomedia.createNewFile();
        } catch (Exception e) {

        }
        return ret;
    }

    public static boolean deleteContent() {
        String fileDir = ensureHtmlDir(appContext).getAbsolutePath();
        // Removes only the emojimaker subfolder; the html directory and its .nomedia file stay.
        File ywzFile = new File(fileDir + File.separator  + EMOJIMAKER_FILE_NAME);
        return FileUtils.deleteDirectory(ywzFile);
    }

    public static File getHtmlDir(Context context) {
        return ensureHtmlDir(context);
    }

    private static File ensureHtmlDir(Context context) {
        // Creates html under the app's private files dir on demand; a mkdirs failure is not
        // reported.
        File htmlDir = new File(context.getFilesDir(), "html");
        if (!htmlDir.exists()) {
            htmlDir.mkdirs();
        }
        try {
            // The .nomedia file tells the Android media scanner to skip this folder; createNewFile
            // does nothing if the file already exists, and errors are swallowed.
            File nomedia = new File(htmlDir.getAbsolutePath(), ".nomedia");
            nomedia.createNewFile();
        } catch (Exception e) {

        }
        return htmlDir;
    }

    public static File getEmojiMakersDir(Context context) {
        File dataDir = null;
        try {
            // The base is <external storage>/Android/data; if that lookup throws, the app's
            // private files dir is used instead.
            dataDir = new File(new File(Environment.getExternalStorageDirectory(),
                    "Android"), "data");
        } catch (Exception e) {
            dataDir = context.getFilesDir();
        }

        // The result is <base>/com.soldelio.ime/files/emojimakers.
        File filesDir = new File(new File(dataDir, "com.soldelio.ime"), "files");
        if (!filesDir.exists()) {
            if (!filesDir.mkdirs()) {
                // When a folder cannot be made, the same path is still returned without the folder
                // existing, so callers must check exists().
                return new File(filesDir.getAbsolutePath(), "emojimakers");
            }
        }
        File emojimakersDir = new File(filesDir, "emojimakers");
        if (!emojimakersDir.exists()) {
            if (!emojimakersDir.mkdirs()) {
                return new File(filesDir.getAbsolutePath(), "emojimakers");
            }
        }
        return emojimakersDir;
    }

    public static void update(Context context, final boolean force) {
        appContext = context;
        int version = 0;
        try {
            // A missing or non-numeric stored version leaves version at 0, which triggers the work
            // below.
            version = Integer.parseInt(SettingMgr.getInstance().getValue(SettingField.EMOJI_MAKER_VERSION));
        } catch (Throwable ignore) {

        }
        if (version <= 0 || force) {
            // The copy, unzip and cleanup run on the IO thread, so update returns before they
            // finish.
            IMEThread.post(IMEThread.ID.IO, new Runnable() {
                @Override
                public void run() {
                    String path = getHtmlDir(appContext).getAbsolutePath();
                    FileUtils.copyAssets(appContext, EMOJIMAKER_FILE_NAME,
                            path);

                    String unziptmpfile = path + EMOJIMAKER_FILE_NAME;
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "htmlpath = " + path);
                    }
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "unziptmpfile = " + unziptmpfile);
                    }

                    // Expected archive location: <filesDir>/html/emojimaker/emojimaker.zip.
                    String zippath = getHtmlDir(appContext).getAbsolutePath() + File.separator +
                            EMOJIMAKER_FILE_NAME + File.separator + EMOJIMAKER_FILE_NAME
                            + EMOJIMAKER_FILE_EXTENSION;
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "zippath = " + zippath);
                    }

                    boolean result = unzipArchive(zippath);
                    if (result && SLog.isEnabled()) {
                        SLog.debug(TAG, "unZipEmojiMakerH5 = " + result);
                    }

                    File unzipFile = new File(zippath);
                    // The archive is deleted after extraction whether unzip succeeded or not.
                    FileUtils.deleteFile(unzipFile);

                    File unzipTempFile = new File(unziptmpfile);
                    FileUtils.deleteDirectory(unzipTempFile);

                    // Stores 0, and update runs the work again whenever the stored value is 0 or
                    // less.
                    SettingMgr.getInstance().setValue(SettingField.EMOJI_MAKER_VERSION, "0");
                }

            }, "EmojiMakerContent:onCreate");
        }
    }

}
