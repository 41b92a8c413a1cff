package com.soldelio.dictionary;

import android.content.Context;

import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.utilities.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DictContext {
    private static final String tag = "DictContext";
    private static volatile DictContext instance = null;

    /**
     * Creates the storage root if it is absent, and marks it readable on every construction, even
     * when it already existed.
     */
    private DictContext() {
        File rootDir = StoragePathProvider.Current.getRootDir();
        if (!rootDir.exists()) {
            rootDir.mkdirs();
            rootDir.setReadable(true);
        }

        rootDir.setReadable(true);
    }

    /**
     * Ready means three things: the system is enabled, the root already existed, and every
     * built-in token relocates. A root created here counts as not ready. An empty token list
     * yields true.
     */
    public static boolean isDictReady() {
        if (DictConstants.disabled) {
            return false;
        }

        boolean hasError = false;
        File rootDir = StoragePathProvider.Current.getRootDir();
        if (!rootDir.exists()) {
            rootDir.mkdirs();
            hasError = true;
        }
        if (!hasError) {
            String[] en = GlobalConfiguration.getBuiltinDictTokens();
            // Stops at the first token that fails to relocate.
            for (String file : en) {
                if (!DictionaryUtils.relocateDict(file, true)) {
                    hasError = true;
                }
                if (hasError) {
                    break;
                }
            }
        }

        return !hasError;
    }

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static DictContext getInstance() {
        if (null == instance) {
            synchronized (DictContext.class) {
                if (null == instance) {
                    instance = new DictContext();
                }
            }
        }
        return instance;
    }

    /**
     * @param context  Context
     * @param zipFile  文件路径
     * @param target   目标路径
     * @param isAssert 是否从 assets 中读取
     * @return 是否解压出了文件
     */

    public static boolean unzipDictionary(Context context, String zipFile, String target, boolean isAssert) {
        // Only entries inside a folder are written. The first segment becomes the subfolder and
        // the rest the file name, so "en/a/b.dic" goes to target/en/a/b.dic. Top-level files are
        // skipped. Returns false on any exception, even after partial extraction, and true only if
        // at least one file was written.
        boolean hasDir = false;
        ZipInputStream inputStream = null;
        InputStream inputStream1 = null;
        File targetDic = new File(target);

        try {
            if (isAssert) {
                inputStream1 = context.getAssets().open(zipFile);
            } else {
                File file = new File(zipFile);
                inputStream1 = new FileInputStream(file);
            }
            inputStream = new ZipInputStream(inputStream1);
            ZipEntry entry;
            while (null != (entry = inputStream.getNextEntry())) {
                if (entry.isDirectory()) {
                    inputStream.closeEntry();
                    continue;
                }
                String singleDir = entry.getName();
                if (singleDir.contains(File.separator)) {
                    String cateDir = singleDir.substring(0, singleDir.indexOf(File.separator));
                    File subDir = new File(targetDic, cateDir);
                    String fileName = singleDir.substring(singleDir.indexOf(File.separator) + 1);
                    File file = new File(subDir, fileName);
                    // Rejects entries whose canonical path leaves the target, such as
                    // "en/../../x".
                    if (!isInsideDir(targetDic, file)) {
                        if (SLog.isDebugEnabled()) {
                            SLog.debug(tag, "extract zip skipped entry:" + entry + " name:" + singleDir);
                        }
                        inputStream.closeEntry();
                        continue;
                    }
                    if (!subDir.exists()) {
                        subDir.mkdirs();
                    }
                    ZipUtils.writeToFile(inputStream, file.getAbsolutePath());
                    inputStream.closeEntry();
                    hasDir = true;
                } else if (SLog.isDebugEnabled()) {
                    SLog.debug(tag, "extract zip failed entry:" + entry + " name:" + singleDir);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != inputStream1) {
                    inputStream1.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasDir;
    }

    public static void resetDictionaries() {
        DictionaryUtils.pruneAllDicts();
    }

    /**
     * The trailing separator keeps a sibling such as "/data/dictX" from matching the base
     * "/data/dict".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
