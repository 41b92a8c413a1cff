/*
 * Loads the keyboard's language catalogue and the user's installed languages, and refreshes the
 * catalogue from a server. getFullLanguageList creates a FullLanguageListResource. Its loadFromDb,
 * on the FILE thread, unpacks dictionaries and reads the catalogue from the cached file or else
 * the bundled asset. It then takes the installed list from its own file, from legacy settings or
 * from the built-in dictionaries, and posts a FullLanguageInfo. The network side sends the stored
 * catalogue version, and processResponse writes the returned catalogue to the cache file for the
 * next disk load. The version field is shared: the two catalogue loaders set it and
 * createFullLanguageListRequest sends it, so its value depends on which load ran before the
 * request.
 */
package com.soldelio.multilanguage.storage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.athena.AthenaHelper;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictConstants;
import com.soldelio.dictionary.DictContext;
import com.soldelio.dictionary.DictionaryInfo;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.multilanguage.InstalledLanguage;
import com.soldelio.multilanguage.Language;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soldelio.common.Athena;
import soldelio.keyboard.MultiLanguage;

public class MultiFullStorage {

    public static final String TAG = "MultiFullStorage";
    /**
     * Created when the class initialises, so the constructor's storage-path setup has run before
     * any static method of this class executes.
     */
    static final MultiFullStorage INSTANCE = new MultiFullStorage();
    /**
     * Directory under the app's files dir that holds the cached catalogue and the
     * installed-language file. It is static so the static save and directory methods can use it,
     * and it is set by the single instance's constructor.
     */
    private static String storageDir;

    private MultiFullStorage() {
        if (storageDir == null) {
            storageDir = IMEApplication.getAppContext().getFilesDir() + File.separator + "multi_language";
        }
    }

    public static MultiFullStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Catalogue version sent with each server request; it stays 0 until a catalogue load sets it
     * from a record's total field.
     */
    private int version = 0;

    /**
     * Each call builds a fresh FullLanguageListResource and returns that resource's result
     * LiveData, so no result object is shared between calls.
     */
    public final LiveData<StatefulResource<FullLanguageInfo>> getFullLanguageList() {
        FullLanguageListResource fullLanguageListResource = new FullLanguageListResource();
        return fullLanguageListResource.getResult();
    }

    /**
     * Unpacks the bundled dictionary archive into the storage root when DictContext reports no
     * dictionary ready. DictConstants.disabled is held true during the unzip and cleared
     * afterwards. If it is already true on entry, the method returns at once and leaves it set.
     */
    public static void initDictionaries() {
        DictionaryUtils.ensureStorageDirs();

        if (DictConstants.disabled) {
            return;
        }

        if (!DictContext.isDictReady()) {
            DictConstants.disabled = true;
            File cacheDir = StoragePathProvider.Current.getRootDir();
            long beginTime = System.currentTimeMillis();
            if (SLog.isLogEnabled()) {
                SLog.i("UnzipDict", "Copy built in english dict to dictionary folder.");
            }
            DictContext.unzipDictionary(IMEApplication.getAppContext(),
                    "dictionary/dict.zip",
                    cacheDir.getAbsolutePath(), true);
            if (SLog.isLogEnabled()) {
                SLog.d("Performence", "DictContext init costs " +
                        Long.toString(System.currentTimeMillis() - beginTime) + "ms");
            }
        }

        DictConstants.disabled = false;
    }

    /**
     * Fills the caller's map from the cached catalogue file and returns that same map. A missing
     * file or a parse error leaves the map as it was, because parsing finishes before any entry is
     * put. A code repeated in the file keeps its last entry.
     */
    final HashMap<String, Language> loadFullLanguageFromDisk(HashMap<String, Language> languageMap) {
        File fullLanguageListCache = new File(storageDir, "all_languages.protostr");
        if (fullLanguageListCache.exists()) {
            InputStream localFile = null;

            try {
                localFile = new FileInputStream(fullLanguageListCache);
                MultiLanguage.AllLanguage record = MultiLanguage.AllLanguage.parseFrom(localFile);
                Iterator<MultiLanguage.Language> iterator = record.languages.iterator();

                while (iterator.hasNext()) {
                    MultiLanguage.Language multiLanguage = iterator.next();
                    languageMap.put(multiLanguage.code, new Language(multiLanguage));
                }

                // The cached version is adopted only if it is positive and at least one language
                // was read. Otherwise version keeps its previous value, 0 at start.
                // The list version is kept in the total field.
                if (record != null && record.total > 0 && languageMap.size() > 0) {
                    version = record.total;
                }
            } catch (IOException error) {
                if (SLog.isLogEnabled()) {
                    SLog.d(TAG, "Failed to load multi_language_file, err = " + error.getMessage());
                }
            } finally {
                StreamUtil.closeQuietly(localFile);
            }
        }

        return languageMap;
    }

