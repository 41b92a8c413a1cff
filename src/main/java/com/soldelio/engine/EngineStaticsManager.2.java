package com.soldelio.engine;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.billing.util.Purchase;
import com.soldelio.debug.SLog;
import com.soldelio.engine.pingbackmodels.AdsLoaderActionModel;
import com.soldelio.engine.pingbackmodels.AdsLoaderResultModel;
import com.soldelio.engine.pingbackmodels.BigClipboardPingbackModel;
import com.soldelio.engine.pingbackmodels.EmojiSearchReportModel;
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
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.networkutils.speed.model.SpeedTestModel;
import com.soldelio.thread.IMEThread;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects usage counters and pingback records. Most counter updates are posted to the PINGBACK
 * thread and change the shared maps and lists only there. The pingback templates receive their
 * models through addPingBack.
 */
public class EngineStaticsManager {

    static final String LOG_TAG;
    private static String lastKey;
    private static String clipboardContent;
    private static LSTMResponseInvalidType invalidType;

    /**
     * toString gives the reported value. EmptyResponse reports the literal text "null", not a Java
     * null.
     */
    public enum LSTMResponseInvalidType {
        Invalid("invalid"), EmptyResponse("null");

        private String value;

        LSTMResponseInvalidType(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return value;
        }
    }

    public static long adsCountA;
    public static long adsCountB;
    public static long adsCountC;
    public static long adsCountD;
    public static long adsCountE;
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
    public static long adsCountR;
    public static long adsCountS;
    public static long adsCountT;
    public static long adsCountU;

    public enum ADS_ACTION_FOR_PB {
        GET, SHOW, REQUEST, CLICK
    }

    private static JsonPingBackTemplate<SpeedTestModel> speedTestPingback;
    private static JsonPingBackTemplate<BigClipboardPingbackModel> bigClipboardPingback;
    private static JsonPingBackTemplate<LanguageLayoutSelectPingbackModel> languageLayoutSelectPingback;
    private static LSTMPingbackModel lstmPingbackModel;
    private static LSTMPingbackModel lstmCorrectionLog;
    private static JsonPingBackTemplate<SmartReplyUsageModel> smartReplyUsagePingback;
    private static JsonPingBackTemplate<SmartReplyInputModel> smartReplyInputPingback;
    private static JsonPingBackTemplate<GPHotWordsStaticModel> gpHotWordsPingback;
    private static JsonPingBackTemplate<EmojiSearchReportModel> emojiSearchPingback;
    private static JsonPingBackTemplate<SlideGuideSwitcherReportModel> slideGuideSwitcherPingback;
    private static JsonPingBackTemplate<SlideGuideDailyStateReportModel> slideGuideDailyStatePingback;
    private static JsonPingBackTemplate<SlideGuideActionReportModel> slideGuideActionPingback;
    /**
     * Filled through addUriTimes. Each sub code keeps only its latest value.
     */
    private static HashMap<String, Long> pendingStatics;
    private static final HashMap<String, Integer> themeFromCounts;
    private static final HashMap<String, Integer> themeFromCountsAlt;
    /**
     * Ad counters updated by appendAdsCount on the PINGBACK thread.
     */
    static ArrayList<AdModel> adModels;
    private static final List<Map<String, String>> pushEvents;
    private static HashMap<String, Integer> topPicksClickCounts;
    private static List<CustomSkin> customSkinSettings;
    private static HashMap<String, Integer> stickerCounts;
    private static HashMap<String, Integer> themeSelectCounts;
    private static HashMap<String, Integer> emojiSelectCounts;
    private static HashMap<String, Integer> candiEmojiSelectCounts;
    private static List<String> candiEmojiList;
    private static ArrayList<ThemeModel> skinCountThemes;
    private static ArrayList<LanguageModel> langCountModels;
    private static ArrayList<StickModel> stickModels;
    private static ArrayList<ThemeModel> categoryThemes;
    private static JsonPingBackTemplate<PurchasePBModel> purchasePingback;
    private static JsonPingBackTemplate<AdsLoaderResultModel> adsLoaderResultPingback;
    private static JsonPingBackTemplate<AdsLoaderActionModel> adsLoaderActionPingback;
    public static JsonPingBackTemplate<SearchUsageModel> searchUsagePingback;
    public static JsonPingBackTemplate<SearchNetWorkModel> searchNetWorkPingback;
    private static JsonPingBackTemplate<FragmentLeftTimeModel> fragmentLeftTimePingback;
    public static SearchUsageModel searchUsageModel;
    private static Boolean lstmEnabled;

