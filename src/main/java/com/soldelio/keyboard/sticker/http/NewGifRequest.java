/*
 * Runs a paged GIF search against the server and publishes the outcome through one shared
 * LiveData. requestGifs builds a Retrofit GifApi on the configured server URL. It fills a query
 * map with URL-encoded device, locale, keyboard-language and channel values plus the search tag
 * and page, then enqueues the call. handleResponse turns success, HTTP error, network failure or
 * an empty result list into a Response posted to resultLiveData, and it stamps successful bodies
 * with the query. Every search posts to the same LiveData, so observers see results in the order
 * the calls complete.
 */
package com.soldelio.keyboard.sticker.http;

import com.soldelio.ime.GlobalConfiguration;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.sticker.model.GifResultModel;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.network.Response;
import com.soldelio.networkutils.OkHttpClientFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewGifRequest {


    /**
     * Lazy singleton through the holder idiom: the JVM initialises Holder, and so builds the
     * single instance, on the first call.
     */
    public static NewGifRequest getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final NewGifRequest INSTANCE = new NewGifRequest();
    }

    /**
     * Values are set with postValue from the Retrofit callbacks, so observers get them on the main
     * thread; if several posts land before dispatch, only the last one is delivered.
     */
    public final MutableLiveData<Response<GifResultModel>> resultLiveData = new MutableLiveData<>();

    private static final String TAG = "Cache_Gif_Request";

    public final void requestGifs(String query, int page) {
        // A null or empty query, or a page of 0 or below, returns without posting anything, so
        // observers keep their previous value.
        if (TextUtils.isEmpty(query) || page <= 0) {
            return;
        }

        final String tag = query;

        // A new Retrofit service is built for every search, using the server URL
        // GlobalConfiguration holds at that moment.
        GifApi giphyService = new Retrofit.Builder()
                .baseUrl(GlobalConfiguration.getServerUrl())
                .client(OkHttpClientFactory.getClient(2))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GifApi.class);

        Map<String, String> p = new HashMap<>();
        Map<String, String> eventProperties = new HashMap<>();
        InfoCollector infoCollector = new InfoCollector(IMEApplication.getAppContext());
        StringBuffer sb = new StringBuffer();
        String sl = InfoCollector.getSystemLocale();
        String customLanguage = sl;
        // Only the language part of the system locale is sent: "en_US" becomes "en", and a locale
        // without an underscore is sent whole.
        if (sl.contains("_")) {
            customLanguage = sl.substring(0, sl.indexOf("_"));
        }


        Language cl = MultiLanguage.getCurrentLanguage();
        // With no current keyboard language, kb is sent as an empty string.
        String iLan =  cl != null ? cl.languageCode :"";

        eventProperties.put("aid", urlEncode(SystemUtils.getAndroidId(IMEApplication.getAppContext())));
        // imei is always sent empty and wifi is always "0".
        eventProperties.put("imei", "");
        eventProperties.put("pv", urlEncode("android" + InfoCollector.getSdkVersion()));
        eventProperties.put("brand", urlEncode(InfoCollector.getDeviceBrand()));
        eventProperties.put("r", urlEncode(InfoCollector.getDefaultChannelId()));
        eventProperties.put("lang", urlEncode(customLanguage));
        eventProperties.put("kb", urlEncode(iLan));
        eventProperties.put("v", urlEncode(InfoCollector.getInstallChannel()));
        eventProperties.put("wifi", urlEncode("0"));
        p.putAll(eventProperties);
        p.put("tag", urlEncode(query));
        // The page number is sent as text, so page 2 becomes "2"; hit is added without going
        // through urlEncode.
        p.put("p", urlEncode(String.valueOf(page)));
        p.put("hit", "0");

        // enqueue runs the call asynchronously. Both callbacks route into handleResponse with the
        // original query, and a failure passes null.
        giphyService.searchGifs(p).enqueue(new retrofit2.Callback<GifResultModel>() {
            @Override
            public void onResponse(Call<GifResultModel> call, retrofit2.Response<GifResultModel> response) {
                handleResponse(response, tag);
            }

            @Override
            public void onFailure(Call<GifResultModel> call, Throwable t) {
                if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "postWithRetrofit onFailure " + call + " throwable " + t);
                }
                handleResponse(null, tag);
            }
        });
    }

    // A null response takes the error path and posts "error"
    private void handleResponse(retrofit2.Response<GifResultModel> response, String tag) {
        // For an HTTP error the text of the server's error body is posted; if reading it throws,
        // the fixed text "error" is posted instead.
        if (response == null || !response.isSuccessful()) {
            try {
                resultLiveData.postValue(Response.error(response.errorBody().string()));
            } catch (Exception e) {
                resultLiveData.postValue(Response.error("error"));
                e.printStackTrace();
            }
            return;
        }

        if (SLog.isEnabled()) {
            SLog.debug(TAG, "response name " + tag + response.body());
        }

        try {
            // A null body or null data throws here, lands in the catch and posts the exception
            // message as an error.
            response.body().setToken(tag);
            List<GifResultModel.GifResultData.GifModel> resultList = response.body().getData().list;
            // A null or empty list posts "empty" instead of success. Either way, the body's JSON
            // length is then reported to EngineStaticsManager.
            if (resultList != null && resultList.size() > 0) {
                resultLiveData.postValue(Response.success(response.body()));
            } else {
                resultLiveData.postValue(Response.error("empty"));
            }
            EngineStaticsManager.addSearchData(0, 0, 0, 0, 0L,
                    JSON.toJSONString(response.body()).length(), "");
        } catch (Exception e) {
            if (SLog.isEnabled()) {
                SLog.debug(TAG, "error " + e.getMessage());
            }
            resultLiveData.postValue(Response.error(e.getMessage()));
        }
    }

    private static String urlEncode(String url) {
        // Null input, empty input and encoding failures all give an empty string, so one missing
        // value never stops the map from being built.
        if (url == null || url.equals("")) {
            if (SLog.isEnabled()) {
                SLog.debug(TAG,"toURLEncoded error:" + url);
            }
            return "";
        }
        try {
            // URLEncoder applies form encoding, so "funny cat" becomes "funny+cat" and "é" becomes
            // "%C3%A9".
            return URLEncoder.encode(new String(url.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            if (SLog.isEnabled()) {
                SLog.error(TAG,"toURLEncoded error:" + url, e);
            }
            return "";
        }
    }

}
