/*
 * Singleton state behind the keyboard's emoji search, GIF search, pre-save strip and emoji
 * prediction. setSearchKey stores the key and fills emojiResultCache from the input engine's
 * suggestions, falling back to the local dictionary. requestEmojiList or requestGifList then
 * mutates the one shared searchDataModel and posts it to searchDataLiveData. refreshModelsForKey
 * keeps per-key pre-save lists in insertion order, and refreshPreSaveList merges them newest key
 * first into preSaveItems for preSaveLiveData. For prediction, loadEmojiDict loads emojiDict on
 * the IO thread, queryEmoji fills predictCache, and updatePrediction merges the phrase and word
 * results into at most eight items on predictionLiveData.
 */
package com.soldelio.keyboard.overkeyboard.search;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.IInputActionListener;
import com.soldelio.engine.StringTools;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.EmojiBoardState;
import com.soldelio.keyboard.expression.datastorage.EmojiDataMgr;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.expression.gif.model.GifListModel;
import com.soldelio.keyboard.expression.gif.model.SearchGifsObserver;
import com.soldelio.keyboard.expression.gif.storage.GifListStorage;
import com.soldelio.keyboard.expression.gif.storage.SearchGifListResource;
import com.soldelio.keyboard.search.model.ResultItemModel;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.utils.InputTypeUtils;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.unicode.RenderableChecker;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements LifecycleOwner so requestGifList can observe GIF results bound to the IME view
 * lifecycle that getLifecycle delegates to.
 */
public class SearchDataStorage implements LifecycleOwner {
    public String logTag = "OverLayoutMgr_SearchData";

    /**
     * Built lazily by getInstance; isSearching reads it without creating it, so it reports false
     * before the first getInstance call.
     */
    private static SearchDataStorage instance = null;
    // pre-save
    public final Set<String> preSavedKeys = new HashSet<>();
    /**
     * Config key read from the global_config file in doIncreaseAndCheckFresh, with maxPreSaveCount
     * as the default value.
     */
    private final String preSaveCountKey = "emoji_pre_save_count";
    // emoji search
    public String searchKey = "";
    /**
     * Both the emoji and GIF paths post the same searchDataModel object here, so an observer sees
     * whatever fields were last written to it.
     */
    public MutableLiveData<SearchDataModel> searchDataLiveData = new MutableLiveData<>();
    /**
     * Written only by refreshPreSaveList through setValue, so updates must come from the main
     * thread.
     */
    public MutableLiveData<SearchDataModel> preSaveLiveData = new MutableLiveData<>();
    public SearchDataModel searchDataModel = new SearchDataModel();
    /**
     * Search key to filtered emoji results; written by setEmojiResults and read by
     * requestEmojiList, and entries are only ever added, not removed.
     */
    private ConcurrentHashMap<String, List<EmojiResultModel>> emojiResultCache = new ConcurrentHashMap<>();
    /* key = searchkey */
    private LinkedHashMap<String, List<ResultItemModel>> cachedModelsByKey = new LinkedHashMap<>();
    /**
     * Insertion order matters: refreshModelsForKey removes and re-puts a key so it moves to the
     * end, and refreshPreSaveList walks from the end, newest key first.
     */
    public LinkedHashMap<String, List<ResultItemModel>> preSaveResultsByKey = new LinkedHashMap<>();
    /**
     * setSearchKey does nothing without a listener, while refreshModelsForKey calls it unchecked
     * when the key is in preSavedKeys, so it must be set before that call.
     */
    public IInputActionListener inputActionListener;
    private String noResultText = "no result";
    /**
     * Strings skipped without a new check by both setEmojiResults and filterEmojiKeys;
     * filterEmojiKeys also adds joiner and lone skin tone strings here, so setEmojiResults later
     * drops them too even when they render.
     */
    private List<String> unrenderableKeys = new ArrayList<>();
    /**
     * Texts of every pre-save item ever stored by refreshModelsForKey; endsWithSpecialCode
     * compares the last two chars of the input against them.
     */
    private List<String> matchedSuffixes = new ArrayList<>();
    public RenderableChecker renderableChecker = null;
    /**
     * Replaced by a new list on each setEmojiResults call that has input, so lists already stored
     * in emojiResultCache are never changed afterwards.
     */
    private List<EmojiResultModel> emojiResults = new ArrayList<>();
    /**
     * Three items built once by getSearchResultItems and then reused on every later call.
     */
    private List<ResultItemModel> defaultResultItems = new ArrayList<>();
    /**
     * The five Unicode skin tone modifiers U+1F3FB to U+1F3FF; hasJoinerOrSkinTone rejects a
     * string only when it is exactly one of them.
     */
    private List<Integer> skinToneCodePoints = new ArrayList<>(Arrays.asList(
        0x1F3FB, 0x1F3FC, 0x1F3FD, 0x1F3FE, 0x1F3FF));
    /**
     * containsSpecial tests only the first code point of a suffix against this list; it holds the
     * skin tone modifiers and U+200D among others.
     */
    private List<Integer> specialCodePoints = new ArrayList<>(Arrays.asList(0x1F3FB, 0x1F3FC, 0x1F3FD, 0x1F3FE,
        0x1F3FF, 0x1F52C, 0x1F4BC, 0x1F4BB, 0x1F393, 0x2642,
        0x2640, 0x2695, 0x2696, 0x2708, 0x200D));