    /**
     * Finds or creates the counter row for this slot and source pair, then bumps the field chosen
     * by type. needAdd is true when a row was found or already added, so false means a new row
     * must be appended. The loop does not break, so if several rows match, the last one is
     * updated.
     */
    public static void recordReAdEvent(ArrayList<ReAdModel> readModels, String adId, String adSource, String adSlot, int type) {
        ReAdModel r = new ReAdModel();
        boolean needAdd = false;
        // With an empty list no search is needed: the new row is filled and added here. The block
        // below then skips the second add because needAdd is already true.
        if (readModels != null && readModels.size() > 0) {
            for (ReAdModel re : readModels) {
                if (re.adSlot.equals(adSlot) && re.adSource.equals(adSource)) {
                    r = re;
                    needAdd = true;
                }
            }
        } else {
            r.adId = adId;
            r.adSlot = adSlot;
            r.adSource = adSource;
            readModels.add(r);
            needAdd = true;
        }

        if (!needAdd) {
            r.adId = adId;
            r.adSlot = adSlot;
            r.adSource = adSource;
            readModels.add(r);
        }
        // Type codes: 0 impressions, 1 clicks, 2 clicks2, 3 closes, 5 gets, 6 duration, 7 dones, 8
        // rating. Code 4 and any other value leave the counters unchanged, though a new row is
        // still added.
        switch (type) {
            case 0:
                r.impressions++;
                break;
            case 1:
                r.clicks++;
                break;
            case 2:
                r.clicks2++;
                break;
            case 3:
                r.closes++;
                break;
            case 5:
                r.gets++;
                break;
            case 6:
                r.duration++;
                break;
            case 7:
                r.dones++;
                break;
            case 8: {
                // Rating is not incremented, only clamped. A stored rating of -2 becomes 0, and 3
                // stays 3.
                int rating = r.rating;
                r.rating = rating <= 0 ? 0 : rating;
                break;
            }
            default:
                break;
        }
        if (SLog.a()) {
            // Iterates over a copy, so logging walks a snapshot of the list rather than the live
            // one.
            ArrayList<ReAdModel> tmp = new ArrayList<>(readModels);
            for (ReAdModel readModel : tmp) {
                SLog.b(LOG_TAG, " readList " + readModel.adId + " " + readModel.impressions + " " + readModel.clicks + " " + readModel.clicks2
                        + " " + readModel.closes + " " + readModel.gets + " " + readModel.duration + " " + readModel.dones + " " + readModel.adSource + " " + readModel.rating);
            }
        }
    }

