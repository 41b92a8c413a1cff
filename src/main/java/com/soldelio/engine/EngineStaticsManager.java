/*
 * Collects keyboard usage statistics in static counters, maps, row lists and JSON templates,
 * stores them, and turns the stored totals into one report query. Most recorders post their change
 * to the PINGBACK queue of IMEThread, while callers increment the public counters directly.
 * saveStatistics adds or merges every in-memory value into SharedPreferencesDefault, using comma,
 * "=", ";" and brace text formats or JSON arrays, and then clearStatistics zeroes memory so no
 * event is counted twice. buildPingbackQuery reads only the store, so a save must come before it,
 * and resetCounterPrefs (or clearStaticData) empties the store once a report has gone out.
 * observeLanguages must run first so that the language and layout values follow the current
 * language.
 */
package com.soldelio.engine;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.billing.util.Purchase;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictionaryUtils;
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
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.search.notice.AccessNoMgr;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.networkutils.speed.model.SpeedTestModel;
import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.login.LoginMgr;
import com.soldelio.utilities.PMUtils;
import hugo.weaving.DebugLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state here is static: counters, maps, lists and templates live as long as the process, and
 * every method is static. Callers use the class directly, and nothing in the shown code creates an
 * instance or keeps data per instance.
 */
public class EngineStaticsManager {


    /**
     * One explorer popup row, identified by site and source. mergePingBacks finds stored rows
     * equal to in-memory ones and merges their counters, and fastjson writes the whole list under
     * the "explorer_popups" key.
     */
    public static class ExplorerPingBackModel {
        private int clickCount;
        private int showCount;
        private String site = "";
        private String source = "";

        /**
         * Only site and source take part in equality, so two rows with different counters still
         * compare equal. That is what lets List.contains in mergePingBacks find the in-memory row
         * that matches a stored one.
         */
        @Override
        public boolean equals(Object object) {
            // instanceof is already false for null, so the null test only short-circuits; an
            // object of any other type returns false before the cast.
            if (object == null || !(object instanceof ExplorerPingBackModel)) {
                return false;
            }

            ExplorerPingBackModel model = (ExplorerPingBackModel) object;
            return site.equals(model.site) && source.equals(model.source);
        }

        // Sums the counters of a model with the same site and source into this one.
        public final void add(ExplorerPingBackModel model) {
            // Rows with a different site or source are rejected with a RuntimeException instead of
            // being summed, so callers must check equals first. Example: showCount 3 here plus 2
            // from the other row gives 5 on this row.
            if (!model.site.equals(site) || !model.source.equals(source)) {
                throw new RuntimeException("can't add two models with different site or source.");
            }
            showCount += model.showCount;
            clickCount += model.clickCount;
        }
    /**
     * Counters summed by merge, kept apart from the showCount and clickCount that add sums.
     * mergePingBacks goes through merge, so these two are the ones combined when stored rows are
     * folded in.
     */
    private int clicks;
    private int impressions;

        /**
         * Same site-and-source guard as add, then the other row's clicks and impressions are added
         * into this one; the other row is left unchanged. Example: clicks 4 here and 6 there give
         * 10.
         */
        public final void merge(ExplorerPingBackModel other) {
            if (!other.site.equals(site) || !other.source.equals(source)) {
                throw new RuntimeException("can't add two models with different site or source.");
            }

            clicks = clicks + other.clicks;
            impressions = impressions + other.impressions;
        }

    }

    /**
     * One aggregated emoji click row. addEmojiClick raises count on an equal row, mergeEmojis
     * folds stored rows in, and serializeEmojiModels writes six fields per row joined by "SPT",
     * with rows joined by "TPN".
     */
    static class EmojiModel {
        String category;
        String emojiName;
        String code;
        String emojiUrl;
        String emojiCategory;
        int count;

        /**
         * The fifth argument fills emojiCategory. category2, which serializeEmojiModels writes in
         * the fifth slot, is not set here and stays null.
         */
        EmojiModel(String category, String emojiName, String code, String emojiUrl, String emojiCategory, int count) {
            this.category = category;
            this.emojiName = emojiName;
            this.code = code;
            this.emojiUrl = emojiUrl;
            this.emojiCategory = emojiCategory;
            this.count = count;
        }

        /**
         * Two rows match only when both codes are non-empty, code and emojiName hold the same
         * characters and category is equal, with two null categories counting as equal. A row with
         * an empty code never matches, so each such click adds a new row.
         */
        @Override
        public boolean equals(Object object) {
            if (object == null || !(object instanceof EmojiModel)) {
                return false;
            }
            EmojiModel emojiModel = (EmojiModel)object;
            if (!TextUtils.isEmpty(this.code) && !TextUtils.isEmpty(emojiModel.code) && this.code.contentEquals(emojiModel.code) && this.emojiName.contentEquals(emojiModel.emojiName) && TextUtils.equals(this.category, emojiModel.category)) {
                return true;
            }
            return false;
        }
        /**
         * Written as the fifth field by serializeEmojiModels and reported under "sex" by
         * emojiClicksToJson; it keeps its default null unless some other code sets it.
         */
        String category2;

    }

    /**
     * One sticker row used by addStickerModelCount, mergeSticks and stickListToString. Those
     * methods read and write only stickName, count and localCount, stored as
     * "name,count,localCount" items joined by "=".
     */
    static class StickModel {
        String name = null;
        int showCount = 0;
        int clickCount = 0;
        String stickName = null;
        int count = 0;
        int localCount = 0;

    }

  /**
   * 语言输入的数据model
   */
  static class LanguageModel {
        /**
         * One language row: languageName is the key, count is the number of addLangCount calls and
         * score is the sum of their scores. languageListToString stores it as "name,count,score".
         */
        String name = null;
        int showCount = 0;
        int clickCount = 0;
        String languageName = null;
        int count = 0;
        int score = 0;

    }

    /**
     * One theme or category row keyed by id. Eight fields go through the stored text in this
     * order: id, clicks, rank, likes, downloads, themeState, price, label. serializeThemeModels
     * writes them, and mergeThemes, buildThemeListJson and skinCategoryEventsToJson read them back
     * by position.
     */
    static class ThemeModel {
        String themeType;
        String themeName = null;
        int detailCount = 0;
        int showCount = 0;
        int clickCount = 0;
        int downloadCount = 0;
        int applyCount = 0;
        int shareCount = 0;
        String id = null;
        int price = 0;
        int clicks = 0;
        int rank = 0;
        /**
         * Set from the category argument when the four-argument updateCount creates a row.
         * mergeThemes keeps the stored label whenever the in-memory one is empty.
         */
        String label;
        int likes = 0;
        int themeState = 0;
        int downloads = 0;
        int deleteCount = 0;

    }

    /**
     * Ad row keyed by adId and adSlot. appendAdsCount, updateAdModel, mergeAds and
     * serializeAdModels use the ad-prefixed counters and adFlag, stored as eight comma fields:
     * adId, adShowCount, adClickCount, adCloseCount, adLoadCount, adFailCount, adSlot, adFlag.
     */
    private static class AdModel {
        String adId = "";
        String adSource = "";
        int showCount = 0;
        int clickCount = 0;
        int loadCount = 0;
        int failCount = 0;
        int closeCount = 0;
        int requestCount = 0;

        /**
         * Field initializers run before a constructor body wherever they sit in the class text, so
         * these assignments repeat values the fields already hold, including adSlot and the
         * counters declared below.
         */
        AdModel() {
            this.adId = "";
            this.adSlot = "";
            this.adShowCount = 0;
            this.adClickCount = 0;
            this.adCloseCount = 0;
            this.adLoadCount = 0;
            this.adFailCount = 0;
            this.adFlag = 0;
        }
        String adSlot = "";
        int adShowCount = 0;
        int adClickCount = 0;
        int adCloseCount = 0;
        int adLoadCount = 0;
        int adFailCount = 0;
        /**
         * In appendAdsCount this gathers whole seconds passed in by addAdsDuration. In
         * updateAdModel and mergeAds two positive values are combined by their integer mean.
         */
        int adFlag = 0;

    }

    /**
     * Ad feedback row keyed by adSlot together with adSource; adId is not part of the key. Stored
     * as eleven comma fields: adId, adSlot, impressions, clicks, clicks2, closes, gets, duration,
     * dones, adSource, rating, the order serializeReAdModels writes and mergeReAds and
     * readListsToJson parse.
     */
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

