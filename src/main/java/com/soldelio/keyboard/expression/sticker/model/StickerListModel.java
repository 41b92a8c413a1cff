/*
 * Holds the sticker state that StickerModel shares as LiveData, with this object as the lifecycle
 * owner for observers. That state is the map of downloaded packs by id, the online list, the
 * ordered local list, and the user's order of pack ids. The order is stored as a comma-separated
 * string in the VALID_STICKERS setting, read when the object is built and rewritten by
 * saveOrderedList. The downloaded map is filled once by a loader on the FILE thread. Static
 * helpers load a pack's file list, delete a pack's folders and merge the order with the map.
 */
package com.soldelio.keyboard.expression.sticker.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.sticker.storage.StickerListStorage;
import com.soldelio.keyboard.expression.sticker.storage.LocalStickersLoader;
import com.soldelio.keyboard.expression.sticker.storage.StickerFilesCallable;
import com.soldelio.keyboard.expression.sticker.storage.ListResultCallback;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.thread.IMEThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class StickerListModel extends AppLifetime {

    static final String TAG = StickerListModel.class.getSimpleName();

    /**
     * Maps pack id to pack; null until getDownloadedMaps first runs. StickerModel then adds and
     * removes entries in place and reposts the map.
     */
    MutableLiveData<LinkedHashMap<String, StickInfoModel>> downloadedMaps;

    MutableLiveData<List<StickInfoModel>> onlineStickers;

    /**
     * Merged, ordered list of downloaded packs, built by StickerModel.getOrderedLocalStickers.
     */
    MutableLiveData<List<StickInfoModel>> localStickers;

    /**
     * Pack ids in display order, mirrored to the VALID_STICKERS setting.
     */
    MutableLiveData<List<String>> orderedIds = new MutableLiveData<>();

    public StickerListModel() {
        // Posts the stored order before any caller asks for it.
        getOrderedList();
    }

    @MainThread
    public final LiveData<LinkedHashMap<String, StickInfoModel>> getDownloadedMaps() {
        LifecycleUtils.assertMainThread("getDownloadedMaps");
        // The map LiveData and its loader are created only on the first call, and later calls
        // return the same object.
        if (downloadedMaps == null) {
            downloadedMaps = new MutableLiveData<>();
            StickerListStorage storage = StickerListStorage.getInstance();
            LifecycleUtils.assertMainThread("loadDownloadedStickerList");
            if (SLog.isDebug()) SLog.trace(StickerListStorage.TAG);
            MutableLiveData<LinkedHashMap<String, StickInfoModel>> loaded = new MutableLiveData<>();
            IMEThread.postTask(IMEThread.ID.FILE, new LocalStickersLoader(storage, loaded),
                    "StickerListStorage:loadDownloadedStickerList");
            loaded.observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    LinkedHashMap<String, StickInfoModel> result = (LinkedHashMap<String, StickInfoModel>) o;
                    if (SLog.isDebug()) SLog.debug(TAG, "getDownloadedMaps onChanged" + String.valueOf(result));

                    // A null or empty load result is not copied. downloadedMaps then stays without
                    // a value, and its observers are not called until something else posts one.
                    if (result != null && !result.isEmpty()) {
                        downloadedMaps.setValue(result);
                    }
                }
            });
        }
        return downloadedMaps;
    }

    @MainThread
    public final MutableLiveData<List<String>> getOrderedList() {
        // The setting is read only while orderedIds holds no list. postValue delivers later on the
        // main thread, so getValue stays null until then, and calls in between read the setting
        // and post again.
        if ((orderedIds.getValue() == null) || (orderedIds.getValue().isEmpty())) {
            List<String> list = new ArrayList<>();
            String listData = SettingMgr.getInstance().getString(SettingField.VALID_STICKERS);

            if (listData != null && !listData.isEmpty()) {
                // For example, "cat,dog" gives [cat, dog]. An empty or missing setting posts
                // nothing, and the value stays null.
                String temp[] = listData.split(",");
                for (String name : temp) {
                    list.add(name);
                }
                if (SLog.isDebug()) SLog.debug(TAG, "getOrderedList " + String.valueOf(list));
                orderedIds.postValue(list);
            }
        }
        return this.orderedIds;
    }

    public static void saveOrderedList(List<String> list) {
        // A null or empty list returns without writing, so the stored order keeps its previous
        // value.
        if (list == null || list.isEmpty()) return;
        StringBuffer buffer = new StringBuffer();
        for (String id : list) {
            // Null, empty and "null" ids (in any case) are dropped, and a comma goes only before
            // the second and later kept ids. For example, [a, null, "NULL", b] is saved as "a,b".
            if (buffer.length() > 0 && id != null && !StringUtils.isEmpty(id) && !id.equalsIgnoreCase("null")) {
                buffer.append(",");
            }
            if (id != null && !StringUtils.isEmpty(id) && !id.equalsIgnoreCase("null")) {
                buffer.append(id);

            }

        }
        SettingMgr.getInstance().setString(SettingField.VALID_STICKERS, buffer.toString());
    }

    @MainThread
    public static LiveData<List<StickFileModel>> getStickerDetailFiles(StickInfoModel model) {
        LifecycleUtils.assertMainThread("getStickerDetailFiles");
        StickerListStorage storage = StickerListStorage.getInstance();
        LifecycleUtils.assertMainThread("getStickFiles");
        // One LiveData per pack id is cached in the storage's liveDataByName, and a cached entry
        // is returned unchanged. Nothing here removes entries, so the file work starts once per
        // id.
        if (storage.liveDataByName == null) {
            storage.liveDataByName = new HashMap<>();
        }
        MutableLiveData<List<StickFileModel>> cached = storage.liveDataByName.get(model.id);
        if (cached != null) {
            return cached;
        }
        MutableLiveData<List<StickFileModel>> files = new MutableLiveData<>();
        storage.liveDataByName.put(model.id, files);
        // The work runs on the FILE thread, and ListResultCallback carries its result into files.
        IMEThread.postTaskAndReply(IMEThread.ID.FILE, new StickerFilesCallable(storage, model),
                "StickerListStorage:getStickFiles", new ListResultCallback(storage, files));
        return files;
    }

    public static boolean verifyStickerFiles(StickInfoModel stickInfoModel) {
        if (stickInfoModel == null) return false;
        // Deletes rather than checks. It considers the folder named by the id and the one with
        // spaces turned into underscores ("my pack" gives my_pack), and passes each existing one
        // to deleteStickerFiles.
        File file = new File(StickerModel.getExternalStickerDir(IMEApplication.getAppContext()).getAbsolutePath(), stickInfoModel.id);
        File replaceFile = new File(StickerModel.getExternalStickerDir(IMEApplication.getAppContext()).getAbsolutePath(), stickInfoModel.id.replace(" ", "_"));
        // When both folders exist, the underscore folder goes first and the plain one only if that
        // call succeeded; true means both calls succeeded.
        if ((replaceFile.exists() && file.exists())) {
            boolean replaceFlag = StickerListStorage.getInstance().deleteStickerFiles(replaceFile, stickInfoModel);
            boolean fileFlag = replaceFlag && StickerListStorage.getInstance().deleteStickerFiles(file, stickInfoModel);
            if (replaceFlag && fileFlag) return true;
            if (SLog.isEnabled()) SLog.debug(TAG, "stickInfoModel " + stickInfoModel + " file " + file.toString());
            return false;
        }
        if (file.exists()) {
            if (StickerListStorage.getInstance().deleteStickerFiles(file, stickInfoModel)) {
                return true;
            } else {
                if (SLog.isEnabled()) SLog.debug(TAG, "stickInfoModel " + stickInfoModel + " file " + file.toString());
                return false;
            }
        }
        if (replaceFile.exists()) {
            if (StickerListStorage.getInstance().deleteStickerFiles(replaceFile, stickInfoModel)) {
                return true;
            } else {
                if (SLog.isEnabled()) SLog.debug(TAG, "stickInfoModel " + stickInfoModel + " file " + file.toString());
                return false;
            }
        }
        // Also returns false when neither folder exists.
        return false;
    }

    // Orders the downloaded stickers by the saved id list; the built-in sticker is always kept first.
    static List<StickInfoModel> mergeOrderedStickers(List<String> ids, HashMap<String, StickInfoModel> stickerMap) {
        List<StickInfoModel> result = new ArrayList<>();
        if (ids != null && stickerMap != null) {
            // The loop runs over a copy of the list, which is the same list object that
            // enableSticker and removeSticker change in place. Ids missing from the map are
            // dropped, and map entries absent from the ids are left out. For example, ids [b, x,
            // a] with map {a, b, c} give [b, a].
            ArrayList<String> idsCopy = new ArrayList<>(ids);
            List<StickInfoModel> ordered = new ArrayList<>();
            if (idsCopy.size() > 0) {
                for (String id : idsCopy) {
                    if (stickerMap.containsKey(id)) {
                        ordered.add(stickerMap.get(id));
                    }
                }
            }
            result.addAll(ordered);
        } else if (stickerMap != null) {
            // With no id list, every map entry is kept, in the map's own iteration order.
            result = new ArrayList<>(stickerMap.values());
        }
        if (stickerMap != null && !stickerMap.isEmpty() && stickerMap.containsKey("builtin4")) {
            StickInfoModel builtin = stickerMap.get("builtin4");
            // The built-in pack is placed in front only when the ids did not already include it.
            if (!result.contains(builtin)) {
                result.add(0, builtin);
            }
        }
        return result;
    }

}