    public static void addAdsCount(final String adSource, final String placeId, final int type) {
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                int extra = 0;
                appendAdsCount(adModels, adSource, placeId, type, extra);
            }
        }, "EngineStaticsManager:addAdsCount1");
    }

    public static void addAdsDuration(final String adSource, final String placeId, final long duration) {
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                // duration / 1000 is long division and truncates before Math.round sees it. For
                // example, 2999 ms gives 2 seconds, not 3.
                int extra = Math.round(duration / 1000);
                // Type 0 with a non-zero extra lets appendAdsCount treat this as a duration
                // record.
                appendAdsCount(adModels, adSource, placeId, 0, extra);
            }
        }, "EngineStaticsManager:addAdsCount2");
    }

    /**
     * Per slot and source ad counters used by recordReAdEvent. The fields start at zero and empty
     * strings.
     */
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

    /**
     * Captures the map current at call time, so a later replacement of pendingStatics does not
     * redirect this write. put overwrites any earlier value for subCode instead of adding to it.
     */
    public static void addUriTimes(final String subCode, final Long times) {
        final HashMap<String, Long> previous = pendingStatics;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                previous.put(subCode, times);
            }
        }, "EngineStaticsManager:addUriTimes");
    }

    public static void addTopThemeFrom(final String from) {
        addThemeFrom(themeFromCounts, from);
    }

    public static void addThemeFromAlt(final String from) {
        addThemeFrom(themeFromCountsAlt, from);
    }

    /**
     * Runs on the PINGBACK thread, which is the only thread on which these count maps are changed
     * here.
     */
    private static void addThemeFrom(final HashMap<String, Integer> map, final String from) {
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                // Spaces are stripped before counting, so "top pick" and "toppick" share a single
                // counter. The first hit stores 1.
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

    public static void addPushEvent(final PUSH_EVENT pushEvent, final String pushId) {
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                appendPushEvent(pushEvents, pushEvent, pushId);
            }
        }, "EngineStaticsManager:addPushEvent");
    }

    /**
     * Each event is stored as its own entry with count "1". Repeats are not merged, so two
     * arrivals for one push id give two entries. The event name is the enum name in lower case,
     * such as "arrive".
     */
    public static void appendPushEvent(List<Map<String, String>> events, PUSH_EVENT pushEvent, String pushId) {
        Map<String, String> eventObj = new HashMap<>();
        eventObj.put("event", pushEvent.toString().toLowerCase());
        eventObj.put("pushid", pushId);
        eventObj.put("count", "1");
        events.add(eventObj);

        if (SLog.a()) {
            SLog.b(LOG_TAG, "Pingback Add Push Event: " + pushEvent.toString() + " : " + pushId);
        }
    }

    /**
     * Merges queued push events into the JSON array stored under push_events_b241, then clears the
     * queue. An empty queue returns early and leaves storage untouched. A missing entry starts
     * from "[]".
     */
    private static void savePushEvents(SharedPreferencesDefault sp) {
        if (pushEvents.isEmpty()) {
            return;
        }
        String json = sp.a("push_events_b241", "[]");
        JSONArray events = JSONArray.parseArray(json);
        for (Map<String, String> eventItem : pushEvents) {
            // Each event map is wrapped as a JSONObject so it serialises as an object inside the
            // array.
            events.add(new JSONObject((Map) eventItem));
        }
        sp.b("push_events_b241", events.toJSONString());
        // The queue is cleared only after the merged array has been written.
        pushEvents.clear();
    }

    /**
     * Takes the map reference before posting, so the count lands in the map that was current when
     * the click happened.
     */
    public static void addTopPicksClick(final String catalog) {
        final HashMap<String, Integer> clickCounts = topPicksClickCounts;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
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
     * Copies the counts into a JSON object keyed by name. For example, {a=2, b=1} becomes
     * {"a":2,"b":1}, with no fixed key order because the source is a HashMap.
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
     * Writes into the last CustomSkin in the list, so an entry must already have been added before
     * this runs. Type 0 sets the background and type 1 sets the button. Other types are ignored.
     */
    public static void addCustomSkinSetting(final int type, final String path) {
        final List<CustomSkin> skinSettings = customSkinSettings;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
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

    public static void addStickerCount(final String sticker) {
        final HashMap<String, Integer> counts = stickerCounts;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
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

    public static void addThemeSelect(final String theme) {
        final HashMap<String, Integer> counts = themeSelectCounts;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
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

    public static void addEmojiSelect(final String emoji) {
        final HashMap<String, Integer> counts = emojiSelectCounts;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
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

    public static void addCandiEmojiSelect(final String emoji) {
        final HashMap<String, Integer> counts = candiEmojiSelectCounts;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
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

    public static void addCandiEmojiList(final String list) {

        final List<String> currentList = candiEmojiList;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                currentList.add(list);
            }
        }, "EngineStaticsManager:addCandiEmojiList");
    }

    /**
     * Events with an empty or null position are dropped before anything is posted.
     */
    public static void addCategoryEvent(String currentPosition, SkinEvent event) {
        if (TextUtils.isEmpty(currentPosition)) return;
        final ArrayList<ThemeModel> categoryModels = categoryThemes;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                updateCount(categoryModels, currentPosition, event);
            }
        }, "EngineStaticsManager:addCategoryEvent");

    }

    /**
     * The list reference is taken before the empty check, but nothing is posted for an empty
     * position.
     */
    public static void addSkinCount(final String currentPosition, String category, SkinEvent event) {
        final ArrayList<ThemeModel> themeModels = skinCountThemes;
        if (TextUtils.isEmpty(currentPosition)) return;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                updateCount(themeModels, currentPosition, category, event);
            }
        }, "EngineStaticsManager:addSkinCount");
    }

    /**
     * Unlike the counters above, this queues directly on the caller's thread without posting to
     * PINGBACK.
     */
    public static void addSmartReplyInput(SmartReplyInputModel model) {
        if (SLog.b()) {
            SLog.b("Access_pingback_usage", "addSmartReplyInputModel " + model.getText());
        }
        smartReplyInputPingback.addPingBack(model);

    }

    public static void addSmartReplyUsage(SmartReplyUsageModel model) {
        if (SLog.b()) {
            SLog.b("Access_pingback_usage", "addSmartReplyUsageModel " + model.getAbovetext());
        }
        smartReplyUsagePingback.addPingBack(model);
    }

    public static void addSpeedTest(SpeedTestModel model) {
        if (SLog.b()) {
            SLog.b("NetWork_Config_Pingback", "addSpeedTestModel " + model.getType());
        }
        speedTestPingback.addPingBack(model);
    }

    /**
     * Every clipboard record carries the current clipboardContent, so it reflects whatever was
     * last stored there.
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
     * The ad source is fixed for every hot word record, and get, show and click are passed through
     * as given.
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
     * MultiLanguage.h().
     */
    public static void addEmojiSearchCount() {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setSearchCount(1);
        model.setLan(MultiLanguage.h());
        emojiSearchPingback.addPingBack(model);
    }

    /**
     * time is stored as given, without any unit conversion.
     */
    public static void addEmojiShowTime(int time) {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setShowTime_0(time);
        model.setLan(MultiLanguage.h());
        emojiSearchPingback.addPingBack(model);
    }

    public static void addEmojiSendTime0() {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setSendTime_0(1);
        model.setLan(MultiLanguage.h());
        emojiSearchPingback.addPingBack(model);
    }

    public static void addEmojiSendTime1() {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setSendTime_1(1);
        model.setLan(MultiLanguage.h());
        emojiSearchPingback.addPingBack(model);
    }

    public static void addEmojiSendTime2() {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setSendTime_2(1);
        model.setLan(MultiLanguage.h());
        emojiSearchPingback.addPingBack(model);
    }

    public static void addEmojiSendTime3() {
        EmojiSearchReportModel model = new EmojiSearchReportModel();
        model.setSendTime_3(1);
        model.setLan(MultiLanguage.h());
        emojiSearchPingback.addPingBack(model);
    }

    public static void addSlideGuideSwitcher(boolean isOn) {
        SlideGuideSwitcherReportModel model = new SlideGuideSwitcherReportModel(isOn);
        slideGuideSwitcherPingback.addPingBack(model);
    }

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

    public static void addAdsLoaderResult(AdsLoaderResultModel model) {
        adsLoaderResultPingback.addPingBack(model);
    }

    /**
     * purchase must not be null, because its fields are read directly.
     */
    public static void addPurchase(@NonNull Purchase purchase) {
        PurchasePBModel model = new PurchasePBModel();
        model.setTime(purchase.e);
        model.setAutorenew(purchase.k);
        model.setSku(purchase.d);
        model.setStatus(purchase.f);
        purchasePingback.addPingBack(model);
    }

    /**
     * A startTime of 0 means no start was recorded, so nothing is reported. The stay time is now
     * minus start; for example, a start at 10000 with now at 13500 gives 3500 ms.
     */
    public static void addFragmentLeftTime(long startTime, String place, int number) {
        if (startTime == 0) return;
        FragmentLeftTimeModel model = new FragmentLeftTimeModel();
        long time = System.currentTimeMillis() - startTime;
        model.setTime(time); // stay time
        model.setPlace(place);
        model.setNumber(number);
        // Read separately from the stay time calculation, so actionTime can be a few milliseconds
        // later than the end used for time.
        model.setActionTime(System.currentTimeMillis());
        fragmentLeftTimePingback.addPingBack(model);

        if(SLog.a()) {
            SLog.a(LOG_TAG, "save pingback fragment left time for " + place + " with stay time: " + time);
        }
    }

    /**
     * Exactly one of get, request, show or click is set to 1 per model, so each call reports a
     * single action.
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
     * count grows by one per call and score accumulates. For example, scores 3 and 5 give count 2
     * and score 8.
     */
    public static void addLangCount(final String language, final int score) {
        final ArrayList<LanguageModel> langModel = langCountModels;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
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
     * Posted to the PINGBACK thread so that this pingback is only appended there.
     */
    public static void addSearchNetWork(final SearchNetWorkModel model) {
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                searchNetWorkPingback.addPingBack(model);
            }
        }, "EngineStaticsManager:addSearchNetWorkModel");
    }

    /**
     * All calls share one SearchUsageModel. It is queued only while the pingback is empty, and
     * later calls overwrite its fields instead of adding to them. The queued report carries the
     * values from the most recent call.
     */
    public static void addSearchData(final int words, final int searchTime, final int showTime, final int sendTime, final long gifDataUsage, final long searchDataUsage, final String netWork) {
        if (SLog.b()) {
            SLog.b(LOG_TAG, "addSearchData words " + words + " search " + searchTime + " show " + showTime + " send " + sendTime + " gif " + gifDataUsage + " search " + searchDataUsage + " net " + netWork);
        }
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                if (searchUsageModel == null) searchUsageModel = new SearchUsageModel();
                if (searchUsagePingback.isEmpty()) {
                    searchUsagePingback.addPingBack(searchUsageModel);
                }
                searchUsageModel.setWords(words);
                searchUsageModel.setSearchTime(searchTime);
                searchUsageModel.setShowTime(showTime);
                searchUsageModel.setSendTime(sendTime);
                searchUsageModel.setGifDataUsage(gifDataUsage);
                searchUsageModel.setSearchdatausage(searchDataUsage);
                // An empty network name keeps the previously stored one.
                if (!TextUtils.isEmpty(netWork))
                    searchUsageModel.setNetWork(netWork);
            }
        }, "EngineStaticsManager:addSearchData");
    }

    //-----STICK----

    public static void addStickerModelCount(final String sticker, final int size) {
        final ArrayList<StickModel> list = stickModels;
        IMEThread.a(IMEThread.ID.PINGBACK, new Runnable() {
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

    public static void addLstmPrediction(String object) {
        lstmPingbackModel.add(object);
    }

    public static void addLstmCorrection(String object) {
        lstmCorrectionLog.add(object);
    }

    public static void setSlideGuideFlag(boolean isEnable) {
        lstmEnabled = isEnable;
    }

    public static void setLstmInvalidType(LSTMResponseInvalidType type) {
        invalidType = type;
    }

    public static void setPingbackId(String id) {
        lastKey = id;
    }

    public enum PUSH_EVENT {
        ARRIVE, CLICK, DISPLAY;
    }

    public enum SkinEvent {
        SHOW, CLCIK, APPLY, DOWNLOAD, DELETE, SHARE;
    }

    /**
     * One custom skin entry. background and button hold paths set by addCustomSkinSetting.
     */
    static class CustomSkin {
        String background;
        String button;

        private CustomSkin() {}
    }

    /**
     * localCount holds the last size passed in, not a running total.
     */
    static class StickModel {
        String stickName = null;
        int count = 0;
        int localCount = 0;
    }

    static class LanguageModel {
        String languageName = null;
        int count = 0;
        int score = 0;
    }

    /**
     * A null id marks a row that the next updateCount call will claim.
     */
    static class ThemeModel {
        String id = null;
        int price = 0;
        int clicks = 0;
        int rank = 0;
        String label;
        int likes = 0;
        int themeState = 0;
        int downloads = 0;
    }


    private static ThemeModel getNewModel(String id) {
        ThemeModel model = new ThemeModel();
        model.id = id;
        return model;
    }

    /**
     * Adds one event to the ThemeModel with id currentPosition, creating it with the given
     * category label if absent. The label is set only on creation; later calls with another
     * category do not change it.
     */
    private static void updateCount(final ArrayList<ThemeModel> themeModels, final String currentPosition, final String category, final SkinEvent event) {
        boolean isInList = false;
        for (ThemeModel model : themeModels) {
            // A row with a null id is claimed by the current position. The first such row is taken
            // over and counted, and the loop then stops.
            if (model.id == null) {
                model.id = currentPosition;
            }

            if (model.id.equals(currentPosition)) {
                // APPLY and SHOW both add one click and one like. SHARE adds a like, and DELETE
                // removes one, so likes can go below zero. CLCIK changes nothing.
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
                if (SLog.b()) {
                    SLog.b(LOG_TAG, "addSkinCount " + themeModels.hashCode() + " list size " + themeModels.size() + " id " + currentPosition + " click " + model.clicks + " likes " + model.likes + " download " + model.downloads);
                }
                break;
            }
        }

        // The new row gets the same event mapping as above. A CLCIK on an unknown id still adds a
        // row with all counts at zero.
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
     * Same as the overload above, but without a category. Rows created here keep a null label.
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
                if (SLog.b()) {
                    SLog.b(LOG_TAG, "addSkinCount " + themeModels.hashCode() + " " + themeModels.size() + " id " + currentPosition + " click " + model.clicks + " likes " + model.likes + " download " + model.downloads);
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
     * The key argument goes to "type" and the type argument goes to "sub".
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
     * actionCode 0 stores value under "download" and 1 under "cancel". Any other code yields only
     * type and sub.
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
     * Produces {"code": key, "count": value}.
     */
    private static String buildCountJson(String key, long value) {
        JSONObject jsonData = new JSONObject();
        Map<String, Object> data = new HashMap<>();
        data.put("code", key);
        data.put("count", value);
        jsonData.putAll(data);
        return jsonData.toString();
    }

}
