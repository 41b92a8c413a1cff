/*
 * Holds the app-wide emoji maker state, used by EmojiMakerModel. That state is the saved maker
 * list and its LiveData, the online list LiveData and its request flags. This class also hosts the
 * file-edit and share helpers that must run on the main thread.
 */
package com.soldelio.keyboard.expression.emojimaker.model;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.ui.emojimaker.EmojiList;
import com.soldelio.ui.emojimaker.EmojiMakerUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * data holder
 */

public class EmojiMakerData extends AppLifetime {

    private static volatile EmojiMakerData instance;


    /**
     * Null until EmojiMakerModel.getLocalEmojiMakers creates it, so postModels must not run before
     * that.
     */
    MutableLiveData<List<EmojiMakerUtils.EmojiMakerModel>> localMakers;

    MutableLiveData<EmojiList> onlineMakers = new MutableLiveData<>();


    /**
     * True only while an online list request is in flight.
     */
    volatile boolean onlineRequested = false;

    public volatile boolean firstLoad = true;

    /**
     * Working list that is edited in place by the save and delete paths and then published through
     * postModels.
     */
    List<EmojiMakerUtils.EmojiMakerModel> models = new LinkedList<>();


    @AnyThread
    public static EmojiMakerData getInstance(){
        if(instance==null){
            synchronized (EmojiMakerData.class){
                if(instance==null){
                    instance = new EmojiMakerData();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the same list object, not a copy, so observers see the later in-place edits too.
     */
    final void postModels(){
        localMakers.postValue(models);
    }


    @MainThread
    static void modifyImageFile(String file){
        LifecycleUtils.checkMainThread("modifyImageFile");

        EmojiMakerUtils.modifyImageFile(file);
    }

    @MainThread
    static void sendImage(Context context, String info, Bitmap bitmap){
        LifecycleUtils.checkMainThread("sendImage");

        EmojiMakerUtils.shareBitmap(context,info,bitmap);
    }
}
