/*
 * Supplies the list of downloadable and pending languages as LiveData by combining a network
 * request, a copy saved in the app's files directory, and a copy bundled in the assets.
 * getOnlineLanguageList builds a fresh OnlineListResource each time, and NetworkBoundResourceEx
 * drives that resource's callbacks. createCall builds the request, processResponse filters the
 * reply and hands any non-empty list to saveLanguage on the FILE thread, and loadFromDb either
 * reads the saved file back or passes a value through. Every file path comes from the static
 * storageDir, which is set when the singleton is built during class initialization.
 */
package com.soldelio.multilanguage.storage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import soldelio.keyboard.MultiLanguage;

public class MultiOnlineStorage {
    static final String TAG = MultiOnlineStorage.class.getSimpleName();
    static String storageDir = null;
    /**
     * This field is declared after storageDir so that storageDir's null initializer runs first and
     * the constructor's assignment survives. In the reverse order, class initialization would
     * reset storageDir to null after the constructor had set it.
     */
    private static final MultiOnlineStorage instance = new MultiOnlineStorage();

    public static MultiOnlineStorage getInstance() {
        return instance;
    }

    /** Requests the online and recommended download lists (the disk copy first). */
    public final LiveData<StatefulResource<MultiLanguage.AllDownloadLanguage>> getOnlineLanguageList() {
        return new OnlineListResource().getResult();
    }

    private MultiOnlineStorage() {
        // Every path built from storageDir, including the ones in saveLanguage, depends on this
        // assignment having run. The directory itself is created only by saveLanguage.
        if (storageDir == null) {
            storageDir = IMEApplication.getAppContext().getFilesDir() + File.separator + "multi_language";
        }
    }

    public final class OnlineListResource extends NetworkBoundResourceEx {

        private OnlineListResource() {
        }

        @Override
        protected final void onFetchFailed() {
            // A failed fetch only logs here and changes no state.
            if (SLog.isEnabled())
                SLog.d(TAG, "onFetchFailed, failed to fetch remote full language list");
        }

        @Override
        protected final boolean shouldFetch(Object data) {
            // Returning true whatever the data holds means every resource asks the network.
            return true;
        }

        @Nullable
        @Override
        protected final Object processResponse(@Nullable Object rawResponse) {
            MultiLanguage.AllDownloadLanguageResponse response = (MultiLanguage.AllDownloadLanguageResponse) rawResponse;
            if (SLog.isDebugEnabled())
                SLog.info(TAG, "updateOnlineRecommendLanguageList, remote response. " + response);
            if (response != null) {
                // The list passes the check only when its two sizes add up to at least one. For
                // example, 0 downloadable and 2 pending languages sum to 2 and pass.
                final MultiLanguage.AllDownloadLanguage language = response.getAllDownloadLanguage();
                // Only an answer holding languages is saved and returned; anything else yields
                // null.
                if (language != null && (language.downloadLanguages.size() + language.pendingLanguages.size()) > 0) {
                    // The save runs on the FILE thread while the list is returned at once, so the
                    // file may still hold the older list when loadFromDb next reads it.
                    IMEThread.post(IMEThread.ID.FILE, new Runnable() {
                        @Override
                        public void run() {
                            saveLanguage(language);
                        }
                    }, "MultiLanguageStorage:updateOnlineRecommendLanguageList");
                    return language;
                } else if (SLog.isEnabled()) {
                    SLog.d(TAG, "Failed to load recommend_online_languages, time = " + response.timestamp + ", err = " + response.message);
                }
            }
            // Null results from a null response, a null list, or a list whose two parts are both
            // empty.
            return null;
        }

