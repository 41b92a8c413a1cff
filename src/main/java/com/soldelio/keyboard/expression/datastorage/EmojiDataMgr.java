/*
 * Tracks which emoji dictionary version is installed and fetches newer ones from the server.
 * getDictVersion reads the stored version and time from settings and, while no server config is
 * held, posts work to the UI thread to observe a GsonResource whose result configObserver keeps in
 * config. checkEmojiVersion uses that config to pick the entry with the largest fileSize,
 * downloads it to a temp file beside config.json and moves it into the emoji dictionary directory,
 * recording only a pending version. onImeVisibilityChanged later applies the pending version,
 * persists it through saveDictInfo and reloads EmojiDataStorage. So config must arrive before
 * checkEmojiVersion can download anything, and a download takes effect only at the next visibility
 * change.
 */
package com.soldelio.keyboard.expression.datastorage;

import com.soldelio.ime.GlobalConfiguration;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.sticker.http.GifApi;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.networkutils.GsonNetworkResource;
import com.soldelio.networkutils.OkHttpClientFactory;
import com.soldelio.networkutils.RetrofitUtils;
import com.soldelio.networkutils.speed.NetWorkApi;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.retrofitutils.ApiResponse;
import com.soldelio.retrofitutils.FileApiLiveData;
import com.soldelio.retrofitutils.FileResource;
import com.soldelio.retrofitutils.FileStatus;
import com.soldelio.retrofitutils.NetworkFileResource;
import com.soldelio.retrofitutils.Resource;
import com.soldelio.retrofitutils.Status;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmojiDataMgr extends AppLifetime implements ImeLifecycle {
    private static EmojiDataMgr instance;
    /**
     * Version waiting to be applied, with 0 meaning nothing pending; it is set by updateNumber or
     * by a finished download, and onImeVisibilityChanged applies it and resets it.
     */
    int pendingVersion;

    /**
     * Keeps a number typed in the emoji search field as the pending dictionary version; the next
     * reload (reloadEmojiDict) loads the dictionary again when it is newer than the current one.
     */
    public final void updateNumber(int number) {
        pendingVersion = number;
    }


    /**
     * Creates the shared instance on the first call, inside a lock with a second null check so
     * concurrent first callers get one object; later calls return that same object.
     */
    public static EmojiDataMgr getInstance() {
        if (instance == null) {
            synchronized (EmojiDataMgr.class) {
                if (instance == null) {
                    instance = new EmojiDataMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the path of config.json in the data directory, creating an empty file when it is
     * missing; if creation fails the stack trace is printed and the path is still returned.
     */
    private static String getConfigFilePath() {
        File dir = StoragePathProvider.Current.getDataDir();
        File configFile = new File(dir, "config.json");
        if (!configFile.exists()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return configFile.getAbsolutePath();
    }


    private final String configFileName = "config.json";
    private int configVersion = 0;
    private int dictVersion = 0;

    /**
     * Makes sure the stored info is loaded and, if no server config is held yet, starts fetching
     * it; the observe call is posted to the UI thread because LiveData observers must be
     * registered on the main thread. It then overwrites dictVersion with the integer parsed from
     * the literal and returns that value.
     */
    public final int getDictVersion() {
        loadDictInfo();
        if (config == null) {
            IMEThread.post(IMEThread.ID.UI, new Runnable() {
                @Override
                public void run() {
                    (new GsonResource()).asLiveData().observe(EmojiDataMgr.this, configObserver);
                }
            }, "");
        }
        return dictVersion = Integer.parseInt("20181206");
    }

    public long dictTime = 0;
    private EmojiConfig config;

    public EmojiDataMgr() {

    }

    /**
     * Builds a Retrofit client on each call and asks for the "emoji_config" resource together with
     * configVersion, which this class leaves at 0; the reply or the error is wrapped in
     * ApiResponse and published through the returned LiveData.
     */
    private LiveData<ApiResponse<EmojiConfig>> requestEmojiConfig() {
        if (SLog.isLoggable()) {
            SLog.debug(logTag, "Get Emoji Config createConfigRequest");
        }
        final MutableLiveData<ApiResponse<EmojiConfig>> responseLiveData = new MutableLiveData();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalConfiguration.getServerUrl())
                .client(OkHttpClientFactory.getClient(83886081))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Call<EmojiConfig> call;
        try {
            call = retrofit.create(GifApi.class).getEmojiConfig("emoji_config", String.valueOf(configVersion));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            call = null;
        }

        call.enqueue(new Callback<EmojiConfig>() {
            @Override
            public void onResponse(Call<EmojiConfig> call, Response<EmojiConfig> response) {
                if (response != null) {
                    if (SLog.isLoggable() && response.body() != null) {
                        SLog.debug(logTag, "Get Emoji Config createConfigRequest Success Open " + response.body().open);
                    }
                    // Only responses that reach the callback are published; a null response leaves
                    // the LiveData without a value.
                    responseLiveData.setValue(ApiResponse.fromResponse(response));
                }
            }

            @Override
            public void onFailure(Call<EmojiConfig> call, Throwable t) {
                if (SLog.isLoggable()) {
                    SLog.debug(logTag, "Get Emoji Config createConfigRequest Failure");
                }
                responseLiveData.setValue(ApiResponse.fromError(t));
            }
        });
        return responseLiveData;
    }


    /**
     * Network resource that GsonResource hands to its base class: the config file path from start
     * and the request from createCall.
     */
    private final class GsonResource extends GsonNetworkResource<EmojiConfig> {

        @Override
        protected final boolean isDataChanged(@Nullable EmojiConfig result, @Nullable EmojiConfig old) {
            return result != old;
        }

        @Override
        protected final String start() {
            return getConfigFilePath();
        }

        @NonNull
        @Override
        protected final LiveData<ApiResponse<EmojiConfig>> createCall() {
            return requestEmojiConfig();
        }

    }

    /**
     * Replaces config only on a SUCCESS status, so loading or error results keep whatever config
     * was held before.
     */
    Observer<Resource<EmojiConfig>> configObserver = new Observer<Resource<EmojiConfig>>() {
        @Override
        public void onChanged(@Nullable Resource<EmojiConfig> emojiConfigResource) {
            if (emojiConfigResource != null && emojiConfigResource.status == Status.SUCCESS) {
                if (SLog.isLoggable()) {
                    SLog.debug(logTag, "configObserver " + emojiConfigResource.data);
                }
                config = emojiConfigResource.data;
            }
        }
    };

    /**
     * Runs only when serverVersion is above getDictVersion and config has file entries. The entry
     * with the largest fileSize counts as newest; with sizes 3, 7 and 5 the entry with 7 is
     * chosen, and because the comparison is strict the first of equal maxima wins. It is
     * downloaded only if 7 is above dictVersion.
     */
    public final void checkEmojiVersion(int serverVersion) {
        if (SLog.isLoggable()) {
            SLog.debug(logTag, "checkEmojiVersion " + serverVersion);
        }
        final String fileName;
        if (serverVersion > getDictVersion() && null != config && !config.fileInfos.isEmpty()) {
            List<EmojiConfig.FileInfo> fileSizes = config.fileInfos;
            EmojiConfig.FileInfo latest = fileSizes.get(0);
            for (EmojiConfig.FileInfo info : fileSizes) {
                if (info.fileSize > latest.fileSize) {
                    latest = info;
                }
            }
            if (latest.fileSize > dictVersion) {
                fileName = latest.fileName;
                if (SLog.isLoggable()) {
                    SLog.debug(logTag, "startFileDownload " + fileName);
                }
                if (!TextUtils.isEmpty(fileName)) {
                    final EmojiConfig.FileInfo fLatest = latest;
                    String baseUrl = CommonUtils.getBaseUrl(fileName);
                    // The download goes to config.json's path plus "temp"; an existing temp file
                    // is deleted first so leftover data is not mixed into the new download.
                    final String configFileDir = getConfigFilePath() + "temp";
                    final File tempFile = new File(configFileDir);
                    // The final file keeps only the last path segment of fileName and is placed in
                    // the emoji dictionary directory.
                    final File file = new File(StoragePathProvider.Current.getEmojiDictionaryDir(), new File(fileName).getName());
                    if (tempFile.exists()) {
                        FileUtils.deleteFile(tempFile);
                    }
                    final NetWorkApi api = RetrofitUtils.createFileService(baseUrl, NetWorkApi.class);

                    new NetworkFileResource(configFileDir) {
                        @NonNull
                        @Override
                        protected final FileApiLiveData createRequest() {
                            return api.downloadFile(fileName);
                        }

                        @NonNull
                        @Override
                        protected final FileApiLiveData createResumeRequest(long currentSize) {
                            return api.downloadFile(fileName);
                        }
                    }.asLiveData().observe(this, new Observer<FileResource<File>>() {
                        @Override
                        public void onChanged(@Nullable FileResource<File> stickerResource) {
                            if (stickerResource == null || stickerResource.status == FileStatus.CONNECT_END) {
                            } else if (stickerResource.status == FileStatus.SUCCESS) {
                                // The version is recorded only when the move into the dictionary
                                // directory succeeds, so a failed rename leaves pendingVersion
                                // unchanged and nothing is reloaded.
                                if (tempFile.renameTo(file)) {
                                    pendingVersion = fLatest.fileSize;
                                }
                            } else if (stickerResource.status == FileStatus.ERROR) {

                            }
                        }
                    });
                }
            }
        }
    }

    private final String logTag = "EmojiUpdate_mgr";

    /**
     * Returns the largest fileSize among the config entries, using the same strict-greater scan as
     * checkEmojiVersion, or 0 when no config is held or its list is empty.
     */
    public final int getLatestFileVersion() {
        if (null != config && !config.fileInfos.isEmpty()) {
            List<EmojiConfig.FileInfo> fileSizes = config.fileInfos;
            EmojiConfig.FileInfo latest = fileSizes.get(0);
            for (EmojiConfig.FileInfo info : fileSizes) {
                if (info.fileSize > latest.fileSize) {
                    latest = info;
                }
            }
            return latest.fileSize;
        }
        return 0;
    }

    /**
     * Reads the setting only while both fields are still 0, so it loads once. A stored value of
     * "12;1600" gives dictVersion 12 and dictTime 1600.
     */
    public final void loadDictInfo() {
        if (dictVersion == 0 && dictTime == 0) {
            String info = SettingMgr.getInstance().getString(SettingField.EMOJI_DICT_INFO);
            String[] infos = info.split(";");
            dictVersion = Integer.parseInt(infos[0]);
            dictTime = Long.parseLong(infos[1]);
        }
    }

    /**
     * Writes the same "version;time" form that loadDictInfo parses, posted to the FILE thread so
     * the settings write stays off the caller's thread.
     */
    public final void saveDictInfo() {
        IMEThread.post(IMEThread.ID.FILE, new Runnable() {
            @Override
            public void run() {
                StringBuffer buffer = new StringBuffer();
                buffer.append(dictVersion).append(";").append(dictTime);
                SettingMgr.getInstance().setString(SettingField.EMOJI_DICT_INFO, buffer.toString());
            }
        }, "saveEmojiDictInfo");
    }

    @Override
    public final void onImeStart() {

    }

    /**
     * Runs for both showing and hiding, since visible is not checked. The field is copied to a
     * local and reset before use; with pending 7 and dictVersion 5, dictVersion becomes 7,
     * pendingVersion becomes 0, the info is saved and the storage reloads. A pending value of 0 or
     * one not above dictVersion changes nothing.
     */
    @Override
    public final void onImeVisibilityChanged(final boolean visible) {
        final int pendingVersion = this.pendingVersion;
        if (SLog.isLoggable()) {
            SLog.debug(logTag, "reloadEmojiDict " + pendingVersion);
        }
        if (pendingVersion > dictVersion) {
            this.pendingVersion = 0;

            dictVersion = pendingVersion;
            saveDictInfo();
            EmojiDataStorage.getInstance().reload();
        }
    }

    @Override
    public final void onStartInput(EditorInfo editorInfo, boolean restarting) {

    }
}
