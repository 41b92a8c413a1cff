package com.soldelio.engine;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldelio.debug.SLog;
import com.soldelio.engine.pingbackmodels.VoiceModel;

import java.util.ArrayList;
import java.util.Map;

public class EngineStaticsManager {
    public enum PUSH_EVENT {
        ARRIVE,
        CLICK,
        DISPLAY
    }

    public enum LSTMResponseInvalidType {
        Invalid("invalid"),
        /**
         * Prints as the text "null", not as a null reference.
         */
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

    public enum ADS_ACTION_FOR_PB {
        GET,
        SHOW,
        REQUEST,
        CLICK
    }

    public enum DictEvent {
        Download,
        Success,
        Installed
    }

    public static class ExplorerPingBackModel {
        private String site = "";
        private String source = "";

        /**
         * Equality looks only at site and source and ignores the counts, so two models with
         * different totals still compare equal. This is the same condition merge requires.
         */
        @Override
        public boolean equals(Object object) {
            if (object == null || !(object instanceof ExplorerPingBackModel)) {
                return false;
            }

            ExplorerPingBackModel model = (ExplorerPingBackModel) object;
            return site.equals(model.site) && source.equals(model.source);
        }

        /**
         * Adds other's clicks and impressions into this model and leaves other unchanged. A model
         * with a different site or source throws RuntimeException, and a null other throws
         * NullPointerException. The int sums are not checked for overflow.
         */
        public final void merge(ExplorerPingBackModel other) {
            if (!other.site.equals(site) || !other.source.equals(source)) {
                throw new RuntimeException("can't add two models with different site or source.");
            }

            clicks = clicks + other.clicks;
            impressions = impressions + other.impressions;
        }

        private int impressions;
        private int clicks;
    }

    public enum SkinEvent {
        SHOW,
        CLCIK,
        APPLY,
        DOWNLOAD,
        DELETE,
        SHARE

    }

    /**
     * Builds the char count, a semicolon, then each UTF-16 code unit in lowercase hex without
     * padding, separated by commas. "Ab\n" gives "3;0x41,0x62,0xa". An empty string gives "", with
     * no count. A character outside the Basic Multilingual Plane counts as two and is listed as
     * its two surrogate units.
     */
    private static String toHexCodes(String s) {
        int count = s.length();
        String result = "";
        for (int i = 0; i < s.length(); ++i) {
            // The first unit also writes the count prefix. result is empty only before that first
            // step, since every step appends at least "0x" and one digit.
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
        // useFirstStaticInfos decides which of the two maps receives new counts. Once it flips,
        // lookups go to the other map, and the same id can then exist in both.
        if (useFirstStaticInfos) {
            StaticInfo info = firstStaticInfos.get(id);
            // Merely looking up an id creates a zero-count entry, and that entry stays in the map
            // until the map is cleared.
            if (info == null) {
                info = new StaticInfo();
                info.id = id;
                firstStaticInfos.put(id, info);
            }
            return info;
        }
        StaticInfo info = secondStaticInfos.get(id);
        if (info == null) {
            info = new StaticInfo();
            info.id = id;
            secondStaticInfos.put(id, info);
        }
        return info;
    }

    // Finds or adds the model for adId and adSlot, then counts the action; action 8 averages the duration.
    static void updateAdModel(ArrayList<AdModel> list, String adId, String adSlot, int action, int duration) {
        AdModel model = new AdModel();
        boolean found;
        // With an empty list the model is appended here, and found is set so the later add does
        // not append it a second time.
        if (list != null && list.size() > 0) {
            found = false;
            // The loop does not break, so if list holds several models with the same id and slot,
            // the last one is the one counted.
            for (AdModel existing : list) {
                if (existing.adId.equals(adId) && existing.adSlot.equals(adSlot)) {
                    found = true;
                    model = existing;
                }
            }
        } else {
            // Null id and slot are stored as "", so models added here never hold null.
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
        // Codes 4, 6, 7 and any value without a case count nothing, but a new model may already
        // have been appended for this id and slot.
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
            // Action 8 keeps a running mean of pairs, not a true average. Stored 100 with duration
            // 50 gives 75, and a further 50 gives 62 because integer division truncates. A zero or
            // negative duration leaves a positive stored value unchanged. With nothing stored yet,
            // duration is written exactly as given, even if it is zero or negative.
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
                SLog.log(TAG,
                        " adList " + item.adId + " " + item.adSlot + " " + item.adShowCount + " " + item.adClickCount
                        + " " + item.adCloseCount + " " + item.adLoadCount + " " + item.adFailCount + " "
                        + item.adFlag);
            }
        }
    }

