package com.soldelio.service.access;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds the smart reply data of the current keyboard language: message text (lowercased and
 * trimmed) to the replies offered for it. The data is one JSON file per language,
 * <filesDir>/langconfig/smart_reply_<language>.json (unpacked there with the language config),
 * holding an array of {"key": ..., "values": [...]}; a missing file is fetched from the server at
 * {@code langconfig/smart_reply_<language>.json}.
 */
public class AccessDataHelper {

    private static final String TAG = "AccessDataHelper";
    private static final String FOLDER = "langconfig";
    private static final String PREFIX = "smart_reply_";

    private static volatile AccessDataHelper instance;

    /** Replies by key for the loaded language; replaced as a whole when another language loads. */
    public volatile Map<String, AccessResultModel> accessResults;

    private volatile String loadedLanguage;
    private volatile boolean loading;

    public static AccessDataHelper getInstance() {
        if (instance == null) {
            synchronized (AccessDataHelper.class) {
                if (instance == null) {
                    instance = new AccessDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Path of the smart reply file for a language code ("" for no context).
     */
    public static String getFilePath(String language) {
        Context context = IMEApplicationContext.getContext();
        if (context == null) {
            return "";
        }
        String name = TextUtils.isEmpty(language) ? "en" : language;
        return new File(new File(context.getFilesDir(), FOLDER), PREFIX + name + ".json").getAbsolutePath();
    }

    /**
     * Loads the data of the current keyboard language in the background unless it is loaded
     * already or loading; downloads the file first when it is missing and a network is there.
     */
    public void loadIfNeeded() {
        final String language = MultiLanguage.getCurrentLanguageCode();
        if (loading || (accessResults != null && TextUtils.equals(language, loadedLanguage))) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    load(language);
                } finally {
                    loading = false;
                }
            }
        }, TAG).start();
    }

    private void load(String language) {
        String path = getFilePath(language);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Context context = IMEApplicationContext.getContext();
            if (context == null || !CommonUtils.isNetworkAvailable(context) || !download(language, file)) {
                return;
            }
        }
        Map<String, AccessResultModel> results = new ConcurrentHashMap<>();
        try {
            String json = FileUtils.readFile(file);
            List<AccessResultModel> models = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, AccessResultModel.class);
            if (models != null) {
                for (AccessResultModel model : models) {
                    if (model == null || TextUtils.isEmpty(model.key)) {
                        continue;
                    }
                    // Stored in the form the smart reply handler looks keys up with.
                    model.key = model.key.toLowerCase().trim();
                    results.put(model.key, model);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "can't parse " + path, e);
            return;
        }
        accessResults = results;
        loadedLanguage = language;
    }

    /** Fetches the language's file from the server into file; true when it was saved. */
    private static boolean download(String language, File file) {
        String url = GlobalConfiguration.getServerUrl() + FOLDER + "/" + file.getName();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File tmp = new File(file.getAbsolutePath() + ".tmp");
        Response response = null;
        try {
            response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(body.bytes());
            } finally {
                out.close();
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            Log.w(TAG, "can't download " + url, e);
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }
}
