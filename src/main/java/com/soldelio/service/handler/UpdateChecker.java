/*
 * Checks the server for dictionary updates for the installed languages and hands each offered
 * update to DictDownloader. handle gates the check on two stored timestamps and the intent action,
 * then fetchUpdateInfo registers languageObserver on the UI thread. The observer's callback fills
 * languageVersions, builds the request through DictionaryUpdateChecker and unregisters itself.
 * languageVersions is shared state: it supplies the JSON request body and, when the reply arrives,
 * the installed version given to each DictionaryUpdateInfo. A failed request is repeated once
 * against the IP-based server URL.
 */
package com.soldelio.service.handler;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictDownloader;
import com.soldelio.dictionary.DictUpdateTask;
import com.soldelio.dictionary.DictionaryUpdateInfo;
import com.soldelio.http.DefaultRetryPolicy;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.service.ITaskHandler;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.JsonHelper;
import com.soldelio.utilities.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service handler to check dictionary update.
 */
public class UpdateChecker implements ITaskHandler
{
    /**
     * Language tag to installed dictionary version as a decimal string, filled only for languages
     * whose isLstmAllowed is true; each observer callback adds or overwrites entries.
     */
    public final Map<String, String> languageVersions = new HashMap<>();

    @Override
    public final void handle(Context context, Intent intent)
    {
        if (null == intent) {
            return;
        }

        // A missing or empty stamp counts as 0; a non-numeric stored value makes Long.parseLong
        // throw NumberFormatException out of handle.
        String last = SettingMgr.getInstance().getValue(SettingField.LAST_UPLOAD_DICT_TIME);
        boolean timeout = false;
        long time = 0;
        if (!TextUtils.isEmpty(last)) {
            time = Long.parseLong(last);
        }
        // With no stamp yet, the current time is stored and the run ends, so the first call only
        // starts the clock and a later call does the check.
        if (0 == time) {
            SettingMgr.getInstance().setValue(SettingField.LAST_UPLOAD_DICT_TIME, String.valueOf(System.currentTimeMillis()));
            timeout = true;
        } else {
            // The window is 1000*60*60*4 = 14,400,000 ms, four hours from the stored stamp, as
            // judged by StringUtils.isWithinDuration.
            timeout = StringUtils.isWithinDuration(time, 1000 * 60 * 60 * 4);
        }

        if (timeout) {
            if (SLog.isEnabled()) {
                SLog.debug("UpdateChecker", "already send update dict request in today. return.");
            }
            return;
        }

        last = SettingMgr.getInstance().getValue(SettingField.LAST_RECEIVED_NOTICE);
        time = 0;
        if (!TextUtils.isEmpty(last)) {
            time = Long.parseLong(last);
        }
        // A notice received within the last 1000*60*5 = 300,000 ms, five minutes, also ends the
        // run; an empty stamp passes 0 here.
        timeout = StringUtils.isWithinDuration(time, 1000 * 60 * 5);

        if (timeout) {
            if (SLog.isEnabled()) {
                SLog.debug("UpdateChecker", "just after notice received. return.");
            }
            return;
        }

        String action = intent.getAction();
        // A null or empty action is accepted; only a different non-empty action is rejected, and
        // that happens after both timestamp checks.
        if (!TextUtils.isEmpty(action) && !action.contentEquals("com.soldelio.task.update_checker")) {
            return;
        }
        Context appContext = IMEApplication.getAppContext();
        fetchUpdateInfo();

        // The stamp is written once the fetch is scheduled, not when it succeeds, so a failed
        // fetch still starts a new four-hour window.
        SettingMgr.getInstance().setValue(SettingField.LAST_UPLOAD_DICT_TIME, String.valueOf(System.currentTimeMillis()));
    }

    public final void fetchUpdateInfo()
    {
        // Posted to the UI thread because LiveData requires observers to be registered on the main
        // thread.
        IMEThread.post(IMEThread.ID.UI, new Runnable() {
            @Override
            public void run()
            {
                MultiLanguage.getLanguagesLiveData().observeForever(languageObserver);
            }
        }, "UpdateChecker:getUpdateInfo");
    }