    /**
     * Registers a setting listener so emojiPredictionEnabled follows later changes;
     * Boolean.parseBoolean yields false for null or any text other than "true" in any case.
     */
    public SearchDataStorage() {
        SettingMgr.getInstance().addValueChangedListener(SettingField.EMOJI_PREDICTION_ENABLE, new SettingMgr.ValueChangedListener() {
            @Override
            public void onValueChanged(Class<?> aClass, String changedValue) {
                emojiPredictionEnabled = Boolean.parseBoolean(changedValue);
            }
        });
    }

    /**
     * The second null check, inside the lock, stops a thread that waited on the lock from
     * replacing an instance another thread already made.
     */
    public static SearchDataStorage getInstance() {
        if (instance == null) {
            synchronized (SearchDataStorage.class) {
                if (instance == null) {
                    instance = new SearchDataStorage();
                }
            }
        }

        return instance;
    }

    /**
     * set search key
     *
     * @param key
     */
    public final void setSearchKey(String key) {
        if (SLog.isDebug()) {
            SLog.debug(logTag, "setSearchKey " + key);
        }

        // Stored first because the suggestion lookups below read the searchKey field, not the
        // parameter.
        setSearchString(key);
        if (inputActionListener != null) {
            String[] suggestions = inputActionListener.getSuggestions(searchKey, 50);
            if ((suggestions == null || suggestions.length == 0) && emojiDict != null) {
                // the engine has no emoji for the key: the local dictionary answers
                suggestions = emojiDict.search(searchKey, 50).toArray(new String[0]);
            }
            // An empty or null suggestion array leaves emojiResultCache as it was, so
            // requestEmojiList reports a cache miss for this key.
            setEmojiResults(suggestions, searchKey);
            // The current text is parsed as a number for EmojiDataMgr; text such as "12" passes
            // 12, while "smile" throws NumberFormatException, which is caught and only logged in
            // debug builds.
            try {
                EmojiDataMgr.getInstance().updateNumber(Integer.parseInt(inputActionListener.getCurrentText()));
            } catch (Throwable e) {
                if (SLog.isDebug()) {
                    SLog.debug(logTag, "setSearchKey Throwable " + e.getMessage());
                }
            }
        }
    }

    /**
     * set search key
     *
     * @param key key
     */
    private void setSearchString(String key) {
        if (SLog.isDebug()) {
            SLog.debug(logTag, "setSearchString searchKey " + key);
        }

        searchKey = key;
    }

    /**
     * get search key
     *
     * @return key
     */
    public final String getCurrentSearchKey() {
        if (SLog.isDebug()) {
            SLog.debug(logTag, "getCurrentSearchKey searchKey " + searchKey);
        }

        return searchKey;
    }

    /**
     * cache search result
     *
     * @param result search result
     * @param key    search key
     */
    private void setEmojiResults(String[] result, String key) {

        // Early return keeps the previous emojiResults and writes no cache entry for this key.
        if (result == null || result.length <= 0) {
            return;
        }

        emojiResults = new ArrayList<>();
        for (String resultKey : result) {
            if (SLog.isDebug()) {
                SLog.debug(logTag, "setEmojiResult key " + resultKey);
            }

            if (renderableChecker == null) {
                renderableChecker = new RenderableChecker();
            }

            // Strings that failed the render check once are skipped without checking again.
            if (unrenderableKeys.contains(resultKey)) {
                continue;
            }

            // Renderable strings still go through addEmojiResult, which drops joined sequences and
            // duplicates; failing ones are remembered in unrenderableKeys.
            if (RenderableChecker.isRenderable(resultKey)) {
                addEmojiResult(resultKey, emojiResults);
            } else {
                unrenderableKeys.add(resultKey);
            }
        }
        // emojiResults is a new list on every call, so every key in emojiResultCache keeps its own
        // results. A null or empty result returns early
        // and leaves the list and cache as they were.
        emojiResultCache.put(key, emojiResults);
    }

    /**
     * Keeps the model unless its code points contain 8205 (U+200D, the zero width joiner) or an
     * equal model is already in the list.
     */
    private static void addEmojiResult(String key, List<EmojiResultModel> emojiResults) {
        int[] codePoints = StringTools.toCodePointArray(key);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < codePoints.length; i++) {
            builder.append(String.valueOf(codePoints[i]) + ",");
        }

        EmojiResultModel resultModel = new EmojiResultModel(key);
        boolean hasJoiner = resultModel.codePoints.size() > 0 && resultModel.codePoints.
                contains(8205);

