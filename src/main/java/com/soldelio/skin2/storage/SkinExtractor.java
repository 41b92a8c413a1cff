/*
 * Unpacks a zip archive, from a file or a stream, into the subdirectory named by id under dir
 * using ZipUtil, and returns that subdirectory. The subdirectory is created first when it is
 * missing.
 */
package com.soldelio.skin2.storage;

import java.io.File;
import java.io.InputStream;

import org.zeroturnaround.zip.ZipUtil;

public class SkinExtractor {
    public static File unpackFile(String id, File source, File dir) {
        File target = getOrCreateDir(id, dir);
        ZipUtil.unpack(source, target);
        return target;
    }

    public static File unpackStream(String id, InputStream source, File dir) {
        File target = getOrCreateDir(id, dir);
        ZipUtil.unpack(source, target);
        return target;
    }

    private static File getOrCreateDir(String id, File dir) {
        // id is used directly as the child directory name under dir.
        File file = new File(dir, id);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

}
