/*
 * Keeps the latest search configuration in a LiveData that other code can observe, as a lazily
 * created singleton. The constructor makes the network_config directory under the app's files
 * directory and then subscribes to a GsonResource. That resource gets the search_config.json path
 * from getConfigFilePath and its network call from createConfigRequest. Each resource value that
 * carries data is copied into configLiveData. refreshConfig drops the observer on the previous
 * source and subscribes to a new resource, so only the newest source can update configLiveData.
 */
package com.soldelio.keyboard.sticker;

import com.soldelio.ime.GlobalConfiguration;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.sticker.http.GifApi;
import com.soldelio.keyboard.sticker.model.SearchConfig;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.networkutils.GsonNetworkResource;
import com.soldelio.networkutils.OkHttpClientFactory;
import com.soldelio.retrofitutils.ApiResponse;
import com.soldelio.retrofitutils.Resource;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This helper is used to control search requests with configs.
 */

public class SearchHelper extends AppLifetime {
    /**
     * Created on first use by getInstance, under a lock on the class.
     */
    private static SearchHelper instance;

    /**
     * Sent as the second request argument in decimal form; nothing shown changes it, so requests
     * carry "0".
     */
    private int configType = 0;
    /**
     * Starts empty, so the constructor's check always replaces it with the files-directory path.
     */
    private String configDir = "";
    private MutableLiveData<SearchConfig> configLiveData;
    private LiveData<Resource<SearchConfig>> configSource;

    private SearchHelper() {
        configLiveData = new MutableLiveData<>();

        if (configDir == null || TextUtils.isEmpty(configDir)) {
            configDir = IMEApplication.getAppContext().getFilesDir() + File.separator + "network_config";
        }
        File dir = new File(configDir);
        // The directory has to exist before getConfigFilePath can create the JSON file inside it.
        if (!dir.exists()) {
            dir.mkdir();
        }

        // Runs last, so configDir is set before the resource asks for the cache path.
        observeConfig();
    }

    /** The search config as it arrives (from the cache file, then from the server). */
    public final LiveData<SearchConfig> getConfigLiveData() {
        return configLiveData;
    }

    public static SearchHelper getInstance() {
        if (instance == null) {
            synchronized (SearchHelper.class) {
                if (instance == null) {
                    instance = new SearchHelper();
                }
            }
        }
        return instance;
    }

    private void observeConfig() {
        if(SLog.isEnabled()) {
            SLog.log("search_config", "Get Search Switch Config");
        }
        // Removing the old source's observers stops an earlier, slower request from overwriting a
        // newer config.
        if (configSource != null) {
            configSource.removeObservers(this);
        }
        configSource = fetchSwitchConfig();
        configSource.observe(this, config -> { // fetch live data and set value
            // Loading or error resources without data are ignored, so observers keep the last good
            // config.
            if(config != null && config.data != null) {
                configLiveData.setValue(config.data);
            }
        });
    }

    private LiveData<Resource<SearchConfig>> fetchSwitchConfig() {
        return new GsonResource().asLiveData();
    }

    /**
     * called when need to refresh config from server
     */
    public final void refreshConfig() {
        if(SLog.isEnabled()) {
            SLog.logTag("search_config");
        }
        observeConfig();
    }

    /**
     * Creates an empty file if it is missing, so the resource always gets a path. A failed create
     * is only printed, and the path is still returned.
     */
    private String getConfigFilePath() {
        File configFile = new File(configDir, "search_config.json");
        if (!configFile.exists()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return configFile.getAbsolutePath();
    }

    /**
     * @return Request to fetch switch config
     */
    private LiveData<ApiResponse<SearchConfig>> createConfigRequest() {
        if(SLog.isEnabled()) {
            SLog.log("search_config", "Get Search Switch Config createConfigRequest");
        }

        // Filled later by the Retrofit callback; the caller gets this empty LiveData at once.
        final MutableLiveData<ApiResponse<SearchConfig>> liveData = new MutableLiveData<>();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalConfiguration.getServerUrl())
                .client(OkHttpClientFactory.getClient(83886081))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Call<SearchConfig> configCall;
        try {
            configCall = retrofit.create(GifApi.class).getSearchConfig("search_config", String.valueOf(configType));
        } catch (Exception e) {
            e.printStackTrace();
            configCall = null;
        }

        configCall.enqueue(new Callback<SearchConfig>() {
            @Override
            public void onResponse(Call<SearchConfig> call, Response<SearchConfig> response) {
                // A response without a body, such as an HTTP error, never sets a value, while a
                // network failure does set an error response.
                if(null != response && null != response.body()) {
                    if(SLog.isEnabled()) {
                        SLog.log("search_config", "Get Search Switch Config createConfigRequest Success Open " + response.body().isOpen());
                    }
                    liveData.setValue(ApiResponse.fromResponse(response));
                }
            }

            @Override
            public void onFailure(Call<SearchConfig> call, Throwable t) {
                if(SLog.isEnabled()) {
                    SLog.log("search_config", "Get Search Switch Config createConfigRequest Failure");
                }
                liveData.setValue(ApiResponse.fromError(t));
            }
        });

        return liveData;
    }

    /**
     * Connects the generic resource to this class: start gives the cache file path and createCall
     * gives the server request.
     */
    private final class GsonResource extends GsonNetworkResource<SearchConfig> {

        @Override
        protected final boolean isDataChanged(@Nullable SearchConfig oldData, @Nullable SearchConfig newData) {
            // Compares references, so any newly parsed instance counts as changed even if its
            // content is equal.
            return oldData != newData;
        }

        @Override
        protected final String start() {
            return getConfigFilePath();
        }

        @NonNull
        @Override
        protected final LiveData<ApiResponse<SearchConfig>> createCall() {
            return createConfigRequest();
        }
    }
}
