package com.soldelio.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.soldelio.ime.IMEApplicationContext;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * File, asset, checksum and XML helpers, and the small key/value config stores.
 * <p>
 * A config store such as "global_config" is the private SharedPreferences file of that name
 * holding string values; LoadGlobalConfig's "shared" configs write into it and the app reads
 * the values back with a default.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int BUFFER_SIZE = 8192;

    private FileUtils() {
    }

    /**
     * Turns the element under the parser into one item of a list.
     */
    public interface IParseXMLVolleyCallback<T> {
        T parseItem(XmlPullParser parser);
    }

    // -------------------------------------------------------------------------------------------
    // config stores
    // -------------------------------------------------------------------------------------------

    private static SharedPreferences getStore(String file) {
        Context context = IMEApplicationContext.getContext();
        if (context == null || file == null || file.isEmpty()) {
            return null;
        }
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The string stored under key in the config store file, or defaultValue.
     */
    public static String readConfig(String file, String key, String defaultValue) {
        SharedPreferences store = getStore(file);
        if (store == null || key == null) {
            return defaultValue;
        }
        try {
            return store.getString(key, defaultValue);
        } catch (ClassCastException e) {
            Object value = store.getAll().get(key);
            return value == null ? defaultValue : String.valueOf(value);
        }
    }

    public static String readConfigValue(String file, String key, String defaultValue) {
        return readConfig(file, key, defaultValue);
    }

    public static String getConfigValue(String file, String key, String defaultValue) {
        return readConfig(file, key, defaultValue);
    }

    public static String getString(String file, String key, String defaultValue) {
        return readConfig(file, key, defaultValue);
    }

    public static String readString(String file, String key, String defaultValue) {
        return readConfig(file, key, defaultValue);
    }

    /**
     * Stores value under key in the config store file.
     */
    public static boolean writeConfig(String file, String key, String value) {
        SharedPreferences store = getStore(file);
        if (store == null || key == null) {
            return false;
        }
        store.edit().putString(key, value).apply();
        return true;
    }

    public static boolean writeConfigValue(String file, String key, String value) {
        return writeConfig(file, key, value);
    }

    public static boolean putString(String file, String key, String value) {
        return writeConfig(file, key, value);
    }

    public static boolean writeString(String file, String key, String value) {
        return writeConfig(file, key, value);
    }

    // -------------------------------------------------------------------------------------------
    // paths and folders
    // -------------------------------------------------------------------------------------------

    /**
     * Joins the parts with a separator between each; a part that starts with one keeps a single
     * one: {"a", "/b", "c"} gives "a/b/c", {"assets:/", "fonts"} gives "assets://fonts".
     */
    public static String joinPath(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (sb.length() == 0) {
                sb.append(part);
                continue;
            }
            boolean endsWith = sb.charAt(sb.length() - 1) == File.separatorChar;
            boolean startsWith = part.charAt(0) == File.separatorChar;
            if (endsWith && startsWith) {
                sb.append(part, 1, part.length());
            } else if (startsWith) {
                sb.append(part);
            } else {
                sb.append(File.separatorChar).append(part);
            }
        }
        return sb.toString();
    }

    /**
     * The app's private files folder.
     */
    public static File getRootDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * The folder name inside the app's private files folder, created when missing.
     */
    public static File getStorageDir(Context context, String name) {
        return getDir(getRootDir(context), name);
    }

    public static File getDirectory(Context context, String name) {
        return getStorageDir(context, name);
    }

    /**
     * The folder name inside parent, created when missing.
     */
    public static File getDir(File parent, String name) {
        File dir = new File(parent, name);
        ensureDirectory(dir);
        return dir;
    }

    public static File getFile(File dir, String name) {
        return new File(dir, name);
    }

    /**
     * Creates the folder and its parents when missing; true when it exists afterwards.
     */
    public static boolean ensureDirectory(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * True for an existing, non-empty file.
     */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    // -------------------------------------------------------------------------------------------
    // delete
    // -------------------------------------------------------------------------------------------

    /**
     * Deletes a file, or a folder with everything in it; true when nothing is left.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(File file) {
        return deleteRecursively(file);
    }

    public static boolean delete(File file) {
        return deleteRecursively(file);
    }

    public static boolean deleteDirectory(File dir) {
        return deleteRecursively(dir);
    }

    public static boolean deleteDir(File dir) {
        return deleteRecursively(dir);
    }

    // -------------------------------------------------------------------------------------------
    // copy
    // -------------------------------------------------------------------------------------------

    /**
     * Copies the file at srcPath to destDir/destName, creating destDir. An existing target is
     * replaced only with overwrite; without it the copy is skipped and counts as done.
     */
    public static boolean copyFile(String srcPath, String destDir, String destName, boolean overwrite) {
        if (srcPath == null || destDir == null || destName == null) {
            return false;
        }
        File src = new File(srcPath);
        File dir = new File(destDir);
        if (!src.isFile() || !ensureDirectory(dir)) {
            return false;
        }
        File dst = new File(dir, destName);
        if (dst.exists() && !overwrite) {
            return true;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            return writeStream(in, dst);
        } catch (IOException e) {
            Log.w(TAG, "copy " + srcPath + " failed", e);
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Copies the folder srcPath with everything in it into destPath.
     */
    public static boolean copyDirectory(String srcPath, String destPath) {
        File src = new File(srcPath);
        File dst = new File(destPath);
        if (!src.isDirectory() || !ensureDirectory(dst)) {
            return false;
        }
        boolean ok = true;
        File[] children = src.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    ok &= copyDirectory(child.getAbsolutePath(), new File(dst, child.getName()).getAbsolutePath());
                } else {
                    ok &= copyFile(child.getAbsolutePath(), destPath, child.getName(), true);
                }
            }
        }
        return ok;
    }

    /**
     * Copies the asset assetPath to destDir/destName, creating destDir.
     */
    public static boolean copyAssetFile(Context context, String assetPath, String destDir, String destName) {
        File dir = new File(destDir);
        if (!ensureDirectory(dir)) {
            return false;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return writeStream(in, new File(dir, destName));
        } catch (IOException e) {
            Log.w(TAG, "copy asset " + assetPath + " failed", e);
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Copies the asset file or asset folder assetPath, with everything in it, to
     * destDir/assetPath.
     */
    public static boolean copyAssets(Context context, String assetPath, String destDir) {
        AssetManager assets = context.getAssets();
        File target = new File(destDir, assetPath);
        try {
            String[] children = assets.list(assetPath);
            if (children == null || children.length == 0) {
                File parent = target.getParentFile();
                return copyAssetFile(context, assetPath, parent.getAbsolutePath(), target.getName());
            }
            boolean ok = ensureDirectory(target);
            for (String child : children) {
                ok &= copyAssets(context, assetPath + "/" + child, destDir);
            }
            return ok;
        } catch (IOException e) {
            Log.w(TAG, "copy assets " + assetPath + " failed", e);
            return false;
        }
    }

    private static boolean writeStream(InputStream in, File dst) throws IOException {
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } finally {
            closeQuietly(out);
        }
    }

    // -------------------------------------------------------------------------------------------
    // read and write text
    // -------------------------------------------------------------------------------------------

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), UTF_8);
    }

    /**
     * The file's content as UTF-8, or null when it cannot be read.
     */
    public static String readText(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readAll(in);
        } catch (IOException e) {
            Log.w(TAG, "read " + file + " failed", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String readText(String path) {
        return path == null ? null : readText(new File(path));
    }

    public static String readFile(File file) {
        return readText(file);
    }

    public static String readFile(String path) {
        return readText(path);
    }

    /**
     * The raw resource's content as UTF-8, or null when it cannot be read.
     */
    public static String readRaw(Context context, int rawId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            return readAll(in);
        } catch (Exception e) {
            Log.w(TAG, "read raw resource failed", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String readRawText(Context context, int rawId) {
        return readRaw(context, rawId);
    }

    /**
     * Writes content to file as UTF-8, through a temporary file so a reader never sees half of
     * it.
     */
    public static boolean writeFile(String content, File file) {
        if (content == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !ensureDirectory(parent)) {
            return false;
        }
        File temp = new File(file.getAbsolutePath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(content.getBytes(UTF_8));
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "write " + file + " failed", e);
            closeQuietly(out);
            temp.delete();
            return false;
        }
        closeQuietly(out);
        if (temp.renameTo(file)) {
            return true;
        }
        file.delete();
        if (temp.renameTo(file)) {
            return true;
        }
        temp.delete();
        return false;
    }

    // -------------------------------------------------------------------------------------------
    // checksums
    // -------------------------------------------------------------------------------------------

    /**
     * Lower-case hex MD5 of the file at path, or null when it cannot be read.
     */
    public static String getFileMd5(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            byte[] bytes = digest.digest();
            char[] hex = new char[bytes.length * 2];
            final char[] digits = "0123456789abcdef".toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                hex[i * 2] = digits[(bytes[i] >> 4) & 0xf];
                hex[i * 2 + 1] = digits[bytes[i] & 0xf];
            }
            return new String(hex);
        } catch (Exception e) {
            Log.w(TAG, "md5 of " + path + " failed", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String getMd5(String path) {
        return getFileMd5(path);
    }

    public static String getFileChecksum(String path) {
        return getFileMd5(path);
    }

    // -------------------------------------------------------------------------------------------
    // XML
    // -------------------------------------------------------------------------------------------

    /**
     * Parses every element named tag, from the parser's position to the end of the document,
     * with callback. A parse error ends the list early.
     */
    public static <T> List<T> parseXmlList(IParseXMLVolleyCallback<T> callback, XmlPullParser parser, String tag) {
        List<T> items = new ArrayList<>();
        if (callback == null || parser == null) {
            return items;
        }
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && (tag == null || tag.equals(parser.getName()))) {
                    T item = callback.parseItem(parser);
                    if (item != null) {
                        items.add(item);
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w(TAG, "parse <" + tag + "> list failed", e);
        }
        return items;
    }

    /**
     * The text of the document, from the parser's position to its end, trimmed; "" when there
     * is none or the XML is broken.
     */
    public static String readXmlText(XmlPullParser parser) {
        if (parser == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                    sb.append(parser.getText());
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w(TAG, "read xml text failed", e);
        }
        return sb.toString().trim();
    }

    public static String parseXml(XmlPullParser parser) {
        return readXmlText(parser);
    }
}
