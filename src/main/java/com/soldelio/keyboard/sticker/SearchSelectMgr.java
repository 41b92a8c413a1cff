/*
 * Drives the keyboard's suggestion popup: a scrollable GIF or sticker result list for the typed
 * words, and a single explorer suggestion fed by local popup contents or native ads. Observers
 * registered in init pass engine and keyword updates to onSearchText, which checks the app,
 * config, language and word whitelist, then restarts a countdown whose finish calls sendRequest.
 * SearchStorage results come back through an observer to showResultWindow. A second path posts
 * requestWords a second after each input change to fill the explorer suggestion, within a daily
 * cap. A shown popup closes through hideSelectPanel after five seconds without touch or scroll, or
 * when observers see engine candidates or the emoji search board.
 */
package com.soldelio.keyboard.sticker;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.sticker.model.StickerSelectModel;
import android.os.Looper;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.ad.input.DuInput;
import com.duapps.ad.input.DuInputData;
import com.soldelio.ime.R;
import com.soldelio.ads.AdsMainEntry;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.BaiduDataAdStub;
import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.base.sp.SharedPreferencesNamed;
import com.soldelio.base.view.CustomPopupWindow;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EditorInfoHelper;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.IInputActionListener;
import com.soldelio.engine.pingbackmodels.SearchNetWorkModel;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.sticker.http.GifApi;
import com.soldelio.keyboard.sticker.http.UpdateCacheHelper;
import com.soldelio.keyboard.sticker.http.UpdateCacheHelper$1;
import com.soldelio.keyboard.sticker.model.SearchConfig;
import com.soldelio.keyboard.sticker.model.SearchResultModel;
import com.soldelio.keyboard.sticker.storage.SearchStorage;
import com.soldelio.keyboard.sticker.storage.SearchStorage$2;
import com.soldelio.keyboard.sticker.ui.SelectBaseLayout;
import com.soldelio.keyboard.translate.TranslateMgr;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.networkutils.OkHttpClientFactory;
import com.soldelio.networkutils.gsonmodels.ExplorerPopupAdsContentsModel;
import com.soldelio.settings.RunningStatus;
import com.soldelio.sticker.StickerUtils;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.ads.kbd.PopAdsHelper;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.NetworkStateManager;
import com.soldelio.utilities.NetworkUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;

public class SearchSelectMgr implements LifecycleOwner, ImeLifecycle {
    /**
     * Words of the current search: one element offline, or the text with spaces stripped or split
     * on spaces online; read by sendRequest and by the scroll listener's load-more call.
     */
    String[] searchWords;
    EditorInfo editorInfo;
    Context context;
    SearchConfig searchConfig;
    /**
     * Base URL for the Retrofit client that replays pending cache requests when the IME visibility
     * changes on Wi-Fi.
     */
    private static final String MAC_HTTP = GlobalConfiguration.getServerUrl();
    /**
     * Explorer suggestions shown on the current day; it is static, so all instances share it, and
     * it resets when the day of the year changes.
     */
    private static int requestCount;
    /**
     * Daily cap on explorer suggestions; -1 means not yet read, so isRequestLimitReached loads it
     * from preferences or the config file on first use.
     */
    private static int requestLimit = -1;
    /**
     * Day of the year of the last count reset; it starts at 0, which no calendar day equals, so
     * the first check always resets the count.
     */
    private static int lastDayOfYear;
    SelectBaseLayout resultLayout;
    /**
     * Cached shouldShowPopup answer for the current input session: -1 undecided, 0 no, 1 yes;
     * onStartInput sets it back to -1.
     */
    private int explorerPopState;
    /**
     * Timer holding the pending hide; it is replaced on each restart and nulled on cancel, so at
     * most one hide waits.
     */
    private Timer hideTimer;
    View.OnClickListener itemClickListener;
    SelectBaseLayout.ScrollViewListener scrollListener;
    /**
     * Set by the scroll listener when it asks for more and cleared by sendRequest; while set, no
     * further load-more is sent, and a reply of more than 10 items only replaces the shown items.
     */
    boolean loadMoreRequested;
    /**
     * Set by the query observer and consumed by the engine-result observer, which starts an online
     * search only while it is true and then clears it.
     */
    boolean inputChanged;
    /**
     * Set when a GIF result list is inflated; the scroll listener loads more only for such lists.
     */
    boolean isGifLayout;
    /**
     * Start time of the last request, used for the search time recorded when results are shown.
     */
    long searchStartTime;
    /**
     * Network stats of the current search (token, network type, search time), flushed to
     * EngineStaticsManager when a new request starts or the popup hides.
     */
    SearchNetWorkModel networkModel;
    /**
     * Delay of the word request; the constructor sets it to WORD_REQUEST_DELAY.
     */
    long hideDelay;
    /**
     * True from an accepted search until the IME visibility changes or a search is rejected;
     * showResultWindow opens a new window only while it is set.
     */
    boolean searchPending;
    boolean networkConnected;
    /**
     * Popup shown last; dismissPopup nulls it and isPopupShowing reads it.
     */
    CustomPopupWindow popupWindow;
    /**
     * Apps in which searches run; onSearchText enables a search only when this list is non-empty
     * and contains the editor's package.
     */
    List<String> allowedPackages;
    ViewGroup parentView;
    /**
     * Last text looked up offline; an equal text is not looked up again until hideSelectPanel
     * clears this.
     */
    String lastSearchText;
    /**
     * Explorer suggestion view, inflated once by requestWords and filled by showAdData.
     */
    View singleSuggestView;
    LiveData<AdStub> adLiveData;
    Observer<AdStub> adObserver;
    /**
     * Once both adLiveData and this stub exist, requestWords refreshes through the stub instead of
     * requesting ads again.
     */
    BaiduDataAdStub baiduAdStub;
    /**
     * Trimmed text from the latest engine result; results are dropped unless this text contains
     * their keyword.
     */
    String currentInputText;
    /**
     * Popup contents parsed on the IO thread after onStartInput; requestWords looks words up here
     * before asking for ads.
     */
    ExplorerPopupAdsContentsModel popContents;
    IInputActionListener inputActionListener;
    // 1: gif, 2: sticker, 3: explorer popup
    int layoutType;
    /**
     * Debounce countdown started by onSearchText, whose finish calls sendRequest; it is built on
     * the first accepted search after each visibility change and nulled when the visibility
     * changes.
     */
    CountDownTimer requestTimer;
    View.OnTouchListener touchListener;

