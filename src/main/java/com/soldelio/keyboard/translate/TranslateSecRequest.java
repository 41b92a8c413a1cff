/*
 * Sends one text snippet to the translation service over Retrofit and hands the decoded result, or
 * an error, back to a listener. requestTranslation cancels earlier calls, builds a query map from
 * the text, the detected or current keyboard language and the first target language, then enqueues
 * the call. The asynchronous callback checks the response code and data before decoding and
 * tidying the text with decodeUrl and collapseSpaces. A shared static Retrofit instance and a
 * static list of pending calls carry state across requests.
 */
package com.soldelio.keyboard.translate;

import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.keyboard.translate.keyboard.TranslateApi;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.networkutils.OkHttpClientFactory;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TranslateSecRequest {
    static final String logTag = "TranslateSecRequest";

    /**
     * Built lazily on the first request, so the host from GlobalConfiguration is read only once
     * for the life of the process.
     */
    private static Retrofit retrofit;

    /**
     * Holds calls added since the last clear; each new request cancels all of them first, so older
     * responses are dropped before a new one is sent.
     */
    private static List<Call<TranslateItem>> pendingCalls = new ArrayList<>();

    /**
     * Must run on the main thread because it reads and mutates the static pendingCalls list
     * without locking.
     */
    @MainThread
    public static void requestTranslation(String sourceContent, TranslateRequestUtils.OnRequestListener listener) {
            if (null == sourceContent || sourceContent.trim().length() == 0) {
            listener.onError(sourceContent, "error");
            return;
        }
        // Cancel requests that are still in flight before sending a new one
        if (!pendingCalls.isEmpty()) {
            for (Call<TranslateItem> call : pendingCalls) {
                call.cancel();
            }
            pendingCalls.clear();
        }
        final String input = sourceContent;

        String requestString = collapseSpaces(sourceContent);
        if (TextUtils.isEmpty(requestString)) {
            return;
        }
        // Created on demand; later calls reuse this instance and its OkHttp client.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(GlobalConfiguration.getTranslateHost())
                    .client(OkHttpClientFactory.getClient(50331649))
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        TranslateApi request = retrofit.create(TranslateApi.class);
        // Query parameters: "tag" is the space-collapsed text, "kb" the source language, "target"
        // the first target token and "app" the manager's lastQuery.
        final Map<String, String> map = new HashMap<>();
        map.put("tag", collapseSpaces(requestString));

        String sourceLabel = "";
        TranslateMgr sourceLan = TranslateMgr.getInstance();
        // When detection equals the detect-language model, the current keyboard language tag is
        // sent instead, or "" if there is none.
        if (sourceLan.getDetectLanguage().equals(sourceLan.getDetectLanguageModel())) {
            Language sourceLanguage = MultiLanguage.getCurrentLanguage();
            sourceLabel = sourceLanguage == null ? "" : sourceLanguage.tag;
        } else {
            sourceLabel = sourceLan.getDetectLanguage().getToken();
        }
        map.put("kb", sourceLabel);
        map.put("target", TranslateMgr.getInstance().getFirstTargetLanguage().getToken());
        map.put("app", TranslateMgr.getInstance().lastQuery);

        Call<TranslateItem> call = request.requestTranslation(map);
        if (SLog.isDebug()) {
            SLog.debug(logTag, "sendTranslateRequest " + " input " + sourceContent + " requestString " + requestString);
        }
        // Counts use the original input length, so "a    b" adds 6 characters even though "a b" is
        // sent.
        EngineStaticsManager.translateRequest++;
        EngineStaticsManager.translateChar+=input.length();
        call.enqueue(new Callback<TranslateItem>() {
            @Override
            public void onResponse(Call<TranslateItem> call, Response<TranslateItem> response) {
                if (SLog.isLogEnabled()) {
                    SLog.debug(logTag, "postWithRetrofit onResponse " + call + " res " + response + " call " + response.body());
                }
                if (response == null || response.body() == null) {
                    notifyError(input, listener);
                    return;
                }
                if (SLog.isDebug()) {
                    SLog.debug(logTag, "postResponse " + response.body() + " " + input + " " + listener);
                }
                if (response.body() != null && listener != null) {
                    String result = response.body().getData();
                    // A non-zero code, or data that is null or empty, counts as a failure even
                    // when the HTTP body parsed.
                    if (response.body().getCode() != 0 || result == null || result.length() <= 0) {
                        listener.onError(input, "error");
                        return;
                    }
                    // The service returns URL-encoded text; decoding it and then collapsing spaces
                    // gives the displayed string.
                    result = collapseSpaces(decodeUrl(result));
                    if (SLog.isDebug()) {
                        SLog.debug(logTag, "postResponse result " + result);
                    }
                    // The listener is keyed by the original, uncollapsed input, so callers can
                    // compare it with their own text.
                    listener.onLoaded(input, result);
                } else {
                    notifyError(input, listener);
                }
            }

            @Override
            public void onFailure(Call<TranslateItem> call, Throwable t) {
                notifyError(input, listener);
                SLog.debug(logTag, "postWithRetrofit onFailure " + call + " throwable " + t);
            }
        });

        // Added after enqueue so the next request can cancel it.
        pendingCalls.add(call);
    }

    /**
     * Trims and URL-decodes as UTF-8 after turning "% " into "%"; if decoding throws, the trimmed
     * and replaced string is returned unchanged.
     */
    @WorkerThread
    static String decodeUrl(String string) {
        string = string.trim();
        try {
            string = string.replace("% ", "%");
            string = URLDecoder.decode(string, "utf-8");
        } catch (Throwable e) {
            if (SLog.isLogEnabled()) {
                SLog.debug(logTag, "decode error " + e.getMessage());
            }
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Replaces pairs of spaces until none remain, e.g. four spaces become two and then one; null
     * or empty input yields "".
     */
    static String collapseSpaces(String string) {
        while (!TextUtils.isEmpty(string) && string.contains("  ")) {
            string = string.replace("  ", " ");
        }
        return !TextUtils.isEmpty(string) ? string : "";
    }

    /**
     * Reports an error only when a listener is present; a null listener is ignored.
     */
    @WorkerThread
    static void notifyError(final String sourceContent, TranslateRequestUtils.OnRequestListener listener) {
        if (listener != null) {
            listener.onError(sourceContent, "error");
        }
    }
}