        if (!hasJoiner && !emojiResults.contains(resultModel)) {
            emojiResults.add(resultModel);
        }
    }

    /**
     * request emoji list according to searchkey
     */
    public final void requestEmojiList() {
        if (SLog.isDebug()) {
            SLog.debug(logTag, " requestEmojiList " + " key " + searchKey);
        }

        // Setting the category here makes a late GIF callback fail the currentCategory check in
        // showGifSearch, so it cannot overwrite the emoji data.
        currentCategory = "CATEGORY_EMOJI";

        // With an empty key, the emojiItems list is posted with loaded false; the category test is
        // always true because of the line above.
        if (TextUtils.isEmpty(searchKey) && TextUtils.equals(currentCategory, "CATEGORY_EMOJI")) {
            searchDataModel.keyword = "CATEGORY_EMOJI";
            searchDataModel.totalCount = 1;
            searchDataModel.category = searchKey;
            searchDataModel.results = emojiItems;
            searchDataModel.loaded = false;

            postValueSafely(searchDataLiveData, searchDataModel);
            return;
        }

        searchDataModel.keyword = "CATEGORY_EMOJI";
        searchDataModel.totalCount = 1;
        searchDataModel.category = searchKey;

        if (TextUtils.equals(currentCategory, "CATEGORY_EMOJI")) {
            // On a hit the cached models become items with the key as description and loaded true;
            // on a miss, loaded false is posted with gifList cleared and results left as they
            // were.
            if (emojiResultCache.containsKey(searchKey)) {
                searchDataModel.results = buildResultItems(searchKey, emojiResultCache.get(searchKey));
                searchDataModel.loaded = true;
                postValueSafely(searchDataLiveData, searchDataModel);
            } else {
                searchDataModel.gifList = null;
                searchDataModel.loaded = false;
                postValueSafely(searchDataLiveData, searchDataModel);
            }
        }
    }

    /**
     * Each item gets the key as description, selected true and score 0, in the cached order.
     */
    private static List<ResultItemModel> buildResultItems(String description, List<EmojiResultModel> resultModels) {
        List<ResultItemModel> resultItems = new ArrayList<>();

        for (EmojiResultModel resultModel : resultModels) {
            if (!resultItems.contains(resultModel.query)) {
                ResultItemModel resultItemModel = createResultItem(description, resultModel.query, true, 0);
                resultItems.add(resultItemModel);
            }
        }
        return resultItems;
    }

    /**
     * request gif list according to searchkey
     */
    public final void requestGifList(final int page) {
        if (SLog.isDebug()) {
            SLog.debug(logTag, " requestGifList " + page + " key " + searchKey);
        }

        // Setting the GIF category first lets showGifSearch post, and makes requestEmojiList's
        // later posts the only emoji ones.
        currentCategory = "CATEGORY_GIF";
        searchDataModel.gifList = gifItems;

        if (TextUtils.isEmpty(searchKey) && TextUtils.equals(currentCategory, "CATEGORY_GIF")) {
            searchDataModel.keyword = "CATEGORY_GIF";
            searchDataModel.totalCount = 1;
            searchDataModel.category = searchKey;
            searchDataModel.gifList = gifItems;
            searchDataModel.loaded = false;

            postValueSafely(searchDataLiveData, searchDataModel);
            return;
        }

        GifListModel gifsListModel = GifListModel.getInstance();
        String token = searchKey;
        // Must run on the main thread: LiveData.observe and the storage calls below are made here
        // directly.
        LifecycleUtils.assertMainThread("getSearchGifsList");
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("getSearchGifsList must use valid token");
        }
        // One LiveData serves every search under the same token, so the observer below filters
        // results by key and page.
        MutableLiveData<List<GifInfoModel>> result = gifsListModel.getGifsList("token_search");

        GifListStorage gifListStorage = GifListStorage.getInstance();
        LifecycleUtils.assertMainThread("getSearchList");
        // Page 1 starts a new search, so the stored search list is emptied before the resource
        // loads into it.
        if (page == 1) {
            gifListStorage.searchList.clear();
        }
        LiveData gifListResult = new SearchGifListResource(gifListStorage, token, page).asLiveData();

        // The loading flag for this page prevents a second forever-observer when the same page is
        // requested again before it finishes.
        if (!gifsListModel.isNormalGifsLoading("token_search", page)) {
            gifsListModel.setNormalGifsLoading("token_search", page, true);
            gifListResult.observeForever(new SearchGifsObserver(gifsListModel, result, page, gifListResult));
        }

        // Drops the handler of any earlier request so only the latest key and page react to result
        // changes.
        result.removeObservers(this);
        result.observe(this, new Observer<List<GifInfoModel>>() {
            @Override
            public void onChanged(@Nullable List<GifInfoModel> gifInfoModels) {
                if (SLog.isDebug()) {
                    SLog.debug(logTag, "requestGifList result " + gifInfoModels);
                }

                // A non-empty list is shown only when its first item's category matches the
                // current key, ignoring case, and its last item belongs to the requested page; for
                // example, key "cat" with page 2 ignores a list ending in page 1 items.
                if (gifInfoModels != null && gifInfoModels.size() > 0) {
                    try {
                        // only show results that belong to the current key and the requested page
                        if (searchKey.equalsIgnoreCase(gifInfoModels.get(0).category)
                                && gifInfoModels.get(gifInfoModels.size() - 1).page == page) {
                            showGifSearch(gifInfoModels, page);
                        }
                    } catch (Exception e) {
                        if (SLog.isDebug()) {
                            SLog.debug(logTag, "showGifSearch Error" + e.getMessage());
                        }
                    }
                    return;
                }

                // An empty list posts a not-loaded state through showGifSearch; a null value does
                // nothing.
                if (gifInfoModels != null) {
                    showGifSearch(null, page);
                }
            }
        });

    }

    private void showGifSearch(List<GifInfoModel> gifInfoModels, int page) {
        if (SLog.isDebug()) {
            SLog.trace(logTag);
        }

        // For GIFs, totalCount holds the page number; an identical page with the same items as the
        // last post returns without posting again.
        if (searchDataModel != null && searchDataModel.keyword == "CATEGORY_GIF"
            && searchDataModel.totalCount == page) {
            List<GifInfoModel> oldItems = searchDataModel.gifList;
            boolean theSame = false;
            // Items count as the same when the sizes match and every old item is contained in the
            // new list, by GifInfoModel equality.
            if (oldItems != null && gifInfoModels != null && oldItems.size() == gifInfoModels.size()) {
                theSame = true;
                for (GifInfoModel oldItem : oldItems) {
                    if (!gifInfoModels.contains(oldItem)) {
                        theSame = false;
                        break;
                    }
                }
            }

            if (theSame) {
                return;
            }
        }

        searchDataModel.keyword = "CATEGORY_GIF";
        searchDataModel.totalCount = page;
        searchDataModel.category = searchKey;

        // Results that arrive after the user switched to the emoji category update the model
        // fields but are not posted.
        if (TextUtils.equals(currentCategory, "CATEGORY_GIF")) {
            if (gifInfoModels != null) {
                searchDataModel.gifList = gifInfoModels;
                searchDataModel.loaded = true;

                postValueSafely(searchDataLiveData, searchDataModel);
            } else {
                // With no items, loaded false is posted and gifList keeps its previous value.
                searchDataModel.loaded = false;

                postValueSafely(searchDataLiveData, searchDataModel);
            }
        }
    }

    /**
     * Null means not read yet; isEmojiPredictionEnabled loads it once, and the constructor's
     * listener overwrites it on each setting change.
     */
    protected Boolean emojiPredictionEnabled;

    public final boolean isEmojiPredictionEnabled() {
        if (emojiPredictionEnabled == null) {
            emojiPredictionEnabled = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.EMOJI_PREDICTION_ENABLE));

        }

        return emojiPredictionEnabled;
    }

    /**
     * Returns false for a null editor and for password, visible password, e-mail, web e-mail and
     * URI fields; for example, TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_URI gives false.
     */
    public static boolean isEmojiInputAllowed(EditorInfo editorInfo) {
        if (editorInfo == null) {
            return false;
        }

        int inputType = editorInfo.inputType;

        final int variation = inputType & InputType.TYPE_MASK_VARIATION;

        boolean isPassword = InputTypeUtils.isPasswordType(inputType)
                || InputTypeUtils.isVisiblePasswordType(inputType);

        boolean isEmailAddress = variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS;

        boolean isUri = variation == InputType.TYPE_TEXT_VARIATION_URI;


        return !isPassword && !isEmailAddress && !isUri;
    }

    /**
     * True only when the emoji board state has a value and that value is not STATE_HIDE.
     */
    public static boolean isKeyboardVisible() {
        return (KeyboardViewModel.getInstance() != null && KeyboardViewModel.getInstance().emojiBoardState != null
                && KeyboardViewModel.getInstance().emojiBoardState.getValue() != null
                && KeyboardViewModel.getInstance().emojiBoardState.getValue() != EmojiBoardState.STATE_HIDE);
    }

    /**
     * whether input string(src) ends with a known pre-save suffix or with U+2139
     *
     * @param src input
     * @return true if so, else false
     */
    public final boolean endsWithSpecialCode(String src) {

        // The last two UTF-16 chars cover one supplementary emoji, so a single-code-point pre-save
        // text such as a face emoji matches; longer item texts never match here.
        if (src != null && !TextUtils.isEmpty(src) && src.length() > 1) {
            String suffix = src.substring(src.length() - 2);

            if (matchedSuffixes.contains(suffix)) {
                return true;

            }
        }

        List<Integer> list = StringTools.toCodePointList(src);

        if (list != null && list.size() > 0) {
            int lastCode = list.get(list.size() - 1);
            // 8505 is U+2139, as the method comment names.
            return lastCode == 8505;
        }

        return false;
    }

    /**
     * refresh pre-save list
     */
    public final void refreshPreSaveList() {
        if (SLog.isDebug()) {
            SLog.trace(logTag);
        }

        int numberOfModels = 0;
        // The shown statistic is recorded only when at least one key has pre-save results.
        if (preSaveResultsByKey != null && preSaveResultsByKey.size() > 0) {
            EngineStaticsManager.recordEmojiPreSaveShown();

            List<Map.Entry<String, List<ResultItemModel>>> infoIds
                    = new ArrayList<>(preSaveResultsByKey.entrySet());
            // listIterator starting at size walks the entries from the most recently stored key
            // back to the oldest.
            for (ListIterator<Map.Entry<String, List<ResultItemModel>>> iterator = infoIds
                    .listIterator(preSaveResultsByKey.size()); iterator.hasPrevious(); ) {
                List<ResultItemModel> entry = iterator.previous().getValue();

                if (entry != null && entry.size() > 0) {
                    for (ResultItemModel item : entry) {
                        // Only newly added items count toward PRE_SAVE_MAX_COUNT; an item already
                        // present is moved to the end without counting. Once 24 new items were
                        // added, later items are skipped. preSaveItems is not cleared here, so
                        // earlier items remain.
                        if (numberOfModels < PRE_SAVE_MAX_COUNT) {
                            if (preSaveItems.contains(item)) {
                                preSaveItems.remove(item);
                                preSaveItems.add(item);
                            } else {
                                preSaveItems.add(item);
                                ++numberOfModels;
                            }
                        }
                    }
                }
            }
        }

        preSaveDataModel.keyword = "CATEGORY_EMOJI_PRE";
        preSaveDataModel.totalCount = 1;
        preSaveDataModel.category = "CATEGORY_EMOJI_PRE";
        // The posted model holds the preSaveItems list itself, not a copy.
        preSaveDataModel.results = preSaveItems;
        preSaveDataModel.loaded = true;

        preSaveLiveData.setValue(preSaveDataModel);
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    /**
     * refresh pre-save models according to searchkey
     *
     * @param searchKey searchkey
     */
    public final void refreshModelsForKey(String searchKey) {
        boolean needRefresh = true;

        List<ResultItemModel> resultItemModels = null;
        if (cachedModelsByKey.containsKey(searchKey)) {
            resultItemModels = cachedModelsByKey.get(searchKey);
            // An empty cached list gives needPre false, so nothing is refreshed and the key is
            // removed below without being stored again.
            boolean needPre = resultItemModels != null && resultItemModels.size() > 0
                    && doIncreaseAndCheckFresh(resultItemModels);

            if (SLog.isDebug()) {
                SLog.debug(logTag, "getModelsWithString reset:" + needPre);
            }
            needRefresh = needPre;
        }

        if (needRefresh) {
            if (SLog.isDebug()) {
                SLog.debug(logTag, "getEmojiModels " + searchKey + " pre true");
            }

            // Keys outside preSavedKeys get null, which removes them from both maps.
            if (preSavedKeys.contains(searchKey)) {
                String[] suggestions = inputActionListener.getAlternatives(searchKey, SUGGESTION_NUMBER);
                resultItemModels = filterEmojiKeys(searchKey, Arrays.asList(suggestions));
            } else {
                resultItemModels = null;
            }
        }

        if (SLog.isDebug()) {
            SLog.debug(logTag, "getModelsWithString " + searchKey + " pre true models " + resultItemModels);
            if (resultItemModels != null && resultItemModels.size() > 0) {
                SLog.debug(logTag, "getModelsWithString " + searchKey + "count:" + resultItemModels.get(0).position);
            }
        }

        // Removing before putting moves the key to the end of both LinkedHashMaps, because put on
        // an existing key keeps its old position; refreshPreSaveList depends on that order.
        cachedModelsByKey.remove(searchKey);
        preSaveResultsByKey.remove(searchKey);

        if (resultItemModels != null && resultItemModels.size() > 0) {
            cachedModelsByKey.put(searchKey, resultItemModels);

            preSaveResultsByKey.put(searchKey, resultItemModels);

            // Texts are only added to matchedSuffixes and never removed.
            for (ResultItemModel item : resultItemModels) {
                if (!matchedSuffixes.contains(item.text)) {
                    matchedSuffixes.add(item.text);
                }
            }
        }
    }

    /**
     * 0 forces a config load on the first check.
     */
    private long lastConfigLoadTime = 0;
    /**
     * Written on the IO thread by the config loader and read by doIncreaseAndCheckFresh; 0 means
     * no value is known yet.
     */
    int preSaveCount;
    private final int maxPreSaveCount = 10;

    /**
     * increase the times the models appeared in pre-save, then check whether any has exceeded the max show count
     *
     * @param models models
     * @return true/false
     */
    private boolean doIncreaseAndCheckFresh(List<ResultItemModel> models) {
        boolean needPre = false;
        for (ResultItemModel item : models) {
            item.position++;
            int count = item.position;

            // Reloads when no value is known or StringUtils.isWithinDuration reports false for the
            // last load time and 3,600,000 ms; the load is asynchronous, so this call still uses
            // the old value.
            if (preSaveCount == 0 || !StringUtils.isWithinDuration(lastConfigLoadTime, 60 * 60 * 1000L)) {
                if (SLog.isDebug()) {
                    SLog.trace(logTag);
                }

                IMEThread.post(IMEThread.ID.IO, new Runnable() {
                    @Override
                    public void run() {
                        if (IMEApplication.getAppContext() == null) {
                            return;
                        }

                        final String countString = FileUtils.getConfigValue(
                                GLOBAL_CONFIG_FILE_NAME,
                                preSaveCountKey,
                                String.valueOf(maxPreSaveCount));

                        if (countString != null
                                && !com.soldelio.keyboard.views.keyboard.utils.StringUtils.isEmpty(countString)) {
                            preSaveCount = Integer.parseInt(countString);
                        }
                    }
                }, "TranslateMgr:loadTransConfig");

                // The time is recorded when the load is posted, so items later in the same loop do
                // not post it again.
                lastConfigLoadTime = System.currentTimeMillis();
            }
            // Until the file value arrives, maxPreSaveCount (10) is used, so the first calls
            // compare counts against 10.
            if (preSaveCount == 0)
                preSaveCount = maxPreSaveCount;
            if (SLog.isDebug()) {
                SLog.debug(logTag, "getEmojiPreSaveCount " + preSaveCount);
            }

            if (count > preSaveCount) {
                needPre = true;
            }
        }
        return needPre;
    }

    /**
     * create model
     *
     * @param description description
     * @param resultItem  resultItem
     * @param preSave     preSave
     * @return list
     */
    public static List<ResultItemModel> createResultItems(String description, List<String> resultItem, boolean preSave) {
        if (resultItem == null || resultItem.size() <= 0) {
            return null;
        }

        List<ResultItemModel> candidates = new ArrayList<>();
        for (String str : resultItem) {
            ResultItemModel model = createResultItem(description, str, preSave, 0);
            if (model != null) {
                candidates.add(model);
            }
        }
        return candidates;
    }

    /**
     * Returns null for empty text; every model starts with position 0, the counter
     * doInCreaseAndCheckFresh later raises.
     */
    private static ResultItemModel createResultItem(String description, String resultItem, boolean preSave, int score) {
        ResultItemModel model = null;

        if (!TextUtils.isEmpty(resultItem)) {
            model = new ResultItemModel();

            model.description = description;
            model.text = resultItem;
            model.selected = preSave;
            model.score = score;
            model.position = 0;
        }

        return model;
    }

    /**
     * transform searchkey+emoji to result item
     *
     * @param description description
     * @param result      result string
     * @return resultItem list
     */
    public final List<ResultItemModel> getSearchResultItems(String description, String result) {
        if (defaultResultItems == null) {
            defaultResultItems = new ArrayList<>();
        }

        // The first call inserts each item at index 0, so the list ends as scores 3, 10, 50; later
        // calls change only text and description on the same objects and return the same list
        // instance.
        if (defaultResultItems.size() == 0) {
            ResultItemModel leftModel = createResultItem(description, result, true, 3);

            ResultItemModel defaultResultModel = createResultItem(description, result, true, 10);

            ResultItemModel rightModel = createResultItem(description, result, true, 50);

            defaultResultItems.add(0, rightModel);
            defaultResultItems.add(0, defaultResultModel);
            defaultResultItems.add(0, leftModel);
        } else {
            Iterator it = defaultResultItems.iterator();
            while (it.hasNext()) {
                ResultItemModel model = (ResultItemModel) it.next();
                model.description = description;
                model.text = result;
            }
        }
        return defaultResultItems;
    }

    /**
     * Keeps renderable strings without a joiner or a lone skin tone, once each in input order, as
     * selected items described by the search key; everything rejected goes into unrenderableKeys.
     */
    private List<ResultItemModel> filterEmojiKeys(String searchkey, List<String> result) {

        List<String> selectedEmojis = new ArrayList<>();
        for (String resultKey : result) {
            if (SLog.isDebug()) {
                SLog.debug(logTag, "setEmojiResult key " + resultKey);
            }

            if (renderableChecker == null) {
                renderableChecker = new RenderableChecker();
            }

            if (unrenderableKeys.contains(resultKey)) {
                continue;
            }

            if (RenderableChecker.isRenderable(resultKey) && !hasJoinerOrSkinTone(resultKey)) {
                if (!selectedEmojis.contains(resultKey)) {
                    selectedEmojis.add(resultKey);
                }
            } else {
                unrenderableKeys.add(resultKey);
            }
        }

        return createResultItems(searchkey, selectedEmojis, true);
    }

    private boolean hasJoinerOrSkinTone(String emoji) {
        List<Integer> list = StringTools.toCodePointList(emoji);
        StringBuilder builder = new StringBuilder();

        for (Integer aList : list) {
            builder.append(String.valueOf(aList) + ",");
        }

        if (SLog.isDebug()) {
            SLog.debug(logTag, "addToResultList " + emoji + " points " + builder.toString());
        }

        // A joiner anywhere rejects the string, but a skin tone only when it stands alone: a lone
        // U+1F3FB is rejected, while a hand followed by a modifier, two code points, passes.
        boolean hasJoiner = list.size() > 0 && list.contains(8205);
        boolean hasSkinTone = list.size() == 1 && skinToneCodePoints.contains(list.get(0));

        return hasJoiner || hasSkinTone;
    }

    /**
     * setValue delivers at once on the main thread; postValue hands the value to the main thread,
     * and when several posts happen before delivery, only the last value is seen.
     */
    private static <T> void postValueSafely(MutableLiveData<T> liveData, T value) {
        if (LifecycleUtils.isMainThread()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }

    public int pageCount = 0;
    /**
     * Set by requestEmojiList and requestGifList; showGifSearch posts only while it is
     * "CATEGORY_GIF".
     */
    private String currentCategory = "";

    public final void setInputActionListener(IInputActionListener listener) {
        if (this.inputActionListener != listener) {
            this.inputActionListener = listener;
        }
    }

    /**
     * count of code points of the trailing skin tone / special emoji sequence
     *
     * @param text text
     * @return count, or -1 if the text does not end with such a sequence
     */
    public final int endsWithEmoji(CharSequence text) {
        int skinEmojiCodeCount = getSkinEmojiCodeCount(text.toString());
        if (SLog.isDebug()) {
            SLog.debug(logTag + "InputConnectionWrapper", "endsWithEmoji skinEmojiCodeCount:" + skinEmojiCodeCount);
        }
        if (skinEmojiCodeCount != -1) {
            return skinEmojiCodeCount;
        }
        return -1;
    }

    private int getSkinEmojiCodeCount(String text) {
        int length = text.length();
        String suffix;
        if (length > 1) {
            suffix = text.substring(length - 2);
        } else {
            suffix = text;
        }
        int index = 1;
        // extend the suffix backwards while it starts with a special code point
        for (; containsSpecial(suffix) && index < text.length() - 1; suffix = text.substring(length - index - 1), index++) {
        }
        List<Integer> codePoints = StringTools.toCodePointList(suffix);
        if (SLog.isDebug()) {
            SLog.debug(logTag + "InputConnectionWrapper", "getSkinEmojiCodeCount 1:" + codePoints + " last " + suffix + " index " + index);
        }
        // Index 1 means the initial two-char suffix did not start with a special code point, or
        // the text was too short, so -1 is returned; texts of one char or fewer always give -1.
        if (index > 1) {
            return codePoints.size();
        }
        return -1;
    }

    /**
     * Only the first code point decides, either by the list or by isSpecialCodeRange; an empty
     * suffix is not special.
     */
    private boolean containsSpecial(String text) {
        List<Integer> codePoints = StringTools.toCodePointList(text);
        if (SLog.isDebug()) {
            SLog.debug(logTag, "containsSpecial 1:" + codePoints + " last " + text);
        }
        if (codePoints == null || codePoints.isEmpty()) {
            return false;
        }
        return specialCodePoints.contains(codePoints.get(0)) || isSpecialCodeRange(codePoints.get(0).intValue());
    }

    /**
     * Both bounds are exclusive.
     */
    private static boolean isSpecialCodeRange(int code) {
        return code > 56420 && code < 57350;
    }

    private List<ResultItemModel> cachedResultItems = new ArrayList<>();

    private List<GifInfoModel> gifItems = new ArrayList<>();

    private List<ResultItemModel> emojiItems = new ArrayList<>();

    private static final String GLOBAL_CONFIG_FILE_NAME = "global_config";
    private static final int SUGGESTION_NUMBER = 50;
    /**
     * Caps the new items that one refreshPreSaveList call adds and sets the initial capacity of
     * preSaveItems.
     */
    private static final int PRE_SAVE_MAX_COUNT = 24;

    public StringBuffer logBuffer = new StringBuffer();

    public String lastKey = "";
    public String pendingKey = "";
    /**
     * Posted as the results of preSaveDataModel, so changes to this list are visible to whoever
     * holds that model.
     */
    public List<ResultItemModel> preSaveItems = new ArrayList<>(PRE_SAVE_MAX_COUNT);
    private SearchDataModel preSaveDataModel = new SearchDataModel();
    public boolean pendingRefresh = false;

    /* ---- emoji prediction: emoji for the words just typed, from the local dictionary ---- */

    public final String tag = "EmojiPrediction";
    /** Items shown at most in one prediction. */
    public static final int PREDICTION_MAX = 8;
    /** The local keyword dictionary; null until loaded (loadEmojiDict). */
    public volatile EmojiKeywordDict emojiDict;
    /** The dictionary's keys, for a quick check before a query. */
    public Set<String> emojiKeys = new HashSet<>();
    /** Builds emojiPreKey: the first candidate with up to two words before it. */
    public final StringBuilder preKeyBuilder = new StringBuilder();
    public int preWordCount;
    /** The preceding words plus the first candidate, e.g. "good night". */
    public String emojiPreKey = "";
    /** The first candidate of the word being typed, lower-cased. */
    public String emojiFirstKey = "";
    /** The items of the current prediction, best first. */
    public final List<ResultItemModel> predictResults = new ArrayList<>();
    /** Query results by key. */
    public final Map<String, List<ResultItemModel>> predictCache = new LinkedHashMap<>();
    public EmojiPrediction lastPrediction;
    /** Each new prediction is posted here; the prediction strip shows it. */
    public final MutableLiveData<EmojiPrediction> predictionLiveData = new MutableLiveData<>();
    /** Set to ignore the next publish result (after an emoji was committed from the strip). */
    public boolean skipNextPrediction;
    /** Set when an item of the prediction strip was tapped. */
    public boolean emojiClicked;
    /** True while the emoji search field over the keyboard is in use. */
    public volatile boolean searchActive;
    /** The search history the result view shows: the emoji search data. */
    public final MutableLiveData<SearchDataModel> historyData = searchDataLiveData;

    /** Loads the emoji dictionary on the IO thread, once. */
    public final void loadEmojiDict() {
        // Only a dictionary that has already been stored stops the load.
        if (emojiDict != null) {
            return;
        }
        IMEThread.post(IMEThread.ID.IO, new Runnable() {
            @Override
            public void run() {
                setEmojiDict(EmojiKeywordDict.load(IMEApplication.getAppContext()));
            }
        }, "SearchDataStorage:loadEmojiDict");
    }

    /**
     * The key set is replaced before the volatile write of emojiDict, so a thread that reads a
     * non-null emojiDict and then emojiKeys sees the matching set; a null dict keeps the old keys.
     */
    public final void setEmojiDict(EmojiKeywordDict dict) {
        if (dict != null) {
            emojiKeys = new HashSet<>(dict.keys());
        }
        emojiDict = dict;
    }

    public static boolean isSearching() {
        return instance != null && instance.searchActive;
    }

    public final boolean isPredictionEnabled() {
        return isEmojiPredictionEnabled();
    }

    /** Emoji may be suggested in every field but password, e-mail and web address ones. */
    public static boolean isEditorSupported(EditorInfo info) {
        return isEmojiInputAllowed(info);
    }

    /**
     * Text that gets no prediction: a web address, an e-mail address, a number, or a word longer
     * than 30 characters. Empty text is not skipped (the candidate alone can predict).
     */
    public final boolean shouldSkip(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String t = text.trim().toLowerCase();
        if (t.contains("http:") || t.contains("https:") || t.contains("www.") || t.contains("@")) {
            return true;
        }
        // Matches text made only of digits and . , : + -, such as "12:30" or "+1-555"; "1 2" has a
        // space and is not skipped.
        if (t.matches("[0-9.,:+\\-]+")) {
            return true;
        }
        // A word longer than 30 chars between single spaces skips the whole text.
        for (String word : t.split(" ")) {
            if (word.length() > 30) {
                return true;
            }
        }
        return false;
    }

    /** Looks the key up in the dictionary and keeps its items in predictCache. */
    public final void queryEmoji(String key) {
        if (emojiDict == null || TextUtils.isEmpty(key)) {
            return;
        }
        String k = key.trim().toLowerCase();
        if (predictCache.containsKey(k)) {
            return;
        }
        List<ResultItemModel> items = new ArrayList<>();
        // Scores count down from 8, so the dictionary's first showable emoji gets 8 and the next
        // 7; position is the index among kept items, so skipped emoji leave no gaps.
        int score = PREDICTION_MAX;
        for (String emoji : emojiDict.lookup(k, PREDICTION_MAX)) {
            if (!isShowable(emoji)) {
                continue;
            }
            ResultItemModel item = new ResultItemModel();
            item.text = emoji;
            item.category = k;
            item.description = k;
            item.score = score--;
            item.count = 1;
            item.matched = true;
            item.position = items.size();
            items.add(item);
        }
        predictCache.put(k, items);
    }

    /**
     * If the render check throws, the emoji is shown anyway.
     */
    private boolean isShowable(String emoji) {
        try {
            return RenderableChecker.isRenderable(emoji);
        } catch (Throwable e) {
            // no font check available: show it
            return true;
        }
    }

    /**
     * Makes the prediction from the cached queries of emojiPreKey (the phrase, first) and
     * emojiFirstKey (the word), without duplicates, and posts it.
     */
    public final void updatePrediction() {
        predictResults.clear();
        addPredicted(emojiPreKey);
        addPredicted(emojiFirstKey);
        // Positions are rewritten on the cached item objects themselves, so items in predictCache
        // carry the index of the last prediction they appeared in.
        for (int i = 0; i < predictResults.size(); i++) {
            predictResults.get(i).position = i;
        }
        // The list is copied so the next clear of predictResults does not change the posted
        // prediction; the items inside are shared.
        lastPrediction = new EmojiPrediction(emojiPreKey, emojiFirstKey, new ArrayList<>(predictResults));
        postValueSafely(predictionLiveData, lastPrediction);
    }

    private void addPredicted(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<ResultItemModel> items = predictCache.get(key.trim().toLowerCase());
        if (items == null) {
            return;
        }
        for (ResultItemModel item : items) {
            if (predictResults.size() >= PREDICTION_MAX) {
                return;
            }
            // Duplicates are detected with contains, that is, by ResultItemModel equality.
            if (!predictResults.contains(item)) {
                predictResults.add(item);
            }
        }
    }

    /** Clears the prediction (when the input starts again or the strip is closed). */
    public final void clearPrediction() {
        emojiFirstKey = "";
        emojiPreKey = "";
        preKeyBuilder.setLength(0);
        predictResults.clear();
        predictCache.clear();
        lastPrediction = null;
    }

    /**
     * After a tap on a predicted emoji: the other emoji of its key, then those of the other keys
     * that hold the emoji, without the tapped one.
     */
    public final List<ResultItemModel> getRelatedResults(String category, String text) {
        List<ResultItemModel> related = new ArrayList<>();
        if (emojiDict == null) {
            return related;
        }
        List<String> emojis = new ArrayList<>();
        if (!TextUtils.isEmpty(category)) {
            emojis.addAll(emojiDict.lookup(category, PREDICTION_MAX * 2));
        }
        if (!TextUtils.isEmpty(text)) {
            for (String key : emojiDict.keysOf(text)) {
                for (String emoji : emojiDict.lookup(key, PREDICTION_MAX)) {
                    if (!emojis.contains(emoji)) {
                        emojis.add(emoji);
                    }
                }
            }
        }
        for (String emoji : emojis) {
            if (related.size() >= PREDICTION_MAX) {
                break;
            }
            // The tapped emoji and emoji that fail the render check are skipped, and the result
            // stops at 8 items.
            if (TextUtils.equals(emoji, text) || !isShowable(emoji)) {
                continue;
            }
            ResultItemModel item = new ResultItemModel();
            item.text = emoji;
            item.category = category;
            item.description = category;
            item.count = 1;
            item.position = related.size();
            related.add(item);
        }
        return related;
    }

    /** The current emoji search data (what historyData holds). */
    public final SearchDataModel getHistory() {
        // The same object that searchDataLiveData and historyData carry, so callers share it with
        // the search paths that mutate it.
        return searchDataModel;
    }

}