        @Override
        protected final LiveData loadFromDb(boolean processedResponse, @Nullable Object processResponse) {
            MultiLanguage.AllDownloadLanguage data = (MultiLanguage.AllDownloadLanguage)processResponse;
            final MutableLiveData liveData = new MutableLiveData();
            // When the flag is true, the disk is read on the FILE thread, and the returned
            // LiveData holds no value until that task posts one.
            if (processedResponse) {
                IMEThread.post(IMEThread.ID.FILE, new Runnable() {
                    @Override
                    public void run() {
                        // This is the same file that saveLanguage writes.
                        File onlineRecommendLanguageFile = new File(storageDir, "online_recommend_languages.protostr");
                        if (onlineRecommendLanguageFile.exists()) {
                            InputStream fis = null;
                            try {
                                fis = new FileInputStream(onlineRecommendLanguageFile);
                                MultiLanguage.AllDownloadLanguage list =
                                        MultiLanguage.AllDownloadLanguage.parseFrom(fis);
                                // The stored list is only used when every language has a name
                                boolean isEmpty = true;
                                for (MultiLanguage.DownloadLanguage language : list.pendingLanguages) {
                                    if (StringUtils.isEmpty(language.name)) {
                                        isEmpty = false;
                                        break;
                                    }
                                }
                                // The download list is checked only when no pending entry lacked a
                                // name. The flag ends true only when no entry in either list has
                                // an empty name; one nameless pending entry sets it false and
                                // skips this loop.
                                if (isEmpty) {
                                    for (MultiLanguage.DownloadLanguage language : list.downloadLanguages) {
                                        if (StringUtils.isEmpty(language.name)) {
                                            isEmpty = false;
                                            break;
                                        }
                                    }
                                }
                                if (isEmpty) {
                                    liveData.postValue(list);
                                    return;
                                }
                                // Reaching this line means a nameless entry was found, so the code
                                // falls through to the bundled asset.
                                if (SLog.isEnabled())
                                    SLog.d(TAG, "Drop online_recommend_language_file, duo to empty title!");
                            } catch (IOException e) {
                                // A file that cannot be opened or parsed also falls through to the
                                // asset copy.
                                if (SLog.isEnabled())
                                    SLog.d(TAG, "Failed to load online_recommend_language_file, err = " + e.getMessage());
                            } finally {
                                StreamUtil.closeQuietly(fis);
                            }
                        }
                        // This is the bundled fallback. If it also fails, nothing is posted and
                        // observers never receive a value from this LiveData.
                        InputStream is = null;
                        try {
                            is =  IMEApplication.getAppContext()
                                    .getAssets()
                                    .open("multi_language" + File.separator + "online_recommend_languages.protostr");
                            liveData.postValue(MultiLanguage.AllDownloadLanguage.parseFrom(is));
                        } catch (IOException e) {
                            if (SLog.isEnabled())
                                SLog.d(TAG, "Failed to load built-in online_recommend_language_file, err = " + e.getMessage());
                        } finally {
                            StreamUtil.closeQuietly(is);
                        }
                    }
                }, "");
            } else {
                // The given value is posted unchanged, including null.
                liveData.postValue(data);
            }
            return liveData;
        }

        @Override
        protected final LiveData<Response<MultiLanguage.AllDownloadLanguageResponse>> createCall() {
            return createFullLanguageListRequest();
        }
    }

    @WorkerThread
    static boolean saveLanguage(MultiLanguage.AllDownloadLanguage list) {
        // mkdirs returns false when the directory already exists, which is fine. Only a
        // SecurityException is reported here; any other failure shows up as an IOException when
        // the temp file is opened.
        File language_root = new File(storageDir);
        try {
            // 创建文件夹
            language_root.mkdirs();
        } catch (SecurityException e) {
            if (SLog.isDebugEnabled()) SLog.d(TAG, "Failed to create multi_language dir, err =" + e.getMessage());
        }

        File metaFile = new File(storageDir, "online_recommend_languages.protostr");
        File tmpFile = new File(storageDir, "online_recommend_languages.protostrtemp");
        FileOutputStream fos = null;
        try {
            // Writing under a temporary name first keeps a half-written list out of the file that
            // loadFromDb reads.
            fos = new FileOutputStream(tmpFile);
            list.writeTo(fos);
            fos.close();
            // 覆盖写
            tmpFile.renameTo(metaFile);
            // After a successful rename the temp file no longer exists; if the rename left it in
            // place, this removes it and leaves the old file as it was.
            FileUtils.deleteFile(tmpFile);
            // True is returned once the write and close have succeeded.
            return true;
        } catch (IOException e) {
            if (SLog.isEnabled())
                SLog.d(TAG, "Failed to save online_recommend language file, err = " + e.getMessage());
        } finally {
            // On the success path the stream is already closed. On the failure path this closes a
            // stream left open by a failed write.
            StreamUtil.closeQuietly(fos);
        }
        return false;
    }

    private static LiveData<Response<MultiLanguage.AllDownloadLanguageResponse>> createFullLanguageListRequest() {
        try {
            Context context = IMEApplication.getAppContext();
            BasicInfo basicInfo = new BasicInfo(context);
            // The query is the getAllDicts endpoint followed by the common parameters built from
            // BasicInfo, and it is appended to the configured API base URL.
            String params = "getAllDicts?" + basicInfo.buildCommonParams();

            String api = GlobalConfiguration.getApiUrl() + params;
            if (SLog.isDebugEnabled()) SLog.info(TAG, "getOnlineAndRecommendLanguageList post request");
            // The reply is parsed with the AllDownloadLanguageResponse protobuf parser and sent
            // through the cached Volley queue.
            return RequestUtil.protobufResource(api,
                    Volley.getCachedQueue(context), MultiLanguage.AllDownloadLanguageResponse.parser());
        }
        catch (Exception e) {
            if (SLog.isDebugEnabled()) SLog.d(TAG, "createFullLanguageListRequest failed with err = " + e.getMessage());
            // Any exception, including one raised while building the parameters or the URL, makes
            // this method and therefore createCall return null instead of a LiveData.
            return null;
        }
    }
}