    /**
     * Fallback catalogue from the bundled asset; it fills and returns the caller's map. Unlike the
     * disk loader, it adopts record.total as the version unconditionally. If the map is still
     * empty afterwards, it throws a RuntimeException carrying the I/O message, or only the message
     * prefix when the asset parsed but listed no languages.
     */
    final HashMap<String, Language> loadFullLanguageFromAsset(HashMap<String, Language> languageMap) {
        InputStream inputStream = null;
        String errorMsg = "getFullLanguageFromAsset:error is ";
        try {
            final AssetManager assetManager = IMEApplication.getAppContext().getAssets();
            String fileName = "multi_language" + File.separator + "all_languages.protostr";
            inputStream = assetManager.open(fileName);
            MultiLanguage.AllLanguage record = MultiLanguage.AllLanguage.parseFrom(inputStream);
            for (MultiLanguage.Language multiLanguage : record.languages) {
                languageMap.put(multiLanguage.code, new Language(multiLanguage));
            }
            this.version = record.total;
        } catch (IOException e) {
            errorMsg = "getFullLanguageFromAsset:error is " + e.getMessage();
            if (SLog.isLogEnabled()) {
                SLog.d(TAG, "Failed to load built-in multi_language_file, err = " + e.getMessage());
            }
        } finally {
            StreamUtil.closeQuietly(inputStream);
        }
        if (languageMap.isEmpty()) {
            throw new RuntimeException(errorMsg);
        }
        return languageMap;
    }

    /**
     * Builds the installed list from the built-in dictionary table; it is used when no saved or
     * rebuilt entry matched the catalogue. Each built-in code found in the catalogue gets an
     * InstalledLanguage marked builtin that replaces the language's installed record. Codes
     * missing from the catalogue are appended to the error text. An empty result throws from the
     * finally block, and that throw also replaces any exception raised in the try.
     */
    private static List<Language> buildInstalledListFromBuiltin(
            @NonNull HashMap<String, Language> languageMap) {
        List<Language> installedLanguages = new ArrayList<>();
        String errorMsg = "getInstalledListFromBuiltin:error is ";
        try {
            final boolean dictReady = DictContext.isDictReady();
            Map<String, DictionaryInfo> builtinInfoMap = GlobalConfiguration.getBuiltinLocalDictionaryInfo();
            if(builtinInfoMap.size() > 0) {
                for (Map.Entry<String, DictionaryInfo> entry : builtinInfoMap.entrySet()) {
                    Language lang = languageMap.get(entry.getKey());
                    if (lang != null) {
                        InstalledLanguage installedLang;
                        // With dictionaries ready, the entry points at the code's dictionary
                        // subdirectory and the dictionary's version and passes true for all four
                        // flags. Otherwise it has no path, version -1, and false in the second and
                        // fourth flags.
                        if (dictReady) {
                            installedLang = new InstalledLanguage(lang.tag, lang.languageCode,
                                    lang.name, lang.region, lang.getScriptType().code, lang.defaultLayout,
                                    StoragePathProvider.Current.getSubDirPath(entry.getKey()), entry.getValue().version, true, true,
                                    true, true
                            );
                        } else {
                            installedLang = new InstalledLanguage(lang.tag, lang.languageCode,
                                    lang.name, lang.region, lang.getScriptType().code, lang.defaultLayout,
                                    null, -1, true, false,
                                    true, false
                            );
                        }
                        // loadFromDb runs initDictionaries before reaching this point, so
                        // dictReady is read after any unzip, and descriptors are loaded only when
                        // the dictionary files were reported ready.
                        if (dictReady) {
                            installedLang.loadDescriptor();
                        }
                        installedLang.builtin = true;
                        lang.replaceInstalled(installedLang);

                        installedLanguages.add(lang);
                    } else {
                        errorMsg += "language cannot found in fullLans:" + entry.getKey();
                    }
                }
            } else {
                errorMsg = "getInstalledListFromBuiltin:error is " + "GlobalConfig: getBuiltinLocalDictionaryInfo empty";
            }

        } finally {
            if (installedLanguages.isEmpty()) {
                throw new RuntimeException(errorMsg);
            }
        }
        return installedLanguages;
    }

