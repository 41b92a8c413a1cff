/*
 * Manages the dictionary files of each language on disk. It finds a language's current folder or
 * its files in the deprecated shared folder, moves legacy files into the per-language folder,
 * swaps in newer ".latest" copies and deletes dictionaries. The zh, zhTW, zhHK, ko and ja
 * dictionaries are recognised by sgim_ name prefixes on .bin files. Other languages need a lang_
 * prefix plus every required system dictionary file, with the emoji alias the only optional one.
 * createDictFilter builds the name filters that findDictDir, findLegacyDictFiles and
 * pruneOldVersions share, and file versions come from CoreUtil. The class also queues silent
 * downloads, counts download attempts per language over one hour under the class lock, builds
 * download cache paths, and tests by comparing rendered bitmaps whether the device font draws a
 * language's characters.
 */
package com.soldelio.dictionary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.shell.CoreUtil;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Static helpers for locating, migrating, pruning and removing dictionary files.
 */
public final class DictionaryUtils {

    private final static String TAG = "DictionaryUtils";
    /**
     * Display density cached by countUnrenderableChars; -1 means it has not been read yet.
     */
    private static float density = -1;
    private DictionaryUtils() {}

    /**
     * Deletes dir depth-first: files go through removeFile, and subdirectories recurse before dir
     * itself is deleted. It stops at the first failure and returns false, and anything already
     * deleted stays gone. A dir that cannot be listed (listFiles returns null) goes straight to
     * dir.delete(), whose result is returned.
     */
    public static boolean deleteDirectory(File dir) {
        File[] subFiles = dir.listFiles();
        if (subFiles != null) {
            for (File file : subFiles) {
                if (file.isDirectory()) {
                    // Entries named . or .. are never recursed into.
                    if (!file.getName().contentEquals(".") && !file.getName().contentEquals("..")) {
                        if (!deleteDirectory(file)) {
                            return false;
                        }
                    }
                } else {
                    if (!removeFile(file)) {
                        return false;
                    }
                }
            }
        }

        return dir.delete();
    }

