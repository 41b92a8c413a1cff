package com.soldelio.engine;

import android.arch.lifecycle.Observer;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.debug.SLog;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.resource.emoji.EmojiObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state here is static and shared process-wide. Each ...ToJson method reads one
 * SharedPreferences string and returns a bracketed string, "[]" when the stored value is empty or
 * holds no usable entries.
 */
public class EngineStaticsManager {

    /**
     * The four string fields stay null until the observers registered by observeLanguages have
     * fired at least once.
     */
    private static String defaultLocale;
    private static String clipboardContent;
    private static String defaultLayout;
    private static String defaultLanguageJson;

    public static List<String> emojiStrings;

    public static long emojiFoodSelectedCount;
    public static long emojiActivitySelectedCount;
    public static long emojiTravelSelectedCount;
    public static long emojiObjectsSelectedCount;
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
     * Null or empty input returns "" rather than "{}". Each emoji is Base64-decoded and written as
     * "count:[codepoints]", with entries joined by ';'. For example, decoded texts with code
     * points [65] and [66, 67] give "{1:[65];2:[66, 67]}".
     */
    private static String formatEmojiCodepoints(List<String> emojis) {
        if (emojis != null && emojis.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("{");
            for (String emoji : emojis) {
                // The buffer already holds "{", so a length above 1 means an entry was written and
                // a separator is needed.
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
     * This returns clipboardContent, which the current-language observer fills with the language
     * id or "unknown".
     */
    private static String getLanguageCode() {
        return clipboardContent;
    }

    private static String getKeyboardLayout() {
        return defaultLayout;
    }

    /**
     * observeForever registrations are never removed here, so each call adds another pair of
     * observers that write the same fields.
     */
    public static void observeLanguages() {
        MultiLanguage.getLanguageList().observeForever(new Observer<List<Language>>() {
            @Override
            public void onChanged(@Nullable List<Language> languages) {
                // A null list leaves the previous defaultLocale and defaultLanguageJson in place.
                if (languages != null) {
                    // defaultLocale joins "id-layout-version" items with '_'. For example,
                    // en/QWERTY/3 and fr/AZERTY/2 give "en-QWERTY-3_fr-AZERTY-2".
                    StringBuilder defaultLocaleBuilder = new StringBuilder();
                    StringBuilder defaultLanguageBuilder = new StringBuilder();
                    defaultLanguageBuilder.append("[");
                    Map<String, Object> jsonMap = new HashMap<>();
                    for (Language tmp : languages) {
                        if (defaultLocaleBuilder.length() > 0)
                            defaultLocaleBuilder.append("_");
                        defaultLocaleBuilder.append(tmp.languageId);
                        defaultLocaleBuilder.append("-");
                        defaultLocaleBuilder.append(tmp.getLayoutIdent().name);
                        defaultLocaleBuilder.append("-");
                        defaultLocaleBuilder.append(tmp.installed.version);
                        // The map is keyed by language id, so a repeated id keeps only the last
                        // entry's flag. The 1/0 value comes from isDefaultLayout.
                        jsonMap.put(tmp.languageId, tmp.isDefaultLayout() ? 1 : 0);
                    }
                    // An empty list yields "[]". Otherwise the brackets wrap one JSON object that
                    // holds every language.
                    if (jsonMap.size() > 0) {
                        defaultLanguageBuilder.append(toJsonString(jsonMap));
                    }
                    defaultLanguageBuilder.append("]");
                    defaultLocale = defaultLocaleBuilder.toString();
                    defaultLanguageJson = defaultLanguageBuilder.toString();
                }
            }
        });

        MultiLanguage.getCurrentLanguage().observeForever(new Observer<Language>() {
            @Override
            public void onChanged(@Nullable Language language) {
                // A null current language falls back to "unknown" and "QWERTY" instead of keeping
                // the old values.
                if (language != null) {
                    clipboardContent = language.languageId;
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

    private static class AdModel {
        String adId = "";
        String adSlot = "";
        int adShowCount = 0;
        int adClickCount = 0;
        int adCloseCount = 0;
        int adLoadCount = 0;
        int adFailCount = 0;
        int adFlag = 0;

        AdModel() {}
    }

    /**
     * The stored value has the shape "{a=1, b=2}". Braces and spaces are stripped, entries split
     * on ',' and pairs on '='. The first occurrence of a key wins. Output order follows HashMap
     * iteration, not storage order.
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
                        // Nothing catches errors here: a non-numeric value throws
                        // NumberFormatException, and an entry like "a=" throws
                        // ArrayIndexOutOfBoundsException because split drops the trailing empty
                        // part.
                        int themeValue = Integer.valueOf(tmp.split("=")[1]);
                        finalThemeMaps.put(themeType, themeValue);
                    }
                }
            }

            for (String str : finalThemeMaps.keySet()) {
                // Only "[" is present before the first object, so a length above 1 means a comma
                // is needed.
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
     * This uses the same "{key=int, ...}" parsing and first-key-wins rule as themeMapsToJson. Each
     * pair is written through buildCountJson.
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
     * This has the same parsing and output rules as emojiMapsToJson, applied to the
     * "CandiEmojiMap" preference.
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

    static class EmojiModel {
        String category;
        String emojiName;
        String code;
        String emojiUrl;
        String category2;
        int count;

        EmojiModel(String category,
                   String emojiName,
                   String code,
                   String emojiUrl,
                   String category2,
                   int count) {
            this.category = category;
            this.emojiName = emojiName;
            this.code = code;
            this.emojiUrl = emojiUrl;
            this.category2 = category2;
            this.count = count;
        }

        @Override
        public boolean equals(Object obj) {
            // A model with an empty code never equals anything, not even another model with the
            // same empty code.
            if (obj != null && obj instanceof EmojiModel) {
                EmojiModel model = (EmojiModel) obj;
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(model.code))
                    return false;
                else {
                    return code.contentEquals(model.code) &&
                            emojiName.contentEquals(model.emojiName) &&
                            category == model.category;
                }

            }

            return false;
        }
    }

    /**
     * Records are separated by "TPN" and fields by "SPT", in the order category, name, code, url,
     * category2, count. Segments without "SPT" are skipped. A record with fewer than six fields or
     * a non-numeric count throws out of this method.
     */
    private static String emojiClicksToJson(SharedPreferencesDefault spd) {
        List<EmojiModel> clicks = new ArrayList<>();
        List<EmojiModel> ywzs = new ArrayList<>();
        String clicksStr = spd.getString("emojiClick", "");
        // All spaces are removed before splitting, so field values lose any spaces they contained.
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
                    // Records whose category is exactly "emoji" go into the b205 list. All others
                    // go into the b203 list.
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
            for (EmojiModel string : clicks) {
                if (emojiStr.toString().length() > 1)
                    emojiStr.append(",");

                String code = string.code;
                String category = string.category;
                String category2 = string.category2;
                String emojiUrl = string.emojiUrl;
                int count = string.count;
                JSONObject jsonObject = new JSONObject();
                Map<String, Object> jsonMap = new HashMap<>();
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

        // Both parameters are always appended, even when a list is empty. Uri.encode escapes the
        // brackets, so two empty lists give "&b205=%5B%5D&b203=%5B%5D".
        p.append("&b205=").append(Uri.encode(emojiStr.toString()));


        ywzStr.append("[");
        if (ywzs.size() > 0) {
            for (EmojiModel string : ywzs) {
                if (ywzStr.toString().length() > 1)
                    ywzStr.append(",");

                String code = string.code;
                String emojiName = string.emojiName;
                int emoji_count = string.count;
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

    static class GifModel {
        String gifTitle = "";
        String gifId = "";
        String gifUrl = "";
        String gifPath = "";
        int gifShowCount = 0;
        int count = 0;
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

    static class ThemeModel {
        String id = null;
        String label;
        int price = 0;
        int clicks = 0;
        int rank = 0;
        int likes = 0;
        int themeState = 0;
        int downloads = 0;
    }

    /**
     * Records are separated by '=' and fields by ','. Segments without ',' are skipped. There are
     * eight fields: id, show, click, close, load, fail, slot, flag.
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
                    // A parse failure or a short record stops filling at that field. The model is
                    // still added, with the remaining fields left at 0 or "".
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
     * Style 0 reads "collectionMain" and style 1 reads "collectionTheme". Any other style reads
     * nothing and returns "[]".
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
            // Entries are separated by ';' and pairs by '='. Values stay strings, and the first
            // occurrence of a key wins. Text after a second '=' is ignored, and a pair with an
            // empty value such as "a=" throws ArrayIndexOutOfBoundsException.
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
                String[] pair = collectionString.split("=");
                if (pair[0].equalsIgnoreCase("-1")) {
                    if (!jsonMap.containsKey("More"))
                        jsonMap.put("More", pair[1]);
                } else if (!jsonMap.containsKey(pair[0])) {
                    jsonMap.put(pair[0], pair[1]);
                }
            }
            // All pairs go into one JSON object wrapped in brackets, for example
            // "[{"3":"7","More":"2"}]".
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
     * This applies the ';'/'=' pair rules of collectionsToJson to any preference key, but has no
     * "-1" mapping.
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
     * The pairs are parsed as in mapsToJson, but only the "Keyboard" value is emitted, written raw
     * between the brackets. For example, "Keyboard=5;Other=2" gives "[5]". Without a Keyboard
     * entry the result is "[]".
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
     * The stored value is "count,time,size". The result is three one-key objects, for example
     * "[{"count":3},{"time":120},{"size":4096}]".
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
            // A value without ',' is not parsed, but all three objects are still emitted with 0.
            if (gifString.contains(",")) {
                String[] tmpStrs2 = gifString.split(",");
                // The fields are parsed in order, so a failure keeps the earlier values and leaves
                // the later ones at 0. time and size go through Integer.parseInt, so values beyond
                // int range fail and stay 0.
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
     * This uses the same '='/',' record format as adListsToJson, with six fields: id, url, path,
     * title, show count, count. Partially parsed records are kept.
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
     * This uses the same '='/',' record format as adListsToJson, with eleven fields ending in
     * source and rating. A failure leaves the rest of a record at defaults, but the record is
     * still emitted.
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
     * Each record has eight fields: id, clicks, rank, likes, downloads, state, price, label. Only
     * id, clicks and price are written out, with price under "show".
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

}
