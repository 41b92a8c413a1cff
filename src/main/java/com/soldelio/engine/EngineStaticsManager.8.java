package com.soldelio.engine;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.debug.SLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于数据统计的静态工具类
 */
public class EngineStaticsManager {

  public static long adsCountA;
  public static long adsCountK;
  public static long adsCountS;
  public static long adsCountC;
  public static long adsCountB;
  public static long adsCountG;
  public static long adsCountH;
  public static long adsCountI;
  public static long adsCountD;
  public static long adsCountE;
  public static long adsCountF;

  /**
   * emoji数据model
   */
  static class EmojiModel {
    String emojiName;
    String code;
    String category;
    String emojiUrl;
    String category2;
    int count;

    EmojiModel(String category, String emojiName, String code,
               String emojiUrl, String category2, int count) {
      this.category = category;
      this.emojiName = emojiName;
      this.code = code;
      this.emojiUrl = emojiUrl;
      this.category2 = category2;
      this.count = count;
    }

    @Override
    public boolean equals(Object o) {
      if (o == null || !(o instanceof EmojiModel)) {
        return false;
      }

      EmojiModel model = (EmojiModel) o;
      // Models with a null or empty code are never equal, not even to themselves, so such emojis
      // are never merged.
      return !TextUtils.isEmpty(this.code) && !TextUtils.isEmpty(model.code)
          && this.code.contentEquals(model.code)
          && this.emojiName.contentEquals(model.emojiName)
          && TextUtils.equals(this.category, model.category);
    }
  }

  /**
   * 自定义皮肤统计model
   */
  static class CustomSkin {
    String background;
    String button;

    private CustomSkin() {}
  }

  /**
   * 显示stick的数据model
   */
  static class StickModel {
    String stickName = null;
    int count = 0;
    int localCount = 0;
  }

  /**
   * 语言输入的数据model
   */
  static class LanguageModel {
    String languageName = null;
    int count = 0;
    int score = 0;
  }

  /**
   * 主题数据的数据model
   */
  static class ThemeModel {
    String id = null;
    int price = 0;
    int clicks = 0;
    int rank = 0;
    int likes = 0;
    int themeState = 0;
    int downloads = 0;
    String label;
  }

  /**
   * 广告展示的数据model
   */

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

  /***
   * 广告反馈的数据model，按adSlot和adSource进行索引
   */
  private static class ReAdModel {
    String adId = "";
    String adSource = "";
    String adSlot = "";
    int impressions = 0;
    int clicks = 0;
    int clicks2 = 0;
    int closes = 0;
    int gets = 0;
    int duration = 0;
    int dones = 0;
    int rating = 0;

    ReAdModel() {}
  }

  /**
   * gif贴图的数据model
   */
  static class GifModel {
    String gifId = "";
    String gifUrl = "";
    String gifPath = "";
    String gifTitle = "";
    int gifShowCount = 0;
    int count = 0;
  }

