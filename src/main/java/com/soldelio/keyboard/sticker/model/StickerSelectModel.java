/*
 * Shared view model holding live values for a sticker selection: the publish result, keyword,
 * query and name. getInstance fetches the single instance through the IME's view model lookup.
 * setPublishResult uses setValue, so it must be called on the main thread.
 */
package com.soldelio.keyboard.sticker.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.soldelio.engine.PublishResult;
import com.soldelio.ime.SoldelioIme;

public class StickerSelectModel extends ViewModel {
    public MutableLiveData<PublishResult> publishResult = new MutableLiveData<>();
    public MutableLiveData<String> keyword = new MutableLiveData<>();
    public MutableLiveData<String> query = new MutableLiveData<>();
    public MutableLiveData<String> name = new MutableLiveData<>();

    public static StickerSelectModel getInstance() {
        return SoldelioIme.getViewModel(StickerSelectModel.class);
    }

    public final void setPublishResult(PublishResult result) {
        this.publishResult.setValue(result);
    }
}