        /**
         * As in AdModel, the initializers have already run, so these assignments leave the same
         * values in place.
         */
        ReAdModel() {
            this.adId = "";
            this.adSlot = "";
            this.impressions = 0;
            this.clicks = 0;
            this.clicks2 = 0;
            this.closes = 0;
            this.gets = 0;
            this.duration = 0;
            this.dones = 0;
            this.adSource = "";
            this.rating = 0;
        }
        String adSlot = "";
        int impressions = 0;
        int clicks = 0;
        int clicks2 = 0;
        int closes = 0;
        int gets = 0;
        int duration = 0;
        int dones = 0;
        /**
         * mergeReAds combines this as the integer mean when both sides are positive, and otherwise
         * takes whichever side is positive.
         */
        int rating = 0;

    }

    /**
     * Gif row with two groups of fields. addGifsCount keys on title, gifUrl, groupName and
     * displayUrl and counts gifShowCount, while mergeGifs and serializeGifModels use gifId,
     * gifUrl, gifPath, gifTitle, gifShowCount and count as six comma fields.
     */
    static class GifModel {
        String title = "";
        String gifUrl = "";
        String groupName = "";
        String displayUrl = "";
        int gifShowCount = 0;
        int showType = 0;
        String gifTitle = "";
        String gifId = "";
        String gifPath = "";
        int count = 0;

        /**
         * The initializers above already hold these values, so the constructor body only repeats
         * them.
         */
        GifModel() {
            this.gifTitle = "";
            this.gifId = "";
            this.gifUrl = "";
            this.gifPath = "";
            this.gifShowCount = 0;
            this.count = 0;
        }

    }

    /**
     * Tag for most SLog calls in this class; some log calls pass other tags.
     */
    static final String LOG_TAG = "EngineStaticsManager";

    /**
     * Public counters that callers increment directly. saveStatistics adds each one to its stored
     * long through addToPref, buildPingbackQuery reads the stored sums, and clearAllCounters sets
     * them back to zero after a save.
     */
    public static long keyboardShow = 0;
    public static long emojiShow = 0;
    public static long emojiSelect = 0;

    public static long emojiBtnPressedCount = 0;
    public static long emojiUsedCount = 0;
    public static long stickerSelectedCount = 0;

    /**
     * Per-category emoji counters. saveStatistics stores them under keys spelled differently from
     * the field names, for example emojiNatureSelectedCount goes to "emojisnatureSelectedCount",
     * and buildUsageJson reads those stored keys back.
     */
    public static long emojiRecentlySelectedCount = 0;
    public static long emojiSmileysSelectedCount = 0;
    /**
     * Count
     */
    public static long emojiNatureSelectedCount = 0L;
    public static long emojiFoodSelectedCount = 0L;
    public static long emojiActivitySelectedCount = 0L;
    public static long emojiTravelSelectedCount = 0L;
    public static long emojiObjectsSelectedCount = 0L;
    public static long emojiSymbolSelectedCount = 0L;
    public static long emojiFlagsSelectedCount = 0;
    public static long emojiYanwenziSelectedCount = 0;
    public static long emojiGroupSimpleSelectedCount = 0;

    public static long stickerRecentlySelectedCount = 0;
    public static long stickerLocalSelectedCount = 0;
    public static long emojiGroupComplexSelectedCount = 0;
    public static long emojiMiscCount = 0;

    /**
     * Theme page counters, summed under keys with the same names as the fields and sent as b31
     * through b38 by buildPingbackQuery.
     */
    public static long themePageCount = 0;
    public static long themeTabLocalCount = 0;
    public static long themeTabOnlineCount = 0;
    public static long themeDetailViewCount = 0;
    public static long themeDownCount = 0;
    public static long themeEnabledCount = 0;

    public static long setupStep1 = 0;
    public static long setupStep2 = 0;


    /**
     * adsCountA through adsCountM are saved under thirteen fixed names, "StationaryStory" through
     * "AraraParrot", and buildUsageJson reports each nonzero one as a sticker entry with that
     * name.
     */
    public static long adsCountA = 0L;
    public static long customSkinClickFont = 0;
    public static long customSkinSaveClick = 0;
    public static long customSkinPopupQuery = 0;
    public static long customSkinQueryOk = 0;
    public static long customSkinQueryCancel = 0;

    public static long preFirstSelect = 0;
    public static long preSecondSelect = 0;
    public static long preThirdSelect = 0;

    /**
     * Prediction and correction counters, stored under snake_case keys such as "key_press_sum" and
     * sent as b81 through b93.
     */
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

    /**
     * Keyboard and settings entry counters, stored under keys named like the fields and sent in
     * the b49 to b72 range.
     */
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
    public static long adsCountB = 0L;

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

    /**
     * Settings panel counters, stored under snake_case keys such as "keyboard_setting_open" and
     * sent as b94 through b100.
     */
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

    /**
     * submitUnsigned and submitSigned are summed into the store, while submitLoading replaces the
     * stored value, and only when it is nonzero.
     */
    public static long submitUnsigned = 0;
    public static long submitSigned = 0;
    public static long submitLoading = 0;
    public static long adsCountC = 0L;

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

    /**
     * Replaces "feature_list_b201" on every save. clearAllCounters puts it back to "x0", which is
     * also the default buildPingbackQuery uses when the key is absent.
     */
    public static String featureList = "x0";

    public static long ywzTabClick = 0;
    public static long notifyShow = 0;
    public static long notifyClick = 0;

    public static long keysoundKeyboardEnter = 0;
    public static long keysoundKeyboardMore = 0;
    public static long keysoundAppEnter = 0;
    public static long keysoundKeyboardSwitch = 0;
    public static int pendingSelectIndex = -1;
    /**
     * Saved only when non-empty, so an empty selection keeps the last stored choice;
     * keyfontCurrentSelect follows the same rule.
     */
    public static String keysoundCurrentSelect = "";

    public static long keyfontAppEnter = 0;
    public static String keyfontCurrentSelect = "";

    public static long flingKeyHintShow = 0;

    public static long recommendDictDown = 0;
    public static long normalDictDown = 0;

    /**
     * Banner counters summed under "banner_show_time" and its two siblings, despite the time in
     * their names.
     */
    public static long bannerShowTime = 0;
    public static long bannerClickTime = 0;
    public static long bannerCloseTime = 0;

    public static long bigBangEnter = 0;
    public static long bigBangCopy = 0;
    public static long bigBangDelete = 0;
    public static long bigBangDone = 0;
    public static long bigBangModify = 0;

    public static long hotEmojiClick = 0;

    /**
     * diyEmojiCount and diyEmojiSaveTime replace their stored values on save; the other diy
     * counters are summed like the rest.
     */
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
    public static long adsCountD = 0L;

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

    /**
     * No initializers, so these static longs start at 0. They are summed into the store like the
     * counters above, and clearAllCounters zeroes them.
     */
    public static long loginGoogleTime;
    public static long loginFacebookTime;
    public static long logoutGoogleTime;
    public static long logoutFacebookTime;

    public static long shiftKeyPress = 0;
    public static long wordSelectAsShiftLocked = 0;

    /**
     * The pendingCountB3xx counters never go through the store: buildPingbackQuery appends each
     * one and sets it to 0 straight away, so a second query built before new events reports 0.
     */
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
    public static long adsCountE = 0L;

    /**
     * Zeroed by clearAllCounters. The stored "gifDown" text is built from pendingCount,
     * pendingDownloadCount and pendingDownloadTime instead.
     */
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
    /**
     * Per-source counts from addTopThemeFrom, merged into "themeFroms" by mergeCountsIntoPrefs and
     * reported through getThemeItems. themeFromCountsAlt gets the addThemeFromAlt counts and is
     * cleared with the rest.
     */
    private static final HashMap<String, Integer> themeFromCounts = new HashMap<>();
    private static final HashMap<String, Integer> themeFromCountsAlt = new HashMap<>();
    /**
     * Per-catalog click counts from addTopPicksClick, merged under "topPicks" and sent as b215.
     */
    private static HashMap<String, Integer> topPicksClickCounts = new HashMap<>();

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
     * A CopyOnWriteArrayList: its iterators read a snapshot, so mergePingBacks can add stored rows
     * to it while other loops walk it, without a ConcurrentModificationException.
     */
    static  List<ExplorerPingBackModel> explorerPingBackModels = new CopyOnWriteArrayList<ExplorerPingBackModel>();

    /**
     * Each JsonPingBackTemplate collects models through addPingBack. saveStatistics passes every
     * template to addToSharedPreference under its own key, buildPingbackQuery sends the stored
     * JSON of that key, and clearAllCounters then clears the template.
     */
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

    /**
     * Shared mutable model: addSearchData queues this very object into searchUsagePingback once
     * and then keeps overwriting its fields, so the queued entry always shows the latest values
     * until the template is cleared.
     */
    public static SearchUsageModel searchUsageModel = new SearchUsageModel();

    public static JsonPingBackTemplate<SearchUsageModel> searchUsagePingback = new JsonPingBackTemplate<>();

    public static JsonPingBackTemplate<SearchNetWorkModel> searchNetWorkPingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<FragmentLeftTimeModel> fragmentLeftTimePingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<PurchasePBModel> purchasePingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<BigClipboardPingbackModel> bigClipboardPingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<LanguageLayoutSelectPingbackModel> languageLayoutSelectPingback = new JsonPingBackTemplate<>();

    /**
     * Latest value per sub-code from addUriTimes; a repeated key replaces the old value instead of
     * adding to it. Sent as the b121 JSON object and cleared by clearAllCounters.
     */
    private static HashMap<String,Long> pendingStatics = new HashMap<>();

    /** Summed durations in milliseconds by name, e.g. "Keyboard" (see EngineStaticsManager$11). */
    static final HashMap<String, Long> keyboardCounts = new HashMap<>();

    /** Adds millis to the duration stored under key in durations. */
    static void addDuration(Map<String, Long> durations, String key, long millis) {
        // A missing key counts as 0, so the first call stores millis itself. Example: 1500 stored
        // plus 250 gives 1750.
        Long previous = durations.get(key);
        durations.put(key, (previous == null ? 0L : previous) + millis);
    }

    /**
     * Ad rows built by appendAdsCount on the PINGBACK thread and folded into "adLists" by mergeAds
     * on save.
     */
    static ArrayList<AdModel> adModels = new ArrayList<>();

    /**
     * Rows built by recordReAdEvent and folded into "readLists" by mergeReAds on save.
     */
    private static ArrayList<ReAdModel> reAdModels = new ArrayList<>();

    private static HashMap<String,HashMap<String,Integer>> nestedCounts = new HashMap<>();

    private static ArrayList<GifModel> gifModels = new ArrayList<>();

    static Map<String, String> stringCounts = new HashMap<>();

    /**
     * Counts from addCollectionClick, merged into "collectionMain" and read back by
     * collectionsToJson with style 0.
     */
    private static Map<String, Integer> collectionCounts = new HashMap<>();

    static Map<String,Integer> fallbackCounts = new HashMap<>();

    /**
     * Rows from addEmojiClick, merged into "emojiClick" by mergeEmojis on save.
     */
    private static ArrayList<EmojiModel> emojiModels = new ArrayList<>();

    /**
     * Each entry is Base64 text that formatEmojiCodepoints decodes before listing its code points
     * for the fb_emoji parameter.
     */
    public static List<String> emojiStrings = new ArrayList<>();

    /**
     * One entry per language from addDictCoreEvent; saveDictCores merges the list with the stored
     * "dictCores" text.
     */
    private static ArrayList<DictCore> dictCores = new ArrayList<>();

    /**
     * Rows from addCategoryEvent, saved under "skin_category_events" and reported by
     * skinCategoryEventsToJson.
     */
    private static ArrayList<ThemeModel> categoryThemes = new ArrayList<>();

    /**
     * Rows from addStickerModelCount, merged into "StickLists" by mergeSticks.
     */
    private static ArrayList<StickModel> stickModels = new ArrayList<>();

    /**
     * Each push event is its own map with event, pushid and count. savePushEvents moves them into
     * the stored JSON array and empties this list.
     */
    private static final List<Map<String, String>> pushEvents = new ArrayList<>();

    private static LSTMPingbackModel lstmPingbackModel = new LSTMPingbackModel();

    private static LSTMPingbackModel lstmCorrectionLog = new LSTMPingbackModel();

    /**
     * Per-module status history from addUpdateEvent, drained into "pref_update_info_b261" by
     * drainUpdateInfo.
     */
    private static ArrayList<UpdateInfo> updateInfos = new ArrayList<>();

    /**
     * Wallpaper counters keyed by id; getStaticInfo picks between this map and pendingStaticInfos
     * through useFirstStaticInfos.
     */
    private static final HashMap<String, StaticInfo> staticInfos = new HashMap<>();

    private static final HashMap<String, StaticInfo> pendingStaticInfos = new HashMap<>();

    /**
     * Per-category counts from addYwzCategoryClick, merged into "ywzmaps" by mergeIntMapsAlt and
     * sent as b204.
     */
    private static Map<String, Integer> ywzCategoryCounts = new HashMap<>();

    private static HashMap<String, Integer> usageCounts = new HashMap<>();

    public static long installTime = 0;

    public static long pingbackIntervalMillis;

    public static long pingbackCounter;

    public static long saveCounter;


    /**
     * Created anew by every buildPingbackQuery call with that call's context, then read for the
     * b245 value.
     */
    private static InfoCollector infoCollector = null;

    private static JsonPingBackTemplate<SpeedTestModel> speedTestPingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<SmartReplyUsageModel> smartReplyUsagePingback = new JsonPingBackTemplate<>();

    private static JsonPingBackTemplate<SmartReplyInputModel> smartReplyInputPingback = new JsonPingBackTemplate<>();

    /**
     * Per-sticker counts from addStickerCount, merged under "StickMaps" through the map overload
     * of addToPref.
     */
    private static HashMap<String, Integer> stickerCounts = new HashMap<>();

    /**
     * Per-theme select counts from addThemeSelect, merged under "ThemeMaps".
     */
    private static HashMap<String, Integer> themeSelectCounts = new HashMap<>();

    /**
     * Per-emoji select counts from addEmojiSelect, merged under "EmojiMaps" and reported by
     * emojiMapsToJson.
     */
    static HashMap<String, Integer> emojiSelectCounts = new HashMap<>();

    /**
     * Candidate emoji select counts, merged under "CandiEmojiMap".
     */
    private static HashMap<String, Integer> candiEmojiSelectCounts = new HashMap<>();

    /**
     * Raw candidate emoji list strings, appended with commas to "CandiEmojiList" on save.
     */
    private static List<String> candiEmojiList = new ArrayList<>();

    /**
     * Rows from addSkinCount, merged into "ThemeLists" by mergeThemes and reported by
     * buildThemeListJson.
     */
    private static ArrayList<ThemeModel> skinCountThemes = new ArrayList<>();

    /**
     * Rows from addLangCount, merged into "LangLists" by mergeLanguages.
     */
    private static ArrayList<LanguageModel> langCountModels = new ArrayList<>();

    /**
     * Times appended to "submit_times" as comma-separated numbers on save.
     */
    private static ArrayList<Long> timeRecords = new ArrayList<>();

    private static final HashMap<String, Integer> keyCounts = new HashMap<>();

    private static final HashMap<String, Integer> eventCounts = new HashMap<>();

    private static HashMap<String, Integer> clickCounts = new HashMap<>();

    /**
     * Language list summary rebuilt by observeLanguages as tag-layout-version items joined by "_",
     * and sent as langlist. The "en" start value holds only until the first update.
     */
    private static String defaultLocale = "en";

    /**
     * JSON array mapping each language tag to its default-layout flag, rebuilt by observeLanguages
     * and sent as b137.
     */
    private static String defaultLanguageJson = "[{en,1}]";

    /**
     * Holds the current language tag, set by observeLanguages, or "unknown" when there is none.
     * getLanguageCode returns it, and every big clipboard model is built with it.
     */
    private static String clipboardContent = "en";

    /**
     * Current keyboard layout name from observeLanguages, sent as the keyboard parameter; falls
     * back to "QWERTY".
     */
    private static String defaultLayout = "QWERTY";

    /**
     * Three states: null is written as "unknown", true as "enabled" and false as "disabled" under
     * "lstm_disable_b278"; setSlideGuideFlag sets it.
     */
    private static Boolean lstmEnabled = null;

    /**
     * Written into "lstm_invalid_response_data_b293" by saveStatistics and set back to null by
     * clearAllCounters after a save.
     */
    private static LSTMResponseInvalidType lstmInvalidType;
    public static long adsCountF = 0L;

    /**
     * Last show flag passed to onWpShow.
     */
    private static boolean wpShown;

    /**
     * addCustomSkinSetting edits the last entry of this list, so an entry must already be in it.
     * saveStatistics appends the entries to "custom_skin_setting".
     */
    private static List<CustomSkin> customSkinSettings = new ArrayList<>();

    /**
     * One custom skin record holding background and button paths, stored as "background,button,"
     * items joined by "=" and reported under Bg and Btn.
     */
    static class CustomSkin {
        String button;
        String background;

        /**
         * The enclosing class can call this private constructor, as buildCustomSkinJson does when
         * it parses stored items.
         */
        private CustomSkin() {}

        /** For EngineStaticsManager$20, a separate class that cannot reach the private constructor. */
        CustomSkin(byte unused) {}

    }

    /**
     * Replaces "lstm_performance_data_b296" on save when non-empty; clearAllCounters sets it to
     * null.
     */
    private static String lstmPerformanceData;

    /**
     * The three voice calls only forward to the VoiceModel singleton, whose saveVoiceInfo and
     * getString calls in saveStatistics and buildPingbackQuery store and send what it gathered.
     */
    public static void reportVoiceShow() {
        VoiceModel.getInstance().onVoiceShow();
    }

    public static void reportGoogleCloudCalled() {
        VoiceModel.getInstance().onGoogleCloudCalled();
    }

    public static void reportGoogleCloudUsed(long duration) {
        VoiceModel.getInstance().onGoogleCloudUsed(duration);
    }

    /**
     * toString gives the short value, "invalid" or "null", but saveStatistics stores name(), so
     * the stored text holds "Invalid" or "EmptyResponse".
     */
    public enum LSTMResponseInvalidType {
        Invalid("invalid"),
        EmptyResponse("null");

        private String value = null;

        private LSTMResponseInvalidType(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return this.value;
        }
    }

    /**
     * The list reference is read before posting; the search and change run later on the PINGBACK
     * thread. Each module (type) has one entry with a count, the last status and a (status, time)
     * record per change. Trace for module "dict": a first "start" makes an entry with count 0 and
     * one record; a second "start" raises count to 1 and returns without a record; then "done"
     * raises count to 2, sets event and adds a second record.
     */
    public static void addUpdateEvent(final String module, final String status) {
        final ArrayList<UpdateInfo> tmp = updateInfos;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                for (final UpdateInfo info : tmp){
                    // contentEquals compares characters; entries created here always carry a type,
                    // so the comparison has one to read.
                    if (info.type.contentEquals(module)){
                        info.count++;
                        // A repeated status only raises count; records and event change only when
                        // the status changes.
                        if(info.event!=null&&info.event.contentEquals(status))
                            return;
                        info.event = status;
                        info.records.add(new Pair<>(status,System.currentTimeMillis()));
                        return;
                    }
                }
                // A new module starts at count 0, not 1, because the no-argument constructor
                // leaves count at 0 and it is not raised here.
                final UpdateInfo info = new UpdateInfo();
                info.type = module;
                info.records = new ArrayList<>();
                info.event = status;
                info.records.add(new Pair<>(status,System.currentTimeMillis()));
                tmp.add(info);
            }
        }, "EngineStaticsManager:addUpdateEvent");
    }

    /**
     * Folds the stored JSON and the in-memory list together, then empties the list. With nothing
     * in memory the stored text comes back unchanged. Unreadable stored text counts as no stored
     * entries, and an empty result returns "" so saveStatistics writes "[]".
     */
    @WorkerThread
    private static String drainUpdateInfo(String json, ArrayList<UpdateInfo> array) {
        if (array != null && !array.isEmpty()) {
            JSONArray jsonArray = null;
            try {
                jsonArray = JSONArray.parseArray(json);
            } catch (Throwable e) {
                jsonArray = null;
            }
            jsonArray = UpdateInfo.merge(array, jsonArray);
            // Clearing here keeps the next save from adding the same entries again.
            array.clear();
            if (jsonArray != null && jsonArray.size() > 0)
                return jsonArray.toString();
            return "";
        } else
            return json;
    }

    /**
     * Runs on the PINGBACK thread: records the last show flag and adds one show to the entry for
     * key, which getStaticInfo creates at zero when absent.
     */
    public static void onWpShow(final String key, final boolean show) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public final void run() {
                wpShown = show;
                getStaticInfo(key).show++;
            }
        }, "EngineStaticsManager:onWpShow");
    }

    /**
     * set, downloadFailed, cancel and success in the following methods work the same way, each
     * adding one to its own counter on the entry for key.
     */
    public static void onWpSet(final String key) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public final void run() {
                getStaticInfo(key).set++;
            }
        }, "EngineStaticsManager:onWpSet");
    }

    public static void onWpDldFailed(final String key) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public final void run() {
                getStaticInfo(key).downloadFailed++;
            }
        }, "EngineStaticsManager:onWpDldFailed");
    }

    public static void onWpCancel(final String key) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public final void run() {
                getStaticInfo(key).cancel++;
            }
        }, "EngineStaticsManager:onWpCancel");
    }

    public static void onWpSuccess(final String key) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public final void run() {
                getStaticInfo(key).success++;
            }
        }, "EngineStaticsManager:onWpSuccess");
    }

    /**
     * Same flow as drainUpdateInfo for StaticInfo maps: stored counts are added into the map, the
     * map is returned as a JSON array text and then cleared; an empty map returns the stored text
     * untouched.
     */
    @WorkerThread
    private static String drainStaticInfo(String json, Map<String, StaticInfo> array) {
        if (array != null && !array.isEmpty()) {
            JSONArray jsonArray = null;
            try {
                jsonArray = JSONArray.parseArray(json);
            } catch (Throwable e) {
                jsonArray = null;
            }
            jsonArray = StaticInfo.merge(array, jsonArray);
            array.clear();
            if (jsonArray != null && jsonArray.size() > 0)
                return jsonArray.toString();
            return "";
        } else
            return json;
    }

    /**
     * Download and Success set flags in addDictCoreEvent. Installed has no branch there, so it
     * only updates the version, or adds an entry with both flags false.
     */
    public enum DictEvent {
        Download,
        Success,
        Installed
    }

    /**
     * Posted to the PINGBACK thread. The first entry with the same language takes the new version,
     * and flags only go from false to true, never back. Example: Download for "en" version 2, then
     * Success version 3, leaves one entry en, 3, startDownload true, downloadSuccess true.
     */
    public static void addDictCoreEvent(final String language, final int version, final DictEvent event) {
        final ArrayList<DictCore> tmp = dictCores;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                for (final DictCore core : tmp) {
                    if (core.language.contentEquals(language)) {
                        core.coreVersion = version;
                        // Only two events have branches; any other event falls through after the
                        // version update.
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
                // A new entry takes its flags from this event only, so a Success seen first gives
                // startDownload false and downloadSuccess true.
                tmp.add(new DictCore(language, version, event == DictEvent.Download, event == DictEvent.Success));
            }
        }, "EngineStaticsManager:addDictCoreEvent");
    }

    /**
     * Per-language dictionary state, stored as "language,version,startDownload,downloadSuccess"
     * items joined by "=" as serializeDictCores writes them.
     */
    static class DictCore {

        DictCore(String language, int coreVersion, boolean startDownload, boolean downloadSuccess) {
            this.language = language;
            this.coreVersion = coreVersion;
            this.startDownload = startDownload;
            this.downloadSuccess = downloadSuccess;
        }
        String language = null;
        int coreVersion = 0;
        boolean startDownload = false;
        boolean downloadSuccess = false;

        /**
         * Equal when both languages are non-empty and hold the same characters; an empty language
         * never equals anything, itself included.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof DictCore)) {
                return false;
            }

            DictCore emojiModel = (DictCore) obj;
            if (TextUtils.isEmpty(this.language) || TextUtils.isEmpty(emojiModel.language)) {
                return false;
            }

            return this.language.contentEquals(emojiModel.language);
        }

    }

    /**
     * Posted to the PINGBACK thread. An equal row (same code, emojiName and category) gets count
     * plus one; otherwise the new row with count 1 is appended, so emojiUrl and emojiCategory of
     * the first click are the ones kept.
     */
    public static void addEmojiClick(final String category, final String emojiName, final String emojiUrl, final String emojiCategory, final String code) {
        final ArrayList<EmojiModel> tmp = emojiModels;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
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
     * Per-category counter on the PINGBACK thread; a missing category starts at 0, so the first
     * click stores 1.
     */
    public static void addYwzCategoryClick(final String category) {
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
     * Adds increment, which may be any int including a negative one, to the count for
     * collectionKey; a key seen for the first time gets increment itself. Example: 2 then 3 gives
     * 5.
     */
    public static void addCollectionClick(final int increment, final String collectionKey) {
        final Map<String, Integer> map = collectionCounts;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                Integer count = map.get(collectionKey);
                if (count == null) {
                    count = 0;
                }
                map.put(collectionKey, count + increment);
            }
        }, "EngineStaticsManager:addCollectionClick");
    }

    // Appends "{time}" to the comma-separated record list stored under the event key.
    public static void appendTimeRecord(Map<String, String> state, String event, long time) {
        // Runs on the caller's thread on the map it is given, without posting. An empty stored
        // string is treated like an absent one. Example: "{5}" plus time 9 becomes "{5},{9}"; an
        // absent event gets "{9}".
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
     * Posted to the PINGBACK thread. A row matches when title, gifUrl, groupName and displayUrl
     * are all equal, with null equal to null; a match adds one show, otherwise a new row starts at
     * 1 and keeps this call's showType.
     */
    public static void addGifsCount(final String title, final String gifUrl, final String groupName, final String displayUrl, final int showType) {
        final ArrayList<GifModel> tmp = gifModels;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                for (final GifModel e : tmp) {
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
                model.showType = showType;
                tmp.add(model);
            }
        }, "EngineStaticsManager:addGifsCount");
    }

    /**
     * Posts recordReAdEvent with adButton passed as the slot argument and adType as the event
     * type.
     */
    public static void addReAdsCount(final String adId, final String adSource, final String adButton, final int adType) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                recordReAdEvent(reAdModels, adId, adSource, adButton, adType);
            }
        }, "EngineStaticsManager:addReAdsCount");
    }
    /**
     * lastKey is set by setPingbackId and invalidType by setLstmInvalidType.
     */
    private static String lastKey;
    private static LSTMResponseInvalidType invalidType;
    /**
     * adsCountG through adsCountM go with adsCountA through adsCountF into the named sticker keys;
     * adsCountN onward are zeroed by clearAllCounters.
     */
    public static long adsCountG = 0L;
    public static long adsCountH = 0L;
    public static long adsCountI = 0L;
    public static long adsCountJ = 0L;
    public static long adsCountK = 0L;
    public static long adsCountL = 0L;
    public static long adsCountM = 0L;
    public static long adsCountN = 0L;
    public static long adsCountO = 0L;
    public static long adsCountP = 0L;
    public static long adsCountQ;
    public static long adsCountR;

    public static long adsCountS = 0L;
    public static long adsCountT;
    public static long adsCountU;

    /**
     * Chooses which single counter addAdsLoaderAction sets to 1 on a fresh model.
     */
    public enum ADS_ACTION_FOR_PB {
        GET, SHOW, REQUEST, CLICK
    }

    /**
     * Runs on whatever thread calls it; addReAdsCount calls it on the PINGBACK thread. The list
     * must not be null: a null or empty list goes to the else branch, which adds to it. A row is
     * found by adSlot and adSource, the last match winning, and a new row takes all three ids.
     * Type codes: 0 impressions, 1 clicks, 2 clicks2, 3 closes, 5 gets, 6 duration, 7 dones; 8
     * keeps rating, raising a negative one to 0; others change nothing.
     */
    public static void recordReAdEvent(ArrayList<ReAdModel> readModels, String adId, String adSource, String adSlot, int type) {
        ReAdModel row = new ReAdModel();
        boolean needAdd = false;
        if (readModels != null && readModels.size() > 0) {
            for (ReAdModel re : readModels) {
                if (re.adSlot.equals(adSlot) && re.adSource.equals(adSource)) {
                    row = re;
                    // needAdd true here means a row was found, so the add below is skipped.
                    needAdd = true;
                }
            }
        } else {
            row.adId = adId;
            row.adSlot = adSlot;
            row.adSource = adSource;
            readModels.add(row);
            needAdd = true;
        }

        // Reached with needAdd false only when the list had rows but none matched; the fresh row
        // gets its ids and joins the list.
        if (!needAdd) {
            row.adId = adId;
            row.adSlot = adSlot;
            row.adSource = adSource;
            readModels.add(row);
        }
        switch (type) {
            case 0:
                row.impressions++;
                break;
            case 1:
                row.clicks++;
                break;
            case 2:
                row.clicks2++;
                break;
            case 3:
                row.closes++;
                break;
            case 5:
                row.gets++;
                break;
            case 6:
                row.duration++;
                break;
            case 7:
                row.dones++;
                break;
            case 8: {
                int rating = row.rating;
                // A rating at or below 0 becomes 0 and a positive rating stays, so this event
                // never raises it.
                row.rating = rating <= 0 ? 0 : rating;
                break;
            }
            default:
                break;
        }
        // Logs from a copy of the list, so the loop does not walk the live list.
        if (SLog.isEnabled()) {
            ArrayList<ReAdModel> tmp = new ArrayList<>(readModels);
            for (ReAdModel readModel : tmp) {
                SLog.verbose(LOG_TAG, " reAdModels " + readModel.adId + " " + readModel.impressions + " " + readModel.clicks + " " + readModel.clicks2
                        + " " + readModel.closes + " " + readModel.gets + " " + readModel.duration + " " + readModel.dones + " " + readModel.adSource + " " + readModel.rating);
            }
        }
    }

    /**
     * Queues one ad event for appendAdsCount with no duration; the type codes are the ones
     * appendAdsCount handles.
     */
    public static void addAdsCount(final String adSource, final String placeId, final int type) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                int extra = 0;
                appendAdsCount(adModels, adSource, placeId, type, extra);
            }
        }, "EngineStaticsManager:addAdsCount1");
    }

    /**
     * Converts milliseconds to whole seconds by integer division before rounding, so 2999 ms gives
     * 2, and passes them as the extra of a type-0 call, which appendAdsCount adds to adFlag.
     */
    public static void addAdsDuration(final String adSource, final String placeId, final long duration) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                int extra = Math.round(duration / 1000);
                appendAdsCount(adModels, adSource, placeId, 0, extra);
            }
        }, "EngineStaticsManager:addAdsCount2");
    }

    /**
     * Stores times under subCode on the PINGBACK thread, replacing any earlier value; the map is
     * sent as b121.
     */
    public static void addUriTimes(final String subCode, final Long times) {
        final HashMap<String, Long> previous = pendingStatics;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                previous.put(subCode, times);
            }
        }, "EngineStaticsManager:addUriTimes");
    }

    /**
     * These counts come out under "themeFroms" after saveStatistics and are sent as b114.
     */
    public static void addTopThemeFrom(final String from) {
        addThemeFrom(themeFromCounts, from);
    }

    public static void addThemeFromAlt(final String from) {
        addThemeFrom(themeFromCountsAlt, from);
    }

    /**
     * Spaces are removed from the key first, so "Top Picks" and "TopPicks" share one count. A null
     * from throws when the task runs. The remove before put has the same effect as a plain put.
     */
    private static void addThemeFrom(final HashMap<String, Integer> map, final String from) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                String key = from.replace(" ", "");
                if (!map.containsKey(key)) {
                    map.put(key, 1);
                    return;
                }
                int count = map.get(key);
                count++;
                map.remove(key);
                map.put(key, count);
            }
        }, "EngineStaticsManager:addThemeFrom");
    }

    /**
     * Posts appendPushEvent for the shared pushEvents list.
     */
    public static void addPushEvent(final PUSH_EVENT pushEvent, final String pushId) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                appendPushEvent(pushEvents, pushEvent, pushId);
            }
        }, "EngineStaticsManager:addPushEvent");
    }

    /**
     * No merging: every call adds its own map with count "1" as text and the enum name
     * lower-cased, so CLICK gives "click". Runs on the caller's thread on the given list.
     */
    public static void appendPushEvent(List<Map<String, String>> events, PUSH_EVENT pushEvent, String pushId) {
        Map<String, String> eventObj = new HashMap<>();
        eventObj.put("event", pushEvent.toString().toLowerCase());
        eventObj.put("pushid", pushId);
        eventObj.put("count", "1");
        events.add(eventObj);

        if (SLog.isEnabled()) {
            SLog.verbose(LOG_TAG, "Pingback Add Push Event: " + pushEvent.toString() + " : " + pushId);
        }
    }

    /**
     * Appends the in-memory events to the stored JSON array, writes it back and empties the list;
     * with nothing in memory the stored value is left as it is. Stored text that parseArray cannot
     * read throws out of saveStatistics at this point.
     */
    private static void savePushEvents(SharedPreferencesDefault sp) {
        if (pushEvents.isEmpty()) {
            return;
        }
        String json = sp.getString("push_events_b241", "[]");
        JSONArray events = JSONArray.parseArray(json);
        for (Map<String, String> eventItem : pushEvents) {
            events.add(new JSONObject((Map) eventItem));
        }
        sp.putString("push_events_b241", events.toJSONString());
        pushEvents.clear();
    }

    /**
     * Same count pattern as addStickerCount, for top picks catalogs.
     */
    public static void addTopPicksClick(final String catalog) {
        final HashMap<String, Integer> clickCounts = topPicksClickCounts;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                if (clickCounts.containsKey(catalog)) {
                    int count = clickCounts.get(catalog);
                    clickCounts.remove(catalog);
                    clickCounts.put(catalog, ++count);
                    return;
                }
                clickCounts.put(catalog, 1);
            }
        }, "EngineStaticsManager:addTopPicksClick");
    }

    /**
     * Copies the counts into an Object-valued map so putAll can fill the JSONObject; a map with
     * a=2 becomes {"a":2}, and an empty map gives "{}".
     */
    private static String mapToJson(final Map<String, Integer> countsMap) {
        JSONObject jsonData = new JSONObject();
        Map<String, Object> data = new HashMap<>();
        for (String key : countsMap.keySet()) {
            data.put(key, countsMap.get(key));
        }
        jsonData.putAll(data);
        return jsonData.toString();
    }


    /**
     * Runs on the PINGBACK thread against the last CustomSkin in the list: type 0 sets background,
     * 1 sets button, other types change nothing. An empty list makes get(size - 1) throw
     * IndexOutOfBoundsException on that thread.
     */
    public static void addCustomSkinSetting(final int type, final String path) {
        final List<CustomSkin> skinSettings = customSkinSettings;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                CustomSkin settings = skinSettings.get(skinSettings.size() - 1);
                switch (type) {
                    case 0:
                        settings.background = path;
                        break;
                    case 1:
                        settings.button = path;
                        break;
                }
            }
        }, "EngineStaticsManager:addCustomSkinSetting");
    }

    /**
     * Posted to the PINGBACK thread. A sticker seen before gets one more and a new one starts at
     * 1. The remove before put is the same as a plain put.
     */
    public static void addStickerCount(final String sticker) {
        final HashMap<String, Integer> counts = stickerCounts;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                if (counts.containsKey(sticker)) {
                    int count = counts.get(sticker);
                    counts.remove(sticker);
                    counts.put(sticker, ++count);
                    return;
                }
                counts.put(sticker, 1);
            }
        }, "EngineStaticsManager:addStickerCount");
    }

    /**
     * Same counting as addStickerCount, into themeSelectCounts.
     */
    public static void addThemeSelect(final String theme) {
        final HashMap<String, Integer> counts = themeSelectCounts;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                if (counts.containsKey(theme)) {
                    int count = counts.get(theme);
                    counts.remove(theme);
                    counts.put(theme, ++count);
                    return;
                }
                counts.put(theme, 1);
            }
        }, "EngineStaticsManager:addThemeSelect");
    }

    /**
     * Same counting into emojiSelectCounts, saved under "EmojiMaps".
     */
    public static void addEmojiSelect(final String emoji) {
        final HashMap<String, Integer> counts = emojiSelectCounts;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                if (counts.containsKey(emoji)) {
                    int count = counts.get(emoji);
                    counts.remove(emoji);
                    counts.put(emoji, ++count);
                    return;
                }
                counts.put(emoji, 1);
            }
        }, "EngineStaticsManager:addEmojiSelect");
    }

    /**
     * Same counting into candiEmojiSelectCounts, saved under "CandiEmojiMap".
     */
    public static void addCandiEmojiSelect(final String emoji) {
        final HashMap<String, Integer> counts = candiEmojiSelectCounts;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                if (counts.containsKey(emoji)) {
                    int count = counts.get(emoji);
                    counts.remove(emoji);
                    counts.put(emoji, ++count);
                    return;
                }
                counts.put(emoji, 1);
            }
        }, "EngineStaticsManager:addCandiEmojiSelect");
    }

    /**
     * Appends the string as given; saveStatistics joins the entries with commas and
     * buildPingbackQuery wraps the stored text in brackets for b141.
     */
    public static void addCandiEmojiList(final String list) {

        final List<String> currentList = candiEmojiList;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                currentList.add(list);
            }
        }, "EngineStaticsManager:addCandiEmojiList");
    }

    /**
     * An empty position returns before posting; otherwise the three-argument updateCount runs on
     * the PINGBACK thread, so category rows never get a label.
     */
    public static void addCategoryEvent(String currentPosition, SkinEvent event) {
        if (TextUtils.isEmpty(currentPosition)) return;
        final ArrayList<ThemeModel> categoryModels = categoryThemes;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                updateCount(categoryModels, currentPosition, event);
            }
        }, "EngineStaticsManager:addCategoryEvent");

    }

    /**
     * Like addCategoryEvent but for skinCountThemes, with the category becoming the label of a
     * newly made row.
     */
    public static void addSkinCount(final String currentPosition, String category, SkinEvent event) {
        final ArrayList<ThemeModel> themeModels = skinCountThemes;
        if (TextUtils.isEmpty(currentPosition)) return;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                updateCount(themeModels, currentPosition, category, event);
            }
        }, "EngineStaticsManager:addSkinCount");
    }

    /**
     * Unlike most recorders, the smart reply, speed test, clipboard, layout, hot word, emoji
     * search, slide guide, ads loader and purchase methods below call addPingBack on the caller's
     * thread instead of posting.
     */
    public static void addSmartReplyInput(SmartReplyInputModel model) {
        if (SLog.isEnabled()) {
            SLog.verbose("Access_pingback_usage", "addSmartReplyInputModel " + model.getText());
        }
        smartReplyInputPingback.addPingBack(model);

    }

    public static void addSmartReplyUsage(SmartReplyUsageModel model) {
        if (SLog.isEnabled()) {
            SLog.verbose("Access_pingback_usage", "addSmartReplyUsageModel " + model.getAbovetext());
        }
        smartReplyUsagePingback.addPingBack(model);
    }

    public static void addSpeedTest(SpeedTestModel model) {
        if (SLog.isEnabled()) {
            SLog.verbose("NetWork_Config_Pingback", "addSpeedTestModel " + model.getType());
        }
        speedTestPingback.addPingBack(model);
    }

    /**
     * Each clipboard call queues one model built with the current language tag held in
     * clipboardContent.
     */
    public static void addBigClipboardShow() {
        bigClipboardPingback.addPingBack(BigClipboardPingbackModel.createShowModel(clipboardContent));
    }

    public static void addBigClipboardClick() {
        bigClipboardPingback.addPingBack(BigClipboardPingbackModel.createClickModel(clipboardContent));
    }

    public static void addBigClipboardPart() {
        bigClipboardPingback.addPingBack(BigClipboardPingbackModel.createPartModel(clipboardContent));
    }

    public static void addBigClipboardCopy() {
        bigClipboardPingback.addPingBack(BigClipboardPingbackModel.createCopyModel(clipboardContent));
    }

    public static void addBigClipboardBack() {
        bigClipboardPingback.addPingBack(BigClipboardPingbackModel.createBackModel(clipboardContent));
    }

    /**
     * position is passed to the select model along with the language tag.
     */
    public static void addBigClipboardSelect(int position) {
        bigClipboardPingback.addPingBack(BigClipboardPingbackModel.createSelectModel(clipboardContent, position));
    }

    public static void addBigClipboardOff() {
        bigClipboardPingback.addPingBack(BigClipboardPingbackModel.createOffModel(clipboardContent));
    }

    public static void addLanguageLayoutSelect(String language, String layout, String keyboard) {
        languageLayoutSelectPingback.addPingBack(LanguageLayoutSelectPingbackModel.createSelectModel(language, layout, keyboard));
    }

    public static void addLanguageLayoutClick(String scope) {
        languageLayoutSelectPingback.addPingBack(LanguageLayoutSelectPingbackModel.createClickModel(scope));
    }

    /**
     * Queues one hot word row with the given counters and a fixed ad source string.
     */
    public static void addGPHotWords(String hotword, int get, int show, int click) {
        GPHotWordsStaticModel model = new GPHotWordsStaticModel();
        model.setAdsource("baidu");
        model.setName(hotword);
        model.setGet(get);
        model.setShow(show);
        model.setClick(click);
        gpHotWordsPingback.addPingBack(model);
    }

    /**
     * Each emoji call queues its own model with a single counter set and the current language from
     * MultiLanguage.getCurrentLanguageToken().
     */
    public static void addEmojiSearchCount() {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setSearchCount(1);
        model.setLan(MultiLanguage.getCurrentLanguageToken());
        emojiSearchPingback.addPingBack(model);
    }

    /**
     * Each of the show and send counters below is set on its own new model, together with the
     * current language token.
     */
    public static void addEmojiShowTime(int time) {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setShowTime_0(time);
        model.setLan(MultiLanguage.getCurrentLanguageToken());
        emojiSearchPingback.addPingBack(model);
    }

    public static void addEmojiSendTime0() {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setSendTime_0(1);
        model.setLan(MultiLanguage.getCurrentLanguageToken());
        emojiSearchPingback.addPingBack(model);
    }

    public static void addEmojiSendTime1() {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setSendTime_1(1);
        model.setLan(MultiLanguage.getCurrentLanguageToken());
        emojiSearchPingback.addPingBack(model);
    }

    public static void addEmojiSendTime2() {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setSendTime_2(1);
        model.setLan(MultiLanguage.getCurrentLanguageToken());
        emojiSearchPingback.addPingBack(model);
    }

    public static void addEmojiSendTime3() {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setSendTime_3(1);
        model.setLan(MultiLanguage.getCurrentLanguageToken());
        emojiSearchPingback.addPingBack(model);
    }

    /**
     * One report model per call; the guide templates are saved under "slide_guide_switcher",
     * "slide_guide_state" and "slide_guide_action".
     */
    public static void addSlideGuideSwitcher(boolean isOn) {
        SlideGuideSwitcherReportModel model = new SlideGuideSwitcherReportModel(isOn);
        slideGuideSwitcherPingback.addPingBack(model);
    }

    /**
     * The daily state key is only sent as b319 when its stored JSON is not "[]".
     */
    @DebugLog
    public static void addSlideGuideDailyState(String date, boolean shown) {
        SlideGuideDailyStateReportModel model = new SlideGuideDailyStateReportModel(date, shown);
        slideGuideDailyStatePingback.addPingBack(model);
    }

    public static void addSlideGuideLogoClick() {
        SlideGuideActionReportModel model = SlideGuideActionReportModel.logoClick();
        slideGuideActionPingback.addPingBack(model);
    }

    public static void addSlideGuideLogoAnimation() {
        SlideGuideActionReportModel model = SlideGuideActionReportModel.logoAnimation();
        slideGuideActionPingback.addPingBack(model);
    }

    public static void addSlideGuideSlideClick() {
        SlideGuideActionReportModel model = SlideGuideActionReportModel.slideClick();
        slideGuideActionPingback.addPingBack(model);
    }

    public static void addSlideGuideHintDictDownload() {
        SlideGuideActionReportModel model = SlideGuideActionReportModel.hintDictDownload();
        slideGuideActionPingback.addPingBack(model);
    }

    public static void addSlideGuideGoDictDownloadClick() {
        SlideGuideActionReportModel model = SlideGuideActionReportModel.goDictDownloadClick();
        slideGuideActionPingback.addPingBack(model);
    }

    public static void addSlideGuideDictDownload() {
        SlideGuideActionReportModel model = SlideGuideActionReportModel.dictDownload();
        slideGuideActionPingback.addPingBack(model);
    }

    public static void addSlideGuideDictDownloadFailed() {
        SlideGuideActionReportModel model = SlideGuideActionReportModel.dictDownloadFailed();
        slideGuideActionPingback.addPingBack(model);
    }

    public static void addSlideGuideDictDownloadRetry() {
        SlideGuideActionReportModel model = SlideGuideActionReportModel.dictDownloadRetry();
        slideGuideActionPingback.addPingBack(model);
    }

    /**
     * Stored under "ads_loader_result_272" and sent as b272.
     */
    public static void addAdsLoaderResult(AdsLoaderResultModel model) {
        adsLoaderResultPingback.addPingBack(model);
    }

    /**
     * Copies purchase time, auto-renew flag, sku and purchase state into one model.
     */
    public static void addPurchase(@NonNull Purchase purchase) {
        PurchasePBModel model = new PurchasePBModel();
        model.setTime(purchase.purchaseTime);
        model.setAutorenew(purchase.autoRenewing);
        model.setSku(purchase.sku);
        model.setStatus(purchase.purchaseState);
        purchasePingback.addPingBack(model);
    }

    /**
     * A zero start time means nothing was timed, so no model is added. Stay time is now minus
     * start: start 1000 and now 4500 give 3500 ms. The action time reads the clock again, so it
     * can be a few milliseconds past the end used for the stay time.
     */
    public static void addFragmentLeftTime(long startTime, String place, int number) {
        if (startTime == 0) return;
        FragmentLeftTimeModel model = new FragmentLeftTimeModel();
        long time = System.currentTimeMillis() - startTime;
        model.setTime(time); // stay time
        model.setPlace(place);
        model.setNumber(number);
        model.setActionTime(System.currentTimeMillis());
        fragmentLeftTimePingback.addPingBack(model);

        if(SLog.isEnabled()) {
            SLog.debug(LOG_TAG, "save pingback fragment left time for " + place + " with stay time: " + time);
        }
    }

    /**
     * A fresh model has exactly one of get, request, show or click set to 1, so each call stands
     * for one event of that kind.
     */
    public static void addAdsLoaderAction(String adSource, String placeId, ADS_ACTION_FOR_PB action) {
        AdsLoaderActionModel model = new AdsLoaderActionModel();
        model.setAdsource(adSource);
        model.setPlaceid(placeId);
        switch (action) {
            case GET:
                model.setGet(1);
                break;
            case REQUEST:
                model.setRequest(1);
                break;
            case SHOW:
                model.setShow(1);
                break;
            case CLICK:
                model.setClick(1);
                break;
        }
        adsLoaderActionPingback.addPingBack(model);
    }

    /**
     * Posted to the PINGBACK thread. The first row with the same language name gets count plus one
     * and score plus the given score; otherwise a new row starts at count 1. Example: scores 5
     * then 7 for "en" give count 2 and score 12.
     */
    public static void addLangCount(final String language, final int score) {
        final ArrayList<LanguageModel> langModel = langCountModels;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                boolean isAdded = false;
                for (LanguageModel model : langModel) {
                    if (model.languageName.equals(language)) {
                        model.count++;
                        model.score += score;
                        isAdded = true;
                        break;
                    }
                }
                if (!isAdded) {
                    LanguageModel model = new LanguageModel();
                    model.languageName = language;
                    model.count++;
                    model.score += score;
                    langModel.add(model);
                }
            }
        }, "EngineStaticsManager:addLangCount");
    }

    /**
     * Posted to the PINGBACK thread, unlike the other template calls.
     */
    public static void addSearchNetWork(final SearchNetWorkModel model) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                searchNetWorkPingback.addPingBack(model);
            }
        }, "EngineStaticsManager:addSearchNetWorkModel");
    }

    /**
     * Logs on the caller's thread, then on the PINGBACK thread makes sure the shared model exists
     * and is queued once, and overwrites its fields with these values; later calls replace rather
     * than add. An empty netWork keeps the previous network value.
     */
    public static void addSearchData(final int words, final int searchTime, final int showTime, final int sendTime, final long gifDataUsage, final long searchDataUsage, final String netWork) {
        if (SLog.isEnabled()) {
            SLog.verbose(LOG_TAG, "addSearchData words " + words + " search " + searchTime + " show " + showTime + " send " + sendTime + " gif " + gifDataUsage + " search " + searchDataUsage + " net " + netWork);
        }
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                if (searchUsageModel == null) searchUsageModel = new SearchUsageModel();
                // isEmpty keeps the same object from being queued twice; after clearAllCounters
                // clears the template, the next call queues it again.
                if (searchUsagePingback.isEmpty()) {
                    searchUsagePingback.addPingBack(searchUsageModel);
                }
                searchUsageModel.setWords(words);
                searchUsageModel.setSearchTime(searchTime);
                searchUsageModel.setShowTime(showTime);
                searchUsageModel.setSendTime(sendTime);
                searchUsageModel.setGifDataUsage(gifDataUsage);
                searchUsageModel.setSearchdatausage(searchDataUsage);
                if (!TextUtils.isEmpty(netWork))
                    searchUsageModel.setNetWork(netWork);
            }
        }, "EngineStaticsManager:addSearchData");
    }

    //-----STICK----

    public static void addStickerModelCount(final String sticker, final int size) {
        // Posted to the PINGBACK thread. count gains one per call while localCount is replaced by
        // the latest size. Example: size 4 then 6 for "cat" gives count 2 and localCount 6.
        final ArrayList<StickModel> list = stickModels;
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                boolean isAdded = false;
                for (StickModel model : list) {
                    if (model.stickName.equals(sticker)) {
                        model.count++;
                        model.localCount = size;
                        isAdded = true;
                        break;
                    }
                }
                if (!isAdded) {
                    StickModel model = new StickModel();
                    model.stickName = sticker;
                    model.count++;
                    model.localCount = size;
                    list.add(model);
                }
            }
        }, "EngineStaticsManager:addStickerCount");
    }

    /**
     * Both LSTM helpers add to their models directly on the caller's thread.
     */
    public static void addLstmPrediction(String object) {
        lstmPingbackModel.add(object);
    }

    public static void addLstmCorrection(String object) {
        lstmCorrectionLog.add(object);
    }

    /**
     * The flag is kept in lstmEnabled, which saveStatistics writes under "lstm_disable_b278".
     */
    public static void setSlideGuideFlag(boolean isEnable) {
        lstmEnabled = isEnable;
    }

    public static void setLstmInvalidType(LSTMResponseInvalidType type) {
        invalidType = type;
    }

    public static void setPingbackId(String id) {
        lastKey = id;
    }

    /**
     * Stored lower-cased by appendPushEvent.
     */
    public enum PUSH_EVENT {
        ARRIVE, CLICK, DISPLAY;
    }

    /**
     * CLCIK has no branch in the updateCount switches, so it only finds or creates a row.
     */
    public enum SkinEvent {
        SHOW, CLCIK, APPLY, DOWNLOAD, DELETE, SHARE;
    }


    /**
     * Fresh row with only id set; every counter starts at 0.
     */
    private static ThemeModel getNewModel(String id) {
        ThemeModel model = new ThemeModel();
        model.id = id;
        return model;
    }

    /**
     * Walks the list once: a row with a null id takes currentPosition first, and the first row
     * whose id equals currentPosition is changed. APPLY and SHOW add one to clicks and likes,
     * DOWNLOAD to downloads, SHARE to likes, and DELETE takes one from likes. With no match, a new
     * row labelled with category gets the same change. Example: SHOW then DELETE for "t1" leaves
     * clicks 1 and likes 0.
     */
    private static void updateCount(final ArrayList<ThemeModel> themeModels, final String currentPosition, final String category, final SkinEvent event) {
        boolean isInList = false;
        for (ThemeModel model : themeModels) {
            // An id-less row adopts the current position, so it matches the test just below.
            if (model.id == null) {
                model.id = currentPosition;
            }

            if (model.id.equals(currentPosition)) {
                switch (event) {
                    case APPLY:
                        model.clicks++;
                        model.likes++;
                        break;
                    case DOWNLOAD:
                        model.downloads++;
                        break;
                    case DELETE:
                        model.likes--;
                        break;
                    case SHARE:
                        model.likes++;
                        break;
                    case SHOW:
                        model.clicks++;
                        model.likes++;
                        break;
                }

                isInList = true;
                if (SLog.isEnabled()) {
                    SLog.verbose(LOG_TAG, "addSkinCount " + themeModels.hashCode() + " list size " + themeModels.size() + " id " + currentPosition + " click " + model.clicks + " likes " + model.likes + " download " + model.downloads);
                }
                break;
            }
        }

        // The label is set only on creation; later events for the same id keep the first category.
        if (!isInList) {
            ThemeModel model = getNewModel(currentPosition);
            model.label = category;
            switch (event) {
                case APPLY:
                    model.clicks++;
                    model.likes++;
                    break;
                case DOWNLOAD:
                    model.downloads++;
                    break;
                case DELETE:
                    model.likes--;
                    break;
                case SHARE:
                    model.likes++;
                    break;
                case SHOW:
                    model.clicks++;
                    model.likes++;
                    break;
            }

            themeModels.add(model);
        }
    }

    /**
     * Same counting as the four-argument version, without setting a label.
     */
    private static void updateCount(final ArrayList<ThemeModel> themeModels, final String currentPosition, final SkinEvent event) {
        boolean isInList = false;
        for (ThemeModel model : themeModels) {
            if (model.id == null) {
                model.id = currentPosition;
            }

            if (model.id.equals(currentPosition)) {
                switch (event) {
                    case APPLY:
                        model.clicks++;
                        model.likes++;
                        break;
                    case DOWNLOAD:
                        model.downloads++;
                        break;
                    case DELETE:
                        model.likes--;
                        break;
                    case SHARE:
                        model.likes++;
                        break;
                    case SHOW:
                        model.clicks++;
                        model.likes++;
                        break;
                }

                isInList = true;
                if (SLog.isEnabled()) {
                    SLog.verbose(LOG_TAG, "addSkinCount " + themeModels.hashCode() + " " + themeModels.size() + " id " + currentPosition + " click " + model.clicks + " likes " + model.likes + " download " + model.downloads);
                }
                break;
            }
        }

        if (!isInList) {
            ThemeModel model = getNewModel(currentPosition);
            switch (event) {
                case APPLY:
                    model.clicks++;
                    model.likes++;
                    break;
                case DOWNLOAD:
                    model.downloads++;
                    break;
                case DELETE:
                    model.likes--;
                    break;
                case SHARE:
                    model.likes++;
                    break;
                case SHOW:
                    model.clicks++;
                    model.likes++;
                    break;
            }

            themeModels.add(model);
        }
    }

    /**
     * Builds {"type":key,"sub":type,"value":value}; for example ("emoji", "use", 4) gives type
     * emoji, sub use, value 4. Key order in the text follows the JSONObject.
     */
    private static String buildValueJson(String key, String type, long value) {
        JSONObject jsonData = new JSONObject();
        Map<String, Object> data = new HashMap<>();
        data.put("type", key);
        data.put("sub", type);
        data.put("value", value);
        jsonData.putAll(data);
        return jsonData.toString();
    }

    /**
     * actionCode 0 writes value as download and 1 as cancel; any other code leaves both out.
     */
    private static String buildDownloadCancelJson(String key, String type, long value, int actionCode) {
        JSONObject jsonData = new JSONObject();
        Map<String, Object> data = new HashMap<>();
        data.put("type", key);
        data.put("sub", type);
        if (actionCode == 0) {
            data.put("download", value);
        } else if (actionCode == 1) {
            data.put("cancel", value);
        }
        jsonData.putAll(data);
        return jsonData.toString();
    }

    /**
     * Builds {"code":key,"count":value}, the shape used for the emoji and candidate maps.
     */
    private static String buildCountJson(String key, long value) {
        JSONObject jsonData = new JSONObject();
        Map<String, Object> data = new HashMap<>();
        data.put("code", key);
        data.put("count", value);
        jsonData.putAll(data);
        return jsonData.toString();
    }

    public static long adsCountV, adsCountY, adsCountZ;

    /**
     * Copies dataMap into a fresh map and returns it as one JSON object text; an empty map gives
     * "{}".
     */
    public static String toJsonString(Map<String,Object> dataMap){
        StringBuilder sbCommonStatics = new StringBuilder();
        JSONObject jsonObject = new JSONObject();
        Map<String,Object> pageConfigs = new HashMap<String,Object>();
        Iterator<String> iter_data = dataMap.keySet().iterator();
        while (iter_data .hasNext()) {
             String key = iter_data.next();
             pageConfigs.put(key, dataMap.get(key));
        }

        jsonObject.putAll(pageConfigs);
        sbCommonStatics.append(jsonObject.toString());
        return sbCommonStatics.toString();
    }

    /**
     * Returns null when no times were recorded, so buildPingbackQuery can leave b121 out;
     * otherwise one JSON object of sub-code to time.
     */
    private static String pendingStaticsJson() {
        if (pendingStatics == null || pendingStatics.size() == 0) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> pageConfigs = new HashMap<String, Object>();
        for (String key : pendingStatics.keySet()) {
            pageConfigs.put(key, pendingStatics.get(key));
        }

        jsonObject.putAll(pageConfigs);
        return jsonObject.toString();
    }

    /**
     * Builds a JSON array text from stored values: each nonzero emoji, sticker and named pack
     * counter becomes a type/sub/value object, then the "StickMaps" and "StickLists" texts add
     * more entries. A comma goes before every item after the first, decided by whether anything
     * already follows the opening bracket.
     */
    private static String buildUsageJson(SharedPreferencesDefault sharedPrefs) {
        StringBuilder sbUsageStatics = new StringBuilder();
        sbUsageStatics.append("[");

        if (sharedPrefs.getLong("emojiBtnPressedCount") != 0)
        {
            // Length above 1 means something follows "[", so a separator is needed.
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","enter",
                    sharedPrefs.getLong("emojiBtnPressedCount")));
        }
        if (sharedPrefs.getLong("emojiUsedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","use",
                    sharedPrefs.getLong("emojiUsedCount")));
        }
        if (sharedPrefs.getLong("emojirecentlySelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","Recent",
                    sharedPrefs.getLong("emojirecentlySelectedCount")));
        }
        if (sharedPrefs.getLong("emojiyanwenziSelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","Yanwenzi",
                    sharedPrefs.getLong("emojiyanwenziSelectedCount")));
        }
        if (sharedPrefs.getLong("emojismileysSelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","Smileys",
                    sharedPrefs.getLong("emojismileysSelectedCount")));
        }
        if (sharedPrefs.getLong("emojisnatureSelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","Nature",
                    sharedPrefs.getLong("emojisnatureSelectedCount")));
        }
        if (sharedPrefs.getLong("emojisfoodSelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","Food",
                    sharedPrefs.getLong("emojisfoodSelectedCount")));
        }
        if (sharedPrefs.getLong("emojisactivitySelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","Activity",
                    sharedPrefs.getLong("emojisactivitySelectedCount")));
        }
        if (sharedPrefs.getLong("emojistravelSelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","Travel",
                    sharedPrefs.getLong("emojistravelSelectedCount")));
        }
        if (sharedPrefs.getLong("emojisobjectsSelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","Objects",
                    sharedPrefs.getLong("emojisobjectsSelectedCount")));
        }
        if (sharedPrefs.getLong("emojiflagsSelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","Flags",
                    sharedPrefs.getLong("emojiflagsSelectedCount")));
        }
        if (sharedPrefs.getLong("emojisymbolSelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","Symbols",
                    sharedPrefs.getLong("emojisymbolSelectedCount")));
        }
        if (sharedPrefs.getLong("emojigroupcomplexSelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","complex",
                    sharedPrefs.getLong("emojigroupcomplexSelectedCount")));
        }
        if (sharedPrefs.getLong("emojigroupsimpleSelectedCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","Puzzle",
                    sharedPrefs.getLong("emojigroupsimpleSelectedCount")));
        }
        if (sharedPrefs.getLong("emojideleteCount") != 0)
        {
            if(sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("emoji","delete",
                    sharedPrefs.getLong("emojideleteCount")));
        }

        // Sticker totals follow the emoji ones, reported with type "sticker"; the thirteen named
        // keys after them hold adsCountA through adsCountM.
        if (sharedPrefs.getLong("stickerSelectedCount") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "use",
                    sharedPrefs.getLong("stickerSelectedCount")));
        }

        if (sharedPrefs.getLong("stickerrecentlySelectedCount") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "recent",
                    sharedPrefs.getLong("stickerrecentlySelectedCount")));
        }

        if (sharedPrefs.getLong("stickerlocalSelectedCount") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "local",
                    sharedPrefs.getLong("stickerlocalSelectedCount")));
        }

        //StationaryStory
        if (sharedPrefs.getLong("StationaryStory") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "StationaryStory",
                    sharedPrefs.getLong("StationaryStory")));
        }

        //BrazilianFoods
        if (sharedPrefs.getLong("BrazilianFoods") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "BrazilianFoods",
                    sharedPrefs.getLong("BrazilianFoods")));
        }

        //Banana
        if (sharedPrefs.getLong("Banana") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "Banana",
                    sharedPrefs.getLong("Banana")));
        }

        //Bikers
        if (sharedPrefs.getLong("Bikers") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "Bikers",
                    sharedPrefs.getLong("Bikers")));
        }


        //Flacapibe
        if (sharedPrefs.getLong("Flacapibe") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "Flacapibe",
                    sharedPrefs.getLong("Flacapibe")));
        }

        //Indianlovers
        if (sharedPrefs.getLong("Indianlovers") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "Indianlovers",
                    sharedPrefs.getLong("Indianlovers")));
        }

        //EmotionalCristo
        if (sharedPrefs.getLong("EmotionalCristo") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "EmotionalCristo",
                    sharedPrefs.getLong("EmotionalCristo")));
        }

        //Giraffe
        if (sharedPrefs.getLong("Giraffe") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "Giraffe",
                    sharedPrefs.getLong("Giraffe")));
        }

        //UncleMushroom
        if (sharedPrefs.getLong("UncleMushroom") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "UncleMushroom",
                    sharedPrefs.getLong("UncleMushroom")));
        }

        //Uncleegg
        if (sharedPrefs.getLong("Uncleegg") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "Uncleegg",
                    sharedPrefs.getLong("Uncleegg")));
        }

        //MicoLeao
        if (sharedPrefs.getLong("MicoLeao") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "MicoLeao",
                    sharedPrefs.getLong("MicoLeao")));
        }

        //Matryoshka
        if (sharedPrefs.getLong("Matryoshka") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "Matryoshka",
                    sharedPrefs.getLong("Matryoshka")));
        }

        //AraraParrot
        if (sharedPrefs.getLong("AraraParrot") != 0) {
            if (sbUsageStatics.toString().length() > 1)
                sbUsageStatics.append(",");
            sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", "AraraParrot",
                    sharedPrefs.getLong("AraraParrot")));
        }

        // sticker counts stored as a map string, e.g. "{name=count, ...}"
        HashMap<String, Integer> stickeMaps = new HashMap<>();

        // Braces and spaces are dropped, pairs split on commas, and the first value for a name
        // wins. A value that is not a number throws NumberFormatException out to
        // buildPingbackQuery.
        String stickMapString = sharedPrefs.getString("StickMaps", "");
        stickMapString = stickMapString.replace("{", "");
        stickMapString = stickMapString.replace("}", "");
        stickMapString = stickMapString.replace(" ", "");

        if (stickMapString != null && stickMapString.length() != 0) {
            String[] strings = stickMapString.split(",");

            for (String str : strings) {
                if (str.contains("=")) {
                    String string = str.split("=")[0];
                    if (!stickeMaps.containsKey(string)) {
                        stickeMaps.put(string, Integer.valueOf(str.split("=")[1]));
                    }
                }
            }

            for (String pinyin : stickeMaps.keySet()) {
                if (sbUsageStatics.toString().length() > 1)
                    sbUsageStatics.append(",");
                sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", pinyin,
                        stickeMaps.get(pinyin)));
            }
        }

        // sticker list entries stored as "name,count,localCount=..."
        ArrayList<StickModel> stickModels = new ArrayList<>();

        // Items are split on "=" and fields on ",", matching what stickListToString writes.
        String stickListString = sharedPrefs.getString("StickLists", "");

        stickListString = stickListString.replace(" ", "");

        if (stickListString != null && stickListString.length() != 0) {
            String[] strings = stickListString.split("=");

            for (String str : strings) {
                if (str.contains(",")) {
                    String[] string = str.split(",");
                    StickModel model = new StickModel();
                    model.stickName = string[0];
                    // An item with fewer than three fields or non-numeric counts throws here, and
                    // the catch in buildPingbackQuery then ends the query at this point.
                    model.count = Integer.parseInt(string[1]);
                    model.localCount = Integer.parseInt(string[2]);
                    stickModels.add(model);
                }
            }

            //组装json
            if (stickModels.size() > 0) {
                for (StickModel model : stickModels) {
                    if (sbUsageStatics.toString().length() > 1)
                        sbUsageStatics.append(",");

                    // A count above 0 is sent with source 0, or else a localCount above 0 with
                    // source 1; "cat,5,2" gives value 5 and source 0.
                    if (model.count > 0)
                        sbUsageStatics.append(EngineStaticsManager.buildValueJsonWithSource("sticker", model.stickName,
                                model.count, 0));
                    else if (model.localCount > 0)
                        sbUsageStatics.append(EngineStaticsManager.buildValueJsonWithSource("sticker", model.stickName,
                                model.localCount, 1));
                }
            }
        }

        sbUsageStatics.append("]");
        return sbUsageStatics.toString();
    }

    /**
     * Reads "dictCores", written by saveDictCores, into one JSON object per language. Example:
     * "en,2,true,false" gives language en, core new, startdownload Y, success N.
     */
    private static String buildDictCoresJson(SharedPreferencesDefault sharedPrefs) {
        StringBuilder sbDictInfoStatics = new StringBuilder();
        sbDictInfoStatics.append("[");

        String dictCoresString = sharedPrefs.getString("dictCores", "");
        dictCoresString = dictCoresString.replace(" ", "");

        ArrayList<DictCore> dictLists = new ArrayList<>();

        if (!TextUtils.isEmpty(dictCoresString)) {
            String[] strings = dictCoresString.split("=");

            for (String str : strings) {
                if (str.contains(",")) {
                    String[] string = str.split(",");
                    // Items that fail to parse are skipped by the catch.
                    try {
                        DictCore model = new DictCore(string[0], Integer.parseInt(string[1]),
                                Boolean.parseBoolean(string[2]), Boolean.parseBoolean(string[3]));
                        dictLists.add(model);
                    } catch (Exception e) {
                        // malformed entry, skip it
                    }
                }
            }

            if (dictLists.size() > 0) {
                for (DictCore model : dictLists) {
                    if (sbDictInfoStatics.toString().length() > 1)
                        sbDictInfoStatics.append(",");

                    String language = model.language;
                    // A version of 1 or less reports "old", anything higher "new".
                    String core = (model.coreVersion <= 1) ? "old" : "new";
                    String startdownload = model.startDownload ? "Y" : "N";
                    String success = model.downloadSuccess ? "Y" : "N";
                    JSONObject jsonObject = new JSONObject();
                    Map<String, Object> pageConfigs = new HashMap<String, Object>();
                    pageConfigs.put("language", language);
                    pageConfigs.put("core", core);
                    pageConfigs.put("startdownload", startdownload);
                    pageConfigs.put("success", success);
                    jsonObject.putAll(pageConfigs);
                    sbDictInfoStatics.append(jsonObject.toString());
                }
            }
        }

        sbDictInfoStatics.append("]");
        return sbDictInfoStatics.toString();
    }

    /**
     * Reads the stored items and merges them into dictLists, which is changed in place. For a
     * language in both, the stored entry replaces the in-memory one at its index but takes its
     * downloadSuccess, so version and startDownload come from the store. Stored-only languages are
     * appended, and the result replaces the stored text.
     */
    private static void saveDictCores(
            SharedPreferencesDefault sharedPrefs, String key,
            ArrayList<DictCore> dictLists) {
        ArrayList<DictCore> dictAppLists = new ArrayList<>();
        Boolean isExist = false;
        int DictIndex = -1;

        String dictCoresString = sharedPrefs.getString(key, "");
        dictCoresString = dictCoresString.replace(" ", "");

        if (dictCoresString != null && dictCoresString.length() != 0) {
            String[] strings = dictCoresString.split("=");

            for (String str : strings) {
                if (str.contains(",")) {
                    String[] string = str.split(",");
                    try {
                        DictCore model = new DictCore(string[0], Integer.parseInt(string[1]),
                                Boolean.parseBoolean(string[2]), Boolean.parseBoolean(string[3]));
                        dictAppLists.add(model);
                    } catch (Exception e) {
                        // malformed entry, skip it
                    }
                }
            }

            // merge the stored entries into the given list
            if (dictAppLists.size() > 0) {
                for (DictCore tempModel : dictAppLists) {
                    isExist = false;
                    DictIndex = -1;
                    if (dictLists != null && dictLists.size() > 0) {
                        for (DictCore model : dictLists) {
                            if (model.language.equals(tempModel.language)) {
                                isExist = true;
                                // The last matching in-memory entry supplies the index.
                                DictIndex = dictLists.indexOf(model);
                            }
                        }
                    }

                    if (isExist) {
                        // same language: the stored entry replaces the given one, keeping its success flag
                        if (DictIndex != -1) {
                            tempModel.downloadSuccess = dictLists.get(DictIndex).downloadSuccess;
                            // Adding at the index and then removing the next slot puts the stored
                            // entry in the place of the in-memory one.
                            dictLists.add(DictIndex, tempModel);
                            dictLists.remove(DictIndex + 1);
                        }

                        isExist = false;

                    } else {
                        dictLists.add(tempModel);

                        isExist = false;
                    }
                }
            }

            sharedPrefs.putString(key, serializeDictCores(dictLists));
        } else {
            // With no stored text the in-memory list is written as it is; serializeDictCores
            // returns null for an empty list.
            sharedPrefs.putString(key, serializeDictCores(dictLists));
        }

    }

    /**
     * Writes "language,version,start,success" per entry joined by "=", for example
     * "en,2,true,false=fr,1,false,false"; an empty or null list returns null.
     */
    private static String serializeDictCores(ArrayList<DictCore> dicts) {
        String saveString = null;
        StringBuilder dictBuilder = new StringBuilder();

        if (dicts != null && dicts.size() > 0) {
            for (DictCore tempModel : dicts) {
                dictBuilder.append(tempModel.language + ",");
                dictBuilder.append((tempModel.coreVersion) + ",");
                dictBuilder.append(tempModel.startDownload + ",");
                dictBuilder.append(tempModel.downloadSuccess);
                dictBuilder.append("=");
            }

            //去掉最后一个"="
            saveString = dictBuilder.substring(0, dictBuilder.length() - 1);
        }
        return saveString;
    }

    /**
     * Turns a "{a=1, b=2}" text, the HashMap.toString form mergeCountsIntoPrefs writes, into
     * [{"a":1,"b":2}]; an empty value gives "[]". A non-numeric value throws
     * NumberFormatException.
     */
    private static String getThemeItems(SharedPreferencesDefault sharedPrefs, String key) {
        StringBuilder sbThemeInfo = new StringBuilder();
        sbThemeInfo.append("[");

        HashMap<String, Integer> sourceMap = new HashMap<>();

        String stickMapString = sharedPrefs.getString(key, "");
        stickMapString = stickMapString.replace("{", "");
        stickMapString = stickMapString.replace("}", "");
        stickMapString = stickMapString.replace(" ", "");

        if (stickMapString != null && stickMapString.length() != 0) {
            String[] strings = stickMapString.split(",");

            for (String str : strings) {
                if (str.contains("=")) {
                    String string = str.split("=")[0];
                    if (!sourceMap.containsKey(string)) {
                        sourceMap.put(string, Integer.valueOf(str.split("=")[1]));
                    }
                }
            }

            sbThemeInfo.append(mapToJson(sourceMap));
        }

        sbThemeInfo.append("]");
        if (SLog.isEnabled())
            SLog.log(LOG_TAG, "getThemeItems " + key + " " + sbThemeInfo.toString());
        return sbThemeInfo.toString();
    }


    /**
     * Parses "custom_skin_setting" items split on "=", each "background,button,"; split drops the
     * trailing empty field. "a,b,=c,d," gives [{"Bg":"a","Btn":"b"},{"Bg":"c","Btn":"d"}].
     */
    private static String buildCustomSkinJson(SharedPreferencesDefault sharedPrefs) {
        StringBuilder sbCustomSkinStatics = new StringBuilder();
        sbCustomSkinStatics.append("[");

        String customSkinString = sharedPrefs.getString("custom_skin_setting", "");
        customSkinString = customSkinString.replace(" ", "");

        ArrayList<CustomSkin> customSkins = new ArrayList<>();

        if (!TextUtils.isEmpty(customSkinString)) {
            String[] strings = customSkinString.split("=");

            for (String str : strings) {
                if (str.contains(",")) {
                    String[] string = str.split(",");
                    CustomSkin skin = new CustomSkin();
                    skin.background = string[0];
                    skin.button = string[1];
                    customSkins.add(skin);
                }
            }

            if (customSkins.size() > 0) {
                for (CustomSkin skin : customSkins) {
                    if (sbCustomSkinStatics.toString().length() > 1)
                        sbCustomSkinStatics.append(",");

                    String background = skin.background;
                    String button = skin.button;
                    JSONObject jsonObject = new JSONObject();
                    Map<String, Object> pageConfigs = new HashMap<String, Object>();
                    pageConfigs.put("Bg", background);
                    pageConfigs.put("Btn", button);
                    jsonObject.putAll(pageConfigs);
                    sbCustomSkinStatics.append(jsonObject.toString());
                }
            }

        }

        sbCustomSkinStatics.append("]");
        return sbCustomSkinStatics.toString();
    }


    /**
     * Builds the whole report query from stored values rather than memory, so saveStatistics must
     * run first for recent counts to appear. The first pair has no leading "&", and JSON values go
     * through Uri.encode. The pendingCountB3xx counters are read from memory and zeroed here.
     * Everything inside the try stops at the first exception, keeping the pairs appended before
     * it.
     */
    public static String buildPingbackQuery(Context context) {
        // A new collector per call, built on the given context.
        infoCollector = new InfoCollector(context);
        SharedPreferencesDefault spd = SharedPreferencesDefault.getInstance();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("b1=");
        stringBuilder.append(spd.getLong("top1Count") + "");
        stringBuilder.append("&b2=");
        stringBuilder.append(spd.getLong("top2Count") + "");
        stringBuilder.append("&b3=");
        stringBuilder.append(spd.getLong("top3Count") + "");
        stringBuilder.append("&b4=");
        stringBuilder.append(spd.getLong("emojiyanwenziSelectedCount") + "");
        stringBuilder.append("&b5=");
        // b5 is always 0.
        stringBuilder.append("" + 0);
        stringBuilder.append("&b6=");
        stringBuilder.append(spd.getLong("emojiyanwenziSelectedCount") + "");
        stringBuilder.append("&b12=");
        stringBuilder.append(spd.getLong("calculateSelectedCount") + "");
        stringBuilder.append("&b13=");
        stringBuilder.append(spd.getLong("calendarCalledCount") + "");
        stringBuilder.append("&b14=");
        stringBuilder.append(spd.getLong("calendarEventAddCount") + "");
        stringBuilder.append("&b15=");
        stringBuilder.append(spd.getLong("emojiSelectedCount") + "");
        // b15 onward read counters that saveStatistics summed under keys of the same names.
        stringBuilder.append("&b31=");
        stringBuilder.append(spd.getLong("themePageCount") + "");
        stringBuilder.append("&b33=");
        stringBuilder.append(spd.getLong("themeTabLocalCount") + "");
        stringBuilder.append("&b34=");
        stringBuilder.append(spd.getLong("themeTabOnlineCount") + "");
        stringBuilder.append("&b35=");
        stringBuilder.append(spd.getLong("themeDetailViewCount") + "");
        stringBuilder.append("&b36=");
        stringBuilder.append(spd.getLong("themeDownCount") + "");
        stringBuilder.append("&b38=");
        stringBuilder.append(spd.getLong("themeEnabledCount") + "");
        stringBuilder.append("&b40=");
        stringBuilder.append(spd.getLong("setupStep1")+"");
        stringBuilder.append("&b41=");
        stringBuilder.append(spd.getLong("setupStep2")+"");
        stringBuilder.append("&b42=");
        stringBuilder.append(spd.getLong("setupStep3")+"");
        stringBuilder.append("&b43=");
        stringBuilder.append(spd.getLong("tapClickEmoji")+"");
        stringBuilder.append("&b44=");
        stringBuilder.append(spd.getLong("tapClickSticker")+"");
        stringBuilder.append("&b45=");
        stringBuilder.append(spd.getLong("tapClickGroup")+"");
        stringBuilder.append("&b46=");
        stringBuilder.append(spd.getLong("stickAddClick")+"");
        stringBuilder.append("&b47=");
        stringBuilder.append(spd.getLong("stickManageClick")+"");
        stringBuilder.append("&b48=");
        stringBuilder.append(spd.getLong("stickOrderClick")+"");
        stringBuilder.append("&b50=");
        stringBuilder.append(spd.getLong("keyboardLangEnter")+"");
        stringBuilder.append("&b51=");
        stringBuilder.append(spd.getLong("keyboardSettingEnter")+"");
        stringBuilder.append("&b52=");
        stringBuilder.append(spd.getLong("keyboardSignal")+"");

        stringBuilder.append("&b49=");
        stringBuilder.append(spd.getLong("settingLanguageEnter")+"");
        stringBuilder.append("&b53=");
        stringBuilder.append(spd.getLong("settingCustomize")+"");
        stringBuilder.append("&b54=");
        stringBuilder.append(spd.getLong("settingSoundVibration")+"");
        stringBuilder.append("&b55=");
        stringBuilder.append(spd.getLong("settingRatingReviews")+"");
        stringBuilder.append("&b56=");
        stringBuilder.append(spd.getLong("settingFeedback")+"");
        stringBuilder.append("&b72=");
        stringBuilder.append(spd.getLong("settingSticker")+"");
        stringBuilder.append("&b57=");
        stringBuilder.append(spd.getLong("settingShare")+"");
        stringBuilder.append("&b58=");
        stringBuilder.append(spd.getLong("settingAbout")+"");
        stringBuilder.append("&b59=");
        stringBuilder.append(spd.getLong("aboutFacebook")+"");
        stringBuilder.append("&b60=");
        stringBuilder.append(spd.getLong("aboutTwitter")+"");
        stringBuilder.append("&b61=");
        stringBuilder.append(spd.getLong("aboutGoogle")+"");
        stringBuilder.append("&b62=");
        stringBuilder.append(spd.getLong("aboutPrivatePolicy")+"");
        stringBuilder.append("&b63=");
        stringBuilder.append(spd.getLong("aboutTermsofService")+"");
        stringBuilder.append("&b64=");
        stringBuilder.append(spd.getLong("aboutImprovement") + "");
        stringBuilder.append("&b65=");
        stringBuilder.append(spd.getLong("keyboardShow") + "");
        stringBuilder.append("&b66=");
        stringBuilder.append(spd.getLong("predictionSelectedCount") + "");
        stringBuilder.append("&b67=");
        stringBuilder.append(spd.getLong("preFirstSelect") + "");
        stringBuilder.append("&b68=");
        stringBuilder.append(spd.getLong("preSecondSelect") + "");
        stringBuilder.append("&b69=");
        stringBuilder.append(spd.getLong("preThirdSelect") + "");
        stringBuilder.append("&b70=");
        stringBuilder.append(spd.getLong("emojiShow")+"");
        stringBuilder.append("&b71=");
        stringBuilder.append(spd.getLong("emojiSelect")+"");
        //custom skin key ranking is 73 to 80
        stringBuilder.append("&b73=");
        stringBuilder.append(spd.getLong("custom_skin_entry_b73") + "");
        stringBuilder.append("&b74=");
        stringBuilder.append(spd.getLong("custom_skin_click_btn_b74") + "");
        stringBuilder.append("&b75=");
        stringBuilder.append(spd.getLong("custom_skin_click_font_b75") + "");
        stringBuilder.append("&b76=");
        // The key ends with a space; saveStatistics and resetCounterPrefs spell it the same way,
        // so all three must change together.
        stringBuilder.append(spd.getLong("custom_skin_save_click_b76 ") + "");
        stringBuilder.append("&b77=");
        stringBuilder.append(spd.getLong("custom_skin_popup_query_b77") + "");
        stringBuilder.append("&b78=");
        stringBuilder.append(spd.getLong("custom_skin_query_ok_b78") + "");
        stringBuilder.append("&b80=");
        stringBuilder.append(spd.getLong("custom_skin_query_cancel_b80") + "");
        //ranking 81-93 predict correct rate
        stringBuilder.append("&b81=");
        // From here the long is appended directly; the + "" on earlier lines gives the same text.
        stringBuilder.append(spd.getLong("key_press_sum"));
        stringBuilder.append("&b82=");
        stringBuilder.append(spd.getLong("predict_all_selected"));
        stringBuilder.append("&b83=");
        stringBuilder.append(spd.getLong("delete_char_sum"));
        stringBuilder.append("&b84=");
        stringBuilder.append(spd.getLong("predict_first_selected"));
        stringBuilder.append("&b85=");
        stringBuilder.append(spd.getLong("correct_show_sum"));
        stringBuilder.append("&b86=");
        stringBuilder.append(spd.getLong("correct_select_sum"));
        stringBuilder.append("&b87=");
        stringBuilder.append(spd.getLong("type_select_sum"));
        stringBuilder.append("&b88=");
        stringBuilder.append(spd.getLong("predict_correct_sum"));
        stringBuilder.append("&b89=");
        stringBuilder.append(spd.getLong("char_type_select_sum"));
        stringBuilder.append("&b90=");
        stringBuilder.append(spd.getLong("char_all_select_sum"));
        stringBuilder.append("&b91=");
        stringBuilder.append(spd.getLong("themeApkDetailViewCount") + "");
        stringBuilder.append("&b92=");
        stringBuilder.append(spd.getLong("themeApkDownCount") + "");
        stringBuilder.append("&b93=");
        stringBuilder.append(spd.getLong("predict_all_shown"));

        stringBuilder.append("&b94=");
        stringBuilder.append(spd.getLong("keyboard_setting_open"));
        stringBuilder.append("&b95=");
        stringBuilder.append(spd.getLong("keyboard_setting_close"));
        stringBuilder.append("&b96=");
        stringBuilder.append(spd.getLong("keyboard_setting_theme"));
        stringBuilder.append("&b97=");
        stringBuilder.append(spd.getLong("keyboard_setting_setting"));
        stringBuilder.append("&b98=");
        stringBuilder.append(spd.getLong("keyboard_setting_feedback"));
        stringBuilder.append("&b99=");
        stringBuilder.append(spd.getLong("keyboard_setting_night"));
        stringBuilder.append("&b100=");
        stringBuilder.append(spd.getLong("keyboard_google_voice"));
        stringBuilder.append("&b101=");
        stringBuilder.append(spd.getLong("setupStep4"));
        stringBuilder.append("&b102=");
        stringBuilder.append(spd.getLong("space_select_words"));

        // Rate page, submit and theme guide values are stored longs; the four theme guide keys are
        // replaced rather than summed on save.
        stringBuilder.append("&b103=").append(spd.getLong("rate_page_show"));
        stringBuilder.append("&b104=").append(spd.getLong("rate_page_cancel"));
        stringBuilder.append("&b105=").append(spd.getLong("rate_page_ok"));

        // b109 is added only when both slide times are set and the end comes after the start;
        // start 1000 and end 4000 give 3000.
        if (RunningStatus.getInstance().getSlideStartTime() != 0L && RunningStatus.getInstance().getSlideEndTime() != 0L
                && RunningStatus.getInstance().getSlideEndTime() > RunningStatus.getInstance().getSlideStartTime()) {
            stringBuilder.append("&b109=").append(RunningStatus.getInstance().getSlideEndTime() - RunningStatus.getInstance().getSlideStartTime());
        }
        stringBuilder.append("&b106=").append(spd.getLong("submit_unsigned"));
        stringBuilder.append("&b107=").append(spd.getLong("submit_signed"));
        stringBuilder.append("&b108=").append(spd.getLong("submit_loading"));

        stringBuilder.append("&b110=").append(spd.getLong("theme_guide_open"));
        stringBuilder.append("&b111=").append(spd.getLong("theme_selected"));
        stringBuilder.append("&b112=").append(spd.getLong("theme_guide_more"));
        stringBuilder.append("&b113=").append(spd.getLong("theme_guide_ok"));
        stringBuilder.append("&b117=").append(spd.getLong("keyboard_setting_language"));
        stringBuilder.append("&b118=").append(spd.getLong("keyboard_setting_autoc"));
        stringBuilder.append("&b119=").append(spd.getLong("keyboard_space_change"));
        stringBuilder.append("&b116=").append(spd.getLong("theme_guide_selected"));
        stringBuilder.append("&b115=").append(spd.getLong("edit_custom_theme_count"));
        stringBuilder.append("&b128=").append(spd.getLong("keyboard_setting_large"));
        stringBuilder.append("&b129=").append(spd.getLong("keyboard_setting_likeus"));
        stringBuilder.append("&b130=").append(spd.getLong("newpage_local_click"));
        stringBuilder.append("&b127=").append(spd.getLong("newpage_drawer_open"));
        stringBuilder.append("&b126=").append(spd.getLong("newpage_slide_close"));

        stringBuilder.append("&b125=").append(spd.getLong("newpage_slide_show"));
        stringBuilder.append("&b122=").append(spd.getLong("theme_trending"));
        stringBuilder.append("&b124=").append(spd.getLong("theme_category"));
        stringBuilder.append("&b123=").append(spd.getLong("theme_feature"));
        stringBuilder.append("&b132=").append(spd.getLong("app_alive"));
        stringBuilder.append("&b133=").append(spd.getLong("keyboard_alive"));
        stringBuilder.append("&b134=").append(spd.getLong("short_sentence_show"));
        stringBuilder.append("&b135=").append(spd.getLong("short_sentence_select"));
        stringBuilder.append("&b136=").append(spd.getLong("theme_apk_need_permission"));
        // Language-to-default-layout JSON built by the language list observer.
        stringBuilder.append("&b137=").append(Uri.encode(getLocalDataJson()));
        stringBuilder.append("&b138=").append(spd.getLong("correction_enter"));
        stringBuilder.append("&b139=").append(spd.getLong("recommend_dict_down"));
        stringBuilder.append("&b140=").append(spd.getLong("normal_dict_down"));
        // Flag from PMUtils for the application context, not for the context argument.
        stringBuilder.append("&systemapp=").append(PMUtils.getSystemFlag(IMEApplication.getAppContext()));

        //ranking 143 for banner
        stringBuilder.append("&b143=").append(spd.getLong("banner_show_time"));
        stringBuilder.append("&b144=").append(spd.getLong("banner_click_time"));
        stringBuilder.append("&b145=").append(spd.getLong("banner_close_time"));

        // Big bang counters, summed on save under "big_bang_*" keys.
        stringBuilder.append("&b146=").append(spd.getLong("big_bang_enter"));
        stringBuilder.append("&b147=").append(spd.getLong("big_bang_copy"));
        stringBuilder.append("&b148=").append(spd.getLong("big_bang_delete"));
        stringBuilder.append("&b149=").append(spd.getLong("big_bang_done"));
        stringBuilder.append("&b150=").append(spd.getLong("big_bang_modify"));

        //ranking 151 for hot emoji
        stringBuilder.append("&b151=").append(spd.getLong("hot_emoji_click"));

        //keyboard info
        stringBuilder.append("&keyboard=").append(getKeyboardLayout());


        //diy emoji ranging 152-160
        stringBuilder.append("&b152=").append(spd.getLong("diy_emoji_count"));
        stringBuilder.append("&b153=").append(spd.getLong("diy_emoji_save_time"));
        stringBuilder.append("&b154=").append(spd.getLong("diy_emoji_enter"));
        stringBuilder.append("&b155=").append(spd.getLong("diy_emoji_select"));
        stringBuilder.append("&b156=").append(spd.getLong("diy_emoji_save_count"));
        stringBuilder.append("&b157=").append(spd.getLong("diy_emoji_add"));
        stringBuilder.append("&b158=").append(spd.getLong("diy_emoji_delete"));
        // Read from settings at query time, not from the statistics store.
        stringBuilder.append("&b159=").append(SettingMgr.getInstance().getValue(SettingField.EMOJI_MAKER_VERSION));
        stringBuilder.append("&b160=").append(spd.getLong("diy_emoji_back"));


        stringBuilder.append("&b165=").append(spd.getLong("diy_emoji_save_success"));
        // sentence detector
        stringBuilder.append("&b162=").append(spd.getLong("detector_show_b162"));
        stringBuilder.append("&b163=").append(spd.getLong("detector_switch_b163"));
        stringBuilder.append("&b164=").append(spd.getLong("detector_no_b164"));

        // clipboard
        stringBuilder.append("&b180=").append(spd.getLong("clipboard_enter_b180"));
        stringBuilder.append("&b181=").append(spd.getLong("clipboard_use_b181"));

        //slide change
        stringBuilder.append("&b182=").append(spd.getLong("slide_change_b182"));

        //custom theme share
        stringBuilder.append("&b183=").append(spd.getLong("custom_theme_share_show_b183"));
        stringBuilder.append("&b184=").append(spd.getLong("custom_theme_share_down_b184"));
        stringBuilder.append("&b185=").append(spd.getLong("custom_theme_share_report_b185"));

        //setup alert confirm
        stringBuilder.append("&b186=").append(spd.getLong("setup_alert_confirm_b186"));

        //emoji maker
        stringBuilder.append("&b188=").append(spd.getLong("emoji_maker_click_b188"));

        //diy theme
        stringBuilder.append("&b189=").append(spd.getLong("diy_theme_clice_b189"));

        // news fragment b190~b192
        stringBuilder.append("&b190=").append(spd.getLong("news_fragment_enter_b190"));
        stringBuilder.append("&b191=").append(spd.getLong("news_fragment_top_b191"));
        stringBuilder.append("&b192=").append(spd.getLong("news_fragment_news_b192"));

        //gif keyboard
        stringBuilder.append("&b193=").append(spd.getLong("gif_keyboard_enter_b193"));

        //gif keyboard wifi notify
        stringBuilder.append("&b198=").append(spd.getLong("gif_wifi_notify_show_b198"));
        stringBuilder.append("&b199=").append(spd.getLong("gif_wifi_notify_continue_b199"));
        stringBuilder.append("&b200=").append(spd.getLong("gif_wifi_notify_cancel_b200"));

        //new gif emoji gif tab
        stringBuilder.append("&b202=").append(spd.getLong("ywz_tab_click_b202"));

        //key sound
        stringBuilder.append("&b208=").append(spd.getLong("keysound_keyboard_enter_b208"));
        stringBuilder.append("&b209=").append(spd.getLong("keysound_keyboard_more_b209"));
        stringBuilder.append("&b210=").append(spd.getLong("keysound_app_enter_b210"));
        stringBuilder.append("&b211=").append(spd.getLong("keysound_keyboard_switch_b211"));
        // Current sound and font choices are stored strings that default to empty.
        stringBuilder.append("&b218=").append(spd.getString("keysound_current_select_b218",""));

        //key font
        stringBuilder.append("&b249=").append(spd.getLong("keyfont_app_enter_b249"));
        stringBuilder.append("&b250=").append(spd.getString("keyfont_current_select_b250",""));

        //Fling key hint
        stringBuilder.append("&b254=").append(spd.getLong("fling_key_hint_show_b254"));
        stringBuilder.append("&b255=").append(spd.getLong("fling_key_hint_b255"));

        stringBuilder.append("&b216=").append(spd.getLong("drawer_click_b216"));
        stringBuilder.append("&b217=").append(spd.getLong("drawer_use_b217"));

        // emoji maker
        stringBuilder.append("&b219=").append(spd.getLong("emoji_maker_click_b219"));
        stringBuilder.append("&b220=").append(spd.getLong("emoji_maker_add_click_b220"));
        stringBuilder.append("&b221=").append(spd.getLong("emoji_maker_my_share_b221"));
        stringBuilder.append("&b222=").append(spd.getLong("emoji_maker_recommend_share_b222"));

        // setup
        stringBuilder.append("&b223=").append(spd.getLong("setup_one_click_b223"));
        stringBuilder.append("&b224=").append(spd.getLong("setup_respect_click_b224"));
        stringBuilder.append("&b225=").append(spd.getLong("setup_two_click_b225"));
        stringBuilder.append("&b235=").append(spd.getLong("setup_page_show_b235"));
        stringBuilder.append("&b236=").append(spd.getLong("setup_alert_dialog_show_b236"));
        stringBuilder.append("&b237=").append(spd.getLong("setup_enabled_ime_show_b237"));

        stringBuilder.append("&b226=").append(spd.getLong("enter_ads_slash_b226"));
        // translate
        stringBuilder.append("&b228=").append(spd.getLong("translate_press_b228"));
        stringBuilder.append("&b229=").append(spd.getLong("translate_back_b229"));
        stringBuilder.append("&b230=").append(spd.getLong("translate_request_b230"));
        stringBuilder.append("&b231=").append(spd.getLong("translate_char_b231"));
        // gp hotwords popup count
        stringBuilder.append("&b234=").append(spd.getLong("gp_hotwords_popup_count_b234"));
        // explorer popup
        stringBuilder.append("&b242=").append(spd.getLong("explorer_popup_words_count_b242"));
        stringBuilder.append("&b243=").append(spd.getLong("explorer_popup_click_count_b243"));
        stringBuilder.append("&b244=").append(spd.getLong("explorer_popup_count_b244"));

        //armoji key ranking 256,257,
        stringBuilder.append("&b256=").append(spd.getLong("armoji_show_count_b256"));
        stringBuilder.append("&b257=").append(spd.getLong("armoji_send_count_b257"));

        stringBuilder.append("&b264=").append(spd.getLong("armoji_add_click_b264"));
        stringBuilder.append("&b265=").append(spd.getLong("armoji_add_success_b265"));
        stringBuilder.append("&b266=").append(spd.getLong("armoji_record_click_b266"));
        stringBuilder.append("&b267=").append(spd.getLong("armoji_send_click_b267"));
        stringBuilder.append("&b268=").append(spd.getLong("armoji_delete_click_b268"));
        stringBuilder.append("&b269=").append(spd.getLong("armoji_save_click_b269"));
        stringBuilder.append("&b270=").append(spd.getLong("armoji_replay_click_b270"));

        //symbol emoji
        stringBuilder.append("&b279=").append(spd.getLong("symbol_press_b279"));
        stringBuilder.append("&b280=").append(spd.getLong("symbol_emoji_b280"));
        stringBuilder.append("&b281=").append(spd.getLong("symbol_number_b281"));

        stringBuilder.append("&b287=").append(spd.getLong("login_button_click_b287"));
        stringBuilder.append("&b288=").append(spd.getLong("login_facebook_click_b288"));
        stringBuilder.append("&b289=").append(spd.getLong("login_google_click_b289"));
        stringBuilder.append("&b290=").append(spd.getLong("login_not_now_click_b290"));
        stringBuilder.append("&b291=").append(spd.getLong("logout_button_click_b291"));

        stringBuilder.append("&b285=").append(spd.getLong("login_google_time_b285"));
        stringBuilder.append("&b283=").append(spd.getLong("login_facebook_time_b283"));
        stringBuilder.append("&b286=").append(spd.getLong("logout_google_time_b286"));
        stringBuilder.append("&b284=").append(spd.getLong("logout_facebook_time_b284"));

        //shift key state
        stringBuilder.append("&b294=").append(spd.getLong("shift_key_press_b294"));
        stringBuilder.append("&b295=").append(spd.getLong("word_select_as_shift_locked_b295"));

        // Current login state name, lower-cased.
        stringBuilder.append("&b292=").append(LoginMgr.getInstance().getLoginState().toString().toLowerCase());

        // Stored by SlideGesturePingBacker.mergeAndSave during saveStatistics.
        stringBuilder.append("&b317=").append(spd.getString("sliding_gesture_report_b317", ""));

        //theme page type
        stringBuilder.append("&b227=").append(spd.getString("theme_page_type_b227", ""));
        // notify and top picks
        stringBuilder.append("&b206=").append(spd.getLong("notify_show_b206"));
        stringBuilder.append("&b207=").append(spd.getLong("notify_click_b207"));
        stringBuilder.append("&b213=").append(spd.getLong("top_picks_click_b213"));
        stringBuilder.append("&b214=").append(spd.getLong("top_picks_show_b214"));

        //manual correction
        stringBuilder.append("&b166=").append(spd.getLong("predict_call_b166"));
        stringBuilder.append("&b167=").append(spd.getLong("predict_select_char_b167"));
        stringBuilder.append("&b168=").append(spd.getLong("back_press_b168"));
        stringBuilder.append("&b169=").append(spd.getLong("composing_back_b169"));
        stringBuilder.append("&b170=").append(spd.getLong("select_back_b170"));
        stringBuilder.append("&b171=").append(spd.getLong("correct_first_show_b171"));
        stringBuilder.append("&b172=").append(spd.getLong("correct_first_select_b172"));
        stringBuilder.append("&b173=").append(spd.getLong("back_before_select_b173"));
        stringBuilder.append("&b174=").append(spd.getLong("correct_show_right_b174"));
        stringBuilder.append("&b175=").append(spd.getLong("correct_show_select_b175"));
        stringBuilder.append("&b176=").append(spd.getLong("correct_first_right_b176"));
        stringBuilder.append("&b177=").append(spd.getLong("correct_back_b177"));
        stringBuilder.append("&b178=").append(spd.getLong("new_word_b178"));

        // gif feature list b201
        stringBuilder.append("&b201=").append(spd.getString("feature_list_b201", "x0"));
        // b201 defaults to "x0", the value clearAllCounters restores in memory. fb_emoji is the
        // code point list of emojiStrings from formatEmojiCodepoints, empty when there are none.
        stringBuilder.append("&fb_emoji=").append(Uri.encode(getEmojiSummary()));

        // keyboard info details
        stringBuilder.append("&b240=").append(Uri.encode(spd.getString("keyboard_info_details", "{}")));
        // push event
        stringBuilder.append("&b241=").append(Uri.encode(spd.getString("push_events_b241", "[]")));

        // Ads id from the collector created at the top of this method.
        stringBuilder.append("&b245=").append(infoCollector.getAdsId());

        // desktop wallpaper
        stringBuilder.append("&b246=");
        stringBuilder.append(Uri.encode(spd.getString("desktop_wallpaper_dialog_b246", "[]")));
        stringBuilder.append("&b238=");
        stringBuilder.append(Uri.encode(spd.getString("desktop_wallpaper_editor_b238", "[]")));

        //voice typing ranking b248
        stringBuilder.append("&b248=");
        // VoiceModel formats its own stored data for b248.
        stringBuilder.append(Uri.encode(VoiceModel.getInstance().getString(spd)));

        //lstm
        stringBuilder.append("&b278=");
        // LSTM values: the switch state defaults to "unknown" and the counts to "[]".
        stringBuilder.append(spd.getString("lstm_disable_b278", "unknown"));
        stringBuilder.append("&b276=");
        stringBuilder.append(spd.getString("lstm_request_count_b276", "[]"));
        stringBuilder.append("&b277=");
        stringBuilder.append(spd.getString("lstm_downloaded_success_b277", "[]"));
        stringBuilder.append("&b293=");
        stringBuilder.append(spd.getString("lstm_invalid_response_data_b293", ""));
        stringBuilder.append("&b296=");
        stringBuilder.append(Uri.encode(spd.getString("lstm_performance_data_b296", "")));

        //key font installed keyboard enter
        stringBuilder.append("&b299=").append(spd.getLong("keyfont_keyboard_enter_b299"));


        // Each pending counter is appended and then zeroed at once, so it is reported by one query
        // only.
        stringBuilder.append("&b301=");
        stringBuilder.append(pendingCountB301);
        pendingCountB301 = 0;

        stringBuilder.append("&b302=");
        stringBuilder.append(pendingCountB302);
        pendingCountB302 = 0;

        stringBuilder.append("&b303=");
        stringBuilder.append(pendingCountB303);
        pendingCountB303 = 0;

        stringBuilder.append("&b304=");
        stringBuilder.append(pendingCountB304);
        pendingCountB304 = 0;

        stringBuilder.append("&b305=");
        stringBuilder.append(pendingCountB305);
        pendingCountB305 = 0;

        stringBuilder.append("&b307=");
        stringBuilder.append(pendingCountB307);
        pendingCountB307 = 0;

        stringBuilder.append("&b309=");
        stringBuilder.append(pendingCountB309);
        pendingCountB309 = 0;

        stringBuilder.append("&b311=");
        stringBuilder.append(pendingCountB311);
        pendingCountB311 = 0;

        stringBuilder.append("&b313=");
        stringBuilder.append(pendingCountB313);
        pendingCountB313 = 0;

        try {
            // language
            String stringLang = getLanguageCode();
            // Current language tag held in clipboardContent; dictversion below uses it too.
            stringBuilder.append("&currentlang=").append(String.valueOf(stringLang));
            stringBuilder.append("&langlist=").append(getLanguagesKey() + "");
            // theme
            stringBuilder.append("&emoji=").append(Uri.encode(buildUsageJson(spd)));
            // The helper calls below parse stored texts; any parse error ends the try and drops
            // the remaining pairs.
            stringBuilder.append("&theme=").append(Uri.encode(buildThemeListJson(spd)));
            stringBuilder.append("&b239=").append(Uri.encode(skinCategoryEventsToJson(spd)));
            // Ad, feedback, gif and collection lists are each rebuilt as JSON from their stored
            // text formats.
            stringBuilder.append("&b161=").append(Uri.encode(adListsToJson(spd)));
            stringBuilder.append("&b179=").append(Uri.encode(readListsToJson(spd)));
            stringBuilder.append("&b187=").append(Uri.encode(gifListsToJson(spd)));
            stringBuilder.append("&b194=").append(Uri.encode(gifDownToJson(spd)));
            stringBuilder.append("&b195=").append(Uri.encode(adsGettingToJson(spd)));
            stringBuilder.append("&b196=").append(Uri.encode(collectionsToJson(0, spd)));
            stringBuilder.append("&b197=").append(Uri.encode(collectionsToJson(1, spd)));
            stringBuilder.append("&category=").append(Uri.encode(themeMapsToJson(spd)));
            stringBuilder.append("&b131=").append(Uri.encode(emojiMapsToJson(spd)));
            stringBuilder.append("&b142=").append(Uri.encode(candiEmojiMapToJson(spd)));
            //add candiemoji list log pingback
            stringBuilder.append("&b141=").append(Uri.encode("[" + spd.getString("CandiEmojiList", "") + "]"));

            // Adds &bext and the non-empty extra keys, each already led by "&".
            stringBuilder.append(buildExtraQueryParams(spd));
            stringBuilder.append("&b204=").append(Uri.encode(mapsToJson("ywzmaps", spd)));
            stringBuilder.append("&languagelist=").append(Uri.encode(buildLangListJson(spd)));

            stringBuilder.append("&custom_skin=").append(Uri.encode(buildCustomSkinJson(spd)));

            //current language dict version
            stringBuilder.append("&dictversion=").append(DictionaryUtils.getDictVersion(stringLang) + "");
            // b114, b215 and b251 all come from HashMap.toString texts written by
            // mergeCountsIntoPrefs.
            stringBuilder.append("&b114=").append(Uri.encode(getThemeItems(spd, "themeFroms")));

            // top picks Ranking
            stringBuilder.append("&b215=").append(Uri.encode(getThemeItems(spd, "topPicks")));

            // ads info Ranking
            stringBuilder.append("&b251=").append(Uri.encode(getThemeItems(spd, "eventFroms")));

            // Dictionary states as built by buildDictCoresJson.
            stringBuilder.append("&b233=").append(Uri.encode(buildDictCoresJson(spd)));

            //b247 Explorer Popups
            stringBuilder.append("&b247=").append(Uri.encode(spd.getString("explorer_popups", "[]")));

            //fanlingxi
            stringBuilder.append("&b258=").append(Uri.encode(spd.getString("fanlingxi_entry", "[]")));
            stringBuilder.append("&b259=").append(Uri.encode(spd.getString("fanlingxi_search", "[]")));

            //slide guide
            stringBuilder.append("&b318=").append(Uri.encode(spd.getString("slide_guide_switcher", "[]")));
            // The daily state pair is left out while its stored JSON is still "[]".
            String slideGuideState = spd.getString("slide_guide_state", "[]");
            if (!TextUtils.equals(slideGuideState, "[]")) {
                stringBuilder.append("&b319=").append(Uri.encode(slideGuideState));
            }
            stringBuilder.append("&b322=").append(Uri.encode(spd.getString("slide_guide_action", "[]")));
            //B324
            stringBuilder.append("&b324=").append(Uri.encode(spd.getString("emoji_search_report", "[]")));

            stringBuilder.append("&b260=").append(Uri.encode(spd.getString("fanlingxi_card_action", "[]")));
            stringBuilder.append("&b262=").append(Uri.encode(spd.getString("fanlingxi_request_action", "[]")));
            //Network Speed Testing  b282
            stringBuilder.append("&b282=").append(Uri.encode(spd.getString("network_speed_testing_b282", "[]")));

            //b232 hotwords
            stringBuilder.append("&b232=").append(Uri.encode(spd.getString("gp_hotworsd_static_232", "[]")));
            // Update info as drained on the last save.
            stringBuilder.append("&b261=").append(Uri.encode(spd.getString("pref_update_info_b261", "[]")));

            stringBuilder.append("&b272=").append(Uri.encode(spd.getString("ads_loader_result_272", "[]")));
            stringBuilder.append("&b273=").append(Uri.encode(spd.getString("ads_loader_action_273", "[]")));

            stringBuilder.append("&b297=").append(Uri.encode(spd.getString("search_network_297", "[]")));
            stringBuilder.append("&b298=").append(Uri.encode(spd.getString("search_usage_298", "[]")));
            //fragment display time record
            stringBuilder.append("&b300=").append(spd.getString("fragment_left_time_300", "[]"));
            //Paid user pingback
            stringBuilder.append("&b308=").append(spd.getString("purchase_pingback_308", "[]"));
            //skin detail enter activity count
            stringBuilder.append("&b275=").append(spd.getLong("enter_skin_detail_activity_275") + "");

            //smart reply usage
            stringBuilder.append("&b315=").append(Uri.encode(spd.getString("smart_reply_usage_b315", "[]")));
            //smart reply input count
            stringBuilder.append("&b314=").append(Uri.encode(spd.getString("smart_reply_input_b314", "[]")));
            // Read from AccessNoMgr at query time rather than from the store.
            stringBuilder.append("&b316=").append(Uri.encode(AccessNoMgr.getInstance().getAccessInfo()));

            //big clipboard static
            stringBuilder.append("&b325=").append(Uri.encode(spd.getString("big_clipboard_static_325", "[]")));

            //language layout selected record
            stringBuilder.append("&b326=").append(Uri.encode(spd.getString("language_layout_select_static_326", "[]")));

            // pendingStaticsJson is built twice, once to test for null and once for the value.
            if (EngineStaticsManager.pendingStaticsJson() != null) {
                stringBuilder.append("&b121=").append(Uri.encode("[" + EngineStaticsManager.pendingStaticsJson() + "]"));
            }

        } catch (Exception e) {
            // Exceptions are printed and Errors ignored; either way the text built so far is
            // returned.
            ThrowableExtension.printStackTrace(e);
        } catch (Error er) {
        }
        return stringBuilder.toString();
    }
    public static long keyPressCount;
    public static long commitCount;
    public static long deleteCount;
    public static long candidateSelectCount;
    public static long predictionSelectCount;
    public static long autoCorrectCount;
    public static long spaceKeyCount;
    public static long enterKeyCount;
    public static long symbolKeyCount;
    public static long shiftKeyCount;
    public static long swipeInputCount;
    public static long voiceInputCount;
    public static long emojiInputCount;
    public static long undoCount;
    public static long learnedWordCount;
    public static long sessionCount;
    public static long inputDuration;
    public static long sessionDuration;

    private static String getEmojiSummary() {
        return formatEmojiCodepoints(emojiStrings);
    }

    /**
     * For each Base64 entry: decode it, take its code points and write "count:[points]", with
     * entries joined by ";" inside braces. Two entries with one and two code points give
     * "{1:[128512];2:[10084, 65039]}". A null or empty list returns "" rather than "{}".
     */
    private static String formatEmojiCodepoints(List<String> emojis) {
        if (emojis != null && emojis.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("{");
            for (String emoji : emojis) {
                // The opening brace alone has length 1, so the separator starts from the second
                // entry.
                if (buffer.length() > 1) {
                    buffer.append(";");
                }
                int[] tmp = StringTools.toCodePointArray(EmojiObject.decodeBase64(emoji));
                String codePoints = Arrays.toString(tmp);
                buffer.append(tmp.length).append(":").append(codePoints);
            }
            buffer.append("}");
            return buffer.toString();

        } else return "";
    }


    /**
     * Returns the current language tag kept in clipboardContent.
     */
    private static String getLanguageCode() {
        return clipboardContent;
    }

    private static String getKeyboardLayout() {
        return defaultLayout;
    }

    /**
     * Registers two observeForever observers that are never removed; each call registers another
     * pair. They keep defaultLocale, defaultLanguageJson, clipboardContent and defaultLayout
     * current, and the query reads those fields instead of asking MultiLanguage itself.
     */
    public static void observeLanguages() {
        MultiLanguage.getLanguageList().observeForever(new Observer<List<Language>>() {
            @Override
            public void onChanged(@Nullable List<Language> languages) {
                // A null list keeps the previous values.
                if (languages != null) {
                    StringBuilder defaultLocaleBuilder = new StringBuilder();
                    StringBuilder defaultLanguageBuilder = new StringBuilder();
                    defaultLanguageBuilder.append("[");
                    Map<String, Object> jsonMap = new HashMap<>();
                    // Each language adds "tag-layout-version" to the locale text and a tag-to-flag
                    // entry to the map, 1 when on its default layout. English QWERTY version 3 and
                    // French AZERTY version 2 give "en-QWERTY-3_fr-AZERTY-2", and
                    // [{"en":1,"fr":0}] when only en is on its default layout.
                    for (Language tmp : languages) {
                        if (defaultLocaleBuilder.length() > 0)
                            defaultLocaleBuilder.append("_");
                        defaultLocaleBuilder.append(tmp.tag);
                        defaultLocaleBuilder.append("-");
                        defaultLocaleBuilder.append(tmp.getLayoutIdent().name);
                        defaultLocaleBuilder.append("-");
                        defaultLocaleBuilder.append(tmp.installed.version);
                        jsonMap.put(tmp.tag, tmp.isDefaultLayout() ? 1 : 0);
                    }
                    // An empty list gives "[]" and an empty locale text.
                    if (jsonMap.size() > 0) {
                        defaultLanguageBuilder.append(toJsonString(jsonMap));
                    }
                    defaultLanguageBuilder.append("]");
                    defaultLocale = defaultLocaleBuilder.toString();
                    defaultLanguageJson = defaultLanguageBuilder.toString();
                }
            }
        });

        MultiLanguage.currentLanguageData().observeForever(new Observer<Language>() {
            @Override
            public void onChanged(@Nullable Language language) {
                // No current language sets "unknown" and "QWERTY".
                if (language != null) {
                    clipboardContent = language.tag;
                    defaultLayout = language.getLayoutIdent().name;
                } else {
                    // set to default
                    clipboardContent = "unknown";
                    defaultLayout = "QWERTY";
                }
            }
        });
    }

    private static String getLanguagesKey() {
        return defaultLocale;
    }

    /**
     * Reads "ThemeMaps" after removing braces and spaces, splits pairs on commas, keeps the first
     * value per name and writes {"type":name,"value":n} objects. A non-numeric value throws
     * NumberFormatException.
     */
    private static String themeMapsToJson(SharedPreferencesDefault spd) {
        StringBuilder themeListStr = new StringBuilder();
        themeListStr.append("[");
        Map<String, Integer> finalThemeMaps = new HashMap<>();
        String themeLists = spd.getString("ThemeMaps", "");

        themeLists = themeLists.replace("{", "");
        themeLists = themeLists.replace("}", "");
        themeLists = themeLists.replace(" ", "");

        if (themeLists != null && themeLists.length() != 0) {
            String[] tmpStrs = themeLists.split(",");
            for (String tmp : tmpStrs) {
                if (tmp.contains("=")) {
                    String themeType = tmp.split("=")[0];
                    if (!finalThemeMaps.containsKey(themeType)) {
                        int themeValue = Integer.valueOf(tmp.split("=")[1]);
                        finalThemeMaps.put(themeType, themeValue);
                    }
                }
            }

            for (String str : finalThemeMaps.keySet()) {
                if (themeListStr.toString().length() > 1)
                    themeListStr.append(",");
                long value = finalThemeMaps.get(str);
                JSONObject jsonObject = new JSONObject();
                Map<String, Object> jsonMap = new HashMap<>();
                jsonMap.put("type", str);
                jsonMap.put("value", value);
                jsonObject.putAll(jsonMap);
                themeListStr.append(jsonObject.toString());
            }
        }

        themeListStr.append("]");

        return themeListStr.toString();
    }

    /**
     * Same parsing for "EmojiMaps", written out through buildCountJson as code/count objects.
     */
    private static String emojiMapsToJson(SharedPreferencesDefault spd) {
        StringBuilder emojiListStr = new StringBuilder();
        emojiListStr.append("[");
        Map<String, Integer> finalEmojiMaps = new HashMap<>();
        String emojiLists = spd.getString("EmojiMaps", "");

        emojiLists = emojiLists.replace("{", "");
        emojiLists = emojiLists.replace("}", "");
        emojiLists = emojiLists.replace(" ", "");

        if (emojiLists != null && emojiLists.length() != 0) {
            String[] tmpStrs = emojiLists.split(",");
            for (String tmp : tmpStrs) {
                if (tmp.contains("=")) {
                    String emojiType = tmp.split("=")[0];
                    if (!finalEmojiMaps.containsKey(emojiType)) {
                        int emojiValue = Integer.valueOf(tmp.split("=")[1]);
                        finalEmojiMaps.put(emojiType, emojiValue);
                    }
                }
            }

            for (String str : finalEmojiMaps.keySet()) {
                if (emojiListStr.toString().length() > 1)
                    emojiListStr.append(",");
                int value = finalEmojiMaps.get(str);
                emojiListStr.append(buildCountJson(str, (long) value));
            }
        }

        emojiListStr.append("]");

        return emojiListStr.toString();
    }

    /**
     * Same as emojiMapsToJson, for "CandiEmojiMap".
     */
    private static String candiEmojiMapToJson(SharedPreferencesDefault spd) {
        StringBuilder candiListStr = new StringBuilder();
        candiListStr.append("[");
        Map<String, Integer> finalCandiMaps = new HashMap<>();
        String candiLists = spd.getString("CandiEmojiMap", "");

        candiLists = candiLists.replace("{", "");
        candiLists = candiLists.replace("}", "");
        candiLists = candiLists.replace(" ", "");

        if (candiLists != null && candiLists.length() != 0) {
            String[] tmpStrs = candiLists.split(",");
            for (String tmp : tmpStrs) {
                if (tmp.contains("=")) {
                    String candiType = tmp.split("=")[0];
                    if (!finalCandiMaps.containsKey(candiType)) {
                        int candiValue = Integer.valueOf(tmp.split("=")[1]);
                        finalCandiMaps.put(candiType, candiValue);
                    }
                }
            }

            for (String str : finalCandiMaps.keySet()) {
                if (candiListStr.toString().length() > 1)
                    candiListStr.append(",");
                int value = finalCandiMaps.get(str);
                candiListStr.append(buildCountJson(str, (long) value));
            }
        }

        candiListStr.append("]");

        return candiListStr.toString();
    }

    /**
     * Splits "emojiClick" into records on "TPN" and fields on "SPT", six fields per record with
     * the count last. Records whose category is "emoji" go to the b205 array and the rest to b203,
     * and both are returned as ready query pairs. A record with fewer than six fields or a
     * non-numeric count throws.
     */
    private static String emojiClicksToJson(SharedPreferencesDefault spd) {
        List<EmojiModel> clicks = new ArrayList<>();
        List<EmojiModel> ywzs = new ArrayList<>();
        String clicksStr = spd.getString("emojiClick", "");
        clicksStr = clicksStr.replace(" ", "");

        if (clicksStr != null && clicksStr.length() != 0) {
            String[] tmpStrs = clicksStr.split("TPN");
            for (String tmp : tmpStrs) {
                if (tmp.contains("SPT")) {
                    String[] tmpStrs2 = tmp.split("SPT");
                    EmojiModel model = new EmojiModel(
                            tmpStrs2[0],
                            tmpStrs2[1],
                            tmpStrs2[2],
                            tmpStrs2[3],
                            tmpStrs2[4],
                            Integer.parseInt(tmpStrs2[5])
                    );
                    if (model.category.equals("emoji"))
                        clicks.add(model);
                    else ywzs.add(model);
                }
            }
        }

        StringBuffer p = new StringBuffer();
        StringBuilder emojiStr = new StringBuilder();
        StringBuilder ywzStr = new StringBuilder();
        emojiStr.append("[");
        if (clicks.size() > 0) {
            for (EmojiModel emoji : clicks) {
                if (emojiStr.toString().length() > 1)
                    emojiStr.append(",");

                String code = emoji.code;
                String category = emoji.category;
                String category2 = emoji.category2;
                String emojiUrl = emoji.emojiUrl;
                int count = emoji.count;
                JSONObject jsonObject = new JSONObject();
                Map<String, Object> jsonMap = new HashMap<>();
                // toUnicode turns the code into "U+.." code points.
                jsonMap.put("unicode", toUnicode(code));
                jsonMap.put("category", category);
                jsonMap.put("sex", category2);
                jsonMap.put("skin", emojiUrl);
                jsonMap.put("count", count);
                jsonObject.putAll(jsonMap);
                emojiStr.append(jsonObject.toString());
            }
        }

        emojiStr.append("]");
        if (SLog.isEnabled())
            SLog.debug("pingback_manager", " emoji string b205 " + emojiStr);

        p.append("&b205=").append(Uri.encode(emojiStr.toString()));


        ywzStr.append("[");
        if (ywzs.size() > 0) {
            for (EmojiModel emoji : ywzs) {
                if (ywzStr.toString().length() > 1)
                    ywzStr.append(",");

                String code = emoji.code;
                String emojiName = emoji.emojiName;
                int emoji_count = emoji.count;
                JSONObject jsonObject = new JSONObject();
                Map<String, Object> jsonMap = new HashMap<>();
                jsonMap.put("code", toUnicode(code));
                jsonMap.put("category", emojiName);
                jsonMap.put("count", emoji_count);
                jsonObject.putAll(jsonMap);
                ywzStr.append(jsonObject.toString());
            }
        }
        ywzStr.append("]");
        if (SLog.isEnabled())
            SLog.debug("pingback_manager", " ywz string b203 " + ywzStr);

        p.append("&b203=");
        p.append(Uri.encode(ywzStr.toString()));

        return p.toString();
    }

    /**
     * Parses "adLists", items split on "=" and fields on ",". A row that fails partway is still
     * added, with the fields read before the failure and defaults after it, and each row becomes
     * one JSON object.
     */
    private static String adListsToJson(SharedPreferencesDefault spd) {
        List<AdModel> list = new ArrayList<>();
        StringBuilder adListsStr = new StringBuilder();
        adListsStr.append("[");
        String adListString = spd.getString("adLists", "");
        adListString = adListString.replace(" ", "");

        if (adListString != null && adListString.length() != 0) {

            String[] tmpStrs = adListString.split("=");
            for (String tmp : tmpStrs) {
                if (tmp.contains(",")) {
                    String[] tmpStrs2 = tmp.split(",");
                    AdModel am = new AdModel();
                    try {
                        am.adId = tmpStrs2[0];
                        am.adShowCount = Integer.parseInt(tmpStrs2[1]);
                        am.adClickCount = Integer.parseInt(tmpStrs2[2]);
                        am.adCloseCount = Integer.parseInt(tmpStrs2[3]);
                        am.adLoadCount = Integer.parseInt(tmpStrs2[4]);
                        am.adFailCount = Integer.parseInt(tmpStrs2[5]);
                        am.adSlot = tmpStrs2[6];
                        am.adFlag = Integer.parseInt(tmpStrs2[7]);
                    } catch (Exception e) {
                    }
                    list.add(am);
                }

            }

            if (list.size() > 0) {
                for (AdModel adl : list
                        ) {
                    if (adListsStr.toString().length() > 1)
                        adListsStr.append(",");

                    String adId = adl.adId;
                    long adShowCount = adl.adShowCount;
                    long adClickCount = adl.adClickCount;
                    long adCloseCount = adl.adCloseCount;
                    long adLoadCount = adl.adLoadCount;
                    long adFailCount = adl.adFailCount;
                    String adSlot = adl.adSlot;
                    int flag = adl.adFlag;
                    JSONObject jsonObject = new JSONObject();
                    Map<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("place", adId);
                    jsonMap.put("show", adShowCount);
                    jsonMap.put("failed", adClickCount);
                    jsonMap.put("click", adCloseCount);
                    jsonMap.put("close", adLoadCount);
                    jsonMap.put("get", adFailCount);
                    jsonMap.put("adsource", adSlot);
                    jsonMap.put("time", (long) flag);
                    jsonObject.putAll(jsonMap);
                    adListsStr.append(jsonObject.toString());
                }


            }

        }
        adListsStr.append("]");

        return adListsStr.toString();
    }

    /**
     * Style 0 reads "collectionMain" and 1 reads "collectionTheme"; any other style yields "[]".
     * "key=value" pairs split on ";" keep the first value per key, and key "-1" is reported as
     * "More". Example: "3=5;-1=2" gives [{"3":"5","More":"2"}]; values stay text.
     */
    private static String collectionsToJson(int style, SharedPreferencesDefault spd) {
        StringBuilder collectionStr = new StringBuilder();
        collectionStr.append("[");
        String collectionString = "";
        if (style == 0)
            collectionString = spd.getString("collectionMain", "");
        else if (style == 1) {
            collectionString = spd.getString("collectionTheme", "");
        }
        collectionString = collectionString.replace(" ", "");

        if (collectionString != null && collectionString.length() != 0) {
            Map<String, Object> jsonMap = new HashMap<>();
            if (collectionString.contains(";")) {
                String[] tmpStrs = collectionString.split(";");
                for (String tmp : tmpStrs) {
                    if (tmp.contains("=")) {
                        String[] pair = tmp.split("=");
                        // the key "-1" is reported as "More"
                        if (pair[0].equalsIgnoreCase("-1")) {
                            if (!jsonMap.containsKey("More"))
                                jsonMap.put("More", pair[1]);
                        } else if (!jsonMap.containsKey(pair[0])) {
                            jsonMap.put(pair[0], pair[1]);
                        }
                    }
                }
            } else if (collectionString.contains("=")) {
                // A single stored pair has no ";", so it is handled on its own.
                String[] pair = collectionString.split("=");
                if (pair[0].equalsIgnoreCase("-1")) {
                    if (!jsonMap.containsKey("More"))
                        jsonMap.put("More", pair[1]);
                } else if (!jsonMap.containsKey(pair[0])) {
                    jsonMap.put(pair[0], pair[1]);
                }
            }
            if (jsonMap.size() > 0) {
                collectionStr.append(toJsonString(jsonMap));
            }
        }
        collectionStr.append("]");

        String result = collectionStr.toString();
        if (SLog.isEnabled())
            SLog.debug("Corwin", " getCollectionString: " + result);
        if (result.contains("-1")) {
            // the replaced string is not used; keys were already mapped above
            result.replace("-1", "More");
        }

        return result;
    }

    /**
     * Same parsing as collectionsToJson for any key, without the "-1" renaming; used for
     * "ywzmaps".
     */
    private static String mapsToJson(String key, SharedPreferencesDefault spd) {
        StringBuilder mapStr = new StringBuilder();
        mapStr.append("[");
        String mapString = "";
        mapString = spd.getString(key, "");
        mapString = mapString.replace(" ", "");

        if (mapString != null && mapString.length() != 0) {
            Map<String, Object> jsonMap = new HashMap<>();
            if (mapString.contains(";")) {
                String[] tmpStrs = mapString.split(";");
                for (String tmp : tmpStrs) {
                    if (tmp.contains("=")) {
                        String[] pair = tmp.split("=");
                        if (!jsonMap.containsKey(pair[0]))
                            jsonMap.put(pair[0], pair[1]);
                    }
                }
            } else if (mapString.contains("=")) {
                String[] pair = mapString.split("=");
                if (!jsonMap.containsKey(pair[0]))
                    jsonMap.put(pair[0], pair[1]);
            }
            if (jsonMap.size() > 0) {
                mapStr.append(toJsonString(jsonMap));
            }
        }
        mapStr.append("]");

        String result = mapStr.toString();
        if (SLog.isEnabled())
            SLog.debug("Corwin", " getMapsString: " + result);

        return result;
    }

    /**
     * Parses "adsGetting" into pairs like mapsToJson but sends only the value under "Keyboard",
     * placed raw between the brackets; without that key the result is "[]".
     */
    private static String adsGettingToJson(SharedPreferencesDefault spd) {
        StringBuilder adGetStr = new StringBuilder();
        adGetStr.append("[");
        String adString = "";
        adString = spd.getString("adsGetting", "");
        adString = adString.replace(" ", "");

        if (adString != null && adString.length() != 0) {
            Map<String, Object> jsonMap = new HashMap<>();
            if (adString.contains(";")) {
                String[] tmpStrs = adString.split(";");
                for (String tmp : tmpStrs) {
                    if (tmp.contains("=")) {
                        String[] pair = tmp.split("=");
                        if (!jsonMap.containsKey(pair[0]))
                            jsonMap.put(pair[0], pair[1]);
                    }
                }
            } else if (adString.contains("=")) {
                String[] pair = adString.split("=");
                if (!jsonMap.containsKey(pair[0]))
                    jsonMap.put(pair[0], pair[1]);
            }
            if (jsonMap.containsKey("Keyboard")) {
                adGetStr.append((String) jsonMap.get("Keyboard"));
            }
        }
        adGetStr.append("]");

        if (SLog.isEnabled())
            SLog.debug("Corwin", "ads getting: " + adGetStr.toString());

        return adGetStr.toString();
    }

    /**
     * Reads "count,second,third" from "gifDown" and writes three one-key objects whenever the
     * stored text is non-empty: "3,1200,450" gives [{"count":3},{"time":1200},{"size":450}].
     * Fields after a parse failure stay 0, and text without commas sends all zeros.
     */
    private static String gifDownToJson(SharedPreferencesDefault spd) {
        StringBuilder gifStatic = new StringBuilder();
        gifStatic.append("[");

        int count = 0;
        long time = 0l;
        long size = 0l;
        String gifString = spd.getString("gifDown", "");
        gifString = gifString.replace(" ", "");
        if (gifString != null && gifString.length() != 0) {
            if (gifString.contains(",")) {
                String[] tmpStrs2 = gifString.split(",");
                try {
                    count = Integer.parseInt(tmpStrs2[0]);
                    time = Integer.parseInt(tmpStrs2[1]);
                    size = Integer.parseInt(tmpStrs2[2]);
                } catch (Exception e) {

                }
            }


            if (gifStatic.toString().length() > 1)
                gifStatic.append(",");

            StringBuffer p = new StringBuffer();
            JSONObject jsonObject = new JSONObject();
            String s = "";
            Map<String, Object> jsonMap = new HashMap<>();

            jsonMap.put("count", count);
            jsonObject.putAll(jsonMap);
            s += jsonObject.toString();
            s += ",";
            p.append(s);

            jsonObject.clear();
            jsonMap.clear();
            jsonMap.put("time", time);
            jsonObject.putAll(jsonMap);
            s = jsonObject.toString();
            s += ",";
            p.append(s);

            jsonObject.clear();
            jsonMap.clear();
            jsonMap.put("size", size);
            jsonObject.putAll(jsonMap);
            s = jsonObject.toString();
            p.append(s);

            gifStatic.append(p.toString());
        }
        gifStatic.append("]");
        if (SLog.isEnabled())
            SLog.debug("Corwin", "gifs: " + gifStatic.toString());
        return gifStatic.toString();
    }

    /**
     * Parses "gifLists" six-field rows; as in adListsToJson, a row that fails partway is kept with
     * defaults after the failure.
     */
    private static String gifListsToJson(SharedPreferencesDefault spd) {
        List<GifModel> list = new ArrayList<>();
        StringBuilder adListsStr = new StringBuilder();
        adListsStr.append("[");
        String adListString = spd.getString("gifLists", "");
        adListString = adListString.replace(" ", "");

        if (adListString != null && adListString.length() != 0) {

            String[] tmpStrs = adListString.split("=");
            for (String tmp : tmpStrs) {
                if (tmp.contains(",")) {
                    String[] tmpStrs2 = tmp.split(",");
                    GifModel am = new GifModel();
                    try {
                        am.gifId = tmpStrs2[0];
                        am.gifUrl = tmpStrs2[1];
                        am.gifPath = tmpStrs2[2];
                        am.gifTitle = tmpStrs2[3];
                        am.gifShowCount = Integer.parseInt(tmpStrs2[4]);
                        am.count = Integer.parseInt(tmpStrs2[5]);
                    } catch (Exception e) {
                    }
                    list.add(am);
                }

            }

            if (list.size() > 0) {
                for (GifModel gil : list
                        ) {
                    if (adListsStr.toString().length() > 1)
                        adListsStr.append(",");

                    String gifId = gil.gifId;
                    String gifUrl = gil.gifUrl;
                    String gifPath = gil.gifPath;
                    String gifTitle = gil.gifTitle;
                    int gifShowCount = gil.gifShowCount;
                    int count = gil.count;
                    JSONObject jsonObject = new JSONObject();
                    Map<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("url", gifId);
                    jsonMap.put("keyword", gifUrl);
                    jsonMap.put("kblan", gifPath);
                    jsonMap.put("domain", gifTitle);
                    jsonMap.put("type", gifShowCount);
                    jsonMap.put("count", count);
                    jsonObject.putAll(jsonMap);
                    adListsStr.append(jsonObject.toString());
                }


            }

        }
        adListsStr.append("]");
        if (SLog.isEnabled())
            SLog.debug("Corwin", "gifs: " + adListsStr.toString());
        return adListsStr.toString();
    }

    /**
     * Parses "readLists" eleven-field rows in serializeReAdModels order, keeping rows read only in
     * part.
     */
    private static String readListsToJson(SharedPreferencesDefault spd) {
        List<ReAdModel> list = new ArrayList<>();
        StringBuilder adListsStr = new StringBuilder();
        adListsStr.append("[");
        String adListString = spd.getString("readLists", "");
        adListString = adListString.replace(" ", "");

        if (adListString != null && adListString.length() != 0) {

            String[] tmpStrs = adListString.split("=");
            for (String tmp : tmpStrs) {
                if (tmp.contains(",")) {
                    String[] tmpStrs2 = tmp.split(",");
                    ReAdModel am = new ReAdModel();
                    try {
                        am.adId = tmpStrs2[0];
                        am.adSlot = tmpStrs2[1];
                        am.impressions = Integer.parseInt(tmpStrs2[2]);
                        am.clicks = Integer.parseInt(tmpStrs2[3]);
                        am.clicks2 = Integer.parseInt(tmpStrs2[4]);
                        am.closes = Integer.parseInt(tmpStrs2[5]);
                        am.gets = Integer.parseInt(tmpStrs2[6]);
                        am.duration = Integer.parseInt(tmpStrs2[7]);
                        am.dones = Integer.parseInt(tmpStrs2[8]);
                        am.adSource = tmpStrs2[9];
                        am.rating = Integer.parseInt(tmpStrs2[10]);
                    } catch (Exception e) {
                    }
                    list.add(am);
                }

            }

            if (list.size() > 0) {
                for (ReAdModel adl : list
                        ) {
                    if (adListsStr.toString().length() > 1)
                        adListsStr.append(",");

                    String adId = adl.adId;
                    String adSlot = adl.adSlot;
                    long impressions = adl.impressions;
                    long clicks = adl.clicks;
                    long clicks2 = adl.clicks2;
                    long closes = adl.closes;
                    long gets = adl.gets;
                    int duration = adl.duration;
                    int dones = adl.dones;
                    String adSource = adl.adSource;
                    int rating = adl.rating;
                    JSONObject jsonObject = new JSONObject();
                    Map<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("place", adId);
                    jsonMap.put("id", adSlot);
                    jsonMap.put("show", impressions);
                    jsonMap.put("failed", clicks);
                    jsonMap.put("click", clicks2);
                    jsonMap.put("close", closes);
                    jsonMap.put("get", gets);
                    jsonMap.put("play", (long) duration);
                    jsonMap.put("done", (long) dones);
                    jsonMap.put("adsource", adSource);
                    jsonMap.put("time", (long) rating);
                    jsonObject.putAll(jsonMap);
                    adListsStr.append(jsonObject.toString());
                }


            }

        }
        adListsStr.append("]");

        return adListsStr.toString();
    }

    /**
     * Parses the eight-field rows of "skin_category_events" written by serializeThemeModels; only
     * id, clicks and price are reported.
     */
    private static String skinCategoryEventsToJson(SharedPreferencesDefault spd) {
        List<ThemeModel> list = new ArrayList<>();
        StringBuilder skinListsStr = new StringBuilder();
        skinListsStr.append("[");
        String skinListString = spd.getString("skin_category_events", "");
        skinListString = skinListString.replace(" ", "");

        if (skinListString != null && skinListString.length() != 0) {

            String[] tmpStrs = skinListString.split("=");
            for (String tmp : tmpStrs) {
                if (tmp.contains(",")) {
                    String[] tmpStrs2 = tmp.split(",");
                    ThemeModel model = new ThemeModel();
                    try {
                        model.id = tmpStrs2[0];
                        model.clicks = Integer.parseInt(tmpStrs2[1]);
                        model.rank = Integer.parseInt(tmpStrs2[2]);
                        model.likes = Integer.parseInt(tmpStrs2[3]);
                        model.downloads = Integer.parseInt(tmpStrs2[4]);
                        model.themeState = Integer.parseInt(tmpStrs2[5]);
                        model.price = Integer.parseInt(tmpStrs2[6]);
                        model.label = tmpStrs2[7];
                    } catch (Exception e) {
                    }
                    list.add(model);
                }

            }

            if (list.size() > 0) {
                for (ThemeModel adl : list
                        ) {
                    if (adl == null)
                        continue;
                    if (skinListsStr.toString().length() > 1)
                        skinListsStr.append(",");

                    String id = adl.id;
                    long show = adl.price;
                    long clicks = adl.clicks;

                    JSONObject jsonObject = new JSONObject();
                    Map<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("id", id);
                    jsonMap.put("click", clicks);
                    jsonMap.put("show", show);
                    jsonObject.putAll(jsonMap);
                    skinListsStr.append(jsonObject.toString());
                }


            }

        }
        skinListsStr.append("]");

        return skinListsStr.toString();
    }


    /**
     * Get themes statics json format:
     * [{"id":"1003","click":0,"download":0,"apply":0,"share":0,"cancel":0,"show":0,"category":"..."}]
     */
    private static String buildThemeListJson(SharedPreferencesDefault perferences) {
        ArrayList<ThemeModel> themeModelList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        String themeValues = perferences
                .getString("ThemeLists", "");
        themeValues = themeValues.replace(" ", "");

        // No stored rows returns "[]" at once.
        if (themeValues == null || themeValues.length() == 0) {
            return builder.append("]").toString();
        }
        // splitted by =
        String[] themeStrings = themeValues.split("=");
        // Each "="-separated item containing commas becomes a ThemeModel; a row that fails partway
        // is still added.
        for(String content : themeStrings) {
            if(content.contains(",")) {
                String[] themeItem = content.split(",");
                ThemeModel model = new ThemeModel();
                try {
                    model.id = themeItem[0];
                    model.clicks = Integer.parseInt(themeItem[1]);
                    model.rank = Integer.parseInt(themeItem[2]);
                    model.likes = Integer.parseInt(themeItem[3]);
                    model.downloads = Integer.parseInt(themeItem[4]);
                    model.themeState = Integer.parseInt(themeItem[5]);
                    model.price = Integer.parseInt(themeItem[6]);
                    model.label = themeItem[7];
                } catch (Exception e) {
                }
                themeModelList.add(model);
            }
        }
        if(themeModelList.size() > 0) {
            for (ThemeModel model : themeModelList) {
                if (model != null) {
                    if (builder.toString().length() > 1) {
                        builder.append(",");
                    }
                    String id = model.id;

                    //统计点击量
                    long clikes = model.clicks;
                    //统计下载量
                    long download = model.rank;
                    //统计使用率
                    long apply = model.likes;
                    //统计分享
                    long share = model.downloads;
                    //统计取消
                    long cancel = model.themeState;
                    //统计显示次数
                    int show = model.price;
                    String category = model.label;

                    JSONObject object = new JSONObject();
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("id", id);
                    properties.put("click", clikes);
                    properties.put("download", download);
                    properties.put("apply", apply);
                    properties.put("share", share);
                    properties.put("cancel", cancel);
                    properties.put("show", ((long) show));
                    properties.put("category", category);

                    object.putAll(properties);
                    builder.append(object.toString());
                }
            }
        }
        return builder.append("]").toString();
    }

    /**
     * Parses "LangLists" rows "name,count,score". The id sent is String.hashCode of the name,
     * which the Java spec fixes: "en" gives 101 * 31 + 110 = 3241.
     */
    private static String buildLangListJson(SharedPreferencesDefault perferences) {
        ArrayList<LanguageModel> languageModelList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        new ArrayList<>();
        String langValues = perferences
                .getString("LangLists", "");
        langValues = langValues.replace(" ", "");
        if (langValues == null || langValues.length() == 0) {
            return builder.append("]").toString();
        }

        // splitted by =
        String[] langStrings = langValues.split("=");
        for(String content : langStrings) {
            if (content.contains(",")) {
                String[] themeItem = content.split(",");
                LanguageModel model = new LanguageModel();
                try {
                    model.languageName = themeItem[0];
                    model.count = Integer.parseInt(themeItem[1]);
                    model.score = Integer.parseInt(themeItem[2]);
                } catch (Exception e) {
                }
                languageModelList.add(model);
            }
        }
        if(languageModelList.size() > 0) {
            for (LanguageModel model : languageModelList) {
                if (builder.toString().length() > 1) {
                    builder.append(",");
                }

                String id = model.languageName;

                //统计下载语言次数
                long download = model.count;
                long cancel = model.score;

                JSONObject object = new JSONObject();
                Map<String, Object> properties = new HashMap<>();
                properties.put("id", id.hashCode());
                properties.put("download", download);
                properties.put("cancel", cancel);

                object.putAll(properties);
                builder.append(object.toString());
            }
        }
        return builder.append("]").toString();
    }


    /**
     * Returns the JSON built by the language list observer.
     */
    private static String getLocalDataJson () {
        return defaultLanguageJson;
    }

    /**
     * Posts saveLocalData to the PINGBACK queue, the same queue the recorders post to. Skipped
     * when the application context is null.
     */
    public static void scheduleSaveLocalData() {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                if (IMEApplication.getAppContext() != null)
                    saveLocalData(IMEApplication.getAppContext());
            }
        }, "EngineStaticsManager:saveLocalData");
    } // 分组表情选中总数目

    /**
     * Summed under "emojideleteCount" and reported as the emoji delete entry.
     */
    public static long emojiDeleteCount; // 主题apk下载完成的数目

    // GIF 下载统计
    private static int pendingCount;
    /**
     * Added to the stored "gifDown" totals in saveStatistics.
     */
    private static long pendingDownloadCount;
    private static long pendingDownloadTime;
    /**
     * Written as "kb" into keyboard_info_details; a null name is written as the text null.
     */
    private static String keyboardName;

    /**
     * 将统计信息保存到SP中
     */
    public static void saveStatistics(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferencesDefault spDefault = SharedPreferencesDefault.getInstance();

        // addToPref adds each counter to the stored long of its key.
        addToPref(spDefault, "top1Count", top1Count);
        addToPref(spDefault, "top2Count", top2Count);
        addToPref(spDefault, "top3Count", top3Count);

        addToPref(spDefault, "predictionShowCount", predictionShowCount);
        addToPref(spDefault, "predictionSelectedCount", predictionSelectedCount);

        addToPref(spDefault, "autoCorrectionShowCount", autoCorrectionShowCount);
        addToPref(spDefault, "autoCorrectionSelectedCount", autoCorrectionSelectedCount);
        addToPref(spDefault, "bsUsedInCandidateAreaCount", bsUsedInCandidateAreaCount);
        addToPref(spDefault, "bsUsedTotalCount", bsUsedTotalCount);
        addToPref(spDefault, "calculateSelectedCount", calculateSelectedCount);
        addToPref(spDefault, "calendarCalledCount", calendarCalledCount);
        addToPref(spDefault, "calendarEventAddCount", calendarEventAddCount);

        addToPref(spDefault, "emojiSelectedCount", emojiSelectedCount);
        addToPref(spDefault, "emojiBtnPressedCount", emojiBtnPressedCount);
        addToPref(spDefault, "emojiUsedCount", emojiUsedCount);
        addToPref(spDefault, "stickerSelectedCount", stickerSelectedCount);

        addToPref(spDefault, "emojirecentlySelectedCount", emojiRecentlySelectedCount);
        addToPref(spDefault, "emojismileysSelectedCount", emojiSmileysSelectedCount);
        addToPref(spDefault, "emojisnatureSelectedCount", emojiNatureSelectedCount);
        addToPref(spDefault, "emojisfoodSelectedCount", emojiFoodSelectedCount);
        addToPref(spDefault, "emojisactivitySelectedCount", emojiActivitySelectedCount);
        addToPref(spDefault, "emojistravelSelectedCount", emojiTravelSelectedCount);
        addToPref(spDefault, "emojisobjectsSelectedCount", emojiObjectsSelectedCount);
        addToPref(spDefault, "emojisymbolSelectedCount", emojiSymbolSelectedCount);
        addToPref(spDefault, "emojiflagsSelectedCount", emojiFlagsSelectedCount);
        addToPref(spDefault, "emojiyanwenziSelectedCount", emojiYanwenziSelectedCount);
        addToPref(spDefault, "emojigroupsimpleSelectedCount", emojiGroupSimpleSelectedCount);

        addToPref(spDefault, "stickerrecentlySelectedCount", stickerRecentlySelectedCount);
        addToPref(spDefault, "stickerlocalSelectedCount", stickerLocalSelectedCount);

        addToPref(spDefault, "emojigroupcomplexSelectedCount", emojiGroupComplexSelectedCount);
        addToPref(spDefault, "emojideleteCount", emojiDeleteCount);

        // Theme page counters, summed like the ones above.
        addToPref(spDefault, "themePageCount", themePageCount);
        addToPref(spDefault, "themeTabLocalCount", themeTabLocalCount);
        addToPref(spDefault, "themeTabOnlineCount", themeTabOnlineCount);
        addToPref(spDefault, "themeDetailViewCount", themeDetailViewCount);
        addToPref(spDefault, "themeDownCount", themeDownCount);
        addToPref(spDefault, "themeEnabledCount", themeEnabledCount);

        // adsCountA through adsCountM go under the thirteen named keys that buildUsageJson reports
        // as sticker packs.
        addToPref(spDefault, "StationaryStory", adsCountA);
        addToPref(spDefault, "BrazilianFoods", adsCountB);
        addToPref(spDefault, "Banana", adsCountC);
        addToPref(spDefault, "Bikers", adsCountD);
        addToPref(spDefault, "Flacapibe", adsCountE);
        addToPref(spDefault, "Indianlovers", adsCountF);
        addToPref(spDefault, "EmotionalCristo", adsCountG);
        addToPref(spDefault, "Giraffe", adsCountH);
        addToPref(spDefault, "UncleMushroom", adsCountI);
        addToPref(spDefault, "Uncleegg", adsCountJ);
        addToPref(spDefault, "MicoLeao", adsCountK);
        addToPref(spDefault, "Matryoshka", adsCountL);
        addToPref(spDefault, "AraraParrot", adsCountM);

        addToPref(spDefault, "setupStep1", setupStep1);
        addToPref(spDefault, "setupStep2", setupStep2);
        addToPref(spDefault, "setupStep3", setupStep3);

        addToPref(spDefault, "tapClickEmoji", tapClickEmoji);
        addToPref(spDefault, "tapClickSticker", tapClickSticker);
        addToPref(spDefault, "tapClickGroup", tapClickGroup);
        addToPref(spDefault, "stickAddClick", stickAddClick);
        addToPref(spDefault, "stickManageClick", stickManageClick);
        addToPref(spDefault, "stickOrderClick", stickOrderClick);

        // 整体设置统计
        addToPref(spDefault, "keyboardLangEnter", keyboardLangEnter);
        addToPref(spDefault, "keyboardSettingEnter", keyboardSettingEnter);
        addToPref(spDefault, "keyboardSignal", keyboardSignal);
        addToPref(spDefault, "settingLanguageEnter", settingLanguageEnter);
        addToPref(spDefault, "settingCustomize", settingCustomize);
        addToPref(spDefault, "settingSoundVibration", settingSoundVibration);
        addToPref(spDefault, "settingRatingReviews", settingRatingReviews);
        addToPref(spDefault, "settingFeedback", settingFeedback);
        addToPref(spDefault, "settingSticker", settingSticker);
        addToPref(spDefault, "settingShare", settingShare);
        addToPref(spDefault, "settingAbout", settingAbout);
        addToPref(spDefault, "aboutFacebook", aboutFacebook);
        addToPref(spDefault, "aboutTwitter", aboutTwitter);
        addToPref(spDefault, "aboutGoogle", aboutGoogle);
        addToPref(spDefault, "aboutPrivatePolicy", aboutPrivatePolicy);
        addToPref(spDefault, "aboutTermsofService", aboutTermsOfService);
        addToPref(spDefault, "aboutImprovement", aboutImprovement);

        // 功能触发次数统计
        addToPref(spDefault, "keyboardShow", keyboardShow);
        addToPref(spDefault, "preFirstSelect", preFirstSelect);
        addToPref(spDefault, "preSecondSelect", preSecondSelect);
        addToPref(spDefault, "preThirdSelect", preThirdSelect);
        addToPref(spDefault, "emojiShow", emojiShow);

        addToPref(spDefault, "emojiSelect", emojiSelect);
        addToPref(spDefault, "custom_skin_entry_b73", customSkinEntry);
        addToPref(spDefault, "custom_skin_click_btn_b74", customSkinClickBtn);
        addToPref(spDefault, "custom_skin_click_font_b75", customSkinClickFont);
        // Same key with the trailing space that buildPingbackQuery reads.
        addToPref(spDefault, "custom_skin_save_click_b76 ", customSkinSaveClick);
        addToPref(spDefault, "custom_skin_popup_query_b77", customSkinPopupQuery);
        addToPref(spDefault, "custom_skin_query_ok_b78", customSkinQueryOk);
        addToPref(spDefault, "custom_skin_query_cancel_b80", customSkinQueryCancel);

        addToPref(spDefault, "key_press_sum", keyPressSum);
        addToPref(spDefault, "predict_all_selected", predictAllSelected);
        addToPref(spDefault, "delete_char_sum", deleteCharSum);
        addToPref(spDefault, "predict_first_selected", predictFirstSelected);
        addToPref(spDefault, "correct_show_sum", correctShowSum);
        addToPref(spDefault, "correct_select_sum", correctSelectSum);
        addToPref(spDefault, "type_select_sum", typeSelectSum);
        addToPref(spDefault, "predict_correct_sum", predictCorrectSum);
        addToPref(spDefault, "char_type_select_sum", charTypeSelectSum);
        addToPref(spDefault, "char_all_select_sum", charAllSelectSum);

        addToPref(spDefault, "themeApkDetailViewCount", themeApkDetailViewCount);
        addToPref(spDefault, "themeApkDownCount", themeApkDownCount);

        addToPref(spDefault, "predict_all_shown", predictAllShown);
        addToPref(spDefault, "predict_call_b166", predictCall);
        addToPref(spDefault, "predict_select_char_b167", predictSelectChar);
        addToPref(spDefault, "back_press_b168", backPress);

        addToPref(spDefault, "composing_back_b169", composingBack);
        addToPref(spDefault, "select_back_b170", selectBack);
        addToPref(spDefault, "correct_first_show_b171", correctFirstShow);
        addToPref(spDefault, "correct_first_select_b172", correctFirstSelect);
        addToPref(spDefault, "back_before_select_b173", backBeforeSelect);
        addToPref(spDefault, "correct_show_right_b174", correctShowRight);
        addToPref(spDefault, "correct_show_select_b175", correctShowSelect);
        addToPref(spDefault, "correct_first_right_b176", correctFirstRight);
        addToPref(spDefault, "correct_back_b177", correctBack);

        addToPref(spDefault, "new_word_b178", newWord);

        addToPref(spDefault,"keyboard_setting_open", keyboardSettingOpen);
        addToPref(spDefault,"keyboard_setting_close", keyboardSettingClose);
        addToPref(spDefault,"keyboard_setting_theme", keyboardSettingTheme);
        addToPref(spDefault,"keyboard_setting_setting", keyboardSettingSetting);
        addToPref(spDefault,"keyboard_setting_feedback", keyboardSettingFeedback);
        addToPref(spDefault,"keyboard_setting_night", keyboardSettingNight);
        addToPref(spDefault,"keyboard_google_voice", keyboardGoogleVoice);

        addToPref(spDefault, "setupStep4", setupStep4);

        addToPref(spDefault, "space_select_words", spaceSelectWords);

        addToPref(spDefault, "rate_page_show", ratePageShow);
        addToPref(spDefault, "rate_page_cancel", ratePageCancel);
        addToPref(spDefault, "rate_page_ok", ratePageOk);
        addToPref(spDefault, "submit_unsigned", submitUnsigned);
        addToPref(spDefault, "submit_signed", submitSigned);
        // submitLoading replaces the stored value, and only when nonzero.
        if (submitLoading != 0L) {
            spDefault.putLong("submit_loading", submitLoading);
        }

        // These go through the map overload of addToPref, which is mergeIntMaps.
        addToPref(spDefault, "StickMaps", stickerCounts);

        addToPref(spDefault, "ThemeMaps", themeSelectCounts);
        addToPref(spDefault, "EmojiMaps", emojiSelectCounts);
        addToPref(spDefault, "CandiEmojiMap", candiEmojiSelectCounts);

        // 将内存中的 GIF 下载统计与已保存的值合并
        int tempPendingCount = pendingCount;
        long tempPendingDownloadCount = pendingDownloadCount;
        long tempPendingDownloadTime = pendingDownloadTime;
        String s = spDefault.getString("gifDown", "");
        s = s.replace(" ", "");

        int savedCount = 0;
        long savedDownloadCount = 0L;
        long savedDownloadTime = 0L;
        if (s != null && s.length() != 0 && s.contains(",")) {
            String[] temp = s.split(",");
            try {
                savedCount = Integer.valueOf(temp[0]);
                savedDownloadCount = Integer.parseInt(temp[1]);
                savedDownloadTime = Integer.parseInt(temp[2]);
            } catch (Exception e) {

            }
        }

        if (savedCount > 0) {
            tempPendingCount += savedCount;
            tempPendingDownloadTime += savedDownloadTime;
            tempPendingDownloadCount += savedDownloadCount;
        }

        StringBuilder sb = new StringBuilder();

        if (tempPendingCount > 0) {
            sb.append(tempPendingCount + ",");
            sb.append(tempPendingDownloadCount + ",");
            sb.append(tempPendingDownloadTime);
        }
        s = sb.toString();
        spDefault.putString("gifDown", s);

        // adsGettingCounts is merged with the stored "adsGetting" text using the dictionary
        // format.
        saveDictCores(spDefault, "adsGetting", adsGettingCounts);

        // Ad广告统计
        mergeAds(spDefault, "adLists", adModels);
        // Each merge from here reads its stored list, folds the in-memory rows in and writes the
        // result back; the in-memory lists grow during the merge and are emptied by
        // clearStatistics.
        mergeIntMaps(spDefault, "collectionMain", collectionCounts);
        // themeGuide推荐下载统计
        mergeIntMaps(spDefault, "collectionTheme", collectionThemeCounts);
        // GIF下载统计
        mergeGifs(spDefault, "gifLists", gifModels);
        // readLists下载统计
        mergeReAds(spDefault, "readLists", reAdModels);
        // ThemeLists下载统计
        mergeThemes(spDefault, "ThemeLists", skinCountThemes);
        // skin_category_events总合
        mergeThemes(spDefault, "skin_category_events", categoryThemes);
        // LangLists下载统计
        mergeLanguages(spDefault, "LangLists", langCountModels);

        // fastjson writes the explorer rows; the templates below each write their own key.
        mergePingBacks(spDefault, "explorer_popups", explorerPingBackModels);
        // addToSharedPreference is given the model class for each template, matching the type of
        // models it holds.
        fanlingxiEntryTemplate.addToSharedPreference(spDefault, "fanlingxi_entry", FanlingxiEntryModel.class);
        fanlingxiSearchTemplate.addToSharedPreference(spDefault, "fanlingxi_search", FanlingxiSearchModel.class);
        slideGuideSwitcherPingback.addToSharedPreference(spDefault, "slide_guide_switcher", SlideGuideSwitcherReportModel.class);
        slideGuideDailyStatePingback.addToSharedPreference(spDefault, "slide_guide_state", SlideGuideDailyStateReportModel.class);
        slideGuideActionPingback.addToSharedPreference(spDefault, "slide_guide_action", SlideGuideActionReportModel.class);

        emojiSearchPingback.addToSharedPreference(spDefault, "emoji_search_report", EmojiSearchReportModel.class);
        fanlingxiCardActionTemplate.addToSharedPreference(spDefault, "fanlingxi_card_action", FanlingxiCardActionModel.class);
        fanlingxiRequestActionTemplate.addToSharedPreference(spDefault, "fanlingxi_request_action", FanlingxiRequestActionModel.class);
        adsLoaderResultPingback.addToSharedPreference(spDefault, "ads_loader_result_272", AdsLoaderResultModel.class);
        adsLoaderActionPingback.addToSharedPreference(spDefault, "ads_loader_action_273", AdsLoaderActionModel.class);
        searchNetWorkPingback.addToSharedPreference(spDefault, "search_network_297", SearchNetWorkModel.class);

        speedTestPingback.addToSharedPreference(spDefault, "network_speed_testing_b282", SpeedTestModel.class);

        smartReplyUsagePingback.addToSharedPreference(spDefault, "smart_reply_usage_b315", SmartReplyUsageModel.class);
        smartReplyInputPingback.addToSharedPreference(spDefault, "smart_reply_input_b314", SmartReplyInputModel.class);

        searchUsagePingback.addToSharedPreference(spDefault, "search_usage_298", SearchUsageModel.class);
        fragmentLeftTimePingback.addToSharedPreference(spDefault, "fragment_left_time_300", FragmentLeftTimeModel.class);
        purchasePingback.addToSharedPreference(spDefault, "purchase_pingback_308", PurchasePBModel.class);
        gpHotWordsPingback.addToSharedPreference(spDefault, "gp_hotworsd_static_232", GPHotWordsStaticModel.class);

        bigClipboardPingback.addToSharedPreference(spDefault, "big_clipboard_static_325", BigClipboardPingbackModel.class);
        languageLayoutSelectPingback.addToSharedPreference(spDefault, "language_layout_select_static_326", LanguageLayoutSelectPingbackModel.class);

        // Stick
        mergeSticks(spDefault, "StickLists", stickModels);
        // Custom skins: stored and new texts are joined with "="; only a stored text keeps it,
        // only a new text writes that. "a,b," and "c,d," give "a,b,=c,d,".
        List<CustomSkin> localTemp = customSkinSettings;

        String mCurrentTimesString = spDefault.getString("custom_skin_setting", "");
        mCurrentTimesString = mCurrentTimesString.replace(" ", "");
        String mTempTimesString = skinListToString(localTemp);
        boolean mCurrentListEmpty = TextUtils.isEmpty(mCurrentTimesString);
        boolean mTempTimesEmpty = TextUtils.isEmpty(mTempTimesString);
        if (mCurrentListEmpty && !mTempTimesEmpty) {
            spDefault.putString("custom_skin_setting", mTempTimesString);
        } else if (!mCurrentListEmpty && !mTempTimesEmpty) {
            spDefault.putString("custom_skin_setting", mCurrentTimesString + "=" + mTempTimesString);
        }

        // Submit times and candidate emoji lists are joined with commas in the same way.
        ArrayList<Long> localTemp5 = timeRecords;
        mCurrentTimesString = spDefault.getString("submit_times", "");
        mCurrentTimesString = mCurrentTimesString.replace(" ", "");
        mTempTimesString = longListToString(localTemp5);
        mCurrentListEmpty = TextUtils.isEmpty(mCurrentTimesString);
        mTempTimesEmpty = TextUtils.isEmpty(mTempTimesString);
        if (mCurrentListEmpty && !mTempTimesEmpty) {
            spDefault.putString("submit_times", mTempTimesString);
        } else if (!mCurrentListEmpty && !mTempTimesEmpty) {
            spDefault.putString("submit_times", mCurrentTimesString + "," + mTempTimesString);
        }


        List<String> localTemp3 = candiEmojiList;
        mCurrentTimesString = spDefault.getString("CandiEmojiList", "");
        mCurrentTimesString = mCurrentTimesString.replace(" ", "");
        mTempTimesString = stringListToString(localTemp3);
        mCurrentListEmpty = TextUtils.isEmpty(mCurrentTimesString);
        mTempTimesEmpty = TextUtils.isEmpty(mTempTimesString);
        if (mCurrentListEmpty && !mTempTimesEmpty) {
            spDefault.putString("CandiEmojiList", mTempTimesString);
        } else if (!mCurrentListEmpty && !mTempTimesEmpty) {
            spDefault.putString("CandiEmojiList", mCurrentTimesString + "," + mTempTimesString);
        }

        // Emoji click records merge with their "TPN" and "SPT" separated text.
        mergeEmojis(spDefault, "emojiClick", emojiModels);

        // "ywzmaps" goes through the Alt merge, which writes the same "k=v;k=v" form.
        mergeIntMapsAlt(spDefault, "ywzmaps", ywzCategoryCounts);

        // These four are written with putLong, replacing rather than adding to the stored values.
        spDefault.putLong("theme_guide_open", themeGuideOpen);
        spDefault.putLong("theme_selected", themeSelected);
        spDefault.putLong("theme_guide_more", themeGuideMore);
        spDefault.putLong("theme_guide_ok", themeGuideOk);

        addToPref(spDefault, "keyboard_setting_language", keyboardSettingLanguage);

        addToPref(spDefault, "keyboard_setting_autoc", keyboardSettingAutoCorrect);

        addToPref(spDefault, "keyboard_space_change", keyboardSpaceChange);

        addToPref(spDefault, "theme_guide_selected", themeGuideSelected);

        addToPref(spDefault, "edit_custom_theme_count", editCustomThemeCount);
        addToPref(spDefault, "theme_guide_custom", themeGuideCustom);
        addToPref(spDefault, "keyboard_setting_large", keyboardSettingLarge);
        addToPref(spDefault, "keyboard_setting_likeus", keyboardSettingLikeUs);
        addToPref(spDefault, "keyboard_setting_sound", keyboardSettingSound);

        // mergeCountsIntoPrefs keeps these in HashMap.toString form, which getThemeItems parses
        // back.
        mergeCountsIntoPrefs(spDefault, "themeFroms", themeFromCounts);
        mergeCountsIntoPrefs(spDefault, "topPicks", topPicksClickCounts);
        mergeCountsIntoPrefs(spDefault, "eventFroms", eventFromCounts);
        mergeStringMaps(spDefault, "themeCategories", themeCategoryCounts);

        addToPref(spDefault, "newpage_local_click", newpageLocalClick);
        addToPref(spDefault, "newpage_drawer_open", newpageDrawerOpen);
        addToPref(spDefault, "newpage_slide_close", newpageSlideClose);
        addToPref(spDefault, "newpage_slide_show", newpageSlideShow);
        addToPref(spDefault, "theme_trending", themeTrending);
        addToPref(spDefault, "theme_category", themeCategory);
        addToPref(spDefault, "theme_feature", themeFeature);

        addToPref(spDefault, "app_alive", appAlive);
        addToPref(spDefault, "keyboard_alive", keyboardAlive);

        addToPref(spDefault, "short_sentence_show", shortSentenceShow);
        addToPref(spDefault, "short_sentence_select", shortSentenceSelect);

        addToPref(spDefault, "theme_apk_need_permission", themeApkNeedPermission);

        addToPref(spDefault, "correction_enter", correctionEnter);

        addToPref(spDefault, "recommend_dict_down", recommendDictDown);
        addToPref(spDefault, "normal_dict_down", normalDictDown);

        addToPref(spDefault, "banner_show_time", bannerShowTime);
        addToPref(spDefault, "banner_click_time", bannerClickTime);
        addToPref(spDefault, "banner_close_time", bannerCloseTime);

        addToPref(spDefault, "big_bang_enter", bigBangEnter);
        addToPref(spDefault, "big_bang_copy", bigBangCopy);
        addToPref(spDefault, "big_bang_delete", bigBangDelete);
        addToPref(spDefault, "big_bang_done", bigBangDone);
        addToPref(spDefault, "big_bang_modify", bigBangModify);

        addToPref(spDefault, "hot_emoji_click", hotEmojiClick);

        addToPref(spDefault, "detector_show_b162", detectorShow);
        addToPref(spDefault, "detector_switch_b163", detectorSwitch);
        addToPref(spDefault, "detector_no_b164", detectorNo);

        addToPref(spDefault, "clipboard_enter_b180", clipboardEnter);
        addToPref(spDefault, "clipboard_use_b181", clipboardUse);

        addToPref(spDefault, "slide_change_b182", slideChange);

        addToPref(spDefault, "custom_theme_share_show_b183", customThemeShareShow);
        addToPref(spDefault, "custom_theme_share_down_b184", customThemeShareDown);
        addToPref(spDefault, "custom_theme_share_report_b185", customThemeShareReport);
        addToPref(spDefault, "setup_alert_confirm_b186", setupAlertConfirm);

        addToPref(spDefault, "emoji_maker_click_b188", emojiMakerClick);
        addToPref(spDefault, "diy_theme_clice_b189", diyThemeClick);

        addToPref(spDefault, "news_fragment_enter_b190", newsFragmentEnter);
        addToPref(spDefault, "news_fragment_top_b191", newsFragmentTop);
        addToPref(spDefault, "news_fragment_news_b192", newsFragmentNews);
        addToPref(spDefault, "gif_keyboard_enter_b193", gifKeyboardEnter);

        addToPref(spDefault, "gif_wifi_notify_show_b198", gifWifiNotifyShow);
        addToPref(spDefault, "gif_wifi_notify_continue_b199", gifWifiNotifyContinue);
        addToPref(spDefault, "gif_wifi_notify_cancel_b200", gifWifiNotifyCancel);

        addToPref(spDefault, "notify_show_b206", notifyShow);
        addToPref(spDefault, "notify_click_b207", notifyClick);

        // Replaced on every save, not summed.
        spDefault.putString("feature_list_b201", featureList);
        addToPref(spDefault, "ywz_tab_click_b202", ywzTabClick);

        addToPref(spDefault, "keysound_keyboard_enter_b208", keysoundKeyboardEnter);
        addToPref(spDefault, "keysound_keyboard_more_b209", keysoundKeyboardMore);
        addToPref(spDefault, "keysound_app_enter_b210", keysoundAppEnter);
        addToPref(spDefault, "keysound_keyboard_switch_b211", keysoundKeyboardSwitch);
        if (keysoundCurrentSelect != null && keysoundCurrentSelect.length() > 0) {
            spDefault.putString("keysound_current_select_b218", keysoundCurrentSelect);
        }

        addToPref(spDefault, "keyfont_app_enter_b249", keyfontAppEnter);
        if (keyfontCurrentSelect != null && keyfontCurrentSelect.length() > 0) {
            spDefault.putString("keyfont_current_select_b250", keyfontCurrentSelect);
        }
        addToPref(spDefault, "keyfont_keyboard_enter_b299", keyfontKeyboardEnter);

        addToPref(spDefault, "fling_key_hint_show_b254", flingKeyHintShow);
        addToPref(spDefault, "fling_key_hint_b255", flingKeyHint);

        // diy_emoji_count replaces the stored value; the save time does so only when nonzero.
        spDefault.putLong("diy_emoji_count", diyEmojiCount);
        if (diyEmojiSaveTime != 0L) {
            spDefault.putLong("diy_emoji_save_time", diyEmojiSaveTime);
        }
        addToPref(spDefault, "diy_emoji_enter", diyEmojiEnter);
        addToPref(spDefault, "diy_emoji_select", diyEmojiSelect);
        addToPref(spDefault, "diy_emoji_save_count", diyEmojiSaveCount);
        addToPref(spDefault, "diy_emoji_add", diyEmojiAdd);
        addToPref(spDefault, "diy_emoji_delete", diyEmojiDelete);
        addToPref(spDefault, "diy_emoji_back", diyEmojiBack);
        addToPref(spDefault, "diy_emoji_save_success", diyEmojiSaveSuccess);

        addToPref(spDefault, "top_picks_click_b213", topPicksClick);
        addToPref(spDefault, "top_picks_show_b214", topPicksShow);

        addToPref(spDefault, "drawer_click_b216", drawerClick);
        addToPref(spDefault, "drawer_use_b217", drawerUse);

        addToPref(spDefault, "emoji_maker_click_b219", emojiMakerEditClick);
        addToPref(spDefault, "emoji_maker_add_click_b220", emojiMakerAddClick);
        addToPref(spDefault, "emoji_maker_my_share_b221", emojiMakerMyShare);
        addToPref(spDefault, "emoji_maker_recommend_share_b222", emojiMakerRecommendShare);

        addToPref(spDefault, "setup_one_click_b223", setupOneClick);
        addToPref(spDefault, "setup_respect_click_b224", setupRespectClick);
        addToPref(spDefault, "setup_two_click_b225", setupTwoClick);
        addToPref(spDefault, "enter_ads_slash_b226", enterAdsSlash);

        addToPref(spDefault, "setup_page_show_b235", setupPageShow);
        addToPref(spDefault, "setup_alert_dialog_show_b236", setupAlertDialogShow);
        addToPref(spDefault, "setup_enabled_ime_show_b237", setupEnabledImeShow);

        addToPref(spDefault, "translate_press_b228", translatePress);
        addToPref(spDefault, "translate_back_b229", translateBack);
        addToPref(spDefault, "translate_request_b230", translateRequest);
        addToPref(spDefault, "translate_char_b231", translateChar);

        addToPref(spDefault, "gp_hotwords_popup_count_b234", gpHotwordsPopupCount);
        // Replaced on every save, so an empty page type clears the stored one.
        spDefault.putString("theme_page_type_b227", themePageType);

        addToPref(spDefault, "explorer_popup_words_count_b242", explorerPopupWordsCount);
        addToPref(spDefault, "explorer_popup_click_count_b243", explorerPopupClickCount);
        addToPref(spDefault, "explorer_popup_count_b244", explorerPopupCount);
        addToPref(spDefault, "armoji_show_count_b256", armojiShowCount);
        addToPref(spDefault, "armoji_send_count_b257", armojiSendCount);

        addToPref(spDefault, "enter_skin_detail_activity_275", enterSkinDetailActivity); // B275

        addToPref(spDefault, "armoji_add_click_b264", armojiAddClick);
        addToPref(spDefault, "armoji_add_success_b265", armojiAddSuccess);
        addToPref(spDefault, "armoji_record_click_b266", armojiRecordClick);
        addToPref(spDefault, "armoji_send_click_b267", armojiSendClick);
        addToPref(spDefault, "armoji_delete_click_b268", armojiDeleteClick);
        addToPref(spDefault, "armoji_save_click_b269", armojiSaveClick);
        addToPref(spDefault, "armoji_replay_click_b270", armojiReplayClick);

        addToPref(spDefault, "symbol_press_b279", symbolPress);
        addToPref(spDefault, "symbol_emoji_b280", symbolEmoji);
        addToPref(spDefault, "symbol_number_b281", symbolNumber);

        addToPref(spDefault, "login_button_click_b287", loginButtonClick);//B287
        addToPref(spDefault, "login_facebook_click_b288", loginFacebookClick);//B288
        addToPref(spDefault, "login_google_click_b289", loginGoogleClick);//B289
        addToPref(spDefault, "login_not_now_click_b290", loginNotNowClick);//B290
        addToPref(spDefault, "logout_button_click_b291", logoutButtonClick);//B291

        addToPref(spDefault, "login_google_time_b285", loginGoogleTime);//B285
        addToPref(spDefault, "login_facebook_time_b283", loginFacebookTime);//B283
        addToPref(spDefault, "logout_google_time_b286", logoutGoogleTime);//B286
        addToPref(spDefault, "logout_facebook_time_b284", logoutFacebookTime);//B284

        addToPref(spDefault, "shift_key_press_b294", shiftKeyPress);
        addToPref(spDefault, "word_select_as_shift_locked_b295", wordSelectAsShiftLocked);

        // Merges dictionary states under "dictCores" after the other counters.
        saveDictCores(spDefault, "dictCores", dictCores);

        // 键盘信息：布局、屏幕密度、行数、数字行、高度
        try {
            // Builds {"kb":..,"dp":..,"line":..,"num":..,"high":..} by hand with every value
            // quoted, only when the keyboard view model exists and the height is not negative. Any
            // exception leaves the stored details unchanged.
            StringBuffer keyboardInfoStringBf = new StringBuffer();
            KeyboardViewModel keyboardViewModel = SoldelioIme.getViewModel(KeyboardViewModel.class);
            int highLength = RootViewModel.getCurrentHeightPixels();

            if (null != keyboardViewModel && highLength >= 0) {
                Boolean visibility = keyboardViewModel.numberRowVisible.getValue();
                keyboardInfoStringBf.append("{\"kb\":\"").append(keyboardName).append("\",\"dp\":\"");
                Context context1 = IMEApplication.getAppContext();
                float density = context1.getResources().getDisplayMetrics().density;
                String densityStr = "";
                // Density maps to buckets by upper bound: 0.75 ldpi, 1 mdpi, 1.5 hdpi, 2 xhdpi, 3
                // xxhdpi, 3.5 420dpi, and above that 560dpi; 2.625 gives xxhdpi, and 0 leaves the
                // bucket empty.
                if (density != 0) {
                    if (density <= 0.75d) {
                        densityStr = "ldpi";
                    } else if (density <= 1.0f) {
                        densityStr = "mdpi";
                    } else if (density <= 1.5d) {
                        densityStr = "hdpi";
                    } else if (density <= 2.0f) {
                        densityStr = "xhdpi";
                    } else if (density <= 3.0f) {
                        densityStr = "xxhdpi";
                    } else if (density <= 3.5d) {
                        densityStr = "420dpi";
                    } else {
                        densityStr = "560dpi";
                    }
                }

                // line is the LiveData value as text, num is Y only when the number row value is
                // true with null giving N, and high is the pixel height.
                keyboardInfoStringBf.append(densityStr).append("\",\"line\":\"")
                        .append(keyboardViewModel.lineCount.getValue())
                        .append("\",\"num\":\"")
                        .append((null != visibility && visibility) ? "Y" : "N")
                        .append("\",\"high\":\"")
                        .append(highLength).append("\"}");
                spDefault.putString("keyboard_info_details", keyboardInfoStringBf.toString());
            }

        } catch (Exception ignore) {
        }

        // Push events, wallpaper and update info are drained after the counters.
        savePushEvents(spDefault);

        // An empty merge result is stored as "[]".
        String preValues = spDefault.getString("desktop_wallpaper_dialog_b246", "[]");
        String values = drainStaticInfo(preValues, desktopWallpaperDialogInfos);
        if (!TextUtils.isEmpty(values)) {
            spDefault.putString("desktop_wallpaper_dialog_b246", values);
        } else {
            spDefault.putString("desktop_wallpaper_dialog_b246", "[]");
        }

        String editorValue = spDefault.getString("desktop_wallpaper_editor_b238", "[]");
        String temp = drainStaticInfo(editorValue, desktopWallpaperEditorInfos);
        if (!TextUtils.isEmpty(temp)) {
            spDefault.putString("desktop_wallpaper_editor_b238", temp);
        } else {
            spDefault.putString("desktop_wallpaper_editor_b238", "[]");
        }

        String infoValue = spDefault.getString("pref_update_info_b261", "[]");
        String infoTemp = drainUpdateInfo(infoValue, updateInfos);
        if (!TextUtils.isEmpty(infoTemp)) {
            spDefault.putString("pref_update_info_b261", infoTemp);
        } else {
            spDefault.putString("pref_update_info_b261", "[]");
        }

        // VoiceModel saves its own data into the store.
        VoiceModel.getInstance().saveVoiceInfo(spDefault);

        // Each LSTM model merges the stored text, and its string form replaces it.
        spDefault.putString("lstm_downloaded_success_b277",
                lstmDownloadedSuccess.merge(spDefault.getString("lstm_downloaded_success_b277", "[]")).toString());

        /**
         * 记录 LSTM request 的次数
         */
        spDefault.putString("lstm_request_count_b276", lstmRequestCounts.merge(
                spDefault.getString("lstm_request_count_b276", "[]")).toString());

        /**
         * 记录 LSTM 开关状态
         */
        spDefault.putString("lstm_disable_b278", lstmEnabled == null ? "unknown" : lstmEnabled ? "enabled" : "disabled");

        /**
         * 记录 LSTM 使用时，接收到的 response 无效原因，根据 {@link LSTMResponseInvalidType} 类型
         */
        if (lstmInvalidType != null) {
            // The first invalid type is stored alone; a different later type is appended after
            // "|", so Invalid then EmptyResponse gives "Invalid|EmptyResponse". A name already
            // present leaves the text as it is; clearStatistics nulls the field either way.
            String lstmInvalidResponse = spDefault.getString("lstm_invalid_response_data_b293", "");
            if (TextUtils.isEmpty(lstmInvalidResponse)) {
                lstmInvalidResponse = lstmInvalidType.name();
                spDefault.putString("lstm_invalid_response_data_b293", lstmInvalidResponse);
                lstmInvalidType = null;
            } else if (!lstmInvalidResponse.contains(lstmInvalidType.name())){
                lstmInvalidResponse = lstmInvalidResponse + "|" + lstmInvalidType.name();
                spDefault.putString("lstm_invalid_response_data_b293", lstmInvalidResponse);
                lstmInvalidType = null;
            }
        }

        /**
         * LSTM 接口返回耗时
         */
        if (!TextUtils.isEmpty(lstmPerformanceData)) {
            spDefault.putString("lstm_performance_data_b296", lstmPerformanceData);
        }
        
        // Sliding gestures and the reflective extra counters are saved last, just before memory is
        // cleared.
        SlideGesturePingBacker.mergeAndSave(spDefault, "sliding_gesture_report_b317");
        saveExtraCounters(spDefault);

        // Only memory is cleared; stored values wait for resetCounterPrefs after a send.
        clearStatistics();
    }

  /***
   * 添加数值到内存pref中
   * @param sharedPrefs
   * @param key
   * @param plusCount
   */
  private static void addToPref(SharedPreferencesDefault sharedPrefs, String key, long plusCount) {
    // Stored 7 plus 3 gives 10.
    long count = sharedPrefs.getLong(key) + plusCount;
    sharedPrefs.putLong(key, count);
  }

  /**
   * 从固化的pref中读sticker的统计数据,更新到输入的list
   *
   * @param sp
   * @param key
   * @param plusList
   */
  private static void mergeSticks(SharedPreferencesDefault sp, String key, ArrayList<StickModel> plusList) {
    // Merges stored "StickLists" rows into plusList in place and writes the result; with no stored
    // text the in-memory list is written directly. For a name in both, the stored row gains the
    // in-memory count and localCount and takes the in-memory row's place; stored-only rows are
    // appended. Stored "cat,3,1" with in-memory cat 2 and 4 gives "cat,5,5".
    ArrayList<StickModel> memList = new ArrayList<StickModel>();
    StickModel stickModel;
    Boolean existsInMem = false;
    String oldValue = sp.getString(key, "").replace(" ", "");

    if (null == oldValue || oldValue.length() == 0) {

      sp.putString(key, stickListToString(plusList));
      if (SLog.isEnabled()) {
        SLog.log("StatsList", " newList " + plusList.size() + " " + stickListToString(plusList));
      }
      return;
    }

    String lists[] = oldValue.split("=");
    for (String str : lists) {
      if (str.contains(",")) {
        String[] nodes = str.split(",");

        stickModel = new StickModel();
        // A row that fails to parse keeps what was read before the failure and is still merged.
        try {
          stickModel.stickName = nodes[0];
          stickModel.count = Integer.parseInt(nodes[1]);
          stickModel.localCount = Integer.parseInt(nodes[2]);
        } catch (Exception e) {

        }
        memList.add(stickModel);
      }
    }

    if (memList.size() > 0) {
      int index = -1;
      for (StickModel memModel : memList) {
        for (StickModel plusModel : plusList) {

          if (plusModel.stickName.equals(memModel.stickName)) {
            index = plusList.indexOf(plusModel);
            existsInMem = true;
          }

        }

        if (existsInMem) {
          if (index != -1) {
            memModel.count += plusList.get(index).count;
            memModel.localCount += plusList.get(index).localCount;
            // Inserting and then removing the next slot puts the merged stored row where the
            // in-memory one was.
            plusList.add(index, memModel);
            plusList.remove(index + 1);
          }
          index = -1;
          existsInMem = false;
        } else {
          plusList.add(memModel);
          existsInMem = false;
        }
      }
    }

    sp.putString(key, stickListToString(plusList));
    if (SLog.isEnabled()) {
      SLog.log("StatsList", " resultList " + plusList.size() + " " + stickListToString(plusList));
    }
  }

  /**
   * 从固化pref中读PingBack数据，更新到输入的list
   *
   * @param sp
   * @param key
   * @param plusList
   */
  private static void mergePingBacks(SharedPreferencesDefault sp, String key, List<ExplorerPingBackModel> plusList) {

    // fastjson round trip: stored rows equal to an in-memory row, same site and source, are merged
    // into it, the rest are appended, and the list is written back. With no stored text the
    // in-memory list is written as it is; a parse error prints the trace and leaves the stored
    // text unchanged.
    String oldValue = sp.getString(key, "");

    if (TextUtils.isEmpty(oldValue)) {
      sp.putString(key, JSON.toJSONString(plusList));
      return;
    }

    try {
      List<ExplorerPingBackModel> memList = JSON.parseArray(oldValue, ExplorerPingBackModel.class);

      for (ExplorerPingBackModel memModel : memList) {

        if (plusList.contains(memModel)) {
          for (ExplorerPingBackModel plusModel : plusList) {

            if (plusModel.equals(memModel)) {
              plusModel.merge(memModel);
              break;
            }

          }
        } else {
          plusList.add(memModel);
        }
      }

      sp.putString(key, JSON.toJSONString(plusList));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes "name,count,localCount" per row joined by "=", for example "cat,5,5=dog,1,0"; an empty
   * list returns null.
   */
  private static String stickListToString(ArrayList<StickModel> plusList) {
    StringBuilder strBuilder = new StringBuilder();
    String value = null;
    if (plusList != null && plusList.size() > 0) {
      for (StickModel model : plusList) {
        strBuilder.append(model.stickName + ",");
        strBuilder.append(model.count + ",");
        strBuilder.append(model.localCount);
        strBuilder.append("=");
      }
      value = strBuilder.substring(0, strBuilder.length() - 1);
    }
    return value;
  }

  /*
   * 更新language统计数据到固化pref
   */
  private static void mergeLanguages(SharedPreferencesDefault sp, String key, ArrayList<LanguageModel> plusList) {
    // Same merge as mergeSticks for languages: stored "en,2,30" with in-memory en count 1, score
    // 10 gives "en,3,40".
    ArrayList<LanguageModel> memList = new ArrayList<LanguageModel>();
    LanguageModel languageModel;
    Boolean existsInMem = false;

    String oldValue = sp.getString(key, "").replace(" ", "");

    if (null == oldValue || oldValue.length() == 0) {
      sp.putString(key, languageListToString(plusList));
      return;
    }

    String lists[] = oldValue.split("=");
    for (String str : lists) {
      if (str.contains(",")) {
        String[] nodes = str.split(",");

        languageModel = new LanguageModel();
        try {
          languageModel.languageName = nodes[0];
          languageModel.count = Integer.parseInt(nodes[1]);
          languageModel.score = Integer.parseInt(nodes[2]);
        } catch (Exception e) {

        }
        memList.add(languageModel);
      }
    }

    if (memList.size() > 0) {
      int index = -1;
      for (LanguageModel memModel : memList) {
        for (LanguageModel plusModel : plusList) {

          if (plusModel.languageName.equals(memModel.languageName)) {
            index = plusList.indexOf(plusModel);
            existsInMem = true;
          }

        }

        if (existsInMem) {
          if (index != -1) {
            memModel.count += plusList.get(index).count;
            memModel.score += plusList.get(index).score;
            plusList.add(index, memModel);
            plusList.remove(index + 1);
          }
          index = -1;
          existsInMem = false;
        } else {
          plusList.add(memModel);
          existsInMem = false;
        }
      }
    }
    sp.putString(key, languageListToString(plusList));
  }

  /**
   * Rows "name,count,score" joined by "="; null for an empty list.
   */
  private static String languageListToString(ArrayList<LanguageModel> plusList) {
    StringBuilder strBuilder = new StringBuilder();
    String value = null;
    if (plusList != null && plusList.size() > 0) {
      for (LanguageModel model : plusList) {
        strBuilder.append(model.languageName + ",");
        strBuilder.append(model.count + ",");
        strBuilder.append(model.score);
        strBuilder.append("=");
      }
      value = strBuilder.substring(0, strBuilder.length() - 1);
    }
    return value;
  }

  /**
   * Each entry gives "background,button,=" and the last "=" is cut, so two entries give
   * "a,b,=c,d,"; null for an empty list.
   */
  private static String skinListToString(List<CustomSkin> plusList) {
    StringBuilder strBuilder = new StringBuilder();
    String value = null;
    if (plusList != null && plusList.size() > 0) {
      for (CustomSkin model : plusList) {
        strBuilder.append(model.background + ",");
        strBuilder.append(model.button + ",");
        strBuilder.append("=");
      }
      value = strBuilder.substring(0, strBuilder.length() - 1);
    }
    return value;
  }

  /**
   * Joins with commas, so ["a","b"] gives "a,b"; null when empty. longListToString does the same
   * for numbers.
   */
  private static String stringListToString(List<String> plusList) {
    StringBuilder strBuilder = new StringBuilder();
    String value = null;
    if (plusList != null && plusList.size() > 0) {
      for (String model : plusList) {
        strBuilder.append(model + ",");
      }
      value = strBuilder.substring(0, strBuilder.length() - 1);
    }
    return value;
  }

  private static String longListToString(List<Long> plusList) {
    StringBuilder strBuilder = new StringBuilder();
    String value = null;
    if (plusList != null && plusList.size() > 0) {
      for (Long model : plusList) {
        strBuilder.append(model + ",");
      }
      value = strBuilder.substring(0, strBuilder.length() - 1);
    }
    return value;
  }

  /**
   * Merges the "emojiClick" records, fields split on "SPT" and records on "TPN", with plusList in
   * place. Parsing has no try here, so a record with fewer than six fields or a non-numeric count
   * throws out of saveStatistics. Equal rows add their counts and the stored row takes the
   * in-memory row's place; stored-only rows are appended.
   */
  private static void mergeEmojis(SharedPreferencesDefault sp, String key, ArrayList<EmojiModel> plusList) {
    ArrayList<EmojiModel> memList = new ArrayList<EmojiModel>();
    EmojiModel emojiModel;

    Boolean existsInMem = false;
    String oldValue = sp.getString(key, "").replace(" ", "");

    if (null == oldValue || oldValue.length() == 0) {
      sp.putString(key, serializeEmojiModels(plusList));
      return;
    }

    // 记录之间以"TPN"分隔，字段之间以"SPT"分隔
    String lists[] = oldValue.split("TPN");
    for (String str : lists) {
      if (str.contains("SPT")) {
        String[] nodes = str.split("SPT");

        emojiModel = new EmojiModel(nodes[0], nodes[1], nodes[2], nodes[3], nodes[4], Integer.parseInt(nodes[5]));
        memList.add(emojiModel);
      }
    }

    if (memList.size() > 0) {
      int index = -1;
      for (EmojiModel memModel : memList) {
        if (null != plusList && plusList.size() > 0) {
          for (EmojiModel plusModel : plusList) {

            if (plusModel.equals(memModel)) {
              index = plusList.indexOf(plusModel);
              existsInMem = true;
            }

          }
        }

        if (existsInMem) {
          if (index != -1) {
            memModel.count += plusList.get(index).count;
            plusList.add(index, memModel);
            plusList.remove(index + 1);
          }
          index = -1;
          existsInMem = false;
        } else {
          plusList.add(memModel);
          existsInMem = false;
        }
      }
    }

    sp.putString(key, serializeEmojiModels(plusList));
  }

  /**
   * Stored rows merge with plusList by id: all seven numeric fields are added, and the in-memory
   * label wins unless empty. Stored "t1,2,0,1,0,0,5,x" with in-memory t1 clicks 1 and price 2
   * gives clicks 3 and price 7. A null id on an in-memory row throws inside the try and sets
   * existsInMem to false.
   */
  private static void mergeThemes(SharedPreferencesDefault sp, String key, ArrayList<ThemeModel> plusList) {
    ArrayList<ThemeModel> memList = new ArrayList<ThemeModel>();
    ThemeModel themeModel;
    Boolean existsInMem = false;
    String oldValue = sp.getString(key, "").replace(" ", "");

    if (null == oldValue || oldValue.length() == 0) {
      sp.putString(key, serializeThemeModels(plusList));
      return;
    }

    String lists[] = oldValue.split("=");
    for (String str : lists) {
      if (str.contains(",")) {
        String[] nodes = str.split(",");

        themeModel = new ThemeModel();
        try {
          themeModel.id = nodes[0];
          themeModel.clicks = Integer.parseInt(nodes[1]);
          themeModel.rank = Integer.parseInt(nodes[2]);
          themeModel.likes = Integer.parseInt(nodes[3]);
          themeModel.downloads = Integer.parseInt(nodes[4]);
          themeModel.themeState = Integer.parseInt(nodes[5]);
          themeModel.price = Integer.parseInt(nodes[6]);
          themeModel.label = nodes[7];
        } catch (Exception e) {

        }
        memList.add(themeModel);
      }
    }

    if (memList.size() > 0) {
      int index = -1;
      for (ThemeModel memModel : memList) {
        if (null != memModel) {
          if (null != plusList && plusList.size() > 0) {
            for (ThemeModel plusModel : plusList) {
              try {
                if (plusModel.id.equals(memModel.id)) {
                  index = plusList.indexOf(plusModel);
                  existsInMem = true;
                }
              } catch (Exception e) {
                existsInMem = false;
              }

            }
          }
          if (existsInMem) {
            if (index != -1) {
              memModel.clicks += plusList.get(index).clicks;
              memModel.rank += plusList.get(index).rank;
              memModel.likes += plusList.get(index).likes;
              memModel.downloads += plusList.get(index).downloads;
              memModel.themeState += plusList.get(index).themeState;
              memModel.price += plusList.get(index).price;
              memModel.label = TextUtils.isEmpty(plusList.get(index).label) ? memModel.label : plusList.get(index).label;
              plusList.add(index, memModel);
              plusList.remove(index + 1);
            }
            index = -1;
            existsInMem = false;
          } else {
            plusList.add(memModel);
            existsInMem = false;
          }
        }
      }
    }

    sp.putString(key, serializeThemeModels(plusList));
  }

  /**
   * Rows merge by gifId and gifUrl; only count is added, and the stored gifShowCount is the one
   * kept.
   */
  private static void mergeGifs(SharedPreferencesDefault sp, String key, ArrayList<GifModel> plusList) {
    ArrayList<GifModel> memList = new ArrayList<GifModel>();
    GifModel gifModel;

    Boolean existsInMem = false;
    String oldValue = sp.getString(key, "").replace(" ", "");

    if (null == oldValue || oldValue.length() == 0) {
      sp.putString(key, serializeGifModels(plusList));
      return;
    }

    String lists[] = oldValue.split("=");
    for (String str : lists) {
      if (str.contains(",")) {
        String[] nodes = str.split(",");

        gifModel = new GifModel();
        try {
          gifModel.gifId = nodes[0];
          gifModel.gifUrl = nodes[1];
          gifModel.gifPath = nodes[2];
          gifModel.gifTitle = nodes[3];
          gifModel.gifShowCount = Integer.parseInt(nodes[4]);
          gifModel.count = Integer.parseInt(nodes[5]);
        } catch (Exception e) {

        }
        memList.add(gifModel);
      }
    }

    if (memList.size() > 0) {
      int index = -1;
      for (GifModel memModel : memList) {
        if (null != plusList && plusList.size() > 0) {
          for (GifModel plusModel : plusList) {
            if (TextUtils.equals(plusModel.gifId, memModel.gifId) && TextUtils.equals(plusModel.gifUrl, memModel.gifUrl)) {
              index = plusList.indexOf(plusModel);
              existsInMem = true;
            }

          }
        }

        if (existsInMem) {
          if (index != -1) {
            memModel.count += plusList.get(index).count;
            plusList.add(index, memModel);
            plusList.remove(index + 1);
          }
          index = -1;
          existsInMem = false;
        } else {
          plusList.add(memModel);
          existsInMem = false;
        }
      }
    }

    sp.putString(key, serializeGifModels(plusList));
  }

  /**
   * 添加广告的反馈信息到固化pref中
   *
   * @param sp
   * @param key
   * @param plusList
   */
  private static void mergeReAds(SharedPreferencesDefault sp, String key, ArrayList<ReAdModel> plusList) {
    // Rows merge by adSlot and adSource. Seven counters are added, and rating combines as the
    // integer mean when both are positive, otherwise the positive one, or the in-memory value when
    // neither is. Ratings 4 and 5 give 4.
    ArrayList<ReAdModel> memList = new ArrayList<ReAdModel>();
    ReAdModel reAdModel;

    Boolean existsInMem = false;
    String oldValue = sp.getString(key, "").replace(" ", "");

    if (null == oldValue || oldValue.length() == 0) {
      sp.putString(key, serializeReAdModels(plusList));
      return;
    }

    String lists[] = oldValue.split("=");
    for (String str : lists) {
      if (str.contains(",")) {
        String[] nodes = str.split(",");

        reAdModel = new ReAdModel();
        try {
          reAdModel.adId = nodes[0];
          reAdModel.adSlot = nodes[1];
          reAdModel.impressions = Integer.parseInt(nodes[2]);
          reAdModel.clicks = Integer.parseInt(nodes[3]);
          reAdModel.clicks2 = Integer.parseInt(nodes[4]);
          reAdModel.closes = Integer.parseInt(nodes[5]);
          reAdModel.gets = Integer.parseInt(nodes[6]);
          reAdModel.duration = Integer.parseInt(nodes[7]);
          reAdModel.dones = Integer.parseInt(nodes[8]);
          reAdModel.adSource = nodes[9];
          reAdModel.rating = Integer.parseInt(nodes[10]);
        } catch (Exception e) {

        }
        memList.add(reAdModel);
      }
    }

    if (memList.size() > 0) {
      int index = -1;
      for (ReAdModel memModel : memList) {
        if (null != plusList && plusList.size() > 0) {
          for (ReAdModel plusModel : plusList) {
            if (plusModel.adSlot.equals(memModel.adSlot) && plusModel.adSource.equals(memModel.adSource)) {
              index = plusList.indexOf(plusModel);
              existsInMem = true;///如果存在index标记，下一步处理
            }

          }
        }

        if (existsInMem) {
          if (index != -1) {
            memModel.clicks2 += plusList.get(index).clicks2;
            memModel.impressions += plusList.get(index).impressions;
            memModel.clicks += plusList.get(index).clicks;
            memModel.closes += plusList.get(index).closes;
            memModel.gets += plusList.get(index).gets;
            memModel.duration += plusList.get(index).duration;
            memModel.dones += plusList.get(index).dones;
            int ratingA = memModel.rating;
            int ratingB = plusList.get(index).rating;
            int rating = 0;
            if (ratingA > 0 && ratingB > 0) {
              rating = (ratingA + ratingB) / 2;
            } else {
              if (ratingA > 0) {
                rating = ratingA;
              } else {
                rating = ratingB;
              }
            }
            memModel.rating = rating;
            plusList.add(index, memModel);///覆盖
            plusList.remove(index + 1);
          }
          index = -1;
          existsInMem = false;
        } else {
          plusList.add(memModel);
          existsInMem = false;
        }
      }
    }

    sp.putString(key, serializeReAdModels(plusList));
  }

  /**
   * 添加String类型的Map信息到固化pref中
   *
   * @param sp
   * @param key
   * @param mapData
   */
  private static void mergeStringMaps(SharedPreferencesDefault sp, String key, Map<String, String> mapData) {
    // Stored text is read only when it contains ";", then "key=value" pairs go into a map with the
    // first value per key kept. For a key in both, the values are joined with a comma: stored
    // "a=1;b=2" with in-memory a="3" gives a="1,3". The map is written back as "k=v" items joined
    // by ";".
    Map<String, String> tempMap = new HashMap<>();
    String oldValue = sp.getString(key, "").replace(" ", "");
    if (!TextUtils.isEmpty(oldValue) && oldValue.contains(";")) {
      String tempArray[] = oldValue.split(";");
      String nodes[];
      for (String str : tempArray) {
        if (str.contains("=")) {
          nodes = str.split("=");
          if (!tempMap.containsKey(nodes[0])) {
            tempMap.put(nodes[0], nodes[1]);
          }
        }
      }
    }

    for (String key2Modify : mapData.keySet()) {
      if (tempMap.containsKey(key2Modify)) {
        String newValue = tempMap.get(key2Modify) + "," + mapData.get(key2Modify);
        tempMap.remove(key2Modify);
        tempMap.put(key2Modify, newValue);
      } else {
        tempMap.put(key2Modify, mapData.get(key2Modify));
      }
    }

    sp.putString(key, stringMapToString(tempMap));
  }

  /**
   * Joins entries as "k=v" with ";" in map iteration order; an empty map gives "".
   */
  private static String stringMapToString(Map<String, String> map) {
    StringBuilder strBuilder = new StringBuilder();
    for (String key : map.keySet()) {
      if (strBuilder.length() != 0) {
        strBuilder.append(";");
      }
      strBuilder.append(key);
      strBuilder.append("=");
      strBuilder.append(map.get(key));
    }
    return strBuilder.toString();
  }

  /**
   * 添加int类型的Map信息到固化pref中
   *
   * @param sp
   * @param map2Mofify
   * @param mapData
   */
  private static void mergeIntMaps(SharedPreferencesDefault sp, String map2Mofify, Map<String, Integer> mapData) {
    // Same reading rule as mergeStringMaps, but values are ints and are added: stored "x=2;y=1"
    // with x=3 in memory writes x=5 and y=1. A non-numeric stored value throws
    // NumberFormatException.
    Map<String, Integer> tempMap = new HashMap<>();
    String oldValue = sp.getString(map2Mofify, "").replace(" ", "");
    if (!TextUtils.isEmpty(oldValue) && oldValue.contains(";")) {
      String tempArray[] = oldValue.split(";");
      String nodes[];
      for (String str : tempArray) {
        if (str.contains("=")) {
          nodes = str.split("=");
          if (!tempMap.containsKey(nodes[0])) {
            tempMap.put(nodes[0], Integer.parseInt(nodes[1]));
          }
        }
      }
    }
    // 已存在的key则累加，否则原样放入
    for (String key2Modify : mapData.keySet()) {
      if (tempMap.containsKey(key2Modify)) {
        int count = 0;
        int globalCount = tempMap.get(key2Modify);
        count = globalCount + mapData.get(key2Modify);
        tempMap.remove(key2Modify);
        tempMap.put(key2Modify, count);
      } else {
        tempMap.put(key2Modify, mapData.get(key2Modify));
      }
    }

    sp.putString(map2Mofify, intMapToString(tempMap));
  }

  /**
   * Same "k=v;k=v" writer for int values.
   */
  private static String intMapToString(Map<String, Integer> map) {
    StringBuilder strBuilder = new StringBuilder();
    for (String key : map.keySet()) {
      if (strBuilder.length() != 0) {
        strBuilder.append(";");
      }
      strBuilder.append(key);
      strBuilder.append("=");
      strBuilder.append(map.get(key));
    }
    return strBuilder.toString();
  }

  /**
   * Rows merge by adId and adSlot. Five counters are added, and adFlag combines as the integer
   * mean when both are positive, otherwise the positive one; flags 10 and 20 give 15.
   */
  private static void mergeAds(SharedPreferencesDefault sp, String key, ArrayList<AdModel> plusList) {
    ArrayList<AdModel> memList = new ArrayList<AdModel>();
    AdModel adModel;

    Boolean existsInMem = false;
    String oldValue = sp.getString(key, "").replace(" ", "");

    if (null == oldValue || oldValue.length() == 0) {
      sp.putString(key, serializeAdModels(plusList));
      return;
    }

    String lists[] = oldValue.split("=");
    for (String str : lists) {
      if (str.contains(",")) {
        String[] nodes = str.split(",");

        adModel = new AdModel();
        try {
          adModel.adId = nodes[0];
          adModel.adShowCount = Integer.parseInt(nodes[1]);
          adModel.adClickCount = Integer.parseInt(nodes[2]);
          adModel.adCloseCount = Integer.parseInt(nodes[3]);
          adModel.adLoadCount = Integer.parseInt(nodes[4]);
          adModel.adFailCount = Integer.parseInt(nodes[5]);
          adModel.adSlot = nodes[6];
          adModel.adFlag = Integer.parseInt(nodes[7]);
        } catch (Exception e) {

        }
        memList.add(adModel);
      }
    }

    if (memList.size() > 0) {
      int index = -1;
      for (AdModel memModel : memList) {
        if (null != plusList && plusList.size() > 0) {
          for (AdModel plusModel : plusList) {

            if (plusModel.adId.equals(memModel.adId) && plusModel.adSlot.equals(memModel.adSlot)) {
              index = plusList.indexOf(plusModel);
              existsInMem = true;///如果存在index标记，下一步处理
            }

          }
        }

        if (existsInMem) {
          if (index != -1) {
            memModel.adCloseCount += plusList.get(index).adCloseCount;
            memModel.adShowCount += plusList.get(index).adShowCount;
            memModel.adClickCount += plusList.get(index).adClickCount;
            memModel.adLoadCount += plusList.get(index).adLoadCount;
            memModel.adFailCount += plusList.get(index).adFailCount;
            memModel.adSlot = plusList.get(index).adSlot;
            int adFlagA = memModel.adFlag;
            int adFlagB = plusList.get(index).adFlag;
            int adFlag = 0;
            if (adFlagA > 0 && adFlagB > 0) {
              adFlag = (adFlagA + adFlagB) / 2;
            } else {
              if (adFlagA > 0) {
                adFlag = adFlagA;
              } else {
                adFlag = adFlagB;
              }
            }
            memModel.adFlag = adFlag;
            plusList.add(index, memModel);///覆盖
            plusList.remove(index + 1);
          }
          index = -1;
          existsInMem = false;
        } else {
          plusList.add(memModel);
          existsInMem = false;
        }
      }
    }

    sp.putString(key, serializeAdModels(plusList));
  }

  /**
   * 添加int类型的Map信息到固化pref中
   *
   * @param sp
   * @param map2Mofify
   * @param mapData
   */
  private static void mergeIntMapsAlt(SharedPreferencesDefault sp, String map2Mofify, Map<String, Integer> mapData) {
    // Same steps as mergeIntMaps, writing through intMapToStringAlt; used for "ywzmaps".
    Map<String, Integer> tempMap = new HashMap<>();
    String oldValue = sp.getString(map2Mofify, "").replace(" ", "");
    if (!TextUtils.isEmpty(oldValue) && oldValue.contains(";")) {
      String tempArray[] = oldValue.split(";");
      String nodes[];
      for (String str : tempArray) {
        if (str.contains("=")) {
          nodes = str.split("=");
          if (!tempMap.containsKey(nodes[0])) {
            tempMap.put(nodes[0], Integer.parseInt(nodes[1]));
          }
        }
      }
    }
    // 已存在的key则累加，否则原样放入
    for (String key2Modify : mapData.keySet()) {
      if (tempMap.containsKey(key2Modify)) {
        int count = 0;
        int globalCount = tempMap.get(key2Modify);
        count = globalCount + mapData.get(key2Modify);
        tempMap.remove(key2Modify);
        tempMap.put(key2Modify, count);
      } else {
        tempMap.put(key2Modify, mapData.get(key2Modify));
      }
    }

    sp.putString(map2Mofify, intMapToStringAlt(tempMap));
  }

  private static String intMapToStringAlt(Map<String, Integer> map) {
    StringBuilder strBuilder = new StringBuilder();
    for (String key : map.keySet()) {
      if (strBuilder.length() != 0) {
        strBuilder.append(";");
      }
      strBuilder.append(key);
      strBuilder.append("=");
      strBuilder.append(map.get(key));
    }
    return strBuilder.toString();
  }

    /**
     * Six fields per row joined by "SPT", rows joined by "TPN", and the last three characters, the
     * trailing "TPN", cut off; null for an empty list. The fifth field is category2.
     */
    private static String serializeEmojiModels(ArrayList<EmojiModel> models) {
        String serializedString = null;
        if (models != null && models.size() > 0) {
            StringBuilder fieldBuilder = new StringBuilder();
            for (EmojiModel model : models) {
                fieldBuilder.append(model.category + "SPT");
                fieldBuilder.append(model.emojiName + "SPT");
                fieldBuilder.append(model.code + "SPT");
                fieldBuilder.append(model.emojiUrl + "SPT");
                fieldBuilder.append(model.category2 + "SPT");
                fieldBuilder.append(model.count);
                fieldBuilder.append("TPN");
            }
            serializedString = fieldBuilder.substring(0, fieldBuilder.length() - 3);
        }
        return serializedString;
    }

    /**
     * Six comma fields per row joined by "=", with the trailing "=" cut; null when empty.
     */
    private static String serializeGifModels(ArrayList<GifModel> models) {
        String serializedString = null;
        if (models != null && models.size() > 0) {
            StringBuilder fieldBuilder = new StringBuilder();
            for (GifModel model : models) {
                fieldBuilder.append(model.gifId + ",");
                fieldBuilder.append(model.gifUrl + ",");
                fieldBuilder.append(model.gifPath + ",");
                fieldBuilder.append(model.gifTitle + ",");
                fieldBuilder.append(model.gifShowCount + ",");
                fieldBuilder.append(model.count);
                fieldBuilder.append("=");
            }
            serializedString = fieldBuilder.substring(0, fieldBuilder.length() - 1);
        }
        return serializedString;
    }

    /**
     * Eleven comma fields per row, in the order readListsToJson and mergeReAds parse.
     */
    private static String serializeReAdModels(ArrayList<ReAdModel> models) {
        String serializedString = null;
        if (models != null && models.size() > 0) {
            StringBuilder fieldBuilder = new StringBuilder();
            for (ReAdModel model : models) {
                fieldBuilder.append(model.adId + ",");
                fieldBuilder.append(model.adSlot + ",");
                fieldBuilder.append(model.impressions + ",");
                fieldBuilder.append(model.clicks + ",");
                fieldBuilder.append(model.clicks2 + ",");
                fieldBuilder.append(model.closes + ",");
                fieldBuilder.append(model.gets + ",");
                fieldBuilder.append(model.duration + ",");
                fieldBuilder.append(model.dones + ",");
                fieldBuilder.append(model.adSource + ",");
                fieldBuilder.append(model.rating);
                fieldBuilder.append("=");
            }
            serializedString = fieldBuilder.substring(0, fieldBuilder.length() - 1);
        }
        return serializedString;
    }

    /**
     * Eight comma fields per row, in the order mergeAds and adListsToJson parse.
     */
    private static String serializeAdModels(ArrayList<AdModel> models) {
        String serializedString = null;
        if (models != null && models.size() > 0) {
            StringBuilder fieldBuilder = new StringBuilder();
            for (AdModel model : models) {
                fieldBuilder.append(model.adId + ",");
                fieldBuilder.append(model.adShowCount + ",");
                fieldBuilder.append(model.adClickCount + ",");
                fieldBuilder.append(model.adCloseCount + ",");
                fieldBuilder.append(model.adLoadCount + ",");
                fieldBuilder.append(model.adFailCount + ",");
                fieldBuilder.append(model.adSlot + ",");
                fieldBuilder.append(model.adFlag);
                fieldBuilder.append("=");
            }
            serializedString = fieldBuilder.substring(0, fieldBuilder.length() - 1);
        }
        return serializedString;
    }

    /**
     * Null rows are skipped; each row is the eight fields listed for ThemeModel.
     */
    private static String serializeThemeModels(ArrayList<ThemeModel> models) {
        String serializedString = null;
        if (models != null && models.size() > 0) {
            StringBuilder fieldBuilder = new StringBuilder();
            for (ThemeModel model : models) {
                if (model == null) continue;
                fieldBuilder.append(model.id + ",");
                fieldBuilder.append(model.clicks + ",");
                fieldBuilder.append(model.rank + ",");
                fieldBuilder.append(model.likes + ",");
                fieldBuilder.append(model.downloads + ",");
                fieldBuilder.append(model.themeState + ",");
                fieldBuilder.append(model.price + ",");
                fieldBuilder.append(model.label);
                fieldBuilder.append("=");
            }
            serializedString = fieldBuilder.substring(0, fieldBuilder.length() - 1);
        }
        return serializedString;
    }

    // Adds the counts stored as "{key=value, ...}" under listPrefName into counts, then stores the merged map back.
    private static void mergeCountsIntoPrefs(SharedPreferencesDefault prefs, String listPrefName, HashMap<String, Integer> counts) {
        // Reads "{k=v, ...}" text, adds the stored counts into counts, which changes the caller's
        // map, and writes counts.toString() back. Stored "{x=2}" with counts x=1 and y=4 gives x=3
        // and y=4. No stored text writes counts as it is.
        HashMap<String, Integer> existingCounts = new HashMap<String, Integer>();
        String trimmedListContent = prefs.getString(listPrefName, "").replace("{", "").replace("}", "").replace(" ", "");
        if (trimmedListContent == null || trimmedListContent.length() == 0) {
            prefs.putString(listPrefName, counts.toString());
            return;
        }
        String[] entries = trimmedListContent.split(",");
        for (String entry : entries) {
            if (!entry.contains("=")) continue;
            String entryKey = entry.split("=")[0];
            if (existingCounts.containsKey(entryKey)) continue;
            String entryValue = entry.split("=")[1];
            existingCounts.put(entryKey, Integer.valueOf(entryValue));
        }
        for (String key : existingCounts.keySet()) {
            if (counts.containsKey(key)) {
                int countValue = existingCounts.get(key) + counts.get(key);
                counts.put(key, countValue);
                continue;
            }
            counts.put(key, existingCounts.get(key));
        }
        prefs.putString(listPrefName, counts.toString());
    }

    /**
     * Zeroes or empties every stored statistic so the next report starts fresh; extra counters and
     * voice data are reset too. Memory is untouched, and resetAll pairs this with
     * clearAllCounters.
     */
    public static void resetCounterPrefs() {
        SharedPreferencesDefault statisticsPref2 = SharedPreferencesDefault.getInstance();
        resetExtraCounters(statisticsPref2);
        statisticsPref2.putLong("top1Count", 0L);
        statisticsPref2.putLong("top2Count", 0L);
        statisticsPref2.putLong("top3Count", 0L);
        statisticsPref2.putLong("predictionShowCount", 0L);
        statisticsPref2.putLong("predictionSelectedCount", 0L);
        statisticsPref2.putLong("autoCorrectionShowCount", 0L);
        statisticsPref2.putLong("autoCorrectionSelectedCount", 0L);
        statisticsPref2.putLong("bsUsedInCandidateAreaCount", 0L);
        statisticsPref2.putLong("bsUsedTotalCount", 0L);
        statisticsPref2.putLong("calculateSelectedCount", 0L);
        statisticsPref2.putLong("calendarCalledCount", 0L);
        statisticsPref2.putLong("calendarEventAddCount", 0L);
        statisticsPref2.putLong("emojiSelectedCount", 0L);
        statisticsPref2.putLong("emojiBtnPressedCount", 0L);
        statisticsPref2.putLong("emojiUsedCount", 0L);
        statisticsPref2.putLong("stickerSelectedCount", 0L);
        statisticsPref2.putLong("emojisymbolSelectedCount", 0L);
        statisticsPref2.putLong("emojirecentlySelectedCount", 0L);
        statisticsPref2.putLong("emojiyanwenziSelectedCount", 0L);
        statisticsPref2.putLong("emojirecentlySelectedCount", 0L);
        statisticsPref2.putLong("emojismileysSelectedCount", 0L);
        statisticsPref2.putLong("emojisnatureSelectedCount", 0L);
        statisticsPref2.putLong("emojisfoodSelectedCount", 0L);
        statisticsPref2.putLong("emojisactivitySelectedCount", 0L);
        statisticsPref2.putLong("emojistravelSelectedCount", 0L);
        statisticsPref2.putLong("emojisobjectsSelectedCount", 0L);
        statisticsPref2.putLong("emojisymbolSelectedCount", 0L);
        statisticsPref2.putLong("emojiflagsSelectedCount", 0L);
        statisticsPref2.putLong("emojiyanwenziSelectedCount", 0L);
        statisticsPref2.putLong("emojigroupsimpleSelectedCount", 0L);
        statisticsPref2.putLong("stickerrecentlySelectedCount", 0L);
        statisticsPref2.putLong("stickerlocalSelectedCount", 0L);
        statisticsPref2.putLong("emojigroupsimpleSelectedCount", 0L);
        statisticsPref2.putLong("emojigroupcomplexSelectedCount", 0L);
        statisticsPref2.putLong("emojideleteCount", 0L);
        statisticsPref2.putLong("themePageCount", 0L);
        statisticsPref2.putLong("themeTabLocalCount", 0L);
        statisticsPref2.putLong("themeTabOnlineCount", 0L);
        statisticsPref2.putLong("themeDetailViewCount", 0L);
        statisticsPref2.putLong("themeDownCount", 0L);
        statisticsPref2.putLong("themeApkDetailViewCount", 0L);
        statisticsPref2.putLong("themeApkDownCount", 0L);
        statisticsPref2.putLong("themeEnabledCount", 0L);
        statisticsPref2.putLong("StationaryStory", 0L);
        statisticsPref2.putLong("BrazilianFoods", 0L);
        statisticsPref2.putLong("Banana", 0L);
        statisticsPref2.putLong("Bikers", 0L);
        statisticsPref2.putLong("Flacapibe", 0L);
        statisticsPref2.putLong("Indianlovers", 0L);
        statisticsPref2.putLong("EmotionalCristo", 0L);
        statisticsPref2.putLong("Giraffe", 0L);
        statisticsPref2.putLong("UncleMushroom", 0L);
        statisticsPref2.putLong("Uncleegg", 0L);
        statisticsPref2.putLong("MicoLeao", 0L);
        statisticsPref2.putLong("Matryoshka", 0L);
        statisticsPref2.putLong("AraraParrot", 0L);
        statisticsPref2.putLong("setupStep1", 0L);
        statisticsPref2.putLong("setupStep2", 0L);
        statisticsPref2.putLong("setupStep3", 0L);
        statisticsPref2.putLong("tapClickEmoji", 0L);
        statisticsPref2.putLong("tapClickSticker", 0L);
        statisticsPref2.putLong("tapClickGroup", 0L);
        statisticsPref2.putLong("stickAddClick", 0L);
        statisticsPref2.putLong("stickManageClick", 0L);
        statisticsPref2.putLong("stickOrderClick", 0L);
        statisticsPref2.putLong("keyboardLangEnter", 0L);
        statisticsPref2.putLong("keyboardSettingEnter", 0L);
        statisticsPref2.putLong("keyboardSignal", 0L);
        statisticsPref2.putLong("settingLanguageEnter", 0L);
        statisticsPref2.putLong("settingCustomize", 0L);
        statisticsPref2.putLong("settingSoundVibration", 0L);
        statisticsPref2.putLong("settingRatingReviews", 0L);
        statisticsPref2.putLong("settingFeedback", 0L);
        statisticsPref2.putLong("settingSticker", 0L);
        statisticsPref2.putLong("settingShare", 0L);
        statisticsPref2.putLong("settingAbout", 0L);
        statisticsPref2.putLong("aboutFacebook", 0L);
        statisticsPref2.putLong("aboutTwitter", 0L);
        statisticsPref2.putLong("aboutGoogle", 0L);
        statisticsPref2.putLong("aboutPrivatePolicy", 0L);
        statisticsPref2.putLong("aboutTermsofService", 0L);
        statisticsPref2.putLong("aboutImprovement", 0L);
        statisticsPref2.putLong("keyboardShow", 0L);
        statisticsPref2.putLong("preFirstSelect", 0L);
        statisticsPref2.putLong("preSecondSelect", 0L);
        statisticsPref2.putLong("preThirdSelect", 0L);
        statisticsPref2.putLong("emojiShow", 0L);
        statisticsPref2.putLong("emojiSelect", 0L);
        statisticsPref2.putLong("custom_skin_entry_b73", 0L);
        statisticsPref2.putLong("custom_skin_click_btn_b74", 0L);
        statisticsPref2.putLong("custom_skin_click_font_b75", 0L);
        statisticsPref2.putLong("custom_skin_save_click_b76 ", 0L);
        statisticsPref2.putLong("custom_skin_popup_query_b77", 0L);
        statisticsPref2.putLong("custom_skin_query_ok_b78", 0L);
        statisticsPref2.putLong("custom_skin_save_b79", 0L);
        statisticsPref2.putLong("custom_skin_query_cancel_b80", 0L);
        // Text stores go back to "" for the "="/";" list formats and to "[]" for JSON arrays, the
        // empty forms their readers expect.
        statisticsPref2.putString("StickMaps", "");
        statisticsPref2.putString("ThemeMaps", "");
        statisticsPref2.putString("EmojiMaps", "");
        statisticsPref2.putString("CandiEmojiMap", "");
        statisticsPref2.putString("CandiEmojiList", "");
        statisticsPref2.putString("ThemeLists", "");
        statisticsPref2.putString("adLists", "");
        statisticsPref2.putString("collectionMain", "");
        statisticsPref2.putString("collectionTheme", "");
        statisticsPref2.putString("gifLists", "");
        statisticsPref2.putString("readLists", "");
        statisticsPref2.putString("LangLists", "");
        statisticsPref2.putString("StickLists", "");
        statisticsPref2.putString("custom_skin_setting", "");
        statisticsPref2.putString("submit_times", "");
        statisticsPref2.putLong("key_press_sum", 0L);
        statisticsPref2.putLong("predict_all_selected", 0L);
        statisticsPref2.putLong("delete_char_sum", 0L);
        statisticsPref2.putLong("predict_first_selected", 0L);
        statisticsPref2.putLong("correct_show_sum", 0L);
        statisticsPref2.putLong("correct_select_sum", 0L);
        statisticsPref2.putLong("type_select_sum", 0L);
        statisticsPref2.putLong("predict_correct_sum", 0L);
        statisticsPref2.putLong("char_type_select_sum", 0L);
        statisticsPref2.putLong("char_all_select_sum", 0L);
        statisticsPref2.putLong("themeApkDetailViewCount", 0L);
        statisticsPref2.putLong("themeApkDownCount", 0L);
        statisticsPref2.putLong("predict_all_shown", 0L);
        statisticsPref2.putLong("keyboard_setting_open", 0L);
        statisticsPref2.putLong("keyboard_setting_close", 0L);
        statisticsPref2.putLong("keyboard_setting_theme", 0L);
        statisticsPref2.putLong("keyboard_setting_setting", 0L);
        statisticsPref2.putLong("keyboard_setting_feedback", 0L);
        statisticsPref2.putLong("keyboard_setting_night", 0L);
        statisticsPref2.putLong("keyboard_google_voice", 0L);
        statisticsPref2.putLong("setupStep4", 0L);
        statisticsPref2.putLong("space_select_words", 0L);
        statisticsPref2.putLong("rate_page_show", 0L);
        statisticsPref2.putLong("rate_page_cancel", 0L);
        statisticsPref2.putLong("rate_page_ok", 0L);
        statisticsPref2.putLong("submit_unsigned", 0L);
        statisticsPref2.putLong("submit_signed", 0L);
        statisticsPref2.putLong("submit_loading", 0L);
        statisticsPref2.putLong("theme_guide_open", 0L);
        statisticsPref2.putLong("theme_selected", 0L);
        statisticsPref2.putLong("theme_guide_more", 0L);
        statisticsPref2.putLong("theme_guide_ok", 0L);
        statisticsPref2.putLong("keyboard_setting_language", 0L);
        statisticsPref2.putLong("keyboard_setting_autoc", 0L);
        statisticsPref2.putLong("keyboard_space_change", 0L);
        statisticsPref2.putLong("theme_guide_selected", 0L);
        statisticsPref2.putLong("edit_custom_theme_count", 0L);
        statisticsPref2.putLong("theme_guide_custom", 0L);
        statisticsPref2.putLong("keyboard_setting_large", 0L);
        statisticsPref2.putLong("keyboard_setting_likeus", 0L);
        statisticsPref2.putString("themeFroms", "");
        statisticsPref2.putString("topPicks", "");
        statisticsPref2.putString("eventFroms", "");
        statisticsPref2.putString("themeCategories", "");
        statisticsPref2.putLong("newpage_local_click", 0L);
        statisticsPref2.putLong("newpage_drawer_open", 0L);
        statisticsPref2.putLong("newpage_slide_close", 0L);
        statisticsPref2.putLong("newpage_slide_show", 0L);
        statisticsPref2.putLong("theme_trending", 0L);
        statisticsPref2.putLong("theme_category", 0L);
        statisticsPref2.putLong("theme_feature", 0L);
        statisticsPref2.putLong("app_alive", 0L);
        statisticsPref2.putLong("keyboard_alive", 0L);
        statisticsPref2.putLong("short_sentence_show", 0L);
        statisticsPref2.putLong("short_sentence_select", 0L);
        statisticsPref2.putLong("theme_apk_need_permission", 0L);
        statisticsPref2.putLong("correction_enter", 0L);
        statisticsPref2.putLong("recommend_dict_down", 0L);
        statisticsPref2.putLong("normal_dict_down", 0L);
        statisticsPref2.putLong("banner_show_time", 0L);
        statisticsPref2.putLong("banner_click_time", 0L);
        statisticsPref2.putLong("banner_close_time", 0L);
        statisticsPref2.putLong("big_bang_enter", 0L);
        statisticsPref2.putLong("big_bang_copy", 0L);
        statisticsPref2.putLong("big_bang_delete", 0L);
        statisticsPref2.putLong("big_bang_done", 0L);
        statisticsPref2.putLong("big_bang_modify", 0L);
        statisticsPref2.putLong("hot_emoji_click", 0L);
        statisticsPref2.putLong("diy_emoji_count", 0L);
        statisticsPref2.putLong("diy_emoji_save_time", 0L);
        statisticsPref2.putLong("diy_emoji_enter", 0L);
        statisticsPref2.putLong("diy_emoji_select", 0L);
        statisticsPref2.putLong("diy_emoji_save_count", 0L);
        statisticsPref2.putLong("diy_emoji_add", 0L);
        statisticsPref2.putLong("diy_emoji_delete", 0L);
        statisticsPref2.putLong("diy_emoji_back", 0L);
        statisticsPref2.putLong("diy_emoji_save_success", 0L);
        statisticsPref2.putLong("detector_show_b162", 0L);
        statisticsPref2.putLong("detector_switch_b163", 0L);
        statisticsPref2.putLong("detector_no_b164", 0L);
        statisticsPref2.putLong("clipboard_enter_b180", 0L);
        statisticsPref2.putLong("clipboard_use_b181", 0L);
        statisticsPref2.putLong("slide_change_b182", 0L);
        statisticsPref2.putLong("custom_theme_share_show_b183", 0L);
        statisticsPref2.putLong("custom_theme_share_down_b184", 0L);
        statisticsPref2.putLong("custom_theme_share_report_b185", 0L);
        statisticsPref2.putLong("setup_alert_confirm_b186", 0L);
        statisticsPref2.putLong("emoji_maker_click_b188", 0L);
        statisticsPref2.putLong("diy_theme_clice_b189", 0L);
        statisticsPref2.putLong("news_fragment_enter_b190", 0L);
        statisticsPref2.putLong("news_fragment_top_b191", 0L);
        statisticsPref2.putLong("news_fragment_news_b192", 0L);
        statisticsPref2.putLong("gif_keyboard_enter_b193", 0L);
        statisticsPref2.putLong("gif_wifi_notify_show_b198", 0L);
        statisticsPref2.putLong("gif_wifi_notify_continue_b199", 0L);
        statisticsPref2.putLong("gif_wifi_notify_cancel_b200", 0L);
        statisticsPref2.putLong("notify_show_b206", 0L);
        statisticsPref2.putLong("notify_click_b207", 0L);
        statisticsPref2.putLong("ywz_tab_click_b202", 0L);
        statisticsPref2.putLong("keysound_keyboard_enter_b208", 0L);
        statisticsPref2.putLong("keysound_keyboard_more_b209", 0L);
        statisticsPref2.putLong("keysound_app_enter_b210", 0L);
        statisticsPref2.putLong("keysound_keyboard_switch_b211", 0L);
        statisticsPref2.putString("keysound_current_select_b218", "");
        statisticsPref2.putLong("keyfont_app_enter_b249", 0L);
        statisticsPref2.putString("keyfont_current_select_b250", "");
        statisticsPref2.putLong("fling_key_hint_show_b254", 0L);
        statisticsPref2.putLong("fling_key_hint_b255", 0L);
        statisticsPref2.putLong("drawer_click_b216", 0L);
        statisticsPref2.putLong("drawer_use_b217", 0L);
        statisticsPref2.putLong("emoji_maker_click_b219", 0L);
        statisticsPref2.putLong("emoji_maker_add_click_b220", 0L);
        statisticsPref2.putLong("emoji_maker_my_share_b221", 0L);
        statisticsPref2.putLong("emoji_maker_recommend_share_b222", 0L);
        statisticsPref2.putLong("setup_one_click_b223", 0L);
        statisticsPref2.putLong("setup_respect_click_b224", 0L);
        statisticsPref2.putLong("setup_two_click_b225", 0L);
        statisticsPref2.putLong("enter_ads_slash_b226", 0L);
        statisticsPref2.putLong("setup_page_show_b235", 0L);
        statisticsPref2.putLong("setup_alert_dialog_show_b236", 0L);
        statisticsPref2.putLong("setup_enabled_ime_show_b237", 0L);
        statisticsPref2.putLong("translate_press_b228", 0L);
        statisticsPref2.putLong("translate_back_b229", 0L);
        statisticsPref2.putLong("translate_request_b230", 0L);
        statisticsPref2.putLong("translate_char_b231", 0L);
        statisticsPref2.putLong("gp_hotwords_popup_count_b234", 0L);
        statisticsPref2.putLong("explorer_popup_words_count_b242", 0L);
        statisticsPref2.putLong("explorer_popup_click_count_b243", 0L);
        statisticsPref2.putLong("explorer_popup_count_b244", 0L);
        statisticsPref2.putLong("armoji_show_count_b256", 0L);
        statisticsPref2.putLong("armoji_send_count_b257", 0L);
        statisticsPref2.putLong("armoji_add_click_b264", 0L);
        statisticsPref2.putLong("armoji_add_success_b265", 0L);
        statisticsPref2.putLong("armoji_record_click_b266", 0L);
        statisticsPref2.putLong("armoji_send_click_b267", 0L);
        statisticsPref2.putLong("armoji_delete_click_b268", 0L);
        statisticsPref2.putLong("armoji_save_click_b269", 0L);
        statisticsPref2.putLong("armoji_replay_click_b270", 0L);
        statisticsPref2.putLong("symbol_press_b279", 0L);
        statisticsPref2.putLong("symbol_emoji_b280", 0L);
        statisticsPref2.putLong("symbol_number_b281", 0L);
        statisticsPref2.putLong("login_button_click_b287", 0L);
        statisticsPref2.putLong("login_facebook_click_b288", 0L);
        statisticsPref2.putLong("login_google_click_b289", 0L);
        statisticsPref2.putLong("login_not_now_click_b290", 0L);
        statisticsPref2.putLong("logout_button_click_b291", 0L);
        statisticsPref2.putLong("login_google_time_b285", 0L);
        statisticsPref2.putLong("login_facebook_time_b283", 0L);
        statisticsPref2.putLong("logout_google_time_b286", 0L);
        statisticsPref2.putLong("logout_facebook_time_b284", 0L);
        statisticsPref2.putLong("shift_key_press_b294", 0L);
        statisticsPref2.putLong("word_select_as_shift_locked_b295", 0L);
        statisticsPref2.putLong("top_picks_show_b214", 0L);
        statisticsPref2.putLong("top_picks_click_b213", 0L);
        statisticsPref2.putString("feature_list_b201", "");
        statisticsPref2.putLong("predict_call_b166", 0L);
        statisticsPref2.putLong("predict_select_char_b167", 0L);
        statisticsPref2.putLong("back_press_b168", 0L);
        statisticsPref2.putLong("composing_back_b169", 0L);
        statisticsPref2.putLong("select_back_b170", 0L);
        statisticsPref2.putLong("correct_first_show_b171", 0L);
        statisticsPref2.putLong("correct_first_select_b172", 0L);
        statisticsPref2.putLong("back_before_select_b173", 0L);
        statisticsPref2.putLong("correct_show_right_b174", 0L);
        statisticsPref2.putLong("correct_show_select_b175", 0L);
        statisticsPref2.putLong("correct_first_right_b176", 0L);
        statisticsPref2.putLong("correct_back_b177", 0L);
        statisticsPref2.putLong("new_word_b178", 0L);
        statisticsPref2.putString("gifDown", "");
        statisticsPref2.putString("adsGetting", "");
        statisticsPref2.putString("emojiClick", "");
        statisticsPref2.putString("ywzmaps", "");
        statisticsPref2.putString("dictCores", "");
        statisticsPref2.putString("push_events_b241", "[]");
        statisticsPref2.putString("skin_category_events", "");
        statisticsPref2.putString("theme_page_type_b227", "");
        statisticsPref2.putString("desktop_wallpaper_editor_b238", "[]");
        statisticsPref2.putString("desktop_wallpaper_dialog_b246", "[]");
        statisticsPref2.putString("pref_update_info_b261", "[]");
        statisticsPref2.putString("ads_loader_result_272", "[]");
        statisticsPref2.putString("ads_loader_action_273", "[]");
        statisticsPref2.putString("search_network_297", "[]");
        statisticsPref2.putString("search_usage_298", "[]");
        statisticsPref2.putLong("keyfont_keyboard_enter_b299", 0L);
        statisticsPref2.putLong("enter_skin_detail_activity_275", 0L);
        statisticsPref2.putString("explorer_popups", "[]");
        statisticsPref2.putString("fanlingxi_entry", "[]");
        statisticsPref2.putString("fanlingxi_search", "[]");
        statisticsPref2.putString("slide_guide_switcher", "[]");
        statisticsPref2.putString("slide_guide_state", "[]");
        statisticsPref2.putString("slide_guide_action", "[]");
        statisticsPref2.putString("emoji_search_report", "[]");
        statisticsPref2.putString("fanlingxi_card_action", "[]");
        statisticsPref2.putString("fanlingxi_request_action", "[]");
        statisticsPref2.putString("network_speed_testing_b282", "[]");
        statisticsPref2.putString("smart_reply_usage_b315", "[]");
        statisticsPref2.putString("smart_reply_input_b314", "[]");
        // The LSTM switch returns to "unknown", its default.
        statisticsPref2.putString("lstm_disable_b278", "unknown");
        statisticsPref2.putString("lstm_request_count_b276", "[]");
        statisticsPref2.putString("lstm_downloaded_success_b277", "[]");
        statisticsPref2.putString("lstm_invalid_response_data_b293", "");
        statisticsPref2.putString("lstm_performance_data_b296", "");
        statisticsPref2.putString("fragment_left_time_300", "[]");
        statisticsPref2.putString("purchase_pingback_308", "[]");
        statisticsPref2.putString("gp_hotworsd_static_232", "[]");
        statisticsPref2.putString("sliding_gesture_report_b317", "");
        statisticsPref2.putString("big_clipboard_static_325", "[]");
        statisticsPref2.putString("language_layout_select_static_326", "[]");
        // VoiceModel clears its own stored keys.
        VoiceModel.getInstance().clearShare(statisticsPref2);
    }

    /**
     * Returns the length, then ";", then each UTF-16 unit in hex joined by commas: "ab" gives
     * "2;0x61,0x62".
     */
    private static String toHexCodes(String s) {
        int count = s.length();
        String result = "";
        for (int i = 0; i < s.length(); ++i) {
            if (result.length() == 0) {
                result = result + count + ";" + "0x" + Integer.toHexString(s.charAt(i) & (0x0000FFFF));
            } else {
                result = result + ",0x" + Integer.toHexString(s.charAt(i) & (0x0000FFFF));

            }
        }
        return result;
    }

    // Returns the entry for id from the map currently in use, creating it if absent.
    static StaticInfo getStaticInfo(String id) {
        // Always takes this branch, since useFirstStaticInfos returns true; a new entry starts at
        // zero with its id set.
        if (useFirstStaticInfos()) {
            StaticInfo info = staticInfos.get(id);
            if (info == null) {
                info = new StaticInfo();
                info.id = id;
                staticInfos.put(id, info);
            }
            return info;
        }
        StaticInfo info = pendingStaticInfos.get(id);
        if (info == null) {
            info = new StaticInfo();
            info.id = id;
            pendingStaticInfos.put(id, info);
        }
        return info;
    }

    // Finds or adds the model for adId and adSlot, then counts the action; action 8 averages the duration.
    static void updateAdModel(ArrayList<AdModel> list, String adId, String adSlot, int action, int duration) {
        // Rows are found by adId and adSlot, the last match winning, and null ids are stored as
        // "". The list must not be null, since a null or empty list goes to the add branch.
        // Actions: 0 show, 1 click, 2 close, 3 load, 5 fail; 8 averages duration into adFlag, so 4
        // and 6 give 5, 4 and 0 keep 4, and 0 and 7 give 7.
        AdModel model = new AdModel();
        boolean found;
        if (list != null && list.size() > 0) {
            found = false;
            for (AdModel existing : list) {
                if (existing.adId.equals(adId) && existing.adSlot.equals(adSlot)) {
                    found = true;
                    model = existing;
                }
            }
        } else {
            model.adId = adId == null ? "" : adId;
            model.adSlot = adSlot == null ? "" : adSlot;
            list.add(model);
            found = true;
        }
        if (!found) {
            model.adId = adId == null ? "" : adId;
            model.adSlot = adSlot == null ? "" : adSlot;
            list.add(model);
        }
        switch (action) {
            case 0:
                model.adShowCount++;
                break;
            case 1:
                model.adClickCount++;
                break;
            case 2:
                model.adCloseCount++;
                break;
            case 3:
                model.adLoadCount++;
                break;
            case 5:
                model.adFailCount++;
                break;
            case 8: {
                int previous = model.adFlag;
                if (previous > 0 && duration > 0) {
                    duration = (previous + duration) / 2;
                } else if (previous > 0) {
                    duration = previous;
                }
                model.adFlag = duration;
                break;
            }
            default:
                break;
        }
        if (SLog.isEnabled()) {
            for (AdModel item : new ArrayList<>(list)) {
                SLog.log(LOG_TAG,
                        " adModels " + item.adId + " " + item.adSlot + " " + item.adShowCount + " " + item.adClickCount
                        + " " + item.adCloseCount + " " + item.adLoadCount + " " + item.adFailCount + " "
                        + item.adFlag);
            }
        }
    }

    /**
     * Clears memory first, then the store.
     */
    public static void resetAll() {
        clearAllCounters();
        resetCounterPrefs();
    }

    /**
     * Status history per module; only count, event and type go into the stored JSON, while records
     * stay in memory.
     */
    static class UpdateInfo {
        String type = null;
        String event = null;
        int count = 0;
        /** (status, time) of each status change, kept in memory only */
        ArrayList<Pair<String, Long>> records = new ArrayList<>();

        /**
         * Writes count, event and type into one object.
         */
        private JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("count", count);
                jsonObject.put("event", event);
                jsonObject.put("type", type);
                return jsonObject;
            } catch (Throwable ignored) {
                return null;
            }
        }

        /**
         * Null in gives null out; a read failure also gives null, which merge skips.
         */
        @Nullable
        private static UpdateInfo fromJson(@Nullable JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            UpdateInfo updateInfo = new UpdateInfo();
            try {
                updateInfo.count = jsonObject.getIntValue("count");
                updateInfo.event = jsonObject.getString("event");
                updateInfo.type = jsonObject.getString("type");
                return updateInfo;
            } catch (Throwable ignored) {
                return null;
            }
        }

        /**
         * Starts count at 1, unlike the no-argument constructor.
         */
        public UpdateInfo(String event, String type) {
            this.type = type;
            this.event = event;
            count = 1;
        }

        public UpdateInfo() {}

        // Adds the entries stored in array to list and returns list as JSON; with an empty list, array is returned.
        static JSONArray merge(ArrayList<UpdateInfo> list, JSONArray array) {
            // A stored entry is added to list only when no in-memory entry has the same event and
            // type, compared ignoring case; then the whole list is written as a new JSON array. An
            // empty list returns the stored array unchanged, which may be null.
            if (list != null && list.size() > 0) {
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        UpdateInfo info = fromJson((JSONObject) array.get(i));
                        if (info != null) {
                            boolean found = false;
                            for (UpdateInfo existing : list) {
                                if (existing.event.equalsIgnoreCase(info.event)
                                        && existing.type.equalsIgnoreCase(info.type)) {
                                    existing.type = existing.type + "1";
                                    found = true;
                                }
                            }
                            if (!found) {
                                list.add(info);
                            }
                        }
                    }
                }
                JSONArray result = new JSONArray();
                for (UpdateInfo info : list) {
                    if (info != null) {
                        result.add(info.toJson());
                    }
                }
                return result;
            }
            return array;
        }
    }

    /**
     * Wallpaper counters per id, stored as JSON objects with lowercase keys.
     */
    private static class StaticInfo {
        String id = null;
        int show = 0;
        int downloadFailed = 0;
        int cancel = 0;
        int success = 0;
        int set = 0;

        private StaticInfo() {}

        /**
         * Uses the key "downloadfailed" for downloadFailed; fromJson reads the same key.
         */
        private JSONObject toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", id);
                jsonObject.put("show", show);
                jsonObject.put("downloadfailed", downloadFailed);
                jsonObject.put("cancel", cancel);
                jsonObject.put("success", success);
                jsonObject.put("set", set);
                return jsonObject;
            } catch (Throwable ignored) {
            }

            return null;


        }

        @Nullable
        private static StaticInfo fromJson(@Nullable JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            StaticInfo staticInfo = new StaticInfo();
            try {

                staticInfo.id = jsonObject.getString("id");
                // Objects without an id are dropped.
                if (TextUtils.isEmpty(staticInfo.id)) {
                    return null;
                }

                staticInfo.show = jsonObject.getIntValue("show");
                staticInfo.downloadFailed = jsonObject.getIntValue("downloadfailed");
                staticInfo.cancel = jsonObject.getIntValue("cancel");
                staticInfo.success = jsonObject.getIntValue("success");
                staticInfo.set = jsonObject.getIntValue("set");
            } catch (Throwable ignored) {
                return null;
            }
            return staticInfo;
        }

        // Adds the counts stored in array into map and returns map as JSON; with an empty map, array is returned.
        static JSONArray merge(Map<String, StaticInfo> map, JSONArray array) {
            // Stored counts are added into the map entry with the same id, and stored-only ids are
            // added; show 2 in memory and 3 stored give 5. An empty map returns the stored array
            // unchanged.
            if (map != null && map.size() > 0) {
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        StaticInfo info = fromJson((JSONObject) array.get(i));
                        if (info != null) {
                            if (map.containsKey(info.id)) {
                                StaticInfo existing = map.get(info.id);
                                if (existing == null) {
                                    map.put(info.id, info);
                                } else {
                                    existing.set += info.set;
                                    existing.show += info.show;
                                    existing.downloadFailed += info.downloadFailed;
                                    existing.cancel += info.cancel;
                                    existing.success += info.success;
                                }
                            } else {
                                map.put(info.id, info);
                            }
                        }
                    }
                }
                JSONArray result = new JSONArray();
                for (StaticInfo info : map.values()) {
                    if (info != null) {
                        result.add(info.toJson());
                    }
                }
                return result;
            }
            return array;
        }
    }
    public static long emojiOtherSelectedCount;

    /**
     * Zeroes every counter, restores featureList to "x0", empties every list, map and template and
     * resets the LSTM fields, leaving the store alone.
     */
    private static void clearAllCounters() {


        adsCountN = 0;
        adsCountO = 0;
        adsCountP = 0;
        adsCountQ = 0;
        adsCountR = 0;
        adsCountS = 0;
        adsCountT = 0;
        adsCountU = 0;
        adsCountV = 0;
        installTime = 0;
        pingbackIntervalMillis = 0;
        adsCountY = 0;
        adsCountZ = 0;
        emojiBtnPressedCount = 0;
        emojiUsedCount = 0;
        stickerSelectedCount = 0;
        emojiSymbolSelectedCount = 0;
        emojiRecentlySelectedCount = 0;
        emojiYanwenziSelectedCount = 0;
        emojiRecentlySelectedCount = 0;
        emojiSmileysSelectedCount = 0;
        emojiNatureSelectedCount = 0;
        emojiFoodSelectedCount = 0;
        emojiActivitySelectedCount = 0;
        emojiTravelSelectedCount = 0;
        emojiObjectsSelectedCount = 0;
        emojiSymbolSelectedCount = 0;
        emojiFlagsSelectedCount = 0;
        emojiYanwenziSelectedCount = 0;
        emojiGroupSimpleSelectedCount = 0;
        stickerRecentlySelectedCount = 0;
        stickerLocalSelectedCount = 0;
        emojiGroupSimpleSelectedCount = 0;
        emojiGroupComplexSelectedCount = 0;
        emojiOtherSelectedCount = 0;
        themePageCount = 0;
        themeTabLocalCount = 0;
        themeTabOnlineCount = 0;
        themeDetailViewCount = 0;
        themeDownCount = 0;
        themeApkDetailViewCount = 0;
        themeApkDownCount = 0;
        themeEnabledCount = 0;
        adsCountA = 0;
        adsCountB = 0;
        adsCountC = 0;
        adsCountD = 0;
        adsCountE = 0;
        adsCountF = 0;
        adsCountG = 0;
        adsCountH = 0;
        adsCountI = 0;
        adsCountJ = 0;
        adsCountK = 0;
        adsCountL = 0;
        adsCountM = 0;
        setupStep1 = 0;
        setupStep2 = 0;
        setupStep3 = 0;
        tapClickEmoji = 0;
        tapClickSticker = 0;
        tapClickGroup = 0;
        stickAddClick = 0;
        stickManageClick = 0;
        stickOrderClick = 0;
        keyboardLangEnter = 0;
        keyboardSettingEnter = 0;
        keyboardSignal = 0;
        settingLanguageEnter = 0;
        settingCustomize = 0;
        settingSoundVibration = 0;
        settingRatingReviews = 0;
        settingFeedback = 0;
        settingSticker = 0;
        settingShare = 0;
        settingAbout = 0;
        aboutFacebook = 0;
        aboutTwitter = 0;
        aboutGoogle = 0;
        aboutPrivatePolicy = 0;
        aboutTermsOfService = 0;
        aboutImprovement = 0;
        keyboardShow = 0;
        preFirstSelect = 0;
        preSecondSelect = 0;
        preThirdSelect = 0;
        customSkinEntry = 0;
        customSkinClickBtn = 0;
        customSkinClickFont = 0;
        customSkinSaveClick = 0;
        customSkinPopupQuery = 0;
        customSkinQueryOk = 0;
        customSkinQueryCancel = 0;
        emojiShow = 0;
        emojiSelect = 0;
        keyPressSum = 0;
        predictAllSelected = 0;
        deleteCharSum = 0;
        predictFirstSelected = 0;
        correctShowSum = 0;
        correctSelectSum = 0;
        typeSelectSum = 0;
        predictCorrectSum = 0;
        charTypeSelectSum = 0;
        charAllSelectSum = 0;
        themeApkDetailViewCount = 0;
        themeApkDownCount = 0;
        predictAllShown = 0;
        keyboardSettingOpen = 0;
        keyboardSettingClose = 0;
        keyboardSettingTheme = 0;
        keyboardSettingSetting = 0;
        keyboardSettingFeedback = 0;
        keyboardSettingNight = 0;
        keyboardGoogleVoice = 0;
        setupStep4 = 0;
        spaceSelectWords = 0;
        ratePageShow = 0;
        ratePageCancel = 0;
        ratePageOk = 0;
        submitUnsigned = 0;
        submitSigned = 0;
        submitLoading = 0;
        themeGuideOpen = 0;
        themeSelected = 0;
        themeGuideMore = 0;
        themeGuideOk = 0;
        keyboardSettingLanguage = 0;
        keyboardSettingAutoCorrect = 0;
        keyboardSpaceChange = 0;
        themeGuideSelected = 0;
        editCustomThemeCount = 0;
        themeGuideCustom = 0;
        keyboardSettingLarge = 0;
        keyboardSettingLikeUs = 0;
        keyboardSettingSound = 0;
        newpageLocalClick = 0;
        newpageDrawerOpen = 0;
        newpageSlideClose = 0;
        newpageSlideShow = 0;
        themeTrending = 0;
        themeCategory = 0;
        themeFeature = 0;
        appAlive = 0;
        keyboardAlive = 0;
        shortSentenceShow = 0;
        shortSentenceSelect = 0;
        themeApkNeedPermission = 0;
        correctionEnter = 0;
        recommendDictDown = 0;
        normalDictDown = 0;
        bannerShowTime = 0;
        bannerClickTime = 0;
        bannerCloseTime = 0;
        bigBangEnter = 0;
        bigBangCopy = 0;
        bigBangDelete = 0;
        bigBangDone = 0;
        bigBangModify = 0;
        hotEmojiClick = 0;
        diyEmojiCount = 0;
        diyEmojiSaveTime = 0;
        diyEmojiEnter = 0;
        diyEmojiSelect = 0;
        diyEmojiSaveCount = 0;
        diyEmojiAdd = 0;
        diyEmojiDelete = 0;
        diyEmojiBack = 0;
        diyEmojiSaveSuccess = 0;
        detectorShow = 0;
        detectorSwitch = 0;
        detectorNo = 0;
        clipboardEnter = 0;
        clipboardUse = 0;
        slideChange = 0;
        customThemeShareShow = 0;
        customThemeShareDown = 0;
        customThemeShareReport = 0;
        setupAlertConfirm = 0;
        emojiMakerClick = 0;
        diyThemeClick = 0;
        newsFragmentEnter = 0;
        newsFragmentTop = 0;
        newsFragmentNews = 0;
        gifKeyboardEnter = 0;
        gifWifiNotifyShow = 0;
        gifWifiNotifyContinue = 0;
        gifWifiNotifyCancel = 0;
        ywzTabClick = 0;
        notifyShow = 0;
        notifyClick = 0;
        keysoundKeyboardEnter = 0;
        keysoundKeyboardMore = 0;
        keysoundKeyboardSwitch = 0;
        keysoundAppEnter = 0;
        keyfontAppEnter = 0;
        flingKeyHintShow = 0;
        flingKeyHint = 0;
        topPicksClick = 0;
        topPicksShow = 0;
        drawerClick = 0;
        drawerUse = 0;
        emojiMakerEditClick = 0;
        emojiMakerAddClick = 0;
        emojiMakerMyShare = 0;
        emojiMakerRecommendShare = 0;
        setupOneClick = 0;
        setupRespectClick = 0;
        setupTwoClick = 0;
        setupPageShow = 0;
        setupAlertDialogShow = 0;
        setupEnabledImeShow = 0;
        enterAdsSlash = 0;
        translatePress = 0;
        translateBack = 0;
        translateRequest = 0;
        translateChar = 0;
        gpHotwordsPopupCount = 0;
        explorerPopupWordsCount = 0;
        explorerPopupClickCount = 0;
        explorerPopupCount = 0;
        armojiShowCount = 0;
        armojiSendCount = 0;
        armojiAddClick = 0;
        armojiAddSuccess = 0;
        armojiRecordClick = 0;
        armojiSendClick = 0;
        armojiDeleteClick = 0;
        armojiSaveClick = 0;
        armojiReplayClick = 0;
        symbolPress = 0;
        symbolEmoji = 0;
        symbolNumber = 0;
        loginButtonClick = 0;
        loginFacebookClick = 0;
        loginGoogleClick = 0;
        loginNotNowClick = 0;
        logoutButtonClick = 0;
        loginGoogleTime = 0;
        loginFacebookTime = 0;
        logoutGoogleTime = 0;
        logoutFacebookTime = 0;
        shiftKeyPress = 0;
        wordSelectAsShiftLocked = 0;
        // featureList goes back to its start value rather than to an empty string.
        featureList = "x0";
        predictCall = 0;
        predictSelectChar = 0;
        backPress = 0;
        composingBack = 0;
        selectBack = 0;
        correctFirstShow = 0;
        correctFirstSelect = 0;
        backBeforeSelect = 0;
        correctShowRight = 0;
        correctShowSelect = 0;
        correctFirstRight = 0;
        correctBack = 0;
        newWord = 0;
        gifDownCount = 0;
        gifDownSecondValue = 0;
        gifDownThirdValue = 0;
        themePageType = "";
        enterSkinDetailActivity = 0;
        keyfontKeyboardEnter = 0;
        // Lists, maps and templates are emptied in place, so references captured by tasks already
        // posted stay the same objects and see the empty state.
        dictCores.clear();
        stickerCounts.clear();
        themeSelectCounts.clear();
        emojiSelectCounts.clear();
        candiEmojiSelectCounts.clear();
        candiEmojiList.clear();
        skinCountThemes.clear();
        langCountModels.clear();
        explorerPingBackModels.clear();
        fanlingxiEntryTemplate.clear();
        fanlingxiSearchTemplate.clear();
        slideGuideSwitcherPingback.clear();
        emojiSearchPingback.clear();
        slideGuideDailyStatePingback.clear();
        slideGuideActionPingback.clear();
        fanlingxiCardActionTemplate.clear();
        fanlingxiRequestActionTemplate.clear();
        adsLoaderResultPingback.clear();
        adsLoaderActionPingback.clear();
        searchNetWorkPingback.clear();
        searchUsagePingback.clear();
        // The shared search model is cleared as well, and since its template is now empty,
        // addSearchData queues it again on its next call.
        searchUsageModel.clear();
        fragmentLeftTimePingback.clear();
        purchasePingback.clear();
        gpHotWordsPingback.clear();
        bigClipboardPingback.clear();
        languageLayoutSelectPingback.clear();
        speedTestPingback.clear();
        smartReplyUsagePingback.clear();
        smartReplyInputPingback.clear();
        SlideGesturePingBacker.reset();
        stickModels.clear();
        customSkinSettings.clear();
        timeRecords.clear();
        themeFromCounts.clear();
        themeFromCountsAlt.clear();
        topPicksClickCounts.clear();
        pendingStatics.clear();
        keyCounts.clear();
        adModels.clear();
        reAdModels.clear();
        gifModels.clear();
        emojiMakerCounts.clear();
        emojiMakerShareCounts.clear();
        fanlingxiCounts.clear();
        emojiModels.clear();
        speedCounts.clear();
        pushEvents.clear();
        categoryThemes.clear();
        VoiceModel.getInstance().clearLocal();
        lstmCorrectionLog.clear();
        lstmPingbackModel.clear();
        // All three LSTM fields return to null, so an unsaved switch state is written as
        // "unknown".
        lstmEnabled = null;
        lstmInvalidType = null;
        lstmPerformanceData = null;
    }

    // ---- counters and helpers the saving code reads that no piece declared ----
    public static long top1Count, top2Count, top3Count;
    public static long predictionShowCount, predictionSelectedCount;
    public static long autoCorrectionShowCount, autoCorrectionSelectedCount;
    public static long bsUsedInCandidateAreaCount, bsUsedTotalCount;
    public static long calculateSelectedCount, calendarCalledCount, calendarEventAddCount;
    public static long emojiSelectedCount;
    /**
     * Dictionary-format list saved under "adsGetting" by saveDictCores.
     */
    private static ArrayList<DictCore> adsGettingCounts = new ArrayList<>();
    private static Map<String, Integer> collectionThemeCounts = new HashMap<>();
    private static HashMap<String, Integer> eventFromCounts = new HashMap<>();
    private static Map<String, String> themeCategoryCounts = new HashMap<>();
    /**
     * Drained into the two desktop wallpaper keys by drainStaticInfo on each save.
     */
    private static final Map<String, StaticInfo> desktopWallpaperDialogInfos = new HashMap<>();
    private static final Map<String, StaticInfo> desktopWallpaperEditorInfos = new HashMap<>();
    private static LSTMPingbackModel lstmDownloadedSuccess = new LSTMPingbackModel();
    private static LSTMPingbackModel lstmRequestCounts = new LSTMPingbackModel();
    private static final HashMap<String, Integer> emojiMakerCounts = new HashMap<>();
    private static final HashMap<String, Integer> emojiMakerShareCounts = new HashMap<>();
    private static final HashMap<String, Integer> fanlingxiCounts = new HashMap<>();
    private static final HashMap<String, Integer> speedCounts = new HashMap<>();

    /** New wallpaper counts go to staticInfos until they are saved; pendingStaticInfos is the spare map. */
    private static boolean useFirstStaticInfos() {
        // Because this returns true, getStaticInfo never fills pendingStaticInfos.
        return true;
    }

    /** Map counters are merged into the stored map under the key. */
    private static void addToPref(SharedPreferencesDefault sharedPrefs, String key, Map<String, Integer> plusCounts) {
        // Overload for maps, so map counters use the same call name as longs.
        mergeIntMaps(sharedPrefs, key, plusCounts);
    }

    /**
     * Both helpers add on the caller's thread; saveStatistics merges them into
     * "lstm_downloaded_success_b277" and "lstm_request_count_b276".
     */
    public static void addLstmDownloadSuccess(String object) {
        lstmDownloadedSuccess.add(object);
    }

    public static void addLstmRequestCount(String object) {
        lstmRequestCounts.add(object);
    }

    /** Counts one ad event (type as in recordReAdEvent: 0 show, 1 click, 3 close, 5 load, 6 fail) or a duration (extra seconds). */
    private static void appendAdsCount(ArrayList<AdModel> models, String adSource, String placeId, int type, int extra) {
        // The last row matching adSource and placeId is used, or a new one is added with nulls
        // stored as "". A type-0 call with a positive extra adds the seconds to adFlag and counts
        // no show: adFlag 5 plus extra 3 gives 8. Type 2 and unknown types change nothing.
        AdModel model = null;
        for (AdModel m : models) {
            if (m.adId.equals(adSource) && m.adSlot.equals(placeId)) {
                model = m;
            }
        }
        if (model == null) {
            model = new AdModel();
            model.adId = adSource == null ? "" : adSource;
            model.adSlot = placeId == null ? "" : placeId;
            models.add(model);
        }
        if (type == 0 && extra > 0) {
            model.adFlag += extra;
            return;
        }
        switch (type) {
            case 0: model.adShowCount++; break;
            case 1: model.adClickCount++; break;
            case 3: model.adCloseCount++; break;
            case 5: model.adLoadCount++; break;
            case 6: model.adFailCount++; break;
            default: break;
        }
    }

    /** {"key":..,"type":..,"value":..,"source":..} */
    static String buildValueJsonWithSource(String type, String key, int value, int source) {
        // Key order in the text follows the JSONObject; ("sticker", "cat", 5, 0) gives key cat,
        // type sticker, value 5, source 0.
        JSONObject o = new JSONObject();
        o.put("key", key);
        o.put("type", type);
        o.put("value", value);
        o.put("source", source);
        return o.toJSONString();
    }

    /** Query parts kept under the "extra_" keys of the store, each as &name=value. */
    private static String buildExtraQueryParams(SharedPreferencesDefault spd) {
        // &bext always comes first; the other keys are added only when their stored text is
        // non-empty, as "&key=encoded value".
        StringBuilder sb = new StringBuilder();
        sb.append("&bext=").append(Uri.encode(extraCountersJson(spd)));
        String[] keys = {"topPicks", "eventFroms", "themeCategories", "collectionTheme", "adsGetting", "extra_events"};
        for (String key : keys) {
            String value = spd.getString(key, "");
            if (!TextUtils.isEmpty(value)) {
                sb.append('&').append(key).append('=').append(Uri.encode(value));
            }
        }
        return sb.toString();
    }

    /** "U+1F600 U+FE0F" style code point list of the text. */
    static String toUnicode(String text) {
        // Walks by code point, so a surrogate pair counts once and advances two chars; "Ab" gives
        // "U+41 U+62" and null gives "".
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (sb.length() > 0) sb.append(' ');
            sb.append("U+").append(Integer.toHexString(cp).toUpperCase());
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** Saves the in-memory counters and local data (the language and layout JSON is rebuilt by its observers). */
    public static void saveLocalData(Context context) {
        // Only calls saveStatistics.
        saveStatistics(context);
    }

    // ---- usage counters read by the keyboard and settings screens; saved and reset together ----
    public static long abbreviationClickCount, abbreviationShowCount, aboutClickCount, autoCorrectClickCount;
    public static long backspaceCount, bannerShowCount, bigbangCreateCount, billingClickCount;
    public static long calculateCommitCount, calculateSelectCount, calculatorCommitCount, calendarAddEventCount;
    public static long candidateSelectedCount, categoryClickCount, categoryEntryCount, clipboardClickCount;
    public static long clipboardCommitCount, cursorMoveCount, customSkinClickCount, customSkinDialogCancelCount;
    public static long customSkinDialogConfirmCount, customSkinExportCount, customSkinUploadCount, customSkinUploadTime;
    public static long customizeClickCount, detectorShowCount, dotKeyPress, earnTransClickCount;
    public static long emojiCategory0Count, emojiCategory1Count, emojiCategory2Count, emojiCategory3Count;
    public static long emojiCategory4Count, emojiCategory5Count, emojiCategory6Count, emojiCategory7Count;
    public static long emojiCategory8Count, emojiClickCount, emojiCommitCount, emojiDiyAddCount;
    public static long emojiDiyCount, emojiDiyEnterCount, emojiTabClickCount, facebookClickCount;
    public static long feedbackClickCount, finishComposingCount, flaggedDictInstallCount, gifKeyboardEnterCount;
    public static long googleLoginCount, inputActionCount, inputViewStartCount, languageClickCount;
    public static long loginClickCount, logoutClickCount, messageBoxClickCount, mostTrendingEntryCount;
    public static long newRecentEmojiCount, newReleasesEntryCount, otherDictInstallCount, premiumButtonClickCount;
    public static long premiumMenuClickCount, puzzleCommitCount, puzzleInputCount, rateClickCount;
    public static long recentEmojiClickCount, recentStickerSendCount, resizeClickCount, settingPanelShowCount;
    public static long settingsClickCount, settingsFromKeyboardCount, shareClickCount, skinListClickCount;
    public static long stickAddClickCount, stickerDragCount, stickerSendCount, stickerTabClickCount;
    public static long tapClickGroupCount, themeFeatureMore, themeTrendingMore, topCandidateSelectedCount;
    public static long touchNotificationClickedCount, touchNotificationShownCount, wizardDirectSwitchClickCount, wizardSettingsClickCount;
    public static long wizardSwitchClickCount, yanwenziCommitCount, ywzInputCount, ywzTabClickCount;
    public static long newWordCount;
    /**
     * Each name must match a public static long field of this class exactly: saveExtraCounters
     * finds the field with getField and skips the name when there is none. The same names are the
     * store keys read by extraCountersJson and reset by resetExtraCounters.
     */
    static final String[] EXTRA_COUNTERS = {
            "abbreviationClickCount", "abbreviationShowCount", "aboutClickCount", "autoCorrectClickCount",
            "backspaceCount", "bannerShowCount", "bigbangCreateCount", "billingClickCount",
            "calculateCommitCount", "calculateSelectCount", "calculatorCommitCount", "calendarAddEventCount",
            "candidateSelectedCount", "categoryClickCount", "categoryEntryCount", "clipboardClickCount",
            "clipboardCommitCount", "cursorMoveCount", "customSkinClickCount", "customSkinDialogCancelCount",
            "customSkinDialogConfirmCount", "customSkinExportCount", "customSkinUploadCount", "customSkinUploadTime",
            "customizeClickCount", "detectorShowCount", "dotKeyPress", "earnTransClickCount",
            "emojiCategory0Count", "emojiCategory1Count", "emojiCategory2Count", "emojiCategory3Count",
            "emojiCategory4Count", "emojiCategory5Count", "emojiCategory6Count", "emojiCategory7Count",
            "emojiCategory8Count", "emojiClickCount", "emojiCommitCount", "emojiDiyAddCount",
            "emojiDiyCount", "emojiDiyEnterCount", "emojiTabClickCount", "facebookClickCount",
            "feedbackClickCount", "finishComposingCount", "flaggedDictInstallCount", "gifKeyboardEnterCount",
            "googleLoginCount", "inputActionCount", "inputViewStartCount", "languageClickCount",
            "loginClickCount", "logoutClickCount", "messageBoxClickCount", "mostTrendingEntryCount",
            "newRecentEmojiCount", "newReleasesEntryCount", "otherDictInstallCount", "premiumButtonClickCount",
            "premiumMenuClickCount", "puzzleCommitCount", "puzzleInputCount", "rateClickCount",
            "recentEmojiClickCount", "recentStickerSendCount", "resizeClickCount", "settingPanelShowCount",
            "settingsClickCount", "settingsFromKeyboardCount", "shareClickCount", "skinListClickCount",
            "stickAddClickCount", "stickerDragCount", "stickerSendCount", "stickerTabClickCount",
            "tapClickGroupCount", "themeFeatureMore", "themeTrendingMore", "topCandidateSelectedCount",
            "touchNotificationClickedCount", "touchNotificationShownCount", "wizardDirectSwitchClickCount", "wizardSettingsClickCount",
            "wizardSwitchClickCount", "yanwenziCommitCount", "ywzInputCount", "ywzTabClickCount",
            "newWordCount",
    };
    public static String keyboardLayoutName = "";
    public static String skinHomePingData = "";
    /** Named events without a counter of their own, counted by name. */
    private static final HashMap<String, Integer> extraEvents = new HashMap<>();

    /** Counts one named event on the PINGBACK thread. */
    public static void countEvent(final String key, final int n) {
        // Adds n to the count for key on the PINGBACK thread; "a" counted with 1 then 2 gives 3.
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                Integer old = extraEvents.get(key);
                extraEvents.put(key, (old == null ? 0 : old) + n);
            }
        }, "EngineStaticsManager:countEvent");
    }

    /** Adds the extra counters to the stored ones and the named events to the stored map; clears both. */
    private static void saveExtraCounters(SharedPreferencesDefault sp) {
        // Each nonzero counter is added to its stored long and set back to 0 through the same
        // Field; zero counters are not written. The named events are then merged with
        // "extra_events" and cleared.
        for (String name : EXTRA_COUNTERS) {
            try {
                java.lang.reflect.Field f = EngineStaticsManager.class.getField(name);
                long v = f.getLong(null);
                if (v != 0) {
                    sp.putLong(name, sp.getLong(name) + v);
                    f.setLong(null, 0L);
                }
            } catch (Exception e) {
                // every name is a public static long of this class
            }
        }
        mergeIntMaps(sp, "extra_events", extraEvents);
        extraEvents.clear();
    }

    /** The stored extra counters as one JSON object (zero ones left out). */
    private static String extraCountersJson(SharedPreferencesDefault sp) {
        // Stored nonzero counters only, for example {"backspaceCount":12}; all zero gives "{}".
        JSONObject o = new JSONObject();
        for (String name : EXTRA_COUNTERS) {
            long v = sp.getLong(name);
            if (v != 0) {
                o.put(name, v);
            }
        }
        return o.toJSONString();
    }

    /**
     * Writes 0 for every name and empties "extra_events".
     */
    private static void resetExtraCounters(SharedPreferencesDefault sp) {
        for (String name : EXTRA_COUNTERS) {
            sp.putLong(name, 0L);
        }
        sp.putString("extra_events", "");
    }

    // ---- names the callers use for recorders above ----
    public static void recordAdEvent(String position, String adId, int type) { addAdsCount(adId, position, type); }
    /**
     * Aliases: position becomes the place and adId or adSource the source; load time goes through
     * addAdsDuration.
     */
    public static void reportAdsStatus(String position, String adSource, int type) { addAdsCount(adSource, position, type); }
    public static void recordAdLoadTime(String position, String adId, long time) { addAdsDuration(adId, position, time); }
    /**
     * Adds n to newWordCount on the PINGBACK thread; saveExtraCounters stores it, since the name
     * is in EXTRA_COUNTERS.
     */
    public static void addNewWordCount(final int n) {
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                newWordCount += n;
            }
        }, "EngineStaticsManager:addNewWordCount");
    }
    /**
     * All four request and duration aliases keep only the latest time per name.
     */
    public static void addRequestTime(String uri, Long time) { addUriTimes(uri, time); }
    public static void recordRequestTime(String uri, Long time) { addUriTimes(uri, time); }
    public static void recordRequestDuration(String name, long time) { addUriTimes(name, time); }
    public static void recordDuration(String name, long time) { addUriTimes(name, time); }
    /**
     * Both pack aliases count one use of the pack in stickerCounts.
     */
    public static void addStickerPackUsage(String name) { addStickerCount(name); }
    public static void recordStickerPackage(String name) { addStickerCount(name); }
    /** A sticker pack download finished (result 0) or failed (other results). */
    public static void recordStickerDownload(String id, int result) { countEvent(result == 0 ? "sticker_download" : "sticker_download_fail", 1); }
    /** The stored statistics were sent: clear them. */
    public static void clearStaticData() { resetCounterPrefs(); }
    /**
     * Fixed event names, each counted once per call through countEvent.
     */
    public static void countEmojiPredictClick() { countEvent("emoji_predict_click", 1); }
    public static void countEmojiRepeat3() { countEvent("emoji_repeat_3", 1); }
    public static void countEmojiRepeat10() { countEvent("emoji_repeat_10", 1); }
    public static void countEmojiRepeat50() { countEvent("emoji_repeat_50", 1); }
    public static void countRedHintClick() { countEvent("red_hint_click", 1); }
    public static void countSlideHintShow() { countEvent("slide_hint_show", 1); }
    public static void recordEmojiPreSaveShown() { countEvent("emoji_presave_shown", 1); }
    public static void recordSlideDownloadPrompt() { countEvent("slide_download_prompt", 1); }
    public static void recordSlideFirstEnabled() { countEvent("slide_first_enabled", 1); }
    public static void recordSlideSwitch(boolean on) { addSlideGuideSwitcher(on); }
    /**
     * The source is part of the key: "settings" counts under "entry_settings".
     */
    public static void recordEntrySource(String source) { countEvent("entry_" + source, 1); }
    /**
     * value is folded into the key, not added: ("theme", 3) counts one "theme_3".
     */
    public static void recordEvent(String name, int value) { countEvent(name + "_" + value, 1); }
    /**
     * Kind and size become part of the key, so kind 1 and size 2 give "custom_skin_export_1_2".
     */
    public static void recordCustomSkinExport(int kind, int size) { countEvent("custom_skin_export_" + kind + "_" + size, 1); }
    /**
     * Key "dict_" + token + "_" + action, counted once.
     */
    public static void recordDictAction(String token, int action) { countEvent("dict_" + token + "_" + action, 1); }
    /**
     * The log text is not kept; only the count.
     */
    public static void recordEmojiInput(String log) { countEvent("emoji_input", 1); }
    /**
     * text and index are not part of the key.
     */
    public static void recordExpression(String type, String id, String text, String index, String source) { countEvent("expr_" + type + "_" + id + "_" + source, 1); }
    public static void recordPageStay(long startTime, String place, int number) { addFragmentLeftTime(startTime, place, number); }
    /**
     * Languages are joined with "|": ["en","fr"] enabled gives "slide_on_en|fr", and a null list
     * gives "slide_on_".
     */
    public static void reportSlideState(List<String> languages, boolean enabled) { countEvent("slide_" + (enabled ? "on" : "off") + "_" + TextUtils.join("|", languages == null ? new ArrayList<String>() : languages), 1); }
    public static void reportSmartReplyUsage(SmartReplyUsageModel model) { addSmartReplyUsage(model); }
    public static void onBigClipboardShown() { addBigClipboardShow(); }
    public static void onBigClipboardBack() { addBigClipboardBack(); }
    public static void onBigClipboardCopied() { addBigClipboardCopy(); }
    public static void onBigClipboardDismissed() { addBigClipboardOff(); }
    public static void onBigClipboardSplit() { addBigClipboardPart(); }
    public static void onBigClipboardTextClicked() { addBigClipboardClick(); }
    public static void recordBigClipboardSelectCount(int n) { addBigClipboardSelect(n); }
    /**
     * Skin aliases route to addSkinCount; this one passes an empty category.
     */
    public static void onSkinEvent(String id, SkinEvent event) { addSkinCount(id, "", event); }
    public static void onSkinItemEvent(String name, String category, SkinEvent event) { addSkinCount(name, category, event); }
    public static void recordSkinEvent(String name, String category, SkinEvent event) { addSkinCount(name, category, event); }
    /**
     * from is not used; CLCIK has no counter branch in updateCount.
     */
    public static void recordSkinClick(String id, int from) { addSkinCount(id, "", SkinEvent.CLCIK); }
    public static void recordDictDownload(String language, int score) { addLangCount(language, score); }
    /**
     * Both category aliases route to addCategoryEvent with CLCIK.
     */
    public static void recordCategoryClick(String category) { addCategoryEvent(category, SkinEvent.CLCIK); }
    public static void recordThemeCategory(String category) { addCategoryEvent(category, SkinEvent.CLCIK); }
    /**
     * Empty ad source, so rows are keyed by placement alone.
     */
    public static void reportAdShown(String placement, int type) { addAdsCount("", placement, type); }

    /** Clears the in-memory counters once they are saved, so each is counted once. */
    public static void clearStatistics() {
        // Memory only; stored values stay until resetCounterPrefs.
        clearAllCounters();
    }
}
