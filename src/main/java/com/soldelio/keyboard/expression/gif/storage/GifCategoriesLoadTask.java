/*
 * Runs on the FILE thread for GifCategoriesResource.loadFromDb, reading the stored category names
 * and posting them to that resource's LiveData.
 */
package com.soldelio.keyboard.expression.gif.storage;

import android.arch.lifecycle.MutableLiveData;

import com.soldelio.keyboard.expression.gif.room.GifDbHelper;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import java.util.List;

class GifCategoriesLoadTask implements Runnable {

    final MutableLiveData data;
    final GifCategoriesResource owner;

    GifCategoriesLoadTask(GifCategoriesResource owner, MutableLiveData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        List<String> categories = GifDbHelper.getInstance().getListNames();
        // When nothing is stored, GIFLIST_HOT_VERSION is reset to "-1". The null or empty list is
        // still posted, and shouldFetch then asks for the network.
        if (categories == null || categories.size() == 0) {
            SettingMgr.getInstance().setValue(SettingField.GIFLIST_HOT_VERSION, "-1");
        }
        data.postValue(categories);
    }
}
