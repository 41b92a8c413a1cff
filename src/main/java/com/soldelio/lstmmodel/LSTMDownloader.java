/*
 * Checks a server for an LSTM model per language, downloads the model file when needed and reports
 * the outcome to MultiLanguage. checkUpdate throttles checks through a timestamp stored in
 * settings. It then starts an LSTMResource and observes its LiveData until a network result or an
 * error arrives. LSTMResource first emits a disk-stage result recording whether the local model
 * file's MD5 matches the expected one, then always fetches. The fetch sends device parameters,
 * encrypted or plain, parses the JSON reply and either reports a result at once or downloads the
 * model, reporting progress followed by success or an error.
 */
package com.soldelio.lstmmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.toolbox.RetrofitWrapper;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.protocol.encrypt.SoldelioUrlEncrypt;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class LSTMDownloader {
    /**
     * Selects the transport in createCall and its response handler: when true the query goes as an
     * encrypted form POST to the encrypted base URL and the reply bytes are decrypted; when false
     * the parameters go as a plain query map to the plain base URL.
     */
    static boolean useEncryption = true;

    /**
     * Lets callers shorten the throttle in checkUpdate from checkIntervalSeconds to
     * checkIntervalSeconds / 3600, which is 6 seconds with the default interval.
     */
    public static void setFastCheck(boolean fastCheck) {
        LSTMDownloader.fastCheck = fastCheck;
    }

    private static boolean fastCheck = false;

    /**
     * Minimum gap between update checks, 21600 seconds (six hours), compared against the seconds
     * elapsed since the timestamp stored under LAST_CHECK_LSTM.
     */
    private static int checkIntervalSeconds = 6 * 60 * 60;

    /**
     * Outcome of one check: enabled mirrors the server's open or close status and ready marks that
     * the model is current or was downloaded. version and md5 come from the server entry, and
     * localMatch carries the disk MD5 comparison. fromDisk stays false except in the result built
     * by loadFromDb, which lets observers ignore that early emission.
     */
    public static class LSTMCheckResult {
        boolean enabled;
        boolean ready;
        int version;
        String md5;
        boolean localMatch;
        boolean fromDisk = false;
    }

    /**
     * Runs a check only when enough time has passed, and stores the current time before the
     * request, so a failed or pending check still counts toward the throttle. Example: a last
     * check at 1000 s and now at 20000 s give a delta of 19000, below 21600, so nothing happens
     * unless fastCheck is set, where any delta above 6 starts a check.
     */
    public static void checkUpdate(final String language, boolean checkLocalFile, int localVersion, String localMd5) {
        long lastCheck = Long.valueOf(SettingMgr.getInstance().getString(SettingField.LAST_CHECK_LSTM));
        long now_seconds = System.currentTimeMillis() / 1000;
        long deltaSeconds = now_seconds - lastCheck;

        if (deltaSeconds > checkIntervalSeconds || (fastCheck && (deltaSeconds > (checkIntervalSeconds / 3600)))) {
            SettingMgr.getInstance().putString(SettingField.LAST_CHECK_LSTM, String.valueOf(now_seconds));
            // observeForever keeps the observer registered with no lifecycle owner, so the
            // observer has to remove itself in onChanged once a final value arrives.
            final LiveData<StatefulResource<LSTMCheckResult>> liveData = new LSTMResource(language, checkLocalFile, localVersion, localMd5).getResult();
            liveData.observeForever(new Observer<StatefulResource<LSTMCheckResult>>() {
                @Override
                public final void onChanged(@Nullable StatefulResource<LSTMCheckResult> dataResource) {
                    // Stays registered while loading and while a success value is null or is the
                    // disk-stage result (fromDisk), and unregisters on any other status or on a
                    // network result.
                    if (dataResource.status != StatefulResource.Status.LOADING
                            && (dataResource.status != StatefulResource.Status.SUCCESS
                            || (dataResource.data != null && !dataResource.data.fromDisk))) {
                        liveData.removeObserver(this);
                    }

                    // Only network results change the language state: a ready result passes
                    // version, md5 and enabled to MultiLanguage.updateLstm, and a result with
                    // enabled false, as a close status produces, removes the language's model; an
                    // open status with no entry for the language leaves enabled true and ready
                    // false, so neither call happens.
                    if (dataResource.status == StatefulResource.Status.SUCCESS && dataResource.data != null && !dataResource.data.fromDisk) {
                        if (dataResource.data.ready) {
                            MultiLanguage.updateLstm(language, dataResource.data.version, dataResource.data.md5, dataResource.data.enabled);
                        } else if (!dataResource.data.enabled) {
                            MultiLanguage.removeLstm(language);
                        }
                    }


                }
            });
        }
    }

    /**
     * Network-bound resource for one language's check; localMatch is filled in by shouldFetch from
     * the disk-stage result and read by the response handler in createCall.
     */
    static class LSTMResource extends NetworkBoundResourceEx {

        String language;
        int localVersion;
        String localMd5;
        boolean checkLocalFile;
        boolean localMatch;
        /**
         * Model file name for the language, used both for the local MD5 check and as the download
         * target inside the language's storage subdirectory.
         */
        String fileName;

        @Override
        protected final LiveData loadFromDb(boolean reload, @Nullable Object oldValue) {
            LSTMCheckResult init = (LSTMCheckResult) oldValue;
            final MutableLiveData<LSTMCheckResult> data = new MutableLiveData<>();
            if (null != init) {
                data.setValue(init);
            } else {
                IMEThread.post(IMEThread.ID.FILE, new Runnable() {
                    @Override
                    public void run() {
                        LSTMCheckResult result = new LSTMCheckResult();
                        result.fromDisk = true;
                        // Without checkLocalFile the file is not read and localMatch stays false,
                        // which later forces a download even when the server's md5 and version
                        // equal the local ones.
                        if (checkLocalFile) {
                            File targetFile = new File(StoragePathProvider.Current.getSubDir(language), fileName);
                            String md5 = FileUtils.getFileMd5(targetFile.getAbsolutePath());
                            // TextUtils.equals counts two nulls as equal, so a null file hash
                            // matches only a null localMd5.
                            if (TextUtils.equals(md5, localMd5)) {
                                result.localMatch = true;
                            } else {
                                result.localMatch = false;
                            }

                        }
                        data.postValue(result);
                    }
                }, "LSTMDownloader:loadFromDisk");
            }
            return data;
        }

        @Override
        protected final boolean shouldFetch(Object dataFromDisk) {
            LSTMCheckResult data = (LSTMCheckResult) dataFromDisk;
            localMatch = data.localMatch;
            return true;
        }

        @Override
        @Nullable
        protected final LiveData<Response<LSTMCheckResult>> createCall() {
            BasicInfo info = new BasicInfo(IMEApplication.getAppContext());
            String baseUrl = GlobalConfiguration.getBaseUrl();
            StringBuilder builder = new StringBuilder();
            builder.append(info.buildCommonParams());
            InfoCollector collector = info.infoCollector;
            StringBuffer buffer = new StringBuffer();
            int coreCount = collector.getCpuCoreCount();
            long maxFreq = collector.getCpuMaxFrequency();
            long mem = collector.getTotalMemory(IMEApplication.getAppContext());
            if (coreCount != collector.unknownValue) {
                buffer.append("&cpunum=").append(coreCount);
            }
            if (maxFreq != collector.unknownValue) {
                buffer.append("&cpufrez=").append(maxFreq);
            }
            if (mem != collector.unknownValue) {
                buffer.append("&memory=").append(mem);
            }
            String paramsStr = builder.append(buffer.toString()).toString();

            final MutableLiveData<Response<LSTMCheckResult>> data = new MutableLiveData<>();
            final Retrofit retrofit;

            // Both the Retrofit base URL here and the call type below follow useEncryption, so the
            // two branches must change together.
            if (useEncryption) {
                retrofit = RetrofitWrapper.getInstance().getRetrofit(GlobalConfiguration.getEncryptedBaseUrl());
            } else {
                retrofit = RetrofitWrapper.getInstance().getRetrofit(GlobalConfiguration.getBaseUrl());
            }
            SoldelioUrlEncrypt encrypt = new SoldelioUrlEncrypt();

            Call<ResponseBody> call;

            if (useEncryption) {
                // encrypted
                String encryptedParams = encrypt.encryptUrl(baseUrl, paramsStr, null);
                call = retrofit.create(LSTMApi.class).postQuery(RetrofitWrapper.createFormBody(encryptedParams));
            } else {
                // original
                Map<String, String> params = RetrofitWrapper.parseParams(paramsStr);
                call = retrofit.create(LSTMApi.class).getLstmModel(params);
            }

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    // Any HTTP status other than 200 ends the check with an error carrying the
                    // code, before the body is read.
                    if (response.raw().code() != 200) {
                        data.postValue(Response.<LSTMCheckResult>error("Response Code: " + response.raw().code()));
                        return;
                    }

                    String body = null;

                    try {
                        if (useEncryption) {
                            byte[] respBytes = response.body().bytes();
                            if (respBytes != null) {
                                byte[] jsonBytes = encrypt.decryptPayload(respBytes);
                                // A null decryption result is raised as IllegalArgumentException
                                // so it shares the Invalid statistics entry and the Bad Response
                                // Format error with other argument errors.
                                if (jsonBytes == null) throw new IllegalArgumentException("Decode Error");
                                body = new String(jsonBytes);
                            } else {
                                // record the empty response in statistics
                                EngineStaticsManager.setLstmInvalidType(EngineStaticsManager.LSTMResponseInvalidType.EmptyResponse);
                                data.postValue(Response.<LSTMCheckResult>error("Empty Response"));
                                return;
                            }
                        } else {
                            body = new String(response.body().bytes());
                        }

                    } catch (IllegalArgumentException e) {
                        EngineStaticsManager.setLstmInvalidType(EngineStaticsManager.LSTMResponseInvalidType.Invalid);
                        data.postValue(Response.<LSTMCheckResult>error("Bad Response Format: " + e.getMessage()));
                        return;
                    } catch (IOException e) {
                        if (SLog.isDebugEnabled()) {
                            e.printStackTrace();
                        }
                        data.postValue(Response.<LSTMCheckResult>error(e.getMessage()));
                        return;
                    }

                    // A JSON syntax error leaves bodyElement null, so malformed text and valid
                    // JSON that is not an object both end as Format Error.
                    JsonElement bodyElement = null;
                    try {
                        JsonParser jsonParser = new JsonParser();
                        bodyElement = jsonParser.parse(body);
                    } catch (JsonSyntaxException e) {
                        // handled as a format error below
                    }

                    if (bodyElement == null || !(bodyElement instanceof JsonObject)) {
                        data.postValue(Response.<LSTMCheckResult>error("Format Error"));
                        return;
                    }

                    JsonObject json = (JsonObject) bodyElement;

                    String status = json.get("status").getAsString();
                    switch (status) {
                        case "open":
                            final LSTMCheckResult result = new LSTMCheckResult();

                            result.enabled = true;
                            IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
                                @Override
                                public void run() {
                                    EngineStaticsManager.setSlideGuideFlag(true);
                                }
                            }, "LSTMDownloader:createCall:STATUS_ON_PINGBACK:onEnableLSTM");

                            // Only the first entry whose lan equals this resource's language is
                            // used; the loop breaks after handling it.
                            JsonArray arr = json.getAsJsonArray("lstm");
                            boolean started = false;
                            for (int i = 0; i < arr.size(); ++i) {
                                JsonObject lstmInfo = arr.get(i).getAsJsonObject();
                                final String lan = lstmInfo.get("lan").getAsString();

                                if (TextUtils.equals(lan, language)) {
                                    result.md5 = lstmInfo.get("md5").getAsString();
                                    result.version = lstmInfo.get("ver").getAsInt();
                                    // The download is skipped only when the disk check matched,
                                    // the server md5 equals localMd5 and the local version is not
                                    // older. Example: local version 3 against server ver 3 with
                                    // matching MD5s skips the download; local version 2 against
                                    // server ver 3 falls through to the download.
                                    if (localMatch && TextUtils.equals(localMd5, result.md5)
                                            && localVersion >= result.version) {
                                        // top priority, same with local, no need to download
                                        result.ready = true;
                                        started = false;
                                        break;
                                    } else {
                                        IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
                                            @Override
                                            public void run() {
                                                EngineStaticsManager.addLstmPrediction(lan);
                                            }
                                        }, "LSTMDownloader:createCall:STATUS_ON_PINGBACK:addLSTMRequest");
                                        // ready is set before the download runs, but this result
                                        // is posted only after the download succeeds, so observers
                                        // never receive ready true for a failed download.
                                        result.ready = true;
                                        started = true;
                                    }


                                    File file = new File(StoragePathProvider.Current.getSubDir(lan), fileName);
                                    // The server md5 is handed to downloadFile together with the
                                    // URL and the target file in the language's storage
                                    // subdirectory.
                                    final LiveData<Response<File>> fileLiveData = RetrofitWrapper.downloadFile(lstmInfo.get("url").getAsString(), file, lstmInfo.get("md5").getAsString());
                                    fileLiveData.observeForever(new Observer<Response<File>>() {
                                        @Override
                                        public void onChanged(@Nullable Response<File> fileResponse) {
                                            // Until completion each update is forwarded as a
                                            // progress response; on completion the observer
                                            // removes itself and posts either success with the
                                            // shared result or the download's error message.
                                            if (fileResponse.completed) {
                                                fileLiveData.removeObserver(this);
                                                if (fileResponse.successful) {
                                                    IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            EngineStaticsManager.addLstmCorrection(lan);
                                                        }
                                                    }, "LSTMDownloader:createCall:STATUS_ON_PINGBACK:addLSTMDownload");
                                                    data.postValue(Response.success(result));
                                                } else {
                                                    data.postValue(Response.<LSTMCheckResult>error(fileResponse.errorMessage));
                                                }
                                            } else {
                                                data.postValue(Response.<LSTMCheckResult>progress(fileResponse.progressValue));
                                            }
                                        }
                                    });
                                    // Marks that the response will come from the download
                                    // observer, so the fallback post after the loop is skipped.
                                    started = true;
                                    break;
                                }
                            }
                            // Reached with started false when the local model matched or no entry
                            // named this language; the result is posted at once, with ready true
                            // in the first case and false in the second.
                            if (!started) {
                                data.postValue(Response.success(result));
                            }
                            break;
                        case "close":
                            // Posts enabled false and ready false, which checkUpdate turns into
                            // MultiLanguage.removeLstm.
                            LSTMCheckResult result2 = new LSTMCheckResult();
                            result2.enabled = false;
                            data.postValue(Response.success(result2));

                            IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
                                @Override
                                public void run() {
                                    EngineStaticsManager.setSlideGuideFlag(false);
                                }
                            }, "LSTMDownloader:createCall:STATUS_OFF_PINGBACK");
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures become an error response carrying the throwable's
                    // message.
                    data.postValue(Response.<LSTMCheckResult>error(t.getMessage()));
                }
            });
            return data;
        }

        @Nullable
        @Override
        protected final LSTMCheckResult processResponse(@Nullable Object data) {
            // Passes the posted LSTMCheckResult through unchanged as the resource's value.
            return (LSTMCheckResult) data;
        }

        @Override
        protected final void onFetchFailed() {
            super.onFetchFailed();
        }

        /**
         * localMatch starts false and is set only by shouldFetch; fileName is derived once from
         * the language.
         */
        public LSTMResource(String lang, boolean locaFileVerify, int version, String md5) {
            language = lang;
            localVersion = version;
            localMd5 = md5;
            checkLocalFile = locaFileVerify;
            localMatch = false;

            fileName = DictionaryUtils.lstmModelName(lang);
        }
    }
}