    /**
     * Does the whole fetch in one callback and then removes itself, so one callback sends one
     * request; LiveData delivers the current list at once if it already holds one.
     */
    Observer<List<Language>> languageObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o)
        {
            List<Language> languageList = (List<Language>) o;
            if (null != languageList) {
                for (Language language : languageList) {
                    if (language.isLstmAllowed()) {
                        languageVersions.put(language.tag, String.valueOf(language.installed.version));
                    }
                }
            }

            DictionaryUpdateChecker dictionaryUpdateChecker = new DictionaryUpdateChecker();
            Context context = IMEApplication.getAppContext();
            String params = "?" + new BasicInfo(context).buildCommonParams();
            // Both URLs share the R.string.dict_update_url_v1 path and the common query string;
            // ipurl is the fallback used by the error listener.
            String url = GlobalConfiguration.getServerUrl() + context.getText(R.string.dict_update_url_v1).toString() + params;
            String ipurl = GlobalConfiguration.getServerIpUrl() + context.getText(R.string.dict_update_url_v1).toString() + params;

            // requestUpdate must run before queuing, since it is what creates
            // dictionaryUpdateChecker.request.
            dictionaryUpdateChecker.requestUpdate(url, ipurl, context);
            Volley.getAppQueue(context).add(dictionaryUpdateChecker.request);
            MultiLanguage.getLanguagesLiveData().removeObserver(this);
        }
    };

    /**
     * Holds the request being built; requestUpdate replaces request each time it runs, including
     * the fallback call made from the error listener.
     */
    private class DictionaryUpdateChecker
    {
        @SuppressWarnings("WeakerAccess") StringRequest request = null;

        final void requestUpdate(final String url, final String ipUrl, final Context context)
        {
            Response.Listener<String> successListener = new Response.Listener<String>() {
                @Override
                public final void onResponse(final String res)
                {
                    final List<DictionaryUpdateInfo> updateInfos = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        int code = jsonObject.getInt("code");
                        // Only code 0 is treated as success; any other code yields no updates.
                        // Under data, each key is matched against languageVersions: with "en" ->
                        // "12" stored, a data entry "en" holding an object gives one
                        // DictionaryUpdateInfo created from "en", 12 and that object's map.
                        if (code == 0) {
                            jsonObject = jsonObject.getJSONObject("data");
                            Map<String, Object> map = JsonHelper.toMap(jsonObject);
                            for (Map.Entry<String, Object> entry : map.entrySet()) {
                                Object entryValue = entry.getValue();
                                // Entries whose value is not a map, or whose key is a language
                                // that was not requested, are skipped.
                                if (entryValue != JSONObject.NULL && entryValue instanceof HashMap
                                        && languageVersions.containsKey(entry.getKey())) {
                                    DictionaryUpdateInfo info = DictionaryUpdateInfo.create(entry.getKey(), Integer.parseInt(languageVersions.get(entry.getKey())), HashMap.class.cast(entryValue));
                                    updateInfos.add(info);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException ends parsing, but updates collected before it are still
                        // downloaded below.
                        ThrowableExtension.printStackTrace(e);
                    }

                    if (!updateInfos.isEmpty()) {
                        for (DictionaryUpdateInfo info : updateInfos) {
                            if (SLog.isEnabled()) {
                                StringBuilder builder = new StringBuilder();
                                builder.append("DictionaryUpdateInfo object: ").append(info.hashCode()).append("{\n")
                                        .append("\ttoken = ").append(info.token).append("\n")
                                        .append("\tmd5 = ").append(info.md5).append("\n")
                                        .append("\tsize = ").append(info.size).append("\n")
                                        .append("\tlastVersion = ").append(info.lastVersion).append("\n")
                                        .append("\tthisVersion = ").append(info.thisVersion).append("\n")
                                        .append("\tfullUri = ").append(info.fullUri).append("\n")
                                        .append("\tpatchUri = ").append(info.patchUri).append("\n")
                                        .append("\taddition = ").append(info.addition).append("\n")
                                        .append("}");
                                SLog.info("UpdateChecker", "Do update with: \n" + builder.toString());
                            }
                            // Each update becomes its own DictUpdateTask handed to the singleton
                            // downloader.
                            DictDownloader.getInstance().download(new DictUpdateTask(info, DictDownloader.getInstance()));
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(final VolleyError volleyError)
                {
                    // The retry calls requestUpdate with an empty fallback, which replaces
                    // request, so a second failure reaches the else branch and is only printed;
                    // there is at most one retry.
                    if (!TextUtils.isEmpty(ipUrl)) {
                        requestUpdate(ipUrl, "", context);
                        request.setShouldCache(true);
                        // In Volley's DefaultRetryPolicy argument order: a 5000 ms timeout, no
                        // further retries and a backoff multiplier of 1.
                        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
                        Volley.getAppQueue(context).add(request);
                    } else {
                        ThrowableExtension.printStackTrace(volleyError);
                    }
                }
            };

            this.request = new StringRequest(url, successListener, errorListener);
            try {
                // The body is a JSON array of lan/v pairs, e.g. [{"lan":"en","v":"12"}] for one
                // language at version 12; if building it throws, the request goes out without a
                // body.
                final JSONArray jlan = new JSONArray();
                for (Map.Entry<String, String> entry : languageVersions.entrySet()) {
                    JSONObject object = new JSONObject();
                    object.put("lan", entry.getKey());
                    object.put("v", entry.getValue());
                    jlan.put(object);
                }
                this.request.setBody(jlan.toString());
            } catch (Exception | Error ignore) {
            }
            this.request.bodyContentType = "application/json";
            this.request.setShouldCache(true);
        }
    }

}