    /**
     * Posted by postWordRequest; it hides the popup for empty text or calls requestWords.
     */
    Runnable wordRequestTask;
    /**
     * Main-looper handler, so the word request runs on the UI thread whichever thread posts it.
     */
    Handler handler;

    /** Delay after the last input change before explorer words are requested. */
    static final long WORD_REQUEST_DELAY = 1000;

    /**
     * Builds the manager of the suggestion popup over the given parent view (the keyboard's view
     * group): the item click, touch and scroll listeners of the result list, the delayed word
     * request, and the observers of the typed text, the engine's results, the emoji board, the
     * search config and the search results. An empty allowedPackages list allows every app.
     */
    public SearchSelectMgr(Context context, ViewGroup parentView, IInputActionListener inputActionListener) {
        this.context = context;
        this.parentView = parentView;
        this.inputActionListener = inputActionListener;
        // Starts empty; while it stays empty, onSearchText returns before any search.
        this.allowedPackages = new SearchSelectMgr$18();
        this.handler = new Handler(Looper.getMainLooper());
        this.hideDelay = WORD_REQUEST_DELAY;
        // Undecided, so the first shouldShowPopup call evaluates the conditions.
        this.explorerPopState = -1;

        // Each listener gets its back-reference to this manager through its mgr field instead of a
        // constructor argument.
        SearchSelectMgr$1 clickListener = new SearchSelectMgr$1();
        clickListener.mgr = this;
        this.itemClickListener = clickListener;
        SearchSelectMgr$2 touch = new SearchSelectMgr$2();
        touch.mgr = this;
        this.touchListener = touch;
        SearchSelectMgr$3 scroll = new SearchSelectMgr$3();
        scroll.mgr = this;
        this.scrollListener = scroll;
        SearchSelectMgr$9 wordRequest = new SearchSelectMgr$9();
        wordRequest.mgr = this;
        this.wordRequestTask = wordRequest;
    }