  /***
   * 添加数值到内存pref中
   * @param sharedPrefs
   * @param key
   * @param plusCount
   */
  private static void addToPref(SharedPreferencesDefault sharedPrefs, String key, long plusCount) {
    // Adds plusCount to the long stored under key and writes the sum back, so repeated calls
    // accumulate.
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
    // Stored form is records joined by "=", each "name,count,localCount", e.g. "a,2,1=b,5,0".
    // Names must not contain "," or "=". plusList is changed in place, and the merged list is what
    // gets written.
    ArrayList<StickModel> memList = new ArrayList<StickModel>();
    StickModel stickModel;
    Boolean existsInMem = false;
    // Spaces are stripped before parsing, so stored names never keep a space.
    String oldValue = sp.getString(key, "").replace(" ", "");

    if (null == oldValue || oldValue.length() == 0) {

      // Nothing stored yet: plusList is written as is, with no merging.
      sp.putString(key, stickListToString(plusList));
      if (SLog.isEnabled()) {
        SLog.log("StatsList", " newList " + plusList.size() + " " + stickListToString(plusList));
      }
      return;
    }

    String lists[] = oldValue.split("=");
    for (String str : lists) {
      // A record without "," is skipped.
      if (str.contains(",")) {
        String[] nodes = str.split(",");

        stickModel = new StickModel();
        // If a field fails to parse, the model keeps the fields read before it and defaults (null
        // name, zero counts) for the rest. It is still added.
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
        // There is no break, so if several plus entries share a name, index ends on the last one.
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
            // Inserting at index and then removing index+1 puts the merged stored model in the
            // matched entry's slot, so plusList order is kept. E.g. stored "a,2,1" with plus
            // a(3,1) writes "a,5,2".
            plusList.add(index, memModel);
            plusList.remove(index + 1);
          }
          index = -1;
          existsInMem = false;
        } else {
          // Stored records with no match are appended after the new entries.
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

    // Stored as a JSON array of ExplorerPingBackModel.
    String oldValue = sp.getString(key, "");

    if (TextUtils.isEmpty(oldValue)) {
      sp.putString(key, JSON.toJSONString(plusList));
      return;
    }

    try {
      // If parsing or merging throws, the trace is printed and the stored value is left unchanged.
      List<ExplorerPingBackModel> memList = JSON.parseArray(oldValue, ExplorerPingBackModel.class);

      for (ExplorerPingBackModel memModel : memList) {

        // The first equal plus entry absorbs the stored counts. Stored entries with no match are
        // appended.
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

  private static String stickListToString(ArrayList<StickModel> plusList) {
    StringBuilder strBuilder = new StringBuilder();
    String value = null;
    if (plusList != null && plusList.size() > 0) {
      for (StickModel model : plusList) {
        // Writes "name,count,localCount=" per model, and the final "=" is cut off. A null or empty
        // list returns null.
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
    // Same scheme as mergeSticks with "name,count,score". Score is summed like count, e.g. stored
    // "en,4,10" plus en(1,2) writes "en,5,12".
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

  private static String skinListToString(List<CustomSkin> plusList) {
    StringBuilder strBuilder = new StringBuilder();
    String value = null;
    if (plusList != null && plusList.size() > 0) {
      for (CustomSkin model : plusList) {
        // Each record is "background,button,=" and only the final "=" is dropped, so two skins
        // give "b1,t1,=b2,t2,".
        strBuilder.append(model.background + ",");
        strBuilder.append(model.button + ",");
        strBuilder.append("=");
      }
      value = strBuilder.substring(0, strBuilder.length() - 1);
    }
    return value;
  }

  private static String stringListToString(List<String> plusList) {
    StringBuilder strBuilder = new StringBuilder();
    String value = null;
    if (plusList != null && plusList.size() > 0) {
      for (String model : plusList) {
        // Joins items with ",", e.g. ["a","b"] gives "a,b". A null or empty list returns null.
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
        // Same joining for Long values, e.g. [3,7] gives "3,7".
        strBuilder.append(model + ",");
      }
      value = strBuilder.substring(0, strBuilder.length() - 1);
    }
    return value;
  }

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

        // Fields are read in constructor order: category, name, code, url, category2, count. There
        // is no try block here, so a record with fewer than six fields or a non-numeric count
        // throws out of this method before anything is written.
        emojiModel = new EmojiModel(nodes[0], nodes[1], nodes[2], nodes[3], nodes[4], Integer.parseInt(nodes[5]));
        memList.add(emojiModel);
      }
    }

    if (memList.size() > 0) {
      int index = -1;
      for (EmojiModel memModel : memList) {
        if (null != plusList && plusList.size() > 0) {
          for (EmojiModel plusModel : plusList) {

            // Match uses EmojiModel.equals, which needs a non-empty equal code, an equal name and
            // an equal category.
            if (plusModel.equals(memModel)) {
              index = plusList.indexOf(plusModel);
              existsInMem = true;
            }

          }
        }

        if (existsInMem) {
          if (index != -1) {
            // Only count is summed. The other fields of the stored record are kept.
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

        // Stored field order is id, clicks, rank, likes, downloads, themeState, price, label.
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
              // A plus entry with a null id throws here. The catch clears the match flag for this
              // stored record.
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
              // Every numeric field is summed, including rank, themeState and price. label takes
              // the plus value unless that is empty.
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

        // Stored field order is gifId, gifUrl, gifPath, gifTitle, gifShowCount, count.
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
            // A match needs both id and url. TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(plusModel.gifId, memModel.gifId) && TextUtils.equals(plusModel.gifUrl, memModel.gifUrl)) {
              index = plusList.indexOf(plusModel);
              existsInMem = true;
            }

          }
        }

        if (existsInMem) {
          if (index != -1) {
            // Only count is summed. gifShowCount keeps the stored value.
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

        // Stored field order is adId, adSlot, impressions, clicks, clicks2, closes, gets,
        // duration, dones, adSource, rating.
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
            // adId is not part of the match. Records with the same slot and source but different
            // ids merge, and the stored adId is kept.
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
            // If both ratings are positive, the result is their integer mean (4 and 5 give 4). If
            // only one is positive, that one is used. Otherwise the plus rating is used.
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
    // Stored form is "k=v;k=v". The values of a key are joined by ",".
    Map<String, String> tempMap = new HashMap<>();
    String oldValue = sp.getString(key, "").replace(" ", "");
    if (!TextUtils.isEmpty(oldValue) && oldValue.contains(";")) {
      String tempArray[] = oldValue.split(";");
      String nodes[];
      for (String str : tempArray) {
        if (str.contains("=")) {
          nodes = str.split("=");
          // The first occurrence of a duplicate stored key wins.
          if (!tempMap.containsKey(nodes[0])) {
            tempMap.put(nodes[0], nodes[1]);
          }
        }
      }
    }

    for (String key2Modify : mapData.keySet()) {
      if (tempMap.containsKey(key2Modify)) {
        // For a key already stored, the new value is appended after ",". Stored "a=1;b=2" plus
        // {a:"3"} writes a=1,3 and b=2.
        String newValue = tempMap.get(key2Modify) + "," + mapData.get(key2Modify);
        tempMap.remove(key2Modify);
        tempMap.put(key2Modify, newValue);
      } else {
        tempMap.put(key2Modify, mapData.get(key2Modify));
      }
    }

    // tempMap is a HashMap, so entries may be written in any order.
    sp.putString(key, stringMapToString(tempMap));
  }

  private static String stringMapToString(Map<String, String> map) {
    StringBuilder strBuilder = new StringBuilder();
    for (String key : map.keySet()) {
      // ";" goes only between entries, so an empty map gives "".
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
    Map<String, Integer> tempMap = new HashMap<>();
    String oldValue = sp.getString(map2Mofify, "").replace(" ", "");
    if (!TextUtils.isEmpty(oldValue) && oldValue.contains(";")) {
      String tempArray[] = oldValue.split(";");
      String nodes[];
      for (String str : tempArray) {
        if (str.contains("=")) {
          nodes = str.split("=");
          if (!tempMap.containsKey(nodes[0])) {
            // Stored values must parse as int. Otherwise NumberFormatException leaves this method
            // and nothing is written.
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
        // Counts are summed: stored "a=2;b=1" plus {a:3} writes a=5 and b=1. A null value in
        // mapData throws on unboxing.
        count = globalCount + mapData.get(key2Modify);
        tempMap.remove(key2Modify);
        tempMap.put(key2Modify, count);
      } else {
        tempMap.put(key2Modify, mapData.get(key2Modify));
      }
    }

    sp.putString(map2Mofify, intMapToString(tempMap));
  }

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

        // Stored field order is adId, adShowCount, adClickCount, adCloseCount, adLoadCount,
        // adFailCount, adSlot, adFlag.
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

            // A match needs both adId and adSlot.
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
            // adFlag is combined like the rating in mergeReAds: 2 and 5 give 3, and 3 and 0 give
            // 3.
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

  public static class ExplorerPingBackModel {

    @Override
    public boolean equals(Object o) {
      if (o == null || !(o instanceof ExplorerPingBackModel)) {
        return false;
      }

      ExplorerPingBackModel rhs = (ExplorerPingBackModel) o;
      // Equality uses only site and source and ignores the counts. This lets mergePingBacks find
      // the entry to add to.
      return site.equals(rhs.site) && source.equals(rhs.source);
    }

    private String site = "";
    private String source = "";
    private int clicks;
    private int impressions;

    public final void merge(ExplorerPingBackModel rhs) {
      // Only models with the same site and source can be combined. Otherwise this throws
      // RuntimeException.
      if (!rhs.site.equals(this.site) || !rhs.source.equals(this.source)) {
        throw new RuntimeException("can't add two models with different site or source.");
      }

      this.clicks += rhs.clicks;
      this.impressions += rhs.impressions;
    }
  }

  /**
   * 添加int类型的Map信息到固化pref中
   *
   * @param sp
   * @param map2Mofify
   * @param mapData
   */
  private static void mergeIntMapsAlt(SharedPreferencesDefault sp, String map2Mofify, Map<String, Integer> mapData) {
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
        // Same accumulation as mergeIntMaps: stored "a=2" plus {a:3} writes a=5.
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
}
