/*
 * Holds a per-language white list of search words and answers whether any given word is on it.
 * Language changes from MultiLanguage trigger a fetch plus an update check. WordsUpdateHelper
 * stores per-language timestamps so the list is re-requested about once a day. Each fetch creates
 * a GsonResource whose cache file is named after the current language. modelObserver accepts a
 * result only if its clan field matches that language. The isRequesting flag keeps fetches from
 * overlapping.
 */
package com.soldelio.keyboard.sticker;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.sticker.http.GifApi;
import com.soldelio.keyboard.sticker.model.hots.SearchWordsModel;
import com.soldelio.keyboard.sticker.model.hots.UpdateModel;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.networkutils.GsonNetworkResource;
import com.soldelio.networkutils.OkHttpClientFactory;
import com.soldelio.retrofitutils.ApiResponse;
import com.soldelio.retrofitutils.Resource;
import com.soldelio.retrofitutils.Status;
import com.soldelio.utilities.StringUtils;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This helper is used to fetch white list from server every day
 */
public class SearchWordsMgr extends AppLifetime {

    /**
     * Created on first use by getInstance, under a lock on the class.
     */
    private static SearchWordsMgr instance;
    /**
     * The last accepted model. containsWhiteListWord checks its language again, because the
     * keyboard language may have changed since it was accepted.
     */
    private SearchWordsModel wordsModel;

    public static SearchWordsMgr getInstance() {
        if (instance == null) {
            synchronized (SearchWordsMgr.class) {
                if (instance == null) {
                    instance = new SearchWordsMgr();
                }
            }
        }
        return instance;
    }

    private String configDir = "";
    /**
     * Used until the language LiveData delivers its first value; it also names the cache file and
     * the update-time key.
     */
    private String language = "en";

    private SearchWordsMgr() {
        if (configDir == null || TextUtils.isEmpty(configDir)) {
            configDir = IMEApplication.getAppContext().getFilesDir() + File.separator + "network_config";
        }
        // Observed with this object as lifecycle owner, so each language change runs
        // languageObserver.
        MultiLanguage.getLanguageLiveData().observe(this,languageObserver);
    }

    /**
     * An update runs when no model is loaded yet or when the last recorded time is not within
     * 86400000 ms (24 h × 3600 s × 1000). It also runs when the language has no record at all.
     */
    public final void checkModelUpdate() {
        if(SLog.isEnabled()) {
            SLog.log("search_Select_Mgr", "get White List checkModelUpdate");
        }

        // check last update time in update-time-map
        UpdateModel updateModel = WordsUpdateHelper.getInstance().getUpdateModel(language);
        if(updateModel != null ) {
            if(wordsModel == null || !StringUtils.isWithinDuration(updateModel.getUpdateTime(), 86400000L)) {
                // if not updated within a day, do update
                requestWordsIfNeeded();
                // The time is marked even if requestWordsIfNeeded returned early or the request
                // later fails, so the next retry waits for the next check.
                WordsUpdateHelper.getInstance().markUpdated(language);
            }
        } else {
            // if update-time-map dont have it, do update
            requestWordsIfNeeded();
            WordsUpdateHelper.getInstance().markUpdated(language);
        }
    }

    /**
     * Set when a fetch starts. Cleared by the network callbacks, or when modelObserver sees a
     * resource that is not LOADING.
     */
    boolean isRequesting = false;
    private LiveData<Resource<SearchWordsModel>> currentLiveData;
    Observer<Language> languageObserver = new Observer<Language>() {
        @Override
        public void onChanged(@Nullable Language lan) {
            language = lan.tag;
            requestWordsIfNeeded();
            checkModelUpdate();
        }
    };
   Observer<Resource<SearchWordsModel>> modelObserver = new Observer<Resource<SearchWordsModel>>() {
       @Override
       public void onChanged(@Nullable Resource<SearchWordsModel> resource) {
           if(resource != null && resource.status != Status.LOADING) {
               isRequesting = false;
           }

           // The clan is lowercased before comparing, so "EN" matches "en". A result for the
           // previous language that arrives after a switch is dropped.
           if(resource != null
                   && resource.status != Status.LOADING
                   && resource.data != null
                   && resource.data.getData() != null
                   && resource.data.getData().getClan() != null
                   && TextUtils.equals(resource.data.getData().getClan().toLowerCase(), language)) {
               SearchWordsMgr.this.wordsModel = resource.data;
           }
       }
   };

