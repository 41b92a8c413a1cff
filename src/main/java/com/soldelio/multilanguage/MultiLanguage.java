package com.soldelio.multilanguage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.soldelio.dictionary.DictDownloader;
import com.soldelio.dictionary.DictNormalTask;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.multilanguage.model.MultiModel;
import com.soldelio.multilanguage.model.OnlineLanguageObserver;
import com.soldelio.multilanguage.storage.MultiFullStorage;
import com.soldelio.multilanguage.storage.MultiOnlineStorage;
import com.soldelio.network.StatefulResource;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.slidemodel.JSonDictSlideItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Facade over {@link MultiModel}: the language lists, the current language, dictionary downloads
 * and the per-language flags (slide support, LSTM model). All list state lives in the model; this
 * class only forwards, keeps the few flags the model has no place for, and mirrors the current
 * language as its own LiveData value (so {@link #getInstance()} can be observed).
 * Calls that read or change the model must run on the main thread, as the model asserts.
 */
public class MultiLanguage extends MutableLiveData<Language> {
    private static final String TAG = "MultiLanguage";

    /** The most languages that can be enabled at once (see MultiModel.enableLanguage). */
    public static final int MAX_ENABLED = 5;

    private static final MultiLanguage instance = new MultiLanguage();
    private static MultiModel model;

    /** The current language as last published by the model; read by PerformanceEye. */
    public Language currentLanguage;

    /** Languages that may not be removed or disabled from the list screen. */
    private static final Set<String> protectedTags = new HashSet<>();
    /** Slide (glide) support per language token, as reported by the engine. */
    private static final Map<String, Boolean> slideFeatures = new HashMap<>();
    /** Slide availability per language token, as sent by the slide config server. */
    private static final Map<String, Boolean> slideList = new HashMap<>();
    private static Boolean savedSlideSetting;
    private static final MutableLiveData<Integer> languageIdData = new MutableLiveData<>();

    /** Recommended and online (downloadable) languages, merged into the full list. */
    public static class OnlineRecommendLanguages {
        public List<Language> recommendLanguages = new ArrayList<>();
        public List<Language> onlineLanguages = new ArrayList<>();
    }

    private MultiLanguage() {
    }

    public static MultiLanguage getInstance() {
        return instance;
    }

    /**
     * Creates the model, starts loading the full language list and registers the dictionary
     * callbacks. Repeated calls do nothing. Runs on the main thread.
     */
    public static synchronized void init() {
        if (model != null) {
            return;
        }
        model = new MultiModel();
        Language.saveHook = new Runnable() {
            @Override
            public void run() {
                save();
            }
        };
        model.currentDictVersionLive = new MutableLiveData<>();
        model.currentDictVersionLive.setValue(-1);
        protectedTags.add(GlobalConfiguration.getDefaultLanguage());
        model.getFullLanguageList();
        model.registerDictCallback();
        model.currentLanguageLive.observeForever(new Observer<Language>() {
            @Override
            public void onChanged(@Nullable Language language) {
                instance.currentLanguage = language;
                instance.setValue(language);
                if (language != null) {
                    languageIdData.setValue(language.tag.hashCode());
                    if (language.installed != null && model.currentDictVersionLive != null) {
                        Integer currentVersion = model.currentDictVersionLive.getValue();
                        if (currentVersion == null || currentVersion != language.installed.version) {
                            model.currentDictVersionLive.setValue(language.installed.version);
                        }
                    }
                }
            }
        });
    }

    public static MultiModel getModel() {
        return model;
    }

    // ---------------------------------------------------------------- live data

    public static LiveData<Language> currentLanguageData() {
        ensureInit();
        return model.currentLanguageLive;
    }

    public static LiveData<Language> getLanguageLiveData() {
        return currentLanguageData();
    }

    /** The dictionary version of the current language; -1 when none is loaded. */
    public static LiveData<Integer> dictionaryIndexData() {
        ensureInit();
        return model.currentDictVersionLive;
    }

    public static LiveData<Integer> getLanguageIdData() {
        return languageIdData;
    }

    /** Enabled (checked) languages, in keyboard order. */
    public static LiveData<List<Language>> getLanguagesLiveData() {
        ensureInit();
        return model.getEnabledLanguageList();
    }

    public static LiveData<List<Language>> getLanguages() {
        return getLanguagesLiveData();
    }

    public static LiveData<List<Language>> getLanguageList() {
        return getLanguagesLiveData();
    }

    public static LiveData<List<Language>> getCheckedLanguages() {
        return getLanguagesLiveData();
    }

    public static LiveData<List<Language>> getInstalledLanguages() {
        ensureInit();
        return model.getInstalledLanguagesLive();
    }

    /** Starts the online list request on the first call; the merge is done by OnlineLanguageObserver. */
    public static LiveData<OnlineRecommendLanguages> getOnlineRecommendLanguages() {
        ensureInit();
        if (model.onlineRecommendLive == null) {
            model.onlineRecommendLive = new MutableLiveData<>();
            MultiOnlineStorage.getInstance().getOnlineLanguageList().observeForever(new OnlineLanguageObserver(model));
        }
        return model.onlineRecommendLive;
    }

    public static LiveData<StatefulResource<Object>> getDownloadState(String token) {
        ensureInit();
        return model.getDictStatusLive(token);
    }

    // ---------------------------------------------------------------- current language

    public static Language getCurrentLanguage() {
        return model == null ? null : model.getCurrentLanguage();
    }

    public static Language getCurrent() {
        return getCurrentLanguage();
    }

    public static Language getActiveLanguage() {
        return getCurrentLanguage();
    }

    public static String getCurrentLanguageToken() {
        Language language = getCurrentLanguage();
        return language != null ? language.tag : MultiFullStorage.getCurrentLanguageToken();
    }

    public static String getCurrentLanguageTag() {
        return getCurrentLanguageToken();
    }

    public static String getCurrentLanguageCode() {
        Language language = getCurrentLanguage();
        return language != null ? language.languageCode : splitCode(getCurrentLanguageToken());
    }

    public static String getCurrentLanguageName() {
        Language language = getCurrentLanguage();
        return language != null ? language.name : "";
    }

    /** File name of the current language's dictionary, or "" when none is installed. */
    public static String getCurrentDictName() {
        Language language = getCurrentLanguage();
        if (language == null || language.installed == null || language.installed.layoutId == null) {
            return "";
        }
        return language.installed.layoutId;
    }

    /** The app's UI language code, e.g. "en". */
    public static String getUiLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The default (built-in) language, used when the current one disappears. */
    public static String getFallbackLanguage() {
        return GlobalConfiguration.getDefaultLanguage();
    }

    public static void setCurrentLanguage(Language language) {
        if (language != null) {
            switchLanguage(language.tag);
        }
    }

    public static void setCurrentLanguage(String token) {
        switchLanguage(token);
    }

    /** Makes an enabled language current. False when the token is unknown or not enabled. */
    public static boolean switchLanguage(String token) {
        if (model == null || token == null) {
            return false;
        }
        boolean switched = model.selectLanguage(token);
        if (switched) {
            SettingMgr.getInstance().setString(SettingField.CURRENT_LANGUAGE_TOKEN, token);
        }
        return switched;
    }

    public static boolean selectLanguage(String token) {
        return switchLanguage(token);
    }

    public static boolean activateLanguage(String token) {
        return switchLanguage(token);
    }

    // ---------------------------------------------------------------- lookups

    public static Language getLanguage(String token) {
        if (model == null || token == null) {
            return null;
        }
        return model.getLanguage(token);
    }

    /** Like getLanguage, but also matches the token ignoring case. */
    public static Language findLanguage(String token) {
        Language language = getLanguage(token);
        if (language != null || model == null || token == null) {
            return language;
        }
        for (Language l : model.languagesByToken.values()) {
            if (l.tag.equalsIgnoreCase(token)) {
                return l;
            }
        }
        return null;
    }

    public static boolean isSupportedLanguage(String token) {
        return getLanguage(token) != null;
    }

    public static boolean isNotInstalled(String token) {
        Language language = getLanguage(token);
        return language == null || language.installed == null || !language.installed.hasDefaultLayout;
    }

    /** True when the language has no dictionary on the device yet. */
    public static boolean needsDownload(String token) {
        Language language = getLanguage(token);
        return language != null && (language.installed == null || !language.installed.hasDefaultLayout);
    }

    /** True when the language is known and its dictionary is installed, so the engine can serve it. */
    public static boolean hasFullSupport(String token) {
        Language language = getLanguage(token);
        return language != null && language.installed != null && language.installed.hasDefaultLayout;
    }

    /**
     * True when the language cannot be typed with the engine: unknown, not installed, or without
     * a loaded dictionary. With startDownload, a missing dictionary is requested.
     */
    public static boolean isModelMissing(Language language, boolean startDownload) {
        if (language == null) {
            return true;
        }
        boolean missing = language.installed == null || !language.installed.hasDefaultLayout;
        if (missing && startDownload && language.download != null) {
            downloadLanguage(language);
        }
        return missing;
    }

    /**
     * True when the installed dictionary is older than the one offered for download and the
     * installed one is unusable (no dictionary). With startDownload the update is requested.
     */
    public static boolean needsForceUpdate(Language language, boolean startDownload) {
        if (language == null || language.installed == null || language.download == null) {
            return false;
        }
        boolean needs = !language.installed.hasDefaultLayout && language.download.version > language.installed.version;
        if (needs && startDownload) {
            downloadLanguage(language);
        }
        return needs;
    }

    public static boolean hasMultipleLanguages() {
        List<Language> enabled = model == null ? null : model.enabledLanguages;
        return enabled != null && enabled.size() > 1;
    }

    public static Set<String> getProtectedTags() {
        return Collections.unmodifiableSet(protectedTags);
    }

    /** Tags of all installed languages. */
    public static List<String> getLanguageTokens() {
        List<String> result = new ArrayList<>();
        if (model != null && model.installedLanguages != null) {
            for (Language l : model.installedLanguages) {
                result.add(l.tag);
            }
        }
        return result;
    }

    /** Tags of the enabled languages. */
    public static List<String> getEnabledLanguages() {
        List<String> result = new ArrayList<>();
        if (model != null && model.enabledLanguages != null) {
            for (Language l : model.enabledLanguages) {
                result.add(l.tag);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- enable, install, remove

    public static boolean enableLanguage(Language language) {
        return enableLanguage(language, true);
    }

    public static boolean enableLanguage(Language language, boolean enable) {
        return model != null && language != null && model.enableLanguage(language, enable);
    }

    /** The list screen's check box: enable or disable; false when refused (limit of 1..5). */
    public static boolean setChecked(Language language, boolean checked) {
        if (language == null) {
            return false;
        }
        if (!checked && protectedTags.contains(language.tag) && getEnabledLanguages().size() <= 1) {
            return false;
        }
        return enableLanguage(language, checked);
    }

    /** Engine switch for a language (the auto-correct / dictionary engine of the language). */
    public static boolean setDefaultLayout(Language language, boolean enable) {
        return model != null && language != null && model.enableLanguageEngine(language, enable);
    }

    /**
     * The auto-correct switch of a language (installed.lstmAllowedFlag, which the quick settings
     * grid and the input session read); its prediction engine stays as it is.
     */
    public static void setAutoCorrect(Language language, boolean enable) {
        if (model == null || language == null || language.installed == null) {
            return;
        }
        language.installed.lstmAllowedFlag = enable;
        model.updateInstalledLanguage(language, true);
    }

    /** Picks the keyboard layout of a language; the keyboard reloads through the current-language live. */
    public static void setKeyboardLayout(Language language, String layout) {
        if (language == null || language.installed == null || layout == null) {
            return;
        }
        language.installed.layoutKey = language.layoutIds.containsKey(layout) ? language.layoutIds.get(layout) : layout;
        model.updateInstalledLanguage(language, true);
        if (language == getCurrentLanguage()) {
            model.currentLanguageLive.setValue(language);
        }
    }

    public static void setLanguageType(Language language, String type) {
        setKeyboardLayout(language, type);
    }

    public static void addInstalledLanguage(Language language) {
        if (model != null && language != null) {
            model.addInstalledLanguage(language);
        }
    }

    /** Records the md5 and size of a newly unpacked dictionary. Returns whether the md5 was unchanged. */
    public static boolean updateInstalledInfo(Language language, String md5, int count) {
        if (language == null || language.installed == null) {
            return false;
        }
        boolean same = md5 != null && md5.equals(language.installed.md5);
        language.installed.md5 = md5;
        language.installed.count = count;
        return same;
    }

    public static void notifyLanguageUpdated(Language language, boolean adjust) {
        if (model != null && language != null) {
            model.updateInstalledLanguage(language, adjust);
            if (language == getCurrentLanguage()) {
                model.currentLanguageLive.setValue(language);
            }
        }
    }

    /** A language just installed: enable it (within the limit) and publish the lists. */
    public static void notifyLanguageAdded(Language language, boolean enable) {
        if (model == null || language == null) {
            return;
        }
        if (enable && !language.isPending()) {
            model.enableLanguage(language, true);
        }
        model.markInstalledChanged();
    }

    /** Loads a freshly installed dictionary into the engine: the language becomes ready. */
    public static boolean applyLanguage(Language language, boolean enable) {
        if (model == null || language == null) {
            return false;
        }
        if (language.installed == null) {
            return false;
        }
        language.installed.hasDefaultLayout = true;
        language.installed.loadDescriptor();
        notifyLanguageUpdated(language, true);
        if (enable && !language.isPending()) {
            model.enableLanguage(language, true);
        }
        return true;
    }

    /** Downloads and installs a language's dictionary. Progress and outcome come on the returned live. */
    public static LiveData<StatefulResource<Object>> installLanguage(Language language) {
        ensureInit();
        MutableLiveData<StatefulResource<Object>> live = model.getDictStatusLive(language.tag);
        downloadLanguage(language);
        return live;
    }

    public static LiveData<StatefulResource<Object>> updateLanguage(Language language) {
        return installLanguage(language);
    }

    public static void downloadLanguage(Language language) {
        if (language == null) {
            return;
        }
        DictDownloader downloader = DictDownloader.getInstance();
        if (!downloader.isDownloading(language.tag)) {
            downloader.download(new DictNormalTask(language, downloader));
        }
    }

    public static void startDownload(String token) {
        downloadLanguage(getLanguage(token));
    }

    /** Makes the language current once it is ready; downloads it otherwise. */
    public static void loadLanguage(String token) {
        Language language = getLanguage(token);
        if (language == null) {
            return;
        }
        if (needsDownload(token)) {
            downloadLanguage(language);
        } else {
            if (!language.isPending()) {
                enableLanguage(language, true);
            }
            switchLanguage(token);
        }
    }

    /** Disables and forgets an installed language; the current one moves to another enabled language. */
    public static void removeLanguage(Language language) {
        if (model == null || language == null || protectedTags.contains(language.tag)) {
            return;
        }
        if (language.isPending()) {
            if (!model.enableLanguage(language, false)) {
                return;
            }
        }
        model.installedLanguages.remove(language);
        model.fullLanguageMap.remove(language.tag);
        language.installed = null;
        language.state = language.download != null ? 1 : 0;
        model.markInstalledChanged();
        if (language == getCurrentLanguage()) {
            model.selectDefaultLanguage(language);
        }
    }

    /** Saves the installed list (called when a language's flags change in place). */
    public static void save() {
        if (model == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                model.markInstalledChanged();
            }
        });
    }

    // ---------------------------------------------------------------- LSTM model

    public static void updateLstm(String token, int version, String md5, boolean enabled) {
        Language language = getLanguage(token);
        if (language == null || language.installed == null) {
            return;
        }
        String path = language.installed.lstmPath;
        language.installed.lstmMd5 = md5;
        model.updateDictInfo(token, version, path, enabled);
    }

    public static void removeLstm(String token) {
        Language language = getLanguage(token);
        if (language == null || language.installed == null) {
            return;
        }
        language.installed.setLstmInfo(-1, null, false, false);
        model.updateInstalledLanguage(language, true);
    }

    // ---------------------------------------------------------------- slide (glide) typing

    public static void setSlideFeature(String token, boolean supported) {
        slideFeatures.put(token, supported);
    }

    public static void updateSlideList(List<JSonDictSlideItem> items) {
        if (items == null) {
            return;
        }
        for (JSonDictSlideItem item : items) {
            slideList.put(item.getLanguageToken(), item.isSlideAvailable());
        }
    }

    /** True when the engine reported slide support for the current language's dictionary. */
    public static boolean isSlideSupported() {
        Boolean supported = slideFeatures.get(getCurrentLanguageToken());
        return supported != null && supported;
    }

    /** True when the slide config server lists the current language as slide-capable. */
    public static boolean isSlideModelReady() {
        Boolean available = slideList.get(getCurrentLanguageToken());
        return available != null && available;
    }

    public static boolean isSlideDictReady() {
        return isSlideSupported();
    }

    /** Turns the slide setting back on after a language without slide support was left. */
    public static void restoreSlideFeature() {
        if (savedSlideSetting != null && isSlideSupported()) {
            SettingMgr.getInstance().setValue(SettingField.SLIDE, String.valueOf(savedSlideSetting));
            savedSlideSetting = null;
        }
    }

    public static void onInputFinished() {
        if (!isSlideSupported() && savedSlideSetting == null) {
            savedSlideSetting = SettingMgr.getInstance().getBoolean(SettingField.SLIDE);
        }
    }

    public static void onSessionClosed() {
        save();
    }

    // ---------------------------------------------------------------- helpers

    private static void ensureInit() {
        if (model == null) {
            init();
        }
    }

    private static String splitCode(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        int i = 0;
        while (i < tag.length() && !Character.isUpperCase(tag.charAt(i))) {
            i++;
        }
        return tag.substring(0, i);
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    static void log(String message) {
        Log.d(TAG, message);
    }
}
