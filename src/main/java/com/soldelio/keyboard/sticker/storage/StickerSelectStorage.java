/*
 * Singleton that loads the sticker configuration and exposes it as infoLiveData. Creating the
 * instance sets the config directory under the app's files dir and calls loadStickerSelectInfo,
 * which runs a StickerSelectInfoRequest from the UI thread. That request reads and parses the
 * cached file on the file thread. shouldFetch asks for the server copy when nothing is parsed or
 * forceRefresh is set, and a reply containing a 200 code is written back to the file. The first
 * emitted resource that carries data is posted to infoLiveData, where SearchStorage$2 reads it for
 * word lookups.
 */
package com.soldelio.keyboard.sticker.storage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.sticker.model.StickerSelectInfo;
import com.soldelio.keyboard.sticker.model.Words;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.thread.IMEThread;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StickerSelectStorage {
    private static String configDirName = "stickerConfig";
    private static String configFileName = "sticker.conf";
    private static String configDir;
    static final String TAG = "sampleuser" + StickerSelectStorage.class.getSimpleName();
    /**
     * Fallback word list that SearchStorage$2 uses when infoLiveData has no value or the keyword
     * is empty.
     */
    List<Words> words = new ArrayList<>();
    MutableLiveData<StickerSelectInfo> infoLiveData = new MutableLiveData<>();
    /**
     * Set by loadStickerSelectInfo so the next request fetches even when a cached config exists.
     * It is cleared when the call is created and again when a good reply arrives.
     */
    private boolean forceRefresh = false;
    private static StickerSelectStorage instance;

    private StickerSelectStorage() {
        if (configDir == null) {
            configDir = IMEApplication.getAppContext().getFilesDir() + File.separator + configDirName;
        }
        loadStickerSelectInfo();
    }

    /**
     * The first call builds the instance, and building it also starts loading the configuration.
     */
    public static StickerSelectStorage getInstance() {
        if (instance == null) {
            synchronized (StickerSelectStorage.class) {
                if (instance == null) {
                    instance = new StickerSelectStorage();
                }
            }
        }
        return instance;
    }

    class StickerSelectInfoRequest extends NetworkBoundResourceEx {

        @Override
        protected final boolean shouldFetch(Object data) {
            return ((StickerSelectInfo) data) == null || forceRefresh;
        }

        @Nullable
        @Override
        protected final Object processResponse(@Nullable Object item) {
            String info = (String) item;
            if (info != null && !TextUtils.isEmpty(info) && info.contains("\"code\": 200")) {
                forceRefresh = false;
                IMEThread.post(IMEThread.ID.FILE, new StickerSelectStorage$StickerSelectInfoRequest$1(this, info),
                        "StickerSelectStorage:StickerSelectInfoRequest:saveCallResult");
            }
            return null;
        }

        @Nullable
        @Override
        protected final LiveData<Response<String>> createCall() {
            // The URL is the server base followed by the path from the api_sticker_select_config
            // string resource.
            String url = GlobalConfiguration.getServerUrl() + IMEApplication.getAppContext().getString(R.string.api_sticker_select_config);
            forceRefresh = false;
            return StickerSelectStorage.requestConfig(url);
        }

        @Override
        protected final LiveData loadFromDb(boolean usingDiskCache, @Nullable Object cachedData) {
            final MutableLiveData<StickerSelectInfo> data = new MutableLiveData<>();
            IMEThread.post(IMEThread.ID.FILE, new StickerSelectStorage$StickerSelectInfoRequest$2(this, data),
                    "StickerSelectStorage:StickerSelectInfoRequest:loadFromDisk");
            return data;
        }
    }

    /**
     * Public so callers can force a refetch. observeForever must run on the main thread, hence the
     * post to the UI thread. The observer removes itself after the first update, so only the first
     * emitted resource counts; one with no data leaves infoLiveData unchanged.
     */
    public final void loadStickerSelectInfo() {
        forceRefresh = true;
        IMEThread.post(IMEThread.ID.UI, new Runnable() {
            @Override
            public void run() {
                final LiveData<StatefulResource<StickerSelectInfo>> stickerInfo = requestStickerInfo();
                final Observer<StatefulResource<StickerSelectInfo>> requestStickerSelectObserver = new Observer<StatefulResource<StickerSelectInfo>>() {
                    @Override
                    public void onChanged(@Nullable StatefulResource<StickerSelectInfo> resource) {
                        if (resource != null && resource.data != null) {
                            infoLiveData.postValue(resource.data);
                        }
                        stickerInfo.removeObserver(this);
                    }
                };
                stickerInfo.observeForever(requestStickerSelectObserver);
            }
        }, "StickerSelectStorage:requestStickerSelectInfo");
    }

    public final LiveData<StatefulResource<StickerSelectInfo>> requestStickerInfo() {
        return new StickerSelectInfoRequest().getResult();
    }

    @WorkerThread
    private static void ensureConfigDir() {
        File d = new File(configDir);
        try {
            d.mkdirs();
        } catch (SecurityException e) {
            if (SLog.isEnabled()) {
                SLog.error(TAG, "Failed to create Sticker Config dir, err =" + e.getMessage());
            }
        }
    }

    @WorkerThread
    static String readConfigFile() {
        ensureConfigDir();
        StringBuffer contents = new StringBuffer();
        InputStream fis = null;
        try {
            // Open the file
            File uploadFile = new File(configDir, configFileName);
            fis = new FileInputStream(uploadFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

            // Read string from the file
            String line = reader.readLine();
            while (line != null) {
                contents.append(line).append("\n");
                line = reader.readLine();
            }

            reader.close();
            fis.close();
        } catch (Exception e) {
        } catch (Error e) {
        } finally {
            closeQuietly(fis);
        }
        return contents.length() > 0 ? contents.toString() : "";
    }

    @WorkerThread
    static boolean writeConfigFile(String info) {
        ensureConfigDir();
        File uploadFile = new File(configDir, configFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(uploadFile);
            fos.write(info.getBytes());
            fos.close();
        } catch (Exception e) {
            return false;
        } catch (Error e) {
            return false;
        } finally {
            closeQuietly(fos);
        }
        return true;
    }

    /**
     * A second close after the try block's own close has no effect on file streams, and an
     * IOException from closing is ignored.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    private static LiveData<Response<String>> requestConfig(String url) {
        // Any exception while building the request returns null instead of a LiveData.
        try {
            return RequestUtil.stringResource(url, Volley.getCachedQueue(IMEApplication.getAppContext()));
        } catch (Exception e) {
            return null;
        }
    }
}