    /**
     * Returns true at the first word whose lowercase form is in the list, for example {"Cat",
     * "dog"} against a list holding "dog". It returns false when there is no model, the languages
     * differ, the list is empty, or words is null or empty.
     */
    public final boolean containsWhiteListWord(String[] words) {

        // Uses the current language tag from MultiLanguage rather than the language field.
        String tempLan = MultiLanguage.getCurrentLanguageTag();

        if(wordsModel != null && wordsModel.getData() != null && wordsModel.getData().getClan() != null
                && TextUtils.equals(tempLan, wordsModel.getData().getClan().toLowerCase()) // language 字段必须匹配
                && wordsModel.getData().getWhiteList() != null && wordsModel.getData().getWhiteList().size() > 0
                && words != null && words.length > 0) {

            for (String s : words) {
                if(wordsModel.getData().getWhiteList().contains(s.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check cached data and request if needed
     */
    private void requestWordsIfNeeded() {
        // Skips the call while a fetch is pending, so repeated triggers don't start parallel
        // requests.
        if(isRequesting) {
            return;
        }
        isRequesting = true;
        GsonResource resource = new GsonResource();
        LiveData<Resource<SearchWordsModel>> liveData = resource.asLiveData();
        // Detaching from the previous LiveData stops a stale fetch from replacing wordsModel.
        if(currentLiveData != null) {
            currentLiveData.removeObserver(modelObserver);
        }
        currentLiveData = liveData;
        liveData.observe(this, modelObserver);
    }


    private final class GsonResource extends GsonNetworkResource<SearchWordsModel> {

        @Override
        protected final boolean isDataChanged(@Nullable SearchWordsModel oldData, @Nullable SearchWordsModel newData) {
            // instanceof is false for null, so a null on either side counts as changed. Two
            // non-null models are compared by reference.
            if(oldData instanceof SearchWordsModel && newData instanceof SearchWordsModel) {
                return oldData != newData;
            }
            return true;
        }

        @Override
        protected final String start() {
            // Reads language when the resource calls it, so the cache file follows the language
            // current at that moment.
            return getWordsFilePath();
        }

        @NonNull
        @Override
        protected final LiveData<ApiResponse<SearchWordsModel>> createCall() {
            if(SLog.isEnabled()) {
                SLog.log("search_Select_Mgr", "get White List createConfigRequest");
            }
            final MutableLiveData<ApiResponse<SearchWordsModel>> data = new MutableLiveData<>();
            GifApi gifApi = new Retrofit.Builder()
                    .baseUrl(GlobalConfiguration.getServerUrl())
                    .client(OkHttpClientFactory.getClient(16777217))
                    .addConverterFactory(GsonConverterFactory.create()).build().create(GifApi.class);
            gifApi.getEmojiWhites().enqueue(new Callback<SearchWordsModel>() {
                @Override
                public void onResponse(Call<SearchWordsModel> call, Response<SearchWordsModel> response) {
                    // Cleared here as well as in modelObserver, so the flag drops as soon as the
                    // server answers.
                    isRequesting = false;
                    // Only a response with a body is logged as a success.
                    if(null != response && null != response.body()) {
                        if(SLog.isEnabled()) {
                            SLog.log("search_Select_Mgr", "get White List createConfigRequest Success");
                        }
                    }
                    // Unlike SearchHelper, every response is forwarded, including ones without a
                    // body.
                    data.setValue(ApiResponse.fromResponse(response));
                }

                @Override
                public void onFailure(Call<SearchWordsModel> call, Throwable t) {
                    isRequesting = false;
                    if(SLog.isEnabled()) {
                        SLog.log("search_Select_Mgr", "get White List createConfigRequest Failure:" + t.getMessage());
                    }
                    data.setValue(ApiResponse.fromError(t));
                }
            });

            return data;
        }
    }

    private String getWordsFilePath() {
        // For example, language "fr" gives network_config/fr_hots.json. A missing file is created
        // empty.
        String name = language + "_hots.json";
        File configFile = new File(configDir, name);
        if (!configFile.exists()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Permissions are set only when the file exists, since a failed create leaves nothing to
        // change.
        if(configFile.exists()) {
            configFile.setReadable(true);
            configFile.setWritable(true);
        }
        return configFile.getAbsolutePath();
    }

}
