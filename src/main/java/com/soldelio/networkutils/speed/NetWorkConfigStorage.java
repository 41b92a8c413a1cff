/*
 * Singleton that owns the on-disk directory for network config files and sends the speed-test
 * configuration request. The directory path is built from the app's files dir plus network_config,
 * and it is rebuilt whenever the field is found empty. requestSpeedTestConfig builds a new
 * Retrofit client on each call, posts the name and version, and returns at once a MutableLiveData
 * that the async callback fills later. GsonResource plugs that request into GsonNetworkResource
 * and gives it the path of speed_test.protostr inside the directory.
 */
package com.soldelio.networkutils.speed;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.networkutils.GsonNetworkResource;
import com.soldelio.networkutils.OkHttpClientFactory;
import com.soldelio.networkutils.speed.model.NetWorkTestModel;
import com.soldelio.retrofitutils.ApiResponse;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWorkConfigStorage {
    /**
     * Sent as the version query, as its decimal string; nothing in this class changes it from 0.
     */
    private int version = 0;

    /**
     * Created on the first getInstance call and then kept for the process.
     */
    private static NetWorkConfigStorage instance;

    /**
     * Starts empty so that the constructor's initStorageDir call fills it.
     */
    private String storageDir = "";

    private NetWorkConfigStorage() {
        initStorageDir();
    }

    public static NetWorkConfigStorage getInstance() {
        if (instance == null) {
            instance = new NetWorkConfigStorage();
        }
        return instance;
    }

    /**
     * Links GsonNetworkResource to this storage: start() supplies the file path and createCall()
     * supplies the network request.
     */
    public final class GsonResource extends GsonNetworkResource<NetWorkTestModel> {

        public GsonResource() {
        }

        @Override
        protected final boolean isDataChanged(@Nullable NetWorkTestModel oldData, @Nullable NetWorkTestModel newData) {
            // Compares references, so any new model instance counts as changed even if its
            // contents are equal, and two nulls count as unchanged.
            return oldData != newData;
        }

        @Override
        protected final String start() {
            final File file = new File(storageDir, "speed_test.protostr");
            return file.getAbsolutePath();
        }

        @NonNull
        @Override
        protected final LiveData<ApiResponse<NetWorkTestModel>> createCall() {
            return requestSpeedTestConfig();
        }

    }

    /**
     * Calls initStorageDir first, so the returned path is never empty.
     */
    public final String getStorageDir() {
        initStorageDir();
        return storageDir;
    }

    private void initStorageDir() {
        // Example: with a files dir of /data/app/files, the result is
        // /data/app/files/network_config.
        if (storageDir == null || TextUtils.isEmpty(storageDir)) {
            storageDir = IMEApplication.getAppContext().getFilesDir() + File.separator + "network_config";
        }
    }

    /** Asks the server for the speed-test configuration (the tool box's button). */
    public final void requestConfig() {
        // The returned LiveData is dropped here, so this call only starts the request.
        requestSpeedTestConfig();
    }

    private LiveData<ApiResponse<NetWorkTestModel>> requestSpeedTestConfig() {

        if (SLog.isEnabled()) {
            SLog.debug("NetWork_Config_Storage", "get Speed test Config createGsonConfigRequest");
        }
        // Returned empty right away and set later in the enqueue callback, which Retrofit on
        // Android runs on the main thread, as setValue requires.
        final MutableLiveData<ApiResponse<NetWorkTestModel>> liveData = new MutableLiveData<>();
        // A new Retrofit instance is built for every request, using GlobalConfiguration's base URL
        // and a client from OkHttpClientFactory.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalConfiguration.getBaseUrl())
                .client(OkHttpClientFactory.getClient(83886081))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Call<NetWorkTestModel> call = null;
        try {
            // The name is always speed_test, and the version goes as a string, for example "0".
            call = retrofit.create(NetWorkApi.class).requestSpeedTest("speed_test", String.valueOf(version));
        } catch (Exception e) {
            e.printStackTrace();
        }
        call.enqueue(new Callback<NetWorkTestModel>() {
            @Override
            public void onResponse(Call<NetWorkTestModel> call, Response<NetWorkTestModel> response) {
                // HTTP error statuses also arrive in onResponse, so success and error replies both
                // pass through ApiResponse.fromResponse.
                if (response != null) {
                    if (SLog.isEnabled()) {
                        SLog.debug("NetWork_Config_Storage", "get Speed test Config createGsonConfigRequest Success");
                    }
                    liveData.setValue(ApiResponse.fromResponse(response));
                }
            }

            // Runs when the request cannot complete or its reply cannot be processed; wrapping the
            // Throwable still gives observers a value.
            @Override
            public void onFailure(Call<NetWorkTestModel> call, Throwable t) {
                if (SLog.isEnabled()) {
                    SLog.debug("NetWork_Config_Storage", "get Speed test Config createGsonConfigRequest Failure:" + t.getMessage());
                }
                // 失败
                liveData.setValue(ApiResponse.fromError(t));
            }
        });

        return liveData;
    }
}
