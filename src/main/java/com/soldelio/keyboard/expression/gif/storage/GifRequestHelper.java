/*
 * Shared helpers for the GIF observers in this package. request wraps RequestUtil.jsonResource on
 * the cached request queue, returning a LiveData of the JSON answer. getCommonParams and
 * buildQueryParams assemble a query string of device, locale and keyboard fields, with each value
 * passed through toUrlEncoded. parseGifModels and parseHotGifModels turn a server JSON array into
 * GifInfoModel objects, and the observers call them from onChanged before posting the result.
 * Apart from a lazily created singleton, the class keeps no state between calls.
 */
package com.soldelio.keyboard.expression.gif.storage;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.debug.SLog;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GifRequestHelper extends AppLifetime {
    /**
     * Package-private; the observers in this package log under the same tag.
     */
    final static String TAG = "GifRequestHelper";

    private static GifRequestHelper instance;

    private GifRequestHelper() {
    }

    /**
     * Creates the single instance on the first call and returns the same object afterwards.
     */
    public static GifRequestHelper getInstance() {
        if (instance == null) {
            instance = new GifRequestHelper();
        }
        return instance;
    }

    /**
     * @description 创建JsonRequest并订阅请求结果
     */
    /** Name the GIF resources use for createJsonRequest. */
    static LiveData<JSONObject> request(String requestUrl) {
        return createJsonRequest(requestUrl);
    }

    /** Name the GIF resources use for toUrlEncoded. */
    public static String encode(String sourceStr) {
        return toUrlEncoded(sourceStr);
    }

    /** Name the GIF resources use for buildQueryParams. */
    public static String getCommonParams(Context context) {
        return buildQueryParams(context);
    }

    /**
     * When jsonResource throws, the exception is logged only if logging is on, and the caller gets
     * null instead of a LiveData and has to handle that before observing.
     */
    static LiveData<JSONObject> createJsonRequest(String requestUrl) {

        try {
            if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "request url: " + requestUrl);
            }
            if (SLog.isLogEnabled()){
                SLog.info(TAG, "createJsonRequestWithUrl post request" + requestUrl);
            }
            return RequestUtil.jsonResource(requestUrl, Volley.getCachedQueue(IMEApplication.getAppContext()));
        } catch (Exception e){
            if (SLog.isLogEnabled()){
                SLog.error(TAG, "createJsonRequestWithUrl failed with err = " + e.getMessage());
            }
        }

        return null;
    }

    public static String toUrlEncoded(String sourceStr) {
        // Null or empty input returns an empty string, logged only when debug logging is on.
        if (sourceStr == null || sourceStr.equals("")) {
            if (SLog.isDebugEnabled()) {
                SLog.info(TAG, "toURLEncoded error:" + sourceStr);
            }
            return "";
        }
        String result = "";
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android, so decoding
            // as UTF-8 leaves the text as it was; URLEncoder then turns "a b&c" into "a+b%26c".
            result = URLEncoder.encode(new String(sourceStr.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            if (SLog.isDebugEnabled()) {
                SLog.logException(TAG, "toURLEncoded error:" + sourceStr, e);
            }
        }
        // After an encoding exception result is still "", the same value returned for empty input.
        return result;
    }

    public static String buildQueryParams(Context context) {
        // Constructed and discarded before the static InfoCollector getters below are read, so
        // this line has to stay ahead of them.
        new InfoCollector(context);

        StringBuffer buffer = new StringBuffer();
        String systemLanguage = InfoCollector.getSystemLocale();
        // Keeps only the text before the first underscore, so "en_US" becomes "en"; a locale
        // without an underscore passes through unchanged.
        if (systemLanguage.contains("_")) {
            systemLanguage = systemLanguage.substring(0, systemLanguage.indexOf("_"));
        }

        String keyboardStr = "";
        Language language = MultiLanguage.getCurrentLanguage();
        // With no current language, kb stays empty, and toUrlEncoded turns that into an empty
        // value.
        if (language != null) {
            keyboardStr = language.keyboardId;
        }
        // Each parameter starts with "&", so the string begins with "&" and fits after an existing
        // query. imei is always empty, pv is "android" followed by the encoded SDK version, and
        // wifi is fixed at "0".
        buffer.append("&aid=").append(toUrlEncoded(SystemUtils.getAndroidId(IMEApplication.getAppContext())))
                .append("&imei=").append("")
                .append("&pv=").append("android").append(toUrlEncoded(InfoCollector.getSdkVersion()))
                .append("&brand=").append(toUrlEncoded(InfoCollector.getDeviceBrand()))
                .append("&r=").append(toUrlEncoded(InfoCollector.getDefaultChannelId()))
                .append("&lang=").append(toUrlEncoded(systemLanguage))
                .append("&kb=").append(toUrlEncoded(keyboardStr))
                .append("&v=").append(toUrlEncoded(InfoCollector.getInstallChannel()))
                .append("&wifi=").append(toUrlEncoded("0"));
        return buffer.toString();
    }

    /**
     * Builds one model per array element, in order. An element missing a required field (url,
     * size, purl, psize, type or from) is not skipped. Its model is still added, holding only the
     * fields set before the exception, and endFlag is always set.
     */
    public static List<GifInfoModel> parseGifModels(JSONArray list, String name, int page, boolean endFlag) {
        List<GifInfoModel> newList = new ArrayList<>();
        if (SLog.isDebugEnabled()) {
            SLog.info(TAG, "parseGifModels list" + list.length());
        }
        if (list != null && list.length() > 0) {
            // The hash is widened to long before being made non-negative, so Integer.MIN_VALUE
            // becomes 2147483648 rather than overflowing.
            long hash = name.hashCode();
            String hashStr = String.valueOf((hash < 0 ? 0 - hash : hash));
            if (hashStr.length() > 7) {
                hashStr.substring(hashStr.length() - 7);
            }

            // tempId joins the digits: hash 12345, page 2 and item 3 give 1234523, used only when
            // "id" cannot be read as a long.
            for (int i = 0; i < list.length(); i++) {
                GifInfoModel ms = new GifInfoModel();
                try {
                    // fallback id used when the item has no numeric "id"
                    String tempId = hashStr + String.valueOf(page) + i;

                    JSONObject mjson = (JSONObject) list.get(i);
                    // optInt yields 0 for a missing dimension, whereas the get calls below throw
                    // and end this element's parse.
                    ms.width = mjson.optInt("width");
                    ms.height = mjson.optInt("height");
                    ms.url = mjson.getString("url");
                    ms.size = mjson.getInt("size");
                    ms.previewWidth = mjson.optInt("pwidth");
                    ms.previewHeight = mjson.optInt("pheight");
                    ms.previewUrl = mjson.getString("purl");
                    ms.previewSize = mjson.getInt("psize");

                    ms.page = page;
                    ms.type = mjson.getString("type");
                    ms.from = mjson.getString("from");
                    try {
                        // A readable id fills both id and serverId; otherwise id falls back to
                        // tempId and serverId is 0.
                        ms.id = mjson.getLong("id");
                        ms.serverId = mjson.getLong("id");
                    } catch (Exception e) {
                        ms.id = Long.parseLong(tempId);
                        ms.serverId = 0;
                    }
                    ms.category = name;
                    // categoryHash keeps the signed int hash, unlike the non-negative value used
                    // for tempId.
                    ms.categoryHash = name.hashCode();
                } catch (Exception e) {
                    if (SLog.isDebugEnabled()) {
                        SLog.info(TAG, "JSONException e " + e.getMessage());
                    }
                    e.printStackTrace();
                }
                if (SLog.isDebugEnabled()) {
                    SLog.info(TAG, "parseGifModels " + i + ms.id);
                }
                // Set outside the try, so every model carries the page's endFlag even when its
                // parse failed.
                ms.endFlag = endFlag;
                newList.add(ms);
            }

            if (SLog.isDebugEnabled()) {
                SLog.info(TAG, "parseGifModels  newList " + newList);
            }

        }
        return newList;
    }



    /**
     * Maps each element the same way as parseGifModels, but the category is fixed to "treading",
     * page is 1 and endFlag is not assigned.
     */
    static List<GifInfoModel> parseHotGifModels(JSONArray list) {
        List<GifInfoModel> newList = new ArrayList<>();
        if (SLog.isDebugEnabled()) {
            SLog.info(TAG, "parseHotGifModels list" + list.length());
        }
        if (list != null && list.length() > 0) {
            // The hash is not made non-negative here, so a negative hash puts a leading minus sign
            // into tempId, which Long.parseLong accepts as a negative id.
            String hashStr = String.valueOf(("treading".hashCode()));
            if (hashStr.length() > 7) {
                hashStr.substring(hashStr.length() - 7);
            }

            for (int i = 0; i < list.length(); i++) {
                GifInfoModel ms = new GifInfoModel();
                try {
                    // fallback id used when the item has no numeric "id"
                    String tempId = hashStr + 0 + i;

                    JSONObject mjson = (JSONObject) list.get(i);
                    ms.width = mjson.optInt("width");
                    ms.height = mjson.optInt("height");
                    ms.url = mjson.getString("url");
                    ms.size = mjson.getInt("size");
                    ms.previewWidth = mjson.optInt("pwidth");
                    ms.previewHeight = mjson.optInt("pheight");
                    ms.previewUrl = mjson.getString("purl");
                    ms.previewSize = mjson.getInt("psize");

                    ms.page = 1; // default page for hot gifs
                    ms.type = mjson.getString("type");
                    ms.from = mjson.getString("from");
                    try {
                        ms.id = mjson.getLong("id");
                        ms.serverId = mjson.getLong("id");
                    } catch (Exception e) {
                        // The fallback is hashStr, then 0, then the index, so a hash of 98765 and
                        // item 4 give 9876504.
                        ms.id = Long.parseLong(tempId);
                        ms.serverId = 0;
                    }
                    ms.category = "treading";
                    ms.categoryHash = "treading".hashCode();
                } catch (Exception e) {
                    if (SLog.isDebugEnabled()) {
                        SLog.info(TAG, "JSONException e " + e.getMessage());
                    }
                    e.printStackTrace();
                }
                if (SLog.isDebugEnabled()) {
                    SLog.info(TAG, "parseHotGifModels " + i + ms.id);
                }
                newList.add(ms);
            }

            if (SLog.isDebugEnabled()) {
                SLog.info(TAG, "parseHotGifModels  newList " + newList);
            }

        }
        return newList;
    }


}
