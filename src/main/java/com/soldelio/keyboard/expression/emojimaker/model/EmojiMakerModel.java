/*
 * Exposes emoji maker data and actions as static main-thread calls over the shared EmojiMakerData.
 * Local makers load once on the file thread. The online list is fetched once per in-flight request
 * and parsed into its own LiveData. Saves and deletes do the file work first, then update the
 * shared models list and post it. Order matters: getLocalEmojiMakers must run before any save or
 * delete posts models, because that is where the local LiveData is created.
 */
package com.soldelio.keyboard.expression.emojimaker.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.datastorage.EmojiDataStorage;
import com.soldelio.network.Response;
import com.soldelio.thread.Callback;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.emojimaker.EmojiList;
import com.soldelio.ui.emojimaker.EmojiMakerUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Model for emojimaker
 */

public class EmojiMakerModel {

    private static volatile EmojiMakerModel instance;

    private EmojiMakerModel() {

    }

    //get singleton
    @AnyThread
    public static EmojiMakerModel getInstance(){
        if(instance==null){
            synchronized (EmojiMakerModel.class){
                if(instance==null){
                    instance = new EmojiMakerModel();
                }
            }
        }
        return instance;
    }


    /**
     * UI state flags for showing checkboxes and selecting everything. Both stay unset until their
     * setters run.
     */
    public final MutableLiveData<Boolean> showCheck = new MutableLiveData<>();
    public final MutableLiveData<Boolean> selectAll = new MutableLiveData<>();


    @MainThread
    public static MutableLiveData<List<EmojiMakerUtils.EmojiMakerModel>> getLocalEmojiMakers(){
        LifecycleUtils.checkMainThread("getLocalEmojiMakers");

        //data holder, singleton
        final EmojiMakerData data = EmojiMakerData.getInstance();

        LifecycleUtils.checkMainThread("getLocalEmojiMakers");

        // Only the first call creates the LiveData and starts the file-thread load. Later calls
        // return the same LiveData. A null load result leaves the list unset.
        if(data.localMakers==null){
            data.localMakers = new MutableLiveData<>();
            IMEThread.postTaskAndReply(IMEThread.ID.FILE, new Callable() {
                @Override
                public Object call() throws Exception {
                    return EmojiDataStorage.getInstance().getEmojiMakerModels(IMEApplication.getAppContext());
                }
            }, "EmojiMakerData:getLocalEmojiMakers", new Callback() {
                @Override
                public void onResult(Object result) {
                    List<EmojiMakerUtils.EmojiMakerModel> models = (List<EmojiMakerUtils.EmojiMakerModel>) result;
                    if(models!=null){
                        data.models = models;
                        data.localMakers.setValue(data.models);
                    }
                }
            });
        }

        return data.localMakers;
    }

    @MainThread
    public static MutableLiveData<EmojiList> getOnlineEmojiMakers(){
        LifecycleUtils.checkMainThread("getOnlineEmojiMakers");

        //data holder, singleton
        final EmojiMakerData data = EmojiMakerData.getInstance();


        LifecycleUtils.checkMainThread("getOnlineEmojiMakerList");

        // The flag is cleared when the response arrives, so a call after that starts a new
        // request.
        if(data.onlineRequested){//如果已经请求过网络，则直接返回
            return data.onlineMakers;
        }
        data.onlineRequested = true;


        //请求网络更新
        final LiveData<Response<String>> request = EmojiDataStorage.getInstance().requestFullStickerList();
        request.observe(data, new Observer<Response<String>>() {
            @Override
            public void onChanged(@Nullable Response<String> response) {
                // The observer detaches itself after one response, then clears the in-flight flag
                // and marks the first load done. A null response posts nothing.
                request.removeObserver(this);
                data.onlineRequested = false;
                data.firstLoad = false;
                if(response!=null){
                    String body = response.body;
                    EmojiList list = EmojiMakerUtils.parseEmojiList(body);
                    data.onlineMakers.postValue(list);
                }
            }
        });

        return data.onlineMakers;
    }


    @MainThread
    public static MutableLiveData<Boolean> saveImage(final Context context, final Bitmap bitmap, final int src){
        LifecycleUtils.checkMainThread("getOnlineEmojiMakers");

        final EmojiMakerData data = EmojiMakerData.getInstance();

        LifecycleUtils.checkMainThread("saveImage");

        // Each call returns a new LiveData that emits once: true if the file thread produced a
        // model, false otherwise.
        final MutableLiveData<Boolean> result = new MutableLiveData<>();


        IMEThread.postTaskAndReply(IMEThread.ID.FILE, new Callable() {
            @Override
            public Object call() throws Exception {
                return EmojiMakerUtils.saveBitmapModel(context, bitmap, src);
            }
        }, "EmojiMakerData:saveImage", new Callback() {
            @Override
            public void onResult(Object model) {
                result.setValue(model!=null);
                if(model!=null){
                    // The new model goes to the front, so the newest save is listed first.
                    data.models.add(0,(EmojiMakerUtils.EmojiMakerModel) model);
                    data.postModels();
                }
            }
        });

        return result;
    }

    @WorkerThread
    public static boolean saveFileFromString(final String name, final String imageString){
        LifecycleUtils.checkWorkerThread("saveFileFromString");

        final EmojiMakerData data = EmojiMakerData.getInstance();

        LifecycleUtils.checkWorkerThread("saveFileFromString");

        // Runs on the calling worker thread. Only the list update is posted to the UI thread.
        final EmojiMakerUtils.EmojiMakerModel model = EmojiMakerUtils.saveBase64Model(name, imageString);
        IMEThread.post(IMEThread.ID.UI, new Runnable() {
            @Override
            public void run() {
                if(model!=null){
                    data.models.add(0,model);
                    data.postModels();
                }
            }
        },"EmojiMakerData:saveFileFromString");


        // Reports whether the save produced a model. The posted list update may not have run yet.
        return model!=null;
    }

    @MainThread
    public static boolean deleteModelsByMap(Map<Integer, EmojiMakerUtils.EmojiMakerModel> map){
        LifecycleUtils.checkMainThread("deleteModelsByMap");

        final EmojiMakerData data = EmojiMakerData.getInstance();

        LifecycleUtils.checkMainThread("deleteModelsByMap");

        final boolean success = EmojiMakerUtils.deleteModels(map);

        if(success){
            // The in-memory list is changed only when deleteModels reports success. Entries are
            // removed by matching the map's values.
            data.models.removeAll(map.values());
            data.postModels();
        }

        return success;
    }

    @MainThread
    public static void modifyImageFile(String file){
        LifecycleUtils.checkMainThread("modifyImageFile");

        final EmojiMakerData data = EmojiMakerData.getInstance();

        data.modifyImageFile(file);
    }

    @MainThread
    public static void sendImage(Context context, String info, Bitmap bitmap){
        LifecycleUtils.checkMainThread("sendImage");

        final EmojiMakerData data = EmojiMakerData.getInstance();

        data.sendImage(context, info, bitmap);
    }


    @MainThread
    public final void setShowCheck(boolean showCheck){
        LifecycleUtils.checkMainThread("setShowCheck");

        // Posted rather than set, so observers get the value on a later main-thread pass.
        this.showCheck.postValue(showCheck);
    }

    @MainThread
    public final void setSelectAll(boolean selectAll){
        LifecycleUtils.checkMainThread("setSelectAll");

        this.selectAll.postValue(selectAll);
    }


}
