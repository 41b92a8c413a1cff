package com.soldelio.engine;
import com.alibaba.fastjson.JSONObject;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.ime.IMEApplication;
import com.soldelio.thread.IMEThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EngineStaticsManager {

    public static long installTime = 0;

    public static long adsCountA = 0;
    public static long adsCountB = 0;
    public static long adsCountG = 0;
    public static long adsCountH = 0;
    public static long adsCountL = 0;

    public static long adsCountO = 0;
    public static long adsCountP = 0;

    public static long emojiSymbolSelectedCount = 0;

    /**
     * Filled by position from one "ThemeLists" record. Unparsed ints stay 0.
     */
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

    static class LanguageModel {
        String languageName = null;
        int count = 0;
        int score = 0;
    }

    private static String defaultLanguageJson;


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

        if (themeValues == null || themeValues.length() == 0) {
            return builder.append("]").toString();
        }
        // splitted by =
        String[] themeStrings = themeValues.split("=");
        for(String content : themeStrings) {
            if(content.contains(",")) {
                String[] themeItem = content.split(",");
                ThemeModel model = new ThemeModel();
                // Fields are read in position order and any parse failure stops the rest, so
                // "t1,5,x" keeps clicks 5 with everything later at 0 and label null, and the model
                // is still added.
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
                    // Anything past the opening "[" means an object was already written, so a
                    // separator is needed first.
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

                    // Output keys follow stored positions 1 to 7 in order (click, download, apply,
                    // share, cancel, show, category), not the model field names.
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
     * Builds [{"id":<hash>,"download":n,"cancel":n}] from the "LangLists" preference. It returns
     * "[]" when the preference is empty.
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
                // Same partial-parse rule as themes: a bad count leaves count and score at 0 but
                // still emits the entry.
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
                // Only the String hashCode of the language name is emitted, never the name itself.
                properties.put("id", id.hashCode());
                properties.put("download", download);
                properties.put("cancel", cancel);

                object.putAll(properties);
                builder.append(object.toString());
            }
        }
        return builder.append("]").toString();
    }


    private static String getLocalDataJson () {
        return defaultLanguageJson;
    }

    public static void scheduleSaveLocalData() {
        // Runs on the PINGBACK thread, so the caller never blocks. The context is checked when the
        // task runs, not when it is posted.
        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            @Override
            public void run() {
                if (IMEApplication.getContext() != null)
                    saveLocalData(IMEApplication.getContext());
            }
        }, "EngineStaticsManager:saveLocalData");
    }

}