    /**
     * Chooses by tag, ignoring case: the saved token first, then the configured default, then the
     * list's first element. It returns null only for a null or empty list. The loops do not stop
     * at a match, so with duplicate tags the last one wins. Example with tags [en, fr, de]: a
     * token of "FR" gives fr; token "it" with default "de" gives de; token "it" with default "pt"
     * gives en.
     */
    private static Language pickCurrentLanguage(List<Language> languages) {
        String currentToken = getCurrentLanguageToken();

        String defaultToken = GlobalConfiguration.getDefaultLanguage();
        Language currentLanguage = null;
        if (languages != null && languages.size() > 0) {
            for (Language language : languages) {
                if (language.tag.equalsIgnoreCase(currentToken)) {
                    currentLanguage = language;
                }
            }

            if (currentLanguage == null) {
                for (Language language : languages) {
                    if (language.tag.equalsIgnoreCase(defaultToken)) {
                        currentLanguage = language;
                    }
                }
            }

            if (currentLanguage == null) {
                currentLanguage = languages.get(0);
            }
        }
        return currentLanguage;
    }

    public static String getCurrentLanguageToken() {
        // Prefer LANGUAGE_APPLY, then CURRENT_LANGUAGE_TOKEN, then the configured default
        String current = SettingMgr.getInstance().getString(SettingField.LANGUAGE_APPLY);
        // A stored value that is empty or equal to its setting's default counts as unset. For
        // instance, LANGUAGE_APPLY holding its default falls through to CURRENT_LANGUAGE_TOKEN,
        // and if that is unset as well the configured default language is returned.
        if (TextUtils.isEmpty(current) || SettingField.LANGUAGE_APPLY.defaultValue.equals(current)) {
            current = SettingMgr.getInstance().getString(SettingField.CURRENT_LANGUAGE_TOKEN);
            if (TextUtils.isEmpty(current) || SettingField.CURRENT_LANGUAGE_TOKEN.defaultValue.equals(current)) {
                current = GlobalConfiguration.getDefaultLanguage();
            }
        }
        return current;
    }

    @WorkerThread
    private static void ensureStorageDir() {
        File storageDirFile = new File(storageDir);

        try {
            storageDirFile.mkdirs();
        } catch (SecurityException error) {
            if (SLog.isDebugEnabled()) {
                SLog.d(TAG, "Failed to create multi_language dir, err =" + error.getMessage());
            }
        }
    }

    /**
     * Plugs the catalogue load and refresh into NetworkBoundResourceEx: loadFromDb supplies the
     * local result, createCall issues the server request, processResponse stores the reply in the
     * cache file, and onFetchFailed only logs.
     */
    private final class FullLanguageListResource extends NetworkBoundResourceEx {
        public FullLanguageListResource() {

        }

        @Override
        protected final boolean shouldFetch(@Nullable Object data) {
            return true;
        }

        @Override
        protected final void onFetchFailed() {
            if (SLog.isLogEnabled()) {
                SLog.d(TAG, "onFetchFailed, failed to fetch remote full language list");
            }
        }

        @Override
        protected final LiveData<Response<Athena.Enc>> createCall() {
            return createFullLanguageListRequest();
        }

        /**
         * Decodes the server envelope. If the envelope's first downstream carries data, that data
         * is parsed as a catalogue and stored as the file loadFullLanguageFromDisk reads. Later
         * downstream entries are ignored. Every path returns null, and parse or write errors are
         * only logged.
         */
        @Override
        protected final Object processResponse(Object response) {
            Athena.Enc enc = (Athena.Enc) response;
            if (SLog.isDebugEnabled()) {
                SLog.v(TAG, "updateFullLanguageList, remote response.");
            }

            Athena.DownStreamBody body = AthenaHelper.decodeDownStream(enc);
            if (body != null) {
                if (SLog.isDebugEnabled()) {
                    SLog.v(TAG, "updateFullLanguageList, body = " + body);
                }

                if (body.getDownStreamsCount() > 0) {
                    Athena.DownStream downStream = body.getFirstDownStream();
                    if (downStream.data_ != null) {
                        // The directory is made before the temp file is opened, since the first
                        // fetch can arrive before anything else has been saved.
                        ensureStorageDir();
                        MultiLanguage.AllLanguage allLanguage = null;
                        OutputStream out = null;
                        try {
                            // The server's list carries its version in the total field.
                            // this.version only changes after loadFullLanguageFromDisk reads the
                            // cache back.
                            allLanguage = MultiLanguage.AllLanguage.parseFrom(downStream.data_);
                            File cacheFile = new File(storageDir, "all_languages.protostr");
                            File tempFile = new File(storageDir, "all_languages.protostrtemp");
                            // Write to a temp file first, then move it over the cache
                            out = new FileOutputStream(tempFile);
                            allLanguage.writeTo(out);
                            // If the rename succeeds, the temp file no longer exists. If it fails,
                            // the previous cache file stays in place and the delete call targets
                            // the leftover temp file.
                            tempFile.renameTo(cacheFile);
                            FileUtils.delete(tempFile);
                        } catch (IOException error) {
                            if (SLog.isLogEnabled()) {
                                SLog.d(TAG, "Failed to load full_language_list, err = " + error.getMessage());
                            }
                        } finally {
                            StreamUtil.closeQuietly(out);
                        }
                    }
                }
            }
            return null;
        }

