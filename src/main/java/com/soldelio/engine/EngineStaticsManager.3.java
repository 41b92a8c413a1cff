package com.soldelio.engine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.debug.SLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EngineStaticsManager {

    static final String LOG_TAG;

    public static long adsCountI, adsCountD, adsCountB, adsCountC, adsCountA, adsCountS;

    public static long emojiNatureSelectedCount;

    /**
     * Keyed counters gathered before serialization; pendingStaticsJson reads them and returns null
     * while this is null or empty.
     */
    private static HashMap<String, Long> pendingStatics;

    /**
     * Copies dataMap into a new map and serializes it as one JSON object. A null dataMap throws
     * NullPointerException.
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
     * Returns null, not "{}", when nothing is pending.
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
     * One dictionary record as persisted by serializeDictCores.
     */
    static class DictCore {
        String language;
        int coreVersion;
        boolean startDownload;
        boolean downloadSuccess;

        DictCore(String language, int coreVersion, boolean startDownload, boolean downloadSuccess) {
            this.language = language;
            this.coreVersion = coreVersion;
            this.startDownload = startDownload;
            this.downloadSuccess = downloadSuccess;
        }

        /**
         * Identity is the language alone: version and download flags are ignored, and an empty or
         * null language on either side never matches, not even itself. ArrayList.indexOf relies on
         * this in saveDictCores.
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
     * One sticker-list entry: count is reported with source 0, localCount with source 1.
     */
    static class StickModel {
        String stickName = null;
        int count = 0;
        int localCount = 0;
    }

    /**
     * Builds a JSON array of usage counters. A counter whose stored value is 0 is left out, so
     * with nothing recorded the result is "[]".
     */
    private static String buildUsageJson(SharedPreferencesDefault sharedPrefs) {
        StringBuilder sbUsageStatics = new StringBuilder();
        sbUsageStatics.append("[");

        if (sharedPrefs.getLong("emojiBtnPressedCount") != 0)
        {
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

        // Stored in map toString form, e.g. "{Giraffe=3, Banana=1}". The braces and spaces are
        // removed, leaving "Giraffe=3,Banana=1".
        String stickMapString = sharedPrefs.getString("StickMaps", "");
        stickMapString = stickMapString.replace("{", "");
        stickMapString = stickMapString.replace("}", "");
        stickMapString = stickMapString.replace(" ", "");

        if (stickMapString != null && stickMapString.length() != 0) {
            String[] strings = stickMapString.split(",");

            for (String str : strings) {
                // Pieces without "=" are skipped. A piece with "=" must have an integer after it,
                // or parsing throws and the whole build fails.
                if (str.contains("=")) {
                    String string = str.split("=")[0];
                    // For a repeated name only the first count is kept.
                    if (!stickeMaps.containsKey(string)) {
                        stickeMaps.put(string, Integer.valueOf(str.split("=")[1]));
                    }
                }
            }

            // HashMap iteration order is unspecified, so the order of these entries in the array
            // can vary between runs.
            for (String pinyin : stickeMaps.keySet()) {
                if (sbUsageStatics.toString().length() > 1)
                    sbUsageStatics.append(",");
                sbUsageStatics.append(EngineStaticsManager.buildValueJson("sticker", pinyin,
                        stickeMaps.get(pinyin)));
            }
        }

        // sticker list entries stored as "name,count,localCount=..."
        ArrayList<StickModel> stickList = new ArrayList<>();

        // Entries are "name,count,localCount" joined by "=", with spaces removed first.
        String stickListString = sharedPrefs.getString("StickLists", "");

        stickListString = stickListString.replace(" ", "");

        if (stickListString != null && stickListString.length() != 0) {
            String[] strings = stickListString.split("=");

            for (String str : strings) {
                if (str.contains(",")) {
                    // Each piece with a comma must hold three fields and two integers. Otherwise
                    // parseInt or the array index throws.
                    String[] string = str.split(",");
                    StickModel model = new StickModel();
                    model.stickName = string[0];
                    model.count = Integer.parseInt(string[1]);
                    model.localCount = Integer.parseInt(string[2]);
                    stickList.add(model);
                }
            }

            //组装json
            if (stickList.size() > 0) {
                for (StickModel model : stickList) {
                    if (sbUsageStatics.toString().length() > 1)
                        sbUsageStatics.append(",");

                    // A positive count is reported with source 0. Only when count is not positive
                    // does a positive localCount get reported, with source 1.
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

    private static String buildDictCoresJson(SharedPreferencesDefault sharedPrefs) {
        StringBuilder sbDictInfoStatics = new StringBuilder();
        sbDictInfoStatics.append("[");

        String dictCoresString = sharedPrefs.getString("dictCores", "");
        dictCoresString = dictCoresString.replace(" ", "");

        ArrayList<DictCore> dictLists = new ArrayList<>();

        // Spaces were stripped above, so stored languages cannot contain spaces. Entries split on
        // "=" and fields on ",".
        if (!TextUtils.isEmpty(dictCoresString)) {
            String[] strings = dictCoresString.split("=");

            for (String str : strings) {
                if (str.contains(",")) {
                    String[] string = str.split(",");
                    // Entries with fewer than four fields or a non-numeric version throw here and
                    // are dropped. The other entries still count.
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
                    // Length above 1 means something follows the opening "[", so a separator is
                    // needed. The same check guards every append in these builders.
                    if (sbDictInfoStatics.toString().length() > 1)
                        sbDictInfoStatics.append(",");

                    String language = model.language;
                    // Versions 0 and 1 (and negatives) report as "old"; 2 and above report as
                    // "new".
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
     * Merges the entries stored under key into dictLists, then writes dictLists back under the
     * same key. The caller's list is modified in place.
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
                // Each stored entry is matched by language against the caller's list. A stored
                // entry with no match is appended.
                for (DictCore tempModel : dictAppLists) {
                    isExist = false;
                    DictIndex = -1;
                    if (dictLists != null && dictLists.size() > 0) {
                        // The scan does not stop at the first hit. indexOf still returns the first
                        // element equal by language, so with duplicate languages the first one is
                        // replaced.
                        for (DictCore model : dictLists) {
                            if (model.language.equals(tempModel.language)) {
                                isExist = true;
                                DictIndex = dictLists.indexOf(model);
                            }
                        }
                    }

                    if (isExist) {
                        // same language: the stored entry replaces the given one, keeping its success flag
                        if (DictIndex != -1) {
                            // The stored entry keeps its own version and startDownload, but takes
                            // the download result from the caller's entry.
                            tempModel.downloadSuccess = dictLists.get(DictIndex).downloadSuccess;
                            // Inserting at DictIndex pushes the old element to DictIndex + 1, and
                            // removing it there replaces it in place. Example: [en, fr] with a
                            // stored fr at index 1 gives [en, fr(new), fr(old)], then [en,
                            // fr(new)].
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

            // When dictLists ends up null or empty, serializeDictCores returns null and that null
            // is what gets stored.
            sharedPrefs.putString(key, serializeDictCores(dictLists));
        } else {
            sharedPrefs.putString(key, serializeDictCores(dictLists));
        }

    }

    /**
     * Format is "language,coreVersion,startDownload,downloadSuccess" per entry, joined by "=". For
     * example, en with version 2, started and not finished, plus fr with version 1, gives
     * "en,2,true,false=fr,1,false,true". Returns null for a null or empty list, never an empty
     * string.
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
     * Parses the same "{name=count, ...}" form as StickMaps under the given key, first count per
     * name winning, and wraps the mapToJson result in brackets. An empty or missing value gives
     * "[]".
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
        // The string is built for logging only when SLog is enabled.
        if (SLog.isEnabled())
            SLog.log(LOG_TAG, "getThemeItems " + key + " " + sbThemeInfo.toString());
        return sbThemeInfo.toString();
    }


    /**
     * Entries are "background,button" joined by "=", with spaces removed. Only the first two
     * fields are read, and each becomes an object with "Bg" and "Btn" keys.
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
                // Every piece with a comma has at least two fields, so the index 1 access cannot
                // run past the array.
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
     * The private constructor is still usable here because nested classes share access with
     * EngineStaticsManager.
     */
    static class CustomSkin {
        String background;
        String button;

        private CustomSkin() {}
    }
}