    /** Starts observing; call once, on the main thread, after the IME's view models exist. */
    @MainThread
    public final void init() {
        // Observers are bound to this owner, the shared IME view lifecycle, so LiveData delivers
        // to them only while that lifecycle is active.
        StickerSelectModel selectModel = StickerSelectModel.getInstance();
        SearchSelectMgr$4 textObserver = new SearchSelectMgr$4();
        textObserver.mgr = this;
        // Keyword changes reach onSearchText with startSearch false; query changes only set
        // inputChanged; engine results drive the online search.
        selectModel.keyword.observe(this, textObserver);
        SearchSelectMgr$5 changeObserver = new SearchSelectMgr$5();
        changeObserver.mgr = this;
        selectModel.query.observe(this, changeObserver);
        SearchSelectMgr$6 resultObserver = new SearchSelectMgr$6();
        resultObserver.mgr = this;
        selectModel.publishResult.observe(this, resultObserver);
        // The emoji board observer is registered only if KeyboardViewModel already exists when
        // init runs.
        if (KeyboardViewModel.getInstance() != null) {
            SearchSelectMgr$7 boardObserver = new SearchSelectMgr$7();
            boardObserver.mgr = this;
            KeyboardViewModel.getInstance().emojiBoardState.observe(this, boardObserver);
        }
        SearchSelectMgr$8 configObserver = new SearchSelectMgr$8();
        configObserver.mgr = this;
        SearchHelper.getInstance().getConfigLiveData().observe(this, configObserver);
        SearchSelectMgr$12 searchObserver = new SearchSelectMgr$12();
        searchObserver.mgr = this;
        SearchStorage.getInstance().getSearchResults().observe(this, searchObserver);
    }

    /**
     * Decides once per input session whether the explorer suggestion may appear. The editor's
     * package must be in PopAdsHelper's suggest list and must not be the package excluded by name.
     * An ad strategy for the explorer position must also exist, the field must not take a URI, and
     * the screen must be portrait. Needs editorInfo set.
     */
    final boolean shouldShowPopup() {
        if (explorerPopState == -1) {
            PopAdsHelper helper = PopAdsHelper.getInstance();
            // hit gp, ignore it.
            boolean show = CommonUtils.isInList(editorInfo.packageName, helper.suggestApps)
                    && !editorInfo.packageName.equalsIgnoreCase("com.android.vending");
            if (show) {
                AdsMainEntry.getInstance();
                // hit settings.
                show = AdsMainEntry.hasStrategy(AdsContants.ADS_POSITION.EXPLORER_SINGLE_POPUP)
                        && !EditorInfoHelper.isUriInput(editorInfo)
                        && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            }

            explorerPopState = show ? 1 : 0;
            if (!show && SLog.isLogOn()) {
                SLog.log("xyz_exp", "can't show explorer popup.");
            }
        }
        return explorerPopState == 1;
    }

    /**
     * Overrides the daily cap; a negative value makes the next check reload it from storage.
     */
    public static void setRequestLimit(int limit) {
        requestLimit = limit;
    }

