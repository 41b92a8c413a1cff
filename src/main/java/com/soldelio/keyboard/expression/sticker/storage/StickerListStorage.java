/*
 * Shared helper for sticker pack storage: it builds the request for the full sticker list, turns
 * single files into StickFileModels, reads each pack's tag.tag file of file-name-to-name pairs and
 * deletes installed packs. The name pairs are cached per pack in an unsynchronized map, and
 * worker-thread checks from LifecycleUtils guard every access to it. StickerFilesCallable fetches
 * the pairs when building a pack's model list, and parseSingleFileToModel applies them to each
 * file. The storage is one eagerly created instance.
 */
package com.soldelio.keyboard.expression.sticker.storage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.WorkerThread;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.sticker.model.StickFileModel;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.network.Response;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.utilities.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class StickerListStorage {
    public static final String TAG = "StickerListStorage";
    private static final StickerListStorage INSTANCE = new StickerListStorage();

    public Map<String, MutableLiveData<List<StickFileModel>>>
            liveDataByName;

    /**
     * Created lazily on first lookup; holds only non-empty pair maps, keyed by pack name.
     */
    private Map<String /*sticker name*/, HashMap<String, String>> namePairsCache;

    public static StickerListStorage getInstance() {
        return INSTANCE;
    }

    private StickerListStorage() {
    }

    /**
     * create request to download the full sticker list data
     */
    public static LiveData<Response<XmlPullParser>> createFullStickerListRequest() {
        try {
            Context appContext = IMEApplication.getAppContext();
            // The final URL is the server base from GlobalConfiguration, then the list path from
            // resources, then "?", the common parameters from BasicInfo and "&mode=2".
            String url = appContext.getText(R.string.stick_list_url).toString()
                    + "?" + new BasicInfo(appContext).buildCommonParams()
                    + "&mode=2";
            appContext.getApplicationContext();
            url = GlobalConfiguration.getServerUrl() + url;
            if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "createFullStickerListRequest post request" + url);
            }
            return RequestUtil.xmlResource(url, Volley.getCachedQueue(IMEApplication.getAppContext()));
        } catch (Exception e) {
            if (SLog.isDebugEnabled()) SLog.error(TAG, "createFullStickerListRequest failed with err = " + e.getMessage());
            return null;
        }
    }

    @AnyThread
    public static StickFileModel parseSingleFileToModel(File file, HashMap<String, String> maps) {
        StickFileModel model = new StickFileModel();
        model.file = file;
        model.path = file.getAbsolutePath();

        if (SLog.isDebugEnabled()) SLog.debug(TAG, "parseSingleFileToModel " + file.getName() + " maps " + maps);
        // A file gets a display name only when the map has a non-empty entry keyed by its bare
        // file name, and isDirectory is then true. Example: maps {"a.png"="Smile"} and file a.png
        // give the name "Smile". With null maps or no entry, the name is "" and isDirectory is
        // false.
        if (maps != null
                && !maps.isEmpty()
                && maps.containsKey(file.getName())
                && !maps.get(file.getName()).isEmpty()) {
            model.name = maps.get(file.getName());
            model.isDirectory = true;
        } else {
            model.isDirectory = false;
            model.name = "";
        }


        if (SLog.isDebugEnabled()) {
            SLog.debug(TAG, "parseSingleFileToModel model " + model.name + "\n " + model.file + "\n " + model.path);
        }

        return model;
    }


    /**
     * parse map object with name of sticker file package
     */
    @WorkerThread
    public final HashMap<String, String> getNamePairsByStickerName(String stickerName) {
        LifecycleUtils.checkWorkerThread("getNamePairsByStickerName");
        if (namePairsCache == null) {
            namePairsCache = new HashMap<>();
        }
        // A pack whose pairs come back empty is not cached, so its tag.tag is re-read on every
        // call and the method returns null for it.
        if (!namePairsCache.containsKey(stickerName)) {
            HashMap<String, String> pairs = loadNamePairsFromConfigFile(stickerName);
            if (!pairs.isEmpty()) {
                namePairsCache.put(stickerName, pairs);
            }
        }
        return namePairsCache.get(stickerName);
    }

    /**
     * parse config file of subdirectory tag.tag to sticker file package names
     */
    @WorkerThread
    private static HashMap<String, String> loadNamePairsFromConfigFile(String stickName) {
        LifecycleUtils.checkWorkerThread("loadNamePairsFromConfigFile");
        File stickDir = new File(StickerModel.getExternalStickerDir(IMEApplication.getAppContext()), stickName);

        if (!stickDir.exists()) {
            // Creates the pack directory as a side effect, even though this method only reads.
            stickDir.mkdir();
        }

        HashMap<String, String> map = new HashMap<>();
        File file = new File(stickDir, "tag.tag");
        // A missing tag.tag yields an empty map, not null.
        if (!file.exists() || !file.isFile()) {
            return map;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Each line is split at its first "=" into file name and display name, so
                // "a.png=Smile=Big" maps a.png to "Smile=Big". A line without "=" makes substring
                // throw; the catch stops reading, and the pairs parsed so far are returned.
                int i = line.indexOf("=");
                String key = line.substring(0, i);
                String value = line.substring(i + 1);
                map.put(key, value);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return map;
    }

    /**
     * delete sticker file package and directory
     */
    @WorkerThread
    public static boolean deleteStickerFiles(File stickDir, StickInfoModel stickInfoModel) {
        LifecycleUtils.checkWorkerThread("deleteStickerFiles");
        boolean result = false;
        // The config files are captured before the directory is deleted and removed only after
        // that deletion succeeds. A successful delete also passes the pack name and 1 to
        // EngineStaticsManager.
        File resideConfigFile = new File(stickInfoModel.resideConfigPath);
        File autRegConfigFile = new File(stickInfoModel.autRegConfigPath);
        result = FileUtils.deleteDirectory(stickDir);
        if (result) {
            EngineStaticsManager.addStickerModelCount(stickInfoModel.name, 1);
            if (resideConfigFile.exists()) {
                FileUtils.deleteFile(resideConfigFile);
            }
            if (autRegConfigFile.exists()) {
                FileUtils.deleteFile(autRegConfigFile);
            }
        } else {
            if (SLog.isLogEnabled()) {
                SLog.debug(TAG, "stickInfoModel " + stickInfoModel + " file " + stickDir.toString());
            }
        }
        // False means the directory deletion failed, in which case the config files are left in
        // place.
        return result;
    }
}