    /**
     * Clears the in-memory counters first, then the stored counter preferences.
     */
    public static void resetAll() {
        clearAllCounters();
        resetCounterPrefs();
    }

    public static long loginGoogleTime;
    public static long loginFacebookTime;
    public static long logoutGoogleTime;
    public static long logoutFacebookTime;


    public static long shiftKeyPress;
    public static long wordSelectAsShiftLocked;

    public static long newWord;

    static class GifModel{
        String gifTitle = "";
        String gifId = "";
        String gifUrl = "";
        String gifPath = "";
        int gifShowCount = 0;
        int count = 0;
    }

    private static class AdModel {
        String adId = "";
        String adSlot = "";
        int adShowCount = 0;
        int adClickCount = 0;
        int adCloseCount = 0;
        int adLoadCount = 0;
        int adFailCount = 0;
        /**
         * Holds the duration kept by action 8 in updateAdModel.
         */
        int adFlag = 0;

        AdModel() {}
    }

    static class UpdateInfo {
        String type = null;
        String event = null;
        int count = 0;

        /**
         * Writes the keys count, event and type, which are the same keys fromJson reads.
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

        @Nullable
        private static UpdateInfo fromJson(@Nullable JSONObject jsonObject) {
            // Null input, or any exception while reading, yields null, and merge skips a null
            // result.
            if (jsonObject == null) {
                return null;
            }
            UpdateInfo updateInfo = new UpdateInfo();
            try {
                // A missing count reads as 0.
                updateInfo.count = jsonObject.getIntValue("count");
                updateInfo.event = jsonObject.getString("event");
                updateInfo.type = jsonObject.getString("type");
                return updateInfo;
            } catch (Throwable ignored) {
                return null;
            }
        }

        /**
         * Arguments come as event then type, the reverse of the field order. A new instance stands
         * for one occurrence, so count starts at 1.
         */
        public UpdateInfo(String event, String type) {
            this.type = type;
            this.event = event;
            count = 1;
        }

        /**
         * Used by fromJson, which fills every field itself.
         */
        public UpdateInfo() {}