    /**
     * Reports whether today's explorer suggestions have reached the cap, resetting the count first
     * when the day of the year differs from the stored one.
     */
    final boolean isRequestLimitReached() {
        // check date
        if (lastDayOfYear != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            lastDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            requestCount = 0;
            if (SLog.isLogOn()) {
                SLog.log("xyz_exp", "date is different, reset requestTime and set date to " + lastDayOfYear);
            }
        }
        // check limit
        if (requestLimit < 0) {
            try {
                // firstly, we use the setting from sp, if failed, we use the default config.
                requestLimit = SharedPreferencesNamed.getInstance("global_config").getInt("explorer_pop_limit_time", -1);
                if (requestLimit == -1) {
                    if (SLog.isLogOn()) {
                        SLog.log("xyz_exp", "read request limit from sp failed first");
                    }
                    // Falls back to the config file value, with "5" passed as the default.
                    requestLimit = Integer.valueOf(FileUtils.readConfigValue("global_config", "explorer_pop_limit_time", "5"));
                }
                if (SLog.isLogOn()) {
                    SLog.log("xyz_exp", "read request limit from sp " + requestLimit);
                }
            } catch (Exception e) {
            }
        }
        // Example: with a cap of 5, after five showAdData calls raise requestCount to 5, every
        // later check that day returns true.
        if (requestCount >= requestLimit) {
            if (SLog.isLogOn()) {
                SLog.log("xyz_exp", "date is same and reach time limit");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills the explorer suggestion from either an ad item or a local popup entry and shows it;
     * other types are ignored. singleSuggestView must exist, and requestWords inflates it before
     * either caller gets here.
     */
    void showAdData(Object data) {
        final String word;
        if (data instanceof DuInputData) {
            word = ((DuInputData) data).getTitle();
        } else if (data instanceof ExplorerPopupAdsContentsModel.ExpPopData) {
            word = ((ExplorerPopupAdsContentsModel.ExpPopData) data).getWord();
        } else {
            return;
        }
        final Object adData = data;
        if (SLog.isLogOn()) {
            SLog.log("xyz_exp", "get baidu ads: " + word);
        }
        TextView text = (TextView) singleSuggestView.findViewById(R.id.title);
        if (!TextUtils.isEmpty(word)) {
            // Titles longer than 10 characters are cut, so a 14-character word shows its first 10.
            if (word.length() > 10) {
                text.setText(word.substring(0, 10));
            } else {
                text.setText(word);
            }
        } else {
            text.setText("");
        }
        // Ad items open through DuInput only when RunningStatus reports symbol mode; otherwise a
        // warning toast shows and the popup hides. Local entries open their URL with the editor's
        // package.
        singleSuggestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adData instanceof DuInputData) {
                    EngineStaticsManager.pendingCountB304++;
                    RunningStatus.getInstance();
                    if (RunningStatus.isInSymbolMode()) {
                        DuInput.getInstance(IMEApplication.getAppContext()).onClick((DuInputData) adData);
                    } else {
                        Toast.makeText(context, com.soldelio.ime.R.string.nogp_warning, Toast.LENGTH_SHORT).show();
                        hideSelectPanel();
                    }
                } else if (adData instanceof ExplorerPopupAdsContentsModel.ExpPopData) {
                    EngineStaticsManager.pendingCountB304++;

                    CommonUtils.openUrl(((ExplorerPopupAdsContentsModel.ExpPopData) adData).getUrl(), editorInfo.packageName, context);
                }
            }
        });
        // Counts a shown suggestion and one request toward the daily cap, then arms the
        // five-second hide.
        EngineStaticsManager.pendingCountB302++;
        showPopup(singleSuggestView);
        requestCount++;
        restartHideTimer();
    }

    /**
     * Shows contentView in a new popup anchored to the bottom-end corner of parentView. It is
     * lifted by the keyboard's base height plus a margin, so it sits above the keys. Does nothing
     * while a popup is already showing.
     */
    @MainThread
    private void showPopup(View contentView) {
        if (isPopupShowing() || context == null) {
            return;
        }
        popupWindow = new CustomPopupWindow(context);
        popupWindow.setContentView(contentView);
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int yOffset = RootViewModel.getInstance().getBaseHeight();
        yOffset += context.getResources().getDimensionPixelOffset(com.soldelio.ime.R.dimen.search_popup_margin_bottom);
        // Result lists sit 20 px from the end edge, while the explorer suggestion (type 3) sits
        // flush.
        int xOffset = 20;
        if (layoutType == 3) {
            xOffset = 0;
        }
        popupWindow.show(parentView, Gravity.END | Gravity.BOTTOM, xOffset, yOffset);
        // Marks the keyboard visible while the popup shows; dismissPopup sets it back to false.
        SoldelioIme.getViewModel(RootViewModel.class).setKeyboardVisible(true);
    }

    final boolean isPopupShowing() {
        return popupWindow != null && popupWindow.showing;
    }

    /**
     * Stops the hide timer. Only while the popup is showing does it also record the network stats
     * of the finished search and clear the last offline text.
     */
    public final void hideSelectPanel() {
        if (!isPopupShowing()) {
            cancelHideTimer();
            return;
        }
        if (SLog.isDetailLogOn()) {
            SLog.logDetail("search_Select_Mgr", "StickerSelect hide");
        }
        dismissPopup();
        // A copy of the current network stats is recorded for the finished search.
        if (networkModel != null) {
            EngineStaticsManager.addSearchNetWork(new SearchNetWorkModel(networkModel.getToken(),
                    networkModel.getSearchTime(), networkModel.getNetWork(), networkModel.getDownloadTimes()));
        }
        if (resultLayout != null) {
            resultLayout.clearAnimation();
        }
        // Cleared so onSearchText no longer skips a repeat of the last offline text.
        lastSearchText = "";
        cancelHideTimer();
    }

    /**
     * Arms a single hide five seconds from now, replacing any pending one; touch, scroll and each
     * shown popup call it, so the popup stays while used.
     */
    @MainThread
    final void restartHideTimer() {
        cancelHideTimer();
        hideTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs its task on its own background thread, so the hide is posted to the
                // UI thread, where the popup lives.
                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                    @Override
                    public void run() {
                        if (SLog.isDetailLogOn()) {
                            SLog.logDetail("search_Select_Mgr", "Hide Timer");
                        }
                        hideSelectPanel();
                    }
                }, "SearchSelectMgr:startTimer");
            }
        };
        hideTimer.schedule(timerTask, 5 * 1000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so it is nulled and restartHideTimer builds a
     * new one; repeat calls do nothing.
     */
    final void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * LiveData observers registered with this owner follow the shared IME view lifecycle.
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    @Override
    public final void onStartInput(EditorInfo editorInfo, boolean restarting) {
        SearchStorage.getInstance();
        UpdateCacheHelper.getInstance();
        UpdateCacheHelper.clearUpdateLog();
        // 新的输入周期
        this.editorInfo = editorInfo;
        // clear explorer popup.
        explorerPopState = -1;
        // editorInfo was set just above and explorerPopState reset, so the decision uses the new
        // editor; the popup contents are parsed off the UI thread.
        if (shouldShowPopup()) {
            IMEThread.post(IMEThread.ID.IO, new SearchSelectMgr$16(this), "parseExplorereAdsContents");
        }

        // Ensures a query change from the previous field does not start a search in this one.
        inputChanged = false;
    }

    /**
     * Runs on every visibility change, shown or hidden: closes the popup, replays pending cache
     * updates on Wi-Fi, and ends the search session.
     */
    @Override
    public final void onImeVisibilityChanged(boolean shown) {
        SearchStorage.getInstance();
        hideSelectPanel();
        UpdateCacheHelper cacheHelper = UpdateCacheHelper.getInstance();
        SLog.trace("Cache_InUpdate");
        SLog.trace("Cache_InUpdate");
        // check wifi connected or not
        NetworkStateManager manager = NetworkStateManager.getInstance();
        Context appContext = IMEApplication.getAppContext();
        // Uses the cached network info when present; otherwise refreshes it and asks the system
        // directly.
        NetworkStateManager.CustomNetworkInfo networkInfo = manager.networkInfo;
        boolean wifiConnected;
        if (networkInfo != null) {
            wifiConnected = networkInfo.wifiConnected;
        } else {
            manager.refreshNetworkInfo();
            wifiConnected = NetworkUtils.isWifiConnected(appContext);
        }
        // start update the cache if wifi is available
        if (wifiConnected) {
            // Each pending request is sent again through a new Retrofit client on the configured
            // server, and UpdateCacheHelper$1 handles the reply for its key.
            for (String key : UpdateCacheHelper.pendingRequests.keySet()) {
                HttpUrl httpUrl = UpdateCacheHelper.pendingRequests.get(key).url();
                SLog.logDetail("Cache_InUpdate", "sendRequest" + httpUrl);
                new Retrofit.Builder()
                        .baseUrl(MAC_HTTP)
                        .client(OkHttpClientFactory.getClient(2))
                        .build()
                        .create(GifApi.class)
                        .getByUrl(httpUrl.toString())
                        .enqueue(new UpdateCacheHelper$1(cacheHelper, key));
            }
        }

        searchPending = false;
        // With editorInfo null, onSearchText and postWordRequest return at once until the next
        // onStartInput.
        editorInfo = null;
        inputChanged = false;
        cancelRequestTimer();
        // Drops a word request still waiting in the handler.
        handler.removeCallbacks(wordRequestTask);
        // Nulled so the next accepted search builds a new countdown.
        requestTimer = null;
    }

    /**
     * Closes any popup when the IME starts, without recording stats or touching the hide timer.
     */
    @Override
    public final void onImeStart() {
        SearchStorage.getInstance();
        dismissPopup();
    }

    /**
     * Unlike hideSelectPanel, only dismisses the popup and resets keyboard visibility: no stats
     * and no timer change.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            SoldelioIme.getViewModel(RootViewModel.class).setKeyboardVisible(false);
        }
    }

    /**
     * Cancels but keeps the instance, so onSearchText can start it again.
     */
    final void cancelRequestTimer() {
        if (requestTimer != null) {
            requestTimer.cancel();
        }
    }

    /**
     * Decides what a text change does. Offline with startSearch false, it looks the text up
     * through SearchStorage once per distinct text. Online with startSearch true, it builds
     * searchWords and restarts the debounce countdown. Every other case returns. Example: the
     * keyword observer passes false, so while online its changes stop at that return.
     */
    void onSearchText(String text, boolean startSearch) {
        networkConnected = NetworkStateManager.getInstance().isConnected(context);
        if (editorInfo == null) {
            return;
        }
        EditorInfo info = editorInfo;
        boolean enable = false;
        // enable starts false, so an empty list or an unlisted package ends the call here; the
        // search config must also exist and be open.
        if (!allowedPackages.isEmpty() && info != null) {
            enable = allowedPackages.contains(info.packageName);
            if (!"release".equalsIgnoreCase("release")) {
                if (TextUtils.equals(info.packageName, "com.soldelio.ime")) {
                    enable = true;
                }
            }
        }
        enable = enable && (searchConfig != null ? searchConfig.isOpen() : false);
        if (!enable) {
            return;
        }

        if (!networkConnected && !startSearch) {
            SLog.trace("search_Select_Mgr");
            if (!TextUtils.equals(lastSearchText, text)) {
                EditorInfo ei = editorInfo;
                boolean lookupAllowed = false;
                if (ei != null) {
                    int variation = ei.inputType & InputType.TYPE_MASK_CLASS;
                    int flags = ei.inputType & InputType.TYPE_MASK_FLAGS;
                    boolean multiLine = variation == InputType.TYPE_CLASS_TEXT && (flags & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
                    boolean display = StickerUtils.isStickerInputAllowed(ei);
                    // Lookup is allowed in this IME's own package, in multi-line text fields, or
                    // where StickerUtils allows sticker input.
                    lookupAllowed = ei.packageName.equals(SoldelioIme.class.getPackage().getName()) || multiLine || display;
                }
                if (lookupAllowed && !TextUtils.isEmpty(text)) {
                    // set searching
                    searchPending = true;
                    // Offline, the whole text is the single search word.
                    String strings[] = {text};
                    searchWords = strings;
                    lastSearchText = text;
                    SearchStorage storage = SearchStorage.getInstance();
                    String[] words = searchWords;
                    if (words != null && words.length != 0) {
                        // SearchStorage$2 does the lookup on the IO thread; its results reach
                        // showResultWindow through the results observer.
                        IMEThread.post(IMEThread.ID.IO, new SearchStorage$2(storage, words),
                                "SearchSelectMgr:getResultListData");
                    }
                    return;
                }
            }
            // Offline with a repeated, empty or disallowed text, the popup closes.
            hideSelectPanel();
            return;
        } else if (networkConnected && startSearch) {
            // fall down.
        } else {
            // Online without startSearch, or offline with it, nothing happens.
            return;
        }

        SearchStorage storage = SearchStorage.getInstance();
        // 搜索结果显示的最大长度
        Language currentLanguage = MultiLanguage.getCurrentLanguage();
        String lang = currentLanguage == null ? "" : currentLanguage.tag;
        int max = 0;
        if (!TextUtils.isEmpty(lang) && !StringUtils.containsString(lang, storage.southeastAsianLanguages)) {
            if (StringUtils.containsString(lang, storage.chineseLanguages)) {
                max = SearchStorage.maxGifsPerPage;
            } else {
                max = SearchStorage.maxResults;
            }
        }

        String[] strings = null;
        if (text != null) {
            String searchText = text.trim();
            // 输入框真正显示的文本，去除多余的空格
            searchText = searchText.replace("  ", " ");

            if (max == 0 || TextUtils.isEmpty(searchText)) {
                searchPending = false;
                hideSelectPanel();
            }

            // 搜索关键字
            int length = max + 1;
            // Chinese text is searched without spaces and measured in characters, so "你 好" becomes
            // "你好" with length 2. Other text splits on spaces, so "good morning" gives 2 words.
            if (max == SearchStorage.maxGifsPerPage) {
                String replace = searchText.replace(" ", "");
                length = replace.length();
                strings = new String[1];
                strings[0] = replace;
            } else if (max == SearchStorage.maxResults) {
                if (searchText.contains(" ")) {
                    strings = searchText.split(" ");
                    length = strings.length;
                } else {
                    strings = new String[1];
                    strings[0] = searchText;
                    length = 1;
                }
            }
            if (SLog.isDetailLogOn()) {
                SLog.logDetail("search_Select_Mgr", "\n getSearchStrings input:" + text
                        + "\n inputLength:" + length + "\n max:" + max);
            }
            // 超出范围不显示，不搜索
            if (length > max || !SearchWordsMgr.getInstance().containsWhiteListWord(strings)) {
                if (SLog.isDetailLogOn()) {
                    SLog.trace("search_Select_Mgr");
                }
                searchPending = false;
                hideSelectPanel();
                cancelRequestTimer();
            } else {
                // start request search.
                searchPending = true;
                if (SLog.isDetailLogOn()) {
                    SLog.logDetail("search_Select_Mgr", "startRequestTimer s: " + strings);
                }
                searchWords = strings;
                // TranslateMgr's minimum input length serves as both duration and tick.
                // Cancel-then-start restarts the countdown on every accepted input, so sendRequest
                // fires only after typing pauses that long.
                if (requestTimer == null) {
                    TranslateMgr.getInstance();
                    long minInputLength = TranslateMgr.getMinInputLength();
                    TranslateMgr.getInstance();
                    long minInputTime = TranslateMgr.getMinInputLength();
                    requestTimer = new SearchSelectMgr$17(this, minInputLength, minInputTime);
                }
                if (requestTimer != null) {
                    requestTimer.cancel();
                    requestTimer.start();
                }
            }

            SearchWordsMgr.getInstance().checkModelUpdate();
        }


        if (SLog.isDetailLogOn()) {
            SLog.trace("search_Select_Mgr");
        }
        // 关键字是否需要更新（一天一次）
        if (searchConfig == null || !com.soldelio.utilities.StringUtils.isWithinDuration(searchConfig.getUpdateTime(), 24 * 60 * 60 * 1000L)) {
            if (searchConfig != null) {
                searchConfig.setUpdateTime(System.currentTimeMillis());
            }
            SearchHelper.getInstance().refreshConfig();
        }
    }

    /**
     * Debounces the explorer word request: each call drops the waiting task and posts it again
     * WORD_REQUEST_DELAY (1000 ms) later, so only input that rests a second reaches requestWords.
     * Skipped without an editor or when the explorer popup is disallowed.
     */
    void postWordRequest() {
        if (editorInfo == null || !shouldShowPopup()) {
            return;
        }
        handler.removeCallbacks(wordRequestTask);
        handler.postDelayed(wordRequestTask, hideDelay);
    }

    /**
     * Looks up an explorer suggestion for word, stopping once the daily cap is reached. Local
     * popup contents come first, matched case-insensitively against the untrimmed word. Otherwise
     * ads are requested once and then refreshed through the stub that SearchSelectMgr$10 delivers,
     * and its first item reaches showAdData.
     */
    void requestWords(String word) {
        SLog.d("xyz_exp", "start request for words : " + word);
        if (isRequestLimitReached()) {
            return;
        }
        String trimmedWord = word.trim();
        // Inflated on first use; layoutType is set to 3 only here, which showPopup uses to place
        // the view flush.
        if (singleSuggestView == null) {
            singleSuggestView = LayoutInflater.from(context).inflate(com.soldelio.ime.R.layout.explorer_single_suggest, parentView, false);
            layoutType = 3;
        }
        if (popContents != null && popContents.getData() != null) {
            for (ExplorerPopupAdsContentsModel.ExpPopData popData : popContents.getData()) {
                if (popData.getWord().equalsIgnoreCase(word)) {
                    SLog.log("xyz_exp", "found matched word in explorer popup contents.");
                    showAdData(popData);
                    return;
                }
            }
        }
        if (adLiveData == null || baiduAdStub == null) {
            if (SLog.isLogOn()) {
                SLog.log("xyz_exp", "refresh words from loader: " + trimmedWord);
            }
            AdsMainEntry.getInstance();
            adLiveData = AdsMainEntry.requestAds(context, resultLayout, AdsContants.ADS_TYPE.NATIVE, AdsContants.ADS_POSITION.EXPLORER_SINGLE_POPUP, this, trimmedWord);
            if (adLiveData != null) {
                // A single observer is created and reused for every ad LiveData.
                if (adObserver == null) {
                    adObserver = new SearchSelectMgr$10(this);
                }
                adLiveData.observe(this, adObserver);
            }
        } else {
            if (SLog.isLogOn()) {
                SLog.log("xyz_exp", "refresh words from stub: " + trimmedWord);
            }
            baiduAdStub.notifyError(trimmedWord);
        }
    }


    /**
     * Load-more path: while the popup shows, assigns the items field directly instead of calling
     * setStickerItems. There is no new layout, no scroll reset and no hide-timer restart.
     */
    void updateModels(List<SearchResultModel> results) {
        SLog.trace("search_Select_Mgr");
        if (popupWindow != null && popupWindow.showing) {
            SelectBaseLayout selectBaseLayout = resultLayout;
            if (SLog.isDetailLogOn()) {
                SLog.logDetail("search_layout", "updateModels " + results.size());
            }
            selectBaseLayout.stickerItems = results;
            resultLayout.setNetWorkModel(networkModel);
        }
    }

    /**
     * Shows or refreshes the result list. An open list gets the new items; otherwise a new list is
     * inflated only when a search is pending and the current text contains the first result's
     * keyword. Example: results for "cat" that arrive after the text changed to "dog" are dropped
     * and the popup hides.
     */
    void showResultWindow(List<SearchResultModel> results) {
        SelectBaseLayout selectBaseLayout = null;
        if (SLog.isDetailLogOn()) {
            SLog.trace("search_Select_Mgr");
        }
        boolean show = false;
        // A showing popup without the result list (the explorer suggestion) is closed first.
        if (isPopupShowing() && (resultLayout == null || !resultLayout.isShown())) {
            dismissPopup();
        }
        if (isPopupShowing()) {
            if (SLog.isDetailLogOn()) {
                SLog.logDetail("search_Select_Mgr", "showResultWindow update result list");
            }
            resultLayout.setStickerItems(results);
            showPopup(resultLayout);
            resultLayout.setNetWorkModel(networkModel);
            EngineStaticsManager.addSearchData(0, 0, 1, 0, 0, 0, "");
            restartHideTimer();
        } else {
            if (results != null && results.size() != 0) {
                String text = currentInputText.replace("  ", " ").trim().toString();
                SearchResultModel model = results.get(0);
                // 以前的搜索结果，丢弃
                if (searchPending && text.contains(model.keyword)) {
                    show = true;
                    // Records the time from sendRequest to the first shown results.
                    networkModel.setSearchTime(System.currentTimeMillis() - searchStartTime);
                }
            }
            if (show) {
                if (SLog.isDetailLogOn()) {
                    SLog.logDetail("search_Select_Mgr", "showResultWindow show new window");
                }

                // A first result whose source is "gif" selects layout 1; any other result selects
                // layout 2.
                if (results != null && results.size() > 0) {
                    SearchResultModel firstResult = results.get(0);
                    if (firstResult.source.equalsIgnoreCase("gif")) {
                        layoutType = 1;
                    } else {
                        layoutType = 2;
                    }
                } else {
                    layoutType = 2;
                }

                int type = layoutType;
                {
                    SLog.logDetail("search_Select_Mgr", "init layout for type:" + type);
                    // Type 2 inflates the sticker list; any other type inflates the GIF list and
                    // enables load-more for it.
                    if (type == 2) {
                        selectBaseLayout = (SelectBaseLayout) LayoutInflater.from(context)
                                                                            .inflate(com.soldelio.ime.R.layout.sticker_select_list_layout, parentView, false);
                    } else {
                        isGifLayout = true;
                        selectBaseLayout = (SelectBaseLayout) LayoutInflater.from(context)
                                                                            .inflate(com.soldelio.ime.R.layout.gif_select_list_layout, parentView, false);
                    }
                }
                resultLayout = selectBaseLayout;
                resultLayout.setOnClickListener(itemClickListener);
                resultLayout.setOnTouchListener(touchListener);
                // Before API 17 the items are set 200 ms later through SearchSelectMgr$13; from
                // API 17 on they are set at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    resultLayout.postDelayed(new SearchSelectMgr$13(this, results), 200);
                } else {
                    resultLayout.setStickerItems(results);
                    resultLayout.arrowScroll(View.FOCUS_LEFT);
                }
                // Each new list starts at the left edge, so the load-more threshold counts from
                // zero.
                resultLayout.scrollTo(0, 0);
                resultLayout.setScrollViewListener(scrollListener);
                showPopup(resultLayout);
                resultLayout.setNetWorkModel(networkModel);
                EngineStaticsManager.addSearchData(0, 0, 1, 0, 0, 0, "");
                restartHideTimer();
            } else {
                hideSelectPanel();
                cancelHideTimer();
            }
        }
    }

    /**
     * Runs when the debounce countdown finishes. It flushes the previous search's network stats if
     * that search had a token, then starts a search for searchWords with mode 1 and records it;
     * the scroll listener uses 2 for its load-more call.
     */
    void sendRequest() {
        if (SLog.isDetailLogOn()) {
            SLog.logDetail("search_Select_Mgr", "sendRequest searchString:" + searchWords);
        }
        cancelRequestTimer();
        String searchString[] = searchWords;
        if (searchString != null && searchString.length > 0) {
            if (networkModel != null && !TextUtils.isEmpty(networkModel.getToken())) {
                EngineStaticsManager.addSearchNetWork(new SearchNetWorkModel(networkModel.getToken(),
                        networkModel.getSearchTime(), networkModel.getNetWork(), networkModel.getDownloadTimes()));
            }
            // Cleared so scrolling the new results can request more once.
            loadMoreRequested = false;
            NetworkStateManager manager = NetworkStateManager.getInstance();
            NetworkStateManager.CustomNetworkInfo networkInfo = manager.networkInfo;
            String netWorkInfo;
            if (networkInfo != null) {
                netWorkInfo = networkInfo.networkTypeName;
            } else {
                manager.refreshNetworkInfo();
                netWorkInfo = NetworkUtils.getNetworkTypeName(context);
            }
            SearchStorage.getInstance();
            // The token is the words joined by SearchStorage.join and identifies this search in
            // the stats flushed later.
            networkModel.setToken(SearchStorage.join(searchString));
            networkModel.setNetWork(netWorkInfo);
            searchStartTime = System.currentTimeMillis();
            SearchStorage.getInstance().search(searchString, 1);
            EngineStaticsManager.addSearchData(searchString.length, 1, 0, 0, 0, 0, netWorkInfo);
        }
    }
}