        /**
         * With loadFromDisk false, the cached value passed in is posted back unchanged. With it
         * true, the whole load runs as a task on the FILE thread and the result is posted from
         * there, so the returned LiveData has no value until that task finishes.
         */
        @Override
        protected final LiveData loadFromDb(boolean loadFromDisk, @Nullable Object cached) {
            final FullLanguageInfo info = (FullLanguageInfo) cached;
            final MutableLiveData data = new MutableLiveData();
            if (loadFromDisk) {
                IMEThread.postWithTimeout(IMEThread.ID.FILE, new Runnable() {
                    public void run() {
                        // Dictionaries are unpacked first because the built-in fallback further
                        // down checks whether they are ready.
                        MultiFullStorage.initDictionaries();
                        HashMap<String, Language> languageMap = new HashMap<>();

                        // Catalogue source order is the cached server copy, then the bundled
                        // asset. The asset loader throws if both yield nothing, which ends this
                        // task before anything is posted.
                        languageMap = loadFullLanguageFromDisk(languageMap);
                        if (languageMap == null || languageMap.size() == 0) {
                            languageMap = loadFullLanguageFromAsset(languageMap);
                        }

                        HashMap fullLanguageMap;
                        if (languageMap != null && languageMap.size() > 0) {
                            if (SLog.isDebugEnabled()) {
                                Iterator entryIterator = languageMap.entrySet().iterator();

                                while (entryIterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry) entryIterator.next();
                                    SLog.v(TAG, "FullLanuage: " + (String) entry.getKey() + ", " +
                                            ((Language) entry.getValue()).tag + ", " + ((Language) entry.getValue()).name);
                                }
                            }

                            List<Language> installedLanguages = new ArrayList<>();
                            // Installed-list source order is the saved installed file (migrated if
                            // old), then entries rebuilt from legacy settings, then the built-in
                            // dictionaries. Saved entries are matched to catalogue languages by
                            // languageCode; an entry with no catalogue language is logged and
                            // dropped. Built-in codes go through replaceInstalled, all others
                            // through attachInstalled.
                            List<InstalledLanguage> localInstalled = INSTANCE.loadInstalledLanguages(languageMap);
                            if (localInstalled != null && localInstalled.size() > 0) {
                                Iterator installedLangIterator = localInstalled.iterator();

                                while (installedLangIterator.hasNext()) {
                                    InstalledLanguage installedLang = (InstalledLanguage) installedLangIterator.next();
                                    Language lang = languageMap.get(installedLang.languageCode);
                                    if (lang != null) {
                                        if (GlobalConfiguration.isBuiltinLanguage(installedLang.languageCode)) {
                                            lang.replaceInstalled(installedLang);
                                        } else {
                                            lang.attachInstalled(installedLang);
                                        }
                                        installedLanguages.add(lang);
                                    } else if (SLog.isLogEnabled()) {
                                        SLog.d(TAG, "Skip install language duo to non-exist language = " + installedLang.languageCode);
                                    }
                                }
                            }

                            // The built-in table supplies the list only when no saved entry
                            // matched the catalogue, and that call throws instead of returning an
                            // empty list.
                            if (installedLanguages.isEmpty()) {
                                installedLanguages = MultiFullStorage.buildInstalledListFromBuiltin(languageMap);
                            }

                            // Enabled languages are the installed ones whose isPending() is true,
                            // kept in installed order.
                            List<Language> enableLanguages = new ArrayList<>();
                            if (installedLanguages != null) {
                                for (Language language : installedLanguages) {
                                    if (language.isPending()) {
                                        enableLanguages.add(language);
                                    }
                                }
                            }

                            // The current language comes from the enabled list, and from the
                            // installed list only when no language is enabled, since
                            // pickCurrentLanguage returns null only for an empty list.
                            Language currentLanguage = MultiFullStorage.pickCurrentLanguage(enableLanguages);
                            if (currentLanguage == null) {
                                currentLanguage = MultiFullStorage.pickCurrentLanguage(installedLanguages);
                            }
                            fullLanguageMap = languageMap;
                            data.postValue(new FullLanguageInfo(fullLanguageMap, installedLanguages, enableLanguages, currentLanguage));
                        } else {
                            data.postValue(null);
                        }
                    }
                }, "MultiLanguageStorage:loadFullLanguageListFromDisk", 19000L, 7000L);
            } else {
                data.postValue(info);
            }

