package com.soldelio.engine;

import android.text.TextUtils;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.engine.pingbackmodels.VoiceModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds static statistics counters and helpers that flatten model lists into delimited strings,
 * merge count maps kept in shared preferences, and reset all statistics keys.
 */
public class EngineStaticsManager {
    public static long adsCountA;
    public static long adsCountD;
    public static long adsCountE;
    public static long adsCountF;
    public static long adsCountG;
    public static long adsCountH;
    public static long pingbackIntervalMillis;

    /**
     * One emoji usage record. count is carried along for serialization but is not part of
     * equality.
     */
    static class EmojiModel {
        String category;
        String code;
        int count;
        String category2;
        String emojiName;
        String emojiUrl;

        /**
         * The parameter order (category, emojiName, code, emojiUrl, category2, count) differs from
         * the field declaration order. It matches the order serializeEmojiModels writes.
         */
        EmojiModel(String category, String emojiName, String code, String emojiUrl, String category2, int count) {
            this.category = category;
            this.emojiName = emojiName;
            this.code = code;
            this.emojiUrl = emojiUrl;
            this.category2 = category2;
            this.count = count;
        }

        @Override
        public boolean equals(Object object) {
            if (object == null || !(object instanceof EmojiModel)) {
                return false;
            }
            EmojiModel emojiModel = (EmojiModel)object;
            // Equality uses only code, emojiName and category. emojiUrl, category2 and count are
            // ignored, so two uses of the same emoji with different counts compare equal. An empty
            // or null code is never equal to anything, not even to the same object.
            if (!TextUtils.isEmpty(this.code) && !TextUtils.isEmpty(emojiModel.code) && this.code.contentEquals(emojiModel.code) && this.emojiName.contentEquals(emojiModel.emojiName) && TextUtils.equals(this.category, emojiModel.category)) {
                return true;
            }
            return false;
        }
    }

    private static String serializeEmojiModels(ArrayList<EmojiModel> models) {
        String serializedString = null;
        if (models != null && models.size() > 0) {
            StringBuilder fieldBuilder = new StringBuilder();
            for (EmojiModel model : models) {
                // Fields are joined with "SPT" and records with "TPN", without escaping. Text
                // fields must not contain either marker, or the records cannot be split apart
                // again. A null field is written as the text "null".
                fieldBuilder.append(model.category + "SPT");
                fieldBuilder.append(model.emojiName + "SPT");
                fieldBuilder.append(model.code + "SPT");
                fieldBuilder.append(model.emojiUrl + "SPT");
                fieldBuilder.append(model.category2 + "SPT");
                fieldBuilder.append(model.count);
                fieldBuilder.append("TPN");
            }
            // Drops the trailing "TPN" (3 chars) left by the last record. For one model with
            // fields "a","b","c","d","e" and count 2, the output is "aSPTbSPTcSPTdSPTeSPT2". A
            // null or empty list returns null, not "".
            serializedString = fieldBuilder.substring(0, fieldBuilder.length() - 3);
        }
        return serializedString;
    }

