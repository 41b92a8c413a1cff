/*
 * Runnable posted to the file thread that reads the cached sticker configuration, parses it with
 * fastjson into StickerSelectInfo and posts the result to the given LiveData. Parsing goes through
 * the setters, so setStickers also builds the word index. A failed parse leaves info null, and
 * null is still posted. shouldFetch returns true for null data.
 */
package com.soldelio.keyboard.sticker.storage;

import android.arch.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.sticker.model.StickerSelectInfo;

class StickerSelectStorage$StickerSelectInfoRequest$2 implements Runnable {
    final StickerSelectStorage.StickerSelectInfoRequest request;
    final MutableLiveData data;

    StickerSelectStorage$StickerSelectInfoRequest$2(StickerSelectStorage.StickerSelectInfoRequest request,
                                                    MutableLiveData data) {
        super();
        this.request = request;
        this.data = data;
    }

    @Override
    public void run() {
        String content = StickerSelectStorage.readConfigFile();
        StickerSelectInfo info = null;
        try {
            info = JSONObject.parseObject(content, StickerSelectInfo.class);
        } catch (Throwable e) {
            SLog.debug(StickerSelectStorage.TAG, "loadFromDisk local parse failed " + e.getMessage());
        }

        this.data.postValue(info);
    }
}
