/*
 * Reloads the hot emoji list. On the main thread it finds or creates the hot entry in
 * EmojiDataStorage's recentLiveDataMap, then posts a RecentDataLoader to the IO thread with the
 * storage, the Hot id and that LiveData. run only posts the load and does not wait for it.
 */
package com.soldelio.keyboard.expression;

import android.arch.lifecycle.MutableLiveData;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.keyboard.expression.datastorage.EmojiDataStorage;
import com.soldelio.keyboard.expression.datastorage.RecentDataLoader;
import com.soldelio.resource.recent.EmojiRecentRecord;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.BoundedLinkedList;

class HotListRefreshTask implements Runnable {

    final EmojiDataModel model;

    HotListRefreshTask(EmojiDataModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        EmojiDataStorage instance = EmojiDataStorage.getInstance();
        EmojiDataStorage.RecentId recentId = EmojiDataStorage.RecentId.Hot;

        LifecycleUtils.assertMainThread("updateHotList");
        MutableLiveData<BoundedLinkedList<EmojiRecentRecord>> recentListData;
        // When the entry is absent, creating and registering the LiveData first means the loader
        // always has a target and the map holds that same instance afterwards.
        if (instance.recentLiveDataMap.containsKey(recentId)) {
            recentListData = instance.recentLiveDataMap.get(recentId);
        } else {
            recentListData = new MutableLiveData<>();
            instance.recentLiveDataMap.put(recentId, recentListData);
        }
        IMEThread.post(IMEThread.ID.IO, new RecentDataLoader(instance, recentId, recentListData),
                "EmojiDataStorage:updateHotList");
    }
}
