/*
 * Main-thread entry points that assert the calling thread and then forward to the YwzData
 * singleton for a record's subtitle, a category's record LiveData, or the LiveData of supported
 * categories.
 */
package com.soldelio.keyboard.expression.ywz.model;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.resource.emoji.YwzCategoryId;

import java.util.List;

public class YwzDataModel extends AppLifetime {

    @MainThread
    public static String getYwzSubTitle(EmojiRecord record) {
        LifecycleUtils.assertMainThread("getYwzSubTitle");
        // getSubTitle is static; this call only makes sure the singleton exists.
        YwzData.getInstance();
        return YwzData.getSubTitle(record);
    }

    @MainThread
    public static MutableLiveData<List<EmojiRecord>> getYwzRecordListById(YwzCategoryId categoryId) {
        LifecycleUtils.assertMainThread("getYwzRecordListById");
        return YwzData.getInstance().getRecordsLiveData(categoryId);
    }

    @MainThread
    public static MutableLiveData<List<YwzCategoryId>> getSupportedYwzs() {
        LifecycleUtils.assertMainThread("getSupportedYwzs");
        return YwzData.getInstance().supportedYwzsLiveData;
    }
}
