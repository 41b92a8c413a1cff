/*
 * Keeps the keyboard's language state in plain fields mirrored into LiveData: the full map by
 * token, the installed and enabled lists, the current language and per-token dictionary download
 * status. The first getFullLanguageList call, on the main thread, subscribes to stored data. A
 * LOADING result with data fills the maps and lists, sets the current language and applies bundled
 * dictionaries; only then are observers attached for later installed-list and enabled-list
 * changes. Enable, engine and dictionary updates change a Language's installed info in place and
 * republish the installed list. Reads before loading are reported through checkFullListInited, not
 * blocked.
 */
package com.soldelio.multilanguage.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.bugly.crashreport.CrashReport;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictDownloader;
import com.soldelio.dictionary.DictionaryInfo;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.multilanguage.InstalledLanguage;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.multilanguage.storage.FullLanguageInfo;
import com.soldelio.multilanguage.storage.MultiFullStorage;
import com.soldelio.network.LoadingProgress;
import com.soldelio.network.StatefulResource;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.slidemodel.SlideDownloader;
import com.soldelio.thread.IMEThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MultiModel extends AppLifetime {

    public static final String TAG = "MultiModel";

    /**
     * Created lazily by the first getFullLanguageList call; once it is non-null, later calls skip
     * subscribing again.
     */
    public MutableLiveData<Map<String, Language>> fullLanguageMapLive;

    /**
     * Installed language list
     */
    public MutableLiveData<List<Language>> installedLanguagesLive = new MutableLiveData<>();
    /**
     * enabled languages info
     */
    public MutableLiveData<List<Language>> enabledLanguagesLive;

    /**
     * online recommend languages info
     */
    public MutableLiveData<MultiLanguage.OnlineRecommendLanguages> onlineRecommendLive;

    /**
     * This class never assigns it, yet CurrentDictVersionObserver reads and posts to it, so it
     * must be set before that observer receives a language.
     */
    public MutableLiveData<Integer> currentDictVersionLive;
    public final MutableLiveData<Language> currentLanguageLive = new MutableLiveData<>();

    /**
     * Tokens tested with StringUtils.containsString in the dictionary callbacks to gate onSuccess,
     * onFailure and onProgress; the other callbacks publish for any token.
     */
    public String[] cjkTokens = {"zh","zhTW","zhHK","ja","ko"};

    /**
     * languages by token
     */
    public ConcurrentHashMap<String,Language> languagesByToken = new ConcurrentHashMap<>();

    /**
     * Currently updated installed languages, and saved for further usage
     */
    public volatile List<Language> installedLanguages = new ArrayList<>();
    /**
     * Replaced as a whole when the full list loads, keyed by tag and built from the installed
     * list; getLanguage consults it before languagesByToken.
     */
    public volatile Map<String,Language> fullLanguageMap = new HashMap<>();

    /**
     * currently enabled languages
     */
    public volatile List<Language> enabledLanguages = new ArrayList<>();

    // reference set for detect whether full lan list been inited;
    private boolean fullListInited = false;

    // true until the full language list has been loaded; installed list changes are ignored meanwhile.
    boolean initializing = true;

    private boolean installedChanged = false;

    /**
     * One LiveData per dictionary token, created on first request by getDictStatusLive and kept
     * afterwards; the entries are written with setValue, so this map is used from the main thread.
     */
    private Map<String, MutableLiveData<StatefulResource<Object>>> dictStatusLives = new HashMap<>();

    // whether the dict download callback has been registered
    private boolean dictCallbackRegistered = false;

    public final Map<String, Boolean> languageFlags = new HashMap<>();

    /** time the full language list request started, reported when the list is used before it is inited */
    private long initStartTime;

    /**
     * Reports a caught exception to the crash reporter instead of throwing, so callers carry on
     * with whatever the maps hold; the start time in the message is 0 if getFullLanguageList was
     * never called.
     */
    public final void checkFullListInited(String methodName) {
        if (!fullListInited) {
            CrashReport.postCatchedException(new MultiFullLanListUninitedException("Full lans list not inited before call " + methodName
                    + ", cur time is" + System.currentTimeMillis() + ", init start time is " + initStartTime));
        }
    }

    @MainThread
    public final LiveData<Map<String,Language>> getFullLanguageList() {
        LifecycleUtils.assertMainThread("getFullLanguageList");
        // Only the first call builds the request; later calls return the same LiveData, whether it
        // has been filled yet or not.
        if (fullLanguageMapLive == null) {
            fullLanguageMapLive = new MutableLiveData<>();
            if (SLog.isDebugEnabled()) SLog.debug(TAG, "getFullLanguageList new Request");


            // the observer stays attached until the source finishes loading.
            final LiveData<StatefulResource<FullLanguageInfo>> source = MultiFullStorage.getInstance().getFullLanguageList();
            initStartTime = System.currentTimeMillis();
            // observeForever has no lifecycle owner, so the observer has to detach itself, which
            // it does on SUCCESS or ERROR.
            source.observeForever(new Observer<StatefulResource<FullLanguageInfo>>() {
                @Override
                public void onChanged(@Nullable StatefulResource<FullLanguageInfo> resource) {
                    if (resource == null) {
                        if (SLog.isEnabled()) SLog.warn(TAG, "getFullLanguageList.onChanged with null");
                        return;
                    }

                    // Only a LOADING emission that carries data runs the setup below; SUCCESS and
                    // ERROR only detach the observer, so a source that never emits LOADING with
                    // data leaves the model uninitialised, with initializing still true.
                    if (resource.status == StatefulResource.Status.LOADING && resource.data != null) {
                        FullLanguageInfo info = resource.data;
                        fullListInited = true; // flag we have got full list
                        languagesByToken.clear();
                        languagesByToken.putAll(info.languageMap);
                        // The published map is the languagesByToken instance itself, so observers
                        // see later changes to it without a new notification.
                        fullLanguageMapLive.setValue(languagesByToken);

                        // send init installed language list to ui
                        installedLanguages.addAll(info.installedLanguages);
                        // installedLanguages is appended to, not replaced, and the LiveData
                        // receives that same list object, which later methods mutate in place.
                        installedLanguagesLive.setValue(installedLanguages);

                        // rebuild the installed language map with fresh installed infos
                        List<Language> languageList = installedLanguages;
                        // Each installed Language gets a new InstalledLanguage built from its own
                        // fields, and the same Language objects are put into the new map, so
                        // fullLanguageMap shares its entries with installedLanguages.
                        if (languageList != null && languageList.size() > 0) {
                            Map<String, Language> ret = new HashMap<>();
                            if (languageList != null && languageList.size() > 0) {
                                for (Language l : languageList) {
                                    InstalledLanguage ins;
                                    // A language with download info and an installed sortIndex of
                                    // -1 gets download.region and download.version in the
                                    // constructor slots that otherwise take installed.layoutId and
                                    // installed.version.
                                    if (l.download != null && (l.installed.version == -1)) {
                                        ins = new InstalledLanguage(l.tag, l.languageCode, l.name, l.region, l.getScriptType().code,
                                                l.defaultLayout, l.download.region, l.download.version,
                                                l.installed.lstmPending, l.installed.lstmAllowed, l
                                                .installed.lstmAllowedFlag,l.installed.hasDefaultLayout);
                                    } else {
                                        ins = new InstalledLanguage(l.tag, l.languageCode, l.name, l.region, l.getScriptType().code,
                                                l.defaultLayout, l.installed.layoutId, l.installed.version
                                                , l.installed.lstmPending, l.installed.lstmAllowed, l
                                                .installed.lstmAllowedFlag,l.installed.hasDefaultLayout);
                                    }

                                    // Values the constructor does not take are copied here before
                                    // the new object is passed to attachInstalled.
                                    ins.layoutKey = l.installed.layoutKey;
                                    ins.descriptor = l.installed.descriptor;
                                    ins.setLstmInfo(l.installed.lstmVersion, l.installed.lstmPath
                                            , l.installed.lstmLoaded, l.installed.lstmEnabled);
                                    ins.dirty = l.installed.dirty;
                                    l.attachInstalled(ins);
                                    ret.put(l.tag, l);
                                }
                            }
                            fullLanguageMap = ret;
                        }

                        // attach init enabled language list to model and send to ui
                        enabledLanguages = new ArrayList<>();
                        enabledLanguages.addAll(info.enabledLanguages);
                        getEnabledLanguageList().setValue(enabledLanguages);

                        // setCurrentLanguage dereferences its argument, so the stored current
                        // language must be non-null here.
                        setCurrentLanguage(info.currentLanguage);

                        // Runs after the current language is set, so onDictAvailable's re-emit of
                        // currentLanguageLive can fire for it.
                        applyDictInfos(info.languageMap);

                        // observe updates on the installed language list
                        getInstalledLanguagesLive().observe(MultiModel.this, newList -> {
                            if (initializing) {
                                return;
                            }

                            // A null or empty list is ignored, keeping the previous
                            // installedLanguages.
                            if (newList != null && newList.size() != 0) {

                                SLog.debug(TAG, "onInstalledList onChanged " + newList.size() + " current List " + installedLanguages.size());
                                // Copied so the field no longer aliases the emitted list.
                                installedLanguages = new ArrayList<>(newList);

                                SlideDownloader.checkSlideConfig(true);

                                // save the installed list on the file thread.
                                final List<Language> toSave = new ArrayList<>(installedLanguages);
                                IMEThread.post(IMEThread.ID.FILE, new Runnable() {
                                    @Override
                                    public void run() {
                                        MultiFullStorage.getInstance();
                                        // A copy taken when the task was posted is saved.
                                        SLog.debug(MultiFullStorage.TAG, "saveInstalledLanguageList " + toSave);
                                        // Languages without installed info are skipped, so the
                                        // saved list can be shorter than the snapshot.
                                        List<InstalledLanguage> saved = new ArrayList<>(toSave.size());
                                        for (Language language : toSave) {
                                            if (language.installed != null) {
                                                saved.add(language.installed);
                                            }
                                        }
                                        MultiFullStorage.saveInstalledLanguages(saved);
                                    }
                                }, "updateFullLanguageList:saveInstalledList");

                                // select pending languages for keyboard.
                                List<Language> pendingList = new ArrayList<>();
                                if (newList != null) {
                                    for (Language lan : newList) {
                                        if (lan.isPending()) {
                                            pendingList.add(lan);
                                        }
                                    }
                                }
                                // The enabled list is rebuilt from each installed language's
                                // pending flag, in installed-list order, and publishing it also
                                // reaches the enabled-list observer, which replaces
                                // enabledLanguages.
                                enabledLanguagesLive.setValue(pendingList);

                                // change current language when current language is disable.
                                if(!selectLanguage(MultiFullStorage.getInstance().getCurrentLanguageToken())){
                                    // Reached when the stored current token is unknown or its
                                    // language is no longer pending; the device language is tried
                                    // first, then the first enabled one.
                                    selectDefaultLanguage(null);
                                }
                            }
                        });

                        // observe on enabled language list maintenance
                        getEnabledLanguageList().observe(MultiModel.this, new Observer<List<Language>>() {
                            @Override
                            public void onChanged(@Nullable List<Language> languages) {
                                // Keeps the field and the LiveData on the same list, which
                                // enableLanguage then mutates in place.
                                enabledLanguages = languages;
                            }
                        });

                        // check for update on enabled language's layout.
                        SlideDownloader.checkSlideConfig(true);

                        // Cleared last, so the installed-list observer ignores every emission made
                        // during the steps above, including the replay on attach.
                        initializing = false;
                    }

                    // A terminal status detaches the observer; a LOADING emission without data is
                    // waited out.
                    if (resource.status == StatefulResource.Status.SUCCESS
                            || resource.status == StatefulResource.Status.ERROR) {
                        source.removeObserver(this);
                    }
                }
            });
        }

        return fullLanguageMapLive;
    }

    @MainThread
    public final LiveData<List<Language>> getInstalledLanguagesLive() {
        LifecycleUtils.assertMainThread("getInstalledLanguageListLive");
        return installedLanguagesLive;
    }

    @MainThread
    public final MutableLiveData<List<Language>> getEnabledLanguageList() {
        LifecycleUtils.assertMainThread("getEnabledLanguageList");
        // Created lazily; enableLanguage and selectDefaultLanguage read enabledLanguagesLive
        // directly, so they rely on this having run, as getFullLanguageList's setup does.
        if (enabledLanguagesLive == null) {
            enabledLanguagesLive = new MutableLiveData<>();
        }
        return enabledLanguagesLive;
    }

    /**
     * Replaces the installed entry whose tag matches l's, ignoring case, stores adjust in
     * installedChanged and republishes the list. With no match nothing is replaced but the list is
     * still republished; an empty installed list skips all of it.
     */
    public final void updateInstalledLanguage(Language l, boolean adjust) {
        if (installedLanguagesLive == null) {
            return;
        }

        if (installedLanguages != null && installedLanguages.size() > 0) {
            Language target = null;
            for (Language lan : installedLanguages) {
                if (lan.tag.equalsIgnoreCase(l.tag)) {
                    target = lan;

                    int targetIndex = installedLanguages.indexOf(target);
                    if (targetIndex >= 0 && installedLanguages.size() > targetIndex) {
                        // List.set leaves the list's structure unchanged, so replacing during this
                        // for-each does not throw ConcurrentModificationException on an ArrayList.
                        installedLanguages.set(targetIndex, l);
                    }
                }
            }

            installedChanged = adjust;

            installedLanguagesLive.setValue(installedLanguages);
        }
    }

    /**
     * For each bundled dictionary whose token is in the full map, offers the dictionary's
     * sub-directory path and version to onDictAvailable, and only if that accepts them turns the
     * language's engine on.
     */
    private void applyDictInfos(HashMap<String, Language> languageMap) {
        Set<Map.Entry<String,DictionaryInfo>> entrySet = GlobalConfiguration.getDictionaryInfos().entrySet();
        for (Map.Entry<String,DictionaryInfo> entry : entrySet) {
            Language language = languageMap.get(entry.getKey());
            if (language != null) {
                if (onDictAvailable(language, StoragePathProvider.Current.getSubDirPath(entry.getKey()), entry.getValue().version)) {

                    enableLanguageEngine(language,true);
                }
            }
        }
    }

    /**
     * Publishes synchronously, so this must run on the main thread, and stores the tag as the
     * applied-language setting; a null language throws.
     */
    private void setCurrentLanguage(Language lan) {
        currentLanguageLive.setValue(lan);

        String tag = lan.tag;
        SettingMgr.getInstance().setString(SettingField.LANGUAGE_APPLY, tag);
    }

    @MainThread
    public final boolean selectLanguage(String languageToken) {
        LifecycleUtils.assertMainThread("getFullLanguageList");
        // Succeeds only for a known token whose language is pending; otherwise the current
        // language stays unchanged and false tells the caller to pick another.
        Language information = findLanguageByToken(languageToken);
        if (information != null && information.isPending()) {
            this.setCurrentLanguage(information);
            return true;
        }
        return false;
    }

    private Language findLanguageByToken(String languageToken) {
        checkFullListInited("getLanguageByToken");
        return languagesByToken.get(languageToken);
    }

    /**
     * Return the current language
     */
    public final Language getCurrentLanguage() {
        checkFullListInited("getCurrentLanguageInfo");
        // Null until the full list has loaded and a current language was set.
        return currentLanguageLive == null ? null : currentLanguageLive.getValue();
    }

    /** Get language info by token */
    public final Language getLanguage(@NonNull String token) {
        checkFullListInited("getByToken");
        // An entry in fullLanguageMap, built from the installed list, wins over languagesByToken
        // when both hold the token.
        if (fullLanguageMap != null && fullLanguageMap.containsKey(token)) {
            return fullLanguageMap.get(token);
        }

        return languagesByToken.get(token);
    }

    public final MutableLiveData<StatefulResource<Object>> getDictStatusLive(String token) {
        // Every caller and every later callback for the same token shares one LiveData instance.
        if (dictStatusLives.containsKey(token)) {
            return dictStatusLives.get(token);
        } else {
            MutableLiveData<StatefulResource<Object>> liveData = new MutableLiveData<>();
            dictStatusLives.put(token, liveData);
            return liveData;
        }
    }


    public final void registerDictCallback() {
        // The flag limits registration to once per model, so the downloader never gets this
        // callback twice from it.
        if (!dictCallbackRegistered) {
            DictDownloader.getInstance().addCallback(new DictDownloader.DictCallback() {
                @Override
                public final void onStart(String token) {
                    MutableLiveData<StatefulResource<Object>> liveData = getDictStatusLive(token);
                    liveData.setValue(StatefulResource.cancel("cancel"));

                }

                @Override
                public final void onSuccess(String token,Object object) {
                    // On success, a matching token is also made the current language unless the
                    // keyboard is in compact mode.
                    if (StringUtils.containsString(token,cjkTokens)) {
                        KeyboardViewModel viewModel = SoldelioIme.getViewModel(KeyboardViewModel.class);
                        Boolean isCompact = null;
                        if (viewModel!=null) {
                            isCompact = viewModel.isCompactMode.getValue();
                        }
                        // A missing view model or an unset mode counts as not compact.
                        if (isCompact==null || (isCompact!=null&&!isCompact.booleanValue())) {
                            selectLanguage(token);
                        }
                        MutableLiveData<StatefulResource<Object>> liveData = getDictStatusLive(token);
                        liveData.setValue(StatefulResource.success(object));
                    }
                }

                @Override
                public final void onComplete(String token,Object object) {
                    MutableLiveData<StatefulResource<Object>> liveData = getDictStatusLive(token);
                    liveData.setValue(StatefulResource.success(object));
                }

                @Override
                public final void onFailure(String token) {
                    if (StringUtils.containsString(token,cjkTokens)) {
                        MutableLiveData<StatefulResource<Object>> liveData = getDictStatusLive(token);
                        liveData.setValue(StatefulResource.errorWithData(token,null));
                    }
                }

                @Override
                public final void onProgress(final String token, final int progress) {
                    if (StringUtils.containsString(token,cjkTokens)) {
                        // Each progress report becomes a LOADING resource whose LoadingProgress
                        // carries the token and the progress value.
                        LoadingProgress loadingProgress = new LoadingProgress();
                        loadingProgress.message = token;
                        loadingProgress.progress = progress;
                        MutableLiveData<StatefulResource<Object>> liveData = getDictStatusLive(token);
                        liveData.setValue(StatefulResource.loadingWithData(loadingProgress));
                    }
                }

                @Override
                public final void onStatusChanged(final String token, final int status) {
                    // Status codes go into the progress field, so observers see a status change as
                    // a LOADING resource whose progress is the raw status.
                    LoadingProgress loadingProgress = new LoadingProgress();
                    loadingProgress.message = token;
                    loadingProgress.progress = status;
                    MutableLiveData<StatefulResource<Object>> liveData = getDictStatusLive(token);
                    liveData.setValue(StatefulResource.loadingWithData(loadingProgress));
                }

                @Override
                public final void onCancel(final String token) {
                    MutableLiveData<StatefulResource<Object>> liveData = getDictStatusLive(token);
                    liveData.setValue(StatefulResource.disable(token));
                }

                @Override
                public final void onPause(final String token) {
                    MutableLiveData<StatefulResource<Object>> liveData = getDictStatusLive(token);
                    liveData.setValue(StatefulResource.notice(token));
                }
            });
            dictCallbackRegistered = true;
        }
    }



    /**
     * Turns a language's pending flag on or off and keeps the enabled and installed lists in step.
     * It returns false with nothing changed when the flag already matches, the language has no
     * installed info, or the enabled list would exceed 5 or drop below 1: with 5 enabled, enabling
     * a sixth fails; with 1 enabled, disabling it fails.
     */
    public final boolean enableLanguage(Language language, boolean enable) {
        checkFullListInited("enableLanguage");
        if (language.isPending() == enable) {
            return false;
        }

        // The shared enabled list is mutated in place and then republished as the same object.
        final List<Language> dyn = enabledLanguages;
        if (language.installed == null || dyn == null || (enable && dyn.size() >= 5)
                || (enable == false && dyn.size() <= 1) ) {
            return false;
        }

        // update language set
        language.installed.lstmPending = enable;
        if (enable) {
            dyn.add(language);
        } else {
            dyn.remove(language);
        }

        // update enabled list live
        enabledLanguagesLive.setValue(dyn);

        // update installed
        if (!installedLanguages.contains(language)) {
            // A language not yet installed is appended; otherwise its entry is replaced and the
            // list republished with installedChanged set.
            addInstalledLanguage(language);
        } else {
            updateInstalledLanguage(language, true);
        }

        return true;
    }

    /**
     * Sets the engine-allowed flag, reloads the descriptor and republishes the installed list with
     * installedChanged set; if the language is current it is re-emitted so its observers pick up
     * the change.
     */
    public final boolean enableLanguageEngine(Language language, boolean enable) {
        checkFullListInited("enableLanguageEngine");
        // Returns false when there is no installed info, or when lstmAllowed already equals
        // enable.
        if (language.installed == null || language.installed.lstmAllowed == enable) {
            return false;
        }

        language.installed.lstmAllowed = enable;

        language.installed.loadDescriptor();

        updateInstalledLanguage(language, true);

        // An identity comparison: the re-emit happens only when this exact object is current.
        if (language == currentLanguageLive.getValue()) {
            // force update
            currentLanguageLive.setValue(language);
        }

        return true;
    }

    /**
     * Adopts a newer dictionary path and version for the language, reloads its descriptor and
     * republishes the installed list with installedChanged cleared.
     */
    public final boolean onDictAvailable(Language language, String token, int version) {
        checkFullListInited("dictAvailable");

        // Only a version newer than installed.version and below 80000000 is accepted, and a path
        // already applied is skipped. With sortIndex 5, version 7 applies, while version 5 or
        // 80000000 is rejected.
        if (language.installed == null || language.installed.version >= version || version >= 80000000 || (
                language.installed.hasDefaultLayout &&
             StringUtils.contentEquals(language.installed.layoutId, token ))) {
            return false;
        }

        // hasDefaultLayout is also the flag addInstalledLanguage checks before loading a
        // descriptor.
        language.installed.hasDefaultLayout = true;
        language.installed.layoutId = token;
        language.installed.version = version;

        language.installed.loadDescriptor();

        updateInstalledLanguage(language, false);

        if (language == currentLanguageLive.getValue()) {
            // force update
            currentLanguageLive.setValue(language);
        }
        return true;
    }

    /**
     * Appends an installed language and republishes the list; a language already present (by
     * List.contains) is ignored without republishing.
     */
    public final void addInstalledLanguage(Language lan) {
        checkFullListInited("languageInstalled");

        if (installedLanguages == null || installedLanguages.contains(lan)) {
            return;
        }

        // add to list
        installedLanguages.add(lan);

        // load descriptor when the dictionary is available.
        if (lan.installed.hasDefaultLayout) {
            // lan.installed must be non-null here; a language without installed info throws on the
            // check above.
            lan.installed.loadDescriptor();
        }

        // send to ui
        installedLanguagesLive.setValue(installedLanguages);
    }

    /**
     * Switch to the device language when it is enabled and not excepted, otherwise to the first enabled language.
     */
    public final void selectDefaultLanguage(Language except) {
        checkFullListInited("selectDefaultLanguage");
        // The device language is looked up in fullLanguageMap first, then in languagesByToken.
        Language deviceLan = getLanguage(GlobalConfiguration.getSystemLanguageToken());
        if (deviceLan != null && deviceLan != except && deviceLan.isPending()) {
            setCurrentLanguage(deviceLan);
            return;
        }

        // Falls back to the first entry of the published enabled list; with an empty or unset list
        // the current language is left as it is.
        List<Language> sizeList = enabledLanguagesLive.getValue();
        if (sizeList != null && !sizeList.isEmpty()) {
            //set current as first one.
            setCurrentLanguage(sizeList.get(0));
        }
    }

    /**
     * Records engine load details for the token's language and republishes the installed list with
     * installedChanged set; unknown tokens are ignored, and a language without installed info
     * throws.
     */
    public final void updateDictInfo(String token, int version, String path, boolean enable) {
        Language language = getLanguage(token);
        if (language != null) {
            language.installed.lstmEnabled = enable;
            language.installed.lstmLoaded = true;
            language.installed.lstmVersion = version;
            language.installed.lstmPath = path;

            updateInstalledLanguage(language, true);
        }
    }

    /**
     * Marks the installed list changed and notifies its observers.
     */
    public final void markInstalledChanged() {
        if (installedLanguagesLive == null) {
            return;
        }

        installedChanged = true;
        // The same list object is republished, so observers receive it even though no element
        // changed.
        installedLanguagesLive.setValue(installedLanguages);
    }
}