    private static String serializeGifModels(ArrayList<GifModel> models) {
        String serializedString = null;
        if (models != null && models.size() > 0) {
            StringBuilder fieldBuilder = new StringBuilder();
            for (GifModel model : models) {
                // Fields are comma-separated and records are "="-separated, without escaping. A
                // comma or "=" inside a title or URL would shift every later field of that record.
                fieldBuilder.append(model.gifId + ",");
                fieldBuilder.append(model.gifUrl + ",");
                fieldBuilder.append(model.gifPath + ",");
                fieldBuilder.append(model.gifTitle + ",");
                fieldBuilder.append(model.gifShowCount + ",");
                fieldBuilder.append(model.count);
                fieldBuilder.append("=");
            }
            // Drops the trailing "=" record separator. For id "g1", url "u", path "p", title "t",
            // show count 3 and count 1, the output is "g1,u,p,t,3,1". A null or empty list returns
            // null.
            serializedString = fieldBuilder.substring(0, fieldBuilder.length() - 1);
        }
        return serializedString;
    }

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
            // Drops the trailing "=". Each record has 11 comma-separated fields in the order adId,
            // adSlot, impressions, clicks, clicks2, closes, gets, duration, dones, adSource,
            // rating. Anything reading this text must use the same order.
            serializedString = fieldBuilder.substring(0, fieldBuilder.length() - 1);
        }
        return serializedString;
    }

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
            // Drops the trailing "=". Each record has 8 fields: adId, show, click, close, load,
            // fail, adSlot, adFlag. Note that adSlot comes near the end here, while it is second
            // in serializeReAdModels.
            serializedString = fieldBuilder.substring(0, fieldBuilder.length() - 1);
        }
        return serializedString;
    }

    private static String serializeThemeModels(ArrayList<ThemeModel> models) {
        String serializedString = null;
        if (models != null && models.size() > 0) {
            StringBuilder fieldBuilder = new StringBuilder();
            for (ThemeModel model : models) {
                // Null entries are skipped and add nothing, so the output can hold fewer records
                // than the list has entries.
                if (model == null) continue;
                fieldBuilder.append(model.id + ",");
                fieldBuilder.append(model.clicks + ",");
                fieldBuilder.append(model.rank + ",");
                fieldBuilder.append(model.likes + ",");
                fieldBuilder.append(model.downloads + ",");
                fieldBuilder.append(model.themeState + ",");
                fieldBuilder.append(model.price + ",");
                // label has no default, and id defaults to null, so an unset value is written as
                // the text "null" in that position.
                fieldBuilder.append(model.label);
                fieldBuilder.append("=");
            }
            // Drops the trailing "=". Record order is id, clicks, rank, likes, downloads,
            // themeState, price, label.
            serializedString = fieldBuilder.substring(0, fieldBuilder.length() - 1);
        }
        return serializedString;
    }

    // Adds the counts stored as "{key=value, ...}" under listPrefName into counts, then stores the merged map back.
    private static void mergeCountsIntoPrefs(SharedPreferencesDefault prefs, String listPrefName, HashMap<String, Integer> counts) {
        HashMap<String, Integer> existingCounts = new HashMap<String, Integer>();
        // The stored value is the HashMap.toString form written below, so removing braces and
        // spaces turns "{a=2, b=5}" into "a=2,b=5". Every space is removed, including any inside a
        // key.
        String trimmedListContent = prefs.getString(listPrefName, "").replace("{", "").replace("}", "").replace(" ", "");
        if (trimmedListContent == null || trimmedListContent.length() == 0) {
            // Nothing usable is stored yet, so the incoming counts are written as they are.
            // toString produces the "{k=v, k2=v2}" form that the parsing below reads back.
            prefs.putString(listPrefName, counts.toString());
            return;
        }
        String[] entries = trimmedListContent.split(",");
        for (String entry : entries) {
            if (!entry.contains("=")) continue;
            String entryKey = entry.split("=")[0];
            // If a key appears twice in the stored text, only its first value is kept.
            if (existingCounts.containsKey(entryKey)) continue;
            String entryValue = entry.split("=")[1];
            // The value is parsed before anything is written back. A non-numeric value throws
            // NumberFormatException and leaves the stored string unchanged.
            existingCounts.put(entryKey, Integer.valueOf(entryValue));
        }
        // The caller's counts map is updated in place and becomes the merged result. For example,
        // stored "{a=2, b=5}" plus counts {a=3, c=1} gives {a=5, b=5, c=1}. Entry order follows
        // HashMap iteration, not the original order.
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
     * Returns every statistics key in the shared preferences to its starting value. Numeric
     * counters go to 0, and string-backed lists go to "", "[]" or "unknown" depending on the key.
     * A key only resets if it matches, character for character, the name used when the value is
     * written, so renaming a counter elsewhere needs the same change here.
     */
    public static void resetCounterPrefs() {
        SharedPreferencesDefault statisticsPref2 = SharedPreferencesDefault.getInstance();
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
        // Unlike the "" resets above, these keys restart as "[]", an empty bracketed list. Keep
        // the same starting form when adding keys of this kind.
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
        // This key restarts as "unknown" rather than empty.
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
        // Voice statistics are cleared through VoiceModel on the same preferences instance, so
        // they are reset together with the counters above.
        VoiceModel.getInstance().clearShare(statisticsPref2);
    }

    static class GifModel {
        String gifTitle;
        String gifId;
        String gifUrl;
        String gifPath;
        int count;
        int gifShowCount;

        /**
         * Strings default to "" rather than null, so an unset field serializes as an empty slot
         * instead of "null".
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
     * Counters default to 0. id and label may stay null and then serialize as "null".
     */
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

    private static class AdModel {
        String adId;
        int adClickCount;
        int adCloseCount;
        int adFailCount;
        int adFlag;
        int adLoadCount;
        String adSlot;
        int adShowCount;

        /**
         * Strings default to "" and counters to 0, so a fresh model serializes as ",0,0,0,0,0,,0".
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
    }

    private static class ReAdModel {
        String adId;
        String adSlot;
        String adSource;
        int clicks;
        int clicks2;
        int closes;
        int dones;
        int duration;
        int gets;
        int impressions;
        int rating;

        /**
         * Strings default to "" and counters to 0, so every one of the 11 serialized positions is
         * filled even on a fresh model.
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
    }
}