        // Adds the entries stored in array to list and returns list as JSON; with an empty list, array is returned.
        static JSONArray merge(ArrayList<UpdateInfo> list, JSONArray array) {
            // With a null or empty list the stored array is returned as is, possibly null, and its
            // entries are not parsed.
            if (list != null && list.size() > 0) {
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        // Every element must be a JSONObject, or the cast throws
                        // ClassCastException out of merge. An element that fails to parse is
                        // skipped.
                        UpdateInfo info = fromJson((JSONObject) array.get(i));
                        if (info != null) {
                            boolean found = false;
                            for (UpdateInfo existing : list) {
                                // Event and type compare ignoring case, so "Click" and "click"
                                // count as the same entry.
                                if (existing.event.equalsIgnoreCase(info.event)
                                        && existing.type.equalsIgnoreCase(info.type)) {
                                    // A match adds no counts. Instead the existing entry's type
                                    // gets "1" appended, so "skin" becomes "skin1", and the stored
                                    // entry is dropped. The loop does not stop at the first hit,
                                    // so every matching entry in list is renamed.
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
                // list has been extended in place, so after this call it also holds the stored
                // entries that had no match.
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

    private static class StaticInfo {
        String id = null;
        int show = 0;
        int downloadFailed = 0;
        int cancel = 0;
        int success = 0;
        int set = 0;

        private StaticInfo() {}

        private JSONObject toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", id);
                jsonObject.put("show", show);
                // The key is spelled "downloadfailed", and fromJson reads the same spelling.
                // Changing one side alone makes stored values read back as 0.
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
                // An entry with a null or empty id is dropped, because merge keys entries by id.
                if (TextUtils.isEmpty(staticInfo.id)) {
                    return null;
                }

                // getIntValue yields 0 for a missing key, so any absent counter reads as zero.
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
            // With a null or empty map the stored array is returned unchanged, possibly null.
            if (map != null && map.size() > 0) {
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        // Every element must be a JSONObject, or the cast throws
                        // ClassCastException. Elements that fail to parse, or that have no id, are
                        // skipped.
                        StaticInfo info = fromJson((JSONObject) array.get(i));
                        if (info != null) {
                            // A key that is present but mapped to null is replaced by the stored
                            // entry, the same as an absent key.
                            if (map.containsKey(info.id)) {
                                StaticInfo existing = map.get(info.id);
                                if (existing == null) {
                                    map.put(info.id, info);
                                } else {
                                    // Stored counts are added onto the in-memory entry: a map
                                    // entry with show 2 plus a stored show 3 gives show 5. The int
                                    // sums are not checked for overflow.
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
                // Output order follows the map's iteration order, not the order of array. The map
                // itself now holds the merged counts.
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


    private static class ReAdModel {
        String adId = "";
        String adSlot = "";
        int impressions = 0;
        int clicks = 0;
        int clicks2 = 0;
        int closes = 0;
        int gets = 0;
        int duration = 0;
        int dones = 0;
        String adSource = "";
        int rating = 0;

        ReAdModel() {}
    }

    static class LanguageModel {
        String languageName = null;
        int count = 0;
        int score = 0;
    }

    static class DictCore {
        String language = null;
        int coreVersion = 0;
        boolean startDownload = false;
        boolean downloadSuccess = false;

        @Override
        public boolean equals(Object object) {
            if (object == null || !(object instanceof DictCore)) {
                return false;
            }

            DictCore other = (DictCore) object;
            // Only language decides equality; coreVersion and both download flags are ignored. An
            // instance with a null or empty language equals nothing, not even itself.
            return !TextUtils.isEmpty(language) && !TextUtils.isEmpty(other.language)
                    && language.contentEquals(other.language);
        }

        DictCore(String language, int coreVersion, boolean startDownload, boolean downloadSuccess) {
            this.language = language;
            this.coreVersion = coreVersion;
            this.startDownload = startDownload;
            this.downloadSuccess = downloadSuccess;
        }
    }

    static class StickModel {
        String stickName = null;
        int count = 0;
        int localCount = 0;
    }

    static class ThemeModel {
        String id = null;
        int price = 0;
        int clicks = 0;
        int rank = 0;
        int likes = 0;
        String label;
        int themeState = 0;
        int downloads = 0;
    }

    static class CustomSkin{
        String background;
        String button;

        private CustomSkin() {}
    }

    static class EmojiModel{
        String category;
        String emojiName;
        String code;
        String emojiUrl;
        String category2;
        int count;

        EmojiModel(String category,String emojiName,String code,String url,String category2,int count){
            this.category = category;
            this.emojiName = emojiName;
            this.code = code;
            this.emojiUrl = url;
            this.category2 = category2;
            this.count = count;
        }


        @Override
        public boolean equals(Object object){
            if(object==null || !(object instanceof EmojiModel))return false;

            EmojiModel emojiModel = (EmojiModel)object;

            // Equality needs a non-empty code on both sides. emojiUrl, category2 and count take no
            // part in it.
            return !TextUtils.isEmpty(code)
                    && !TextUtils.isEmpty(emojiModel.code)
                    && code.contentEquals(emojiModel.code)
                    && emojiName.contentEquals(emojiModel.emojiName)
                    && category == emojiModel.category;
        }
    }

    /**
     * Each public counter below must also be zeroed in clearAllCounters, or resetAll leaves its
     * value in place.
     */
    public static long emojiBtnPressedCount;
    public static long emojiUsedCount;
    public static long stickerSelectedCount;
    public static long emojiRecentlySelectedCount;
    public static long emojiSmileysSelectedCount;
    public static long emojiNatureSelectedCount;
    public static long emojiFoodSelectedCount;
    public static long emojiActivitySelectedCount;
    public static long emojiTravelSelectedCount;
    public static long emojiObjectsSelectedCount;
    public static long emojiSymbolSelectedCount;
    public static long emojiFlagsSelectedCount;
    public static long emojiYanwenziSelectedCount;
    public static long emojiGroupSimpleSelectedCount;
    public static long stickerRecentlySelectedCount;
    public static long stickerLocalSelectedCount;
    public static long emojiGroupComplexSelectedCount;
    public static long emojiOtherSelectedCount;
    public static long themePageCount;
    public static long themeTabLocalCount;
    public static long themeTabOnlineCount;
    public static long themeDetailViewCount;
    public static long themeDownCount;
    public static long themeEnabledCount;
    public static long setupStep1;
    public static long setupStep2;
    public static long adsCountA;
    public static long customSkinClickFont;
    public static long customSkinSaveClick;
    public static long customSkinPopupQuery;
    public static long customSkinQueryOk;
    public static long customSkinQueryCancel;
    public static long keyboardShow;
    public static long preFirstSelect;
    public static long preSecondSelect;
    public static long preThirdSelect;
    public static long emojiShow;
    public static long emojiSelect;
    public static long keyPressSum;
    public static long predictAllSelected;
    public static long deleteCharSum;
    public static long predictFirstSelected;
    public static long correctShowSum;
    public static long correctSelectSum;
    public static long typeSelectSum;
    public static long predictCorrectSum;
    public static long charTypeSelectSum;
    public static long charAllSelectSum;
    public static long themeApkDetailViewCount;
    public static long themeApkDownCount;
    public static long predictAllShown;
    public static long predictCall;
    public static long predictSelectChar;
    public static long setupStep3;
    public static long tapClickEmoji;
    public static long tapClickSticker;
    public static long tapClickGroup;
    public static long stickAddClick;
    public static long stickManageClick;
    public static long stickOrderClick;
    public static long keyboardLangEnter;
    public static long keyboardSettingEnter;
    public static long keyboardSignal;
    public static long settingLanguageEnter;
    public static long settingCustomize;
    public static long settingSoundVibration;
    public static long settingRatingReviews;
    public static long settingFeedback;
    public static long settingSticker;
    public static long settingShare;
    public static long settingAbout;
    public static long aboutFacebook;
    public static long aboutTwitter;
    public static long aboutGoogle;
    public static long aboutPrivatePolicy;
    public static long aboutTermsOfService;
    public static long aboutImprovement;
    public static long customSkinEntry;
    public static long customSkinClickBtn;
    public static long adsCountB;
    public static long backPress;
    public static long composingBack;
    public static long selectBack;
    public static long correctFirstShow;
    public static long correctFirstSelect;
    public static long backBeforeSelect;
    public static long correctShowRight;
    public static long correctShowSelect;
    public static long correctFirstRight;
    public static long correctBack;

    private static int gifDownCount;
    private static long gifDownSecondValue;
    private static long gifDownThirdValue;
    public static long keyboardSettingOpen;
    public static long keyboardSettingClose;
    public static long keyboardSettingTheme;
    public static long keyboardSettingSetting;
    public static long keyboardSettingFeedback;
    public static long keyboardSettingNight;
    public static long keyboardGoogleVoice;
    public static long setupStep4;
    public static long spaceSelectWords;
    public static long ratePageShow;
    public static long ratePageCancel;
    public static long ratePageOk;
    public static long submitUnsigned;
    public static long submitSigned;
    public static long submitLoading;
    public static long themeGuideOpen;
    public static long themeGuideSelected;
    public static long themeSelected;
    public static long themeGuideMore;
    public static long themeGuideOk;
    public static long keyboardSettingLanguage;
    public static long keyboardSettingAutoCorrect;
    public static long keyboardSettingSound;
    public static long keyboardSettingLikeUs;
    public static long keyboardSettingLarge;
    public static long editCustomThemeCount;
    public static long themeGuideCustom;
    public static long keyboardSpaceChange;
    public static long newpageLocalClick;
    public static long newpageDrawerOpen;
    public static long newpageSlideClose;
    public static long newpageSlideShow;
    public static long themeTrending;
    public static long themeCategory;
    public static long themeFeature;
    public static long appAlive;
    public static long keyboardAlive;
    public static long shortSentenceShow;
    public static long shortSentenceSelect;
    public static long themeApkNeedPermission;
    public static long correctionEnter;
    public static long recommendDictDown;
    public static long normalDictDown;
    public static long bannerShowTime;
    public static long bannerClickTime;
    public static long bannerCloseTime;
    public static long bigBangEnter;
    public static long bigBangCopy;
    public static long bigBangDelete;
    public static long bigBangDone;
    public static long bigBangModify;
    public static long hotEmojiClick;
    public static long diyEmojiCount;
    public static long diyEmojiSaveTime;
    public static long diyEmojiEnter;
    public static long diyEmojiSelect;
    public static long diyEmojiSaveCount;
    public static long diyEmojiAdd;
    public static long diyEmojiDelete;
    public static long diyEmojiBack;
    public static long diyEmojiSaveSuccess;
    public static long detectorShow;
    public static long detectorSwitch;
    public static long detectorNo;
    public static long clipboardEnter;
    public static long clipboardUse;
    public static long slideChange;
    public static long customThemeShareShow;

    public static long customThemeShareDown;
    public static long customThemeShareReport;
    public static long setupAlertConfirm;
    public static long emojiMakerClick;
    public static long diyThemeClick;
    public static long newsFragmentEnter;
    public static long newsFragmentTop;
    public static long newsFragmentNews;
    public static long gifKeyboardEnter;
    public static long gifWifiNotifyShow;
    public static long gifWifiNotifyContinue;
    public static long gifWifiNotifyCancel;
    public static long ywzTabClick;
    public static long notifyShow;
    public static long notifyClick;
    public static long keysoundKeyboardEnter;
    public static long keysoundKeyboardMore;
    public static long keysoundKeyboardSwitch;
    public static long keysoundAppEnter;
    public static long keyfontAppEnter;
    public static long flingKeyHintShow;
    public static long flingKeyHint;

    public static long topPicksClick;
    public static long topPicksShow;

    public static long drawerClick;
    public static long drawerUse;

    public static long emojiMakerEditClick;
    public static long emojiMakerAddClick;
    public static long emojiMakerMyShare;
    public static long emojiMakerRecommendShare;

    public static long setupOneClick;
    public static long setupRespectClick;
    public static long setupTwoClick;
    public static long setupPageShow;
    public static long setupAlertDialogShow;
    public static long setupEnabledImeShow;

    public static long enterAdsSlash;

    public static long translatePress;
    public static long translateBack;
    public static long translateRequest;
    public static long translateChar;
    static public String featureList = "x0";
    static public String themePageType = "";

    public static long gpHotwordsPopupCount;
    public static long explorerPopupWordsCount;
    public static long explorerPopupClickCount;
    public static long explorerPopupCount;
    public static long armojiShowCount;
    public static long armojiSendCount;
    public static long armojiAddClick;
    public static long armojiAddSuccess;
    public static long armojiRecordClick;
    public static long armojiSendClick;
    public static long armojiDeleteClick;
    public static long armojiSaveClick;
    public static long armojiReplayClick;
    public static long symbolPress;
    public static long symbolEmoji;
    public static long symbolNumber;
    public static long loginButtonClick;
    public static long loginFacebookClick;
    public static long loginGoogleClick;
    public static long loginNotNowClick;
    public static long logoutButtonClick;

    public static long keyfontKeyboardEnter;
    public static long enterSkinDetailActivity;
    public static long adsCountC;
    public static long adsCountD;
    public static long adsCountE;

    private static String lstmPerformanceData;

    /**
     * Starts as null, so there are three states: unset, true and false.
     */
    private static Boolean lstmEnabled;
    private static LSTMResponseInvalidType lstmInvalidType;

    public static long adsCountF;

    public static long adsCountG;
    public static long adsCountH;
    public static long adsCountI;
    public static long adsCountJ;
    public static long adsCountK;
    public static long adsCountL;
    public static long adsCountM;
    public static long adsCountN;
    public static long adsCountO;
    public static long adsCountP;
    public static long adsCountQ;

    /**
     * Every counter and collection declared in this class needs a line here, or it survives
     * resetAll.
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
        // featureList and themePageType return to the values they are declared with, not to null.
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
        searchUsageModel.clear();
        fragmentLeftTimePingback.clear();
        purchasePingback.clear();
        gpHotWordsPingback.clear();
        bigClipboardPingback.clear();
        languageLayoutSelectPingback.clear();
        speedTestPingback.clear();
        smartReplyUsagePingback.clear();
        smartReplyInputPingback.clear();
        // This also resets state held by SlideGesturePingBacker and VoiceModel, so resetAll
        // reaches beyond this class.
        SlideGesturePingBacker.reset();
        stickModels.clear();
        customSkinSettings.clear();
        sendTimes.clear();
        themeFromCounts.clear();
        themeFromCountsAlt.clear();
        topPicksClickCounts.clear();
        pendingStatics.clear();
        keyboardCounts.clear();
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
        // lstmEnabled goes back to null rather than false, so after a reset it differs from an
        // explicit false.
        lstmEnabled = null;
        lstmInvalidType = null;
        lstmPerformanceData = null;
    }
}
