package com.soldelio.engine;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;
import com.alibaba.fastjson.JSONArray;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.engine.pingbackmodels.AdsLoaderActionModel;
import com.soldelio.engine.pingbackmodels.AdsLoaderResultModel;
import com.soldelio.engine.pingbackmodels.BigClipboardPingbackModel;
import com.soldelio.engine.pingbackmodels.EmojiSearchReportModel;
import com.soldelio.engine.pingbackmodels.FanlingxiCardActionModel;
import com.soldelio.engine.pingbackmodels.FanlingxiEntryModel;
import com.soldelio.engine.pingbackmodels.FanlingxiRequestActionModel;
import com.soldelio.engine.pingbackmodels.FanlingxiSearchModel;
import com.soldelio.engine.pingbackmodels.FragmentLeftTimeModel;
import com.soldelio.engine.pingbackmodels.GPHotWordsStaticModel;
import com.soldelio.engine.pingbackmodels.JsonPingBackTemplate;
import com.soldelio.engine.pingbackmodels.LSTMPingbackModel;
import com.soldelio.engine.pingbackmodels.LanguageLayoutSelectPingbackModel;
import com.soldelio.engine.pingbackmodels.PurchasePBModel;
import com.soldelio.engine.pingbackmodels.SearchNetWorkModel;
import com.soldelio.engine.pingbackmodels.SearchUsageModel;
import com.soldelio.engine.pingbackmodels.SlideGuideActionReportModel;
import com.soldelio.engine.pingbackmodels.SlideGuideDailyStateReportModel;
import com.soldelio.engine.pingbackmodels.SlideGuideSwitcherReportModel;
import com.soldelio.engine.pingbackmodels.SmartReplyInputModel;
import com.soldelio.engine.pingbackmodels.SmartReplyUsageModel;
import com.soldelio.engine.pingbackmodels.VoiceModel;
import com.soldelio.networkutils.speed.model.SpeedTestModel;
import com.soldelio.thread.IMEThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EngineStaticsManager {

    /**
     * This holds the show and click counters for one site and source pair. Models for the same
     * pair are merged with add().
     */
    public static class ExplorerPingBackModel {
        private int clickCount;
        private int showCount;
        private String site = "";
        private String source = "";

        @Override
        public boolean equals(Object o) {
            // Two models are equal when site and source match, whatever their counters are. This
            // is the same key that add() requires.
            if (o != null && o instanceof ExplorerPingBackModel) {
                ExplorerPingBackModel model = (ExplorerPingBackModel) o;
                return site.equals(model.site) && source.equals(model.source);
            }
            return false;
        }

        // Sums the counters of a model with the same site and source into this one.
        public final void add(ExplorerPingBackModel model) {
            // Merging is allowed only for the same site and source. Anything else throws, so
            // callers must look up the matching model first, for example through equals.
            if (!model.site.equals(site) || !model.source.equals(source)) {
                throw new RuntimeException("can't add two models with different site or source.");
            }
            // Counts are plain ints and are summed with no overflow check.
            showCount += model.showCount;
            clickCount += model.clickCount;
        }
    }

    /**
     * This holds the click aggregate for one emoji. The count goes up by one for each click that
     * equals an existing entry.
     */
    static class EmojiModel {
        String category;
        String emojiName;
        String code;
        String emojiUrl;
        String emojiCategory;
        int count;

        EmojiModel(String category, String emojiName, String code, String emojiUrl, String emojiCategory, int count) {
            this.category = category;
            this.emojiName = emojiName;
            this.code = code;
            this.emojiUrl = emojiUrl;
            this.emojiCategory = emojiCategory;
            this.count = count;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof EmojiModel) {
                EmojiModel model = (EmojiModel) o;
                // An entry with a null or empty code never equals anything, not even itself, so
                // addEmojiClick stores each such click as a separate entry with count 1 instead of
                // merging it. Category goes through TextUtils.equals, so two null categories still
                // match.
                return !TextUtils.isEmpty(code) && !TextUtils.isEmpty(model.code) && code.contentEquals(model.code)
                        && emojiName.contentEquals(model.emojiName) && TextUtils.equals(category, model.category);
            }
            return false;
        }
    }

    static class StickModel {
        String name = null;
        int showCount = 0;
        int clickCount = 0;
    }

    static class LanguageModel {
        String name = null;
        int showCount = 0;
        int clickCount = 0;
    }

    static class ThemeModel {
        String themeType;
        String themeName = null;
        int detailCount = 0;
        int showCount = 0;
        int clickCount = 0;
        int downloadCount = 0;
        int applyCount = 0;
        int shareCount = 0;
    }

    private static class AdModel {
        String adId = "";
        String adSource = "";
        int showCount = 0;
        int clickCount = 0;
        int loadCount = 0;
        int failCount = 0;
        int closeCount = 0;
        int requestCount = 0;

        AdModel() {}
    }

    private static class ReAdModel {
        String adId = "";
        String adSource = "";
        int showCount = 0;
        int clickCount = 0;
        int loadCount = 0;
        int failCount = 0;
        int closeCount = 0;
        int requestCount = 0;
        int fillCount = 0;
        String adButton = "";
        int adType = 0;

        ReAdModel() {}
    }

    static class GifModel {
        String title = "";
        String gifUrl = "";
        String groupName = "";
        String displayUrl = "";
        int gifShowCount = 0;
        int showType = 0;
    }

    static final String LOG_TAG = "EngineStaticsManager";

    public static long keyboardShow = 0;
    public static long emojiShow = 0;
    public static long emojiSelect = 0;

    public static long emojiBtnPressedCount = 0;
    public static long emojiUsedCount = 0;
    public static long stickerSelectedCount = 0;

    public static long emojiRecentlySelectedCount = 0;
    public static long emojiSmileysSelectedCount = 0;
    public static long emojiNatureSelectedCount = 0;
    public static long emojiFoodSelectedCount = 0;
    public static long emojiActivitySelectedCount = 0;
    public static long emojiTravelSelectedCount = 0;
    public static long emojiObjectsSelectedCount = 0;
    public static long emojiSymbolSelectedCount = 0;
    public static long emojiFlagsSelectedCount = 0;
    public static long emojiYanwenziSelectedCount = 0;
    public static long emojiGroupSimpleSelectedCount = 0;

    public static long stickerRecentlySelectedCount = 0;
    public static long stickerLocalSelectedCount = 0;
    public static long emojiGroupComplexSelectedCount = 0;
    public static long emojiMiscCount = 0;

    public static long themePageCount = 0;
    public static long themeTabLocalCount = 0;
    public static long themeTabOnlineCount = 0;
    public static long themeDetailViewCount = 0;
    public static long themeDownCount = 0;
    public static long themeEnabledCount = 0;

    public static long setupStep1 = 0;
    public static long setupStep2 = 0;
    public static long adsCountA = 0;
    public static long customSkinClickFont = 0;
    public static long customSkinSaveClick = 0;
    public static long customSkinPopupQuery = 0;
    public static long customSkinQueryOk = 0;
    public static long customSkinQueryCancel = 0;

    public static long preFirstSelect = 0;
    public static long preSecondSelect = 0;
    public static long preThirdSelect = 0;

    public static long keyPressSum = 0;
    public static long predictAllSelected = 0;
    public static long deleteCharSum = 0;
    public static long predictFirstSelected = 0;
    public static long correctShowSum = 0;
    public static long correctSelectSum = 0;
    public static long typeSelectSum = 0;
    public static long predictCorrectSum = 0;
    public static long charTypeSelectSum = 0;
    public static long charAllSelectSum = 0;
    public static long themeApkDetailViewCount = 0;
    public static long themeApkDownCount = 0;
    public static long predictAllShown = 0;
    public static long predictCall = 0;
    public static long predictSelectChar = 0;

    public static long setupStep3 = 0;

    public static long tapClickEmoji = 0;
    public static long tapClickSticker = 0;
    public static long tapClickGroup = 0;

    public static long stickAddClick = 0;
    public static long stickManageClick = 0;
    public static long stickOrderClick = 0;

    public static long keyboardLangEnter = 0;
    public static long keyboardSettingEnter = 0;
    public static long keyboardSignal = 0;

    public static long settingLanguageEnter = 0;
    public static long settingCustomize = 0;
    public static long settingSoundVibration = 0;
    public static long settingRatingReviews = 0;
    public static long settingFeedback = 0;
    public static long settingSticker = 0;
    public static long settingShare = 0;
    public static long settingAbout = 0;

    public static long aboutFacebook = 0;
    public static long aboutTwitter = 0;
    public static long aboutGoogle = 0;
    public static long aboutPrivatePolicy = 0;
    public static long aboutTermsOfService = 0;
    public static long aboutImprovement = 0;

    public static long customSkinEntry = 0;
    public static long customSkinClickBtn = 0;

    public static long adsCountB = 0;

    public static long themeGuideOpen = 0;
    public static long themeSelected = 0;
    public static long themeGuideMore = 0;
    public static long themeGuideOk = 0;
    public static long themeGuideSelected = 0;

    public static long keyboardSettingLanguage = 0;
    public static long keyboardSettingAutoCorrect = 0;
    public static long keyboardSpaceChange = 0;

    public static long editCustomThemeCount = 0;
    public static long themeGuideCustom = 0;

    public static long keyboardSettingLarge = 0;

    public static long keyboardSettingLikeUs = 0;
    public static long keyboardSettingSound = 0;

    public static long newpageLocalClick = 0;
    public static long newpageDrawerOpen = 0;
    public static long newpageSlideClose = 0;
    public static long newpageSlideShow = 0;

    public static long themeTrending = 0;
    public static long themeCategory = 0;
    public static long themeFeature = 0;

    public static long appAlive = 0;
    public static long keyboardAlive = 0;

    public static long shortSentenceShow = 0;
    public static long shortSentenceSelect = 0;

    public static long themeApkNeedPermission = 0;

    public static long correctionEnter = 0;
    public static long backPress = 0;
    public static long composingBack = 0;
    public static long selectBack = 0;
    public static long correctFirstShow = 0;
    public static long correctFirstSelect = 0;
    public static long backBeforeSelect = 0;
    public static long correctShowRight = 0;
    public static long correctShowSelect = 0;
    public static long correctFirstRight = 0;
    public static long correctBack = 0;
    public static long newWord = 0;

    public static long keyboardSettingOpen = 0;
    public static long keyboardSettingClose = 0;
    public static long keyboardSettingTheme = 0;
    public static long keyboardSettingSetting = 0;
    public static long keyboardSettingFeedback = 0;
    public static long keyboardSettingNight = 0;
    public static long keyboardGoogleVoice = 0;

    public static long setupStep4 = 0;

    public static long spaceSelectWords = 0;

    public static long ratePageShow = 0;
    public static long ratePageCancel = 0;
    public static long ratePageOk = 0;

    public static long submitUnsigned = 0;
    public static long submitSigned = 0;
    public static long submitLoading = 0;

    public static long adsCountC = 0;

    public static long customThemeShareShow = 0;
    public static long customThemeShareDown = 0;
    public static long customThemeShareReport = 0;

    public static long setupAlertConfirm = 0;

    public static long emojiMakerClick = 0;
    public static long diyThemeClick = 0;

    public static long newsFragmentEnter = 0;
    public static long newsFragmentTop = 0;
    public static long newsFragmentNews = 0;

    public static long gifKeyboardEnter = 0;

    public static long gifWifiNotifyShow = 0;
    public static long gifWifiNotifyCancel = 0;
    public static long gifWifiNotifyContinue = 0;

    public static String featureList = "x0";

    public static long ywzTabClick = 0;
    public static long notifyShow = 0;
    public static long notifyClick = 0;

    public static long keysoundKeyboardEnter = 0;
    public static long keysoundKeyboardMore = 0;
    public static long keysoundAppEnter = 0;
    public static long keysoundKeyboardSwitch = 0;
    /**
     * The value -1 is the initial value, the only one assigned in this class.
     */
    public static int pendingSelectIndex = -1;
    public static String keysoundCurrentSelect = "";

    public static long keyfontAppEnter = 0;
    public static String keyfontCurrentSelect = "";

    public static long flingKeyHintShow = 0;

    public static long recommendDictDown = 0;
    public static long normalDictDown = 0;

    public static long bannerShowTime = 0;
    public static long bannerClickTime = 0;
    public static long bannerCloseTime = 0;

    public static long bigBangEnter = 0;
    public static long bigBangCopy = 0;
    public static long bigBangDelete = 0;
    public static long bigBangDone = 0;
    public static long bigBangModify = 0;

    public static long hotEmojiClick = 0;

    public static long diyEmojiCount = 0;
    public static long diyEmojiSaveTime = 0;
    public static long diyEmojiEnter = 0;
    public static long diyEmojiSelect = 0;
    public static long diyEmojiSaveCount = 0;
    public static long diyEmojiAdd = 0;
    public static long diyEmojiDelete = 0;
    public static long diyEmojiBack = 0;
    public static long diyEmojiSaveSuccess = 0;

    public static long detectorShow = 0;
    public static long detectorSwitch = 0;
    public static long detectorNo = 0;

    public static long clipboardEnter = 0;
    public static long clipboardUse = 0;

    public static long slideChange = 0;
    public static long adsCountD = 0;

    public static long armojiShowCount = 0;
    public static long armojiAddClick = 0;
    public static long armojiAddSuccess = 0;
    public static long armojiRecordClick = 0;
    public static long armojiSendClick = 0;
    public static long armojiDeleteClick = 0;
    public static long armojiSaveClick = 0;
    public static long armojiReplayClick = 0;

    public static long symbolPress = 0;
    public static long symbolEmoji = 0;
    public static long symbolNumber = 0;

    public static long loginButtonClick = 0;
    public static long loginFacebookClick = 0;
    public static long loginGoogleClick = 0;
    public static long loginNotNowClick = 0;
    public static long logoutButtonClick = 0;

    public static long loginGoogleTime;
    public static long loginFacebookTime;
    public static long logoutGoogleTime;
    public static long logoutFacebookTime;

    public static long shiftKeyPress = 0;
    public static long wordSelectAsShiftLocked = 0;

    public static long pendingCountB301 = 0;
    public static long pendingCountB303 = 0;
    public static long pendingCountB305 = 0;
    public static long pendingCountB307 = 0;

    public static long flingKeyHint = 0;

    public static long topPicksClick = 0;
    public static long topPicksShow = 0;

    public static long drawerClick = 0;
    public static long drawerUse = 0;

    public static long emojiMakerEditClick = 0;
    public static long emojiMakerAddClick = 0;
    public static long emojiMakerMyShare = 0;
    public static long emojiMakerRecommendShare = 0;

    public static long setupOneClick = 0;
    public static long setupRespectClick = 0;
    public static long setupTwoClick = 0;
    public static long setupPageShow = 0;

    public static long setupAlertDialogShow = 0;

    public static long setupEnabledImeShow = 0;

    public static long enterAdsSlash = 0;

    public static long translatePress = 0;
    public static long translateBack = 0;
    public static long translateRequest = 0;
    public static long translateChar = 0;

    public static long gpHotwordsPopupCount = 0;

    public static String themePageType = "";

    public static long explorerPopupWordsCount = 0;
    public static long explorerPopupClickCount = 0;
    public static long explorerPopupCount = 0;
    public static long armojiSendCount = 0;
    public static long adsCountE = 0;

    private static int gifDownCount = 0;
    private static long gifDownSecondValue = 0;
    private static long gifDownThirdValue = 0;

    public static long pendingCountB309 = 0;
    public static long pendingCountB311 = 0;
    public static long pendingCountB313 = 0;

    public static long pendingCountB302 = 0;
    public static long pendingCountB304 = 0;

    public static long keyfontKeyboardEnter = 0;

    public static long enterSkinDetailActivity = 0;
    public static long themeFromCounts = 0;
    public static long themeFromCountsAlt = 0;
    public static long topPicksClickCounts = 0;

    public static long inputSessionCount;
    public static long inputSessionTime;
    public static long candidateShowCount;
    public static long candidateClickCount;
    public static long commitTextCount;
    public static long pingbackUploadCount;
    public static long pingbackUploadFailCount;
    public static long lastPingbackTime;
    public static long lastSaveTime;
    public static long keyboardHideCount;
    public static long keyboardSwitchCount;
    public static long settingOpenCount;
    public static long appLaunchCount;

    /**
     * A copy-on-write list lets iteration run over a snapshot. Adds or removes during a loop do
     * not throw, but each write copies the whole list.
     */
    static  List<ExplorerPingBackModel> explorerPingBackModels = new CopyOnWriteArrayList<ExplorerPingBackModel>();

    private static JsonPingBackTemplate<GPHotWordsStaticModel> gpHotWordsPingback  = new JsonPingBackTemplate<GPHotWordsStaticModel>();

    private static JsonPingBackTemplate<FanlingxiEntryModel> fanlingxiEntryTemplate = new JsonPingBackTemplate<FanlingxiEntryModel>();

    private static JsonPingBackTemplate<FanlingxiSearchModel> fanlingxiSearchTemplate = new JsonPingBackTemplate<FanlingxiSearchModel>();

    private static JsonPingBackTemplate<SlideGuideSwitcherReportModel> slideGuideSwitcherPingback  = new JsonPingBackTemplate<SlideGuideSwitcherReportModel>();

    private static JsonPingBackTemplate<SlideGuideDailyStateReportModel> slideGuideDailyStatePingback  = new JsonPingBackTemplate<SlideGuideDailyStateReportModel>();

    private static JsonPingBackTemplate<SlideGuideActionReportModel> slideGuideActionPingback  = new JsonPingBackTemplate<SlideGuideActionReportModel>();

    private static JsonPingBackTemplate<EmojiSearchReportModel> emojiSearchPingback  = new JsonPingBackTemplate<EmojiSearchReportModel>();

    private static JsonPingBackTemplate<FanlingxiCardActionModel> fanlingxiCardActionTemplate = new JsonPingBackTemplate<FanlingxiCardActionModel>();

    private static JsonPingBackTemplate<FanlingxiRequestActionModel> fanlingxiRequestActionTemplate = new JsonPingBackTemplate<FanlingxiRequestActionModel>();

    private static JsonPingBackTemplate<AdsLoaderResultModel> adsLoaderResultPingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<AdsLoaderActionModel> adsLoaderActionPingback = new JsonPingBackTemplate<>();

    public static SearchUsageModel searchUsageModel = new SearchUsageModel();

    public static JsonPingBackTemplate<SearchUsageModel> searchUsagePingback = new JsonPingBackTemplate<>();

    public static JsonPingBackTemplate<SearchNetWorkModel> searchNetWorkPingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<FragmentLeftTimeModel> fragmentLeftTimePingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<PurchasePBModel> purchasePingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<BigClipboardPingbackModel> bigClipboardPingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<LanguageLayoutSelectPingbackModel> languageLayoutSelectPingback = new JsonPingBackTemplate<>();

    /**
     * This map is not synchronized, so it must not be changed from more than one thread at once.
     */
    private static HashMap<String,Long> pendingStatics = new HashMap<>();

    static ArrayList<AdModel> adModels = new ArrayList<>();

    private static ArrayList<ReAdModel> reAdModels = new ArrayList<>();

    private static HashMap<String,HashMap<String,Integer>> nestedCounts = new HashMap<>();

    private static ArrayList<GifModel> gifModels = new ArrayList<>();

    static Map<String, String> stringCounts = new HashMap<>();

    private static Map<String, Integer> collectionCounts = new HashMap<>();

    static Map<String,Integer> fallbackCounts = new HashMap<>();

    private static ArrayList<EmojiModel> emojiModels = new ArrayList<>();

    public static List<String> emojiStrings = new ArrayList<>();

    private static ArrayList<DictCore> dictCores = new ArrayList<>();

    private static ArrayList<ThemeModel> categoryThemes = new ArrayList<>();

    private static ArrayList<StickModel> stickModels = new ArrayList<>();

    /**
     * The list is never reassigned. It is a plain ArrayList, so concurrent writers need the same
     * thread discipline as the maps.
     */
    private static final List<Map<String, String>> pushEvents = new ArrayList<>();

    private static LSTMPingbackModel lstmPingbackModel = new LSTMPingbackModel();

    private static LSTMPingbackModel lstmCorrectionLog = new LSTMPingbackModel();

    private static ArrayList<UpdateInfo> updateInfos = new ArrayList<>();

    /**
     * This holds the per-key counters for the wallpaper events. drainStaticInfo empties it each
     * time it reports.
     */
    private static final HashMap<String, StaticInfo> staticInfos = new HashMap<>();

    /**
     * This map is declared final, so the map object itself is never replaced, though its contents
     * can change.
     */
    private static final HashMap<String, StaticInfo> pendingStaticInfos = new HashMap<>();

    private static Map<String, Integer> ywzCategoryCounts = new HashMap<>();

    private static HashMap<String, Integer> usageCounts = new HashMap<>();

    public static long installTime;

    public static long pingbackIntervalMillis;

    public static long pingbackCounter;

    public static long saveCounter;

    private static InfoCollector infoCollector;

    private static JsonPingBackTemplate<SpeedTestModel> speedTestPingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<SmartReplyUsageModel> smartReplyUsagePingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<SmartReplyInputModel> smartReplyInputPingback = new JsonPingBackTemplate<>();

    private static HashMap<String, Integer> stickerCounts = new HashMap<>();

    private static HashMap<String, Integer> themeSelectCounts = new HashMap<>();

    private static HashMap<String, Integer> emojiSelectCounts = new HashMap<>();

    private static HashMap<String, Integer> candiEmojiSelectCounts = new HashMap<>();

    private static List<String> candiEmojiList = new ArrayList<>();

    private static ArrayList<ThemeModel> skinCountThemes = new ArrayList<>();

    private static ArrayList<LanguageModel> langCountModels = new ArrayList<>();

    private static ArrayList<Long> timeRecords = new ArrayList<>();

    private static final HashMap<String, Integer> keyCounts = new HashMap<>();

    private static final HashMap<String, Integer> eventCounts = new HashMap<>();

    private static HashMap<String, Integer> clickCounts = new HashMap<>();

    private static String defaultLocale = "en";

    private static String defaultLanguageJson = "[{en,1}]";

    private static String clipboardContent = "en";

    private static String defaultLayout = "QWERTY";

    private static Boolean lstmEnabled = null;

    private static LSTMResponseInvalidType lstmInvalidType;

    public static long adsCountF;

    private static boolean wpShown;

    private static List<CustomSkin> customSkinSettings = new ArrayList<>();

    static class CustomSkin {
        String button;
        String background;

        private CustomSkin() {}
    }

    private static String lstmPerformanceData;

    /**
     * This delegates to the VoiceModel singleton. Unlike the methods below, it is not posted to
     * the PINGBACK thread.
     */
    public static void reportVoiceShow() {
        VoiceModel.getInstance().onVoiceShow();
    }

    public static void reportGoogleCloudCalled() {
        VoiceModel.getInstance().onGoogleCloudCalled();
    }

    /**
     * The duration is handed to VoiceModel as given, without any unit conversion here.
     */
    public static void reportGoogleCloudUsed(long duration) {
        VoiceModel.getInstance().onGoogleCloudUsed(duration);
    }

    /**
     * The reported form is the string from toString. EmptyResponse reports the four-letter text
     * "null", not a null reference.
     */
    public enum LSTMResponseInvalidType {
        Invalid("invalid"),
        EmptyResponse("null");

        private String value;

        LSTMResponseInvalidType(String value) {
            this.value = value;
        }

        /**
         * toString returns the report string rather than the constant name, so renaming a constant
         * leaves the reported value unchanged.
         */
        @Override
        public final String toString() {
            return value;
        }
    }

    /**
     * This records status changes for each module. The first call for a module stores one record
     * holding the given status.
     */
    public static void addUpdateEvent(final String module, final String status) {
        // The list reference is captured when the task is posted. If updateInfos is later given a
        // new list, this task still writes into the old one.
        final ArrayList<UpdateInfo> tmp = updateInfos;
        // The collections touched here are not synchronized. Every change in this class goes
        // through a task posted to the PINGBACK thread, and new writers should do the same.
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                for (final UpdateInfo info : tmp){
                    if (info.module.contentEquals(module)){
                        info.count++;
                        // The count rises on every call for a known module, but a (status, time)
                        // record is added only when the status differs from the previous one.
                        // Repeats of the same status collapse into one record and keep their first
                        // timestamp.
                        if(info.lastState!=null&&info.lastState.contentEquals(status))
                            return;
                        info.lastState = status;
                        info.records.add(new Pair<>(status,System.currentTimeMillis()));
                        return;
                    }
                }
                final UpdateInfo info = new UpdateInfo();
                info.module = module;
                info.records = new ArrayList<>();
                info.lastState = status;
                info.records.add(new Pair<>(status,System.currentTimeMillis()));
                tmp.add(info);
            }
        }, "EngineStaticsManager:addUpdateEvent");
    }

    @WorkerThread
    private static String drainUpdateInfo(String json, ArrayList<UpdateInfo> array) {
        // When nothing is pending, the stored json is returned unchanged. Otherwise pending
        // entries are merged into it and the list is cleared, so each entry is reported once. If
        // the merge leaves nothing, the result is "" rather than "[]".
        if (array != null && !array.isEmpty()) {
            JSONArray jsonArray = null;
            try {
                // Stored text that fails to parse is dropped and treated as null. The pending
                // entries then start a fresh array rather than aborting the report, and the old
                // unreadable data is lost.
                jsonArray = JSONArray.parseArray(json);
            } catch (Throwable e) {
                jsonArray = null;
            }
            jsonArray = UpdateInfo.toJsonArray(array, jsonArray);
            array.clear();
            if (jsonArray != null && jsonArray.size() > 0)
                return jsonArray.toString();
            return "";
        } else
            return json;
    }

    public static void onWpShow(final String key, final boolean show) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public final void run() {
                wpShown = show;
                // This increments the show counter of the StaticInfo that getStaticInfo returns
                // for the key, on the PINGBACK thread.
                getStaticInfo(key).showCount++;
            }
        }, "EngineStaticsManager:onWpShow");
    }

    public static void onWpSet(final String key) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public final void run() {
                // This increments the set counter for the key's StaticInfo, on the PINGBACK
                // thread.
                getStaticInfo(key).setCount++;
            }
        }, "EngineStaticsManager:onWpSet");
    }

    public static void onWpDldFailed(final String key) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public final void run() {
                // This increments the download-fail counter for the key's StaticInfo, on the
                // PINGBACK thread.
                getStaticInfo(key).downloadFailCount++;
            }
        }, "EngineStaticsManager:onWpDldFailed");
    }

    public static void onWpCancel(final String key) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public final void run() {
                // This increments the cancel counter for the key's StaticInfo, on the PINGBACK
                // thread.
                getStaticInfo(key).cancelCount++;
            }
        }, "EngineStaticsManager:onWpCancel");
    }

    public static void onWpSuccess(final String key) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public final void run() {
                // This increments the success counter for the key's StaticInfo, on the PINGBACK
                // thread.
                getStaticInfo(key).successCount++;
            }
        }, "EngineStaticsManager:onWpSuccess");
    }

    @WorkerThread
    private static String drainStaticInfo(String json, Map<String, StaticInfo> array) {
        // This works like drainUpdateInfo for the per-key StaticInfo map. Pending keys are merged
        // into the parsed json, and the map is emptied so counts are not sent twice. An empty
        // merge result gives "", and an empty map returns the input untouched.
        if (array != null && !array.isEmpty()) {
            JSONArray jsonArray = null;
            try {
                jsonArray = JSONArray.parseArray(json);
            } catch (Throwable e) {
                jsonArray = null;
            }
            jsonArray = StaticInfo.toJsonArray(array, jsonArray);
            array.clear();
            if (jsonArray != null && jsonArray.size() > 0)
                return jsonArray.toString();
            return "";
        } else
            return json;
    }

    public enum DictEvent {
        Download,
        Success,
        Installed
    }

    /**
     * This tracks the download state per language. The version is the latest one reported,
     * whatever the event.
     */
    public static void addDictCoreEvent(final String language, final int version, final DictEvent event) {
        // The reference is taken at post time, and the loop below runs on the PINGBACK thread.
        final ArrayList<DictCore> tmp = dictCores;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                for (final DictCore core : tmp) {
                    // There is at most one entry per language. The latest call always overwrites
                    // the version, and the two flags are only ever set, never cleared. Installed
                    // changes nothing but the version.
                    if (core.language.contentEquals(language)) {
                        core.coreVersion = version;
                        switch (event) {
                            case Download:
                                if (!core.startDownload)
                                    core.startDownload = true;
                                break;
                            case Success:
                                if (!core.downloadSuccess)
                                    core.downloadSuccess = true;
                                break;
                        }
                        return;
                    }
                }
                // A language first seen with Installed gets both flags false, because only
                // Download and Success map onto them.
                tmp.add(new DictCore(language, version, event == DictEvent.Download, event == DictEvent.Success));
            }
        }, "EngineStaticsManager:addDictCoreEvent");
    }

    /**
     * This records the dictionary download state per language. Each language is kept once, and its
     * flags only move from false to true.
     */
    static class DictCore{
        DictCore(String str,int core,boolean download,boolean success){
            language = str;
            coreVersion = core;
            startDownload = download;
            downloadSuccess = success;
        }
        String language;
        int coreVersion;
        boolean startDownload;
        boolean downloadSuccess;

        @Override
        public boolean equals(Object o) {
            if (o == null)
                return false;
            if (o instanceof DictCore) {
                DictCore model = (DictCore) o;
                // Equality rests only on language. An entry with a null or empty language equals
                // nothing, including itself.
                if (!TextUtils.isEmpty(this.language) && !TextUtils.isEmpty(model.language)) {
                    return this.language.contentEquals(model.language);
                }
            }
            return false;
        }
    }

    /**
     * The stored entry is keyed by code, name and category. The URL and emoji category come from
     * the first click only.
     */
    public static void addEmojiClick(final String category, final String emojiName, final String emojiUrl, final String emojiCategory, final String code) {
        // The reference is taken at post time, as in addUpdateEvent, so the task writes into the
        // list that existed when the click was reported.
        final ArrayList<EmojiModel> tmp = emojiModels;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                // The new model starts at count 1. It is added only when no existing entry is
                // equal to it, and otherwise that entry's count goes up by one.
                final EmojiModel model = new EmojiModel(category, emojiName, code, emojiUrl, emojiCategory, 1);
                for (final EmojiModel e : tmp) {
                    if (e.equals(model)) {
                        e.count++;
                        return;
                    }
                }
                tmp.add(model);
            }
        }, "EngineStaticsManager:addEmojiClick");
    }

    /**
     * This counts clicks per category on the PINGBACK thread.
     */
    public static void addYwzCategoryClick(final String category) {
        // The map is captured at post time. Counting starts at 0 for an unseen category, and
        // HashMap also accepts a null category as a key.
        final Map<String, Integer> map = ywzCategoryCounts;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                Integer count = map.get(category);
                if (count == null) {
                    count = 0;
                }
                count++;
                map.put(category, count);
            }
        }, "EngineStaticsManager:addYwzCategoryClick");
    }

    /**
     * This adds a caller-chosen amount to the total for a key on the PINGBACK thread.
     */
    public static void addCollectionClick(final int increment, final String collectionKey) {
        // The increment is added as given. Zero still creates a key with value 0, and negative
        // values lower the stored total.
        final Map<String, Integer> map = collectionCounts;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                Integer count = map.get(collectionKey);
                if (count == null) {
                    count = 0;
                }
                // Integer addition can wrap past Integer.MAX_VALUE without an error.
                map.put(collectionKey, count + increment);
            }
        }, "EngineStaticsManager:addCollectionClick");
    }

    // Appends "{time}" to the comma-separated record list stored under the event key.
    public static void appendTimeRecord(Map<String, String> state, String event, long time) {
        // An empty stored string counts as no record, so no leading comma is written. For example,
        // time 100 on an empty key gives "{100}", and a later 250 gives "{100},{250}".
        if(state.containsKey(event)&&state.get(event).length()>0){
            StringBuffer buffer = new StringBuffer(state.get(event)).append(",{").append(time).append("}");
            state.remove(event);
            state.put(event,buffer.toString());
        }
        else{
            StringBuffer buffer = new StringBuffer();
            buffer.append("{").append(time).append("}");
            state.put(event,buffer.toString());
        }
    }

    /**
     * Each distinct GIF gets one entry, and gifShowCount counts how often it was shown.
     */
    public static void addGifsCount(final String title, final String gifUrl, final String groupName, final String displayUrl, final int showType) {
        // The list is captured at post time, and the matching below runs on the PINGBACK thread.
        final ArrayList<GifModel> tmp = gifModels;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                for (final GifModel e : tmp) {
                    // A GIF is identified by all four strings compared with TextUtils.equals, so
                    // null fields match each other.
                    if (TextUtils.equals(e.title, title) && TextUtils.equals(e.gifUrl, gifUrl)
                            && TextUtils.equals(e.groupName, groupName) && TextUtils.equals(e.displayUrl, displayUrl)) {
                        e.gifShowCount++;
                        return;
                    }
                }
                final GifModel model = new GifModel();
                model.title = title;
                model.gifUrl = gifUrl;
                model.groupName = groupName;
                model.displayUrl = displayUrl;
                model.gifShowCount = 1;
                // The showType comes from the first call only. Later matches raise gifShowCount
                // and ignore a different showType.
                model.showType = showType;
                tmp.add(model);
            }
        }, "EngineStaticsManager:addGifsCount");
    }

    /**
     * The task passes the current reAdModels list, read when it runs rather than when it is
     * posted, unlike the captured references elsewhere.
     */
    public static void addReAdsCount(final String adId, final String adSource, final String adButton, final int adType) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                // Changes to reAdModels stay on the PINGBACK thread, in line with the other
                // collections.
                recordReAdEvent(reAdModels, adId, adSource, adButton, adType);
            }
        }, "EngineStaticsManager:addReAdsCount");
    }

}
