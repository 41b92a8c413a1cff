/*
 * Receives a computed list of StickFileModel through the thread Callback interface and publishes
 * it into the given LiveData with setValue, so onResult must be delivered on the main thread.
 */
package com.soldelio.keyboard.expression.sticker.storage;

import android.arch.lifecycle.MutableLiveData;

import com.soldelio.keyboard.expression.sticker.model.StickFileModel;
import com.soldelio.thread.Callback;

import java.util.List;

public class ListResultCallback implements Callback {

    final StickerListStorage storage;
    final MutableLiveData data;

    public ListResultCallback(StickerListStorage storage, MutableLiveData data) {
        this.storage = storage;
        this.data = data;
    }

    @Override
    public final void onResult(Object obj) {
        List<StickFileModel> models = (List<StickFileModel>) obj;
        data.setValue(models);
    }
}
