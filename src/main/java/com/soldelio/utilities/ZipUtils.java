package com.soldelio.utilities;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip and gzip helpers for dictionaries, stickers, keyboard layouts, skins and voice logs.
 * Entries whose path would leave the target directory are skipped.
 */
public class ZipUtils {
    private static final String TAG = "ZipUtils";
    private static final int BUFFER_SIZE = 8192;

    /**
     * Unpacks zipPath into targetDir, keeping the entries' folders.
     */
    public static boolean unzip(String zipPath, String targetDir) {
        return unzip(zipPath, targetDir, false, null);
    }

    /**
     * Unpacks zipPath into targetDir.
     *
     * @param deleteZip delete the zip after it was unpacked
     * @param context   not needed; callers pass it or null
     */
    public static boolean unzip(String zipPath, String targetDir, boolean deleteZip, Context context) {
        return unzip(zipPath, targetDir, deleteZip, context, "");
    }

    /**
     * Unpacks zipPath into targetDir, appending postfix to every file name (e.g. ".latest" for
     * files staged next to those in use).
     */
    public static boolean unzip(String zipPath, String targetDir, boolean deleteZip, Context context, String postfix) {
        if (zipPath == null || targetDir == null) {
            return false;
        }
        File zipFile = new File(zipPath);
        if (!zipFile.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(zipFile);
            boolean ok = unzipStream(in, targetDir, null, postfix);
            if (ok && deleteZip) {
                zipFile.delete();
            }
            return ok;
        } catch (IOException e) {
            Log.w(TAG, "unzip " + zipPath + " failed", e);
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Unpacks the zip read from in into targetDir; with a name, only the entry of that file name.
     * The stream is closed.
     */
    public static boolean unzip(InputStream in, String targetDir, String name) {
        if (in == null || targetDir == null) {
            return false;
        }
        try {
            return unzipStream(in, targetDir, name, "");
        } catch (IOException e) {
            Log.w(TAG, "unzip stream failed", e);
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    private static boolean unzipStream(InputStream in, String targetDir, String onlyName, String postfix)
            throws IOException {
        File target = new File(targetDir);
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        String targetPath = target.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in));
        boolean any = false;
        ZipEntry entry;
        while ((entry = zin.getNextEntry()) != null) {
            String entryName = entry.getName();
            if (onlyName != null) {
                String base = entryName.substring(entryName.lastIndexOf('/') + 1);
                if (entry.isDirectory() || !onlyName.equals(base)) {
                    zin.closeEntry();
                    continue;
                }
                entryName = base;
            }
            File out = new File(target, entry.isDirectory() ? entryName : entryName + (postfix == null ? "" : postfix));
            if (!out.getCanonicalPath().startsWith(targetPath)) {
                Log.w(TAG, "skipped entry outside the target: " + entryName);
                zin.closeEntry();
                continue;
            }
            if (entry.isDirectory()) {
                out.mkdirs();
            } else {
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                if (!writeToFile(zin, out.getAbsolutePath())) {
                    return false;
                }
                any = true;
            }
            zin.closeEntry();
        }
        return any || onlyName == null;
    }

    /**
     * Copies in (up to its end, e.g. the current zip entry) into the file at path; in stays open.
     */
    public static boolean writeToFile(InputStream in, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write " + path + " failed", e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeStreamToFile(InputStream in, String path) {
        return writeToFile(in, path);
    }

    /**
     * Packs the folder srcPath (its files and subfolders, relative to it) into the zip destPath.
     */
    public static boolean zipFolder(String srcPath, String destPath) {
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(destPath));
            if (src.isDirectory()) {
                File[] children = src.listFiles();
                if (children != null) {
                    for (File child : children) {
                        addToZip(out, child, child.getName());
                    }
                }
            } else {
                addToZip(out, src, src.getName());
            }
            out.finish();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "zip " + srcPath + " failed", e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            closeQuietly(in);
        }
        out.closeEntry();
    }

    /**
     * The UTF-8 bytes of text, gzip-compressed.
     */
    public static byte[] gzip(String text) {
        if (text == null) {
            return new byte[0];
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = null;
        try {
            out = new GZIPOutputStream(bytes);
            out.write(text.getBytes("UTF-8"));
            out.finish();
        } catch (IOException e) {
            Log.w(TAG, "gzip failed", e);
        } finally {
            closeQuietly(out);
        }
        return bytes.toByteArray();
    }

    /**
     * Whether the file at path starts with the zip signature "PK\3\4".
     */
    public static boolean isZipFile(String path) {
        if (path == null) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] head = new byte[4];
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
