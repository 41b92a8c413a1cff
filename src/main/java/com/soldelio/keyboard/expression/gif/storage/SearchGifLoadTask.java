/*
 * Run on the FILE thread by SearchGifListResource.loadFromDb; it reads the gifs stored for the
 * resource's keyword and page and posts them to its LiveData.
 */
package com.soldelio.keyboard.expression.gif.storage;

import android.arch.lifecycle.MutableLiveData;

import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.expression.gif.room.GifDbHelper;

import java.util.List;

class SearchGifLoadTask implements Runnable {

    final MutableLiveData data;
    final SearchGifListResource owner;

    SearchGifLoadTask(SearchGifListResource owner, MutableLiveData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        // The keyword is passed as the list name. A null or empty result is posted unchanged, and
        // the resource's shouldFetch then asks for the network.
        List<GifInfoModel> list = GifDbHelper.getInstance().getGifsByListAndPage(owner.keyword, owner.page);
        data.postValue(list);
    }

}