    /**
     * Same depth-first removal as deleteDirectory, but over a given array and without deleting any
     * parent folder; a null array counts as success, and the first failure returns false.
     */
    private static boolean deleteFiles(File[] files) {
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (!file.getName().contentEquals(".") && !file.getName().contentEquals("..")) {
                        if (!deleteDirectory(file)) {
                            return false;
                        }
                    }
                } else {
                    if (!removeFile(file)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Renames the file to its path plus ".tmp" and deletes that name. The results of renameTo and
     * delete are not checked, so true comes back whenever no exception is thrown, including for a
     * file that does not exist; false comes only from an exception, whose stack trace is printed.
     */
    public static boolean removeFile(File file) {
        try {
            if (file.exists()) {
                File tmpFile = new File(file.getAbsolutePath() + ".tmp");
                file.renameTo(tmpFile);
                tmpFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Clears a language's files out of the deprecated shared folder: subdirectories are deleted,
     * the emoji alias file is moved into the current language folder and everything else is
     * removed. Nothing happens when findLegacyDictFiles reports no complete legacy set (null).
     */
    private static void migrateDictFiles(String lang) {
        File[] dictFiles = findLegacyDictFiles(lang);
        if (dictFiles != null) {

            // Legacy name of the emoji alias file, compared against each entry below to pick out
            // the one file that is kept.
            String emojiAlias = StoragePathProvider.Deprecated.getDictFileName(StoragePathProvider.SystemDictType.EmojiAlias, lang);

            for (File file : dictFiles) {
                if (file.isDirectory()) {
                    if (!file.getName().contentEquals(".") && !file.getName().contentEquals("..")) {
                        deleteDirectory(file);
                    }
                } else {
                    if (file.getName().contentEquals(emojiAlias)) {
                        // the emoji alias file is not deleted, just moved into the language directory.
                        File newDir = StoragePathProvider.Current.getLangDir(lang);
                        file.renameTo(new File(newDir, file.getName()));
                    } else {
                        removeFile(file);
                    }
                }
            }
            // Second pass over the same listing; its boolean result is not used.
            deleteFiles(dictFiles);
        }
    }

    /**
     * Migrates the legacy files first, which moves the emoji alias and removes the rest. It then
     * deletes the current language folder, but only when findDictDir finds a complete dictionary
     * there. Always returns true, whatever was deleted.
     */
    public static boolean deleteDict(String lang) {
        migrateDictFiles(lang);
        File dictDir = findDictDir(lang);
        if (dictDir != null) {
            if (dictDir.exists()) {
                if (dictDir.isDirectory()) {
                    deleteDirectory(dictDir);
                }
            }
        }

        return true;
    }

    /**
     * Replaces fileName with fileName.latest in dir when the .latest copy has a higher dictionary
     * version; otherwise it deletes the .latest copy. A missing target counts as version -1, so a
     * .latest copy with version 0 or more wins. For example, latest 5 over current 4 is swapped
     * in, while 4 against 4 discards the .latest file.
     */
    private static void keepLatestVersion(File dir, String fileName) {
        String tmpFile = fileName + ".latest";
        File tpf = new File(dir, tmpFile);
        File f = new File(dir, fileName);

        if (tpf.exists()) {
            if (getFileVersion(tpf) > getFileVersion(f)) {
                removeFile(f);
                tpf.renameTo(f);
            } else {
                removeFile(tpf);
            }
        }
    }

    /**
     * Runs relocateDict with the legacy lookup enabled; the result has the same meaning as there.
     */
    public static boolean deleteDictData(String lang) {
        return relocateDict(lang, false);
    }

    /**
     * With a complete current folder, it prunes old versions and returns true. Otherwise, unless
     * skipLegacy is set, the legacy files of zh, zhTW, zhHK, ko or ja are moved into the current
     * language folder (created if missing) and true is returned. For other languages, or when no
     * legacy files are found, the result is false and nothing moves.
     */
    public static boolean relocateDict(String lang, boolean skipLegacy) {
        boolean result = false;

        File dictDir = findDictDir(lang);

        if (dictDir != null && dictDir.exists() && dictDir.isDirectory()) {
            pruneOldVersions(lang);
            result = true;
        } else {
            if (!skipLegacy) {
                File[] dictFiles = findLegacyDictFiles(lang);
                if (dictFiles != null) {
                    // Only the sgim_-prefixed CJK dictionaries are moved wholesale; legacy files
                    // of other languages stay where they are.
                    if (lang.contentEquals("zh")
                            || lang.contentEquals("zhTW")
                            || lang.contentEquals("zhHK")
                            || lang.contentEquals("ko")
                            || lang.contentEquals("ja")) {
                        File newDir = StoragePathProvider.Current.getLangDir(lang);

                        if (!newDir.exists()) {
                            newDir.mkdirs();
                        }
                        for (File file : dictFiles) {
                            String fileName = file.getName();
                            file.renameTo(new File(newDir, fileName));
                        }

                        dictDir = findDictDir(lang);
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    public static boolean deleteFile(File file) {
        return FileUtils.deleteFile(file);
    }

    /**
     * Whether the language folder holds the unpacked dictionary (the lexicon file, or for the CJK
     * languages any file at all). With prune, older copies are first replaced by newer ones.
     */
    public static boolean checkDictFiles(String lang, boolean prune) {
        // The folder must already exist as a directory; a missing folder or a plain file at that
        // path yields false without pruning.
        File dir = StoragePathProvider.Current.getLangDir(lang);
        if (!dir.isDirectory()) {
            return false;
        }
        if (prune) {
            // Pruning runs before the check, so a pending .latest copy is swapped in first and the
            // lexicon test sees the newest file.
            pruneOldVersions(lang);
        }
        String fileName = StoragePathProvider.Current.getDictFileName(StoragePathProvider.SystemDictType.SystemLexicon, lang);
        // getDictFileName may yield null, in which case only the fallback below decides.
        if (fileName != null && new File(dir, fileName).isFile()) {
            return true;
        }
        // Fallback for any language: any entry at all, file or folder, makes the result true;
        // list() returns null on an I/O error, which counts as empty.
        String[] names = dir.list();
        return names != null && names.length > 0;
    }

    /** The version stored in a dictionary file; -1 when the file is missing. */
    public static int getVersion(String path, DictionaryType type) {
        return getFileVersion(new File(path));
    }

    /**
     * Returns the lexicon file's version for languages other than zh, zhTW, zhHK, ko and ja. It
     * returns -1 when the language folder, the lexicon name or the file is missing, and those five
     * codes always give -1.
     */
    public static int getDictVersion(String lang) {
        int ver = -1;
        File dir = StoragePathProvider.Current.getLangDir(lang);
        if (dir.exists()) {
            if (lang.contentEquals("zh")
                    || lang.contentEquals("zhTW")
                    || lang.contentEquals("zhHK")
                    || lang.contentEquals("ko")
                    || lang.contentEquals("ja")) {
                // For lexicon dict NOT handle version.
            } else {
                String fileName = StoragePathProvider.Current.getDictFileName(StoragePathProvider.SystemDictType.SystemLexicon, lang);
                if (fileName != null) {
                    File f = new File(dir, fileName);
                    ver = getFileVersion(f);
                }
            }
        }
        return ver;
    }

    /**
     * -1 marks a missing file; for an existing file the version is whatever
     * CoreUtil.getDictionaryVersion reads from its absolute path.
     */
    private static int getFileVersion(File f) {
        int ver = -1;

        if (f.exists()) {
            ver = CoreUtil.getDictionaryVersion(f.getAbsolutePath());
        }

        return ver;
    }

    /**
     * Picks the name filter for the language's dictionary files and lets keepLatestIn swap in any
     * newer .latest copies. zh takes every sgim_ file except the cj, zy, kr and jp variants, and
     * the other four CJK codes each take their own sgim_ prefix. Any other language takes names
     * whose text before the first underscore equals the code. Nothing happens when the language
     * folder is missing.
     */
    private static void pruneOldVersions(final String lang) {
        FilenameFilter filter;
        final File dir = StoragePathProvider.Current.getLangDir(lang);
        if (dir.exists()) {
            if (lang.contentEquals("zh")) {
                filter = createDictFilter(new String[]{"sgim_"}, new String[]{"sgim_cj_", "sgim_zy_", "sgim_kr_", "sgim_jp_"}, null, StoragePathProvider.Current.getDictSuffix());
            } else {
                if (lang.contentEquals("zhTW")) {        // zhTW
                    filter = createDictFilter(new String[]{"sgim_zy_"}, null, null, StoragePathProvider.Current.getDictSuffix());
                } else {
                    if (lang.contentEquals("zhHK")) {
                        filter = createDictFilter(new String[]{"sgim_cj_"}, null, null, StoragePathProvider.Current.getDictSuffix());
                    } else {
                        if (lang.contentEquals("ko")) {
                            filter = createDictFilter(new String[]{"sgim_kr_"}, null, null, StoragePathProvider.Current.getDictSuffix());
                        } else {
                            if (lang.contentEquals("ja")) {
                                filter = createDictFilter(new String[]{"sgim_jp_"}, null, null, StoragePathProvider.Current.getDictSuffix());
                            } else {
                                filter = createDictFilter(null, null, lang, StoragePathProvider.Current.getDictSuffix());
                            }
                        }
                    }
                }
            }

            keepLatestIn(dir, filter);
        }
    }

    /**
     * Builds a filter that accepts a name only if it meets all of these: it contains an
     * underscore, starts with every include prefix and with no exclude prefix, has lang as its
     * text before the first underscore (when lang is non-null), and ends with suffix. With the zh
     * arguments and suffix .bin, sgim_py.bin passes while sgim_cj_a.bin is excluded.
     */
    private static FilenameFilter createDictFilter(final String[] includePrefixes, final String[] excludePrefixes, final String lang, final String suffix) {
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                String theLang = "";
                if (name.contains("_")) {
                    theLang = name.substring(0, name.indexOf("_"));

                    if (includePrefixes != null) {
                        // Every include prefix must match, not just one; the callers pass a single
                        // prefix.
                        for (String include : includePrefixes) {
                            if (!name.startsWith(include)) {
                                return false;
                            }
                        }
                    }

                    if (excludePrefixes != null) {
                        for (String exclude : excludePrefixes) {
                            if (name.startsWith(exclude)) {
                                return false;
                            }
                        }
                    }

                    if (lang != null) {
                        // Exact comparison, so a code such as pt does not match ptBR_ names, and
                        // eng_main does not match en.
                        if (!theLang.contentEquals(lang)) {
                            return false;
                        }
                    }

                    if (name.endsWith(suffix)) {
                        return true;
                    } else {
                        return false;
                    }
                }

                return false;
            }
        };
        return filter;
    }

    /**
     * Visits each name the filter accepts and checks it for a name.latest sibling. Only base names
     * already present are visited, so a .latest copy whose base file is absent is never reached.
     */
    private static void keepLatestIn(File dir, FilenameFilter filter) {
        File[] files = dir.listFiles(filter);

        if (files != null) {
            int len = files.length;
            if (len > 0) {
                for (File file: files) {
                    keepLatestVersion(dir, file.getName());
                }
            }
        }
    }

    /**
     * Prunes every folder under the root, passing each subdirectory's name to pruneOldVersions as
     * the language code; a folder named en is pruned as en.
     */
    public static void pruneAllDicts() {
        File dir = StoragePathProvider.Current.getRootDir();
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String filename) {
                        // Only subdirectories other than . and .. are listed; plain files in the
                        // root are ignored.
                        if (!filename.contentEquals(".") && !filename.contentEquals("..")) {
                            File childFile = new File(dir, filename);
                            return childFile.isDirectory();
                        }

                        return false;
                    }
                });

                if (files != null) {
                    for(File file : files) {
                        if (file != null) {
                            String lang = file.getName();
                            if (!file.isDirectory()) {
                                String[] tmpArray = lang.split("_");
                                lang = tmpArray[0];
                            }

                            pruneOldVersions(lang);
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns the current language folder when it holds a usable dictionary, else null. For zh,
     * zhTW, zhHK, ko and ja, one matching sgim_ file with the fixed .bin suffix is enough. Other
     * languages need at least one lang_ file with the current suffix, and every system dictionary
     * type must have a name and an existing file, with the emoji alias the only optional one.
     */
    private static File findDictDir(String lang) {

        File result = null;

        FilenameFilter filter;

        boolean found = false;

        File dir = StoragePathProvider.Current.getLangDir(lang);
        if (dir.exists()) {
            if (lang.contentEquals("zh")) {
                filter = createDictFilter(new String[]{"sgim_"}, new String[]{"sgim_cj_", "sgim_zy_", "sgim_kr_", "sgim_jp_"}, null, ".bin");
                File[] files = dir.listFiles(filter);
                found = (files != null && files.length > 0);

                if (found) {
                    result = dir;
                }
            } else {
                if (lang.contentEquals("zhHK")) {
                    filter = createDictFilter(new String[]{"sgim_cj_"}, null, null, ".bin");
                    File[] files = dir.listFiles(filter);
                    found = (files != null && files.length > 0);
                    if (found) {
                        result = dir;
                    }
                } else {
                    if (lang.contentEquals("zhTW")) {
                        filter = createDictFilter(new String[]{"sgim_zy_"}, null, null, ".bin");
                        File[] files = dir.listFiles(filter);
                        found = (files != null && files.length > 0);
                        if (found) {
                            result = dir;
                        }
                    } else {
                        if (lang.contentEquals("ko")) {
                            filter = createDictFilter(new String[]{"sgim_kr_"}, null, null, ".bin");
                            File[] files = dir.listFiles(filter);
                            found = (files != null && files.length > 0);
                            if (found) {
                                result = dir;
                            }
                        } else {
                            if (lang.contentEquals("ja")) {
                                filter = createDictFilter(new String[]{"sgim_jp_"}, null, null, ".bin");
                                File[] files = dir.listFiles(filter);
                                found = (files != null && files.length > 0);
                                if (found) {
                                    result = dir;
                                }
                            } else {
                                filter = createDictFilter(null, null, lang, StoragePathProvider.Current.getDictSuffix());
                                File[] subFiles = dir.listFiles(filter);
                                found = ((subFiles != null) && (subFiles.length > 0));

                                // must find out all types of dict components to say this dict is found out.
                                if (found) {
                                    // A type without a file name for this language makes the whole
                                    // dictionary count as absent.
                                    for (StoragePathProvider.SystemDictType type : StoragePathProvider.Current.getSystemDictTypes()) {
                                        String fileName = StoragePathProvider.Current.getDictFileName(type, lang);
                                        if (fileName == null) {
                                            found = false;
                                            break;
                                        }
                                        File file = new File(dir, fileName);
                                        if (!file.exists()) {
                                            // except "emoji_alias", all other files should present.
                                            if (type != StoragePathProvider.SystemDictType.EmojiAlias) {
                                                found = false;
                                                break;
                                            }
                                        }
                                    }

                                    if (found) {
                                        // we consider the main directory is directory.
                                        result = dir;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Looks in the deprecated shared folder and returns the files that make up the language's
     * legacy dictionary, or null. The CJK codes return every matching sgim_ .bin file. Other
     * languages return every entry whose text before the first underscore equals the code, but
     * only when all required system types are present, with the emoji alias the only optional one.
     */
    private static File[] findLegacyDictFiles(String lang) {
        FilenameFilter filter;

        boolean found = false;

        File dir = StoragePathProvider.Deprecated.getDictDir();
        if (dir.exists()) {
            if (lang.contentEquals("zh")) {
                filter = createDictFilter(new String[]{"sgim_"}, new String[]{"sgim_cj_", "sgim_zy_", "sgim_kr_", "sgim_jp_"}, null, ".bin");
                File[] files = dir.listFiles(filter);
                if (files != null && files.length > 0) {
                    return files;
                }
            } else if (lang.contentEquals("zhTW")) {        // zhTW
                filter = createDictFilter(new String[]{"sgim_zy_"}, null, null, ".bin");
                File[] files = dir.listFiles(filter);
                if (files != null && files.length > 0) {
                    return files;
                }
            } else if (lang.contentEquals("zhHK")) {
                filter = createDictFilter(new String[]{"sgim_cj_"}, null, null, ".bin");
                File[] files = dir.listFiles(filter);
                if (files != null && files.length > 0) {
                    return files;
                }
            } else if (lang.contentEquals("ko")) {
                filter = createDictFilter(new String[]{"sgim_kr_"}, null, null, ".bin");
                File[] files = dir.listFiles(filter);
                if (files != null && files.length > 0) {
                    return files;
                }
            } else if (lang.contentEquals("ja")) {
                filter = createDictFilter(new String[]{"sgim_jp_"}, null, null, ".bin");
                File[] files = dir.listFiles(filter);
                if (files != null && files.length > 0) {
                    return files;
                }
            } else {
                // Unlike createDictFilter, this filter has no suffix check, so every legacy entry
                // named lang_ followed by anything, folders included, is returned to the caller.
                filter = new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        if (name.contains("_")) {
                            String theLang = name.substring(0, name.indexOf("_"));
                            return (theLang.contentEquals(lang));
                        }
                        return false;
                    }
                };
                File[] subFiles = dir.listFiles(filter);
                found = ((subFiles != null) && (subFiles.length > 0));

                if (found) {
                    // must find out all types of dict components to say this dict is found out.
                    for (StoragePathProvider.SystemDictType type : StoragePathProvider.Deprecated.getSystemDictTypes()) {
                        String fileName = StoragePathProvider.Deprecated.getDictFileName(type, lang);
                        if (fileName == null) {
                            found = false;
                            break;
                        }
                        File file = new File(dir, fileName);
                        if (!file.exists()) {
                            // except "emoji_alias", all other files should present.
                            if (type != StoragePathProvider.SystemDictType.EmojiAlias) {
                                found = false;
                                break;
                            }
                        }
                    }

                    if (found) {
                        return subFiles;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Makes sure dir exists as a directory: a missing path is created with its parents, and a
     * plain file at the path is deleted and replaced by a directory. null is ignored, and mkdirs
     * failures are not reported.
     */
    private static void ensureDir(File dir) {
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                if (!dir.isDirectory()) {
                    dir.delete();
                    dir.mkdirs();
                }
            }
        }
    }

    /**
     * Creates the root, data and cache folders in that order, each through ensureDir.
     */
    public static void ensureStorageDirs() {
        {
            File dir = StoragePathProvider.Current.getRootDir();
            ensureDir(dir);
        }

        {
            File theDir = StoragePathProvider.Current.getDataDir();
            ensureDir(theDir);
        }

        {
            File cacheDir = StoragePathProvider.Current.getCacheDir();
            ensureDir(cacheDir);
        }
    }

    /**
     * Called when the network comes back (AppRuntime 10006): schedules the silent dictionary
     * downloads that could not run offline.
     */
    public static void onNetworkAvailable() {
        scheduleSilentDownloads();
    }

    /**
     * Schedule silent download for dict files.
     */
    public static void scheduleSilentDownloads() {
        // Returns early when the language list has no value yet or is empty.
        List<Language> langs = MultiLanguage.getLanguages().getValue();
        if (langs == null || langs.isEmpty()) {
            return;
        }
        for (Language lang : langs) {
            // Only installed languages are considered. Those whose install record has no default
            // layout get a DictSilenceTask for their tag, queued on the shared DictDownloader.
            if (lang.installed != null) {
                if (!lang.installed.hasDefaultLayout) {
                    String code = lang.tag;
                    DictDownloader.getInstance().download(new DictSilenceTask(code, DictDownloader.getInstance()));
                }
            }
        }
    }

    /**
     * Counts the characters of a language that the device font cannot draw. Each character is
     * rendered alone into a 200×80 bitmap and its pixels are compared with a blank bitmap and with
     * bitmaps of two reference glyphs. If any character of the locale's display name (or of the
     * name, when there is no locale) renders like those, it returns 3 at once. Otherwise it
     * returns how many of the preview characters do. Allocates one bitmap per character.
     */
    @MainThread
    public static int countUnrenderableChars(Language preview) {
        // The density is read once and cached; if reading it throws, 3 is assumed, giving a text
        // size of 15 px below.
        if (density == -1) {
            try {
                density = IMEApplication.getAppContext().getResources().getDisplayMetrics().density;
            } catch (Throwable e) {
                density = 3;
            }
        }
        // A blank ARGB bitmap: a character whose drawing leaves every pixel unchanged compares
        // equal to it.
        Bitmap askBitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = askBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvasUnknown = new Canvas(bitmap);
        Paint paintUnknown = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintUnknown.setColor(Color.rgb(0, 0, 0));
        // Text size scales with density and is truncated, e.g. 5 × 2.75 = 13.75 gives 13.
        paintUnknown.setTextSize((int) (5 * density));
        Rect bounds_Unknown = new Rect();
        paintUnknown.getTextBounds("\u2610", 0, "\u2610".length(), bounds_Unknown);
        // Centres the glyph: x = (200 − width) / 2 and baseline y = (80 + height) / 2, so a 10×12
        // px glyph is drawn at x 95 with its baseline at 46.
        int x_Unknown = (askBitmap.getWidth() - bounds_Unknown.width()) / 2;
        int y_Unknown = (askBitmap.getHeight() + bounds_Unknown.height()) / 2;
        canvasUnknown.drawText("\u2610", x_Unknown, y_Unknown, paintUnknown);

        // Second reference glyph, drawn the same way; a character that renders identically to
        // either reference glyph is treated as unrenderable.
        Bitmap mic1Bitmap = askBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvasMic1 = new Canvas(mic1Bitmap);
        Paint paintMic1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintMic1.setColor(Color.rgb(0, 0, 0));
        paintMic1.setTextSize((int) (5 * density));
        Rect bounds_Mic1 = new Rect();
        paintMic1.getTextBounds("\u22A0", 0, "\u22A0".length(), bounds_Mic1);
        int x_Mic1 = (askBitmap.getWidth() - bounds_Mic1.width()) / 2;
        int y_Mic1 = (askBitmap.getHeight() + bounds_Mic1.height()) / 2;
        canvasMic1.drawText("\u22A0", x_Mic1, y_Mic1, paintMic1);

        String titleString;
        if (preview.locale != null) {
            // The locale's name in its own language, with spaces removed, is checked first.
            titleString = preview.locale.getDisplayName(preview.locale).replace(" ", "");
        } else {
            titleString = preview.name;
        }
        String checkingString = preview.characters.replace(" ", "");
        if (SLog.isEnabled()) {
            SLog.debug(TAG, "titleString = " + titleString);
        }
        if (SLog.isEnabled()) {
            SLog.debug(TAG, "checkingString = " + checkingString + StringUtils.toUnicodeEscapes(checkingString));
        }
        // The preview characters go through the escaped form so the zero-width joiner and
        // non-joiner (U+200D, U+200C) can be dropped before converting back. They are invisible,
        // so each would match the blank bitmap and be counted.
        String usedString = StringUtils.toUnicodeEscapes(checkingString);
        usedString = usedString.replace("\\u200d", "");
        usedString = usedString.replace("\\u200c", "");
        usedString = StringUtils.fromUnicodeEscapes(usedString);
        int len = titleString.length();
        for (int i = 0; i < len; i++) {
            // Each UTF-16 code unit is drawn and compared on its own.
            String ch = titleString.substring(i, i + 1);
            if (SLog.isEnabled()) {
                SLog.debug(TAG, "item = " + ch);
            }
            Bitmap bitmap2 = askBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas2 = new Canvas(bitmap2);
            Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint2.setColor(Color.rgb(0, 0, 0));
            paint2.setTextSize((int) (5 * density));
            Rect bounds2 = new Rect();
            paint2.getTextBounds(ch, 0, ch.length(), bounds2);
            int x2 = (askBitmap.getWidth() - bounds2.width()) / 2;
            int y2 = (askBitmap.getHeight() + bounds2.height()) / 2;
            canvas2.drawText(ch, x2, y2, paint2);
            // sameAs compares size, config and pixels, so equality with the blank or a reference
            // bitmap means the character added nothing of its own.
            boolean bitmap_1_s = bitmap2.sameAs(askBitmap);
            boolean bitmap_2_s = bitmap2.sameAs(bitmap);
            boolean bitmap_3_s = bitmap2.sameAs(mic1Bitmap);
            if (bitmap_1_s || bitmap_2_s || bitmap_3_s) {
                // is special singe disable text.
                // disable all text.
                bitmap2.recycle();
                return 3;
            }
            bitmap2.recycle();
        }
        len = usedString.length();
        int disableCount = 0;
        // Counts the preview characters that fail the same test instead of stopping at the first;
        // e.g. 2 failing characters out of 30 returns 2.
        for (int i = 0; i < len; i++) {
            String ch = usedString.substring(i, i + 1);
            Bitmap bitmap2 = askBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas2 = new Canvas(bitmap2);
            Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint2.setColor(Color.rgb(0, 0, 0));
            paint2.setTextSize((int) (5 * density));
            Rect bounds2 = new Rect();
            paint2.getTextBounds(ch, 0, ch.length(), bounds2);
            int x2 = (askBitmap.getWidth() - bounds2.width()) / 2;
            int y2 = (askBitmap.getHeight() + bounds2.height()) / 2;
            canvas2.drawText(ch, x2, y2, paint2);
            boolean bitmap_1_s = bitmap2.sameAs(askBitmap);
            boolean bitmap_2_s = bitmap2.sameAs(bitmap);
            boolean bitmap_3_s = bitmap2.sameAs(mic1Bitmap);
            if (bitmap_1_s || bitmap_2_s || bitmap_3_s) {
                // is special singe disable text.
                disableCount++;
                if (SLog.isEnabled()) {
                    SLog.info(TAG, "disable text = " + ch);
                }
            }
            bitmap2.recycle();
        }
        // The three reference bitmaps are recycled after all characters have been checked.
        askBitmap.recycle();
        bitmap.recycle();
        mic1Bitmap.recycle();
        return disableCount;
    }

    /**
     * Takes the text after the last File.separator in uri and appends it directly to cacheHomeDir
     * without adding a separator. For example, ("en-", "dl/files/dict.zip") gives "en-dict.zip".
     * Returns null for an empty uri, for one without a separator, or when the only separator is at
     * index 0.
     */
    public static String appendFileName(String cacheHomeDir, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        int startFileName = uri.lastIndexOf(File.separator);
        if (startFileName > 0) {
            String fileName = uri.substring(startFileName + 1);
            return cacheHomeDir + fileName;
        } else {
            return null;
        }
    }

    /**
     * Same path as resolveCachePath: the token prefixes the file name under the download folder.
     */
    public static String getUpdateFilePath(String token, String uri) {
        return resolveCachePath(token, uri);
    }

    /** Download attempts per language within the last hour. */
    private static final java.util.Map<String, java.util.List<Long>> downloadAttempts = new java.util.HashMap<>();

    /**
     * How many times the language's dictionary was requested in the last hour, before this
     * request (which is counted too). DictNormalTask gives up at 3.
     */
    public static synchronized int getDownloadTimes(Language language) {
        // Keeps a sliding one-hour window per language tag, guarded by the class lock shared with
        // resetDownloadTimes. Entries older than 3,600,000 ms are dropped, then this call is
        // recorded and the count from before it is returned. For example, attempts 70, 20 and 5
        // minutes ago give 2 and leave three entries.
        long now = System.currentTimeMillis();
        java.util.List<Long> times = downloadAttempts.get(language.tag);
        if (times == null) {
            times = new java.util.ArrayList<>();
            downloadAttempts.put(language.tag, times);
        }
        java.util.Iterator<Long> it = times.iterator();
        while (it.hasNext()) {
            if (now - it.next() > 60 * 60 * 1000L) {
                it.remove();
            }
        }
        int before = times.size();
        times.add(now);
        return before;
    }

    /** Forgets the attempts of a language (after a successful install). */
    public static synchronized void resetDownloadTimes(String tag) {
        // Dropping the whole list makes the next getDownloadTimes call for this tag return 0.
        downloadAttempts.remove(tag);
    }

    /**
     * Prefixes the file name taken from uri with filekey and resolves it under the download
     * folder; null when appendFileName yields null.
     */
    public static String resolveCachePath(String filekey, String uri) {
        String fileName = appendFileName(filekey, uri);
        return toAbsoluteCachePath(fileName);
    }

    /**
     * Creates the download folder if needed, even when uri is empty, and returns uri resolved
     * against it as an absolute path; null or empty input gives null.
     */
    public static String toAbsoluteCachePath(String uri) {
        String result = null;
        File theDir = StoragePathProvider.Current.getDownloadDir();
        if (!theDir.exists()) {
            theDir.mkdirs();
        }

        if (!TextUtils.isEmpty(uri)) {
            File f = new File(theDir, uri);
            result = f.getAbsolutePath();
        }

        return result;
    }

    /**
     * e.g. en gives en_lstm.bin; no folder is added.
     */
    public static String lstmModelName(String lang) {
        return lang + "_lstm.bin";
    }


    /**
     * Full path of lang_c.bin inside the language folder, e.g. en_c.bin for en; the file's
     * existence is not checked.
     */
    public static String findModelFile(final String lang) {
        return FileUtils.joinPath(new String[]{
                StoragePathProvider.Current.getLangDirPath(lang),
                lang + "_c.bin"
        });
    }

    /**
     * If the current folder already holds a complete dictionary, migrateDictFiles clears the
     * legacy leftovers and true is returned. Otherwise only zh, zhTW, zhHK, ko and ja try to move
     * their legacy sgim_ files into the language folder. True comes back only when findDictDir
     * then finds the folder complete; every other case returns false.
     */
    public static boolean restoreDict(String lang) throws java.io.IOException {
        boolean result = false;

        File dictDir = findDictDir(lang);

        if (dictDir != null && dictDir.exists() && dictDir.isDirectory()) {
            migrateDictFiles(lang);
            result = true;
        } else {
            if (lang.contentEquals("zh")
                    || lang.contentEquals("zhTW")
                    || lang.contentEquals("zhHK")
                    || lang.contentEquals("ko")
                    || lang.contentEquals("ja")) {
                File[] dictFiles = findLegacyDictFiles(lang);
                if (dictFiles != null) {
                    File newDir = StoragePathProvider.Current.getLangDir(lang);

                    if (!newDir.exists()) {
                        newDir.mkdirs();
                    }
                    for (File file : dictFiles) {
                        String fileName = file.getName();
                        file.renameTo(new File(newDir, fileName));
                    }

                    dictDir = findDictDir(lang);
                    if (dictDir != null) {
                        if (dictDir.exists()) {
                            if (dictDir.isDirectory()) {
                                result = true;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    public static void noOp() {}
}
