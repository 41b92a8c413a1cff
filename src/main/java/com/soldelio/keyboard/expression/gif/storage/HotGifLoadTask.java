/*
 * Run on the FILE thread by HotGifListResource.loadFromDb; it reads the hot GIFs from GifDbHelper
 * and posts them, null or empty included, to the resource's LiveData.
 */
package com.soldelio.keyboard.expression.gif.storage;

import android.arch.lifecycle.MutableLiveData;

import com.soldelio.keyboard.expression.gif.room.GifDbHelper;

class HotGifLoadTask implements Runnable {

    final MutableLiveData data;
    final HotGifListResource owner;

    HotGifLoadTask(HotGifListResource owner, MutableLiveData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        data.postValue(GifDbHelper.getInstance().getHotGifs());
    }
}
