/*
 * Keeps the time of the last update for each key, which SearchWordsMgr passes as language tags,
 * and persists them in network_config/update_times.json. The constructor reads that file on the
 * FILE thread and posts the result to a LiveData observed on the main thread. markUpdated changes
 * the in-memory map and queues a save of the whole map on the FILE thread. Keys marked before the
 * load arrives are merged over the loaded entries.
 */
package com.soldelio.keyboard.sticker;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.sticker.model.hots.UpdateModel;
import com.soldelio.keyboard.sticker.model.hots.WordsUpdateModel;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.networkutils.GsonUtils;
import com.soldelio.thread.IMEThread;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This helper is used to determine if the model will update by language and save update time
 */

public class WordsUpdateHelper extends AppLifetime {

    /**
     * Created on first use by getInstance, under a lock on the class.
     */
    private static WordsUpdateHelper instance;

    public static WordsUpdateHelper getInstance() {
        if (instance == null) {
            synchronized (WordsUpdateHelper.class) {
                if (instance == null) {
                    instance = new WordsUpdateHelper();
                }
            }
        }
        return instance;
    }

    private static String dirName = "network_config";
    private static String fileName = "update_times.json";
    /**
     * Taken from the file and written back unchanged; it is 0 until the load arrives.
     */
    private int version;
    /**
     * Starts empty and is replaced by the map loaded from disk, which keeps the entries marked
     * before the load. If the file holds no map, this becomes null, and then getUpdateModel
     * returns null and markUpdated does nothing.
     */
    private Map<String, UpdateModel> modelMap = new ConcurrentHashMap<>();

    private WordsUpdateHelper() {
        // Moves the loaded model from the FILE thread to the observer; postValue is used because
        // the load does not run on the main thread.
        final MutableLiveData<WordsUpdateModel> liveData = new MutableLiveData<>();
        IMEThread.post(IMEThread.ID.FILE, new Runnable() {
            @Override
            public void run() {
                final WordsUpdateModel updateModel = GsonUtils.loadFromFile(getUpdateFilePath(),WordsUpdateModel.class);
                liveData.postValue(updateModel);
            }
        },"GsonNetworkResource:loadFromDb");
        liveData.observe(this, new Observer<WordsUpdateModel>() {
            @Override
            public void onChanged(@Nullable WordsUpdateModel wordsUpdateModel) {
                if(wordsUpdateModel != null) {
                    version = wordsUpdateModel.getVersion();
                    Map<String, UpdateModel> loaded = wordsUpdateModel.getModelMap();
                    // putAll copies the in-memory entries over the loaded ones, so newer marks
                    // win. For example, file {en:T1, fr:T0} plus memory {en:T2} gives {en:T2,
                    // fr:T0}, which is saved right away.
                    if (loaded != null && modelMap != null && !modelMap.isEmpty()) {
                        loaded.putAll(modelMap);
                        modelMap = loaded;
                        saveModelMap(modelMap, version);
                    } else {
                        modelMap = loaded;
                    }
                }
            }
        });
    }

    /**
     * Creates an empty file if needed, so the loader and saver always get the same existing path.
     */
    static String getUpdateFilePath() {
        String mDirPath = IMEApplication.getAppContext().getFilesDir() + File.separator + dirName;
        File configFile = new File(mDirPath, fileName);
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
     * Returns null when the map is null or the key has no entry.
     */
    public final UpdateModel getUpdateModel(String key) {
        UpdateModel updateModel = null;
        if(modelMap != null) {
            if(modelMap.containsKey(key)) {
                return modelMap.get(key);
            }
        }
        return updateModel;
    }

    /**
     * Reuses an existing entry or makes a new one, stamps it with the current time, and saves the
     * whole map.
     */
    public final void markUpdated(String key) {
        if(modelMap != null) {
            UpdateModel model;
            if (modelMap.containsKey(key)) {
                model = modelMap.get(key);
            }else {
                model = new UpdateModel();
            }
            model.setKey(key);
            model.setUpdateTime(System.currentTimeMillis());
            modelMap.put(key, model);
            saveModelMap(modelMap, version);
        }
    }


    /**
     * Receives the live map object rather than a copy, so the file holds whatever the map contains
     * when the FILE-thread task runs.
     */
    private void saveModelMap(final Map<String, UpdateModel> map , final int ver) {
        IMEThread.post(IMEThread.ID.FILE, new Runnable() {
            @Override
            public void run() {
                WordsUpdateModel model = new WordsUpdateModel();
                model.setVersion(ver);
                model.setModelMap(map);
                GsonUtils.saveToFile(getUpdateFilePath(),model);
            }
        }, "saveNewMap");
    }

}
