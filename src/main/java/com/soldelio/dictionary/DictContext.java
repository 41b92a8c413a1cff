/*
 * Tracks which dictionaries are installed and prepares their files on disk. A lazily created
 * singleton holds the application context and the lists that dictionary screens fill. The nested
 * preferences helper keeps one record per installed token, and load turns those records back into
 * models. Static helpers check that every built-in dictionary can be relocated into the storage
 * root. Others unpack dictionary zips from assets or a file into per-folder subdirectories under a
 * target, skipping entries that would land outside it.
 */
package com.soldelio.dictionary;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.utilities.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DictContext {
    private static final String tag = "DictContext";
    /**
     * Created once by getInstance; volatile so the double-checked lock there publishes a fully
     * built object.
     */
    private static volatile DictContext instance = null;

    public static final String TAG = "DictContext";
    /**
     * Name of the private preferences file that DictPrefsOperation reads and writes.
     */
    private static final String PREFS = "dict_records";

    /** Application context, set by init. */
    public Context appContext;
    /** The thread loading the local dictionary list, when one runs (see DictAccessor). */
    public static Thread loadThread;
    /** Dictionaries on the device, offered by the server, and picked for update (list screens). */
    public List<DownloadDictModel> localDicts = new ArrayList<>();
    public List<DownloadDictModel> remoteDicts = new ArrayList<>();
    public List<DownloadDictModel> selectedDicts = new ArrayList<>();
    /** The installed dictionaries as models, rebuilt by load. */
    public List<DownloadDictModel> dictModels = new ArrayList<>();

    /** Installed dictionary records: token to "md5|version", kept in preferences. */
    public static final class DictPrefsOperation {
        private DictPrefsOperation() {
        }

        /**
         * Looked up on each call from the application context, so every helper works on the same
         * file.
         */
        private static SharedPreferences prefs() {
            return IMEApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        /**
         * The stored value is md5 and version joined by a bar, with a null md5 stored as empty:
         * md5 "ab12" and version 3 give "ab12|3". A null token is dropped. A second call for the
         * same token overwrites the first. apply writes asynchronously.
         */
        public static void addDict(String token, String md5, int version) {
            if (token != null) {
                prefs().edit().putString(token, (md5 == null ? "" : md5) + "|" + version).apply();
            }
        }

        /**
         * Null tokens are ignored; removing a token that has no record changes nothing.
         */
        public static void removeDict(String token) {
            if (token != null) {
                prefs().edit().remove(token).apply();
            }
        }

        /**
         * Copies every stored entry into a fresh map, turning each value to text with
         * String.valueOf, so callers can change the result without touching preferences.
         */
        public static Map<String, String> getDicts() {
            Map<String, String> out = new HashMap<>();
            for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
                out.put(e.getKey(), String.valueOf(e.getValue()));
            }
            return out;
        }
    }

    public static DictContext init() {
        return init(IMEApplication.getAppContext());
    }

    /**
     * A null context returns the singleton with appContext unchanged. Otherwise the application
     * context is preferred, so the long-lived singleton does not point at a shorter-lived context.
     */
    public static DictContext init(Context context) {
        DictContext dictContext = getInstance();
        if (context != null) {
            dictContext.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return dictContext;
    }

    /** Rebuilds localDicts and dictModels from the installed records. */
    public final synchronized void load() {
        // Builds a new list and assigns it to dictModels only once it is complete.
        List<DownloadDictModel> models = new ArrayList<>();
        for (Map.Entry<String, String> e : DictPrefsOperation.getDicts().entrySet()) {
            DownloadDictModel model = new DownloadDictModel();
            // Records hold only the token, so it fills language, name and title alike.
            model.token = e.getKey();
            model.language = e.getKey();
            model.name = e.getKey();
            model.title = e.getKey();
            // The row id is the token's hashCode as text, the same form hasDict compares against.
            model.id = Integer.toString(e.getKey().hashCode());
            // A limit of -1 keeps empty fields, so "|7" splits into "" and "7". A value with no
            // bar yields one part, leaving version at the model's default.
            String[] parts = e.getValue().split("\\|", -1);
            model.md5 = parts[0];
            if (parts.length > 1) {
                try {
                    model.version = Integer.parseInt(parts[1]);
                } catch (NumberFormatException ignored) {
                    // A version that is not a number, as in "ab|x", is recorded as -1.
                    model.version = -1;
                }
            }
            models.add(model);
        }
        dictModels = models;
        // localDicts keeps its identity and is refilled with the same model objects that
        // dictModels now holds.
        localDicts.clear();
        localDicts.addAll(models);
    }

    /** Whether an installed dictionary has this row id (Integer.toString(token.hashCode())). */
    public final boolean hasDict(String id) {
        // Hashes each stored token in turn; an id matches any token whose hashCode prints as that
        // id.
        for (String token : DictPrefsOperation.getDicts().keySet()) {
            if (Integer.toString(token.hashCode()).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Records an installed dictionary by its md5. */
    public static void addDict(String token, String md5) {
        // The version is read from the dictionary's files through DictionaryUtils at the moment of
        // recording.
        DictPrefsOperation.addDict(token, md5, DictionaryUtils.getDictVersion(token));
    }

    /** Records an installed dictionary by its version. */
    public static void addDictionary(String token, int version) {
        // The md5 is stored empty, giving a value such as "|5".
        DictPrefsOperation.addDict(token, "", version);
    }

    /** A downloaded model moves from the remote list to the local one. */
    public final synchronized void onDictionaryDownloaded(String id) {
        // If several remote models share the id, the loop keeps the last one; a null id finds
        // nothing.
        DownloadDictModel found = null;
        for (DownloadDictModel model : remoteDicts) {
            if (id != null && id.equals(model.getId())) {
                found = model;
            }
        }
        if (found != null) {
            remoteDicts.remove(found);
            // The contains check keeps a second report for the same id from adding the model
            // twice.
            if (!localDicts.contains(found)) {
                localDicts.add(found);
            }
        }
    }

    /** The built-in dictionaries are unpacked and in place. */
    public static boolean isBuiltInDictReady() {
        return isDictReady();
    }

    /** The keyboard came up: make sure the dictionary folders exist. */
    public static void onKeyboardAlive() {
        // Calls getInstance first, so the constructor has created the storage root before the
        // folders are checked.
        getInstance();
        DictionaryUtils.ensureStorageDirs();
    }

    private DictContext() {
        File rootDir = StoragePathProvider.Current.getRootDir();
        // The root is created when missing and marked readable in either case.
        if (!rootDir.exists()) {
            rootDir.mkdirs();
            rootDir.setReadable(true);
        }

        rootDir.setReadable(true);
    }

    public static boolean isDictReady() {
        // With the dictionary system switched off, no check runs and nothing on disk is touched.
        if (DictConstants.disabled) {
            return false;
        }

        boolean hasError = false;
        File rootDir = StoragePathProvider.Current.getRootDir();
        // A missing root is created but still counts as not ready, since no built-in dictionary
        // can be in it yet.
        if (!rootDir.exists()) {
            rootDir.mkdirs();
            hasError = true;
        }
        if (!hasError) {
            String[] en = GlobalConfiguration.getBuiltinDictTokens();
            // Each built-in token must relocate. The first failure stops the loop, so later tokens
            // are not tried. An empty token list reports ready.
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

    public static DictContext getInstance() {
        // The unlocked read skips the monitor once the instance exists; the locked re-read stops
        // two threads from both constructing it.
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
        // Becomes true only after a file is written, so a zip holding only directories or
        // top-level files returns false.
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
                // Directory entries are skipped; folders are created from the file paths instead.
                if (entry.isDirectory()) {
                    inputStream.closeEntry();
                    continue;
                }
                String singleDir = entry.getName();
                // Only entries with a folder part are written: "en/main.dict" under target "/r"
                // goes to "/r/en/main.dict", while a top-level "main.dict" is only logged. The
                // first separator splits the entry, so "en/a/b.dict" becomes folder "en" and file
                // "a/b.dict".
                if (singleDir.contains(File.separator)) {
                    String cateDir = singleDir.substring(0, singleDir.indexOf(File.separator));
                    File subDir = new File(targetDic, cateDir);
                    String fileName = singleDir.substring(singleDir.indexOf(File.separator) + 1);
                    File file = new File(subDir, fileName);
                    // Entries whose canonical path would fall outside the target, such as
                    // "en/../../x", are skipped and not written.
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
                    // A failed write ends the whole unpack with false; files already written stay,
                    // and finally still closes both streams.
                    if (!ZipUtils.writeToFile(inputStream, file.getAbsolutePath())) {
                        return false;
                    }
                    inputStream.closeEntry();
                    hasDir = true;
                } else if (SLog.isDebugEnabled()) {
                    SLog.debug(tag, "extract zip failed entry:" + entry + " name:" + singleDir);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from opening the source, also yields false.
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                // The raw stream is closed separately as well, which covers the case where the zip
                // wrapper was never built.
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
     * Appending the separator makes "/r/dictX" fail the prefix test against "/r/dict". Canonical
     * paths resolve ".." first. An IOException from resolving them reaches unzipDictionary's
     * catch.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