            return data;
        }
    }

    /**
     * Builds a request for the "all_languages" command at the current catalogue version. It sends
     * an encoded body through the cached Volley queue and parses the reply as Athena.Enc. Any
     * exception while building the request is logged, and the method then returns null.
     */
    private LiveData<Response<Athena.Enc>> createFullLanguageListRequest() {
        LiveData fullLanguageListCall = null;

        try {
            Context ctx = IMEApplication.getAppContext();

            String url = AthenaHelper.buildInfo(ctx);
            byte[] cmdBytes = AthenaHelper.encodeUpStream("all_languages", version);
            if (SLog.isDebugEnabled()) {
                SLog.v(TAG, "createFullLanguageListRequest post request");
            }

            fullLanguageListCall = RequestUtil.protobufResourceWithBody(url, cmdBytes, Volley.getCachedQueue(ctx), Athena.Enc.parser());
        } catch (Exception error) {
            if (SLog.isDebugEnabled()) {
                SLog.d(TAG, "createFullLanguageListRequest failed with err = " + error.getMessage());
            }
        }

        return fullLanguageListCall;
    }

    /**
     * Reads the saved installed-language file and migrates it from the format version kept in its
     * status field. If the file is absent, it rebuilds entries from legacy settings instead.
     * Either way, a changed or rebuilt list is written back on the FILE thread without waiting. It
     * returns null only when there is no file and nothing could be rebuilt; a read error is logged
     * and returns the list built so far.
     */
    final List<InstalledLanguage> loadInstalledLanguages(HashMap<String, Language> languageMap) {
        List<InstalledLanguage> installedLanguages = new ArrayList<>();
        File installedLanguagesFile = new File(storageDir, "installed_languages.protostr");
        if (installedLanguagesFile.exists()) {
            InputStream localFile = null;
            try {
                localFile = new FileInputStream(installedLanguagesFile);
                MultiLanguage.AllInstalledLanguage allInstalledLanguage =
                        MultiLanguage.AllInstalledLanguage.parseFrom(localFile);
                for (MultiLanguage.InstalledLanguage installedLanguage :
                        allInstalledLanguage.languages) {
                    InstalledLanguage language = new InstalledLanguage(installedLanguage);
                    // Descriptors are loaded only for entries flagged hasDefaultLayout, the same
                    // flag that decides whether saveInstalledLanguages writes the url slot.
                    if (language.hasDefaultLayout) {
                        language.loadDescriptor();
                    }
                    installedLanguages.add(language);
                    if (SLog.isLogEnabled()) {
                        SLog.v(MultiFullStorage.TAG, language.languageCode + " - " + "enable lstm: " + language.lstmEnabled);
                    }
                }
                // Migration works on the list in place and may replace or remove elements before
                // the list is saved and returned.
                boolean modified = migrateInstalledLanguages(installedLanguages,
                        allInstalledLanguage.status, languageMap);
                if (modified) {
                    IMEThread.post(IMEThread.ID.FILE, new Runnable() {
                        @Override
                        public void run() {
                            MultiFullStorage.saveInstalledLanguages(installedLanguages);
                        }
                    }, "MultiLanguageStorage:getInstalledLanguageList:saveInstalledLanguageInternal_1");
                }
            } catch (IOException error) {
                if (SLog.isLogEnabled()) {
                    SLog.d(TAG, "Failed to load keyboard_version_file, err = " + error.getMessage());
                }
            } finally {
                StreamUtil.closeQuietly(localFile);
            }
        } else {
            boolean filled = fillInstalledLanguages(installedLanguages, languageMap);
            if (filled) {
                IMEThread.post(IMEThread.ID.FILE, new Runnable() {
                    @Override
                    public void run() {
                        MultiFullStorage.saveInstalledLanguages(installedLanguages);
                    }
                }, "MultiLanguageStorage:getInstalledLanguageList:saveInstalledLanguageInternal_2");
            }
            if (!filled) {
                return null;
            }
        }

        return installedLanguages;
    }

    @WorkerThread
    public static boolean saveInstalledLanguages(List<InstalledLanguage> installedLanguages) {
        SLog.v(TAG, "saveInstalledLanguageInternal " + installedLanguages);
        ensureStorageDir();
        File installedLanguagesFile = new File(storageDir, "installed_languages.protostr");

        OutputStream localFile = null;
        try {
            localFile = new FileOutputStream(installedLanguagesFile);
            MultiLanguage.AllInstalledLanguage.Builder allInstalledLanguageBuilder =
                    MultiLanguage.AllInstalledLanguage.newBuilder();
            for (InstalledLanguage installedLanguage : installedLanguages) {
                // The same slots the InstalledLanguage(message) constructor reads back.
                MultiLanguage.InstalledLanguage.Builder builder =
                        MultiLanguage.InstalledLanguage.newBuilder()
                                .setCode(nonNull(installedLanguage.languageCode))
                                .setInstalled(installedLanguage.lstmPending)
                                .setName(nonNull(installedLanguage.layoutKey))
                                .setVersion(installedLanguage.version)
                                .setSelected(installedLanguage.hasDefaultLayout)
                                .setEnabled(installedLanguage.lstmAllowed)
                                .setHidden(installedLanguage.lstmAllowedFlag)
                                .setOrder(installedLanguage.lstmVersion)
                                .setIconUrl(nonNull(installedLanguage.lstmPath))
                                .setBuiltIn(installedLanguage.lstmLoaded)
                                .setPremium(installedLanguage.lstmEnabled)
                                .setDeprecated(installedLanguage.dirty);
                // The url slot is filled only for entries with hasDefaultLayout; migration step 0
                // clears layoutId for the other entries.
                if (installedLanguage.hasDefaultLayout) {
                    builder.setUrl(nonNull(installedLanguage.layoutId));
                }
                allInstalledLanguageBuilder.addLanguage(builder.build());
            }
            allInstalledLanguageBuilder.markComplete();
            allInstalledLanguageBuilder.build().writeTo(localFile);
        } catch (IOException error) {
            if (SLog.isLogEnabled()) {
                SLog.d(TAG, "Failed to save installed language file, err = " + error.getMessage());
            }
            return false;
        } finally {
            StreamUtil.closeQuietly(localFile);
        }
        return true;
    }

    /**
     * Rebuilds installed entries from settings used before the installed file existed. One entry
     * is made for each code in CURRENT_KEYBOARD_LAYOUT that the catalogue knows. It uses that
     * code's layout, its local dictionary if one is recorded, its VALID_KEYBOARDS engine flag and
     * its auto-correction config. Entries are appended to the caller's list, and the result tells
     * whether that list ends non-empty.
     */
    private static boolean fillInstalledLanguages(List<InstalledLanguage> installedLanguages,
                                           HashMap<String, Language> languageMap) {
        String validKeyboardStr = SettingMgr.getInstance().getString(SettingField.VALID_KEYBOARDS);
        HashMap<String, Boolean> validKeyboardsMap = new HashMap<>();
        // VALID_KEYBOARDS is first read as a JSON array of objects with key and engine fields; a
        // value equal to the setting's default is not parsed at all.
        if (!StringUtils.contentEquals(validKeyboardStr, SettingField.VALID_KEYBOARDS.defaultValue)) {
            try {
                JSONArray keyboards = new JSONArray(validKeyboardStr);
                if (keyboards.length() > 0) {
                    for (int i = 0; i < keyboards.length(); ++i) {
                        JSONObject keyboard = keyboards.getJSONObject(i);
                        validKeyboardsMap.put(keyboard.getString("key"), keyboard.getBoolean("engine"));
                    }
                }
            } catch (JSONException jsonError) {
                // Older format: "key=value" pairs separated by ';'
                String[] pairs = validKeyboardStr.split(";");

                for (String pair : pairs) {
                    String[] parts = pair.split("=");
                    if (parts.length == 2) {
                        validKeyboardsMap.put(parts[0], true);
                    }
                }
            }
        }

        String keyboardLayout = SettingMgr.getInstance().getString(SettingField.CURRENT_KEYBOARD_LAYOUT);
        Map keyboardLayoutsMap = new HashMap();
        if (!StringUtils.contentEquals(keyboardLayout, SettingField.CURRENT_KEYBOARD_LAYOUT.defaultValue)) {
            // The layout setting holds code=layout pairs joined by ';'. For example,
            // "en=qwerty;fr=azerty" maps en to qwerty and fr to azerty, and a pair without exactly
            // one '=' is dropped.
            String[] layoutPairs = keyboardLayout.split(";");

            for (String layoutPair : layoutPairs) {
                String[] parts = layoutPair.split("=");
                if (parts.length == 2) {
                    keyboardLayoutsMap.put(parts[0], parts[1]);
                }
            }
        }

        Map<String, DictionaryInfo> dictInfoMap = loadLocalDictInfo();

        Map<String, Integer> autoCorrectionMap = loadLanguageConfigs();

        for (Map.Entry<String, String> kb : ((Set<Map.Entry>) keyboardLayoutsMap.entrySet())) {
            Language language = languageMap.get(kb.getKey());
            if (language != null) {
                // A code missing from VALID_KEYBOARDS gives false for both engine flags; a present
                // code gives true and then its stored value.
                Boolean engine = validKeyboardsMap.get(kb.getKey());
                DictionaryInfo dictionaryInfo = dictInfoMap.get(kb.getKey());
                Integer autoCorrection = autoCorrectionMap.get(kb.getKey());

                // The dictionary path and version go in the seventh and eighth arguments, the
                // slots migrateInstalledLanguages fills from layoutId and version. Without a
                // recorded dictionary, the path is empty and the version is -1. The eleventh
                // argument is false only for a config value of exactly 0: "fr=0" gives false,
                // while an absent value or "fr=2" gives true.
                InstalledLanguage  installedLanguage = new InstalledLanguage(kb.getKey(),
                        language.languageCode, language.name, language.region, language.getScriptType().code, kb.getValue(),
                        dictionaryInfo != null ? StoragePathProvider.Current.getSubDirPath(kb.getKey()) : "",
                        dictionaryInfo != null ? dictionaryInfo.version : -1,
                        engine != null, engine != null ? engine : false,
                        autoCorrection != null && autoCorrection == 0 ? false : true, true

                );
                installedLanguage.loadDescriptor();
                installedLanguages.add(installedLanguage);
            }
        }

        return installedLanguages.isEmpty()? false: true;
    }

    // Upgrades entries saved by older file versions, one version step at a time.
    private static boolean migrateInstalledLanguages(List<InstalledLanguage> installedLanguages, int version, HashMap<String, Language> languageMap) {
        boolean modified = false;

        // Steps run from the file's version up to 1. Version 0 runs steps 0 and 1, version 1 runs
        // step 1 only, and version 2 or above runs no step and returns false.
        label66:
        for (int step = version; step <= 1; ++step) {
            // Entries without a default layout lose their version (set to -1) and their layoutId.
            // Entries with one take their version and dictionary path from the recorded dictionary
            // info, if any, and their lstmAllowedFlag from the language config, false only for a
            // value of 0. Every entry visited sets modified, so a version-0 file with entries is
            // saved back.
            if (step == 0) {
                Map<String, DictionaryInfo> v0DictInfoMap = loadLocalDictInfo();
                Map<String, Integer> v0configs = loadLanguageConfigs();
                Iterator languageIterator = installedLanguages.iterator();

                while (true) {
                    InstalledLanguage installedLanguage;
                    while (languageIterator.hasNext()) {
                        installedLanguage = (InstalledLanguage) languageIterator.next();
                        if (!installedLanguage.hasDefaultLayout) {
                            installedLanguage.version = -1;
                            installedLanguage.layoutId = null;
                        } else {
                            DictionaryInfo dictionaryInfo = v0DictInfoMap.get(installedLanguage.languageCode);
                            if (dictionaryInfo != null) {
                                installedLanguage.version = dictionaryInfo.version;
                                installedLanguage.layoutId = StoragePathProvider.Current.getSubDirPath(installedLanguage.languageCode);
                            }


                            Integer autoCorrection = v0configs.get(installedLanguage.languageCode);
                            installedLanguage.lstmAllowedFlag = autoCorrection != null && autoCorrection == 0 ? false : true;
                        }
                        modified = true;
                    }
                    // Reached once the iterator is exhausted; it moves on to the next step.
                    continue label66;
                }
            } else if (step == 1) {
                // The do-while skips entries that already have a layoutName, region and script.
                // Each other entry is rebuilt from its catalogue language, keeping its own layout,
                // dictionary, flag, LSTM, dirty and builtin values, and is set back in place. An
                // entry whose code is not in the catalogue is removed from the list.
                ListIterator languageIterator = installedLanguages.listIterator();

                while (true) {
                    while (true) {
                        InstalledLanguage oldLanguage;
                        Language fullLanguage;
                        do {
                            if (!languageIterator.hasNext()) {
                                // Leaving through the label ends step 1 once every entry has been
                                // checked.
                                continue label66;

                            }

                            oldLanguage = (InstalledLanguage) languageIterator.next();
                        } while (!TextUtils.isEmpty(oldLanguage.layoutName) && !TextUtils.isEmpty(oldLanguage.region) && !TextUtils.isEmpty(oldLanguage.script));

                        fullLanguage = languageMap.get(oldLanguage.languageCode);
                        if (fullLanguage != null) {
                            InstalledLanguage newLanguage = new InstalledLanguage(oldLanguage.languageCode, fullLanguage.languageCode, fullLanguage.name, fullLanguage.region, fullLanguage.getScriptType().code, oldLanguage.layoutKey, oldLanguage.layoutId, oldLanguage.version, oldLanguage.lstmPending, oldLanguage.lstmAllowed, oldLanguage.lstmAllowedFlag, oldLanguage.hasDefaultLayout);
                            if (newLanguage.hasDefaultLayout) {
                                newLanguage.loadDescriptor();
                            }

                            newLanguage.setLstmInfo(oldLanguage.lstmVersion, oldLanguage.lstmPath, oldLanguage.lstmLoaded, oldLanguage.lstmEnabled);
                            newLanguage.dirty = oldLanguage.dirty;
                            newLanguage.builtin = oldLanguage.builtin;
                            languageIterator.set(newLanguage);
                        } else {
                            languageIterator.remove();
                        }
                    }
                }
            }
        }

        return modified;
    }

    /**
     * Reads a preference of ';'-separated Base64 items, each a Java-serialized DictionaryInfo, and
     * maps them by tag. Any item that fails to decode, deserialize or cast is printed and skipped,
     * so one bad item does not drop the rest. A later item with the same tag replaces an earlier
     * one.
     */
    private static Map<String, DictionaryInfo> loadLocalDictInfo() {
        Map<String, DictionaryInfo> dictionaryInfoMap = new HashMap();
        String prefValue = SharedPreferencesDefault.getInstance().getString("prefs_key_local_dict_info", "");
        if (!TextUtils.isEmpty(prefValue)) {
            String[] items = prefValue.split(";");
            int count = items.length;

            for (int i = 0; i < count; ++i) {
                String item = items[i];

                try {
                    ObjectInputStream objectStream = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(item, Base64.NO_WRAP)));
                    Object object = objectStream.readObject();
                    objectStream.close();
                    DictionaryInfo dictionaryInfo = DictionaryInfo.class.cast(object);
                    dictionaryInfoMap.put(dictionaryInfo.tag, dictionaryInfo);
                } catch (ClassNotFoundException classError) {
                    ThrowableExtension.printStackTrace(classError);
                } catch (IOException ioError) {
                    ThrowableExtension.printStackTrace(ioError);
                } catch (Exception error) {
                    ThrowableExtension.printStackTrace(error);
                }
            }
        }

        return dictionaryInfoMap;
    }

    /**
     * Parses LANGUAGE_CONFIGS as code=integer pairs joined by ';', and treats the literal text
     * "null" as no setting. Only the first two '=' parts are used, so "en=1=x" maps en to 1, and a
     * non-numeric value such as "en=on" is logged and skipped.
     */
    private static Map<String, Integer> loadLanguageConfigs() {
        Map<String, Integer> configMap = new HashMap();
        String configStr = SettingMgr.getInstance().getString(SettingField.LANGUAGE_CONFIGS);
        if (configStr != null && !configStr.equals("null")) {
            String[] entries = configStr.split(";");
            int count = entries.length;

            for (int i = 0; i < count; ++i) {
                String entry = entries[i];
                String[] configItem = entry.split("=");
                if (configItem.length >= 2) {
                    try {
                        configMap.put(configItem[0], Integer.parseInt(configItem[1]));
                    } catch (NumberFormatException error) {
                        if (SLog.isDebugEnabled()) {
                            SLog.d(TAG, "Failed to load auto_correct setting for lang = " + configItem[0] + ", err = " + error.getMessage());
                        }
                    }
                }
            }
        }
        return configMap;
    }



    /**
     * Turns null into an empty string for the string slots written by saveInstalledLanguages.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
